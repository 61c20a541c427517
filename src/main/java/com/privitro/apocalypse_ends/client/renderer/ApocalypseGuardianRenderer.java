/*
 * Draws the guardian through MobRenderer and then, unless m_20145_ is true, draws the posed model
 * a second time into a translucent buffer, tinted by whether m_5912_ is true. calculateStateColor
 * and calculateGuardianPulseEffect derive the tint and a scale/alpha factor from world time, so
 * all guardians in a level pulse in step. m_7392_ computes the pulse first, runs the particle
 * routine, calls super for the base model, then repeats the pose setup for the overlay. On
 * selected ticks the particle routine fills ParticleConfig values from the same tint.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.ClientSetup;
import com.privitro.apocalypse_ends.client.model.ApocalypseGuardianModel;
import com.privitro.apocalypse_ends.client.particle.BasePhotonEffectParticle;
import com.privitro.apocalypse_ends.entities.ApocalypseGuardianEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ApocalypseGuardianRenderer extends MobRenderer<ApocalypseGuardianEntity, ApocalypseGuardianModel> {

    /**
     * The same image is returned by m_5478_ and used for the overlay's RenderType, so both passes
     * sample one texture.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/apocalypse_guardian.png");
    
    /**
     * Scale swings by ±0.12 around 1, three full cycles per 45-tick window, so one cycle lasts 15
     * ticks.
     */
    private static final float GUARDIAN_PULSE_STRENGTH = 0.12f;
    private static final float GUARDIAN_PULSE_FREQUENCY = 3.0f;
    /**
     * Tick interval between particle batches; it drops to 8 / 2 = 4 when m_5912_ is true.
     */
    private static final int PARTICLE_SPAWN_RATE = 8;
    private static final float GUARDIAN_AURA_RADIUS = 2.0f;
    /**
     * The aggressive alpha is multiplied by the pulse, so it ranges about 0.5 × (0.832..1.168) =
     * 0.42..0.58; calm alpha stays fixed.
     */
    private static final float AGGRESSIVE_GLOW_ALPHA = 0.5f;
    private static final float CALM_GLOW_ALPHA = 0.3f;

    public ApocalypseGuardianRenderer(EntityRendererProvider.Context context) {
        // The model is built from the ClientSetup.APOCALYPSE_GUARDIAN_LAYER part, and 0.5F is the
        // shadow radius given to MobRenderer.
        super(context, new ApocalypseGuardianModel(context.m_174023_(ClientSetup.APOCALYPSE_GUARDIAN_LAYER)), 0.5F);
    }

    @Override
    public ResourceLocation m_5478_(ApocalypseGuardianEntity entity) {
        return TEXTURE;
    }

    @Override
    public void m_7523_(ApocalypseGuardianEntity entity, com.mojang.blaze3d.vertex.PoseStack poseStack, float ageInTicks, float rotationYaw, float partialTicks) {
        // m_7392_ calls this again for the overlay so the second model gets the same rotation as
        // the base one.
        super.m_7523_(entity, poseStack, ageInTicks, rotationYaw, partialTicks);
        // 按状态着色（攻击状态更亮）在 m_7392_ 中作为 m_7695_ 颜色参数传入：模型进入批量缓冲，RenderSystem.setShaderColor 对其无效
    }
    
    /**
     * 根据攻击/平静状态计算颜色，平静时蓝色分量随时间变化
     */
    private float[] calculateStateColor(ApocalypseGuardianEntity entity) {
        long worldTime = entity.m_9236_().m_46467_();
        // 60-tick cycle: at world time 75, progress is 15 / 60 = 0.25.
        float timeProgress = (worldTime % 60) / 60.0f;
        
        if (entity.m_5912_()) {
            float glowEffect = 1.0f + 0.2f * Mth.m_14031_(timeProgress * (float)Math.PI * 2);
            return new float[]{1.0f, 0.4f, 0.4f};
        } else {
            float glowEffect = 0.8f + 0.2f * Mth.m_14031_(timeProgress * (float)Math.PI * 2 + (float)Math.PI / 3.0f);
            // Calm blue is 0.8 + 0.2·sin(2π·t + π/3), within 0.6..1.0; at t = 0.25, sin(5π/6) =
            // 0.5 gives 0.9.
            return new float[]{0.3f, 0.6f, glowEffect};
        }
    }
    
    /**
     * 计算缩放脉动系数，攻击状态幅度更大
     */
    private float calculateGuardianPulseEffect(ApocalypseGuardianEntity entity) {
        long worldTime = entity.m_9236_().m_46467_();
        // 45-tick window scaled by GUARDIAN_PULSE_FREQUENCY; at world time 10 the angle is 4π/3,
        // sin ≈ -0.866.
        float timeProgress = (worldTime % 45) / 45.0f;
        
        float basePulse = Mth.m_14031_(timeProgress * GUARDIAN_PULSE_FREQUENCY * (float)Math.PI * 2);
        
        float stateMultiplier = entity.m_5912_() ? 1.4f : 1.0f;
        
        // For that time a calm guardian gets 1 - 0.12 × 0.866 ≈ 0.896; with the 1.4 multiplier the
        // range widens to 0.832..1.168.
        return 1.0f + GUARDIAN_PULSE_STRENGTH * basePulse * stateMultiplier;
    }
    
    private void renderGuardianPhotonParticles(ApocalypseGuardianEntity entity, com.mojang.blaze3d.vertex.PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // 攻击状态下生成频率加倍
        int adjustedSpawnRate = entity.m_5912_() ? PARTICLE_SPAWN_RATE / 2 : PARTICLE_SPAWN_RATE;
        
        // A batch happens only when world time is a multiple of 8, or of 4 when m_5912_ is true.
        if (entity.m_9236_().m_46467_() % adjustedSpawnRate == 0) {
            ClientLevel level = (ClientLevel) entity.m_9236_();
            ParticleEngine particleEngine = Minecraft.m_91087_().f_91061_;
            
            float[] stateColor = calculateStateColor(entity);
            
            for (int i = 0; i < (entity.m_5912_() ? 6 : 4); i++) {
                // 在实体周围的环带内随机取位置
                float angle = (float) (Math.random() * Math.PI * 2);
                // Height falls in -0.5..2.5 above the entity's feet, and radius in 2..3, giving a
                // ring just outside the body.
                float height = (float) (Math.random() * 3.0f - 0.5f);
                float radius = GUARDIAN_AURA_RADIUS + (float) Math.random() * 1.0f;
                
                double x = entity.m_20185_() + Math.cos(angle) * radius;
                double y = entity.m_20186_() + height;
                double z = entity.m_20189_() + Math.sin(angle) * radius;
                
                BasePhotonEffectParticle.ParticleConfig config = BasePhotonEffectParticle.ParticleConfig.createPhotonParticle();
                // Lifetime is 35..59 ticks because the cast truncates Math.random() × 25.
                config.lifetime = 35 + (int) (Math.random() * 25.0);
                config.startColor = stateColor;
                // Each channel fades to half its starting value.
                config.endColor = new float[]{stateColor[0] * 0.5f, stateColor[1] * 0.5f, stateColor[2] * 0.5f};
                config.baseAlpha = entity.m_5912_() ? 0.8f : 0.6f;
                config.startSize = 0.2f;
                config.endSize = 0.1f;
                config.pulseEffect = true;
                config.pulseFrequency = GUARDIAN_PULSE_FREQUENCY;
            }
        }
    }

    @Override
    public void m_7392_(ApocalypseGuardianEntity entity, float entityYaw, float partialTicks, com.mojang.blaze3d.vertex.PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        // Computed once before super so the overlay's scale and alpha use the same value.
        float pulseEffect = calculateGuardianPulseEffect(entity);
        
        renderGuardianPhotonParticles(entity, poseStack, buffer, packedLight);
        
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        
        // Clears any shader tint back to white after the base model is drawn.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        
        // 按状态用已摆好姿势的模型在半透明缓冲中叠加一层着色模型；攻击状态放大并随脉动发光
        if (!entity.m_20145_()) {
            float[] stateColor = calculateStateColor(entity);
            
            poseStack.m_85836_();
            // Scale applies only when m_5912_ is true and is set before m_7523_, so rotation and
            // the following flip happen in the enlarged space.
            float glowScale = entity.m_5912_() ? pulseEffect : 1.0f;
            poseStack.m_85841_(glowScale, glowScale, glowScale);
            this.m_7523_(entity, poseStack, entity.f_19797_ + partialTicks, Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_), partialTicks);
            // Repeats the flip and -1.501 offset that LivingEntityRenderer applies before drawing,
            // so the overlay lines up with the model super drew.
            poseStack.m_85841_(-1.0f, -1.0f, 1.0f);
            poseStack.m_252880_(0.0f, -1.501f, 0.0f);
            
            // Tint and alpha reach the vertices through m_7695_'s colour arguments; e.g. calm
            // gives (0.3, 0.6, blue, 0.3).
            this.f_115290_.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(TEXTURE)), packedLight, LivingEntityRenderer.m_115338_(entity, 0.0f),
                    stateColor[0], stateColor[1], stateColor[2], entity.m_5912_() ? AGGRESSIVE_GLOW_ALPHA * pulseEffect : CALM_GLOW_ALPHA);
            
            // Pops the pose pushed for the overlay, so scale and flip don't leak into later
            // rendering.
            poseStack.m_85849_();
        }
        
    }
}
