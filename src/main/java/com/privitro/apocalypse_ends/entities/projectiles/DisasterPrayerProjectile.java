/*
 * A heavy barrage projectile with a default of 25 damage and a 100-tick lifetime. The second
 * constructor sets owner, damage, spawn point and velocity in one call. On a living hit it deals
 * damage and then applies two effects for 100 ticks each. Flight, lifetime, filtering and
 * block-hit removal are inherited from ModProjectile.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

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
 * 灾厄祷言：朝圣领主的弹幕，命中附加凋零与虚弱。
 */
public class DisasterPrayerProjectile extends ModProjectile {

    public DisasterPrayerProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 25.0F, 100);
    }

    /**
     * The damage argument replaces the default of 25, so callers choose the real damage.
     */
    public DisasterPrayerProjectile(Level level, LivingEntity owner, Vec3 direction, float damage) {
        this(ModEntities.DISASTER_PRAYER_PROJECTILE.get(), level);
        this.m_5602_(owner);
        this.damage = damage;
        // Spawns at the owner's x and z, 0.3 below the height m_20188_ gives, so it leaves from
        // the owner rather than from its feet.
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.3, owner.m_20189_());
        // The direction is normalised before scaling by 1.0, so the launch speed is 1 block per
        // tick whatever length the caller passes.
        this.m_20256_(direction.m_82541_().m_82490_(1.0));
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123762_;
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity e) {
            e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage);
            // The first effect uses amplifier 1 and the second amplifier 0, both for 100 ticks,
            // applied after the damage.
            e.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 1));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 0));
        }
        // The projectile is removed on any entity hit.
        this.m_146870_();
    }
}
