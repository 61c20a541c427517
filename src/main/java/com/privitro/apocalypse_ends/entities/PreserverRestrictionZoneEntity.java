/*
 * Configures a zone bound to an owner and one target, passing 3.0 and 120 to AbstractZoneEntity.
 * Each serverTick pulls the living target back toward the centre when it stands just outside the
 * radius. Each enemy the parent hands to onHit takes 3 damage and receives a short
 * MobEffects.f_19597_ effect.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 保护者禁锢区：困住目标的法阵，目标试图离开时被拉回，区域内的敌人持续受损并减速。
 */
public class PreserverRestrictionZoneEntity extends AbstractZoneEntity {
    public PreserverRestrictionZoneEntity(EntityType<?> type, Level level) {
        super(type, level, 3.0F, 120);
        this.particle = ParticleTypes.f_123809_;
        this.below = 1;
        this.above = 4;
    }

    /**
     * The runtime spawning path. The other constructor on its own never calls setOwner or
     * setTarget.
     */
    public PreserverRestrictionZoneEntity(ServerLevel level, LivingEntity owner, LivingEntity target) {
        this(ModEntities.PRESERVER_RESTRICTION_ZONE.get(), level);
        this.setOwner(owner);
        this.setTarget(target);
    }

    @Override
    protected void serverTick(float r) {
        if (this.target != null && this.target.m_6084_()) {
            Vec3 off = this.target.m_20182_().m_82546_(this.m_20182_());
            double horizontalDistance = Math.sqrt(off.f_82479_ * off.f_82479_ + off.f_82481_ * off.f_82481_);
            // The pull only acts between r and r + 8 horizontally. With r = 3, a target at
            // distance 5 is pulled, but one at 2 (inside) or 12 (too far) is left alone.
            if (horizontalDistance > r && horizontalDistance < r + 8) {
                // Velocity is replaced rather than added to: 0.6 horizontally toward the centre
                // plus 0.1 upward, discarding the target's own motion.
                this.target.m_20256_(new Vec3(-off.f_82479_ / horizontalDistance * 0.6, 0.1, -off.f_82481_ / horizontalDistance * 0.6));
                this.target.f_19864_ = true;
            }
        }
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_6469_(this.damageSource(), 3.0F);
        // Duration 30 at amplifier 2, reapplied on every hit, so the effect lasts while hits keep
        // coming.
        e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 30, 2));
        return true;
    }
}
