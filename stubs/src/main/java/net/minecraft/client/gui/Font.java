// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Font (no registry serves the host).
package net.minecraft.client.gui;

public class Font {
    public final int f_92710_ = 9;
    public int m_92895_(String text) { return text == null ? 0 : text.length() * 6; }
}
