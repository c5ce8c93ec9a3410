// Stand-in of the game's CompoundTag: named tags, kept in their order.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.ByteBinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.NumberBinaryTag;
import net.kyori.adventure.nbt.StringBinaryTag;

public class CompoundTag extends Tag {
	public final Map<String, Tag> tags = new LinkedHashMap<>();

	public CompoundTag() {
		super(null);
	}

	CompoundTag(CompoundBinaryTag value) {
		this();
		value.forEach(entry -> tags.put(entry.getKey(), Tag.of(entry.getValue())));
	}

	@Override
	BinaryTag toBinary() {
		Map<String, BinaryTag> values = new LinkedHashMap<>();
		tags.forEach((key, tag) -> values.put(key, tag.toBinary()));
		return CompoundBinaryTag.from(values);
	}

	/** contains(key, type) */
	public boolean m_128425_(String key, int type) {
		// Compares the type id exactly; the game's also accepts any numeric tag when type is 99.
		return tags.containsKey(key) && tags.get(key).getId() == type;
	}

	/** contains(key) */
	public boolean m_128441_(String key) {
		return tags.containsKey(key);
	}

	/** getList: the list when its elements are of that type, else an empty one */
	public ListTag m_128437_(String key, int type) {
		if (tags.get(key) instanceof ListTag list && (list.size() == 0 || list.getElementType() == type)) {
			return list;
		}
		return new ListTag();
	}

	/** getByte */
	public byte m_128445_(String key) {
		return tags.get(key) != null && tags.get(key).toBinary() instanceof NumberBinaryTag number ? number.byteValue() : 0;
	}

	/** putByte */
	public void m_128344_(String key, byte value) {
		tags.put(key, new Tag(ByteBinaryTag.byteBinaryTag(value)));
	}

	/** put */
	public void m_128365_(String key, Tag tag) {
		tags.put(key, tag);
	}

	public String getString(String key) {
		return tags.get(key) != null && tags.get(key).toBinary() instanceof StringBinaryTag string ? string.value() : "";
	}

	public void putString(String key, String value) {
		tags.put(key, new Tag(StringBinaryTag.stringBinaryTag(value)));
	}
}
