// Stand-in of the game's player Inventory: 0-8 hotbar, 9-35 main, 36-39 armor (boots, leggings,
// chestplate, helmet), 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
	public Inventory() {
		super(41);
	}
}
