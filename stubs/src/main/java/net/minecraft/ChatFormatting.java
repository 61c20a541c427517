// Stand-in for Minecraft 1.20.1 net.minecraft.ChatFormatting (no registry serves the host).
package net.minecraft;

import java.util.Locale;

public enum ChatFormatting {
    BLACK('0', 0x000000), DARK_BLUE('1', 0x0000AA), DARK_GREEN('2', 0x00AA00), DARK_AQUA('3', 0x00AAAA), DARK_RED('4', 0xAA0000),
    DARK_PURPLE('5', 0xAA00AA), GOLD('6', 0xFFAA00), GRAY('7', 0xAAAAAA), DARK_GRAY('8', 0x555555), BLUE('9', 0x5555FF),
    GREEN('a', 0x55FF55), AQUA('b', 0x55FFFF), RED('c', 0xFF5555), LIGHT_PURPLE('d', 0xFF55FF), YELLOW('e', 0xFFFF55), WHITE('f', 0xFFFFFF),
    OBFUSCATED('k', null), BOLD('l', null), STRIKETHROUGH('m', null), UNDERLINE('n', null), ITALIC('o', null), RESET('r', null);
    private final char code; private final Integer color;
    ChatFormatting(char code, Integer color) { this.code = code; this.color = color; }
    public char m_178510_() { return code; }
    public boolean m_126664_() { return color == null && this != RESET; }
    public boolean m_126661_() { return color != null; }
    public Integer m_126665_() { return color; }
    public String m_126666_() { return name().toLowerCase(Locale.ROOT); }
    public static String m_126649_(String s) { return s == null ? null : s.replaceAll("(?i)\u00a7[0-9a-fk-or]", ""); }
    /**
     * Matches only the lowercase name with underscores kept; Minecraft first strips non-letters
     * from both sides, so darkred finds DARK_RED there but gives null here.
     */
    public static ChatFormatting m_126657_(String name) { if (name == null) return null; for (ChatFormatting f : values()) if (f.m_126666_().equals(name.toLowerCase(Locale.ROOT))) return f; return null; }
    public static ChatFormatting m_126645_(char c) { char l = Character.toLowerCase(c); for (ChatFormatting f : values()) if (f.code == l) return f; return null; }
    @Override public String toString() { return "\u00a7" + code; }
}
