/*
 * Implements a zone that, on the server, drifts toward its target and, for each entity the base
 * class passes to onHit, pulls it toward the centre and lifts it, adding damage and poison when
 * f_19797_ is a multiple of 20. The constructor only sets base-class parameters and the particle.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 翠绿风暴：缓慢追逐目标的绿色龙卷，把范围内的敌人卷向中心并施加中毒。
 */
public class VerdantStormEntity extends AbstractZoneEntity {
    public VerdantStormEntity(EntityType<?> type, Level level) {
        super(type, level, 3.0F, 200);
        this.particle = ParticleTypes.f_123748_;
        this.pulseInterval = 5;
        this.below = 1;
        this.above = 4;
    }

    @Override
    protected void serverTick(float r) {
        if (this.target != null && this.target.m_6084_()) {
            Vec3 to = this.target.m_20182_().m_82520_(0, 0, 0).m_82546_(this.m_20182_());
            // Moves 4% of the remaining gap each call, so it slows as it closes in: 10 blocks away
            // it moves 0.4, at 1 block only 0.04.
            this.m_146884_(this.m_20182_().m_82549_(to.m_82490_(0.04)));
        }
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        // The pull is a fixed 0.3 toward the centre whatever the distance, plus 0.15 upward, added
        // to the entity's current motion.
        Vec3 pull = this.m_20182_().m_82546_(e.m_20182_()).m_82541_().m_82490_(0.3);
        e.m_20256_(e.m_20184_().m_82520_(pull.f_82479_, 0.15, pull.f_82481_));
        e.f_19864_ = true;
        // Damage and poison land once every 20 of f_19797_, not on every pulse.
        if (this.f_19797_ % 20 == 0) {
            e.m_6469_(this.damageSource(), 3.0F);
            e.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 1));
        }
        // Always reports a hit.
        return true;
    }
}
