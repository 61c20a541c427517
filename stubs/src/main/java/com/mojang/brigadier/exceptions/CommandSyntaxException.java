// Stand-in for Mojang brigadier com.mojang.brigadier.exceptions.CommandSyntaxException (no registry serves the host).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;

public class CommandSyntaxException extends Exception {
    private final Message message; private final String input; private final int cursor;
    public CommandSyntaxException(Object type, Message message) { this(type, message, null, -1); }
    /**
     * Stack traces are always off; Brigadier enables them by default via
     * ENABLE_COMMAND_STACK_TRACES.
     */
    public CommandSyntaxException(Object type, Message message, String input, int cursor) { super(message.getString(), null, false, false); this.message = message; this.input = input; this.cursor = cursor; }
    /**
     * Not in Brigadier; gives an exception with a null type.
     */
    public static CommandSyntaxException at(String msg, StringReader reader) { return new CommandSyntaxException(null, new LiteralMessage(msg), reader.getString(), reader.getCursor()); }
    public Message getRawMessage() { return message; }
    public String getInput() { return input; }
    public int getCursor() { return cursor; }
    @Override public String getMessage() {
        String m = message.getString();
        if (input == null || cursor < 0) return m;
        int c = Math.min(input.length(), cursor);
        return m + " at position " + cursor + ": " + (c > 10 ? "..." : "") + input.substring(Math.max(0, c - 10), c) + "<--[HERE]";
    }
}
