// Stand-in for Minecraft 1.20.1 com.mojang.blaze3d.platform.InputConstants (no registry serves the host): keys by type and code, key state held by the stand-in (no GLFW).
package com.mojang.blaze3d.platform;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    public static final int KEY_ESCAPE = 256;
    private static final Set<Integer> DOWN = ConcurrentHashMap.newKeySet();
    public static boolean isDown(int key) { return DOWN.contains(key); }
    public static void setDown(int key, boolean down) { if (down) DOWN.add(key); else DOWN.remove(key); }
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;
        public Key m_84895_(int value) { return new Key(this, value); }
    }
    public record Key(Type type, int value) {}
}
