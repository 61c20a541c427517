// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.RangedAttribute (no registry serves the host).
package net.minecraft.world.entity.ai.attributes;

public class RangedAttribute extends Attribute {
    private final double minValue, maxValue;
    public RangedAttribute(String descriptionId, double defaultValue, double min, double max) {
        super(descriptionId, defaultValue);
        this.minValue = min; this.maxValue = max;
        if (min > max) throw new IllegalArgumentException("Minimum value cannot be bigger than maximum value!");
        // This stub gives one message for both out-of-range cases, while Minecraft words a default
        // below the minimum and one above the maximum separately.
        if (defaultValue < min || defaultValue > max) throw new IllegalArgumentException("Default value out of range");
    }
    public double m_147362_() { return minValue; }
    public double m_147363_() { return maxValue; }
    @Override public double m_6740_(double v) { return Double.isNaN(v) ? minValue : Math.max(minValue, Math.min(maxValue, v)); }
}
