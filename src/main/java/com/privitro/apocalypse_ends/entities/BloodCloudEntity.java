/*
 * Drives a cloud that hovers over one target and hurts living entities below it. The spawner sets
 * owner, target, duration and radius through the setters. Each m_8119_ call then advances two
 * counters and removes the cloud once tickCounter passes duration. While f_46443_ is false it also
 * removes the cloud when the target is gone. Otherwise it moves the cloud five blocks above the
 * target, runs dealDamage every 20 calls, and spawns particles when f_46443_ is set.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class BloodCloudEntity extends Entity {
    private LivingEntity owner;
    private LivingEntity target;
    /**
     * Defaults: a lifetime of 400 calls and a horizontal reach of 3 blocks.
     */
    private int duration = 400;
    private int tickCounter = 0;
    private int damageTimer = 0;
    private float radius = 3.0f;

    public BloodCloudEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void m_8097_() {
    }

    public void m_8119_() {
        super.m_8119_();

        this.tickCounter++;
        this.damageTimer++;

        // tickCounter is raised first, so with duration 400 the cloud runs 400 calls and is
        // removed on the 401st.
        if (this.tickCounter > this.duration) {
            this.m_146870_();
            return;
        }

        // When f_46443_ is set this check is skipped, and the cloud follows any target it holds or
        // stays put without one.
        if (!this.f_19853_.f_46443_ && (this.target == null || !this.target.m_6084_())) {
            this.m_146870_();
            return;
        }

        // Hover five blocks above the target
        if (this.target != null) {
            Vec3 targetPos = this.target.m_20182_();
            this.m_6034_(targetPos.f_82479_, targetPos.f_82480_ + 5.0, targetPos.f_82481_);
        }

        // The first hit lands on call 20 and repeats every 20 calls. dealDamage itself does
        // nothing unless the level is a ServerLevel.
        if (this.damageTimer >= 20) {
            this.damageTimer = 0;
            this.dealDamage();
        }

        if (this.f_19853_.f_46443_) {
            for (int i = 0; i < 10; i++) {
                // A random angle plus a uniform random distance packs particles closer to the
                // centre of the radius-wide disc; they start up to 2 blocks below and fall at
                // 0.05.
                double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                double distance = this.f_19796_.m_188500_() * this.radius;
                this.f_19853_.m_7106_(ParticleTypes.f_123784_,
                        this.m_20185_() + Math.cos(angle) * distance,
                        this.m_20186_() - this.f_19796_.m_188500_() * 2.0,
                        this.m_20189_() + Math.sin(angle) * distance,
                        (this.f_19796_.m_188500_() - 0.5) * 0.02,
                        -0.05,
                        (this.f_19796_.m_188500_() - 0.5) * 0.02);
            }

            // Three more particles fill a square of side 2 × radius, up to 3 blocks below,
            // drifting down at 0.02.
            for (int i = 0; i < 3; i++) {
                this.f_19853_.m_7106_(ParticleTypes.f_123762_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * this.radius * 2.0,
                        this.m_20186_() - this.f_19796_.m_188500_() * 3.0,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * this.radius * 2.0,
                        0.0, -0.02, 0.0);
            }
        }
    }

    private void dealDamage() {
        if (!(this.f_19853_ instanceof ServerLevel)) {
            return;
        }
        ServerLevel serverLevel = (ServerLevel) this.f_19853_;

        // The box reaches radius blocks each way horizontally, from 5 below to 0.5 above the
        // cloud; with radius 3 it is 6 by 5.5 by 6.
        AABB box = new AABB(
                this.m_20185_() - this.radius,
                this.m_20186_() - 5.0,
                this.m_20189_() - this.radius,
                this.m_20185_() + this.radius,
                this.m_20186_() + 0.5,
                this.m_20189_() + this.radius
        );

        // Excludes the owner, dead entities and the owner's allies; the target itself is included
        // if it is inside the box.
        List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class, box,
                e -> e != this.owner && e.m_6084_() && !this.isAlly(e));

        // One percent of max health per hit, plus a short wither effect
        for (LivingEntity entity : entities) {
            // With m_21233_ of 20, each hit deals 0.2. The default 400 calls give 20 hits, 4.0 in
            // total.
            float damage = entity.m_21233_() * 0.01f;
            entity.m_6469_(this.m_269291_().m_269425_(), damage);
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 40, 0));
        }

        // The burst of 10 particles appears only on passes that hit someone.
        if (!entities.isEmpty()) {
            serverLevel.m_8767_(ParticleTypes.f_123784_,
                    this.m_20185_(), this.m_20186_() - 1.5, this.m_20189_(),
                    10, this.radius, 1.5, this.radius, 0.05);
        }
    }

    /**
     * Only a BloodApostleEntity owner has allies; any other owner, or none, means nobody is
     * spared.
     */
    private boolean isAlly(Entity entity) {
        if (this.owner instanceof BloodApostleEntity) {
            return ((BloodApostleEntity) this.owner).isAlly(entity);
        }
        return false;
    }

    public void m_7378_(CompoundTag tag) {
    }

    public void m_7380_(CompoundTag tag) {
    }

    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
