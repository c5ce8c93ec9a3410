// Working replacement for brigadier's LiteralArgumentBuilder: a fixed word such as a command name.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;

import java.util.List;
import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
	private final String literal;

	public LiteralArgumentBuilder(String literal) {
		this.literal = literal;
	}

	@Override
	public boolean parse(StringReader reader, Map<String, Object> arguments) {
		return reader.readUnquotedString().equals(literal);
	}

	@Override
	public List<String> listSuggestions(CommandContext<S> context, String remaining) {
		// Case-sensitive here; brigadier's literal node compares both texts in lower case.
		return literal.startsWith(remaining) ? List.of(literal) : List.of();
	}
}
