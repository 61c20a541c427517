/*
 * Zone built on AbstractZoneEntity whose onHit damages each entity it receives by 4 plus 3% of
 * that entity's m_21233_ value.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 湮灭区域：预警2秒后，每半秒对区域内的敌人造成按最大生命比例的湮灭伤害。
 */
public class AnnihilationZoneEntity extends AbstractZoneEntity {
    public AnnihilationZoneEntity(EntityType<?> type, Level level) {
        // 5.0F and 100 go to the superclass constructor; particle, pulseDelay (40) and
        // pulseInterval (10) are fields declared there.
        super(type, level, 5.0F, 100);
        this.particle = ParticleTypes.f_123760_;
        this.pulseDelay = 40;
        this.pulseInterval = 10;
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        // For example, a value of 100 gives 4 + 3 = 7 damage; onHit returns true for every entity.
        e.m_6469_(this.damageSource(), 4.0F + e.m_21233_() * 0.03F);
        return true;
    }
}
