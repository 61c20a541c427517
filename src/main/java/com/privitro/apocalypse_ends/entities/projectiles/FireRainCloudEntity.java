/*
 * A cloud zone that trails 8 blocks above its target and sets pulseInterval to 10, with a reach of
 * 12 below and 1 above. Each affected entity is set on fire for 3 seconds and then takes 3 damage.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 火雨云：飘在空中，持续向下方倾泻火雨，点燃并灼伤云下的敌人。
 */
public class FireRainCloudEntity extends AbstractZoneEntity {
    public FireRainCloudEntity(EntityType<?> type, Level level) {
        super(type, level, 3.0F, 160);
        this.particle = ParticleTypes.f_123744_;
        this.pulseInterval = 10;
        this.below = 12;
        this.above = 1;
    }

    @Override
    protected void serverTick(float r) {
        if (this.target != null && this.target.m_6084_()) {
            Vec3 to = this.target.m_20182_().m_82520_(0, 8, 0).m_82546_(this.m_20182_());
            // Closes 5 percent of the gap per call, a slower follow than the crystal ring's 15
            // percent; a 20-block gap shrinks to 19.
            this.m_146884_(this.m_20182_().m_82549_(to.m_82490_(0.05)));
        }
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        // Fire is applied before damage for every entity the cloud affects, and the method returns
        // true in each case.
        e.m_20254_(3);
        e.m_6469_(this.damageSource(), 3.0F);
        return true;
    }
}
