package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.ClientSetup;
import com.privitro.apocalypse_ends.client.model.ApostleTerminatorModel;
import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;

public class ApostleTerminatorRenderer extends MobRenderer<ApostleTerminatorEntity, ApostleTerminatorModel> {
    
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/apollyon.png");
    private static final float INVINCIBILITY_GLOW_ALPHA = 0.6F;
    private static final float AGGRESSIVE_GLOW_ALPHA = 0.5F;
    private static final float GLOW_SCALE = 1.02F;
    
    public ApostleTerminatorRenderer(EntityRendererProvider.Context context) {
        super(context, new ApostleTerminatorModel(context.m_174023_(ClientSetup.APOSTLE_TERMINATOR_LAYER)), 0.5F);
        this.m_115326_(new ItemInHandLayer<>(this, context.m_234598_()));
    }
    
    @Override
    public ResourceLocation m_5478_(ApostleTerminatorEntity entity) {
        return TEXTURE;
    }
    
    @Override
    public boolean m_6512_(ApostleTerminatorEntity entity) {
        return !entity.m_20145_() || entity.getInvincibilityTicks() > 0;
    }
    
    @Override
    public void m_7523_(ApostleTerminatorEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
        
        // 重置颜色状态
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // 无敌状态：浅黄色发光效果
        if (entity.getInvincibilityTicks() > 0) {
            RenderSystem.setShaderColor(1.0F, 0.95F, 0.7F, INVINCIBILITY_GLOW_ALPHA);
        } else if (entity.hasAggroTarget()) {
            // 仇恨状态：橙色发光效果
            RenderSystem.setShaderColor(1.0F, 0.6F, 0.4F, AGGRESSIVE_GLOW_ALPHA);
        }
    }
    
    @Override
    public void m_7392_(ApostleTerminatorEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        boolean isAggressive = entity.hasAggroTarget();
        
        // 如果处于真正隐身状态，隐藏阴影
        float originalShadowRadius = this.f_114477_;
        if (entity.isTrueInvisible()) {
            this.f_114477_ = 0.0F; // 隐藏阴影
        }

        // 仇恨状态：放大叠加渲染橙色发光效果
        if (isAggressive) {
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            
            poseStack.m_85836_();

            poseStack.m_85841_(GLOW_SCALE, GLOW_SCALE, GLOW_SCALE);

            super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

            poseStack.m_85849_();

            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // 恢复原来的阴影半径
        this.f_114477_ = originalShadowRadius;
    }
}
