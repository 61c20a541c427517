/*
 * Renders the origin entity as a mob model with phase-driven effects layered around it. The main
 * render method derives a pulse factor from world time, phase and entity.f_19797_, and turns the
 * pulse and phase into an RGB gradient. It passes both to the particle-configuration, energy-ring
 * and transition-sphere helpers before the base model draws. The ring and sphere helpers write
 * quads into buffers from the supplied MultiBufferSource with additive blending, and the sphere
 * mesh is built by generateSphereVertices and read back by renderSphere in the same row layout.
 * For phase 5 and above, a second tinted and slightly enlarged pass of the model follows the
 * normal one.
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
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Keeps no per-entity state: every field is static and final, and each value is recomputed from
 * the entity on every call, so one renderer instance can serve any number of entities.
 */
@OnlyIn(Dist.CLIENT)
public class OriginBeginningEndRenderer extends MobRenderer<OriginBeginningEndEntity, OriginBeginningEndModel> {
    /**
     * Returned by the texture lookup below and reused as the texture of the glow pass, so changing
     * it changes both.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/origin_beginning_end.png");
    
    // 根源称号 - 效果参数
    private static final float ORIGIN_PULSE_STRENGTH = 0.18F; // 脉冲强度
    private static final float ORIGIN_PULSE_FREQUENCY = 2.5F; // 脉冲频率
    /**
     * Base tick interval between particle batches; the phase lowers it by phase/4 in integer
     * steps, floored at 1.
     */
    private static final int PARTICLE_SPAWN_RATE = 2; // 粒子生成间隔(刻)
    /**
     * Minimum horizontal distance of a particle from the entity; a random extra that grows with
     * phase is added on top.
     */
    private static final float ORIGIN_AURA_RADIUS = 3.5F; // 光环半径
    /**
     * Ring radius wobble as a fraction multiplied by AURA_BASE_RADIUS, so it gives 3.8 * 0.12 =
     * ±0.456 blocks.
     */
    private static final float ENERGY_WAVE_STRENGTH = 0.12F; // 能量波动强度
    /**
     * Wave cycles per 50-tick ring loop, so 1.2 gives a wobble period of about 41.7 ticks.
     */
    private static final float ENERGY_WAVE_FREQUENCY = 1.2F; // 能量波动频率
    /**
     * The inner edge sits at radius minus this width; ring radii here never drop below 3.8 * 0.48
     * = 1.824, so the band always keeps a positive width.
     */
    private static final float ENERGY_RING_WIDTH = 0.3F; // 能量环环带宽度
    
    // 技能效果参数
    private static final float AURA_BASE_RADIUS = 3.8F; // 光环基础半径
    /**
     * Length of the window at the start of each 180-tick cycle of f_19797_; both the pulse boost
     * and the expanding sphere test this same window.
     */
    private static final int PHASE_TRANSITION_DURATION = 30; // 相位转换持续时间(刻)
    /**
     * Peak extra pulse factor, so the transition multiplier runs from 1.0 to 1.4 and back.
     */
    private static final float TRANSITION_PULSE_INTENSITY = 0.4F; // 相位转换脉冲强度
    private static final int SPHERE_SEGMENTS = 24; // 球面分段数量
    
    public OriginBeginningEndRenderer(EntityRendererProvider.Context context) {
        // 1.0F is the shadow radius argument that MobRenderer takes.
        super(context, new OriginBeginningEndModel(context.m_174023_(OriginBeginningEndModel.LAYER_LOCATION)), 1.0F);
        // 添加多个图层，包括八面体图层、特效图层和技能效果渲染器
        this.m_115326_(new OriginBeginningEndOctahedronLayer(this));
        this.m_115326_(new OriginBeginningEndVanShEffectLayer(this));
        this.m_115326_(new OriginBeginningEndSkillEffectRenderer(this)); // 添加技能效果渲染层
    }

    /**
     * Returns the same texture regardless of entity state, phase included.
     */
    @Override
    public ResourceLocation m_5478_(OriginBeginningEndEntity entity) {
        return TEXTURE;
    }
    
