// Stand-in for Mojang brigadier com.mojang.brigadier.context.CommandContext (no registry serves the host).
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandContext<S> {
    private final S source; private final String input; private final Map<String, Object> arguments; private final Command<S> command;
    /**
     * Keeps bare values, not Brigadier's ParsedArgument entries with their ranges.
     */
    public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command) { this.source = source; this.input = input; this.arguments = new LinkedHashMap<>(arguments); this.command = command; }
    public S getSource() { return source; }
    public String getInput() { return input; }
    public Command<S> getCommand() { return command; }
    public CommandContext<S> copyFor(S newSource) { return new CommandContext<>(newSource, input, arguments, command); }
    /**
     * Boxes five primitives; Brigadier also maps byte, short and char.
     */
    private static final Map<Class<?>, Class<?>> BOXES = Map.of(int.class, Integer.class, boolean.class, Boolean.class, long.class, Long.class, double.class, Double.class, float.class, Float.class);
    @SuppressWarnings("unchecked")
    public <V> V getArgument(String name, Class<V> clazz) {
        if (!arguments.containsKey(name)) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        Object v = arguments.get(name);
        Class<?> boxed = BOXES.getOrDefault(clazz, clazz);
        if (!boxed.isInstance(v)) throw new IllegalArgumentException("Argument '" + name + "' is defined as " + v.getClass().getSimpleName() + ", not " + clazz);
        return (V) v;
    }
}
