// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.platform.InputConstants (no registry serves the host): keys by type and code, no GLFW.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);
    public static Key m_84827_(int keyCode, int scanCode) { return keyCode == -1 ? Type.SCANCODE.m_84895_(scanCode) : Type.KEYSYM.m_84895_(keyCode); }
    public static boolean m_84830_(long window, int key) { return false; }
    public static void grabOrReleaseMouse(long window, int cursorMode, double x, double y) {}
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;
        public Key m_84895_(int value) { return new Key(this, value); }
    }
    public record Key(Type type, int value) {
        public Type m_84868_() { return type; }
        public int m_84873_() { return value; }
    }
}
