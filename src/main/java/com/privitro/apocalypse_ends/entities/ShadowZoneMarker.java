/*
 * A zone with constructor arguments 1.5F and 40, a pulseDelay of 30 and a pulseInterval of 100.
 * Each hit deals 12 damage through damageSource() and adds a 60-tick f_19610_ effect. afterPulse
 * adds a particle burst on a ServerLevel.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 暗影标记：地面出现标记，1.5秒后暗影爆发，对标记内的敌人造成伤害并致盲。
 */
public class ShadowZoneMarker extends AbstractZoneEntity {
    public ShadowZoneMarker(EntityType<?> type, Level level) {
        super(type, level, 1.5F, 40);
        this.particle = ParticleTypes.f_123762_;
        this.pulseDelay = 30;
        this.pulseInterval = 100;
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_6469_(this.damageSource(), 12.0F);
        e.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0));
        return true;
    }

    @Override
    protected void afterPulse(float r, int hits) {
        // Sends 30 particles, 0.5 above the marker, spread by half the radius r horizontally and
        // by 0.5 vertically. The hit count is ignored, so this runs even when nothing was hit.
        if (this.m_9236_() instanceof ServerLevel level)
            level.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 30, r * 0.5, 0.5, r * 0.5, 0.05);
    }
}
