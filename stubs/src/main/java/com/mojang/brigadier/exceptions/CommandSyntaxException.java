// Working replacement for brigadier's CommandSyntaxException: its message is what the player is shown.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String message) {
		super(message);
	}
}
