// Working replacement for brigadier's StringReader: reads the words of a command line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public void expect(char c) throws CommandSyntaxException {
		if (!canRead() || string.charAt(cursor) != c) {
			throw new CommandSyntaxException("Expected '" + c + "' at position " + cursor + ": " + string);
		}
		cursor++;
	}

	/** Everything up to the next space. */
	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && string.charAt(cursor) != ' ') {
			cursor++;
		}
		return string.substring(start, cursor);
	}

	/** A "quoted phrase" without its quotes, or else one word. */
	public String readString() throws CommandSyntaxException {
		if (!canRead() || string.charAt(cursor) != '"') {
			return readUnquotedString();
		}
		int end = string.indexOf('"', cursor + 1);
		if (end < 0) {
			throw new CommandSyntaxException("Unclosed quoted string: " + string);
		}
		String phrase = string.substring(cursor + 1, end);
		cursor = end + 1;
		return phrase;
	}
}
