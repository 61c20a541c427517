// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.DoubleTag (no registry serves the host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;
    private DoubleTag(double v) { data = v; }
    public static DoubleTag m_128500_(double v) { return new DoubleTag(v); }
    public double getValue() { return data; }
    /**
     * Integer reads truncate here, so -1.5 gives -1, while Minecraft's DoubleTag floors them and
     * gives -2.
     */
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 6; }
    @Override public Tag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeDouble(data); }
}
