// Stand-in for Mojang brigadier com.mojang.brigadier.exceptions.SimpleCommandExceptionType (no registry serves the host).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

/**
 * Unlike brigadier, toString is not overridden to return the message text.
 */
public class SimpleCommandExceptionType {
    private final Message message;
    public SimpleCommandExceptionType(Message message) { this.message = message; }
    public CommandSyntaxException create() { return new CommandSyntaxException(this, message); }
    public CommandSyntaxException createWithContext(StringReader reader) { return new CommandSyntaxException(this, message, reader.getString(), reader.getCursor()); }
}
