// Stand-in of the game's AbstractContainerMenu: the slots a player sees in an open screen.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
	/** slots */
	public final List<Slot> f_38839_ = new ArrayList<>();
	public final MenuType<?> menuType;
	public final int containerId;

	protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
		this.menuType = menuType;
		this.containerId = containerId;
	}

	/** addSlot */
	protected Slot m_38897_(Slot slot) {
		slot.index = f_38839_.size();
		f_38839_.add(slot);
		return slot;
	}

	/** stillValid */
	public abstract boolean m_6875_(Player player);

	/** quickMoveStack: the shift-click on a slot */
	public abstract ItemStack m_7648_(Player player, int index);

	/** broadcastChanges: there is no client to send the slots to */
	public void m_38946_() {
	}

	/** removed: the menu is closed */
	public void m_6877_(Player player) {
	}

	/**
	 * moveItemStackTo: moves the stack into slots start..end-1 (from the end when reverse), first
	 * onto stacks of the same item up to 64, then into empty slots that take it; true when any of it moved.
	 */
	protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
		boolean moved = false;
		for (int pass = 0; pass < 2; pass++) {
			for (int n = 0; n < end - start && !stack.m_41619_(); n++) {
				Slot slot = f_38839_.get(reverse ? end - 1 - n : start + n);
				ItemStack there = slot.m_7993_();
				if (pass == 0 && !there.m_41619_() && there.id.equals(stack.id) && there.m_41613_() < 64) {
					int amount = Math.min(stack.m_41613_(), 64 - there.m_41613_());
					there.setCount(there.m_41613_() + amount);
					stack.setCount(stack.m_41613_() - amount);
					slot.m_6654_();
					moved = true;
				} else if (pass == 1 && there.m_41619_() && slot.m_5857_(stack)) {
					slot.m_5852_(stack.split(stack.m_41613_()));
					moved = true;
				}
			}
		}
		return moved;
	}
}
