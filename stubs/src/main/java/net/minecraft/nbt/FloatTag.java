// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.FloatTag (no registry serves the host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;
    private FloatTag(float v) { data = v; }
    public static FloatTag m_128566_(float v) { return new FloatTag(v); }
    public float getValue() { return data; }
    /**
     * Integer reads truncate here, so -1.5f gives -1, while Minecraft's FloatTag floors them and
     * gives -2.
     */
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 5; }
    @Override public Tag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeFloat(data); }
}
