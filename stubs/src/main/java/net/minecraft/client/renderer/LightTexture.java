// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.LightTexture (no registry serves the host): packed light arithmetic.
package net.minecraft.client.renderer;

public class LightTexture {
    public static final int f_173040_ = 15728880, f_173041_ = 0;
    public static int m_109885_(int block, int sky) { return block << 4 | sky << 20; }
    public static int m_109883_(int packed) { return packed >> 4 & 65535; }
    public static int m_109894_(int packed) { return packed >> 20 & 65535; }
}
