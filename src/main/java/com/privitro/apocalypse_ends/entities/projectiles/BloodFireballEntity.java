/*
 * A straight-flying fireball with 8 damage and a 100-tick lifetime. On hitting a living entity it
 * deals damage, sets the target on fire for 3 seconds and heals a living, alive shooter by a
 * quarter of the damage. Flight, lifetime and filtering are inherited from ModProjectile.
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
 * 血焰火球：沿发射方向直飞，命中时点燃目标并吸取生命回馈给发射者。
 */
public class BloodFireballEntity extends ModProjectile {

    public BloodFireballEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 8.0F, 100);
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123784_;
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity e) {
            // With no owner the hit falls back to a second source from the same damage-source
            // factory, so an ownerless fireball still deals damage.
            e.m_6469_(owner != null ? this.m_269291_().m_269104_(this, owner) : this.m_269291_().m_269425_(), this.damage);
            e.m_20254_(3);
            // The heal does not depend on the damage landing; with the default 8 damage the
            // shooter regains 2.
            if (owner instanceof LivingEntity shooter && shooter.m_6084_()) shooter.m_5634_(this.damage * 0.25F);
        }
        // The fireball is removed on any entity hit.
        this.m_146870_();
    }
}
