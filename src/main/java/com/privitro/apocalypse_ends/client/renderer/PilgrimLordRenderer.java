/*
 * Renders PilgrimLordEntity as a humanoid mob with one fixed texture. After the main pass, it
 * draws model f_115290_ again, scaled by 1.02 and tinted, into RenderType.m_110473_ when
 * getInvincibilityTicks is above 0 or hasAggroTarget is true, and m_20145_ is false. m_5936_
 * always returns false, and the rotation override only delegates to the superclass.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.PilgrimLordModel;
import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * 朝圣之主渲染器，提供以下特效（放大的半透明发光层，颜色经 m_7695_ 传入）：
 * 1. 无敌(invincibilityTicks>0)时使用淡黄色调
 * 2. 锁定目标(hasAggroTarget)时使用淡红色调
 */
public class PilgrimLordRenderer extends HumanoidMobRenderer<PilgrimLordEntity, PilgrimLordModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends:textures/entity/pilgrim_lord.png");
    
    // 特效参数
    private static final float INVINCIBILITY_GLOW_ALPHA = 0.6f;  // 无敌时发光强度（更亮）
    private static final float AGGRESSIVE_GLOW_ALPHA = 0.5f;     // 锁定时发光强度
    /**
     * Makes the overlay 2% larger on every axis than the main pass.
     */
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
     * 模型旋转（色调在 m_7392_ 中作为 m_7695_ 颜色参数传入：模型进入批量缓冲，RenderSystem.setShaderColor 对其无效）
     */
    @Override
    public void m_7523_(PilgrimLordEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
    }

    /**
     * 渲染实体，应用发光层
     */
    @Override
    public void m_7392_(PilgrimLordEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        boolean isAggressive = entity.hasAggroTarget();
        
        // 渲染主体
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        
        // 无敌（淡黄）/锁定（淡红）：用已摆好姿势的模型在半透明缓冲中放大叠加一层发光模型
        boolean isInvincible = entity.getInvincibilityTicks() > 0;
        // When both conditions hold, invincibility decides the colour; m_20145_ being true skips
        // the overlay in both cases.
        if ((isInvincible || isAggressive) && !entity.m_20145_()) {
            poseStack.m_85836_();
            poseStack.m_85841_(GLOW_SCALE, GLOW_SCALE, GLOW_SCALE);
            // Reapplies the rotation setup on the scaled block. It passes f_19797_ + partialTicks
            // as ageInTicks, and Mth.m_14189_ of partialTicks, f_20884_ and f_20883_ as
            // rotationYaw.
            this.m_7523_(entity, poseStack, entity.f_19797_ + partialTicks, Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_), partialTicks);
            // The 1.02 scale comes before this flip of x and y and the −1.501 shift, so the
            // enlargement is centred on the block's origin rather than on the shifted model
            // origin.
            poseStack.m_85841_(-1.0f, -1.0f, 1.0f);
            poseStack.m_252880_(0.0f, -1.501f, 0.0f);
            // The colour arguments are (1.0, 0.95, 0.7, 0.6) when invincible and (1.0, 0.6, 0.4,
            // 0.5) when only aggressive. The overlay value comes from m_115338_ with 0.0.
            this.f_115290_.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(TEXTURE)), packedLight, LivingEntityRenderer.m_115338_(entity, 0.0f),
                    1.0f, isInvincible ? 0.95f : 0.6f, isInvincible ? 0.7f : 0.4f, isInvincible ? INVINCIBILITY_GLOW_ALPHA : AGGRESSIVE_GLOW_ALPHA);
            poseStack.m_85849_();
        }
        
        // 重置状态
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }
}
