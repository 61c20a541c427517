/*
 * Draws the splitter entity with the slime model and a fixed texture, adding state-dependent
 * effects driven by world time. Each frame, m_7392_ records partial ticks and, on spawn ticks,
 * computes particle positions and configs. It then draws an additive glow copy when splitting or
 * merging, a further tinted copy when splitting, and finally the normal model before resetting the
 * colour to white. calculateSplitterStateColor and calculateSplitterPulseEffect feed colour and
 * pulse to those passes. m_7523_ tints by state, and m_7546_ scales by size and splitting.
 * getModelLocation and getShadowScale map size to a model location and a shadow radius.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.particle.BasePhotonEffectParticle;
import com.privitro.apocalypse_ends.entities.ApocalypseSplitterEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ApocalypseSplitterRenderer extends MobRenderer<ApocalypseSplitterEntity, SlimeModel<ApocalypseSplitterEntity>> {

    private static final ResourceLocation TEXTURE =
            new ResourceLocation("apocalypse_ends", "textures/entity/apocalypse_splitter.png");

    /**
     * One of three locations returned by getModelLocation according to size.
     */
    public static final ResourceLocation MODEL_SMALL =
            new ResourceLocation("apocalypse_ends", "apocalypse_splitter");
    public static final ResourceLocation MODEL_MEDIUM =
            new ResourceLocation("apocalypse_ends", "apocalypse_splitter_medium");
    public static final ResourceLocation MODEL_LARGE =
            new ResourceLocation("apocalypse_ends", "apocalypse_splitter_large");

    // ==================== 强化视觉效果变量 ====================
    private static final float SPLITTER_PULSE_STRENGTH = 0.15F;
    /**
     * Multiplies the pulse phase in calculateSplitterPulseEffect, so its argument spans 0..8π over
     * one 45-tick cycle.
     */
    private static final float SPLITTER_PULSE_FREQUENCY = 4.0F;
    /**
     * Default interval in ticks between particle batches; splitting and merging replace it with 2
     * and 4.
     */
    private static final int PARTICLE_SPAWN_RATE = 8;
    /**
     * Minimum horizontal distance of particle positions from the entity; a random 0..1 is added on
     * top.
     */
    private static final float SPLITTER_AURA_RADIUS = 2.0F;
    /**
     * Glow alpha while splitting; merging uses NORMAL_GLOW_ALPHA, and both are multiplied by the
     * pulse factor.
     */
    private static final float ACTIVE_GLOW_ALPHA = 0.6F;
    private static final float NORMAL_GLOW_ALPHA = 0.3F;

    // 状态颜色定义
    private static final float[] NORMAL_STATE_COLOR = {0.4F, 0.8F, 0.6F}; // 自然绿
    /**
     * Base colours by state. calculateSplitterStateColor checks splitting first, then merging,
     * then m_5912_, and falls back to NORMAL_STATE_COLOR.
     */
    private static final float[] SPLITTING_STATE_COLOR = {0.9F, 0.7F, 0.2F}; // 分裂黄
    private static final float[] MERGING_STATE_COLOR = {0.6F, 0.4F, 0.8F}; // 融合紫
    private static final float[] AGGRESSIVE_STATE_COLOR = {0.9F, 0.3F, 0.3F}; // 狂暴红

    /**
     * Partial ticks of the current frame, stored by m_7392_ so the extra passes can reuse it.
     */
    private float currentPartialTicks;

    public ApocalypseSplitterRenderer(EntityRendererProvider.Context context) {
        // Slime model built from ModelLayers.f_171241_. The 0.25F handed to MobRenderer equals the
        // base value in getShadowScale.
        super(context, new SlimeModel<>(context.m_174023_(ModelLayers.f_171241_)), 0.25F);
    }

    @Override
    public ResourceLocation m_5478_(ApocalypseSplitterEntity entity) {
        return TEXTURE;
    }

    public static ResourceLocation getModelLocation(int size) {
        // Size 4 and above gives large, 2 or 3 gives medium, and anything below 2, including 0 and
        // negatives, gives small; e.g. size 3 returns MODEL_MEDIUM.
        if (size >= 4) {
            return MODEL_LARGE;
        } else if (size >= 2) {
            return MODEL_MEDIUM;
        } else {
            return MODEL_SMALL;
        }
    }

    /**
     * 计算末世裂变体状态颜色渐变
     */
    private float[] calculateSplitterStateColor(ApocalypseSplitterEntity entity) {
        long worldTime = entity.m_9236_().m_46467_();
        // 60-tick cycle feeding the brightness factor below.
        float timeProgress = (worldTime % 60) / 60.0F;

        float[] baseColor;

        // 根据不同状态选择颜色
        if (entity.isSplitting()) {
            baseColor = SPLITTING_STATE_COLOR;
        } else if (entity.isMerging()) {
            baseColor = MERGING_STATE_COLOR;
        } else if (entity.m_5912_()) {
            baseColor = AGGRESSIVE_STATE_COLOR;
        } else {
            baseColor = NORMAL_STATE_COLOR;
        }

        // 添加颜色脉冲效果
        float pulseEffect = 0.8F + 0.2F * Mth.m_14031_(timeProgress * (float) Math.PI * 2.0F);

        // Each channel is capped at 1.0, so a factor above 1 cannot push a colour past full: if
        // the factor were 1.15, 0.9 × 1.15 = 1.035 would become 1.0. A new array is returned on
        // each call.
        return new float[]{
                Math.min(1.0F, baseColor[0] * pulseEffect),
                Math.min(1.0F, baseColor[1] * pulseEffect),
                Math.min(1.0F, baseColor[2] * pulseEffect)
        };
    }

    /**
     * 计算末世裂变体脉冲效果
     */
    private float calculateSplitterPulseEffect(ApocalypseSplitterEntity entity) {
        long worldTime = entity.m_9236_().m_46467_();
        // 45-tick cycle; e.g. time 90 gives 0 and an argument of 0, so the pulse starts from
        // m_14031_(0).
        float timeProgress = (worldTime % 45) / 45.0F;

        // 快速脉冲效果
        float basePulse = Mth.m_14031_(timeProgress * SPLITTER_PULSE_FREQUENCY * (float) Math.PI * 2.0F);

        // 根据状态调整脉冲强度
        float stateMultiplier = 1.0F;
        // The multiplier widens the 0.15 swing to 0.24 when splitting, 0.21 when merging and 0.18
        // when m_5912_ holds; it stays 0.15 otherwise.
        if (entity.isSplitting()) {
            stateMultiplier = 1.6F; // 分裂时脉冲最强
        } else if (entity.isMerging()) {
            stateMultiplier = 1.4F; // 融合时脉冲较强
        } else if (entity.m_5912_()) {
            stateMultiplier = 1.2F; // 狂暴时脉冲较强
        }

        // The result is used as both alpha multiplier and scale in renderSplitterEnhancedGlow.
        return 1.0F + SPLITTER_PULSE_STRENGTH * basePulse * stateMultiplier;
    }

    /**
     * 渲染裂变体光子粒子效果
     */
    private void renderSplitterPhotonParticles(ApocalypseSplitterEntity entity, PoseStack poseStack,
                                               MultiBufferSource buffer, int packedLight) {
        // 根据状态调整生成率
        int adjustedSpawnRate = PARTICLE_SPAWN_RATE;
        int particleCount = 5;

        // Splitting gives 12 particles every 2 ticks and merging 8 every 4. Every other state,
        // m_5912_ included, keeps 5 every 8.
        if (entity.isSplitting()) {
            adjustedSpawnRate = 2; // 分裂时高频生成
            particleCount = 12;
        } else if (entity.isMerging()) {
            adjustedSpawnRate = 4; // 融合时中频生成
            particleCount = 8;
        }

        // None of the intervals is zero, so the modulo never divides by zero. Time 16 passes for
        // all three intervals; time 6 passes only for splitting.
        if (entity.m_9236_().m_46467_() % adjustedSpawnRate == 0) {
            // The cast requires the entity's level to be a ClientLevel, otherwise it throws
            // ClassCastException.
            ClientLevel level = (ClientLevel) entity.m_9236_();
            ParticleEngine particleEngine = Minecraft.m_91087_().f_91061_;

            float[] stateColor = calculateSplitterStateColor(entity);

            // 创建环绕裂变体的光子粒子
            for (int i = 0; i < particleCount; i++) {
                // Each position is random around the entity: angle 0..2π, height offset from -0.5
                // up to 1.5, horizontal radius from 2.0 up to 3.0.
                float angle = (float) (Math.random() * Math.PI * 2);
                float height = (float) (Math.random() * 2 - 0.5); // 分布在实体周围
                float radius = SPLITTER_AURA_RADIUS + (float) Math.random() * 1.0F; // 使用AURA_RADIUS

                double x = entity.m_20185_() + Math.cos(angle) * radius;
                double y = entity.m_20186_() + height;
                double z = entity.m_20189_() + Math.sin(angle) * radius;

                BasePhotonEffectParticle.ParticleConfig config =
                        BasePhotonEffectParticle.ParticleConfig.createPhotonParticle();
                // Lifetime ranges over 30 to 49, since the int cast truncates a value below 20.
                config.lifetime = 30 + (int)(Math.random() * 20);
                // startColor is the same array as stateColor, and endColor is a half-brightness
                // copy of it.
                config.startColor = stateColor;
                config.endColor = new float[]{
                        stateColor[0] * 0.5f,
                        stateColor[1] * 0.5f,
                        stateColor[2] * 0.5f
                };
                // Splitting particles start more opaque, 0.8 against 0.6.
                config.baseAlpha = entity.isSplitting() ? 0.8f : 0.6f; // 根据状态设置透明度
                config.startSize = 0.15f;
                config.endSize = 0.08f;
                config.pulseEffect = true;
                config.pulseFrequency = 3.0f;


            }
        }
    }

    /**
     * 渲染裂变体增强光效
     */
    private void renderSplitterEnhancedGlow(ApocalypseSplitterEntity entity, PoseStack poseStack,
                                            MultiBufferSource buffer, int packedLight) {
        // 只在特定状态下渲染增强光效
        if (entity.isSplitting() || entity.isMerging()) {
            // 启用混合模式
            RenderSystem.enableBlend();
            // Additive blending: the copy brightens what is beneath instead of covering it.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

            float[] stateColor = calculateSplitterStateColor(entity);
            float pulseEffect = calculateSplitterPulseEffect(entity);

            // 使用 ACTIVE_GLOW_ALPHA 和 NORMAL_GLOW_ALPHA
            float glowAlpha = entity.isSplitting() ? ACTIVE_GLOW_ALPHA : NORMAL_GLOW_ALPHA;
            RenderSystem.setShaderColor(stateColor[0], stateColor[1], stateColor[2], glowAlpha * pulseEffect);

            // 保存矩阵状态
            poseStack.m_85836_();

            // 应用光效缩放
            float glowScale = pulseEffect;
            // Uniform scale by the pulse factor, undone by m_85849_. The following super.m_7392_
            // goes to MobRenderer directly, not to this class's override, so it cannot recurse.
            poseStack.m_85841_(glowScale, glowScale, glowScale);

            // 渲染光效
            super.m_7392_(entity, 0.0F, currentPartialTicks, poseStack, buffer, packedLight);

            // 恢复矩阵状态
            poseStack.m_85849_();
            RenderSystem.disableBlend();
            // White reset so the glow tint does not reach later draws.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * 渲染分裂效果
     */
    private void renderSplitEffect(ApocalypseSplitterEntity entity, PoseStack poseStack,
                                   MultiBufferSource buffer, int packedLight) {
        // Only splitting entities get this second tinted copy.
        if (entity.isSplitting()) {
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

            // 分裂时的特殊颜色
            float[] splitColor = SPLITTING_STATE_COLOR;
            long worldTime = entity.m_9236_().m_46467_();
            // 20-tick cycle. Alpha uses argument progress × 8π and scale uses progress × 6π; e.g.
            // time 25 gives progress 0.25 and arguments 2π and 1.5π.
            float timeProgress = (worldTime % 20) / 20.0F;
            float splitAlpha = 0.4F + 0.3F * Mth.m_14031_(timeProgress * (float) Math.PI * 8.0F);

            RenderSystem.setShaderColor(splitColor[0], splitColor[1], splitColor[2], splitAlpha);

            poseStack.m_85836_();

            // 分裂时的扩张效果
            float splitScale = 1.0F + 0.1F * Mth.m_14031_(timeProgress * (float) Math.PI * 6.0F);
            poseStack.m_85841_(splitScale, splitScale, splitScale);

            // A splitting entity is thus drawn three times per frame: glow copy, split copy, then
            // the base model.
            super.m_7392_(entity, 0.0F, currentPartialTicks, poseStack, buffer, packedLight);

            poseStack.m_85849_();
            RenderSystem.disableBlend();
            // Restores white so the next pass starts untinted.
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    // ==================== 重写关键渲染方法 ====================

    @Override
    public void m_7392_(ApocalypseSplitterEntity entity, float entityYaw, float partialTicks, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) {
        // Stored first because the glow and split passes read currentPartialTicks; the extra
        // passes run before the base draw, which is followed by a white reset.
        currentPartialTicks = partialTicks;

        // 计算脉冲效果
        calculateSplitterPulseEffect(entity);

        // 渲染光子粒子效果
        renderSplitterPhotonParticles(entity, poseStack, buffer, packedLight);

        // 渲染增强光效
        renderSplitterEnhancedGlow(entity, poseStack, buffer, packedLight);

        // 根据状态渲染不同效果
        renderSplitEffect(entity, poseStack, buffer, packedLight);

        // 调用父类渲染
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        // Clears any tint left by the passes or by m_7523_.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
    }

    @Override
    public void m_7523_(ApocalypseSplitterEntity entity, PoseStack poseStack, float ageInTicks,
                           float rotationYaw, float partialTicks) {

        // The tint is applied after MobRenderer's own work, so it is the shader colour left in
        // place.
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);

        // 根据状态设置不同的着色
        float[] stateColor = calculateSplitterStateColor(entity);

        // Alpha 0.9 when splitting, 0.7 when merging and 0.8 when m_5912_ holds. Every other state
        // resets to white, so an earlier tint is not reused.
        if (entity.isSplitting()) {
            RenderSystem.setShaderColor(stateColor[0], stateColor[1], stateColor[2], 0.9F);
        } else if (entity.isMerging()) {
            RenderSystem.setShaderColor(stateColor[0], stateColor[1], stateColor[2], 0.7F);
        } else if (entity.m_5912_()) {
            RenderSystem.setShaderColor(stateColor[0], stateColor[1], stateColor[2], 0.8F);
        } else {
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    @Override
    public void m_7546_(ApocalypseSplitterEntity entity, PoseStack poseStack, float partialTickTime) {
        // Extra scaling multiplies on top of whatever MobRenderer's m_7546_ applied.
        super.m_7546_(entity, poseStack, partialTickTime);

        // 根据实体大小调整缩放
        int size = entity.m_33632_();
        float sizeScale = 1.0F;
        if (size >= 4) {
            sizeScale = 1.5F; // 大型实体
        } else if (size >= 2) {
            sizeScale = 1.2F; // 中型实体
        }

        // 根据状态调整缩放
        if (entity.isSplitting()) {
            // 分裂时轻微扩张
            calculateSplitterStateColor(entity);
            long worldTime = entity.m_9236_().m_46467_();
            // 30-tick cycle with argument progress × 10π. For example, size 4 at time 33 has
            // progress 0.1 and argument π, and the scale is 1.5 × splitScale.
            float timeProgress = (worldTime % 30) / 30.0F;
            float splitScale = 1.0F + 0.15F * Mth.m_14031_(timeProgress * (float) Math.PI * 10.0F);
            poseStack.m_85841_(sizeScale * splitScale, sizeScale * splitScale, sizeScale * splitScale);
        } else {
            // Outside splitting, only the size scale applies.
            poseStack.m_85841_(sizeScale, sizeScale, sizeScale);
        }
    }

    /**
     * Shadow radius is 0.25 × 1.5 = 0.375 for size 4 and above, and 0.25 for every smaller size,
     * since the medium branch keeps the multiplier at 1.0.
     */
    public float getShadowScale(ApocalypseSplitterEntity entity) {
        int size = entity.m_33632_();
        float baseShadow = 0.25F;

        // 根据实体大小调整阴影大小
        float sizeMultiplier = 1.0F;
        if (size >= 4) {
            sizeMultiplier = 1.5F;
        } else if (size >= 2) {
            sizeMultiplier = 1.0F;
        }

        return baseShadow * sizeMultiplier;
    }
}
