/*
 * Runs a projectile built on ModProjectile with 8 damage and a parent value of 200. After age 10
 * it steers toward a target on each flight tick. Hitting any entity removes it, and a living
 * entity hit also takes the damage and a 30-tick effect.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.ModProjectile;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 圣光球：缓慢追踪最近敌人的光球，命中时神圣爆裂并短暂致盲。
 */
public class HolyLightOrbEntity extends ModProjectile {
    /**
     * Preferred target. When it is null or dead, findTarget falls back to the nearest entity
     * within 20 blocks that m_5603_ accepts.
     */
    protected LivingEntity homingTarget;

    public HolyLightOrbEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 8.0F, 200);
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123810_;
    }

    @Override
    protected void flightTick() {
        if (this.f_19797_ > 10) {
            LivingEntity target = this.findTarget();
            if (target != null) {
                // Blends 90% of the current heading with 10% toward the target's mid-height, then
                // restores the speed to at least 0.3, so the orb turns gradually rather than
                // snapping.
                Vec3 want = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(this.m_20182_()).m_82541_();
                double speed = Math.max(0.3, this.m_20184_().m_82553_());
                this.m_20256_(this.m_20184_().m_82541_().m_82490_(1 - 0.1).m_82549_(want.m_82490_(0.1)).m_82541_().m_82490_(speed));
            }
        }
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity e) {
            e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage);
            e.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0));
        }
        this.m_146870_();
    }

    /**
     * The nearest entity is chosen by squared distance; on a tie, the first one found is kept.
     */
    protected LivingEntity findTarget() {
        if (this.homingTarget != null && this.homingTarget.m_6084_()) return this.homingTarget;
        LivingEntity best = null;
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(20), this::m_5603_))
            if (best == null || this.m_20280_(e) < this.m_20280_(best)) best = e;
        return best;
    }
}
