// Stand-in for Minecraft net.minecraft.client.renderer.texture.TextureAtlas: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.renderer.texture;

public class TextureAtlas {
}
