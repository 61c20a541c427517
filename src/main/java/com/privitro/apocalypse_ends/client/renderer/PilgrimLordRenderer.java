package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.PilgrimLordModel;
import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * 朝圣之主渲染器，提供以下特效：
 * 1. 无敌(invincibilityTicks>0)时使用淡黄色调
 * 2. 锁定目标(hasAggroTarget)时使用淡红色调并渲染放大的发光层
 */
public class PilgrimLordRenderer extends HumanoidMobRenderer<PilgrimLordEntity, PilgrimLordModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends:textures/entity/pilgrim_lord.png");
    
    // 特效参数
    private static final float INVINCIBILITY_GLOW_ALPHA = 0.6f;  // 无敌时发光强度（更亮）
    private static final float AGGRESSIVE_GLOW_ALPHA = 0.5f;     // 锁定时发光强度
    private static final float GLOW_SCALE = 1.02f;               // 发光层缩放（更大）

    public PilgrimLordRenderer(EntityRendererProvider.Context context) {
        super(context, new PilgrimLordModel(context.m_174023_(PilgrimLordModel.LAYER_LOCATION)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(PilgrimLordEntity entity) {
        return TEXTURE;
    }
    
    /**
     * 禁用默认阴影渲染
     */
    @Override
    public boolean m_5936_(PilgrimLordEntity entity) {
        return false;  // 禁用默认阴影
    }

    /**
     * 决定是否显示名字：仅在未隐形或无敌时显示
     */
    @Override
    public boolean m_6512_(PilgrimLordEntity entity) {
        // 隐形状态下不显示名字，无敌时仍显示
        return !entity.m_20145_() || entity.getInvincibilityTicks() > 0;
    }

    /**
     * 在模型渲染前设置颜色状态
     */
    @Override
    public void m_7523_(PilgrimLordEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
        
        // 设置模型颜色（使用 RenderSystem）
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        
        // 无敌时使用淡黄色调
        if (entity.getInvincibilityTicks() > 0) {
            RenderSystem.setShaderColor(1.0f, 0.95f, 0.7f, INVINCIBILITY_GLOW_ALPHA);
        }
        // 锁定时使用淡红色调淡化原色
        else if (entity.hasAggroTarget()) {
            RenderSystem.setShaderColor(1.0f, 0.6f, 0.4f, AGGRESSIVE_GLOW_ALPHA);
        }
    }

    /**
     * 渲染实体，应用发光层
     */
    @Override
    public void m_7392_(PilgrimLordEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        boolean isAggressive = entity.hasAggroTarget();
        
        // 渲染主体（带效果）
        if (isAggressive) {
            // 1. 渲染红色发光层 - 更亮的淡红色
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            
            poseStack.m_85836_();
            poseStack.m_85841_(GLOW_SCALE, GLOW_SCALE, GLOW_SCALE);
            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
            poseStack.m_85849_();
            
            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
        
        // 渲染主体
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        
        // 重置状态
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }
}
