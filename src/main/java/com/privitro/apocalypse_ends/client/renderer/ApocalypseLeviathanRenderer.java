/*
 * Renders the leviathan as a textured spline body, not a mob model: the constructor configures one
 * EntitySplineBodyRenderer with a width profile, a body texture and a head model bound to spline
 * point 0. m_7392_ hands it the entity's spline body each frame. That configuration is fixed after
 * construction and shared by every leviathan this renderer draws.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.ModelApocalypseLeviathanHead;
import com.privitro.apocalypse_ends.client.renderer.spline.EntitySplineBodyRenderer;
import com.privitro.apocalypse_ends.entities.ApocalypseLeviathanEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class ApocalypseLeviathanRenderer extends EntityRenderer<ApocalypseLeviathanEntity>
{
    private static final ResourceLocation BODY_TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/apocalypse_leviathan.png");

    private final EntitySplineBodyRenderer<ApocalypseLeviathanEntity> bodyRenderer;

    public ApocalypseLeviathanRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        f_114477_ = 2.5F;

        bodyRenderer = new EntitySplineBodyRenderer<>();
        bodyRenderer.unshaded(true);

        // 普通长条形：基本稳定，尾部逐渐收尖。
        bodyRenderer.defineWidth(4.6F, tween ->
        {
            // 让头部更粗、尾部更细
            float tail = Math.max(0.06F, 1.0F - tween);
            return (float) Math.pow(tail, 0.42);
        });

        bodyRenderer.defineBodyTexture(BODY_TEXTURE, 32.0F);

        // 额外头部：直接绑定到 spline 的第一个点（0）
        bodyRenderer.addDecoration(0, new ModelApocalypseLeviathanHead(context.m_174023_(ModelApocalypseLeviathanHead.LAYER_LOCATION)));
    }

    @Override
    public void m_7392_(ApocalypseLeviathanEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight)
    {
        // The body and head come from entity.getSplineBody(); the body renderer receives the
        // overlay constant and partialTicks but not entityYaw or packedLight.
        bodyRenderer.render(entity, entity.getSplineBody(), poseStack, buffer, OverlayTexture.f_118083_, partialTicks);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(ApocalypseLeviathanEntity entity)
    {
        return BODY_TEXTURE;
    }
}
