/*
 * Renders the apostle terminator with its own model, a 0.5 shadow and an ItemInHandLayer built
 * from the context's item-in-hand renderer. m_7392_ zeroes the shadow radius while
 * isTrueInvisible() holds, runs the standard render and resets the shader colour. It then draws a
 * 1.02-scaled, tinted overlay of the posed model when the entity is invincible or has an aggro
 * target and is not invisible. The saved shadow radius is put back at the end.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.ClientSetup;
import com.privitro.apocalypse_ends.client.model.ApostleTerminatorModel;
import com.privitro.apocalypse_ends.entities.ApostleTerminatorEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.ItemInHandLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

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
        // Same rule as the apostle: true unless invisible, but an invisible terminator still
        // returns true while invincibility ticks remain.
        return !entity.m_20145_() || entity.getInvincibilityTicks() > 0;
    }
    
    @Override
    public void m_7523_(ApostleTerminatorEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
        // 无敌/仇恨发光颜色在 m_7392_ 中作为 m_7695_ 颜色参数传入（模型进入批量缓冲，RenderSystem.setShaderColor 对其无效）
    }
    
    @Override
    public void m_7392_(ApostleTerminatorEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        boolean isAggressive = entity.hasAggroTarget();
        
        // 如果处于真正隐身状态，隐藏阴影
        float originalShadowRadius = this.f_114477_;
        // The radius is saved just above and restored at the end, since one renderer instance
        // draws every terminator.
        if (entity.isTrueInvisible()) {
            this.f_114477_ = 0.0F; // 隐藏阴影
        }

        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);

        // 无敌（浅黄）/仇恨（橙色）状态：用已摆好姿势的模型在半透明缓冲中放大叠加一层发光模型
        boolean isInvincible = entity.getInvincibilityTicks() > 0;
        // Colours match ApostleRenderer. Invincible gives (1, 0.95, 0.7) at alpha 0.6 and wins
        // over aggression, which gives (1, 0.6, 0.4) at alpha 0.5.
        if ((isInvincible || isAggressive) && !entity.m_20145_()) {
            poseStack.m_85836_();
            poseStack.m_85841_(GLOW_SCALE, GLOW_SCALE, GLOW_SCALE);
            // Rotations are applied after the 1.02 scale. The following flip and -1.501 shift
            // match the base render's model-space transform, so the overlay sits on the posed
            // model.
            this.m_7523_(entity, poseStack, entity.f_19797_ + partialTicks, Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_), partialTicks);
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
            poseStack.m_252880_(0.0F, -1.501F, 0.0F);
            this.f_115290_.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(TEXTURE)), packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F),
                    1.0F, isInvincible ? 0.95F : 0.6F, isInvincible ? 0.7F : 0.4F, isInvincible ? INVINCIBILITY_GLOW_ALPHA : AGGRESSIVE_GLOW_ALPHA);
            poseStack.m_85849_();
        }
        
        // 恢复原来的阴影半径
        this.f_114477_ = originalShadowRadius;
    }
}
