/*
 * A piercing light bolt with 6 damage and an 80-tick lifetime. It flies at 1.2 speed from the
 * owner-based constructor. Entity ids are remembered in hitIds, and that set is used in two
 * places: the hit filter skips entities already struck, and the hit handler damages only on the
 * first add. Entity hits never remove it, so it ends only on a block hit or at the end of its
 * lifetime.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import java.util.HashSet;
import java.util.Set;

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
 * 神圣之光：破碎意志射出的直线光束弹，穿透沿途敌人（每个目标只命中一次）造成神圣伤害，撞墙或飞行4秒后消失。
 */
public class HolyLightProjectile extends ModProjectile {
    /**
     * Kept only in memory and not saved, so the set starts empty again after a reload.
     */
    private final Set<Integer> hitIds = new HashSet<>();

    public HolyLightProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 6.0F, 80);
    }

    public HolyLightProjectile(Level level, BrokenWillEntity owner, Vec3 direction, float damage) {
        this(ModEntities.HOLY_LIGHT_PROJECTILE.get(), level);
        this.m_5602_(owner);
        this.damage = damage;
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.3, owner.m_20189_());
        this.m_20256_(direction.m_82541_().m_82490_(1.2));
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123810_;
    }

    @Override
    protected boolean m_5603_(Entity target) {
        Entity owner = this.m_19749_();
        // Adding the hitIds check to the usual owner and ally rules stops the hit test from
        // stopping on an entity already pierced, letting the bolt pass through it.
        return super.m_5603_(target) && target != owner && target instanceof LivingEntity && (owner == null || !target.m_7307_(owner)) && !this.hitIds.contains(target.m_19879_());
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        // add returns false for an id already present, so even a repeated hit result cannot damage
        // the same entity twice.
        if (result.m_82443_() instanceof LivingEntity e && this.hitIds.add(e.m_19879_())) {
            // No removal follows the damage, which is what lets the bolt keep flying through
            // further targets.
            e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage);
        }
    }
}
