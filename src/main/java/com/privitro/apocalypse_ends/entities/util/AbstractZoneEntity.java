/*
 * Base for area entities. Each server tick it first checks age against duration and shouldExpire;
 * if either holds it runs onExpire and calls m_146870_. Otherwise it calls serverTick, and on
 * pulse ticks it gathers enemies inside a vertical cylinder, calls onHit on each and passes the
 * count of true results to afterPulse. The radius lives in synced entity data so clients can draw
 * particles on the rim every other tick. The owner is a cached reference plus a UUID that is saved
 * and resolved lazily on the server. Subclasses tune the pulse and box fields in their
 * constructors and override the hooks.
 */
package com.privitro.apocalypse_ends.entities.util;

import java.util.UUID;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * 区域/法环类实体的基础（与 AbstractTrap 同类的公共基类）：主人（UUID 持久化）、可选目标、持续时间、同步半径；
 * 从 pulseDelay 起每 pulseInterval tick 对圆柱区域内的敌人调用 onHit，到期或 shouldExpire 时消失。
 */
public abstract class AbstractZoneEntity extends Entity {
    /**
     * Synced because the client-side ring drawing reads it; it holds 1.0 until the constructor's
     * setRadius.
     */
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(AbstractZoneEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Only the UUID is saved; getOwner refills owner from it after loading.
     */
    protected UUID ownerUUID;
    protected LivingEntity owner;
    protected LivingEntity target;
    protected int duration;
    protected int pulseDelay = 0;
    protected int pulseInterval = 20;
    /**
     * Vertical reach of the pulse box below and above the entity's y.
     */
    protected double below = 1.0, above = 3.0;
    protected ParticleOptions particle = ParticleTypes.f_123810_;

    protected AbstractZoneEntity(EntityType<?> type, Level level, float radius, int duration) {
        super(type, level);
        this.f_19794_ = true;
        this.duration = duration;
        // setRadius runs after super because DATA_RADIUS must already be defined by m_8097_ before
        // its value can be set.
        this.setRadius(radius);
    }

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, 1.0F);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        // Passing null clears both the reference and the UUID.
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public LivingEntity getOwner() {
        // The UUID is looked up only on a server and only while the cached reference is empty; a
        // cached owner that fails m_6084_ stays cached, so callers check it separately.
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(this.ownerUUID) instanceof LivingEntity living) this.owner = living;
        return this.owner;
    }

    public void setTarget(LivingEntity target) { this.target = target; }
    public void setDuration(int duration) { this.duration = duration; }
    public int getDuration() { return this.duration; }
    public void setRadius(float radius) { this.f_19804_.m_135381_(DATA_RADIUS, radius); }
    public float getRadius() { return this.f_19804_.m_135370_(DATA_RADIUS); }

    // 主人已不在（曾有主人）
    protected boolean ownerGone() {
        // The age check gives a new zone 5 ticks before it counts as ownerless; a zone that never
        // had an owner never reports gone.
        return this.ownerUUID != null && this.f_19797_ > 5 && (this.getOwner() == null || !this.owner.m_6084_());
    }

    protected boolean isEnemy(LivingEntity e) {
        LivingEntity owner = this.getOwner();
        // Entities failing m_6084_, the owner, and players for whom m_7500_ or m_5833_ holds are
        // never enemies; with no owner every other living entity is one.
        if (!e.m_6084_() || e == owner || (e instanceof Player p && (p.m_7500_() || p.m_5833_()))) return false;
        return owner == null || !e.m_7307_(owner);
    }

    protected DamageSource damageSource() {
        LivingEntity owner = this.getOwner();
        // Falls back to the m_269425_ source when no owner can be resolved.
        return owner != null ? this.m_269291_().m_269104_(this, owner) : this.m_269291_().m_269425_();
    }

    protected boolean shouldExpire() { return false; }
    protected void onExpire() {}
    protected void serverTick(float radius) {}
    // 命中一个区域内的敌人；返回 false 表示跳过（不计数）
    protected abstract boolean onHit(LivingEntity e, float radius);
    protected void afterPulse(float radius, int hits) {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        float r = this.getRadius();
        if (this.m_9236_().f_46443_) {
            // Clients draw one particle every other tick at a random angle on the rim of radius r.
            if (this.f_19797_ % 2 == 0) {
                double a = this.f_19796_.m_188500_() * Math.PI * 2;
                this.m_9236_().m_7106_(this.particle, this.m_20185_() + Math.cos(a) * r, this.m_20186_() + 0.2, this.m_20189_() + Math.sin(a) * r, 0, 0.05, 0);
            }
            return;
        }
        // Expiry is checked before serverTick and the pulse, so the final tick deals no hits.
        if (this.f_19797_ >= this.duration || this.shouldExpire()) {
            this.onExpire();
            this.m_146870_();
            return;
        }
        this.serverTick(r);
        // Pulses fire at pulseDelay and every pulseInterval after it; delay 5 and interval 20 give
        // ticks 5, 25, 45. pulseInterval must be above 0 since it is used as a modulus.
        if (this.f_19797_ < this.pulseDelay || (this.f_19797_ - this.pulseDelay) % this.pulseInterval != 0) return;
        // The box spans 2r in x and z, and from below under the entity's y to above over it.
        AABB area = new AABB(this.m_20185_() - r, this.m_20186_() - this.below, this.m_20189_() - r, this.m_20185_() + r, this.m_20186_() + this.above, this.m_20189_() + r);
        int hits = 0;
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, area, this::isEnemy))
            if (e.m_20275_(this.m_20185_(), e.m_20186_(), this.m_20189_()) <= r * r && this.onHit(e, r)) hits++;
        this.afterPulse(r, hits);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Owner is written only when set, and loading reads it back only when present.
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128405_("Duration", this.duration);
        tag.m_128350_("Radius", this.getRadius());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        this.f_19797_ = tag.m_128451_("Age");
        // Duration and Radius keep the constructor values when their keys are missing, while Age
        // is read unconditionally.
        if (tag.m_128441_("Duration")) this.duration = tag.m_128451_("Duration");
        if (tag.m_128441_("Radius")) this.setRadius(tag.m_128457_("Radius"));
    }
}
