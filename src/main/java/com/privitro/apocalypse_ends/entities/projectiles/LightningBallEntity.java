/*
 * A slow lightning ball with 8 damage and a 100-tick lifetime. While in flight it shocks every
 * valid entity within 3 blocks for 30 percent damage whenever its age is a multiple of 10. A
 * direct entity hit then deals full damage and removes it.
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

/**
 * 雷球：缓慢飞行的大型雷球，沿途每半秒电击周围3格内的敌人，命中时爆裂。
 */
public class LightningBallEntity extends ModProjectile {

    public LightningBallEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 8.0F, 100);
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123747_;
    }

    @Override
    protected void flightTick() {
        // Runs before the hit test in the inherited tick, so an entity near the impact point can
        // take the 2.4 pulse and the 8-damage hit on the same tick.
        if (this.f_19797_ % 10 == 0) {
            Entity owner = this.m_19749_();
            for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(3.0), this::m_5603_))
                e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage * 0.3F);
        }
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity e) {
            e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage);
        }
        // The ball is removed on any entity hit.
        this.m_146870_();
    }
}
