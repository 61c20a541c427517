// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.StateDefinition (no registry serves the host).
package net.minecraft.world.level.block.state;

import java.util.*;
import java.util.function.BiFunction;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new LinkedHashMap<>();
    private StateDefinition(O owner, List<Property<?>> props, BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        // Keeps the properties in the order they were added, where Minecraft sorts them by name.
        this.owner = owner; this.properties = List.copyOf(props);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) for (Comparable<?> v : p.m_6908_()) { Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c); m.put(p, v); next.add(m); }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> c : combos) { Map<Property<?>, Comparable<?>> u = Collections.unmodifiableMap(c); states.put(u, factory.apply(owner, u)); }
    }
    public S m_61090_() { return states.values().iterator().next(); }
    public Property<?> m_61081_(String name) { for (Property<?> p : properties) if (p.m_61708_().equals(name)) return p; return null; }
    public S lookup(Map<Property<?>, Comparable<?>> values) { S s = states.get(values); if (s == null) throw new IllegalArgumentException("No state for " + values); return s; }
    public static class Builder<O, S> {
        private final O owner;
        private final Map<String, Property<?>> props = new LinkedHashMap<>();
        public Builder(O owner) { this.owner = owner; }
        public Builder<O, S> m_61104_(Property<?>... ps) {
            // Only a duplicate name is rejected here; Minecraft also checks the characters of
            // names and values, and needs at least two values.
            for (Property<?> p : ps) { if (props.containsKey(p.m_61708_())) throw new IllegalArgumentException(owner + " has duplicate property " + p.m_61708_()); props.put(p.m_61708_(), p); }
            return this;
        }
        public StateDefinition<O, S> m_61101_(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) { return new StateDefinition<>(owner, new ArrayList<>(props.values()), factory); }
    }
}
