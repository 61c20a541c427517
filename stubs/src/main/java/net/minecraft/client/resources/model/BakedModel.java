// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.model.BakedModel with Forge's IForgeBakedModel extras (no registry serves the host).
package net.minecraft.client.resources.model;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
    List<BakedQuad> m_213637_(BlockState state, Direction side, RandomSource random);
    boolean m_7541_();
    boolean m_7539_();
    boolean m_7547_();
    boolean m_7521_();
    TextureAtlasSprite m_6160_();
    ItemOverrides m_7343_();
    default List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) { return m_213637_(state, side, random); }
    default TextureAtlasSprite getParticleIcon(ModelData data) { return m_6160_(); }
    /**
     * Leaves the pose untouched here; Forge's default first applies the model's display transform
     * for the context.
     */
    default BakedModel applyTransform(ItemDisplayContext context, PoseStack pose, boolean leftHand) { return this; }
    default List<BakedModel> getRenderPasses(ItemStack stack, boolean fabulous) { return List.of(this); }
    default List<RenderType> getRenderTypes(ItemStack stack, boolean fabulous) { return List.of(RenderType.m_110466_()); }
}