    /**
     * 生成球面顶点集合
     */
    private List<Vec3> generateSphereVertices(float radius, int segments) {
        // Builds (segments+1) squared points in rows of fixed theta, so index i*(segments+1)+j is
        // row i, column j; 24 segments give 625 points. Each pole row collapses to one point and
        // the first and last columns coincide, which keeps the grid rectangular for renderSphere.
        // The polar axis here is Z.
        List<Vec3> vertices = new ArrayList<>();
        
        for (int i = 0; i <= segments; ++i) {
            float theta = (float) (i * Math.PI / segments);
            for (int j = 0; j <= segments; ++j) {
                // phi runs from 0 to 2*pi inclusive, so columns j=0 and j=segments land on the
                // same seam.
                float phi = (float) (j * 2 * Math.PI / segments);
                
                double x = radius * (Math.sin(theta) * Math.cos(phi));
                double y = radius * (Math.sin(theta) * Math.sin(phi));
                double z = radius * (Math.cos(theta));
                
                vertices.add(new Vec3(x, y, z));
            }
        }
        
        return vertices;
    }
    
    /**
     * 渲染球体
     */
    private void renderSphere(PoseStack poseStack, VertexConsumer vc, List<Vec3> vertices, int segments, 
                             float r, float g, float b, float alpha) {
        // Expects a list laid out by generateSphereVertices with the same segments value; a
        // shorter list makes vertices.get throw IndexOutOfBoundsException. With 16 segments this
        // emits 256 quads.
        for (int i = 0; i < segments; ++i) {
            for (int j = 0; j < segments; ++j) {
                // index1 and index2 are neighbours in one theta row, and index3 and index4 are the
                // same columns one row further; with segments 16, i=1 and j=2 give 19, 20, 36 and
                // 37.
                int index1 = i * (segments + 1) + j;
                int index2 = i * (segments + 1) + j + 1;
                int index3 = (i + 1) * (segments + 1) + j;
                int index4 = (i + 1) * (segments + 1) + j + 1;
                
                Vec3 v1 = vertices.get(index1);
                Vec3 v2 = vertices.get(index2);
                Vec3 v3 = vertices.get(index3);
                Vec3 v4 = vertices.get(index4);
                
                // 绘制四边形
                vc.m_252986_(poseStack.m_85850_().m_252922_(), (float)v1.f_82479_, (float)v1.f_82480_, (float)v1.f_82481_)
                    .m_85950_(r, g, b, alpha)
                    .m_7421_(0.0f, 0.0f)
                    .m_86008_(0)
                    .m_85969_(15728880)
                    .m_5601_(0.0f, 0.0f, 1.0f)
                    .m_5752_();
                
                // Every vertex gets the fixed normal (0,0,1) rather than the sphere's outward
                // direction, and the same packed light value no matter what light the caller has.
                vc.m_252986_(poseStack.m_85850_().m_252922_(), (float)v2.f_82479_, (float)v2.f_82480_, (float)v2.f_82481_)
                    .m_85950_(r, g, b, alpha)
                    .m_7421_(0.0f, 1.0f)
                    .m_86008_(0)
                    .m_85969_(15728880)
                    .m_5601_(0.0f, 0.0f, 1.0f)
                    .m_5752_();
                
                // v4 is emitted before v3 so the four corners trace the cell outline in order;
                // swapping them would cross the quad's edges.
                vc.m_252986_(poseStack.m_85850_().m_252922_(), (float)v4.f_82479_, (float)v4.f_82480_, (float)v4.f_82481_)
                    .m_85950_(r, g, b, alpha)
                    .m_7421_(1.0f, 1.0f)
                    .m_86008_(0)
                    .m_85969_(15728880)
                    .m_5601_(0.0f, 0.0f, 1.0f)
                    .m_5752_();
                
                vc.m_252986_(poseStack.m_85850_().m_252922_(), (float)v3.f_82479_, (float)v3.f_82480_, (float)v3.f_82481_)
                    .m_85950_(r, g, b, alpha)
                    .m_7421_(1.0f, 0.0f)
                    .m_86008_(0)
                    .m_85969_(15728880)
                    .m_5601_(0.0f, 0.0f, 1.0f)
                    .m_5752_();
            }
        }
    }
    
