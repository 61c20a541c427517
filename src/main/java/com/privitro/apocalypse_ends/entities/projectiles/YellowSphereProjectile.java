/*
 * Homing ModProjectile. Once its age passes 5, each flight tick blends 8% of the direction toward
 * a target's mid-height into its heading and keeps its speed at 0.3 or more. The target is
 * homingTarget while that passes m_6084_; otherwise it is the nearest entity within 24 that
 * m_5603_ accepts. On hitting a living entity it damages accepted entities within 2 of that
 * entity's box, full to the struck one and half to the rest, and calls m_146870_ after any entity
 * hit.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 黄色光球：天灵的法术光球，飞行中缓慢追踪，命中时爆开波及2格。
 */
public class YellowSphereProjectile extends ModProjectile {
    /**
     * Preferred over the area search while it passes m_6084_; after that, findTarget scans for the
     * nearest candidate instead.
     */
    protected LivingEntity homingTarget;

    public YellowSphereProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 8.0F, 120);
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123810_;
    }

    @Override
    protected void flightTick() {
        // For the first 5 ticks the sphere flies straight, before homing starts.
        if (this.f_19797_ > 5) {
            LivingEntity t = this.findTarget();
            if (t != null) {
                Vec3 want = t.m_20182_().m_82520_(0, t.m_20206_() * 0.5, 0).m_82546_(this.m_20182_()).m_82541_();
                // The 0.3 floor keeps a nearly stopped sphere moving toward the target; faster
                // spheres keep their speed.
                double speed = Math.max(0.3, this.m_20184_().m_82553_());
                // Example: heading (1,0,0) and wanted (0,0,1) mix to (0.92,0,0.08), which is
                // renormalised and scaled back to speed, so turns are gradual.
                this.m_20256_(this.m_20184_().m_82541_().m_82490_(1 - 0.08).m_82549_(want.m_82490_(0.08)).m_82541_().m_82490_(speed));
            }
        }
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity e) {
            // The struck entity goes through the same m_5603_ filter as the splash targets, so it
            // is only damaged if that filter accepts it.
            for (LivingEntity n : this.m_9236_().m_6443_(LivingEntity.class, e.m_20191_().m_82400_(2.0), this::m_5603_))
                n.m_6469_(this.m_269291_().m_269104_(this, owner), n == e ? this.damage : this.damage * 0.5F);
        }
        this.m_146870_();
    }

    protected LivingEntity findTarget() {
        if (this.homingTarget != null && this.homingTarget.m_6084_()) return this.homingTarget;
        LivingEntity best = null;
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(24), this::m_5603_))
            if (best == null || this.m_20280_(e) < this.m_20280_(best)) best = e;
        return best;
    }
}
