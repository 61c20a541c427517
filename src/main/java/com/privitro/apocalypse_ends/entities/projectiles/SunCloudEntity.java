/*
 * Zone of radius 3 lasting 200 ticks that pulses every 10 ticks over a column reaching 10 below
 * and 1 above itself. While its target passes m_6084_, it eases each server tick toward a point 6
 * above that target. Each hit skips allies of a SunApostleEntity owner, calls m_20254_ with 3, and
 * deals damage that grows with the enemy's m_21233_ value.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.entities.SunApostleEntity;
import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 日云：跟随目标飘在其上方，每半秒向下方半径内的敌人降下烈日灼烧。
 */
public class SunCloudEntity extends AbstractZoneEntity {
    public SunCloudEntity(EntityType<?> type, Level level) {
        super(type, level, 3.0F, 200);
        this.particle = ParticleTypes.f_123744_;
        this.pulseInterval = 10;
        this.below = 10;
        this.above = 1;
    }

    @Override
    protected void serverTick(float r) {
        if (this.target != null && this.target.m_6084_()) {
            Vec3 to = this.target.m_20182_().m_82520_(0, 6, 0).m_82546_(this.m_20182_());
            // Moves 10% of the remaining gap each tick, so it slows as it nears the spot; from 20
            // blocks away it moves 2, then 1.8, then 1.62.
            this.m_146884_(this.m_20182_().m_82549_(to.m_82490_(0.1)));
        }
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        if (this.getOwner() instanceof SunApostleEntity apostle && apostle.isAlly(e)) return false;
        e.m_20254_(3);
        // Damage is 3 plus 1% of m_21233_; a value of 200 gives 3 + 2 = 5.
        e.m_6469_(this.damageSource(), 3.0F + e.m_21233_() * 0.01F);
        // Returning true counts the hit toward afterPulse; the ally branch returns false and is
        // not counted.
        return true;
    }
}
