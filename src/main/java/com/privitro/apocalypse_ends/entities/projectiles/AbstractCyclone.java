/*
 * Base for homing, spinning projectiles. Each tick one ages out, steers toward a stored target,
 * draws a spiral of trail particles and moves by its own velocity, and every fifth tick it passes
 * nearby living entities to the subclass's hurtMobs. The owner is kept twice, through m_5602_ and
 * as ownerId, and getTrueOwner resolves ownerId on every call, so the owner stays excluded from
 * hits after a reload. The age, limits, size and damage figures are written to and read back from
 * the tag under fixed keys, while the target lives only in memory.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 旋风类实体的基类
 * * 统一了旋风投射物的核心行为（目标追踪、粒子效果、伤害触发机制）和数据存储
 */
public abstract class AbstractCyclone extends Projectile {
    /**
     * Counts ticks and is compared against totalLife, so with the default of 200 the cyclone is
     * removed on its 201st tick.
     */
    protected int lifespan = 0;
    protected int totalLife = 200;
    protected float spun = 1.0f;
    /**
     * Serves as the radius for trail particles and as the amount the bounding box is inflated for
     * hit checks.
     */
    protected float size = 1.0f;
    protected float damage = 4.0f;
    protected float extraDamage = 0.0f;
    protected boolean isInPowderSnow = false;

    protected UUID ownerId;
    /**
     * Set only through setTarget and never saved, so a reloaded cyclone stops homing until a
     * target is set again.
     */
    protected LivingEntity target;

