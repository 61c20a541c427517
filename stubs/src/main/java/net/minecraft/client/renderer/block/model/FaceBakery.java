// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.model.FaceBakery (no registry serves the host): bakes a face into a quad with its four corner positions.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

public class FaceBakery {
    /**
     * Writes only positions and a white colour, with UVs left zero, and ignores state, rotation
     * and name, unlike the game's bakery.
     */
    public BakedQuad m_111600_(Vector3f from, Vector3f to, BlockElementFace face, TextureAtlasSprite sprite, Direction direction, ModelState state, Object rotation, boolean shade, ResourceLocation name) {
        int[] v = new int[32];
        for (int i = 0; i < 4; i++) {
            boolean hi = i == 1 || i == 2;
            v[i * 8] = Float.floatToRawIntBits(hi ? to.x() / 16F : from.x() / 16F);
            v[i * 8 + 1] = Float.floatToRawIntBits(i >= 2 ? to.y() / 16F : from.y() / 16F);
            v[i * 8 + 2] = Float.floatToRawIntBits(direction == Direction.SOUTH ? to.z() / 16F : from.z() / 16F);
            v[i * 8 + 3] = -1;
        }
        return new BakedQuad(v, face.f_111355_, direction, sprite, shade);
    }
}
