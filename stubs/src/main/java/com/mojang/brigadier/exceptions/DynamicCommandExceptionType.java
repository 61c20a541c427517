// Stand-in for Mojang brigadier com.mojang.brigadier.exceptions.DynamicCommandExceptionType (no registry serves the host).
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.Message;
import com.mojang.brigadier.StringReader;
import java.util.function.Function;

public class DynamicCommandExceptionType {
    private final Function<Object, Message> function;
    public DynamicCommandExceptionType(Function<Object, Message> function) { this.function = function; }
    public CommandSyntaxException create(Object arg) { return new CommandSyntaxException(this, function.apply(arg)); }
    public CommandSyntaxException createWithContext(StringReader reader, Object arg) { return new CommandSyntaxException(this, function.apply(arg), reader.getString(), reader.getCursor()); }
}
