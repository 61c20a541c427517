/*
 * Base entity for timed traps. Each tick it runs the parent tick, shows particles around itself on
 * the client, and removes itself once its tick count reaches duration. Subclasses adjust the
 * particle and duration and may read owner. Duration round-trips through the Duration tag, while
 * owner is saved as a UUID and restored on load only through the level's lookup.
 */
package com.privitro.apocalypse_ends.entities.util;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 陷阱的抽象基类
 */
public abstract class AbstractTrap extends Entity {

    /**
     * Compared against the entity's tick count, so 40 means removal on the tick the count reaches
     * 40.
     */
    protected int duration = 40; // 默认存在 40 tick
    protected ParticleOptions particle = ParticleTypes.f_123762_;
    /**
     * Not synced to clients; it is set directly or through the UUID lookup in setOwnerId.
     */
    protected LivingEntity owner;

    public AbstractTrap(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    @Override
    public void m_8097_() {
        // 可在这里定义需要同步的数据
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // 客户端：基础粒子动画
        if (this.f_19853_.f_46443_ && this.particle != null) {
            // Three particles per client tick, each at a random angle and a radius up to 1.5
            // around the trap and up to 0.5 above it, with drift in [-0.05, 0.05) horizontally and
            // [0, 0.1) upward.
            for (int i = 0; i < 3; ++i) {
                double angle = this.f_19796_.m_188500_() * 2.0D * Math.PI;
                double radius = this.f_19796_.m_188500_() * 1.5D;
                this.f_19853_.m_7106_(this.particle,
                        this.m_20185_() + Math.cos(angle) * radius,
                        this.m_20186_() + this.f_19796_.m_188500_() * 0.5D,
                        this.m_20189_() + Math.sin(angle) * radius,
                        (this.f_19796_.m_188500_() - 0.5D) * 0.1D,
                        this.f_19796_.m_188500_() * 0.1D,
                        (this.f_19796_.m_188500_() - 0.5D) * 0.1D);
            }
        }

        // 时间到消失
        if (this.f_19797_ >= this.duration) {
            // Runs on both sides after the particles, so subclasses that check the same threshold
            // after super still run in this tick.
            this.m_146870_();
        }
    }

    // --- 公共工具方法 ---

    public void setDuration(int duration) { this.duration = duration; }
    public int getDuration() { return this.duration; }

    public void setParticle(ParticleOptions particle) { this.particle = particle; }

    public void setOwner(LivingEntity owner) { this.owner = owner; }

    @Nullable
    public LivingEntity getOwner() { return this.owner; }

    /**
     * Keeps the current owner when the lookup finds nothing, so a trap loaded while its owner
     * can't be found keeps owner null.
     */
    public void setOwnerId(UUID uuid) {
        if (this.f_19853_.m_46003_(uuid) != null) {
            this.owner = this.f_19853_.m_46003_(uuid);
        }
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        this.duration = nbt.m_128451_("Duration");
        if (nbt.m_128403_("OwnerId")) this.setOwnerId(nbt.m_128342_("OwnerId"));
    }

    @Override
    public void m_7380_(CompoundTag nbt) {
        nbt.m_128405_("Duration", this.duration);
        // Written only when an owner is set, which matches the m_128403_ check on read.
        if (this.owner != null) nbt.m_128362_("OwnerId", this.owner.m_20148_());
    }

    @SuppressWarnings("unchecked")
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Add-entity spawn packet built from this entity; the cast narrows it to the client
        // listener type the override requires.
        return (Packet<ClientGamePacketListener>) new ClientboundAddEntityPacket(this);
    }
}
