// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.IntArrayTag (no registry serves the host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    private int[] data;
    public IntArrayTag(int[] data) { this.data = data; }
    public int[] m_128648_() { return data; }
    @Override public byte m_7060_() { return TAG_INT_ARRAY; }
    @Override public Tag m_6426_() { return new IntArrayTag(data.clone()); }
    /**
     * Prints [1, 2], where Minecraft's SNBT gives [I;1,2]; Minecraft's IntArrayTag is also a List,
     * which this one is not.
     */
    @Override public String m_7916_() { return Arrays.toString(data); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(data.length); for (int i : data) out.writeInt(i); }
    @Override public String toString() { return m_7916_(); }
    @Override public boolean equals(Object o) { return o instanceof IntArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
}
