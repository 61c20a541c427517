// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.texture.TextureManager (no registry serves the host): textures by location, nothing is loaded.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, AbstractTexture> textures = new HashMap<>();
    /**
     * Makes a blank texture here; the real one loads a SimpleTexture.
     */
    public AbstractTexture m_118506_(ResourceLocation location) { return textures.computeIfAbsent(location, l -> new AbstractTexture()); }
    public void m_174784_(ResourceLocation location) { m_118506_(location); }
    public void m_118495_(ResourceLocation location, AbstractTexture texture) { textures.put(location, texture); }
    public void m_118513_(ResourceLocation location) { textures.remove(location); }
}
