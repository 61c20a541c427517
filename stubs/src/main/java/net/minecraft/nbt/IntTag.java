// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.IntTag (no registry serves the host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;
    private IntTag(int v) { data = v; }
    /**
     * This always makes a new instance, while Minecraft's IntTag hands out cached ones for -128
     * through 1024.
     */
    public static IntTag m_128679_(int v) { return new IntTag(v); }
    public int getValue() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 3; }
    @Override public Tag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(data); }
}
