// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ShortTag (no registry serves the host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short data;
    private ShortTag(short v) { data = v; }
    /**
     * This always makes a new instance, while Minecraft's ShortTag hands out cached ones for -128
     * through 1024.
     */
    public static ShortTag m_129258_(short v) { return new ShortTag(v); }
    public short getValue() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 2; }
    @Override public Tag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeShort(data); }
}