    /**
     * 计算相位对应的脉冲效果强度
     */
    private float calculatePhasePulseEffect(OriginBeginningEndEntity entity) {
        // timeProgress repeats every 60 world ticks, and the phase multiplier speeds all three
        // sine waves within that loop; phase 2 gives 1.24.
        long worldTime = entity.m_9236_().m_46467_();
        float timeProgress = (float)(worldTime % 60L) / 60.0F;
        int phase = entity.getPhase();
        
        // 相位越高，脉冲越明显
        float phaseMultiplier = 1.0F + (phase * 0.12F);
        
        // 多重脉冲叠加，频率随相位增加
        float primaryPulse = Mth.m_14031_(timeProgress * 2.0F * (float) Math.PI * phaseMultiplier);
        // Fixed phase offsets keep the three waves from peaking together.
        float secondaryPulse = Mth.m_14031_(timeProgress * 2.8F * (float) Math.PI * phaseMultiplier + 0.7853981633974483F);
        float tertiaryPulse = Mth.m_14031_(timeProgress * 1.6F * (float) Math.PI * phaseMultiplier + 0.5235987755982989F);
        
        // 融合多重脉冲效果并添加相位特色变化
        float combinedPulse = (primaryPulse + secondaryPulse * 0.7F + tertiaryPulse * 0.5F) / 2.2F;
        
        // 技能释放时的脉冲增强
        float transitionMultiplier = calculatePhaseTransitionEffect(entity);
        
        // The weights 1, 0.7 and 0.5 sum to 2.2, so dividing by 2.2 bounds combinedPulse to [-1,
        // 1]. The result stays within 1 ± 0.18 outside a transition and within 1 ± 0.252 at its
        // peak.
        return 1.0F + combinedPulse * ORIGIN_PULSE_STRENGTH * transitionMultiplier;
    }
    
    /**
     * 计算相位转换时的脉冲效果
     */
    private float calculatePhaseTransitionEffect(OriginBeginningEndEntity entity) {
        // Driven by entity.f_19797_ rather than world time, so the window timing follows that
        // per-entity counter.
        long worldTime = entity.m_9236_().m_46467_();
        int phase = entity.getPhase();
        int phaseTick = entity.f_19797_; // 简化的模拟相位转换效果
        
        // 模拟相位转换时的脉冲增强
        if (phaseTick % 180 < PHASE_TRANSITION_DURATION) { // 每9秒一次相位转换
            // Example: f_19797_ = 195 gives 195 % 180 = 15, which is inside the window, so
            // progress is 0.5, the sine is 1.0 and the return is 1.4. At 200, progress is 0.667
            // and the return is about 1.346. The sine of progress*pi rises and falls back toward
            // 0, so the boost eases in and out.
            float transitionProgress = (float)(phaseTick % PHASE_TRANSITION_DURATION) / (float)PHASE_TRANSITION_DURATION;
            float easeInOut = Mth.m_14031_(transitionProgress * (float) Math.PI);
            return 1.0F + TRANSITION_PULSE_INTENSITY * easeInOut;
        }
        
        // Outside the window the multiplier is neutral and leaves the pulse unchanged.
        return 1.0F;
    }
    
