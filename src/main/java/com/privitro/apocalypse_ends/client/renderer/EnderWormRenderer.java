/*
 * Draws the ender worm on the silverfish model and adds extra passes that depend on the worm's
 * state. Each frame, render stores the partial tick in currentPartialTicks and runs the particle,
 * glow, burrowing, trail and teleport-wave helpers. It then draws the base model and resets the
 * shader color to white. The glow, burrowing and trail helpers redraw the parent model through
 * super.m_7392_ with additive blending, a tint and a temporary pose transform, while the wave
 * helper emits its own ring quads. State flags are always checked in the order burrowing,
 * attacking, teleporting, and every animation phase comes only from worldTime modulo a period, so
 * all worms in a level pulse in step.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.particle.BasePhotonEffectParticle;
import com.privitro.apocalypse_ends.entities.EnderWormEntity;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.SilverfishRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 末影蠕虫渲染器类
 *
 * 视觉效果：
 * - 空间扭曲：多状态颜色渐变与扭曲光晕
 * - 空间涟漪：传送时的能量波效果
 *
 * 物理系统：
 * - 基于状态的颜色切换
 * - 脉冲与扭曲动画
 */
@OnlyIn(Dist.CLIENT)
public class EnderWormRenderer extends SilverfishRenderer {
    /**
     * The mod texture is returned by m_5478_ for every worm in every state; state looks come only
     * from tints and the extra passes.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/ender_worm.png");

    // 视效常量
    private static final float ENDER_WORM_PULSE_STRENGTH = 0.22f;
    /**
     * Multiplies the 40-tick phase in calculateEnderWormPulseEffect, so the base wave repeats 3.5
     * times in each 40-tick window.
     */
    private static final float ENDER_WORM_PULSE_FREQUENCY = 3.5f;
    /**
     * Tick interval between particle bursts in the normal state; burrowing divides it by 4 to get
     * 2, and attacking replaces it with 3.
     */
    private static final int PARTICLE_SPAWN_RATE = 8;
    /**
     * Inner radius of the particle band, which reaches up to one block beyond it, and the base
     * radius of the teleport wave rings.
     */
    private static final float ENDER_WORM_AURA_RADIUS = 1.5f;
    /**
     * Glow-pass alpha for each state before it is multiplied by the pulse factor; a worm that is
     * only teleporting falls through to NORMAL_GLOW_ALPHA.
     */
    private static final float BURROWING_GLOW_ALPHA = 0.8f;
    private static final float NORMAL_GLOW_ALPHA = 0.5f;
    private static final float ATTACKING_GLOW_ALPHA = 0.7f;

    // 状态颜色（星光主题）
    private static final float[] NORMAL_STATE_COLOR = {0.6f, 0.0f, 0.8f}; // 深空紫色
    /**
     * RGB triples in the range 0 to 1; renderBurrowingEffect and the wave rings read these arrays
     * directly rather than a copy, so a write to them would alter every later frame.
     */
    private static final float[] ATTACKING_STATE_COLOR = {1.0f, 0.2f, 0.4f}; // 恐惧红光
    private static final float[] BURROWING_STATE_COLOR = {0.3f, 0.1f, 0.6f}; // 深潜深紫
    private static final float[] TELEPORTING_STATE_COLOR = {0.9f, 0.0f, 1.0f}; // 虚空洋红

    /**
     * Partial tick of the frame in progress, read by the extra passes when they call
     * super.m_7392_; it only holds a meaningful value during a render call.
     */
    private float currentPartialTicks;

    public EnderWormRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(Silverfish entity) {
        return TEXTURE;
    }

