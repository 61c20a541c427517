// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.AbstractTexture (no registry serves the host): an id, no GL texture.
package net.minecraft.client.renderer.texture;

public class AbstractTexture {
    private static int nextId = 1;
    private final int id = nextId++;
    public int m_117963_() { return id; }
    public void m_117960_() {}
}
