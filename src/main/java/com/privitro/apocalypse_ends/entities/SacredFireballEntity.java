/*
 * A ModProjectile subtype whose entity-hit and block-hit handlers both end in explode(). explode()
 * damages each nearby living entity that passes m_5603_, using the damage field, calls m_20254_(5)
 * on each, sends one particle on a ServerLevel and removes the projectile.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.ModProjectile;

import net.minecraft.server.level.ServerLevel;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * 圣火球：命中时爆炸，点燃3格内的敌人。
 */
public class SacredFireballEntity extends ModProjectile {

    public SacredFireballEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 10.0F, 120);
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123744_;
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity e) {
        }
        this.explode();
    }

    @Override
    public void m_8060_(BlockHitResult result) {
        this.explode();
    }

    private void explode() {
        Entity owner = this.m_19749_();
        // The search box is m_20191_() widened with m_82400_(3.0), and the m_5603_ method
        // reference filters the candidates. The owner read once above is used for every damage
        // source built in the loop.
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(3.0), this::m_5603_)) {
            e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage);
            e.m_20254_(5);
        }
        // m_8767_ sends a single particle with zero spread and zero speed, and only when the level
        // is a ServerLevel.
        if (this.m_9236_() instanceof ServerLevel level) level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
        // Removal comes last so that the damage search and the particle both use the projectile's
        // final position.
        this.m_146870_();
    }
}
