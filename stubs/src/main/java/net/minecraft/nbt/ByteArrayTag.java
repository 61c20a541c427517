// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.ByteArrayTag (no registry serves the host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private byte[] data;
    public ByteArrayTag(byte[] data) { this.data = data; }
    public byte[] m_128227_() { return data; }
    @Override public byte m_7060_() { return TAG_BYTE_ARRAY; }
    @Override public Tag m_6426_() { return new ByteArrayTag(data.clone()); }
    /**
     * Prints as a plain Java array, not in the game's typed SNBT array form.
     */
    @Override public String m_7916_() { return Arrays.toString(data); }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeInt(data.length); out.write(data); }
    @Override public String toString() { return m_7916_(); }
    @Override public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(data, t.data); }
    @Override public int hashCode() { return Arrays.hashCode(data); }
}
