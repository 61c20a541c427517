// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.model.ModelBaker, with Forge's baking by location (no registry serves the host).
package net.minecraft.client.resources.model;

import java.util.function.Function;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;

public interface ModelBaker {
    BakedModel bake(ResourceLocation location, ModelState state, Function<Material, TextureAtlasSprite> sprites);
}
