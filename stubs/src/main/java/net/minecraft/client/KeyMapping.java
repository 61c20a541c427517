// Stand-in for Minecraft 1.20.1 net.minecraft.client.KeyMapping (no registry serves the host): a named key in a category whose down state and queued clicks are set by the stand-in.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name, category; private final InputConstants.Key key;
    private boolean down; private int clickCount;
    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) { this.name = name; this.key = type.m_84895_(keyCode); this.category = category; }
    public KeyMapping(String name, int keyCode, String category) { this(name, InputConstants.Type.KEYSYM, keyCode, category); }
    public String m_90860_() { return name; }
    public String m_90858_() { return category; }
    public InputConstants.Key getKey() { return key; }
    public boolean m_90857_() { return down; }
    public boolean m_90859_() { if (clickCount == 0) return false; clickCount--; return true; }
    public void m_7249_(boolean down) { this.down = down; }
    public void press() { clickCount++; down = true; }
    public void release() { down = false; }
}
