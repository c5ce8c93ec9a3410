// Stand-in of the game's Player; ServerPlayer holds most of what the mod uses.
package net.minecraft.world.entity.player;

import net.minecraft.server.MinecraftServer;

public abstract class Player {
	/** Set when the player leaves the level, by logging out. */
	public boolean removed;

	/** isRemoved */
	public boolean m_213877_() {
		return removed;
	}

	/** getServer */
	public abstract MinecraftServer m_20194_();
}
