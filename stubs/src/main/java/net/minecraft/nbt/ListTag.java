// Stand-in of the game's ListTag: tags of one type, in order.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class ListTag extends Tag {
	private final List<Tag> list = new ArrayList<>();

	public ListTag() {
		super(null);
	}

	ListTag(ListBinaryTag value) {
		this();
		value.forEach(tag -> list.add(Tag.of(tag)));
	}

	@Override
	BinaryTag toBinary() {
		return ListBinaryTag.from(list.stream().map(Tag::toBinary).toList());
	}

	public int getElementType() {
		return list.isEmpty() ? 0 : list.get(0).getId();
	}

	public int size() {
		return list.size();
	}

	public boolean add(Tag tag) {
		return list.add(tag);
	}

	/** getCompound: the compound at that index, else an empty one */
	public CompoundTag m_128728_(int index) {
		return index < list.size() && list.get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
	}
}
