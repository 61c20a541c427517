// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.LongTag (no registry serves the host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;
    private LongTag(long v) { data = v; }
    /**
     * This always makes a new instance, while Minecraft's LongTag hands out cached ones for -128
     * through 1024.
     */
    public static LongTag m_128882_(long v) { return new LongTag(v); }
    public long getValue() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 4; }
    @Override public Tag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeLong(data); }
}
