// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeSupplier (no registry serves the host).
package net.minecraft.world.entity.ai.attributes;

import java.util.*;
import java.util.function.Consumer;

public class AttributeSupplier {
    private final Map<Attribute, AttributeInstance> instances;
    public AttributeSupplier(Map<Attribute, AttributeInstance> instances) { this.instances = Collections.unmodifiableMap(new LinkedHashMap<>(instances)); }
    private AttributeInstance get(Attribute a) {
        AttributeInstance i = instances.get(a);
        // The message names the attribute's description id in this stub, while Minecraft names its
        // registry key.
        if (i == null) throw new IllegalArgumentException("Can't find attribute " + a);
        return i;
    }
    public double m_22245_(Attribute a) { return get(a).m_22135_(); }
    public double m_22253_(Attribute a) { return get(a).m_22115_(); }
    public AttributeInstance m_22250_(Consumer<AttributeInstance> onDirty, Attribute a) {
        AttributeInstance proto = instances.get(a);
        if (proto == null) return null;
        AttributeInstance i = new AttributeInstance(a, onDirty);
        i.m_22102_(proto);
        return i;
    }
    public boolean m_22258_(Attribute a) { return instances.containsKey(a); }
    public Set<Attribute> attributes() { return instances.keySet(); }
    public static Builder m_22244_() { return new Builder(); }
    public static class Builder {
        private final Map<Attribute, AttributeInstance> builder = new LinkedHashMap<>();
        private boolean instanceFrozen;
        public Builder() {}
        public Builder(AttributeSupplier from) { builder.putAll(from.instances); }
        private AttributeInstance create(Attribute a) {
            AttributeInstance i = new AttributeInstance(a, x -> { if (instanceFrozen) throw new UnsupportedOperationException("Tried to change value for default attribute instance: " + a); });
            builder.put(a, i);
            return i;
        }
        public Builder m_22266_(Attribute a) { create(a); return this; }
        public Builder m_22268_(Attribute a, double v) { create(a).m_22100_(v); return this; }
        public boolean combine(Builder other) { builder.putAll(other.builder); return true; }
        public boolean hasAttribute(Attribute a) { return builder.containsKey(a); }
        public AttributeSupplier m_22265_() { instanceFrozen = true; return new AttributeSupplier(builder); }
    }
}
