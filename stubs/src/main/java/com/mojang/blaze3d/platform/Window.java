// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.platform.Window (no registry serves the host): a fixed-size window with a GUI scale, no GLFW.
package com.mojang.blaze3d.platform;

public class Window {
    private final int width, height; private final double guiScale;
    public Window(int width, int height, double guiScale) { this.width = width; this.height = height; this.guiScale = guiScale; }
    public int m_85445_() { return (int) Math.ceil(width / guiScale); }
    public int m_85446_() { return (int) Math.ceil(height / guiScale); }
}
