// Stand-in of the game's NbtIo: gzip-compressed NBT, read and written by adventure-nbt.
package net.minecraft.nbt;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;

public class NbtIo {
	/** readCompressed */
	public static CompoundTag m_128939_(InputStream in) throws IOException {
		return new CompoundTag(BinaryTagIO.reader().read(in, BinaryTagIO.Compression.GZIP));
	}

	/** writeCompressed */
	public static void m_128947_(CompoundTag tag, OutputStream out) throws IOException {
		BinaryTagIO.writer().write((CompoundBinaryTag) tag.toBinary(), out, BinaryTagIO.Compression.GZIP);
	}
}
