/*
 * Draws a pulsing, colour-cycling orb for a HolyLightOrbEntity from stacked translucent geometry.
 * m_7392_ first checks f_19797_: below 14 it only works out a pre-generation colour and particle
 * configs, otherwise it derives one pulse factor and one RGB gradient from m_46467_ and hands both
 * to every layer. The particle aura, two wave rings and a flat additive aura square are emitted
 * first; rotation and scale are then set before the 32 × 64 sphere and the additive core square.
 * All timing comes from m_46467_ taken modulo fixed periods, and the class keeps no per-instance
 * state between frames.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.particle.BasePhotonEffectParticle;
import com.privitro.apocalypse_ends.entities.HolyLightOrbEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class HolyLightOrbRenderer extends EntityRenderer<HolyLightOrbEntity> {
    /**
     * Single texture used by every RenderType in this class and returned by m_5478_, so all layers
     * sample the same image.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/holy_light_orb.png");
    /**
     * Sphere radius before the pulse factor, and the ring radius around which aura particle
     * positions are placed.
     */
    private static final float ORB_BASE_SIZE = 1.0F;
    /**
     * The returned pulse factor moves away from 1 by this times combinedPulse, e.g. 0.18 × 0.5
     * gives 1.09.
     */
    private static final float ORB_PULSE_STRENGTH = 0.18F;
    /**
     * Multiplies the 45-value cycle phase, so the base term runs through 2.2 periods per cycle and
     * the variation term, at 1.3 times this, through 2.86.
     */
    private static final float ORB_PULSE_FREQUENCY = 2.2F;
    /**
     * Used as a modulus on m_46467_: aura particle configs are only built when the time is a
     * multiple of 2.
     */
    private static final int PARTICLE_SPAWN_RATE = 2;
    /**
     * Added once per f_19797_ step; the second axis gets 0.7 of the result.
     */
    private static final float ORB_ROTATION_SPEED = 0.12F;
    private static final float ENERGY_WAVE_STRENGTH = 0.05F;
    /**
     * Over one 35-value wave cycle the m_14031_ argument sweeps 0.6 of 2π.
     */
    private static final float ENERGY_WAVE_FREQUENCY = 0.6F;
    /**
     * Rings use 0.8 and 1.0 of this, i.e. 1.2 and 1.5 before the wave term.
     */
    private static final float AURA_RADIUS = 1.5F;
    /**
     * RGB triples in 0..1; PRIMARY and SECONDARY are blended by calculateColorGradient.
     */
    private static final float[] PRIMARY_COLOR = {1.0f, 0.95f, 0.85f};
    private static final float[] SECONDARY_COLOR = {0.95f, 0.85f, 0.6f};
    private static final float[] ACCENT_COLOR = {1.0f, 0.9f, 0.7f};

    public HolyLightOrbRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    /**
     * Every value is recomputed each call from f_19797_ and m_46467_, and the same pulseEffect and
     * colorGradient go to every layer so they stay in step.
     */
    @Override
    public void m_7392_(HolyLightOrbEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // f_19797_ values 0 to 13 take the early return, so no orb geometry is emitted and
        // super.m_7392_ is not called then.
        if (entity.f_19797_ < 14) {
            renderPreGenerationEffect(entity, poseStack, buffer, packedLight);
            return; // 前14个tick内不渲染实体本身
        }
        poseStack.m_85836_();

        // 计算动态脉动效果
        float pulseEffect = calculatePulseEffect(entity);
        // The gradient takes the pulse as input, so the pulse must be computed first.
        float[] colorGradient = calculateColorGradient(entity, pulseEffect);

        // 等离子粒子光环
        renderPhotonParticleAura(entity, poseStack, buffer, packedLight, colorGradient);

        // 渲染能量波动效果
        renderEnergyWaveEffect(entity, poseStack, buffer, packedLight, colorGradient);

        // 渲染圣光光环效果（额外层）
        renderHolyLightAura(entity, poseStack, buffer, packedLight, colorGradient, pulseEffect);

        // 应用旋转
        float rotation = (entity.f_19797_ * ORB_ROTATION_SPEED);
        // rotation is f_19797_ × 0.12, e.g. 100 gives 12.0 and 8.4 for the second axis; these and
        // the scale below are applied only after the three aura layers, so they reach only the
        // sphere and core.
        poseStack.m_252781_(Axis.f_252436_.m_252961_(rotation));
        poseStack.m_252781_(Axis.f_252529_.m_252961_(rotation * 0.7f));

        // 应用脉动效果
        float scale = ORB_BASE_SIZE * pulseEffect;
        // With ORB_BASE_SIZE 1 the scale equals pulseEffect.
        poseStack.m_85841_(scale, scale, scale);

        // 渲染主圣光球体
        renderSphere(poseStack, buffer, packedLight, 1.0f, colorGradient, pulseEffect);

        // 渲染核心光芒
        renderHolyLightCore(poseStack, buffer, packedLight, colorGradient, pulseEffect);

        poseStack.m_85849_();
        // The parent receives the original arguments unchanged, after all orb geometry is emitted.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    /**
     * 渲染预生成阶段的特效
     */
    private void renderPreGenerationEffect(HolyLightOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // The colour phase repeats every 20 values of m_46467_; e.g. time 25 gives preGenCycle
        // 0.25.
        long time = entity.m_9236_().m_46467_();
        float preGenCycle = (time % 20) / 20.0f;

        // 随时间变化的预生成颜色
        float[] preColor = {
            0.3f + 0.2f * Mth.m_14031_(preGenCycle * (float) Math.PI * 2),   // R
            0.4f + 0.1f * Mth.m_14031_(preGenCycle * (float) Math.PI * 2 + 0.7853982f), // G
            0.8f + 0.2f * Mth.m_14031_(preGenCycle * (float) Math.PI * 2 + 1.5707964f)  // B
        };

        renderPreGenerationParticles(entity, poseStack, buffer, packedLight, preColor);
    }

    /**
     * 为预生成阶段配置等离子粒子参数
     */
    private void renderPreGenerationParticles(HolyLightOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float[] preColor) {
        long relativeTime = entity.m_9236_().m_46467_(); // 使用游戏时间来保持粒子效果的独立性
        
        // 每4个游戏刻配置一组新的粒子
        if (relativeTime % 4 == 0) { 
            // Reached only on m_46467_ values divisible by 4, and builds three configs each time.
            for (int i = 0; i < 3; i++) { // 每次3个粒子
                float angle = (float) (Math.random() * Math.PI * 2);
                float distance = (float) Math.random() * 0.8f; // 粒子距离中心的随机距离
                
                // 计算粒子的初始位置
                double x = entity.m_20185_() + Math.cos(angle) * distance;
                double y = entity.m_20186_() + (float) (Math.random() * 1.2f - 0.6f); // 随机高度
                double z = entity.m_20189_() + Math.sin(angle) * distance;
                
                BasePhotonEffectParticle.ParticleConfig config = BasePhotonEffectParticle.ParticleConfig.createPhotonParticle();
                // The cast truncates random × 15 to 0..14, so lifetime falls in 20..34.
                config.lifetime = 20 + (int) (Math.random() * 15);
                config.startColor = preColor;
                // A new array, so the half-brightness end colour does not share storage with
                // preColor, which startColor holds directly.
                config.endColor = new float[] {preColor[0] * 0.5f, preColor[1] * 0.5f, preColor[2] * 0.5f}; // 逐渐变暗
                config.baseAlpha = 0.4f; // 初始透明度较低，模拟从黑暗中显现
                config.startSize = 0.08f;
                config.endSize = 0.03f;
                config.pulseEffect = false; // 不使用脉冲效果
            }
        }
    }

    /**
     * 计算脉动效果值
     */
    private float calculatePulseEffect(HolyLightOrbEntity entity) {
        long time = entity.m_9236_().m_46467_();
        // pulseCycle runs from 0 to 44/45 over 45 consecutive time values, then wraps to 0.
        float pulseCycle = (time % 45) / 45.0f; // 45 tick周期
        float basePulse = Mth.m_14031_(pulseCycle * ORB_PULSE_FREQUENCY * (float) Math.PI * 2);
        float variationPulse = Mth.m_14031_(pulseCycle * ORB_PULSE_FREQUENCY * 1.3f * (float) Math.PI * 2 + 0.5235988f);
        // Dividing by 1.6, the sum of the weights 1 and 0.6, keeps the mix no larger in magnitude
        // than the bigger of the two terms.
        float combinedPulse = (basePulse + variationPulse * 0.6f) / 1.6f; // 组合脉动

        // The result is centred on 1; combinedPulse −1 would give 0.82 and 1 would give 1.18.
        return 1.0f + ORB_PULSE_STRENGTH * combinedPulse;
    }

    /**
     * 计算颜色渐变
     */
    private float[] calculateColorGradient(HolyLightOrbEntity entity, float pulseEffect) {
        long time = entity.m_9236_().m_46467_();
        // The colour phase repeats every 60 time values.
        float colorTime = (time % 60) / 60.0f; // 60 tick颜色周期

        // 在主要颜色和次要颜色之间过渡
        float transitionFactor = 0.7f + 0.3f * Mth.m_14031_(colorTime * (float) Math.PI * 2);
        float accentFactor = 0.3f + 0.2f * Mth.m_14031_(colorTime * (float) Math.PI * 2 + 1.0471976f);

        // Worked example with both m_14031_ calls returning 0: factors 0.7 and 0.3 give r 0.985, g
        // 0.92 and b 0.775.
        float r = PRIMARY_COLOR[0] * transitionFactor + SECONDARY_COLOR[0] * accentFactor;
        float g = PRIMARY_COLOR[1] * transitionFactor + SECONDARY_COLOR[1] * accentFactor;
        float b = PRIMARY_COLOR[2] * transitionFactor + SECONDARY_COLOR[2] * accentFactor;

        // 考虑脉动效果调整颜色
        float pulseAdjust = 1.0f + (pulseEffect - 1.0f) * 0.6f;

        // Each channel is capped at 1, so the example's r ends as 1.0.
        return new float[] {
            Math.min(1.0f, r * pulseAdjust),
            Math.min(1.0f, g * pulseAdjust),
            Math.min(1.0f, b * pulseAdjust)
        };
    }

    /**
     * 为等离子粒子光环配置粒子参数
     */
    private void renderPhotonParticleAura(HolyLightOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float[] colorGradient) {
        if (entity.m_9236_().m_46467_() % PARTICLE_SPAWN_RATE == 0) { // 每2游戏刻一批粒子
            // The cast requires the entity's level to be a ClientLevel; any other level type
            // throws ClassCastException here.
            ClientLevel clientLevel = (ClientLevel) entity.m_9236_();
            ParticleEngine particleEngine = Minecraft.m_91087_().f_91061_;

            for (int i = 0; i < 3; i++) { // 每次3个粒子
                // 在实体周围环形分布
                float angle = (float) (Math.random() * Math.PI * 2);
                // heightOffset lies in [−1, 1) and distance in [1.0, 1.4), which places samples in
                // a band just outside the unpulsed sphere radius.
                float heightOffset = (float) (Math.random() * 2 - 1) * ORB_BASE_SIZE;
                float distance = ORB_BASE_SIZE + (float) Math.random() * 0.4f; // ORB_BASE_SIZE附近分布

                double x = entity.m_20185_() + Math.cos(angle) * distance;
                double y = entity.m_20186_() + heightOffset;
                double z = entity.m_20189_() + Math.sin(angle) * distance;

                BasePhotonEffectParticle.ParticleConfig config = BasePhotonEffectParticle.ParticleConfig.createPhotonParticle();
                // Truncation by the cast makes the actual range 35 to 59.
                config.lifetime = 35 + (int) (Math.random() * 25); // 35-60个tick的随机持续时间
                config.startColor = colorGradient;
                // The end colour is 60% of the gradient as it stood when this config was built.
                config.endColor = new float[] {colorGradient[0] * 0.6f, colorGradient[1] * 0.6f, colorGradient[2] * 0.6f};
                config.baseAlpha = 0.7f; // 0.7的基础透明度
                config.startSize = 0.12f;
                config.endSize = 0.06f;
                config.pulseEffect = true; // 启用脉冲效果
                config.pulseFrequency = 4.5f;
            }
        }
    }

    /**
     * 渲染能量波动效果
     */
    private void renderEnergyWaveEffect(HolyLightOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float[] colorGradient) {
        // 创建多个环形波动
        long time = entity.m_9236_().m_46467_();
        // waveTime cycles every 35 time values.
        float waveTime = (time % 35) / 35.0f; // 35 tick波浪周期

        // 渲染多个波动环
        int waveCount = 2;
        for (int i = 0; i < waveCount; i++) {
            float offset = i * 0.15f;
            // Ring 1 lags by 0.15 of a cycle, and negative progress wraps by adding 1; e.g.
            // waveTime 0.1 gives 0.95 for ring 1.
            float waveProgress = waveTime - offset;
            if (waveProgress < 0) waveProgress += 1.0f;

            // 根据波动进度调整环的大小和透明度
            float waveSize = AURA_RADIUS * (0.8f + i * 0.2f + ENERGY_WAVE_STRENGTH * Mth.m_14031_(waveProgress * ENERGY_WAVE_FREQUENCY * (float) Math.PI * 2));
            // The outer ring is fainter: 0.25 for ring 0 and 0.175 for ring 1.
            float waveAlpha = 0.25f * (1.0f - i * 0.3f);

            // 渲染波动环
            renderEnergyWaveRing(entity, poseStack, buffer, packedLight, colorGradient, waveSize, waveAlpha, i);
        }
    }

    /**
     * 渲染能量波动环
     */
    private void renderEnergyWaveRing(HolyLightOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float[] colorGradient, float radius, float alpha, int waveIndex) {
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));

        // 创建环形几何体
        int segments = 8;
        // Eight segments at 45° steps, each emitting four vertices.
        for (int i = 0; i < segments; i++) {
            float angle1 = (float) (i * Math.PI * 2 / segments);
            float angle2 = (float) ((i + 1) * Math.PI * 2 / segments);

            float x1 = radius * (float) Math.cos(angle1);
            float z1 = radius * (float) Math.sin(angle1);
            float x2 = radius * (float) Math.cos(angle2);
            float z2 = radius * (float) Math.sin(angle2);

            float y1 = 0.1f; // 稍微升高

            // The four positions combine the x and z of two adjacent circle points, (x1,z1),
            // (x2,z1), (x2,z2) and (x1,z2), all at height 0.1.
            vertexConsumer.m_252986_(matrix, x1, y1, z1)
                    .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                    .m_7421_(0, 0)
                    .m_86008_(0)
                    .m_85969_(packedLight)
                    .m_5601_(0, 1, 0)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix, x2, y1, z1)
                    .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                    .m_7421_(1, 0)
                    .m_86008_(0)
                    .m_85969_(packedLight)
                    .m_5601_(0, 1, 0)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix, x2, y1, z2)
                    .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                    .m_7421_(1, 1)
                    .m_86008_(0)
                    .m_85969_(packedLight)
                    .m_5601_(0, 1, 0)
                    .m_5752_();

            vertexConsumer.m_252986_(matrix, x1, y1, z2)
                    .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                    .m_7421_(0, 1)
                    .m_86008_(0)
                    .m_85969_(packedLight)
                    .m_5601_(0, 1, 0)
                    .m_5752_();
        }
    }

    /**
     * 渲染圣光光环效果
     */
    private void renderHolyLightAura(HolyLightOrbEntity entity, PoseStack poseStack, MultiBufferSource buffer, int packedLight, float[] colorGradient, float pulseEffect) {
        // 设置混合模式以产生发光效果
        RenderSystem.enableBlend();
        // SRC_ALPHA with ONE adds alpha-weighted colour onto what is already drawn, so overlapping
        // layers brighten rather than cover each other.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        poseStack.m_85836_();

        // 放大渲染以创建光环效果
        float auraScale = 1.2f * pulseEffect;
        // auraScale is 1.2 × pulseEffect on all three axes; e.g. pulse 1.1 gives 1.32.
        poseStack.m_85841_(auraScale, auraScale, auraScale);

        // 渲染光环层
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));

        // 渲染一个四边形表示光环
        float size = 0.5f;
        // Alpha follows the pulse without a cap: 0.4 × 1.1 = 0.44.
        float alpha = 0.4f * pulseEffect;
        // Boosted 1.5× and capped at 1, so any channel above 2/3 saturates; e.g. b 0.775 becomes
        // 1.0.
        float[] auraColor = {
            Math.min(1.0f, colorGradient[0] * 1.5f),
            Math.min(1.0f, colorGradient[1] * 1.5f),
            Math.min(1.0f, colorGradient[2] * 1.5f)
        };

        // A flat square of half-width 0.5 at height 0.05, one unit wide before auraScale.
        vertexConsumer.m_252986_(matrix, -size, 0.05f, -size)
                .m_85950_(auraColor[0], auraColor[1], auraColor[2], alpha)
                .m_7421_(0, 0)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0, 1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, size, 0.05f, -size)
                .m_85950_(auraColor[0], auraColor[1], auraColor[2], alpha)
                .m_7421_(1, 0)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0, 1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, size, 0.05f, size)
                .m_85950_(auraColor[0], auraColor[1], auraColor[2], alpha)
                .m_7421_(1, 1)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0, 1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, -size, 0.05f, size)
                .m_85950_(auraColor[0], auraColor[1], auraColor[2], alpha)
                .m_7421_(0, 1)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0, 1, 0)
                .m_5752_();

        poseStack.m_85849_();
        // Blending is switched off on exit whatever its state was on entry.
        RenderSystem.disableBlend();
    }

    /**
     * 渲染核心光芒
     */
    private void renderHolyLightCore(PoseStack poseStack, MultiBufferSource buffer, int packedLight, float[] colorGradient, float pulseEffect) {
        // 设置混合模式以产生发光效果
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        poseStack.m_85836_();

        // 缩小以形成较小的核心
        float coreRadius = ORB_BASE_SIZE * 0.5f * pulseEffect;
        poseStack.m_85841_(coreRadius, coreRadius, coreRadius);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));

        // 核心比常规颜色更明亮
        float[] coreColor = {
            Math.min(1.0f, colorGradient[0] * 1.8f),
            Math.min(1.0f, colorGradient[1] * 1.8f),
            Math.min(1.0f, colorGradient[2] * 1.8f)
        };

        // Pulse 1.0 gives 0.9; pulse 1.18 gives 1.062, capped to 1.0.
        float coreAlpha = Math.min(1.0f, 0.9f * pulseEffect);

        // 渲染核心四边形
        float size = 0.5f;
        // Square at height 0.03, below the aura square's 0.05.
        vertexConsumer.m_252986_(matrix, -size, 0.03f, -size)
                .m_85950_(coreColor[0], coreColor[1], coreColor[2], coreAlpha)
                .m_7421_(0, 0)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0, 1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, size, 0.03f, -size)
                .m_85950_(coreColor[0], coreColor[1], coreColor[2], coreAlpha)
                .m_7421_(1, 0)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0, 1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, size, 0.03f, size)
                .m_85950_(coreColor[0], coreColor[1], coreColor[2], coreAlpha)
                .m_7421_(1, 1)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0, 1, 0)
                .m_5752_();

        vertexConsumer.m_252986_(matrix, -size, 0.03f, size)
                .m_85950_(coreColor[0], coreColor[1], coreColor[2], coreAlpha)
                .m_7421_(0, 1)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0, 1, 0)
                .m_5752_();

        poseStack.m_85849_();
        RenderSystem.disableBlend();
    }

    /**
     * Tessellates a full sphere of radius ORB_BASE_SIZE into 32 × 64 = 2048 cells of four vertices
     * each, 8192 per call; m_7392_ passes alpha 1.0.
     */
    private void renderSphere(PoseStack poseStack, MultiBufferSource buffer, int packedLight, float alpha, float[] colorGradient, float pulseEffect) {
        VertexConsumer vertexConsumer = buffer.m_6299_(RenderType.m_110473_(TEXTURE));
        poseStack.m_85836_();
        Matrix4f matrix4f = poseStack.m_85850_().m_252922_();

        // 添加动态颜色效果
        float[] currentColor = colorGradient;

        // 渲染球体
        float radius = ORB_BASE_SIZE;
        int latitudeBands = 32;
        int longitudeBands = 64;

        for (int lat = 0; lat < latitudeBands; lat++) {
            // theta steps by π/32 from the +y pole (0) to the −y pole (π); phi steps by 2π/64
            // around the axis.
            float theta1 = (float) (lat * Math.PI / latitudeBands);
            float theta2 = (float) ((lat + 1) * Math.PI / latitudeBands);

            for (int lon = 0; lon < longitudeBands; lon++) {
                float phi1 = (float) (lon * 2 * Math.PI / longitudeBands);
                float phi2 = (float) ((lon + 1) * 2 * Math.PI / longitudeBands);

                // 计算四个角的坐标
                Vector3f v1 = sphericalToCartesian(radius, theta1, phi1);
                Vector3f v2 = sphericalToCartesian(radius, theta1, phi2);
                Vector3f v3 = sphericalToCartesian(radius, theta2, phi2);
                Vector3f v4 = sphericalToCartesian(radius, theta2, phi1);

                // 添加动态透明度效果
                float centerDistance1 = v1.length() / radius; // 从中心到表面的相对距离
                float centerDistance2 = v2.length() / radius;
                float centerDistance3 = v3.length() / radius;
                float centerDistance4 = v4.length() / radius;

                // 使用中心距离来实现透明度渐变（中心更不透明，边缘更透明）
                float alpha1 = (centerDistance1 > 0.8f ? 0.6f : 1.0f) * alpha; // 边缘部分透明度更低
                float alpha2 = (centerDistance2 > 0.8f ? 0.6f : 1.0f) * alpha;
                float alpha3 = (centerDistance3 > 0.8f ? 0.6f : 1.0f) * alpha;
                float alpha4 = (centerDistance4 > 0.8f ? 0.6f : 1.0f) * alpha;

                // 考虑脉动效果
                alpha1 *= pulseEffect;
                alpha2 *= pulseEffect;
                alpha3 *= pulseEffect;
                alpha4 *= pulseEffect;

                // Alpha is capped at 1 per vertex, and the colour is the same for every vertex.
                vertexConsumer.m_252986_(matrix4f, v1.x, v1.y, v1.z)
                        .m_85950_(currentColor[0], currentColor[1], currentColor[2], Math.min(1.0f, alpha1))
                        .m_7421_(0, 0)
                        .m_86008_(0)
                        .m_85969_(packedLight)
                        .m_5601_(0, 0, 0)
                        .m_5752_();

                vertexConsumer.m_252986_(matrix4f, v2.x, v2.y, v2.z)
                        .m_85950_(currentColor[0], currentColor[1], currentColor[2], Math.min(1.0f, alpha2))
                        .m_7421_(1, 0)
                        .m_86008_(0)
                        .m_85969_(packedLight)
                        .m_5601_(0, 0, 0)
                        .m_5752_();

                vertexConsumer.m_252986_(matrix4f, v3.x, v3.y, v3.z)
                        .m_85950_(currentColor[0], currentColor[1], currentColor[2], Math.min(1.0f, alpha3))
                        .m_7421_(1, 1)
                        .m_86008_(0)
                        .m_85969_(packedLight)
                        .m_5601_(0, 0, 0)
                        .m_5752_();

                vertexConsumer.m_252986_(matrix4f, v4.x, v4.y, v4.z)
                        .m_85950_(currentColor[0], currentColor[1], currentColor[2], Math.min(1.0f, alpha4))
                        .m_7421_(0, 1)
                        .m_86008_(0)
                        .m_85969_(packedLight)
                        .m_5601_(0, 0, 0)
                        .m_5752_();
            }
        }

        poseStack.m_85849_();
    }

    private Vector3f sphericalToCartesian(float radius, float theta, float phi) {
        float x = radius * (float) (Math.sin(theta) * Math.cos(phi));
        // theta is measured from +y, so theta 0 gives (0, r, 0), and theta π/2 with phi 0 gives
        // (r, 0, 0).
        float y = radius * (float) Math.cos(theta);
        float z = radius * (float) (Math.sin(theta) * Math.sin(phi));
        return new Vector3f(x, y, z);
    }

    /**
     * The same TEXTURE is returned for every entity.
     */
    @Override
    public ResourceLocation m_5478_(HolyLightOrbEntity entity) {
        return TEXTURE;
    }
}
