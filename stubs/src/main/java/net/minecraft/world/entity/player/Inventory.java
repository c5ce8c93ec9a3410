// Stand-in of the game's player Inventory: 0-8 hotbar, 9-35 main, 36-39 armor (boots, leggings,
// chestplate, helmet), 40 offhand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;

public class Inventory extends SimpleContainer {
	/** player: the inventory's owner */
	public final Player f_35978_;

	public Inventory(Player player) {
		super(41);
		this.f_35978_ = player;
	}
}
