/*
 * Alternates the phantom between normal and stealthed on a server-side timer, keeping the state in
 * synced data so renderers can read isStealthed. While stealthed, it refuses damage whose direct
 * and causing entities differ. After any accepted hit, a living phantom may spawn a clone with the
 * same position, yaw and target. Timer and state are saved and restored through the tag.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;

/**
 * 飞升幻翼：周期性进入3秒隐匿（isStealthed，渲染为半透明，隐匿期间免疫远程），受伤时有几率分裂出幻影分身。
 */
public class AscendedPhantomEntity extends Phantom {
    private static final EntityDataAccessor<Boolean> DATA_STEALTHED = SynchedEntityData.m_135353_(AscendedPhantomEntity.class, EntityDataSerializers.f_135035_);
    private int stealthTimer = 200;

    public AscendedPhantomEntity(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
        this.f_21364_ = 15;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22281_, 8.0D).m_22268_(Attributes.f_22277_, 64.0D);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STEALTHED, false);
    }

    public boolean isStealthed() { return this.f_19804_.m_135370_(DATA_STEALTHED); }

    protected boolean canSplit() { return true; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || --this.stealthTimer > 0) return;
        boolean stealthed = !this.isStealthed();
        this.f_19804_.m_135381_(DATA_STEALTHED, stealthed);
        // Example: starting at 200, the phantom turns stealthed after 200 ticks, stays stealthed
        // for 60, and then is visible for another 200.
        this.stealthTimer = stealthed ? 60 : 200;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A projectile and its shooter are different entities, so such hits are refused. A melee
        // hit has the two equal and still lands, and so does damage with no entity at all, since
        // both sides are then null.
        if (this.isStealthed() && source.m_7640_() != source.m_7639_()) return false;
        boolean hurt = super.m_6469_(source, amount);
        // Liveness is checked after the hit, so a killing blow spawns no clone; each other
        // accepted hit has a 25% chance.
        if (hurt && this.canSplit() && this.m_6084_() && this.m_9236_() instanceof ServerLevel level && this.f_19796_.m_188501_() < 0.25F) {
            AscendedPhantomCloneEntity clone = ModEntities.ASCENDED_PHANTOM_CLONE.get().m_20615_(level);
            if (clone != null) {
                clone.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), 0);
                // The clone inherits the current target, which may be null.
                clone.m_6710_(this.m_5448_());
                level.m_7967_(clone);
            }
        }
        return hurt;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("StealthTimer", this.stealthTimer);
        tag.m_128379_("Stealthed", this.isStealthed());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.stealthTimer = tag.m_128451_("StealthTimer");
        this.f_19804_.m_135381_(DATA_STEALTHED, tag.m_128471_("Stealthed"));
    }
}
