// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.LongArrayTag (no registry serves the host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag implements Tag {
    private long[] data;
    public LongArrayTag(long[] data) { this.data = data; }
    public long[] m_128851_() { return data; }
    @Override public byte m_7060_() { return TAG_LONG_ARRAY; }
    @Override public Tag m_6426_() { return new LongArrayTag(data.clone()); }
    /**
     * Prints [1, 2], where Minecraft's SNBT gives [L;1L,2L]; Minecraft's LongArrayTag is also a
     * List, which this one is not.
     */
    @Override public String m_7916_() { return Arrays.toString(data); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(data.length); for (long l : data) out.writeLong(l); }
    @Override public String toString() { return m_7916_(); }
    @Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
}
