/*
 * Helper code for a render layer that draws mirrored, opaque copies of the apostle spread around
 * it, each holding the apostle's bow. generateIllusionPositions yields horizontal offsets, one
 * near the centre and the rest on a wider ring. renderIllusion draws one copy at such an offset:
 * it poses this layer's own ApostleModel from the entity, draws it with the apostle texture, then
 * calls renderBowInHand, which passes a main-hand bow to renderItem. Each step that transforms the
 * PoseStack pushes first and pops after, so the caller's pose comes back unchanged.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.ApostleModel;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ApostleIllusionLayer extends RenderLayer<ApostleEntity, ApostleModel> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends:textures/entity/apostle.png");
    private static final float ILLUSION_ALPHA = 1.0F; // 完全不透明

    private static final int MIN_ILLUSION_COUNT = 3;
    private static final int MAX_ILLUSION_COUNT = 5;

    /**
     * Radius bounds in blocks: the first generated offset lies within MIN_ILLUSION_RADIUS of the
     * centre, and every later one lies between MIN_ILLUSION_RADIUS and MAX_ILLUSION_RADIUS.
     */
    private static final float MIN_ILLUSION_RADIUS = 1.0F;
    private static final float MAX_ILLUSION_RADIUS = 5.0F;

    /**
     * Model instance given by the constructor; renderIllusion sets up, animates and draws this one
     * rather than the parent renderer's model.
     */
    private final ApostleModel model;

    public ApostleIllusionLayer(LivingEntityRenderer<ApostleEntity, ApostleModel> renderer, ApostleModel model) {
        super(renderer);
        this.model = model;
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, 
                       ApostleEntity entity, float limbSwing, float limbSwingAmount, 
                       float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    /**
     * Returns count rows of {x, z}, each built from a uniform angle in [0, 2π) and a radius, so an
     * angle of π/2 with radius 3 becomes about (0, 3). A count of 0 gives an empty array.
     */
    private double[][] generateIllusionPositions(Random random, int count) {
        double[][] positions = new double[count][2];

        for (int i = 0; i < count; i++) {
            if (i == 0) {
                float angle = random.nextFloat() * (float) Math.PI * 2;
                // Index 0 gets a radius in [0, 1), keeping one copy close to the entity.
                float radius = random.nextFloat() * MIN_ILLUSION_RADIUS;
                positions[i][0] = Math.cos(angle) * radius;
                positions[i][1] = Math.sin(angle) * radius;
            } else {
                float angle = random.nextFloat() * (float) Math.PI * 2;
                // Later indices get a radius in [1, 5); for example nextFloat() = 0.5 gives 1 +
                // 0.5 × 4 = 3.
                float radius = MIN_ILLUSION_RADIUS + random.nextFloat() * (MAX_ILLUSION_RADIUS - MIN_ILLUSION_RADIUS);
                positions[i][0] = Math.cos(angle) * radius;
                positions[i][1] = Math.sin(angle) * radius;
            }
        }

        return positions;
    }

    private void renderIllusion(PoseStack poseStack, MultiBufferSource buffer, ApostleEntity entity,
                                float limbSwing, float limbSwingAmount, float partialTicks,
                                float ageInTicks, float netHeadYaw, float headPitch,
                                double offsetX, double offsetZ, int packedLight) {
        // Pushed so the offset and the mirroring scale below apply only to this copy; popped at
        // the end of the method.
        poseStack.m_85836_();

        // 应用偏移（X和Z轴偏移）
        poseStack.m_85837_(offsetX, 0.0D, offsetZ);

        // 应用镜像
        poseStack.m_85841_(-1.0F, 1.0F, 1.0F); // X轴翻转用于镜像效果

        // 准备模型状态
        this.model.m_6839_(entity, limbSwing, limbSwingAmount, partialTicks);

        // 设置模型动画
        this.model.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

        ApostleModel model = this.model;
        // After this model has been set up and animated for the entity, m_102872_ is called with
        // the parent renderer's model, cast to HumanoidModel to match its parameter type.
        model.m_102872_((HumanoidModel) this.m_117386_());

        // 获取纹理的渲染类型
        RenderType renderType = RenderType.m_110473_(TEXTURE);
        // Translucent entity render type built from the apostle texture; the copy is drawn with
        // ILLUSION_ALPHA and with overlay coordinates from LivingEntityRenderer.m_115338_ using a
        // zero white factor.
        VertexConsumer vertexConsumer = buffer.m_6299_(renderType);

        // 渲染模型
        model.m_7695_(poseStack, vertexConsumer, packedLight,
                LivingEntityRenderer.m_115338_(entity, 0.0F),
                1.0F, 1.0F, 1.0F, ILLUSION_ALPHA);

        // 渲染幻象中的弓（如果主手持有弓）
        renderBowInHand(poseStack, buffer, entity, packedLight, limbSwing,
                limbSwingAmount, partialTicks, ageInTicks, netHeadYaw, headPitch);

        poseStack.m_85849_();
    }

    /**
     * Draws the main-hand item only when it is a non-empty BowItem stack, placing it with the arm
     * the entity reports as its main arm.
     */
    private void renderBowInHand(PoseStack poseStack, MultiBufferSource buffer, ApostleEntity entity,
                                  int packedLight, float limbSwing, float limbSwingAmount, 
                                  float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        ItemStack mainHandItem = entity.m_21120_(InteractionHand.MAIN_HAND);
        if (mainHandItem.m_41619_() || !(mainHandItem.m_41720_() instanceof BowItem)) {
            return;
        }

        HumanoidArm mainArm = entity.m_5737_();
        boolean isRightHand = mainArm == HumanoidArm.RIGHT;
        
        // 获取手臂模型
        ModelPart arm = isRightHand ? this.model.f_102811_ : this.model.f_102812_;
        
        // The arm transform from m_6002_ is applied inside this push, so it does not carry over
        // into the rest of the copy.
        poseStack.m_85836_();

        // 应用手臂变换
        this.model.m_6002_(mainArm, poseStack);

        // 渲染弓（不带发光效果）
        renderItem(poseStack, buffer, mainHandItem, isRightHand, packedLight);

        poseStack.m_85849_();
    }

    /**
     * Draws the stack through the client's ItemRenderer in the third-person display context
     * matching the hand, with no overlay and a null level.
     */
    private void renderItem(PoseStack poseStack, MultiBufferSource buffer, ItemStack itemStack, 
                           boolean isRightHand, int packedLight) {
        ItemRenderer itemRenderer =
                Minecraft.m_91087_().m_91291_();

        ItemDisplayContext displayContext = isRightHand
                ? ItemDisplayContext.THIRD_PERSON_RIGHT_HAND
                : ItemDisplayContext.THIRD_PERSON_LEFT_HAND;

        // 基于时间生成种子
        int seed = (int) (System.currentTimeMillis() / 50);

        // The seed is wall-clock milliseconds divided by 50, so it changes every 50 ms; at 1,000
        // ms it is 20.
        itemRenderer.m_269128_(itemStack, displayContext, packedLight, OverlayTexture.f_118083_,
                poseStack, buffer, null, seed);
    }
}
