/*
 * Renders the apostle as a humanoid mob with a fixed texture and a 0.5 shadow, and adds an
 * ApostleIllusionLayer that gets its own ApostleModel. m_7392_ first runs the standard render. It
 * then draws a slightly enlarged, tinted copy of the posed model when the entity is invincible or
 * has an aggro target and is not invisible. Next it draws a flickering red column while the spell
 * is BLACK_BUBBLE and a column position exists. Afterwards it resets the shader colour, turns
 * blending off and restores the shadow radius it saved before rendering.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.ApostleModel;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class ApostleRenderer extends HumanoidMobRenderer<ApostleEntity, ApostleModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends:textures/entity/apostle.png");
    private static final float INVINCIBILITY_GLOW_ALPHA = 0.6F;
    private static final float AGGRESSIVE_GLOW_ALPHA = 0.5F;
    private static final float GLOW_SCALE = 1.02F;

    public ApostleRenderer(EntityRendererProvider.Context context) {
        super(context, new ApostleModel(context.m_174023_(ApostleModel.LAYER_LOCATION)), 0.5F);
        // The layer receives a second ApostleModel baked from the same LAYER_LOCATION as the main
        // model.
        this.m_115326_(new ApostleIllusionLayer(this, new ApostleModel(context.m_174023_(ApostleModel.LAYER_LOCATION))));
    }

    @Override
    public ResourceLocation m_5478_(ApostleEntity entity) {
        return TEXTURE;
    }

    @Override
    public boolean m_5936_(ApostleEntity entity) {
        return false;
    }

    @Override
    public boolean m_6512_(ApostleEntity entity) {
        // True unless the entity is invisible; an invisible apostle still returns true while its
        // invincibility ticks are above zero.
        return !entity.m_20145_() || entity.getInvincibilityTicks() > 0;
    }

    public boolean isVisible(ApostleEntity entity) {
        // Invisible apostles count as visible here only when isClone() is true.
        return !entity.m_20145_() || entity.isClone();
    }

    /**
     * Returning false keeps isPhase2 false in m_7392_, so the shadow radius is left as it is.
     */
    public boolean shouldHideMainModel(ApostleEntity entity) {
        // 始终显示主模型
        return false;
    }

    @Override
    public void m_7523_(ApostleEntity entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
        // 无敌/仇恨发光颜色在 m_7392_ 中作为 m_7695_ 颜色参数传入（模型进入批量缓冲，RenderSystem.setShaderColor 对其无效）
    }

    @Override
    public void m_7392_(ApostleEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        boolean isAggressive = entity.hasAggroTarget();
        boolean isBlackBubbleSpell = entity.getSpellType() == ApostleEntity.SpellType.BLACK_BUBBLE;
        boolean isPhase2 = shouldHideMainModel(entity);

        // 隐藏主模型时同时隐藏阴影
        float originalShadowRadius = this.f_114477_;
        if (isPhase2) {
            this.f_114477_ = 0.0F; // 隐藏阴影
        }

        // 渲染实体模型（使用自定义模型层）
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);

        // 无敌（浅黄）/仇恨（橙色）状态：用已摆好姿势的模型在半透明缓冲中放大叠加一层发光模型
        boolean isInvincible = entity.getInvincibilityTicks() > 0;
        // Invincibility decides colour and alpha whenever it holds. Invincible tints with (1,
        // 0.95, 0.7) at alpha 0.6; aggression alone tints with (1, 0.6, 0.4) at alpha 0.5.
        if ((isInvincible || isAggressive) && !entity.m_20145_()) {
            poseStack.m_85836_();
            // Scaling by 1.02 before the rotations makes the overlay slightly larger than the
            // model the base render drew, so it shows around its edges.
            poseStack.m_85841_(GLOW_SCALE, GLOW_SCALE, GLOW_SCALE);
            // Re-applies the body rotations, using tickCount plus partialTicks as the age and the
            // body yaw interpolated between its previous and current values.
            this.m_7523_(entity, poseStack, entity.f_19797_ + partialTicks, Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_), partialTicks);
            // The flip and the -1.501 shift repeat the model-space transform the base living
            // renderer applies before drawing, so the overlay lines up with the already posed
            // model.
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
            poseStack.m_252880_(0.0F, -1.501F, 0.0F);
            this.f_115290_.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(TEXTURE)), packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F),
                    1.0F, isInvincible ? 0.95F : 0.6F, isInvincible ? 0.7F : 0.4F, isInvincible ? INVINCIBILITY_GLOW_ALPHA : AGGRESSIVE_GLOW_ALPHA);
            poseStack.m_85849_();
        }

        if (isBlackBubbleSpell) {
            Vec3 cylinderPosition = entity.getBlackBubbleCylinderPosition();
            if (cylinderPosition != null) {
                renderBlackBubbleCylinder(poseStack, buffer, cylinderPosition, partialTicks);
            }
        }


        // Resets the global shader colour and disables blending once all drawing in this method is
        // done.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();

        // 恢复原来的阴影半径
        this.f_114477_ = originalShadowRadius;
    }

    /**
     * Draws an open 12-sided tube of radius 1.5 and height 255, built as 12 quads of
     * position-and-colour vertices, at the pose translated by the given vector's components.
     */
    private void renderBlackBubbleCylinder(PoseStack poseStack, MultiBufferSource buffer, 
                                         Vec3 cylinderPosition, float partialTicks) {
        poseStack.m_85836_();
        double x = cylinderPosition.f_82479_;
        double y = cylinderPosition.f_82480_;
        double z = cylinderPosition.f_82481_;
        poseStack.m_85837_(x, y, z);

        MultiBufferSource cylinderBuffer = buffer;

        VertexConsumer vertexConsumer = 
            cylinderBuffer.m_6299_(RenderType.m_110502_());

        float radius = 1.5F;
        float height = 255.0F;
        int segments = 12;
        
        // 计算闪烁效果
        long worldTime = Minecraft.m_91087_().f_91073_.m_46467_();
        // Alpha swings between 0.2 and 0.6 with game time: at time 0 it is 0.4, and it peaks when
        // 0.05 × time reaches π/2, near time 31.
        float alpha = 0.4F + 0.2F * Mth.m_14031_(worldTime * 0.05F);

        for (int i = 0; i < segments; i++) {
            // Each segment covers 2π/12, i.e. 30°; segment 0 runs from (1.5, 0) to about (1.30,
            // 0.75).
            float angle1 = (float) (2 * Math.PI * i / segments);
            float angle2 = (float) (2 * Math.PI * (i + 1) / segments);

            float x1 = radius * (float) Math.cos(angle1);
            float z1 = radius * (float) Math.sin(angle1);
            float x2 = radius * (float) Math.cos(angle2);
            float z2 = radius * (float) Math.sin(angle2);

            // 红色调，半透明且闪烁
            float r = 0.8F;
            float g = 0.2F;
            float b = 0.1F;

            // Each quad walks bottom x1, bottom x2, top x2, top x1 to form one wall face; the two
            // top vertices use 80% of the alpha.
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x1, 0.0F, z1)
                    .m_85950_(r, g, b, alpha).m_5752_();
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x2, 0.0F, z2)
                    .m_85950_(r, g, b, alpha).m_5752_();
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x2, height, z2)
                    .m_85950_(r, g, b, alpha * 0.8F).m_5752_();
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x1, height, z1)
                    .m_85950_(r, g, b, alpha * 0.8F).m_5752_();
        }

        // Pops the translation pushed at the start of the method.
        poseStack.m_85849_();
    }

}
