/*
 * Draws a phase-dependent glow around an OriginBeginningEndEntity: a translucent sphere whose
 * radius and alpha depend on getPhase(), an optional outer halo and inner core, stacked flat rings
 * from phase 3 up, and a short expanding shell every 200 ticks. m_6494_ first computes a pulse
 * factor from world time and feeds it into a colour triple, then hands both to the particle, ring
 * and shell helpers before it draws the main sphere. Sphere geometry is a flat vertex grid from
 * generateSphereVertices, which renderSphere indexes using the same segment count. Two clocks
 * drive timing: world time drives pulses, colours, rings and particles, and the entity field
 * f_19797_ drives the 200-tick transition window.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.OriginBeginningEndModel;
import com.privitro.apocalypse_ends.client.particle.BasePhotonEffectParticle;
import com.privitro.apocalypse_ends.entities.OriginBeginningEndEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class OriginBeginningEndSkillEffectRenderer extends RenderLayer<OriginBeginningEndEntity, OriginBeginningEndModel> {
    /**
     * Used for the ring and shell render types and returned by m_117347_; the main sphere and its
     * halo and core use a separate white texture instead.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends:textures/entity/skill_effect.png");
    /**
     * Grid resolution for the main sphere: generateSphereVertices yields (20+1)^2 = 441 vertices
     * and renderSphere emits 20*20 = 400 quads from them.
     */
    private static final int SPHERE_SEGMENTS = 20;
    /**
     * Base tick modulus for particle bursts, reduced by phase/3 in integer division and clamped to
     * at least 1: phases 0-2 give 3, phases 3-5 give 2, and phases 6-8 give 1.
     */
    private static final int PARTICLE_SPAWN_RATE = 3;

    // 阶段特效参数
    private static final float BASE_PULSE_STRENGTH = 0.25f; // 基础脉冲强度
    /**
     * Scales pulse frequency as 1 + phase * 0.15, so phase 4 runs the pulse terms 1.6 times as
     * fast as phase 0.
     */
    private static final float PHASE_MULTIPLIER = 0.15f; // 阶段乘数
    /**
     * Ring radius wobble, as a fraction of AURA_BASE_RADIUS: 0.1 * 2.5 moves each ring by up to
     * 0.25 blocks either way.
     */
    private static final float ENERGY_WAVE_STRENGTH = 0.1f; // 能量波强度
    /**
     * Number of wobble cycles per 40-tick ring period.
     */
    private static final float ENERGY_WAVE_FREQUENCY = 0.8f; // 能量波频率
    /**
     * Base for ring radii and the minimum horizontal distance of particles from the entity.
     */
    private static final float AURA_BASE_RADIUS = 2.5f;
    /**
     * The smallest ring radius is 2.5 * (0.7 - 0.1) = 1.5, which keeps the inner ratio positive at
     * (1.5 - 0.3) / 1.5 = 0.8.
     */
    private static final float ENERGY_RING_WIDTH = 0.3f; // 能量环环带宽度

    // 阶段转换特效参数
    private static final int PHASE_TRANSITION_DURATION = 20; // 阶段转换持续时间
    /**
     * Peak extra pulse strength inside the transition window, so the pulse multiplier ranges from
     * 1.0 up to 1.3.
     */
    private static final float TRANSITION_PULSE_INTENSITY = 0.3f; // 转换时脉冲强度

    public OriginBeginningEndSkillEffectRenderer(RenderLayerParent<OriginBeginningEndEntity, OriginBeginningEndModel> pRenderer) {
        super(pRenderer);
    }

    /**
     * 生成球体顶点
     */
    private List<Vector3f> generateSphereVertices(float radius, int segments) {
        // Rows step theta from 0 to pi and columns step phi from 0 to 2pi, both inclusive. The
        // list therefore holds (segments+1)^2 points in row-major order, and the last column
        // repeats the first at the seam. renderSphere's index arithmetic depends on exactly this
        // layout.
        List<Vector3f> vertices = new ArrayList<>();

        for (int i = 0; i <= segments; i++) {
            float theta = (float) (i * Math.PI / segments);
            for (int j = 0; j <= segments; j++) {
                float phi = (float) (j * 2 * Math.PI / segments);

                float x = radius * (float) (Math.sin(theta) * Math.cos(phi));
                float y = radius * (float) (Math.sin(theta) * Math.sin(phi));
                // z is the polar axis, so the whole first row and the whole last row each collapse
                // to a single pole point.
                float z = radius * (float) Math.cos(theta);

                vertices.add(new Vector3f(x, y, z));
            }
        }

        return vertices;
    }

    /**
     * 渲染球体
     */
    private void renderSphere(PoseStack poseStack, VertexConsumer vc,
                              List<Vector3f> vertices, int segments,
                              float r, float g, float b, float alpha) {
        // Walks segments x segments cells, and the list must hold at least (segments+1)^2 entries
        // built with the same count, or get throws IndexOutOfBoundsException. With segments 12,
        // cell i=1, j=2 uses indices 15, 16, 28 and 29 (row stride 13).
        for (int i = 0; i < segments; i++) {
            for (int j = 0; j < segments; j++) {
                // 四边形的四个顶点
                int index1 = i * (segments + 1) + j;
                int index2 = i * (segments + 1) + j + 1;
                int index3 = (i + 1) * (segments + 1) + j;
                int index4 = (i + 1) * (segments + 1) + j + 1;

                Vector3f v1 = vertices.get(index1);
                Vector3f v2 = vertices.get(index2);
                Vector3f v3 = vertices.get(index3);
                Vector3f v4 = vertices.get(index4);

                // 渲染四边形
                vc.m_252986_(poseStack.m_85850_().m_252922_(), v1.x, v1.y, v1.z)
                        .m_85950_(r, g, b, alpha).m_7421_(0, 0).m_86008_(0).m_85969_(0x00F000F0)
                        .m_5601_(0, 0, 1).m_5752_();

                vc.m_252986_(poseStack.m_85850_().m_252922_(), v2.x, v2.y, v2.z)
                        .m_85950_(r, g, b, alpha).m_7421_(0, 1).m_86008_(0).m_85969_(0x00F000F0)
                        .m_5601_(0, 0, 1).m_5752_();

                vc.m_252986_(poseStack.m_85850_().m_252922_(), v4.x, v4.y, v4.z)
                        .m_85950_(r, g, b, alpha).m_7421_(1, 1).m_86008_(0).m_85969_(0x00F000F0)
                        .m_5601_(0, 0, 1).m_5752_();

                vc.m_252986_(poseStack.m_85850_().m_252922_(), v3.x, v3.y, v3.z)
                        .m_85950_(r, g, b, alpha).m_7421_(1, 0).m_86008_(0).m_85969_(0x00F000F0)
                        .m_5601_(0, 0, 1).m_5752_();
            }
        }
    }

    /**
     * 计算阶段脉冲效果
     */
    private float calculatePhasePulseEffect(OriginBeginningEndEntity entity) {
        // World time mod 70 gives timeFactor in [0,1); for example, worldTime 35 gives 0.5, and at
        // phase 4 each term's argument is then scaled by 1.6.
        long worldTime = entity.m_9236_().m_46467_();

        // 脉冲周期为70刻，频率随阶段增加
        float timeFactor = (worldTime % 70) / 70.0f;
        float frequencyMultiplier = 1.0f + entity.getPhase() * PHASE_MULTIPLIER;

        // 多种脉冲波形叠加
        float pulse1 = Mth.m_14031_(timeFactor * 2f * (float) Math.PI * frequencyMultiplier);
        float pulse2 = Mth.m_14031_(timeFactor * 3f * (float) Math.PI * frequencyMultiplier + 0.7853982f);
        float pulse3 = Mth.m_14031_(timeFactor * 1.5f * (float) Math.PI * frequencyMultiplier + 0.5235988f);

        // 组合脉冲效果
        float combinedPulse = (pulse1 + pulse2 * 0.7f + pulse3 * 0.4f) / 2.1f;

        // 阶段特定的动态调整
        float phaseSpecificMultiplier = calculatePhaseTransitionEffect(entity);

        // The result is centred on 1.0 and is used as a multiplier for the sphere radius, alpha,
        // ring alpha and colour brightness.
        return 1.0f + BASE_PULSE_STRENGTH * combinedPulse * phaseSpecificMultiplier;
    }

    /**
     * 计算阶段转换特效
     */
    private float calculatePhaseTransitionEffect(OriginBeginningEndEntity entity) {
        entity.m_9236_().m_46467_();
        entity.getPhase();

        // 每200刻的前20刻内增强脉冲效果
        if (entity.f_19797_ % 200 < PHASE_TRANSITION_DURATION) {
            float transitionProgress = (entity.f_19797_ % PHASE_TRANSITION_DURATION) / (float) PHASE_TRANSITION_DURATION;

            // 使用正弦函数创建转换冲击波效果
            float shockwave = Mth.m_14031_(transitionProgress * (float) Math.PI);
            return 1.0f + TRANSITION_PULSE_INTENSITY * shockwave;
        }

        // Outside the window the neutral 1.0 leaves the pulse unchanged.
        return 1.0f;
    }

    /**
     * 计算阶段颜色渐变
     */
    private float[] calculatePhaseColorGradient(OriginBeginningEndEntity entity, float pulseEffect) {
        int phase = entity.getPhase();
        long worldTime = entity.m_9236_().m_46467_();

        // 颜色渐变周期随阶段增加
        float gradientCycle = (worldTime % (100 + phase * 15)) / (100.0f + phase * 15.0f);

        float[] baseColors = new float[3];

        // Phases 1-7 use fixed base colours, phase 8 cycles them, and any other value (including
        // 0) falls to a mid-grey.
        switch (phase) {
            case 1:
                baseColors[0] = 1.0f; baseColors[1] = 1.0f; baseColors[2] = 1.0f;
                break;
            case 2:
                baseColors[0] = 0.3f; baseColors[1] = 0.7f; baseColors[2] = 1.0f;
                break;
            case 3:
                baseColors[0] = 1.0f; baseColors[1] = 0.2f; baseColors[2] = 0.2f;
                break;
            case 4:
                baseColors[0] = 0.2f; baseColors[1] = 1.0f; baseColors[2] = 0.3f;
                break;
            case 5:
                baseColors[0] = 1.0f; baseColors[1] = 0.4f; baseColors[2] = 0.0f;
                break;
            case 6:
                baseColors[0] = 0.6f; baseColors[1] = 0.0f; baseColors[2] = 1.0f;
                break;
            case 7:
                baseColors[0] = 1.0f; baseColors[1] = 0.9f; baseColors[2] = 0.1f;
                break;
            case 8:
                // Multiplying by 8 and taking the fraction repeats the rainbow 8 times per
                // gradient period; at phase 8 the period is 220 ticks, so one repeat lasts 27.5
                // ticks.
                float rainbowPhase = (gradientCycle * 8.0f) % 1.0f;
                baseColors[0] = 0.5f + 0.5f * Mth.m_14031_(rainbowPhase * (float) Math.PI * 2);
                // Green and blue are offset from red by 0.33 and 0.66 of a cycle.
                baseColors[1] = 0.5f + 0.5f * Mth.m_14031_((rainbowPhase + 0.33f) * (float) Math.PI * 2);
                baseColors[2] = 0.5f + 0.5f * Mth.m_14031_((rainbowPhase + 0.66f) * (float) Math.PI * 2);
                break;
            default:
                baseColors[0] = 0.5f; baseColors[1] = 0.5f; baseColors[2] = 0.5f;
        }

        // 添加渐变效果和阶段特定调整
        float primaryGradient = 0.15f * Mth.m_14031_(gradientCycle * (float) Math.PI * 2 + phase * (float) Math.PI / 4);
        float secondaryGradient = 0.08f * Mth.m_14031_(gradientCycle * (float) Math.PI * 4 + phase * (float) Math.PI / 8);

        // 将脉冲效果融入颜色
        float pulseInfluence = 1f + (pulseEffect - 1.0f) * 0.7f;

        // Each channel is capped at 1.0 from above only.
        return new float[] {
                Math.min(1.0f, (baseColors[0] + primaryGradient + secondaryGradient * 0.5f) * pulseInfluence),
                Math.min(1.0f, (baseColors[1] + primaryGradient * 0.8f + secondaryGradient * 0.7f) * pulseInfluence),
                Math.min(1.0f, (baseColors[2] + primaryGradient * 0.6f + secondaryGradient * 0.3f) * pulseInfluence)
        };
    }

    /**
     * 生成阶段光子粒子效果
     */
    private void renderPhasePhotonParticles(OriginBeginningEndEntity entity, PoseStack poseStack,
                                            MultiBufferSource bufferSource, int packedLight,
                                            float[] colorGradient) {
        int phase = entity.getPhase();
        // Together with the modulus check below, this sets how often a burst happens: at phase 3
        // the spawn rate is 2, so bursts fall on even world ticks.
        int spawnRate = Math.max(1, PARTICLE_SPAWN_RATE - phase / 3);

        if (entity.m_9236_().m_46467_() % spawnRate == 0) {
            // The cast throws ClassCastException if the entity's level is not a ClientLevel.
            ClientLevel level = (ClientLevel) entity.m_9236_();
            ParticleEngine particleEngine = Minecraft.m_91087_().f_91061_;

            // 粒子数量随阶段增加
            int particleCount = 2 + phase;

            for (int i = 0; i < particleCount; i++) {
                float angle = (float) (Math.random() * Math.PI * 2);
                // Vertical offset is uniform in [-1.25, 1.25).
                float height = (float) (Math.random() * 2.5f - 1.25f);
                // At phase 5 the horizontal distance is uniform in [2.5, 6.5).
                float distance = AURA_BASE_RADIUS + (float) Math.random() * (1.0f + phase * 0.6f);

                // Points lie on a horizontal circle around the values from m_20185_ and m_20189_,
                // with the height added to m_20186_.
                double x = entity.m_20185_() + Math.cos(angle) * distance;
                double y = entity.m_20186_() + height;
                double z = entity.m_20189_() + Math.sin(angle) * distance;

                BasePhotonEffectParticle.ParticleConfig config = BasePhotonEffectParticle.ParticleConfig.createPhotonParticle();
                // At phase 2 the lifetime is 90 plus up to 29 extra ticks.
                config.lifetime = 60 + phase * 15 + (int)(Math.random() * 30);
                // The assignment shares the colorGradient array itself rather than a copy of it.
                config.startColor = colorGradient;
                // The fade factor is 0.2 + 0.12 * phase: 0.92 at phase 6, and above 1 from phase 7
                // (1.04), making the end colour brighter than the start.
                config.endColor = new float[]{
                        colorGradient[0] * (0.2f + phase * 0.12f),
                        colorGradient[1] * (0.2f + phase * 0.12f),
                        colorGradient[2] * (0.2f + phase * 0.12f)
                };
                // The floor of 0.3 would only be reached at phase 10, so phases 0-8 give 0.9 down
                // to 0.42.
                config.baseAlpha = Math.max(0.3f, 0.9f - phase * 0.06f);
                config.startSize = 0.12f + phase * 0.025f;
                config.endSize = 0.06f + phase * 0.012f;
                config.pulseEffect = true;
                config.pulseFrequency = 2.5f + phase * 0.8f; // 粒子脉冲频率随阶段增加
            }
        }
    }

    /**
     * 渲染技能能量环
     */
    private void renderSkillEnergyRings(OriginBeginningEndEntity entity, PoseStack poseStack,
                                        MultiBufferSource bufferSource, int packedLight,
                                        float[] colorGradient, float pulseEffect) {
        int phase = entity.getPhase();
        long worldTime = entity.m_9236_().m_46467_();
        // Rings share a 40-tick period in world time.
        float timeProgress = (worldTime % 40) / 40.0f;

        // 仅在高阶段渲染能量环
        if (phase >= 3) {
            // Ring count is min(phase - 1, 4): 2 rings at phase 3, 3 at phase 4, and 4 from phase
            // 5 on.
            for (int ring = 0; ring < Math.min(phase - 1, 4); ring++) {
                // 每个环错开一段时间
                float ringTime = timeProgress - ring * 0.1f;
                if (ringTime < 0.0f) {
                    ringTime += 1.0f;
                }

                // Before wobble the radii for rings 0-3 are 1.75, 2.5, 3.25 and 4.0 blocks.
                float ringRadius = AURA_BASE_RADIUS * (0.7f + ring * 0.3f + ENERGY_WAVE_STRENGTH * Mth.m_14031_(ringTime * ENERGY_WAVE_FREQUENCY * (float) Math.PI * 2));
                // Base alphas fall from 0.15 through 0.12 and 0.09 to 0.06 for rings 0-3, and are
                // then scaled by the pulse.
                float ringAlpha = 0.15f * (1.0f - ring * 0.2f) * pulseEffect;

                // 渲染能量环
                renderEnergyRing(entity, poseStack, bufferSource, packedLight, colorGradient,
                        ringRadius, ringAlpha, ring);
            }
        }
    }

    /**
     * 渲染单个能量环
     */
    private void renderEnergyRing(OriginBeginningEndEntity entity, PoseStack poseStack,
                                  MultiBufferSource bufferSource, int packedLight,
                                  float[] colorGradient, float radius, float alpha, int ringIndex) {
        // Builds a flat annulus of 12 quads that spans from the outer radius inward by the band
        // width. Its height is 0.15 + 0.1 * ringIndex in the current pose, it has an upward
        // normal, and it uses packedLight, unlike the spheres.
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        VertexConsumer vc = bufferSource.m_6299_(RenderType.m_110473_(TEXTURE));

        // 渲染环形几何体
        int segments = 12;
        for (int i = 0; i < segments; i++) {
            float angle1 = (float) (i * Math.PI * 2 / segments);
            float angle2 = (float) ((i + 1) * Math.PI * 2 / segments);

            float x1 = radius * (float) Math.cos(angle1);
            float z1 = radius * (float) Math.sin(angle1);
            float x2 = radius * (float) Math.cos(angle2);
            float z2 = radius * (float) Math.sin(angle2);
            // With radius 2.5 the inner edge sits at 0.88 of the outer point.
            float inner = (radius - ENERGY_RING_WIDTH) / radius; // 环带内缘与外缘的半径比

            // 每段一个四边形（外缘两点、内缘两点），高度随环序号递增
            vc.m_252986_(matrix, x1, 0.15f + ringIndex * 0.1f, z1)
                    .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                    .m_7421_(0, 0).m_86008_(0).m_85969_(packedLight)
                    .m_5601_(0, 1, 0).m_5752_();

            vc.m_252986_(matrix, x2, 0.15f + ringIndex * 0.1f, z2)
                    .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                    .m_7421_(1, 0).m_86008_(0).m_85969_(packedLight)
                    .m_5601_(0, 1, 0).m_5752_();

            vc.m_252986_(matrix, x2 * inner, 0.15f + ringIndex * 0.1f, z2 * inner)
                    .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                    .m_7421_(1, 1).m_86008_(0).m_85969_(packedLight)
                    .m_5601_(0, 1, 0).m_5752_();

            vc.m_252986_(matrix, x1 * inner, 0.15f + ringIndex * 0.1f, z1 * inner)
                    .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                    .m_7421_(0, 1).m_86008_(0).m_85969_(packedLight)
                    .m_5601_(0, 1, 0).m_5752_();
        }
    }

    /**
     * 渲染阶段转换特效
     */
    private void renderPhaseTransitionEffect(OriginBeginningEndEntity entity, PoseStack poseStack,
                                             MultiBufferSource bufferSource, int packedLight,
                                             float[] colorGradient) {
        entity.m_9236_().m_46467_();
        entity.getPhase();

        // 每200刻的前20刻内渲染冲击波效果
        if (entity.f_19797_ % 200 < PHASE_TRANSITION_DURATION) {
            float transitionProgress = (entity.f_19797_ % PHASE_TRANSITION_DURATION) / (float) PHASE_TRANSITION_DURATION;
            float shockwaveRadius = 1.0f + transitionProgress * 3.0f;
            float shockwaveAlpha = 0.5f * (1.0f - transitionProgress);

            // 渲染冲击波效果
            List<Vector3f> shockwaveVertices = generateSphereVertices(shockwaveRadius, 12);

            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
            RenderType renderType = RenderType.m_110473_(TEXTURE);
            VertexConsumer vc = bufferSource.m_6299_(renderType);

            renderSphere(poseStack, vc, shockwaveVertices, 12,
                    colorGradient[0], colorGradient[1], colorGradient[2], shockwaveAlpha);

            RenderSystem.disableBlend();
        }
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                        OriginBeginningEndEntity entity, float limbSwing, float limbSwingAmount,
                        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {

        // Paired with m_85849_ both in the default branch and at the end, so each normal return
        // leaves the pose stack as it was found.
        poseStack.m_85836_();

        // 获取实体当前阶段
        int phase = entity.getPhase();

        // Every phase that reaches the sphere drawing overwrites this value.
        float baseRadius = 2.0f;

        // 计算脉冲效果
        float pulseEffect = calculatePhasePulseEffect(entity);

        // 计算颜色渐变
        float[] colorGradient = calculatePhaseColorGradient(entity, pulseEffect);

        // 渲染阶段特定的粒子效果
        renderPhasePhotonParticles(entity, poseStack, bufferSource, packedLight, colorGradient);

        // 渲染技能能量环
        renderSkillEnergyRings(entity, poseStack, bufferSource, packedLight, colorGradient, pulseEffect);

        // 渲染阶段转换特效
        renderPhaseTransitionEffect(entity, poseStack, bufferSource, packedLight, colorGradient);

        // 根据阶段调整效果范围
        switch (phase) {
            case 1:
                // For example, at phase 1 a pulse of 1.1 gives a radius of 1.65.
                baseRadius = 1.5f * pulseEffect;
                break;
            case 2:
                baseRadius = 2.8f * pulseEffect;
                break;
            case 3:
                baseRadius = 3.2f * pulseEffect;
                break;
            case 4:
                baseRadius = 2.8f * pulseEffect;
                break;
            case 5:
                baseRadius = 3.4f * pulseEffect;
                break;
            case 6:
                baseRadius = 3.0f * pulseEffect;
                break;
            case 7:
                baseRadius = 3.8f * pulseEffect;
                break;
            case 8:
                baseRadius = 4.5f * pulseEffect;
                break;
            default:
                // Phases outside 1-8 pop the pose and leave without drawing the main sphere.
                poseStack.m_85849_();
                return;
        }

        // 生成球体顶点
        List<Vector3f> sphereVertices = generateSphereVertices(baseRadius, SPHERE_SEGMENTS);

        // 配置渲染状态
        RenderSystem.enableBlend();
        // The blend state set here is undone by disableBlend at the end of the method.
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

        // 渲染主球体
        RenderType renderType = RenderType.m_110473_(new ResourceLocation("minecraft:textures/misc/white.png"));
        VertexConsumer vc = bufferSource.m_6299_(renderType);

        // 计算主效果透明度
        float primaryAlpha = Math.min(1.0f, (0.15f + phase * 0.12f) * pulseEffect);

        // The main sphere's alpha is 0.15 + 0.12 * phase times the pulse: 0.51 at phase 3 with
        // pulse 1.0, while phase 8 with pulse 1.0 reaches 1.11 and is capped at 1.0.
        renderSphere(poseStack, vc, sphereVertices, SPHERE_SEGMENTS,
                colorGradient[0], colorGradient[1], colorGradient[2], primaryAlpha);

        // 渲染外层光晕 (仅在较高阶段)
        if (phase >= 2) {
            // This nested m_85836_/m_85849_ pair keeps the m_85841_ call with haloScale confined
            // to the halo draw, so the core below starts from the outer pose.
            poseStack.m_85836_();
            float haloScale = 1.3f;
            poseStack.m_85841_(haloScale, haloScale, haloScale);

            // The halo brightens each channel by 1.6 with a cap at 1.0, and reuses the same buffer
            // and vertex grid as the main sphere.
            float[] haloColor = {
                    Math.min(1.0f, colorGradient[0] * 1.6f),
                    Math.min(1.0f, colorGradient[1] * 1.6f),
                    Math.min(1.0f, colorGradient[2] * 1.6f)
            };

            float haloAlpha = primaryAlpha * 0.4f;
            renderSphere(poseStack, vc, sphereVertices, SPHERE_SEGMENTS,
                    haloColor[0], haloColor[1], haloColor[2], haloAlpha);

            poseStack.m_85849_();
        }

        // 渲染内核 (仅在较高阶段)
        if (phase >= 5) {
            // The core uses its own nested pair for the same reason as the halo, with scale 0.6.
            poseStack.m_85836_();
            float coreScale = 0.6f;
            poseStack.m_85841_(coreScale, coreScale, coreScale);

            // The core brightens each channel by 1.8 with a cap, and its alpha is 1.2 times the
            // primary alpha with a cap at 1.0.
            float[] coreColor = {
                    Math.min(1.0f, colorGradient[0] * 1.8f),
                    Math.min(1.0f, colorGradient[1] * 1.8f),
                    Math.min(1.0f, colorGradient[2] * 1.8f)
            };

            float coreAlpha = Math.min(1.0f, primaryAlpha * 1.2f);
            renderSphere(poseStack, vc, sphereVertices, SPHERE_SEGMENTS,
                    coreColor[0], coreColor[1], coreColor[2], coreAlpha);

            poseStack.m_85849_();
        }

        RenderSystem.disableBlend();
        // Pops the pose entry pushed at the start of the method.
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_117347_(OriginBeginningEndEntity entity) {
        // Returns the same skill-effect texture that the rings and shell use.
        return TEXTURE;
    }
}
