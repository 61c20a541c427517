/*
 * A ground ring zone that sets pulseInterval to 10 with a reach of 1 below and 2 above. Each
 * entity it affects takes 4 damage and keeps only a fifth of its current velocity.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 雷电之环：地面上的雷环，每半秒电击环内的敌人。
 */
public class LightningRingEntity extends AbstractZoneEntity {
    public LightningRingEntity(EntityType<?> type, Level level) {
        super(type, level, 3.0F, 100);
        this.particle = ParticleTypes.f_123747_;
        this.pulseInterval = 10;
        this.below = 1;
        this.above = 2;
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_6469_(this.damageSource(), 4.0F);
        // Scaling velocity by 0.2 slows the entity sharply without reversing it: a horizontal
        // speed of 0.5 becomes 0.1.
        e.m_20256_(e.m_20184_().m_82490_(0.2));
        return true;
    }
}
