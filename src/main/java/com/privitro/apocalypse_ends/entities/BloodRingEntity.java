/*
 * Implements a timed ground ring. On the server it hits living entities inside a box around it for
 * 10 damage and a level-2 effect (which the comments call wither) every 20 updates. On the client
 * it draws a slowly turning circle of particles at its radius. Callers set it up through setOwner,
 * setRadius and setDuration. The owner is always spared, but other allies are spared only when the
 * owner is a BloodApostleEntity. The ring removes itself once tickCounter passes duration, and
 * nothing is saved, so a reloaded ring starts over with defaults and no owner.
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

/**
 * 血液光环 Blood Ring
 * 默认10s内每秒造成无视护甲10点伤害，并施加2级凋零
 */
public class BloodRingEntity extends Entity {
    /**
     * Held only in memory. When it is null, isAlly returns false and e != owner holds for every
     * entity, so every live entity in the box is hit.
     */
    private LivingEntity owner;
    private float radius = 3.0F;
    /**
     * Measured in updates. With the default 200 and a hit every 20, the ring hits 10 times, at
     * tickCounter 20, 40, …, 200, and is removed at 201.
     */
    private int duration = 200; // 10 seconds
    private int tickCounter = 0;
    private int damageTimer = 0;

    public BloodRingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }


    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickCounter++;
        damageTimer++;

        // The expiry check comes before damage, so the update that passes duration deals nothing.
        if (tickCounter > duration) {
            this.m_146870_();
            return;
        }

        // 每秒造成无视护甲伤害并施加凋零
        if (damageTimer >= 20) {
            damageTimer = 0;
            dealDamage();
        }

        // 视觉效果为血环
        if (this.f_19853_.f_46443_) {
            for (int i = 0; i < 20; i++) {
                // Spaces 20 points evenly around the circle. The start angle moves 0.02 radians
                // per update, so the ring appears to turn.
                double angle = (i / 20.0) * 2.0 * Math.PI + tickCounter * 0.02;
                double x = this.m_20185_() + Math.cos(angle) * radius;
                double z = this.m_20189_() + Math.sin(angle) * radius;
                this.f_19853_.m_7106_(ParticleTypes.f_123784_,
                        x, this.m_20186_() + 0.1, z, 0, 0.02, 0);
            }

            // 飞沫弥漫
            for (int i = 0; i < 5; i++) {
                double angle = f_19796_.m_188500_() * 2.0 * Math.PI;
                double distance = f_19796_.m_188500_() * radius;
                this.f_19853_.m_7106_(ParticleTypes.f_123798_,
                        this.m_20185_() + Math.cos(angle) * distance,
                        this.m_20186_() + 0.5,
                        this.m_20189_() + Math.sin(angle) * distance,
                        0, 0.05, 0);
            }
        }
    }

    /**
     * 对范围内主人阵营外的生物造成伤害
     */
    private void dealDamage() {
        if (f_19853_ instanceof ServerLevel serverLevel) {
            // The hit area is a square box from 0.5 below to 1.5 above the ring's Y, so entities
            // in its corners, beyond radius from the centre, are hit as well.
            AABB box = new AABB(
                    this.m_20185_() - radius, this.m_20186_() - 0.5, this.m_20189_() - radius,
                    this.m_20185_() + radius, this.m_20186_() + 1.5, this.m_20189_() + radius);

            List<LivingEntity> entities = serverLevel.m_6443_(
                    LivingEntity.class, box,
                    e -> e != owner && e.m_6084_() && !isAlly(e));

            for (LivingEntity entity : entities) {
                // 发动magic伤害，绕过护甲
                entity.m_6469_(this.m_269291_().m_269425_(), 10.0f);

                // 2级凋零，每秒刷新1s
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 20, 1));
            }

            if (!entities.isEmpty()) {
                serverLevel.m_8767_(ParticleTypes.f_123784_,
                        this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                        20, radius, 0.5, radius, 0.05);
            }
        }
    }

    private boolean isAlly(Entity entity) {
        // Ally rules exist only for a BloodApostleEntity owner and are delegated to its isAlly.
        // Any other owner type spares only the owner itself.
        if (owner instanceof BloodApostleEntity apostle) {
            return apostle.isAlly(entity);
        }
        return false;
    }

    /**
     * Nothing is read or written here, so owner, radius, duration and both counters are lost on
     * reload.
     */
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
