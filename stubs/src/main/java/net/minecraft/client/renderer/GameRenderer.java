// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.GameRenderer (no registry serves the host): camera and vanilla shader getters (no shaders are loaded).
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera camera = new Camera();
    public Camera m_109153_() { return camera; }
    public static ShaderInstance m_172817_() { return null; }
    public static ShaderInstance m_172811_() { return null; }
    public static ShaderInstance m_172814_() { return null; }
    public static ShaderInstance m_172820_() { return null; }
    public static ShaderInstance m_172757_() { return null; }
}
