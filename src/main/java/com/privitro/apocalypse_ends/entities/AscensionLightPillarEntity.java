/*
 * Sets up an AbstractZoneEntity as a narrow, tall column whose pulses begin after a delay and then
 * repeat. onHit deals 6 damage and adds 0.4 upward velocity to each entity it strikes.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 飞升光柱：从天而降的20格高光柱，预警1秒后每半秒灼烧柱内的敌人并把其向上托起。
 */
public class AscensionLightPillarEntity extends AbstractZoneEntity {
    public AscensionLightPillarEntity(EntityType<?> type, Level level) {
        super(type, level, 1.0F, 80);
        this.pulseDelay = 20;
        this.pulseInterval = 10;
        this.below = 1;
        this.above = 20;
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_6469_(this.damageSource(), 6.0F);
        e.m_20256_(e.m_20184_().m_82520_(0, 0.4, 0));
        e.f_19864_ = true;
        return true;
    }
}
