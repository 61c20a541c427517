/*
 * A textured particle that recomputes its tint, size and alpha from how far it is through its
 * lifetime, using the values in a ParticleConfig. The short constructor makes a motionless
 * particle with no sprite set. Provider passes in the velocity, the sprite set and a fresh default
 * config. applyProgress runs once in the constructor, so the first frame already shows the start
 * values, and again after each base tick.
 */
package com.privitro.apocalypse_ends.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * 光子特效粒子：在生命周期内从起始颜色/尺寸渐变到结束颜色/尺寸，透明度随寿命衰减，可选脉冲闪烁。
 * 渲染器可直接 new 出来加入 ParticleEngine，也可经 Provider 由粒子类型生成。
 */
public class BasePhotonEffectParticle extends TextureSheetParticle {
    private final ParticleConfig config;
    private final SpriteSet sprites;

    public BasePhotonEffectParticle(ClientLevel level, double x, double y, double z, ParticleConfig config) {
        this(level, x, y, z, 0.0D, 0.0D, 0.0D, config, null);
    }

    public BasePhotonEffectParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, ParticleConfig config, SpriteSet sprites) {
        super(level, x, y, z);
        this.config = config;
        this.sprites = sprites;
        this.f_107215_ = dx;
        this.f_107216_ = dy;
        this.f_107217_ = dz;
        // Clamping to at least one tick keeps the progress division in applyProgress from dividing
        // by zero, so a lifetime of 0 or less becomes 1.
        this.f_107225_ = Math.max(1, config.lifetime);
        this.f_107226_ = config.gravity;
        this.f_172258_ = config.friction;
        this.f_107219_ = false;
        if (sprites != null) m_108335_(sprites);
        applyProgress();
    }

    public ParticleConfig getConfig() {
        return this.config;
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Returns early when this check fails after the base tick, leaving the last applied
        // colour, size and alpha in place.
        if (!m_107276_()) return;
        if (this.sprites != null) m_108335_(this.sprites);
        applyProgress();
    }

    // 按当前寿命进度更新颜色、尺寸与透明度
    private void applyProgress() {
        // Progress is age divided by lifetime, clamped to 0..1. For example, lifetime 40 at age 20
        // gives 0.5, which makes the default size 0.125 and alpha 0.75 × baseAlpha. Both colour
        // arrays need at least three entries.
        float progress = Mth.m_14036_(this.f_107224_ / (float) this.f_107225_, 0.0F, 1.0F);
        float[] from = this.config.startColor, to = this.config.endColor;
        m_107253_(Mth.m_14179_(progress, from[0], to[0]), Mth.m_14179_(progress, from[1], to[1]), Mth.m_14179_(progress, from[2], to[2]));
        this.f_107663_ = Mth.m_14179_(progress, this.config.startSize, this.config.endSize);
        // Alpha falls off quadratically: it stays near baseAlpha early in life and reaches 0 at
        // the end.
        float alpha = this.config.baseAlpha * (1.0F - progress * progress);
        if (this.config.pulseEffect) {
            // The pulse factor swings between 0.4 and 1.0. With pulseFrequency 1 the sine argument
            // grows 0.2 per tick, giving one cycle about every 31 ticks.
            alpha *= 0.7F + 0.3F * Mth.m_14031_(this.f_107224_ * this.config.pulseFrequency * 0.2F);
        }
        m_107271_(Mth.m_14036_(alpha, 0.0F, 1.0F));
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    /** 粒子参数 */
    public static class ParticleConfig {
        /**
         * These are public, mutable fields. Each instance gets its own colour arrays from these
         * initializers, so editing one config's colours leaves every other config alone.
         */
        public int lifetime = 40;
        public float[] startColor = {1.0F, 1.0F, 1.0F};
        public float[] endColor = {1.0F, 1.0F, 1.0F};
        public float baseAlpha = 1.0F;
        public float startSize = 0.2F;
        public float endSize = 0.05F;
        public boolean pulseEffect;
        public float pulseFrequency = 1.0F;
        public float gravity;
        public float friction = 0.96F;

        /** 默认光子粒子：白色、缓慢漂浮、逐渐缩小 */
        public static ParticleConfig createPhotonParticle() {
            ParticleConfig config = new ParticleConfig();
            config.gravity = -0.002F;
            config.friction = 0.92F;
            return config;
        }
    }

    /** 光子粒子类型（photon_particle）的生成器 */
    public static class Provider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprites;

        public Provider(SpriteSet sprites) {
            this.sprites = sprites;
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return new BasePhotonEffectParticle(level, x, y, z, dx, dy, dz, ParticleConfig.createPhotonParticle(), this.sprites);
        }
    }
}
