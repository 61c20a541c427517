// Stand-in for Mojang brigadier com.mojang.brigadier.arguments.IntegerArgumentType (no registry serves the host).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * getExamples gives an empty list here; Brigadier gives sample numbers.
 */
public class IntegerArgumentType implements ArgumentType<Integer> {
    private final int minimum, maximum;
    private IntegerArgumentType(int minimum, int maximum) { this.minimum = minimum; this.maximum = maximum; }
    public static IntegerArgumentType integer() { return integer(Integer.MIN_VALUE); }
    public static IntegerArgumentType integer(int min) { return integer(min, Integer.MAX_VALUE); }
    public static IntegerArgumentType integer(int min, int max) { return new IntegerArgumentType(min, max); }
    public static int getInteger(CommandContext<?> context, String name) { return context.getArgument(name, int.class); }
    public int getMinimum() { return minimum; }
    public int getMaximum() { return maximum; }
    @Override public Integer parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor(), v = reader.readInt();
        if (v < minimum) { reader.setCursor(start); throw CommandSyntaxException.at("Integer must not be less than " + minimum + ", found " + v, reader); }
        if (v > maximum) { reader.setCursor(start); throw CommandSyntaxException.at("Integer must not be more than " + maximum + ", found " + v, reader); }
        return v;
    }
    /**
     * Always prints both bounds, e.g. integer(-2147483648, 2147483647) for integer(); Brigadier
     * leaves out default bounds.
     */
    @Override public String toString() { return "integer(" + minimum + ", " + maximum + ")"; }
}
