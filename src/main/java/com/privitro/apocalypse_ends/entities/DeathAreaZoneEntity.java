/*
 * A zone entity that passes 4.0F and 200 to AbstractZoneEntity, uses its own particle type, and on
 * each onHit call deals 5 damage and applies two effects.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 死亡领域：持续期间每秒对区域内敌人造成伤害并施加凋零与缓慢。
 */
public class DeathAreaZoneEntity extends AbstractZoneEntity {
    public DeathAreaZoneEntity(EntityType<?> type, Level level) {
        super(type, level, 4.0F, 200);
        this.particle = ParticleTypes.f_123762_;
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        // The effects last 60 and 40 ticks (3 and 2 seconds), both at amplifier 1. The method
        // returns true after every hit.
        e.m_6469_(this.damageSource(), 5.0F);
        e.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 1));
        e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1));
        return true;
    }
}
