// Stand-in of the game's NBT Tag, over adventure-nbt. A leaf tag holds its adventure-nbt value;
// CompoundTag and ListTag hold tags of their own and can be changed.
package net.minecraft.nbt;

import net.kyori.adventure.nbt.BinaryTag;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;

public class Tag {
	private final BinaryTag value;

	Tag(BinaryTag value) {
		this.value = value;
	}

	static Tag of(BinaryTag value) {
		if (value instanceof CompoundBinaryTag compound) {
			return new CompoundTag(compound);
		}
		return value instanceof ListBinaryTag list ? new ListTag(list) : new Tag(value);
	}

	BinaryTag toBinary() {
		return value;
	}

	/** The tag type: 1 byte, 8 string, 9 list, 10 compound, ... */
	public int getId() {
		return toBinary().type().id();
	}
}
