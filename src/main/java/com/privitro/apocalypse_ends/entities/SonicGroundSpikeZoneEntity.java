/*
 * A zone with constructor arguments 2.5F and 40, a pulseDelay of 20 and a pulseInterval of 100.
 * Each hit deals 12 damage and adds 0.9 to the entity's vertical velocity, and afterPulse sends
 * particles on a ServerLevel. The second constructor looks up the registered type and sets the
 * owner in one step.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 音波地刺：地面震颤1秒后音波尖刺破土，刺穿并掀飞区域内的敌人。
 */
public class SonicGroundSpikeZoneEntity extends AbstractZoneEntity {
    public SonicGroundSpikeZoneEntity(EntityType<?> type, Level level) {
        super(type, level, 2.5F, 40);
        this.particle = ParticleTypes.f_235902_;
        this.pulseDelay = 20;
        this.pulseInterval = 100;
    }

    public SonicGroundSpikeZoneEntity(Level level, LivingEntity owner) {
        this(ModEntities.SONIC_GROUND_SPIKE_ZONE.get(), level);
        // setOwner runs after the delegated constructor, so the particle and pulse fields are
        // already set.
        this.setOwner(owner);
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_6469_(this.damageSource(), 12.0F);
        // The 0.9 is added to the current velocity, not set as a replacement, so an entity already
        // rising at 0.2 ends at 1.1.
        e.m_20256_(e.m_20184_().m_82520_(0, 0.9, 0));
        e.f_19864_ = true;
        return true;
    }

    @Override
    protected void afterPulse(float r, int hits) {
        // Sends 20 particles spread by half the radius r horizontally and by 0.8 vertically,
        // whatever the hit count.
        if (this.m_9236_() instanceof ServerLevel level)
            level.m_8767_(ParticleTypes.f_235902_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 20, r * 0.5, 0.8, r * 0.5, 0.05);
    }
}
