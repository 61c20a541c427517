/*
 * ModProjectile created with 5.0F and 80. On hitting a living entity it applies its damage field
 * and then a 40-tick effect instance at amplifier 1. After any entity hit it calls m_146870_. Only
 * the entity-hit handler and the trail particle are overridden, so block hits fall through to
 * ModProjectile.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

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

/**
 * 圣渊魔球：圣渊机枪射出的旋转魔球，命中造成伤害并使目标缓慢。
 */
public class SacredAbyssMagicBallProjectile extends ModProjectile {

    public SacredAbyssMagicBallProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 5.0F, 80);
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123809_;
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity e) {
            e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage);
            // The effect is added after the damage call without checking its result, so it is
            // applied even when the damage has no effect.
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1));
        }
        this.m_146870_();
    }
}