    public AbstractCyclone(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    /**
     * Records the shooter both as owner and by UUID so getTrueOwner can find it later; the power
     * values become the velocity directly.
     */
    public AbstractCyclone(EntityType<? extends Projectile> type, LivingEntity shooter, double xPower, double yPower, double zPower, Level level) {
        super(type, level);
        this.m_5602_(shooter);
        this.ownerId = shooter.m_20148_();
        this.m_20334_(xPower, yPower, zPower);
    }

    public AbstractCyclone(EntityType<? extends Projectile> type, double x, double y, double z, double vX, double vY, double vZ, Level level) {
        super(type, level);
        this.m_6034_(x, y, z);
        this.m_20334_(vX, vY, vZ);
    }

    @Override
    public void m_8097_() {
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public LivingEntity getTarget() {
        return target;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        lifespan++;
        if (lifespan > totalLife) {
            m_146870_();
            return;
        }

        // Homing replaces the velocity each tick and aims at the target's mid-height; the speed
        // swings between 0.25 and 0.35 with f_19797_, for example 0.3 at f_19797_ 0.
        if (target != null && target.m_6084_()) {
            Vec3 currentPos = m_20182_();
            Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
            Vec3 direction = targetPos.m_82546_(currentPos).m_82541_();
            double speed = 0.3 + Math.sin(f_19797_ * 0.02) * 0.05;
            Vec3 velocity = direction.m_82490_(speed);

            // When m_20186_() is within 1 of f_19853_.m_141937_(), 0.1 is added upward so the
            // homing cyclone is pushed away from that level.
            if (m_20186_() < f_19853_.m_141937_() + 1) {
                velocity = velocity.m_82520_(0, 0.1, 0);
            }

            m_20256_(velocity);
        }

        if (f_19853_.f_46443_) {
            ParticleOptions particle = getTrailParticle();
            if (particle != null) {
                // Five particles per tick, each at a random angle, a radius up to size and a
                // height up to 4 above the base, drifting at 0.05 along a direction that turns
                // with f_19797_.
                for (int i = 0; i < 5; i++) {
                    double angle = f_19796_.m_188500_() * Math.PI * 2;
                    double radius = f_19796_.m_188500_() * size;
                    double height = f_19796_.m_188500_() * 4;

                    f_19853_.m_7106_(particle,
                            m_20185_() + Math.cos(angle) * radius,
                            m_20186_() + height,
                            m_20189_() + Math.sin(angle) * radius,
                            Math.cos(angle + f_19797_ * 0.02) * 0.05,
                            (f_19796_.m_188500_() - 0.5) * 0.05,
                            Math.sin(angle + f_19797_ * 0.02) * 0.05);
                }
            }
        }

        Vec3 movement = m_20184_();
        // Position is advanced by the velocity only after homing has set it, so the new heading
        // takes effect this same tick.
        this.m_6034_(m_20185_() + movement.f_82479_, m_20186_() + movement.f_82480_, m_20189_() + movement.f_82481_);

        // Hit checks run only when f_46443_ is false and f_19797_ is a multiple of five; how much
        // each call hurts is left to hurtMobs.
        if (!f_19853_.f_46443_ && f_19797_ % 5 == 0) {
            AABB box = this.m_20191_().m_82400_(size);
            LivingEntity trueOwner = getTrueOwner();
            // The owner and this entity are filtered out; if the owner cannot be resolved,
            // trueOwner is null and that test excludes nothing.
            List<LivingEntity> entities = f_19853_.m_6443_(LivingEntity.class, box,
                    e -> e.m_6084_() && e != trueOwner && !e.equals(this));

            for (LivingEntity entity : entities) {
                this.hurtMobs(entity);
            }
        }

        FluidState fluid = f_19853_.m_6425_(this.m_20183_());
        isInPowderSnow = fluid.m_205070_(FluidTags.f_13132_);
    }

    protected abstract void hurtMobs(LivingEntity target);

    protected abstract void fakeRemove(double x, double y, double z);

    protected ParticleOptions getTrailParticle() {
        return ParticleTypes.f_123759_;
    }

    public void setOwnerId(UUID uuid) {
        this.ownerId = uuid;
        // The lookup is repeated; m_5602_ is called only when an entity with that UUID is found,
        // otherwise only ownerId is stored.
        if (f_19853_.m_46003_(uuid) != null) {
            this.m_5602_(f_19853_.m_46003_(uuid));
        }
    }

    @Nullable
    public LivingEntity getTrueOwner() {
        // Returns null when no ownerId is set, no entity is found, or the entity found is not a
        // LivingEntity.
        if (ownerId != null) {
            Entity entity = f_19853_.m_46003_(ownerId);
            if (entity instanceof LivingEntity) {
                return (LivingEntity) entity;
            }
        }
        return null;
    }

    public void setTotalLife(int totalLife) {
        this.totalLife = totalLife;
    }

    public int getTotalLife() {
        return totalLife;
    }

    public int getLifespan() {
        return lifespan;
    }

    public void setLifespan(int lifespan) {
        this.lifespan = lifespan;
    }

    public float getSpun() {
        return spun;
    }

    public void setSpun(float spun) {
        this.spun = spun;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getDamage() {
        return damage;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getExtraDamage() {
        return extraDamage;
    }

    public void setExtraDamage(float extraDamage) {
        this.extraDamage = extraDamage;
    }

    @Override
    public boolean m_6060_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.lifespan = tag.m_128451_("Lifespan");
        this.totalLife = tag.m_128451_("TotalLife");
        this.spun = tag.m_128457_("Spun");
        this.size = tag.m_128457_("Size");
        this.damage = tag.m_128457_("Damage");
        this.extraDamage = tag.m_128457_("ExtraDamage");

        // OwnerId is optional on both the read and write side; when the key is absent, the
        // existing ownerId is kept.
        if (tag.m_128403_("OwnerId")) {
            this.ownerId = tag.m_128342_("OwnerId");
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("Lifespan", this.lifespan);
        tag.m_128405_("TotalLife", this.totalLife);
        tag.m_128350_("Spun", this.spun);
        tag.m_128350_("Size", this.size);
        tag.m_128350_("Damage", this.damage);
        tag.m_128350_("ExtraDamage", this.extraDamage);

        if (this.ownerId != null) {
            tag.m_128362_("OwnerId", this.ownerId);
        }
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
