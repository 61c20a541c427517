// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.TextureAtlasSprite (no registry serves the host): a named sprite covering the whole atlas.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation atlas;
    private final SpriteContents contents;
    /**
     * Fixed at 0 to 1, so each sprite spans its whole atlas, unlike real stitched regions.
     */
    private final float u0 = 0, u1 = 1, v0 = 0, v1 = 1;
    public TextureAtlasSprite(ResourceLocation atlas, ResourceLocation name, int width, int height) { this.atlas = atlas; this.contents = new SpriteContents(name, width, height); }
    public ResourceLocation m_247685_() { return atlas; }
    public SpriteContents m_245424_() { return contents; }
    public float m_118409_() { return u0; }
    public float m_118410_() { return u1; }
    public float m_118411_() { return v0; }
    public float m_118412_() { return v1; }
    public float m_118367_(double u) { return u0 + (u1 - u0) * (float) u / 16.0F; }
    public float m_118393_(double v) { return v0 + (v1 - v0) * (float) v / 16.0F; }
}
