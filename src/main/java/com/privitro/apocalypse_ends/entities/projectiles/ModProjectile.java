/*
 * Shared base for the mod's spell projectiles, which fly without gravity in a straight line at
 * their current velocity. Each server tick checks lifetime, runs the subclass's flightTick, then
 * tests for hits with the shared filter; both sides then move and turn to face their velocity.
 * Subclasses supply the trail particle and hit effects, and may override flightTick or the block
 * handler. Damage and age are saved; lifetime comes from the constructor.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 模组法术投射物的共同部分：无重力按速度直飞、寿命到期消失、沿途命中（不打主人及其盟友）、朝向随速度、
 * 伤害与年龄存档；命中方块即消失。子类给出尾迹粒子、飞行中的行为（追踪等）与命中效果。
 */
public abstract class ModProjectile extends Projectile {
    /**
     * Set from the constructor and replaceable through setDamage or by loading a tag.
     */
    protected float damage;
    /**
     * Not saved, so after a reload the value passed by the subclass constructor applies again.
     */
    protected int lifetime;

    protected ModProjectile(EntityType<? extends Projectile> type, Level level, float damage, int lifetime) {
        super(type, level);
        this.m_20242_(true);
        this.damage = damage;
        this.lifetime = lifetime;
    }

    @Override
    public void m_8097_() {}

    public void setDamage(float damage) { this.damage = damage; }
    public float getDamage() { return this.damage; }

    /** 客户端每刻的尾迹粒子 */
    protected abstract ParticleOptions trailParticle();

    /** 服务端每刻、命中检测之前（追踪、范围效果等） */
    protected void flightTick() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(this.trailParticle(), this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.5, this.m_20189_(), 0, 0, 0);
        } else {
            // Strictly greater than: a lifetime of 100 removes the projectile when age reaches
            // 101.
            if (this.f_19797_ > this.lifetime) {
                this.m_146870_();
                return;
            }
            // Runs before the hit test and the move, so any velocity a subclass steers here is the
            // one the move below uses this tick.
            this.flightTick();
            HitResult hit = ProjectileUtil.m_278158_(this, this::m_5603_);
            if (hit.m_6662_() != HitResult.Type.MISS) this.m_6532_(hit);
            // A hit that removed the projectile skips the move and rotation.
            if (this.m_213877_()) return;
        }
        Vec3 v = this.m_20184_();
        this.m_146884_(this.m_20182_().m_82549_(v));
        // Rotation is skipped when squared speed is 1.0E-6 or less, so a stopped projectile keeps
        // its facing.
        if (v.m_82556_() > 1.0E-6) {
            this.m_146922_((float) Math.toDegrees(Math.atan2(v.f_82479_, v.f_82481_)));
            this.m_146926_((float) Math.toDegrees(Math.atan2(v.f_82480_, v.m_165924_())));
        }
    }

    @Override
    protected boolean m_5603_(Entity target) {
        Entity owner = this.m_19749_();
        // Rejects the owner, anything not living, and anything m_7307_ reports as allied with the
        // owner; when there is no owner, only the first two checks apply. Subclasses reuse this
        // filter for area queries as well.
        return super.m_5603_(target) && target != owner && target instanceof LivingEntity && (owner == null || !target.m_7307_(owner));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("Age", this.f_19797_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.damage = tag.m_128457_("Damage");
        // Restoring age after super keeps the lifetime countdown where it was saved.
        this.f_19797_ = tag.m_128451_("Age");
    }

    @Override
    public void m_8060_(BlockHitResult result) {
        // Any block contact removes the projectile unless a subclass overrides this handler.
        this.m_146870_();
    }
}
