// Working replacement for brigadier's ArgumentBuilder; a builder is also the node the dispatcher walks.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, B extends ArgumentBuilder<S, B>> {
	public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
	public Predicate<S> requirement = source -> true;
	public Command<S> command;

	@SuppressWarnings("unchecked")
	public B requires(Predicate<S> requirement) {
		this.requirement = requirement;
		return (B) this;
	}

	@SuppressWarnings("unchecked")
	public B then(ArgumentBuilder<S, ?> child) {
		children.add(child);
		return (B) this;
	}

	@SuppressWarnings("unchecked")
	public B executes(Command<S> command) {
		this.command = command;
		return (B) this;
	}

	/** Reads this node's part of the input; false when the input is not for this node. */
	public abstract boolean parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException;

	/** The texts this node suggests for the remaining, partly typed word. */
	public abstract List<String> listSuggestions(CommandContext<S> context, String remaining);
}
