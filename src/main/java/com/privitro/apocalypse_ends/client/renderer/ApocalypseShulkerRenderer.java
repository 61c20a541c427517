/*
 * Draws shulkers with a fixed texture and, for ApocalypseShulkerEntity, layers time-driven effects
 * before the normal model. render stores the frame's partial ticks in a field. It then draws an
 * additively blended copy of the model, tinted by calculateApocalypseShulkerStateColor and scaled
 * by the pulse factor, then eight expanding rings of quads, then a blue aura copy. Each extra copy
 * calls ShulkerRenderer's m_7392_ directly. Every animation phase comes from world time reduced
 * modulo a short cycle, so all such entities in one level pulse in step. m_7392_ forwards to
 * render, and m_7523_ leaves a time-based tint on the shader colour.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.ApocalypseShulkerEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ShulkerRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ApocalypseShulkerRenderer extends ShulkerRenderer {


    /**
     * Returned by m_5478_ for every shulker this renderer draws, whether or not it is an
     * ApocalypseShulkerEntity.
     */
    private static final ResourceLocation TEXTURE_LOCATION =
            new ResourceLocation("apocalypse_ends", "textures/entity/apocalypse_shulker.png");


    private static final float[] NORMAL_STATE_COLOR = {0.4F, 0.0F, 0.5F}; // 深紫色
    private static final float[] ATTACKING_STATE_COLOR = {1.0F, 0.0F, 0.6F}; // 更明亮的紫红色
    private static final float[] DEFENSIVE_STATE_COLOR = {0.2F, 0.4F, 0.8F}; // 防御蓝
    /**
     * Fixed colour handed to renderEnergyWaveRing for every teleport ring; unlike the glow colour
     * it does not change with world time.
     */
    private static final float[] TELEPORTING_STATE_COLOR = {1.0F, 0.0F, 1.0F}; // 传送紫罗兰
    private static final float[] OPEN_STATE_COLOR = {0.6F, 0.2F, 0.8F};

    /**
     * Partial ticks of the frame being drawn. render sets it first, so the extra model passes,
     * which take no partial-tick argument, can pass it on to super.m_7392_.
     */
    private float currentPartialTicks;

    public ApocalypseShulkerRenderer(EntityRendererProvider.Context context) {
        super(context);
    }



    @Override
    public ResourceLocation m_5478_(Shulker shulker) {
        return TEXTURE_LOCATION;
    }

    // ==================== 强化视觉效果方法 ====================

    /**
     * 计算末世Shulker状态颜色渐变
     */
    private float[] calculateApocalypseShulkerStateColor(ApocalypseShulkerEntity entity) {
        long worldTime = entity.m_9236_().m_46467_();
        // World time is reduced to a 90-tick cycle and mapped to 0..1. For example, time 135 gives
        // 135 % 90 = 45 and progress 0.5, so the red argument is π, and green and blue add offsets
        // of π/4 and π/2 to it.
        float timeProgress = (worldTime % 90) / 90.0F;

        // 随时间添加微妙的颜色变化
        return new float[]{
                0.5F + 0.3F * Mth.m_14031_(timeProgress * (float) Math.PI * 2),
                0.2F + 0.3F * Mth.m_14031_(timeProgress * (float) Math.PI * 2 + 0.7853982F),
                0.6F + 0.3F * Mth.m_14031_(timeProgress * (float) Math.PI * 2 + 1.5707964F)
        };
    }

    /**
     * 计算末世Shulker脉冲效果
     */
    private float calculateApocalypseShulkerPulseEffect(ApocalypseShulkerEntity entity) {
        long worldTime = entity.m_9236_().m_46467_();
        // 60-tick cycle, and the argument is multiplied by 2 twice, so it spans 0..4π per cycle;
        // e.g. time 75 gives 15 / 60 = 0.25 and argument π.
        float timeProgress = (worldTime % 60) / 60.0F;

        float basePulse = Mth.m_14031_(timeProgress * 2.0F * (float) Math.PI * 2.0F);

        // The factor serves as both the glow's alpha multiplier and its scale in
        // renderApocalypseShulkerEnhancedGlow.
        return 1.0F + 0.25F * basePulse;
    }

    /**
     * 渲染末世Shulker增强光效
     */
    private void renderApocalypseShulkerEnhancedGlow(ApocalypseShulkerEntity entity, PoseStack poseStack,
                                                     MultiBufferSource buffer, int packedLight) {
        RenderSystem.enableBlend();
        // SRC_ALPHA with ONE adds the tinted copy onto what is already drawn instead of replacing
        // it.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        float[] stateColor = calculateApocalypseShulkerStateColor(entity);
        float pulseEffect = calculateApocalypseShulkerPulseEffect(entity);

        // Alpha is 0.6 times the pulse factor, so the glow brightens as it grows.
        RenderSystem.setShaderColor(stateColor[0], stateColor[1], stateColor[2], 0.6F * pulseEffect);

        poseStack.m_85836_();
        float glowScale = pulseEffect;
        poseStack.m_85841_(glowScale, glowScale, glowScale);

        // Draws the model once more under the current tint and scale, with yaw 0. It calls
        // ShulkerRenderer's m_7392_ directly, because this class's m_7392_ re-enters render and
        // would recurse.
        super.m_7392_(entity, 0.0F, currentPartialTicks, poseStack, buffer, packedLight);

        poseStack.m_85849_();
        RenderSystem.disableBlend();
        // Returns the shader colour to white so the tint does not leak into later draws.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    /**
     * 渲染传送能量波效果
     */
    private void renderTeleportEnergyWave(ApocalypseShulkerEntity entity, PoseStack poseStack,
                                          MultiBufferSource buffer, int packedLight) {
        long worldTime = entity.m_9236_().m_46467_();
        // 20-tick cycle; each of the eight rings runs the same cycle shifted back by 0.08 per
        // index and wrapped into 0..1.
        float timeProgress = (worldTime % 20) / 20.0F;

        // 渲染多个能量波纹
        for (int i = 0; i < 8; i++) {
            float waveTime = timeProgress - (i * 0.08F);
            if (waveTime < 0) waveTime += 1.0F;

            // As waveTime goes 0..1, the radius grows from 0.84 to 9.24 and alpha falls as the
            // square of what remains. At time 5 the progress is 0.25: ring 0 has waveTime 0.25,
            // radius 2.8 × 1.05 = 2.94 and alpha 0.8 × 0.75² = 0.45. Ring 4 wraps from -0.07 to
            // 0.93, giving alpha about 0.004.
            float waveRadius = 2.8F * (0.3F + waveTime * 3.0F);
            float waveAlpha = 0.8F * (1.0F - waveTime) * (1.0F - waveTime);

            // Alpha above 0.05 needs (1 - waveTime)² above 0.0625, meaning waveTime below 0.75, so
            // the wide, faded rings are skipped.
            if (waveAlpha > 0.05F) {
                renderEnergyWaveRing(poseStack, buffer, waveRadius, waveAlpha, TELEPORTING_STATE_COLOR);
            }
        }
    }

    /**
     * 渲染能量波环
     */
    private void renderEnergyWaveRing(PoseStack poseStack, MultiBufferSource buffer,
                                      float radius, float alpha, float[] color) {
        VertexConsumer waveConsumer = buffer.m_6299_(RenderType.m_110502_());
        int segments = 16;

        for (int i = 0; i < segments; i++) {
            // Sixteen equal steps of 2π/16; the last segment ends at 2π, closing the ring on its
            // first point.
            float angle1 = (float) (2 * Math.PI * i / segments);
            float angle2 = (float) (2 * Math.PI * (i + 1) / segments);

            // Each segment emits four vertices placed with the pose's current matrix: bottom
            // corners at y 0 with full alpha, then top corners at y 0.2 in reverse order with
            // alpha × 0.9. Together they form a band 0.2 tall between the two angles.
            float x1 = radius * (float) Math.cos(angle1);
            float z1 = radius * (float) Math.sin(angle1);
            float x2 = radius * (float) Math.cos(angle2);
            float z2 = radius * (float) Math.sin(angle2);

            // 绘制环形波纹
            waveConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x1, 0.0F, z1)
                    .m_85950_(color[0], color[1], color[2], alpha)
                    .m_5752_();
            waveConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x2, 0.0F, z2)
                    .m_85950_(color[0], color[1], color[2], alpha)
                    .m_5752_();
            waveConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x2, 0.2F, z2)
                    .m_85950_(color[0], color[1], color[2], alpha * 0.9F)
                    .m_5752_();
            waveConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x1, 0.2F, z1)
                    .m_85950_(color[0], color[1], color[2], alpha * 0.9F)
                    .m_5752_();
        }
    }

    /**
     * 渲染防御状态光环
     */
    private void renderDefensiveAura(ApocalypseShulkerEntity entity, PoseStack poseStack,
                                     MultiBufferSource buffer, int packedLight) {
        long worldTime = entity.m_9236_().m_46467_();
        // 40-tick cycle. Alpha uses argument progress × 8π and scale uses progress × 6π, so the
        // two oscillate at different rates; e.g. time 10 gives progress 0.25 and arguments 2π and
        // 1.5π.
        float timeProgress = (worldTime % 40) / 40.0F;

        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        float[] defensiveColor = DEFENSIVE_STATE_COLOR;
        float auraAlpha = 0.4F + 0.2F * Mth.m_14031_(timeProgress * (float) Math.PI * 8.0F);

        // The colour is always DEFENSIVE_STATE_COLOR; only alpha varies.
        RenderSystem.setShaderColor(defensiveColor[0], defensiveColor[1], defensiveColor[2], auraAlpha);

        poseStack.m_85836_();

        // 防御光环随时间缩放
        float auraScale = 1.0F + 0.1F * Mth.m_14031_(timeProgress * (float) Math.PI * 6.0F);
        poseStack.m_85841_(auraScale, auraScale, auraScale);

        // Same direct super.m_7392_ pass as the glow, here under the aura scale.
        super.m_7392_(entity, 0.0F, currentPartialTicks, poseStack, buffer, packedLight);

        poseStack.m_85849_();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }



    /**
     * 添加末世Shulker的特殊渲染效果
     */
    @Override
    public void m_7523_(Shulker shulker, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        // The tint is set after ShulkerRenderer's own work and stays on the shader colour until
        // something resets it, such as the white reset at the end of render.
        super.m_7523_(shulker, poseStack, ageInTicks, rotationYaw, partialTicks);

        // Other shulkers passed to this renderer get no tint.
        if (shulker instanceof ApocalypseShulkerEntity) {
            ApocalypseShulkerEntity apocalypseShulker = (ApocalypseShulkerEntity) shulker;

            float[] stateColor = calculateApocalypseShulkerStateColor(apocalypseShulker);

            // 设置动态光效参数
            RenderSystem.setShaderColor(stateColor[0], stateColor[1], stateColor[2], 0.8F);
        }
    }

    /**
     * 重写render方法，添加末世特色效果
     */
    public void render(Shulker shulker, float entityYaw, float partialTicks, PoseStack poseStack,
                       MultiBufferSource buffer, int packedLight) {
        // Must be stored before any extra pass, since those passes read currentPartialTicks.
        currentPartialTicks = partialTicks;

        // 使用安全的类型检查和转换
        if (shulker instanceof ApocalypseShulkerEntity) {
            ApocalypseShulkerEntity apocalypseShulker = (ApocalypseShulkerEntity) shulker;

            // 计算脉冲效果
            calculateApocalypseShulkerPulseEffect(apocalypseShulker);

            // 渲染增强光效
            renderApocalypseShulkerEnhancedGlow(apocalypseShulker, poseStack, buffer, packedLight);

            // Order: additive glow copy, teleport rings, defensive aura copy, then the normal
            // model below.
            renderTeleportEnergyWave(apocalypseShulker, poseStack, buffer, packedLight);
            renderDefensiveAura(apocalypseShulker, poseStack, buffer, packedLight);
        }

        // 调用父类渲染（确保基础渲染正常）
        super.m_7392_(shulker, entityYaw, partialTicks, poseStack, buffer, packedLight);
        // Clears any tint left by the extra passes or m_7523_ before the next draw.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }




    @Override
    public void m_7392_(Shulker mob, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Delegates to render, which reaches base drawing only through super.m_7392_, so this does
        // not loop.
        this.render(mob, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

}