    /**
     * 计算相位专属的颜色渐变
     */
    private float[] calculatePhaseColorGradient(OriginBeginningEndEntity entity, float pulseEffect) {
        int phase = entity.getPhase();
        long worldTime = entity.m_9236_().m_46467_();
        
        // 相位专属的颜色主题
        float[] baseColors = new float[3]; // RGB
        // The colour cycle lasts 80 + 20*phase world ticks, for example 140 ticks at phase 3, so
        // higher phases drift more slowly. At worldTime 70 and phase 3, timeProgress is 0.5.
        float timeProgress = (worldTime % (80 + phase * 20)) / (80.0F + phase * 20.0F);
        
        // 为每个相位定义独特的颜色主题
        switch (phase) {
            case 1: // 第一相位：纯洁白光
                baseColors[0] = 1.0F; baseColors[1] = 1.0F; baseColors[2] = 1.0F;
                break;
            case 2: // 第二相位：蓝光
                baseColors[0] = 0.4F; baseColors[1] = 0.8F; baseColors[2] = 1.0F;
                break;
            case 3: // 第三相位：红光
                baseColors[0] = 1.0F; baseColors[1] = 0.3F; baseColors[2] = 0.3F;
                break;
            case 4: // 第四相位：绿光
                baseColors[0] = 0.3F; baseColors[1] = 1.0F; baseColors[2] = 0.4F;
                break;
            case 5: // 第五相位：橙光
                baseColors[0] = 1.0F; baseColors[1] = 0.5F; baseColors[2] = 0.1F;
                break;
            case 6: // 第六相位：紫光
                baseColors[0] = 0.7F; baseColors[1] = 0.1F; baseColors[2] = 1.0F;
                break;
            case 7: // 第七相位：金黄
                baseColors[0] = 1.0F; baseColors[1] = 0.95F; baseColors[2] = 0.2F;
                break;
            case 8: // 第八相位：彩虹色
                // Phase 8 has a 240-tick cycle; multiplying by 8 and wrapping makes the rainbow
                // repeat every 30 ticks. Offsets of about a third of a cycle stagger red, green
                // and blue, each ranging from 0.2 to 1.0.
                float rainbowShift = timeProgress * 8.0F % 1.0F;
                baseColors[0] = 0.6F + 0.4F * Mth.m_14031_(rainbowShift * (float) Math.PI * 2.0F);
                baseColors[1] = 0.6F + 0.4F * Mth.m_14031_((rainbowShift + 0.33F) * (float) Math.PI * 2.0F);
                baseColors[2] = 0.6F + 0.4F * Mth.m_14031_((rainbowShift + 0.66F) * (float) Math.PI * 2.0F);
                break;
            // Any phase outside 1 to 8, including 0, gets neutral grey.
            default:
                baseColors[0] = 0.7F; baseColors[1] = 0.7F; baseColors[2] = 0.7F;
        }
        
        // 添加微妙的波动效果，增强视觉层次
        float colorShift = 0.12F * Mth.m_14031_(timeProgress * (float) Math.PI * 2.0F + phase * (float) Math.PI / 6.0F);
        float secondaryShift = 0.06F * Mth.m_14031_(timeProgress * (float) Math.PI * 3.0F + phase * (float) Math.PI / 12.0F);
        
        // 根据脉冲效果调整亮度
        float pulseMultiplier = 1.0F + (pulseEffect - 1.0F) * 0.6F;
        
        // pulseMultiplier keeps 60% of the pulse deviation, so a pulse of 1.25 brightens by 1.15.
        // Each channel is capped at 1.0 after brightening, so channels already near full stay
        // clipped while the others still rise.
        return new float[]{
            Math.min(1.0F, (baseColors[0] + colorShift + secondaryShift * 0.5F) * pulseMultiplier),
            Math.min(1.0F, (baseColors[1] + colorShift * 0.9F + secondaryShift * 0.6F) * pulseMultiplier),
            Math.min(1.0F, (baseColors[2] + colorShift * 0.7F + secondaryShift * 0.4F) * pulseMultiplier)
        };
    }
    
