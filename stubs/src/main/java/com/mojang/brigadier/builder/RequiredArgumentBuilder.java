// Working replacement for brigadier's RequiredArgumentBuilder: a named argument of some type.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.List;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
	private final String name;
	private final ArgumentType<T> type;
	private SuggestionProvider<S> suggestions;

	public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
		this.name = name;
		this.type = type;
	}

	public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
		this.suggestions = provider;
		return this;
	}

	@Override
	public boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
		arguments.put(name, type.parse(reader));
		return true;
	}

	@Override
	public List<String> listSuggestions(CommandContext<S> context, String remaining) {
		// Without a provider brigadier asks the argument type for suggestions; this stub gives
		// none.
		if (suggestions == null) {
			return List.of();
		}
		try {
			return suggestions.getSuggestions(context, new SuggestionsBuilder(remaining)).join().getList();
		} catch (CommandSyntaxException e) {
			return List.of();
		}
	}
}
