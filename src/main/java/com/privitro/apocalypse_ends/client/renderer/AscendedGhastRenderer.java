/*
 * Renders the ascended ghast with the vanilla ghast model, a 1.5 shadow, and a texture that
 * switches to the shooting image while the entity reports m_32756_ as true. Drawing goes through
 * renderBase from BaseSafeMobRenderer, and m_5478_ passes the default texture to
 * getSafeTextureLocation as its fallback.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.AscendedGhastEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.GhastModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class AscendedGhastRenderer extends BaseSafeMobRenderer<AscendedGhastEntity, GhastModel<AscendedGhastEntity>> {

    private static final ResourceLocation DEFAULT_TEXTURE =
        new ResourceLocation("apocalypse_ends", "textures/entity/ascended_ghast.png");

    private static final ResourceLocation SHOOTING_TEXTURE =
        new ResourceLocation("apocalypse_ends", "textures/entity/ascended_ghast_shooting.png");

    public AscendedGhastRenderer(EntityRendererProvider.Context context) {
        super(context, new GhastModel<>(context.m_174023_(ModelLayers.f_171150_)),
            1.5f, "AscendedGhast");
    }
    
    @Override
    public ResourceLocation getCustomTextureLocation(AscendedGhastEntity entity) {
        // A null entity returns the default texture. Any exception from the state check is logged
        // with its message and also falls back to the default, so texture choice does not throw
        // from this method.
        try {
            if (entity == null) {
                return DEFAULT_TEXTURE;
            }
            return entity.m_32756_() ? SHOOTING_TEXTURE : DEFAULT_TEXTURE;
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("AscendedGhast: 纹理状态检查失败: {}", e.getMessage());
            return DEFAULT_TEXTURE;
        }
    }

    @Override
    public ResourceLocation getDefaultTexture() {
        return DEFAULT_TEXTURE;
    }

    @Override
    public void safeRender(AscendedGhastEntity entity, float entityYaw, float partialTick,
                          PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 使用父类的渲染方法
        this.renderBase(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }
    
    @Override
    public ResourceLocation m_5478_(AscendedGhastEntity entity) {
        return getSafeTextureLocation(entity, DEFAULT_TEXTURE);
    }
}