    /**
     * 计算基于状态的末影蠕虫颜色
     */
    private float[] calculateEnderWormStateColor(EnderWormEntity entity) {
        // 60-tick cycle: worldTime 90 gives 90 % 60 = 30 and timeProgress 0.5, whatever the state.
        long worldTime = entity.m_9236_().m_46467_();
        float timeProgress = (worldTime % 60L) / 60.0f;

        float[] baseColor;
        // The first matching flag wins, so a worm that is both burrowing and attacking gets the
        // burrowing color.
        if (entity.isBurrowing()) {
            baseColor = BURROWING_STATE_COLOR;
        } else if (entity.isAttacking()) {
            baseColor = ATTACKING_STATE_COLOR;
        } else if (entity.isTeleporting()) {
            baseColor = TELEPORTING_STATE_COLOR;
        } else {
            baseColor = NORMAL_STATE_COLOR;
        }

        // Each channel is scaled by 0.7 plus 0.3 times Mth.m_14031_ of a full-turn phase and
        // capped at 1.0; a new array is returned, so the palette constants are never changed here.
        float pulseEffect = 0.7f + 0.3f * Mth.m_14031_(timeProgress * (float)Math.PI * 2.0f);
        return new float[]{
                Math.min(1.0f, baseColor[0] * pulseEffect),
                Math.min(1.0f, baseColor[1] * pulseEffect),
                Math.min(1.0f, baseColor[2] * pulseEffect)
        };
    }

    /**
     * 计算末影蠕虫脉冲效果
     */
    private float calculateEnderWormPulseEffect(EnderWormEntity entity) {
        long worldTime = entity.m_9236_().m_46467_();
        // Phase over a 40-tick window times 3.5 turns, so worldTime 20 gives timeProgress 0.5 and
        // an angle of 3.5π.
        float timeProgress = (worldTime % 40L) / 40.0f;
        float basePulse = Mth.m_14031_(timeProgress * ENDER_WORM_PULSE_FREQUENCY * (float)Math.PI * 2.0f);

        // Uses the same priority order as the color choice; teleporting gets the largest swing at
        // 2.2, and the normal state keeps 1.0.
        float stateMultiplier = 1.0f;
        if (entity.isBurrowing()) {
            stateMultiplier = 1.8f;
        } else if (entity.isAttacking()) {
            stateMultiplier = 1.4f;
        } else if (entity.isTeleporting()) {
            stateMultiplier = 2.2f;
        }

        // Factor centred on 1.0: with basePulse b and multiplier m it is 1 + 0.22·b·m, so b = 0.5
        // while burrowing gives 1 + 0.22·0.5·1.8 = 1.198.
        return 1.0f + ENDER_WORM_PULSE_STRENGTH * basePulse * stateMultiplier;
    }

    /**
     * 渲染末影蠕虫光子效果粒子
     */
    private void renderEnderWormPhotonParticles(EnderWormEntity entity, PoseStack poseStack,
                                                MultiBufferSource buffer, int packedLight) {
        // Normal state: a burst of 5 every 8 ticks. Burrowing: 12 every 2 ticks. Attacking: 8
        // every 3 ticks. Teleporting keeps the normal values.
        int adjustedSpawnRate = PARTICLE_SPAWN_RATE;
        int particleCount = 5;

        if (entity.isBurrowing()) {
            adjustedSpawnRate = PARTICLE_SPAWN_RATE / 4;
            particleCount = 12;
        } else if (entity.isAttacking()) {
            adjustedSpawnRate = 3;
            particleCount = 8;
        }

        // Bursts happen only on ticks divisible by the rate: worldTime 24 suits all three rates,
        // while 26 suits only the burrowing rate of 2. The rate is never zero, so the modulo
        // cannot throw.
        if (entity.m_9236_().m_46467_() % adjustedSpawnRate == 0) {
            ClientLevel level = (ClientLevel) entity.m_9236_();
            ParticleEngine particleEngine = Minecraft.m_91087_().f_91061_;

            // Computed once per burst, so every particle in one burst shares the same tint.
            float[] stateColor = calculateEnderWormStateColor(entity);

            for (int i = 0; i < particleCount; i++) {
                // Random point on a band around the worm: any angle, a height from -0.25 to 1.25
                // above its position, and a radius from 1.5 to 2.5 blocks.
                float angle = (float) (Math.random() * Math.PI * 2.0f);
                float height = (float) (Math.random() * 1.5 - 0.25);
                float radius = ENDER_WORM_AURA_RADIUS + (float) Math.random() * 1.0f;

                double x = entity.m_20185_() + Math.cos(angle) * radius;
                double y = entity.m_20186_() + height;
                double z = entity.m_20189_() + Math.sin(angle) * radius;

                BasePhotonEffectParticle.ParticleConfig config =
                        BasePhotonEffectParticle.ParticleConfig.createPhotonParticle();
                // Lifetime ranges from 20 to 49 ticks, the color fades to 20% of the start tint,
                // size shrinks from 0.15 to 0.08, and burrowing particles start fully opaque
                // instead of at 0.7.
                config.lifetime = 20 + (int) (Math.random() * 30);
                config.startColor = stateColor;
                config.endColor = new float[]{stateColor[0] * 0.2f, stateColor[1] * 0.2f, stateColor[2] * 0.2f};
                config.baseAlpha = entity.isBurrowing() ? 1.0f : 0.7f;
                config.startSize = 0.15f;
                config.endSize = 0.08f;
                config.pulseEffect = true;
                config.pulseFrequency = 4.5f;


            }
        }
    }

