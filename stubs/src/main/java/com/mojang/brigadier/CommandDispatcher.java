// Working replacement for brigadier's command dispatcher: only what the mod and the stand-in host call.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
	private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

	/**
	 * Brigadier's register returns the built LiteralCommandNode; this one returns nothing.
	 */
	public void register(LiteralArgumentBuilder<S> command) {
		root.then(command);
	}

	/** Runs a typed command line (without its slash) for the source and returns the command's result. */
	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		ArgumentBuilder<S, ?> node = parse(new StringReader(input), source, arguments);
		if (node.command == null) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return node.command.run(new CommandContext<>(source, arguments));
	}

	/** The suggestions for the last, partly typed word of the input. */
	public List<String> suggest(String input, S source) throws CommandSyntaxException {
		int start = input.lastIndexOf(' ') + 1;
		Map<String, Object> arguments = new HashMap<>();
		ArgumentBuilder<S, ?> node = parse(new StringReader(input.substring(0, Math.max(0, start - 1))), source, arguments);
		List<String> suggestions = new ArrayList<>();
		for (ArgumentBuilder<S, ?> child : node.children) {
			if (child.requirement.test(source)) {
				suggestions.addAll(child.listSuggestions(new CommandContext<>(source, arguments), input.substring(start)));
			}
		}
		return suggestions;
	}

	private ArgumentBuilder<S, ?> parse(StringReader reader, S source, Map<String, Object> arguments) throws CommandSyntaxException {
		ArgumentBuilder<S, ?> node = root;
		while (reader.canRead()) {
			if (node != root) {
				reader.expect(' ');
			}
			ArgumentBuilder<S, ?> next = null;
			int start = reader.getCursor();
			// Brigadier weighs every matching child and keeps the best parse; this stub takes the
			// first child whose requirement holds and whose parse succeeds.
			for (ArgumentBuilder<S, ?> child : node.children) {
				reader.setCursor(start);
				if (child.requirement.test(source) && child.parse(reader, arguments)) {
					next = child;
					break;
				}
			}
			if (next == null) {
				throw new CommandSyntaxException("Unknown or incomplete command: " + reader.getString());
			}
			node = next;
		}
		return node;
	}
}
