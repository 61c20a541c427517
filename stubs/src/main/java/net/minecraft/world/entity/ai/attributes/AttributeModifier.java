// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.AttributeModifier (no registry serves the host).
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;

public class AttributeModifier {
    private final UUID id;
    private final String name;
    private final double amount;
    private final Operation operation;
    public AttributeModifier(String name, double amount, Operation operation) { this(UUID.randomUUID(), name, amount, operation); }
    public AttributeModifier(UUID id, String name, double amount, Operation operation) { this.id = id; this.name = name; this.amount = amount; this.operation = operation; }
    public UUID m_22209_() { return id; }
    public String m_22214_() { return name; }
    public Operation m_22217_() { return operation; }
    public double m_22218_() { return amount; }
    public boolean equals(Object o) { return o instanceof AttributeModifier m && m.id.equals(id); }
    public int hashCode() { return id.hashCode(); }
    public String toString() { return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + "}"; }
    public CompoundTag m_22219_() {
        CompoundTag t = new CompoundTag();
        t.m_128359_("Name", name); t.m_128347_("Amount", amount); t.m_128405_("Operation", operation.m_22235_()); t.m_128362_("UUID", id);
        return t;
    }
    public static AttributeModifier m_22212_(CompoundTag t) {
        // A tag that fails to load gives null silently in this stub; the game also logs a warning.
        try { return new AttributeModifier(t.m_128342_("UUID"), t.m_128461_("Name"), t.m_128459_("Amount"), Operation.m_22236_(t.m_128451_("Operation"))); }
        catch (Exception e) { return null; }
    }
    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;
        public int m_22235_() { return ordinal(); }
        public static Operation m_22236_(int v) {
            if (v < 0 || v >= values().length) throw new IllegalArgumentException("No operation with value " + v);
            return values()[v];
        }
    }
}
