// Stand-in of the game's Container: numbered item slots.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

public interface Container {
	/** getContainerSize */
	int m_6643_();

	/** getItem: the stack in the slot itself, not a copy */
	ItemStack m_8020_(int slot);

	/** setItem */
	void m_6836_(int slot, ItemStack stack);

	/** Takes up to amount items out of the slot. */
	default ItemStack removeItem(int slot, int amount) {
		ItemStack taken = m_8020_(slot).split(amount);
		if (m_8020_(slot).m_41619_()) {
			m_6836_(slot, ItemStack.f_41583_);
		}
		return taken;
	}

	default void setChanged() {
	}
}
