/*
 * Draws the fallen knight through a GeckoLib model and logs the model, texture and animation paths
 * once at construction. For each frame, if the entity reports an active action facing, the render
 * override sets all six rotation values to a yaw taken from the synced action yaw. It then adds a
 * -90° turn about Y inside a push/pop and calls the parent render. The saved rotations are put
 * back in a finally block, so the entity's own state is the same after the frame whether drawing
 * succeeds or throws. Rendering errors are logged and swallowed, never rethrown.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.client.model.FallenKnightModel;
import com.privitro.apocalypse_ends.entities.FallenKnightEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * 陷落骑士渲染器 - 基于Geckolib动画渲染系统
 */
public class FallenKnightRenderer extends GeoEntityRenderer<FallenKnightEntity> {
    
    // 渲染常量
    private static final float SHADOW_RADIUS = 0.5F;
    private static final boolean DEBUG_MODE = true;
    
    public FallenKnightRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new FallenKnightModel());
        this.f_114477_ = SHADOW_RADIUS;
        
        // 验证Geckolib渲染器初始化
        try {
            // Each path comes from a fresh model called with a null animatable; if any of these
            // calls throws, the catch below only logs, so construction still finishes.
            net.minecraft.resources.ResourceLocation modelResource = new FallenKnightModel().getModelResource(null);
            net.minecraft.resources.ResourceLocation textureResource = new FallenKnightModel().getTextureResource(null);
            net.minecraft.resources.ResourceLocation animationResource = new FallenKnightModel().getAnimationResource(null);
            
            CalleRixMod.LOGGER.info("FallenKnightRenderer: 资源路径验证");
            CalleRixMod.LOGGER.info("  - 模型: {}", modelResource);
            CalleRixMod.LOGGER.info("  - 纹理: {}", textureResource);
            CalleRixMod.LOGGER.info("  - 动画: {}", animationResource);
            CalleRixMod.LOGGER.info("FallenKnightRenderer: Geckolib渲染器已成功初始化");
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("FallenKnightRenderer: Geckolib初始化失败: {}", e.getMessage(), e);
        }
    }
    
    @Override
    public ResourceLocation m_5478_(FallenKnightEntity instance) {
        return new ResourceLocation("apocalypse_ends", "textures/entity/fallen_knight.png");
    }
    
    /**
     * The parent pre-render runs first; the scale of 1 on every axis leaves the pose unchanged,
     * and any exception here is logged rather than stopping the frame.
     */
    @Override
    public void preRender(PoseStack poseStack, FallenKnightEntity animatable, BakedGeoModel model, MultiBufferSource bufferSource, VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        try {
            super.preRender(poseStack, animatable, model, bufferSource, buffer, isReRender, partialTick, packedLight, packedOverlay, red, green, blue, alpha);
            
            if (DEBUG_MODE) {
                CalleRixMod.LOGGER.debug("FallenKnightRenderer.preRender: 开始渲染实体");
                CalleRixMod.LOGGER.debug("  - 实体位置: ({}, {}, {})", animatable.m_20185_(), animatable.m_20186_(), animatable.m_20189_());
            }
            
            // 模型缩放为 1:1
            float baseScale = 1.0F;
            
            // 应用基础缩放
            poseStack.m_85841_(baseScale, baseScale, baseScale);
            
            if (DEBUG_MODE) {
                CalleRixMod.LOGGER.debug("FallenKnightRenderer.preRender: 缩放比例 = {}", baseScale);
            }

        } catch (Exception e) {
            CalleRixMod.LOGGER.error("FallenKnightRenderer.preRender错误: {}", e.getMessage(), e);
        }
    }
    
    @Override
    public void m_7392_(FallenKnightEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // 保存原始值
        float oldYRot = entity.m_146908_();
        // These six values are written back in the outer finally, so the overrides below affect
        // only this draw call and not the entity's ticked state.
        float oldYRotO = entity.f_19859_;
        float oldBodyRot = entity.f_20883_;
        float oldBodyRotO = entity.f_20884_;
        float oldHeadRot = entity.f_20885_;
        float oldHeadRotO = entity.f_20886_;
        
        try {
            if (DEBUG_MODE) {
                CalleRixMod.LOGGER.debug("FallenKnightRenderer.render: 实体位置 = ({}, {}, {})", 
                    entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
            }

            if (entity.isActionFacingActive()) {
                // The locked yaw is computed from partialTick, the previous-frame yaw and the
                // synced action yaw, then copied into every rotation field and into entityYaw so
                // all values the parent reads agree.
                float lockedYaw = Mth.m_14189_(partialTick, entity.f_19859_, entity.getSyncedActionYaw());
                entity.m_146922_(lockedYaw);
                entity.f_19859_ = lockedYaw;
                entity.f_20883_ = lockedYaw;
                entity.f_20884_ = lockedYaw;
                entity.f_20885_ = lockedYaw;
                entity.f_20886_ = lockedYaw;
                entityYaw = lockedYaw;
            }
            
            // The pop sits in its own finally so the pose stack stays balanced even when the
            // parent render throws, keeping later renders in the frame from inheriting the extra
            // rotation.
            poseStack.m_85836_();
            // 绕Y轴额外旋转 -90° 以对齐模型朝向
            poseStack.m_252781_(Axis.f_252436_.m_252977_(-90.0F));
            try {
                super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
            } finally {
                poseStack.m_85849_();
            }
            
            if (DEBUG_MODE) {
                CalleRixMod.LOGGER.debug("FallenKnightRenderer.render: 渲染完成");
            }
        } catch (NullPointerException e) {
            CalleRixMod.LOGGER.error("FallenKnight渲染遇到NPE: {}", e.getMessage());
            CalleRixMod.LOGGER.error("可能原因：模型资源或动画资源未正确加载");
            // 不抛出异常，让游戏继续运行
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("FallenKnight渲染失败: {}", e.getMessage(), e);
        } finally {
            entity.m_146922_(oldYRot);
            entity.f_19859_ = oldYRotO;
            entity.f_20883_ = oldBodyRot;
            entity.f_20884_ = oldBodyRotO;
            entity.f_20885_ = oldHeadRot;
            entity.f_20886_ = oldHeadRotO;
        }
    }
    
    /**
     * Returning zero overrides the parent's value, so the model gets no death rotation angle.
     */
    @Override
    public float getDeathMaxRotation(FallenKnightEntity entityLivingBaseIn) {
        // 禁用默认的死亡旋转效果
        return 0.0f;
    }

    // 工厂方法，用于创建渲染器实例
    public static FallenKnightRenderer createRenderer(EntityRendererProvider.Context context) {
        return new FallenKnightRenderer(context);
    }
    
    // 安全的渲染器创建方法
    public static EntityRenderer<FallenKnightEntity> createSafeRenderer(EntityRendererProvider.Context context) {
        // Builds exactly the same renderer as createRenderer and differs only in its declared
        // return type.
        return new FallenKnightRenderer(context);
    }
    
    /**
     * Casts before delegating, so passing an animatable that is not a FallenKnightEntity throws
     * ClassCastException; the texture path returned is the same for every knight.
     */
    public ResourceLocation getTextureLocation(GeoAnimatable animatable) {
        return m_5478_((FallenKnightEntity) animatable);
    }
}
