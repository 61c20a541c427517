/*
 * Configures an owner-bound zone on AbstractZoneEntity, passing 1.5 and 120 to the parent and
 * pulsing every 10. Each serverTick moves the ring 1.5 ahead of the owner's eyes. Each enemy the
 * parent hands to onHit takes 5. After every pulse, 12 points along the owner's look line are
 * swept for 2 more damage each.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 魔法循环·前环：保护者眼前展开的法阵，持续向前方发出魔力冲击，法阵前12格内的敌人受到伤害。
 */
public class MagicCycleFrontRingEntity extends AbstractZoneEntity {
    public MagicCycleFrontRingEntity(EntityType<?> type, Level level) {
        super(type, level, 1.5F, 120);
        this.particle = ParticleTypes.f_123809_;
        this.pulseInterval = 10;
        this.below = 1.5;
        this.above = 1.5;
    }

    public MagicCycleFrontRingEntity(Level level, LivingEntity owner) {
        this(ModEntities.MAGIC_CYCLE_FRONT_RING.get(), level);
        this.setOwner(owner);
    }

    @Override
    protected boolean shouldExpire() { return this.ownerGone(); }

    @Override
    protected void serverTick(float r) {
        // The new position is the owner's eye position plus the look vector times 1.5. With no
        // owner the ring stays where it is.
        if (this.getOwner() != null) this.m_146884_(this.owner.m_146892_().m_82549_(this.owner.m_20154_().m_82490_(1.5)));
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_6469_(this.damageSource(), 5.0F);
        return true;
    }

    @Override
    protected void afterPulse(float r, int hits) {
        if (this.getOwner() != null) {
            Vec3 look = this.owner.m_20154_();
            // Points run from 1 to 12 steps along the look vector from the ring, each queried with
            // a box grown by 1 on every side. Neighbouring boxes overlap, so one enemy can be
            // returned by two queries and get m_6469_ called twice in one sweep.
            for (int i = 1; i <= 12; i++) {
                Vec3 p = this.m_20182_().m_82549_(look.m_82490_(i));
                for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, new AABB(p, p).m_82400_(1.0), this::isEnemy))
                    e.m_6469_(this.damageSource(), 2.0F);
            }
        }
    }
}
