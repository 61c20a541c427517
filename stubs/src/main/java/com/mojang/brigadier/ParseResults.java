// Stand-in for Mojang brigadier com.mojang.brigadier.ParseResults (no registry serves the host).
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

public class ParseResults<S> {
    private final CommandContext<S> context; private final StringReader reader; private final CommandSyntaxException error; private final CommandNode<S> lastNode;
    public ParseResults(S source, StringReader reader, Map<String, Object> arguments, Command<S> command, CommandNode<S> lastNode, CommandSyntaxException error) {
        this.context = new CommandContext<>(source, reader.getString(), arguments, command); this.reader = reader; this.lastNode = lastNode; this.error = error;
    }
    public CommandContext<S> getContext() { return context; }
    public ImmutableStringReader getReader() { return new ImmutableStringReader(reader); }
    public CommandSyntaxException getError() { return error; }
    public CommandNode<S> getLastNode() { return lastNode; }
    /**
     * Holds at most one error, tied to the last node; brigadier's map can hold an exception for
     * each failed child node.
     */
    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() { return error == null || lastNode == null ? Map.of() : Map.of(lastNode, error); }
    public static final class ImmutableStringReader {
        private final StringReader r;
        ImmutableStringReader(StringReader r) { this.r = r; }
        public String getString() { return r.getString(); }
        public int getCursor() { return r.getCursor(); }
        public boolean canRead() { return r.canRead(); }
        public String getRemaining() { return r.getRemaining(); }
    }
}
