// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ByteTag (no registry serves the host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;
    private ByteTag(byte v) { data = v; }
    /**
     * New tag per call, compared by identity; the game caches them.
     */
    public static ByteTag m_128266_(byte v) { return new ByteTag(v); }
    public byte getValue() { return data; }
    @Override public Number m_8103_() { return data; }
    @Override public byte m_7060_() { return 1; }
    @Override public Tag m_6426_() { return this; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeByte(data); }
}
