// Stand-in of the game's Player; ServerPlayer holds what the mod uses.
package net.minecraft.world.entity.player;

public abstract class Player {
}
