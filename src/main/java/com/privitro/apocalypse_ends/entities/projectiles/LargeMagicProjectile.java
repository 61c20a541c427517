/*
 * A slow heavy bolt with 10 damage and a 100-tick lifetime, launched at 0.8 speed. Both entity and
 * block hits run the same explosion. The explosion damages every valid entity in a box 3 blocks
 * around the bolt, scaling damage down with distance to no less than 40 percent, shows one
 * particle on the server and removes the bolt.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;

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
import net.minecraft.world.phys.Vec3;

/**
 * 大型魔法弹：较慢的重型魔弹，命中时爆炸波及3格内的敌人。
 */
public class LargeMagicProjectile extends ModProjectile {

    public LargeMagicProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 10.0F, 100);
    }

    public LargeMagicProjectile(Level level, LivingEntity owner, Vec3 direction, float damage) {
        this(ModEntities.LARGE_MAGIC_PROJECTILE.get(), level);
        this.m_5602_(owner);
        this.damage = damage;
        this.m_6034_(owner.m_20185_(), owner.m_20188_() - 0.3, owner.m_20189_());
        this.m_20256_(direction.m_82541_().m_82490_(0.8));
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123809_;
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity e) {
        }
        // Entity hits take no separate direct damage path here; the struck entity is hurt only as
        // one of the entities the blast query finds.
        this.explode();
    }

    @Override
    public void m_8060_(BlockHitResult result) {
        // Overrides the inherited block handler, which only removes, so a bolt that hits a wall
        // still deals area damage.
        this.explode();
    }

    private void explode() {
        Entity owner = this.m_19749_();
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(3.0), this::m_5603_))
            e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage * (float) Math.max(0.4, 1 - this.m_20270_(e) / 4));
        // The level check keeps the particle send on the server side.
        if (this.m_9236_() instanceof ServerLevel level) level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
        this.m_146870_();
    }
}