    /**
     * 渲染末影蠕虫增强光晕
     */
    private void renderEnderWormEnhancedGlow(EnderWormEntity entity, PoseStack poseStack,
                                             MultiBufferSource buffer, int packedLight) {
        // Only the three special states get the glow pass; a normal worm skips it and leaves the
        // blend state untouched.
        if (entity.isBurrowing() || entity.isAttacking() || entity.isTeleporting()) {
            RenderSystem.enableBlend();
            // Additive blending (source times its alpha, plus the destination) makes the redrawn
            // model brighten what lies behind it instead of covering it.
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

            float[] stateColor = calculateEnderWormStateColor(entity);
            float pulseEffect = calculateEnderWormPulseEffect(entity);

            float glowAlpha;
            if (entity.isBurrowing()) {
                glowAlpha = BURROWING_GLOW_ALPHA;
            } else if (entity.isAttacking()) {
                glowAlpha = ATTACKING_GLOW_ALPHA;
            } else {
                glowAlpha = NORMAL_GLOW_ALPHA;
            }

            // Alpha is the state's glow alpha times the pulse factor, for example 0.8 · 1.198 =
            // 0.958 while burrowing.
            RenderSystem.setShaderColor(stateColor[0], stateColor[1], stateColor[2],
                    glowAlpha * pulseEffect);

            // Push and pop confine the scale to this redraw. super.m_7392_ calls the parent's
            // version directly, so it does not loop back through render.
            poseStack.m_85836_();
            float glowScale = pulseEffect;
            poseStack.m_85841_(glowScale, glowScale, glowScale);
            super.m_7392_(entity, 0.0f, currentPartialTicks, poseStack, buffer, packedLight);
            poseStack.m_85849_();

            // Blend and shader color are reset so that later draws in the frame are not tinted or
            // blended.
            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * 渲染潜沉状态特殊效果
     */
    private void renderBurrowingEffect(EnderWormEntity entity, PoseStack poseStack,
                                       MultiBufferSource buffer, int packedLight) {
        if (entity.isBurrowing()) {
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

            float[] burrowingColor = BURROWING_STATE_COLOR;

            long worldTime = entity.m_9236_().m_46467_();
            // 25-tick cycle: worldTime 60 gives 60 % 25 = 10 and timeProgress 0.4. Within one
            // cycle the alpha phase runs 4 turns and the scale phase runs 3 turns.
            float timeProgress = (worldTime % 25L) / 25.0f;
            float burrowAlpha = 0.7f + 0.2f * Mth.m_14031_(timeProgress * (float)Math.PI * 8.0f);

            RenderSystem.setShaderColor(burrowingColor[0], burrowingColor[1], burrowingColor[2],
                    burrowAlpha);

            poseStack.m_85836_();
            float burrowScale = 1.0f - 0.15f * Mth.m_14031_(timeProgress * (float)Math.PI * 6.0f);
            poseStack.m_85841_(burrowScale, burrowScale, burrowScale);
            super.m_7392_(entity, 0.0f, currentPartialTicks, poseStack, buffer, packedLight);
            poseStack.m_85849_();

            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * 渲染移动轨迹效果
     */
    private void renderMovementTrail(EnderWormEntity entity, PoseStack poseStack,
                                     MultiBufferSource buffer, int packedLight) {
        // movementSpeed is the length of entity.m_20184_(); a trail is drawn only when it is above
        // 0.1, so a still worm costs nothing here.
        double movementSpeed = entity.m_20184_().m_82553_();
        if (movementSpeed > 0.1f) {
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);

            float[] trailColor = calculateEnderWormStateColor(entity);

            long worldTime = entity.m_9236_().m_46467_();
            float timeProgress = (worldTime % 20L) / 20.0f;
            // Alpha grows with speed: at 0.5 it is 0.3 + 0.2·(1 + 0.2·Mth.m_14031_ of a phase that
            // turns twice per 20-tick cycle).
            float trailAlpha = 0.3f + 0.4f * (float) movementSpeed *
                    (1.0f + 0.2f * Mth.m_14031_(timeProgress * (float)Math.PI * 4.0f));

            RenderSystem.setShaderColor(trailColor[0], trailColor[1], trailColor[2],
                    trailAlpha);

            poseStack.m_85836_();
            // Shifts the copy by half of the negated m_20184_ vector, so (0.4, 0, 0) moves it by
            // -0.2 on x, behind the direction of travel.
            poseStack.m_85837_(-entity.m_20184_().m_7096_() * 0.5,
                    -entity.m_20184_().m_7098_() * 0.5,
                    -entity.m_20184_().m_7094_() * 0.5);
            super.m_7392_(entity, 0.0f, currentPartialTicks, poseStack, buffer, packedLight);
            poseStack.m_85849_();

            RenderSystem.disableBlend();
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        }
    }

    /**
     * 渲染传送能量波效果
     */
    private void renderTeleportEnergyWave(EnderWormEntity entity, PoseStack poseStack,
                                          MultiBufferSource buffer, int packedLight) {
        if (entity.isTeleporting()) {
            long worldTime = entity.m_9236_().m_46467_();
            // 15-tick cycle in which ring i lags by 0.1 of a cycle and wraps back into 0 to 1, so
            // timeProgress 0.2 gives ring 0 a waveTime of 0.2 and ring 3 a waveTime of 0.9.
            float timeProgress = (worldTime % 15L) / 15.0f;

            for (int i = 0; i < 6; i++) {
                float waveTime = timeProgress - i * 0.1f;
                if (waveTime < 0) waveTime += 1.0f;

                // Radius grows from 0.75 toward 3.75 blocks while alpha falls with the square of
                // the remaining time: waveTime 0.2 gives radius 1.35 and alpha 0.384, while 0.9
                // gives alpha 0.006.
                float waveRadius = ENDER_WORM_AURA_RADIUS * (0.5f + waveTime * 2.0f);
                float waveAlpha = 0.6f * (1.0f - waveTime) * (1.0f - waveTime);

                // The cut-off drops every ring past a waveTime of about 0.71, where alpha falls
                // below 0.05.
                if (waveAlpha > 0.05f) {
                    renderEnergyWaveRing(poseStack, buffer, waveRadius, waveAlpha, TELEPORTING_STATE_COLOR);
                }
            }
        }
    }

    /**
     * 渲染能量波环形
     */
    private void renderEnergyWaveRing(PoseStack poseStack, MultiBufferSource buffer,
                                      float radius, float alpha, float[] color) {
        VertexConsumer waveConsumer = buffer.m_6299_(RenderType.m_110502_());

        // Each of the 12 segments emits four vertices that form a band 0.1 tall between
        // neighbouring angles, 48 vertices per ring, with the top edge at 90% alpha.
        int segments = 12;
        for (int i = 0; i < segments; i++) {
            float angle1 = (float)(2 * Math.PI * i / segments);
            float angle2 = (float)(2 * Math.PI * (i + 1) / segments);

            float x1 = radius * (float)Math.cos(angle1);
            float z1 = radius * (float)Math.sin(angle1);
            float x2 = radius * (float)Math.cos(angle2);
            float z2 = radius * (float)Math.sin(angle2);

            // The order bottom-start, bottom-end, top-end, top-start keeps the winding the same
            // for each quad.
            waveConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x1, 0.0f, z1)
                    .m_85950_(color[0], color[1], color[2], alpha).m_5752_();
            waveConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x2, 0.0f, z2)
                    .m_85950_(color[0], color[1], color[2], alpha).m_5752_();
            waveConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x2, 0.1f, z2)
                    .m_85950_(color[0], color[1], color[2], alpha * 0.9f).m_5752_();
            waveConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x1, 0.1f, z1)
                    .m_85950_(color[0], color[1], color[2], alpha * 0.9f).m_5752_();
        }
    }

    /**
     * 设置旋转
     */
    public void setupRotations(Silverfish entity, PoseStack poseStack,
                               float ageInTicks, float rotationYaw, float partialTicks) {
        // Parent rotations are applied first; the shader color set afterwards stays in effect
        // until something resets it, which render does after its base pass.
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);

        // Silverfish that are not ender worms get only the parent rotations and no change of tint.
        if (entity instanceof EnderWormEntity) {
            EnderWormEntity enderWorm = (EnderWormEntity) entity;
            float[] stateColor = calculateEnderWormStateColor(enderWorm);

            if (enderWorm.isBurrowing()) {
                RenderSystem.setShaderColor(stateColor[0], stateColor[1], stateColor[2], 0.9f);
            } else if (enderWorm.isAttacking()) {
                RenderSystem.setShaderColor(stateColor[0], stateColor[1], stateColor[2], 0.8f);
            } else if (enderWorm.isTeleporting()) {
                RenderSystem.setShaderColor(stateColor[0], stateColor[1], stateColor[2], 1.0f);
            } else {
                RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
            }
        }
    }

    /**
     * 渲染实体
     */
    public void render(Silverfish entity, float entityYaw, float partialTicks,
                       PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Stored before the helper passes run, because they read this field instead of taking the
        // value as a parameter.
        currentPartialTicks = partialTicks;
        if (entity instanceof EnderWormEntity) {
            EnderWormEntity enderWorm = (EnderWormEntity) entity;
            calculateEnderWormPulseEffect(enderWorm);

            // The glow, burrowing and trail passes restore blend and shader color before
            // returning, so none of them leaks state into the base model draw.
            renderEnderWormPhotonParticles(enderWorm, poseStack, buffer, packedLight);
            renderEnderWormEnhancedGlow(enderWorm, poseStack, buffer, packedLight);
            renderBurrowingEffect(enderWorm, poseStack, buffer, packedLight);
            renderMovementTrail(enderWorm, poseStack, buffer, packedLight);
            renderTeleportEnergyWave(enderWorm, poseStack, buffer, packedLight);
        }

        // Base model pass with the real yaw; the reset after it clears any tint left by
        // setupRotations.
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
    }

    // Generic render overrides
    @Override
    public void m_7392_(Silverfish mob, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Routes the renderer entry point into render, which itself uses super.m_7392_, so the two
        // do not call each other endlessly.
        this.render(mob, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    @Override
    public void m_7523_(Silverfish entity, PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        // Routes the rotation hook to setupRotations, which adds the state tint after the parent
        // rotations.
        setupRotations(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
    }

}
