// Stand-in of the game's ChestMenu: rows x 9 container slots, then the player's 27 main and 9
// hotbar slots.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ChestMenu extends AbstractContainerMenu {
	private final int containerSlots;

	public ChestMenu(MenuType<?> menuType, int containerId, Inventory playerInventory, Container container, int rows) {
		super(menuType, containerId);
		containerSlots = rows * 9;
		for (int i = 0; i < containerSlots; i++) {
			m_38897_(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
		}
		for (int i = 0; i < 36; i++) {
			int slot = (i + 9) % 36;
			m_38897_(new Slot(playerInventory, slot, 8 + slot % 9 * 18, 31 + containerSlots * 2 + (i / 9) * 18));
		}
	}

	@Override
	public boolean m_6875_(Player player) {
		return true;
	}

	/** From the container into the player's slots from the end, and from the player's into the container. */
	@Override
	public ItemStack m_7648_(Player player, int index) {
		Slot slot = f_38839_.get(index);
		if (!slot.m_6657_()) {
			return ItemStack.f_41583_;
		}
		ItemStack stack = slot.m_7993_();
		ItemStack before = stack.m_41777_();
		boolean moved = index < containerSlots ? m_38903_(stack, containerSlots, f_38839_.size(), true) : m_38903_(stack, 0, containerSlots, false);
		if (!moved) {
			return ItemStack.f_41583_;
		}
		if (stack.m_41619_()) {
			slot.m_5852_(ItemStack.f_41583_);
		} else {
			slot.m_6654_();
		}
		return before;
	}
}
