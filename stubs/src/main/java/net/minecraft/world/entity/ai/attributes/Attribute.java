// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.Attribute (no registry serves the host).
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final double defaultValue;
    private boolean syncable;
    private final String descriptionId;
    protected Attribute(String descriptionId, double defaultValue) { this.descriptionId = descriptionId; this.defaultValue = defaultValue; }
    public double m_22082_() { return defaultValue; }
    public boolean m_22086_() { return syncable; }
    public Attribute m_22084_(boolean s) { this.syncable = s; return this; }
    public double m_6740_(double v) { return v; }
    public String m_22087_() { return descriptionId; }
    public String toString() { return descriptionId; }
}
