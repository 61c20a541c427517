/*
 * A moving hazard that steps toward its target by speed on each update, damaging living entities
 * in a box 2 around it and 3 high. On each m_8119_ call both counters advance. The entity is
 * removed once tickCounter passes duration (the 601st call at the default 600), or, when the
 * f_46443_ flag is clear, as soon as the target is null or fails m_6084_. None of its fields are
 * saved by m_7380_ or restored by m_7378_.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SunStormEntity extends Entity {

    private LivingEntity owner;
    private LivingEntity target;
    private int duration = 600;
    private int tickCounter = 0;
    private int damageTimer = 0;
    private double speed = 0.05;
    private float radius = 2.0f;

    public SunStormEntity(EntityType<?> type, Level level) {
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

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    @Override
    public void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        tickCounter++;
        damageTimer++;

        if (tickCounter > duration) {
            this.m_146870_();
            return;
        }

        // With the f_46443_ flag set the branch always runs; if target is null then, targetPos
        // equals the current position.
        if (this.f_19853_.f_46443_ || (target != null && target.m_6084_())) {
            Vec3 currentPos = this.m_20182_();
            Vec3 targetPos = target != null ? target.m_20182_() : currentPos;

            Vec3 direction = targetPos.m_82546_(currentPos).m_82541_();

            // Vertical motion is damped to 0.3 of the horizontal rate: at speed 0.05 a unit
            // direction moves at most 0.05 horizontally and 0.015 vertically per update.
            this.m_6034_(
                    this.m_20185_() + direction.f_82479_ * speed,
                    this.m_20186_() + direction.f_82480_ * speed * 0.3,
                    this.m_20189_() + direction.f_82481_ * speed
            );

            // Below the level's m_141937_ height the entity is lifted by one unit, once per
            // update.
            if (this.m_20186_() < this.f_19853_.m_141937_()) {
                this.m_6034_(this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_());
            }

            // damageTimer is incremented just above, so this holds on every update and damage
            // lands on each ServerLevel update.
            if (damageTimer >= 1) {
                if (this.f_19853_ instanceof ServerLevel serverLevel) {
                    damageTimer = 0;
                    dealDamage(serverLevel);
                }
            }

            if (this.f_19853_.f_46443_) {
                // Fifteen particles per update, within radius horizontally and up to 3 above, each
                // drifting with a velocity that turns with tickCounter.
                for (int i = 0; i < 15; i++) {
                    double angle = this.f_19796_.m_188500_() * 2.0 * Math.PI;
                    double distance = this.f_19796_.m_188500_() * radius;
                    double height = this.f_19796_.m_188500_() * 3.0;
                    this.f_19853_.m_7106_(ParticleTypes.f_123744_,
                            this.m_20185_() + Math.cos(angle) * distance,
                            this.m_20186_() + height,
                            this.m_20189_() + Math.sin(angle) * distance,
                            Math.cos(angle + tickCounter * 0.02) * 0.05,
                            (this.f_19796_.m_188500_() - 0.5) * 0.05,
                            Math.sin(angle + tickCounter * 0.02) * 0.05);
                }
            }
        } else {
            this.m_146870_();
        }
    }

    /**
     * The box spans radius on x and z and runs from the entity's y to 3 above it. The filter drops
     * entities failing m_6084_, the storm itself and the owner by id.
     */
    private void dealDamage(ServerLevel serverLevel) {
        AABB box = new AABB(
                this.m_20185_() - radius,
                this.m_20186_(),
                this.m_20189_() - radius,
                this.m_20185_() + radius,
                this.m_20186_() + 3.0,
                this.m_20189_() + radius
        );

        List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class, box,
                e -> {
                    if (!e.m_6084_()) return false;
                    if (e.m_19879_() == this.m_19879_()) return false;
                    if (owner != null && e.m_19879_() == owner.m_19879_()) return false;
                    return true;
                });

        for (LivingEntity entity : entities) {
            // One percent of the entity's m_21233_ value per update: for example, 200 gives 2,
            // then it applies m_7311_(100) and m_20254_(5).
            float damage = entity.m_21233_() * 0.01f;
            entity.m_6469_(this.m_269291_().m_269425_(), damage);
            entity.m_7311_(100);
            entity.m_20254_(5);
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
