/*
 * Ties an AbstractZoneEntity to its owner. serverTick moves the ring onto the owner's position,
 * expiry follows ownerGone, and each struck entity is set burning with a value of 4 and takes 3
 * damage.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 炎魔之环：环绕主人的火环，每半秒点燃并灼伤环内的敌人。
 */
public class BlazeLordFlameRingEntity extends AbstractZoneEntity {
    public BlazeLordFlameRingEntity(EntityType<?> type, Level level) {
        super(type, level, 4.0F, 200);
        this.particle = ParticleTypes.f_123744_;
        this.pulseInterval = 10;
    }

    @Override
    protected boolean shouldExpire() { return this.ownerGone(); }

    @Override
    protected void serverTick(float r) {
        if (this.getOwner() != null) this.m_6034_(this.owner.m_20185_(), this.owner.m_20186_(), this.owner.m_20189_());
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_20254_(4);
        e.m_6469_(this.m_269291_().m_269387_(), 3.0F);
        return true;
    }
}