    /**
     * 配置相位相关的光子粒子参数
     */
    private void renderPhasePhotonParticles(OriginBeginningEndEntity entity, PoseStack poseStack, 
                                          MultiBufferSource buffer, int packedLight, float[] colorGradient) {
        // Each batch builds phase + 3 particle configs, and a batch happens only on world ticks
        // divisible by the adjusted rate.
        int phase = entity.getPhase();
        
        // 基于相位动态调整生成速率 - 相位越高，生成越快
        int adjustedSpawnRate = Math.max(1, PARTICLE_SPAWN_RATE - (phase / 4));
        
        // adjustedSpawnRate is 2 for phases 0 to 3 and 1 for phases 4 to 7. For phase 8 the
        // subtraction gives 0, and the max keeps this modulo from dividing by zero.
        if (entity.m_9236_().m_46467_() % adjustedSpawnRate == 0) {
            ClientLevel level = (ClientLevel)entity.m_9236_();
            ParticleEngine particleEngine = Minecraft.m_91087_().f_91061_;
            
            // 粒子数量随相位增加
            for (int i = 0; i < phase + 3; i++) {
                // Positions are uniform in angle around the entity, and height spans -1.5 to +2.5
                // blocks. Radius spans 3.5 up to 3.5 + 1.5 + 0.8*phase, for example up to 6.6 at
                // phase 2. Lifetime adds 0 to 39 random ticks to 80 + 20*phase.
                float angle = (float)(Math.random() * Math.PI * 2);
                float height = (float)(Math.random() * 4 - 1.5);
                float radius = ORIGIN_AURA_RADIUS + (float)Math.random() * (1.5F + phase * 0.8F);
                
                double x = entity.m_20185_() + Math.cos(angle) * radius;
                double y = entity.m_20186_() + height;
                double z = entity.m_20189_() + Math.sin(angle) * radius;
                
                // 光子粒子配置 - 随相位动态调整属性
                BasePhotonEffectParticle.ParticleConfig config = 
                    BasePhotonEffectParticle.ParticleConfig.createPhotonParticle();
                    
                // 相位影响粒子的生命周期和效果
                config.lifetime = 80 + (phase * 20) + (int)(Math.random() * 40);
                // Every config in the batch holds the same colorGradient array as its start
                // colour, not a copy.
                config.startColor = colorGradient;
                // The end colour scales the start by 0.25 + 0.1*phase, for example 0.75 at phase
                // 5. At phase 8 the factor is 1.05, so the end channels exceed the start.
                config.endColor = new float[]{
                    colorGradient[0] * (0.25F + phase * 0.1F), 
                    colorGradient[1] * (0.25F + phase * 0.1F), 
                    colorGradient[2] * (0.25F + phase * 0.1F)
                };
                // Alpha falls by 0.04 per phase from 0.95, giving 0.63 at phase 8, and it only
                // reaches the 0.4 floor at phase 14.
                config.baseAlpha = Math.max(0.4F, 0.95F - phase * 0.04F);
                // Sizes grow with phase; for example, phase 4 starts at 0.27 and ends at 0.14.
                config.startSize = 0.15F + (phase * 0.03F);
                config.endSize = 0.08F + (phase * 0.015F);
                
                // 相位影响粒子的独特效果
                config.pulseEffect = true;
                // Grows by 0.6 per phase, from 2.2 at phase 0 to 7.0 at phase 8.
                config.pulseFrequency = 2.2F + (phase * 0.6F);
            }
        }
    }
    
    /**
     * 渲染技能能量环效果
     */
    private void renderSkillEnergyRings(OriginBeginningEndEntity entity, PoseStack poseStack, 
                                       MultiBufferSource buffer, int packedLight, float[] colorGradient, float pulseEffect) {
        int phase = entity.getPhase();
        long worldTime = entity.m_9236_().m_46467_();
        // The ring animation loops every 50 world ticks, whatever the phase.
        float timeProgress = (float)(worldTime % 50) / 50.0F;
        
        // 渲染多层能量环，数量随相位增加
        if (phase >= 3) {
            // Only phases 3 and up draw rings. The count is phase - 1 capped at 6, so phase 3
            // draws 2 and phases 7 and 8 draw 6.
            for (int ring = 0; ring < Math.min(phase - 1, 6); ring++) {
                // Each ring lags 0.08 of the loop (4 ticks) behind the previous one. The largest
                // lag is 0.4, so a single +1.0 wraps any negative value back into [0, 1).
                float ringTime = timeProgress - ring * 0.08F;
                if (ringTime < 0.0F) ringTime += 1.0F;
                
                // Example: ring 2 at a zero sine gives 3.8 * 1.1 = 4.18 blocks, and each further
                // ring adds 0.95 blocks.
                float ringRadius = AURA_BASE_RADIUS * (0.6F + ring * 0.25F + 
                    ENERGY_WAVE_STRENGTH * Mth.m_14031_(ringTime * ENERGY_WAVE_FREQUENCY * (float) Math.PI * 2.0F));
                
                // Alpha drops by 15% of the base per ring, so ring 5 at pulse 1.0 gets 0.12 * 0.25
                // = 0.03; it also scales with the current pulse.
                float ringAlpha = 0.12F * (1.0F - ring * 0.15F) * pulseEffect;
                
                // 渲染能量环
                renderEnergyRing(entity, poseStack, buffer, packedLight, colorGradient, 
                    ringRadius, ringAlpha, ring);
            }
        }
    }
    
