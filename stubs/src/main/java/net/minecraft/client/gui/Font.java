// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Font (no registry serves the host): widths of 6 pixels per shown character (formatting codes skipped), nothing is drawn.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public final int f_92710_ = 9;
    public int m_92895_(String text) {
        if (text == null) return 0;
        int n = 0;
        for (int i = 0; i < text.length(); i++) { if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) i++; else n++; }
        return n * 6;
    }
    public int m_92852_(Component text) { return text == null ? 0 : m_92895_(text.getString()); }
}
