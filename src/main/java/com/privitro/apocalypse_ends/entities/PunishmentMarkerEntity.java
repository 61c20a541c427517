/*
 * Configures AbstractZoneEntity through its constructor arguments (2.0F, 40) and the particle,
 * pulseInterval, below and above fields. Its onHit gives each entity the base class passes in two
 * short MobEffectInstance effects.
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
 * 惩罚标记圈：翠绿使徒在惩罚落点留下的标记，标记内的敌人被束缚（缓慢、发光）直到标记消失。
 */
public class PunishmentMarkerEntity extends AbstractZoneEntity {
    public PunishmentMarkerEntity(EntityType<?> type, Level level) {
        super(type, level, 2.0F, 40);
        this.particle = ParticleTypes.f_123748_;
        this.pulseInterval = 5;
        this.below = 1;
        this.above = 2;
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        // Both effects last only 10 ticks, so they stay on an entity only while later pulses keep
        // reapplying them. Amplifier 2 is the third level.
        e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 10, 2));
        e.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 10, 0));
        return true;
    }
}
