/*
 * Fills in the two hooks of AbstractZoneEntity. onHit gives each struck entity a 30% chance of
 * taking 2 damage, and afterPulse drops three owner-attributed arrows straight down at random
 * points within the radius.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 箭雨区域：在目标上空展开，持续向下方区域倾泻箭矢。
 */
public class ArrowRainZoneEntity extends AbstractZoneEntity {
    public ArrowRainZoneEntity(EntityType<?> type, Level level) {
        super(type, level, 5.0F, 100);
        this.particle = ParticleTypes.f_123797_;
        this.pulseInterval = 3;
        // The zone reaches 20 below its own position and only 1 above it, which suits a placement
        // high over the target.
        this.below = 20;
        this.above = 1;
    }

    public ArrowRainZoneEntity(Level level, Vec3 pos, LivingEntity owner) {
        this(ModEntities.ARROW_RAIN_ZONE.get(), level);
        this.m_146884_(pos);
        this.setOwner(owner);
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        if (this.f_19796_.m_188501_() < 0.3F) e.m_6469_(this.damageSource(), 2.0F);
        return true;
    }

    @Override
    protected void afterPulse(float r, int hits) {
        for (int i = 0; i < 3; i++) {
            // Taking the square root of a uniform value spreads points evenly over the disk's area
            // instead of bunching them near the centre. Example: a draw of 0.25 gives d = 0.5r.
            double a = this.f_19796_.m_188500_() * Math.PI * 2, d = Math.sqrt(this.f_19796_.m_188500_()) * r;
            Arrow arrow = new Arrow(this.m_9236_(), this.m_20185_() + Math.cos(a) * d, this.m_20186_(), this.m_20189_() + Math.sin(a) * d);
            arrow.m_5602_(this.getOwner());
            arrow.m_20256_(new Vec3(0, -1.5, 0));
            // Pickup is disallowed, so the rain leaves no collectible arrows behind.
            arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED;
            this.m_9236_().m_7967_(arrow);
        }
    }
}
