/*
 * Base for monster entities that belong to an owner and rise into place. The owner is kept as a
 * UUID for saving, plus a cached reference. getTrueOwner returns the cached reference while it is
 * not removed, and otherwise looks the UUID up on the server level. Rise progress is a synced
 * float clamped to 0..1. While it is below 1, the server raises it by EMERGE_SPEED each m_8119_
 * and spawns particles. silentDie spawns particles and then removes the entity.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * 魔碑的基础：属于某个主人（UUID 持久化），从地下升起（emerging 0→1，升起期间无敌），主人消失时静默消失。
 */
public abstract class AbstractMonolith extends Monster {
    private static final EntityDataAccessor<Float> DATA_EMERGE = SynchedEntityData.m_135353_(AbstractMonolith.class, EntityDataSerializers.f_135029_);
    /**
     * Added once per server tick, so going from 0 to fully risen takes 1 / 0.05 = 20 ticks.
     */
    private static final float EMERGE_SPEED = 0.05F;

    /**
     * Persisted identity of the owner; it is what lets getTrueOwner find the owner again after
     * cachedOwner is lost.
     */
    private UUID trueOwnerUUID;
    /**
     * Runtime shortcut to the owner, used only while m_213877_ reports false.
     */
    private LivingEntity cachedOwner;

    protected AbstractMonolith(EntityType<? extends AbstractMonolith> type, Level level) {
        super(type, level);
        this.f_21364_ = 0;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Defaults to fully risen (1.0), so a monolith only plays its rise if setEmerging is
        // called with a lower value.
        this.f_19804_.m_135372_(DATA_EMERGE, 1.0F);
    }

    public LivingEntity getTrueOwner() {
        if (this.cachedOwner != null && !this.cachedOwner.m_213877_()) return this.cachedOwner;
        // The UUID lookup only happens on a ServerLevel. Otherwise, or when the result is not a
        // LivingEntity, this returns null.
        if (this.trueOwnerUUID != null && this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(this.trueOwnerUUID) instanceof LivingEntity living) {
            this.cachedOwner = living;
            return living;
        }
        return null;
    }

    public void setTrueOwner(LivingEntity owner) {
        this.cachedOwner = owner;
        // Passing null clears both the cache and the UUID.
        this.trueOwnerUUID = owner == null ? null : owner.m_20148_();
    }

    // 升起进度：0 刚出现，1 完全升起
    public float getEmerging() {
        return this.f_19804_.m_135370_(DATA_EMERGE);
    }

    public void setEmerging(float progress) {
        // Clamps to 0..1, so a last step that overshoots above 1 settles at exactly 1.0 and
        // isEmerging turns false.
        this.f_19804_.m_135381_(DATA_EMERGE, Math.max(0.0F, Math.min(1.0F, progress)));
    }

    public boolean isEmerging() {
        return this.getEmerging() < 1.0F;
    }

    // 不掉落、不播放死亡动画地移除
    public void silentDie() {
        if (this.m_9236_() instanceof ServerLevel level) {
            // Particles are centred one block above the entity's y; m_146870_ is called whether or
            // not the level is a ServerLevel.
            level.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 20, 0.4, 1.0, 0.4, 0.02);
        }
        this.m_146870_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Progress only advances when f_46443_ is false; the new value reaches other sides through
        // the synced DATA_EMERGE.
        if (!this.m_9236_().f_46443_ && this.isEmerging()) {
            this.setEmerging(this.getEmerging() + EMERGE_SPEED);
            if (this.m_9236_() instanceof ServerLevel level) {
                level.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 4, 0.6, 0.1, 0.6, 0.02);
            }
        }
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.trueOwnerUUID != null) tag.m_128362_("TrueOwner", this.trueOwnerUUID);
        tag.m_128350_("Emerging", this.getEmerging());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("TrueOwner")) this.trueOwnerUUID = tag.m_128342_("TrueOwner");
        // Each key is checked first, so data without it keeps the defaults: a null owner and
        // progress 1.0.
        if (tag.m_128441_("Emerging")) this.setEmerging(tag.m_128457_("Emerging"));
    }
}
