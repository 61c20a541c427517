// Stand-in for Minecraft 1.20.1 net.minecraft.nbt.StringTag (no registry serves the host).
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class StringTag implements Tag {
    private final String data;
    private StringTag(String s) { data = s; }
    /**
     * Null becomes an empty string here, while Minecraft's StringTag rejects null with a
     * NullPointerException.
     */
    public static StringTag m_129297_(String s) { return new StringTag(s == null ? "" : s); }
    @Override public byte m_7060_() { return TAG_STRING; }
    @Override public Tag m_6426_() { return this; }
    @Override public String m_7916_() { return data; }
    @Override public void m_6434_(DataOutput out) throws IOException { out.writeUTF(data); }
    @Override public String toString() { return '"' + data.replace("\"", "\\\"") + '"'; }
    @Override public boolean equals(Object o) { return o instanceof StringTag t && data.equals(t.data); }
    @Override public int hashCode() { return data.hashCode(); }
}
