// Stand-in of the game's ItemStack: an item id, a count and any further item data (such as
// "tag"), kept as read. An item is known by its id; every item stacks to 64.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public class ItemStack {
	/** EMPTY */
	public static final ItemStack f_41583_ = new ItemStack("minecraft:air", 0);

	public final String id;
	private int count;
	private final Map<String, Tag> data = new LinkedHashMap<>();

	public ItemStack(String id, int count) {
		this.id = id;
		this.count = count;
	}

	/** of: a stack from an item tag */
	public static ItemStack m_41712_(CompoundTag tag) {
		ItemStack stack = new ItemStack(tag.getString("id"), tag.m_128445_("Count"));
		stack.data.putAll(tag.tags);
		stack.data.keySet().removeAll(List.of("id", "Count", "Slot"));
		return stack;
	}

	/** save: writes the stack into the item tag */
	public CompoundTag m_41739_(CompoundTag tag) {
		tag.putString("id", id);
		tag.m_128344_("Count", (byte) count);
		data.forEach(tag::m_128365_);
		return tag;
	}

	/** copy */
	public ItemStack m_41777_() {
		ItemStack copy = new ItemStack(id, count);
		copy.data.putAll(data);
		return copy;
	}

	/** isEmpty */
	public boolean m_41619_() {
		return count <= 0 || id.isEmpty() || id.equals("minecraft:air");
	}

	/** getCount */
	public int m_41613_() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** Takes up to amount items off this stack into a new one. */
	public ItemStack split(int amount) {
		ItemStack taken = m_41777_();
		taken.count = Math.min(amount, count);
		count -= taken.count;
		return taken;
	}
}
