/*
 * A fast beam with 6 damage and a 40-tick lifetime. On an entity hit it heals a living shooter by
 * the full damage amount, but only when the damage call reports success. Movement, lifetime and
 * hit filtering come from ModProjectile.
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
 * 吸血光束：快速飞行的血色光束，命中时吸取目标生命治疗发射者。
 */
public class BloodDrainBeamEntity extends ModProjectile {

    public BloodDrainBeamEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 6.0F, 40);
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123784_;
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity e) {
            // Because the heal sits behind the damage result, a blocked or refused hit heals
            // nothing; a successful 6-damage hit heals 6.
            if (e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage) && owner instanceof LivingEntity shooter) shooter.m_5634_(this.damage);
        }
        // The beam is removed on any entity hit, landed or not.
        this.m_146870_();
    }
}
