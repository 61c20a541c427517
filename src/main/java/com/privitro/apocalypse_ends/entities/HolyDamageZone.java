/*
 * Sets up its parent zone with 2.0 and 100, a pulse every 10 ticks and a band from 0.5 below to 2
 * above. Each entity hit takes 3 damage from the zone's damage source and gets a 40-tick effect at
 * amplifier 0.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 圣光伤害区：半秒一次的神圣灼伤，并使区域内的敌人发光。
 */
public class HolyDamageZone extends AbstractZoneEntity {
    public HolyDamageZone(EntityType<?> type, Level level) {
        super(type, level, 2.0F, 100);
        this.pulseInterval = 10;
        this.below = 0.5;
        this.above = 2;
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_6469_(this.damageSource(), 3.0F);
        e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0));
        return true;
    }
}
