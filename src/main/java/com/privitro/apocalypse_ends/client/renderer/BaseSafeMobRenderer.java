/*
 * A mob renderer base whose m_7392_ only guards and delegates: the actual drawing lives in the
 * subclass's safeRender, which normally calls renderBase. Texture choice follows the same pattern:
 * subclasses implement getCustomTextureLocation, and callers go through getSafeTextureLocation
 * with a fallback.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;

/**
 * 带保护的生物渲染器基类：渲染与贴图查询出错时记录日志并退回默认贴图 / 跳过本帧，不让异常中断整帧渲染
 */
public abstract class BaseSafeMobRenderer<T extends Mob, M extends EntityModel<T>> extends MobRenderer<T, M> {
    protected final String rendererName;

    protected BaseSafeMobRenderer(EntityRendererProvider.Context context, M model, float shadowRadius, String rendererName) {
        super(context, model, shadowRadius);
        this.rendererName = rendererName;
    }

    /** 按实体状态选择的贴图 */
    public abstract ResourceLocation getCustomTextureLocation(T entity);

    public abstract ResourceLocation getDefaultTexture();

    /** 子类的实际渲染逻辑，通常调用 renderBase */
    public abstract void safeRender(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight);

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // A null entity, or one flagged by m_213877_, returns before any subclass code runs.
        if (entity == null || entity.m_213877_()) return;
        // Only Exception is caught, so Errors still propagate. Only the message is logged, without
        // the stack trace.
        try {
            safeRender(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("{}: 渲染失败，跳过本帧: {}", this.rendererName, e.getMessage());
        }
    }

    /** 原版生物渲染流程 */
    protected void renderBase(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // This calls the parent's render directly, past the guard. safeRender must use this method
        // rather than m_7392_, because m_7392_ would re-enter safeRender without end.
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    protected ResourceLocation getSafeTextureLocation(T entity, ResourceLocation fallback) {
        try {
            ResourceLocation texture = getCustomTextureLocation(entity);
            // A null from the subclass gets the fallback just like an exception does, but without
            // a log line.
            return texture != null ? texture : fallback;
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("{}: 贴图查询失败，使用默认贴图: {}", this.rendererName, e.getMessage());
            return fallback;
        }
    }
}
