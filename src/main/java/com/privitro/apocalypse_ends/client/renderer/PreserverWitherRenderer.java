/*
 * Draws a PreserverWitherEntity with the WitherBossModel and its own texture. Everything the
 * parent renderer emits is scaled by 3.5 on each axis.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.PreserverWitherEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.WitherBossModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class PreserverWitherRenderer extends LivingEntityRenderer<PreserverWitherEntity, WitherBossModel<PreserverWitherEntity>> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/preserverwither.png");

    public PreserverWitherRenderer(EntityRendererProvider.Context ctx) {
        // The model is baked from ModelLayers.f_171214_, and 3.0F is the shadow radius passed to
        // LivingEntityRenderer.
        super(ctx, new WitherBossModel<>(ctx.m_174023_(ModelLayers.f_171214_)), 3.0F);
    }

    @Override
    public ResourceLocation m_5478_(PreserverWitherEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7392_(PreserverWitherEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        // The 3.5 factors are applied before delegating to super, so the whole model comes out 3.5
        // times its normal size. The surrounding m_85836_/m_85849_ pair undoes the scale, so
        // nothing drawn after this entity inherits it.
        poseStack.m_85841_(3.5F, 3.5F, 3.5F);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        poseStack.m_85849_();
    }
}