    /**
     * 渲染单个能量环
     */
    private void renderEnergyRing(OriginBeginningEndEntity entity, PoseStack poseStack, 
                                 MultiBufferSource buffer, int packedLight, float[] colorGradient,
                                 float radius, float alpha, int ringIndex) {
        // SRC_ALPHA with ONE adds the ring colour onto whatever is behind it, so overlapping rings
        // brighten rather than cover each other.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(
            GlStateManager.SourceFactor.SRC_ALPHA,
            GlStateManager.DestFactor.ONE
        );
        
        RenderType renderType = RenderType.m_110473_(new ResourceLocation("minecraft:textures/misc/white.png"));
        VertexConsumer vertexConsumer = buffer.m_6299_(renderType);
        
        // The band is a 16-sided polygon in the horizontal plane of the current pose.
        int segments = 16;
        
        // 绘制能量环
        for (int i = 0; i < segments; i++) {
            float angle1 = (float)(i * Math.PI * 2 / segments);
            float angle2 = (float)((i + 1) * Math.PI * 2 / segments);
            
            float x1 = radius * (float)Math.cos(angle1);
            float z1 = radius * (float)Math.sin(angle1);
            float x2 = radius * (float)Math.cos(angle2);
            float z2 = radius * (float)Math.sin(angle2);
            // inner is a ratio, so scaling outer points by it moves them inward by exactly
            // ENERGY_RING_WIDTH; at radius 2.28 it is about 0.868, which puts the inner edge at
            // 1.98.
            float inner = (radius - ENERGY_RING_WIDTH) / radius; // 环带内缘与外缘的半径比
            
            // Each quad runs outer start, outer end, inner end, inner start, so its corners stay
            // in outline order. A height of 0.25 + 0.12*ringIndex stacks the rings upward, putting
            // ring 5 at 0.85. Unlike the sphere, these vertices use the caller's packedLight and
            // an upward normal.
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x1, 0.25F + ringIndex * 0.12F, z1)
                .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                .m_7421_(0.0F, 0.0F)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 1.0F, 0.0F)
                .m_5752_();
                
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x2, 0.25F + ringIndex * 0.12F, z2)
                .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                .m_7421_(1.0F, 0.0F)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 1.0F, 0.0F)
                .m_5752_();
                
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x2 * inner, 0.25F + ringIndex * 0.12F, z2 * inner)
                .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                .m_7421_(1.0F, 1.0F)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 1.0F, 0.0F)
                .m_5752_();
                
            vertexConsumer.m_252986_(poseStack.m_85850_().m_252922_(), x1 * inner, 0.25F + ringIndex * 0.12F, z1 * inner)
                .m_85950_(colorGradient[0], colorGradient[1], colorGradient[2], alpha)
                .m_7421_(0.0F, 1.0F)
                .m_86008_(0)
                .m_85969_(packedLight)
                .m_5601_(0.0F, 1.0F, 0.0F)
                .m_5752_();
        }
        
        RenderSystem.disableBlend();
    }
    
    /**
     * 渲染相位转换效果
     */
    private void renderPhaseTransitionEffect(OriginBeginningEndEntity entity, PoseStack poseStack, 
                                           MultiBufferSource buffer, int packedLight, float[] colorGradient) {
        long worldTime = entity.m_9236_().m_46467_();
        int phaseTick = entity.f_19797_; // 简化模拟
        int phase = entity.getPhase();
        
        // 模拟相位转换动画
        if (phaseTick % 180 < PHASE_TRANSITION_DURATION) {
            // Uses the same 180-tick cycle and 30-tick window on f_19797_ as
            // calculatePhaseTransitionEffect, so the sphere shows exactly while the pulse is
            // boosted.
            float transitionProgress = (float)(phaseTick % PHASE_TRANSITION_DURATION) / (float)PHASE_TRANSITION_DURATION;
            // Radius grows linearly from 1.5 to 5.85 while alpha fades from 0.6 to 0.02; at
            // progress 0.5 the sphere is 3.75 blocks wide in radius with alpha 0.3.
            float transitionRadius = 1.5F + transitionProgress * 4.5F;
            float transitionAlpha = 0.6F * (1.0F - transitionProgress);
            
            // 生成球体顶点
            List<Vec3> transitionVertices = generateSphereVertices(transitionRadius, 16);
            
            // The mesh is rebuilt on each call because its radius changes every tick; 16 segments
            // give 289 points and 256 quads, drawn with the same additive blending as the rings.
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE
            );
            
            RenderType renderType = RenderType.m_110473_(new ResourceLocation("minecraft:textures/misc/white.png"));
            VertexConsumer vertexConsumer = buffer.m_6299_(renderType);
            
            // 渲染相位转换球体
            renderSphere(poseStack, vertexConsumer, transitionVertices, 16, 
                colorGradient[0], colorGradient[1], colorGradient[2], transitionAlpha);
            
            RenderSystem.disableBlend();
        }
    }
    
    @Override
    public void m_7392_(OriginBeginningEndEntity entity, float entityYaw, float partialTicks, 
                        PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        int phase = entity.getPhase();
        
        // 计算脉冲效果和颜色渐变
        float pulseEffect = calculatePhasePulseEffect(entity);
        // The pulse must be computed first because the gradient's brightness depends on it.
        float[] colorGradient = calculatePhaseColorGradient(entity, pulseEffect);
        
        // 配置光子粒子
        renderPhasePhotonParticles(entity, poseStack, buffer, packedLight, colorGradient);
        
        // 渲染能量环
        renderSkillEnergyRings(entity, poseStack, buffer, packedLight, colorGradient, pulseEffect);
        
        // 渲染相位转换效果
        renderPhaseTransitionEffect(entity, poseStack, buffer, packedLight, colorGradient);
        
        // 渲染实体本体
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, buffer, packedLight);
        
        // Restores the global shader colour to opaque white after the base draw.
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        
        // 渲染内部发光效果：用已摆好姿势的模型在半透明缓冲中放大叠加一层相位颜色的发光模型
        if (phase >= 5 && !entity.m_20145_()) {
            // 相位专属的发光颜色
            float[] glowColor = {
                Math.min(1.0F, colorGradient[0] * 1.4F),
                Math.min(1.0F, colorGradient[1] * 1.4F),
                Math.min(1.0F, colorGradient[2] * 1.4F)
            };
            
            // 发光效果的alpha值随相位动态调整
            float glowAlpha = Math.min(1.0F, (0.25F + phase * 0.08F) * pulseEffect);
            
            // This push and the pop below bracket the scale, flip and shift so none of them leaks
            // into the caller's pose. glowAlpha is 0.65 for phase 5 at pulse 1.0, while phase 8 at
            // pulse 1.25 gives 1.1125, capped to 1.0.
            poseStack.m_85836_();
            // 发光层的大小随脉冲效果略微变化
            float glowScale = 1.05F + (pulseEffect - 1.0F) * 0.3F;
            // glowScale is 1.05 at a neutral pulse and 1.125 at pulse 1.25.
            poseStack.m_85841_(glowScale, glowScale, glowScale);
            this.m_7523_(entity, poseStack, entity.f_19797_ + partialTicks, Mth.m_14189_(partialTicks, entity.f_20884_, entity.f_20883_), partialTicks);
            // Applied after the glow scale, so the flip and the 1.501-block shift are themselves
            // multiplied by glowScale.
            poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
            poseStack.m_252880_(0.0F, -1.501F, 0.0F);
            // Draws the model a second time into a buffer for TEXTURE, tinted by glowColor and
            // glowAlpha; each glow channel is the gradient times 1.4 capped at 1.0, so 0.5 becomes
            // 0.7.
            this.f_115290_.m_7695_(poseStack, buffer.m_6299_(RenderType.m_110473_(TEXTURE)), packedLight, LivingEntityRenderer.m_115338_(entity, 0.0F),
                    glowColor[0], glowColor[1], glowColor[2], glowAlpha);
            poseStack.m_85849_();
        }
    }
}
