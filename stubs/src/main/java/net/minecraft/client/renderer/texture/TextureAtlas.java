// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.TextureAtlas (no registry serves the host): sprites by name, created on request.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/**
 * Unknown names get a new 16x16 sprite here; the real atlas gives its missing-texture sprite.
 */
public class TextureAtlas extends AbstractTexture {
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
    public static final ResourceLocation f_118260_ = new ResourceLocation("textures/atlas/particles.png");
    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();
    public TextureAtlas(ResourceLocation location) { this.location = location; }
    public ResourceLocation m_118330_() { return location; }
    public TextureAtlasSprite m_118316_(ResourceLocation name) { return sprites.computeIfAbsent(name, n -> new TextureAtlasSprite(location, n, 16, 16)); }
}
