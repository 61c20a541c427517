// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.TextColor (no registry serves the host).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class TextColor {
    private final int value; private final String name;
    private TextColor(int value, String name) { this.value = value & 0xFFFFFF; this.name = name; }
    public int m_131265_() { return value; }
    public String m_131274_() { return name != null ? name : String.format("#%06X", value); }
    public static TextColor m_131266_(int rgb) { return new TextColor(rgb, null); }
    public static TextColor m_131270_(ChatFormatting f) { return f != null && f.m_126661_() ? new TextColor(f.m_126665_(), f.m_126666_()) : null; }
    public static TextColor m_131268_(String s) {
        if (s == null) return null;
        if (s.startsWith("#")) { try { return m_131266_(Integer.parseInt(s.substring(1), 16)); } catch (NumberFormatException e) { return null; } }
        return m_131270_(ChatFormatting.m_126657_(s));
    }
    @Override public boolean equals(Object o) { return o instanceof TextColor t && t.value == value; }
    @Override public int hashCode() { return value; }
    @Override public String toString() { return m_131274_(); }
}
