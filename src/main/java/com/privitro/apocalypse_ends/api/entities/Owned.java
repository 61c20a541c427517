/*
 * Base PathfinderMob for owned creatures that keeps its owner UUID, an owner client id and hostile
 * and natural flags in synched entity data, and connects them to the IOwned and IServant defaults.
 * Each tick runs servantTick after the superclass tick, and the owner id is saved and loaded with
 * the entity's NBT. The server finds the owner by UUID and the client by integer id, so client
 * code sees an owner only once that id is set. Team, alliance and damage checks defer to the
 * owner, and two target goals copy an entity from the owner into this mob's target.
 */
package com.privitro.apocalypse_ends.api.entities;

import java.util.EnumSet;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Team;

public abstract class Owned extends PathfinderMob implements IOwned, IServant {
    /**
     * Created once in the static block below; each instance gets its starting values in m_8097_.
     */
    protected static final EntityDataAccessor<Optional<UUID>> DATA_OWNER_UUID_ID;
    protected static final EntityDataAccessor<Integer> DATA_OWNER_CLIENT_ID;
    protected static final EntityDataAccessor<Boolean> DATA_HOSTILE;
    protected static final EntityDataAccessor<Boolean> DATA_NATURAL;

    public Owned(EntityType<? extends PathfinderMob> type, Level level) {
        super((EntityType<? extends PathfinderMob>) type, level);
        // Runs during construction, so hostility turns true only if an owner can be resolved at
        // that point; nothing here sets it back to false.
        this.checkHostility();
    }

    public void m_8097_() {
        super.m_8097_();
        // Starting values are no owner UUID, client id -1 (no owner on the client) and both flags
        // false.
        this.f_19804_.m_135372_(DATA_OWNER_UUID_ID, Optional.empty());
        this.f_19804_.m_135372_(DATA_OWNER_CLIENT_ID, -1);
        this.f_19804_.m_135372_(DATA_HOSTILE, false);
        this.f_19804_.m_135372_(DATA_NATURAL, false);
    }

    public void m_8119_() {
        super.m_8119_();
        this.servantTick();
    }

    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.readOwnedData(compound);
    }

    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        this.saveOwnedData(compound);
    }

    @Nullable
    public UUID getOwnerId() {
        // The Optional wrapper lets synched data hold a missing owner; empty comes back as null.
        return this.f_19804_.m_135370_(DATA_OWNER_UUID_ID).orElse(null);
    }

    public void setOwnerId(@Nullable UUID uuid) {
        this.f_19804_.m_135381_(DATA_OWNER_UUID_ID, Optional.ofNullable(uuid));
    }

    public int getOwnerClientId() {
        return this.f_19804_.m_135370_(DATA_OWNER_CLIENT_ID);
    }

    public void setOwnerClientId(int id) {
        this.f_19804_.m_135381_(DATA_OWNER_CLIENT_ID, id);
    }

    @Nullable
    public LivingEntity getTrueOwner() {
        // When m_5776_ is false, the level is cast to ServerLevel and the owner is looked up by
        // UUID with m_8791_; otherwise the client id is used, where -1 gives null and, for
        // example, id 42 gives entity 42 if it is a LivingEntity, else null.
        if (!this.m_9236_().m_5776_()) {
            UUID uuid = this.getOwnerId();
            return uuid == null ? null : ((ServerLevel) this.m_9236_()).m_8791_(uuid) instanceof LivingEntity living ? living : null;
        } else {
            int id = this.getOwnerClientId();
            return id > -1 ? m_9236_().m_6815_(id) instanceof LivingEntity living ? living : null : null;
        }
    }

    public boolean isHostile() {
        // Overrides the IOwned default, so hostility here is this stored flag and does not walk
        // the owner chain.
        return this.f_19804_.m_135370_(DATA_HOSTILE);
    }

    public void setHostile(boolean hostile) {
        this.f_19804_.m_135381_(DATA_HOSTILE, hostile);
    }

    public boolean isNatural() {
        return this.f_19804_.m_135370_(DATA_NATURAL);
    }

    public void setNatural(boolean natural) {
        this.f_19804_.m_135381_(DATA_NATURAL, natural);
    }

    protected void checkHostility() {
        LivingEntity owner = this.getTrueOwner();
        if (owner instanceof Enemy) {
            this.setHostile(true);
        }
    }

    public boolean isFollowing() {
        // With the defaults below (no wandering, no staying, null guard position), this is always
        // true unless a subclass overrides one of them.
        return !this.isWandering() && !this.isStaying() && !this.isGuardingArea();
    }

    public boolean isWandering() {
        return false;
    }

    public boolean isStaying() {
        return false;
    }

    public boolean isGuarding() {
        return false;
    }

    @Nullable
    public BlockPos getGuardPos() {
        return null;
    }

    /**
     * Discards the position, so getGuardPos stays null and the guard branch of servantTick never
     * runs unless a subclass stores it.
     */
    public void setGuardPos(@Nullable BlockPos pos) {
    }

    @Nullable
    public Team m_5647_() {
        LivingEntity owner = this.getTrueOwner();
        return owner != null ? owner.m_5647_() : super.m_5647_();
    }

    public boolean m_7307_(Entity entity) {
        // With an owner, asks the owner about the entity and the entity about the owner, and
        // either answer being true is enough.
        return this.getTrueOwner() != null ? this.getTrueOwner().m_7307_(entity) || entity.m_7307_(this.getTrueOwner()) : super.m_7307_(entity);
    }

    public boolean m_6469_(DamageSource source, float amount) {
        // Damage whose m_7639_ is this mob's true owner returns false without reaching the
        // superclass handling.
        return source.m_7639_() instanceof LivingEntity attacker && attacker == this.getTrueOwner() ? false : super.m_6469_(source, amount);
    }

    protected void registerOwnerGoals() {
        // The constructor does not call this, so subclasses must register these goals themselves;
        // priority 1 is checked before priority 2.
        this.f_21346_.m_25352_(1, new OwnerHurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new OwnerHurtTargetGoal(this));
    }

    static {
        DATA_OWNER_UUID_ID = SynchedEntityData.m_135353_(Owned.class, EntityDataSerializers.f_135041_);
        DATA_OWNER_CLIENT_ID = SynchedEntityData.m_135353_(Owned.class, EntityDataSerializers.f_135028_);
        DATA_HOSTILE = SynchedEntityData.m_135353_(Owned.class, EntityDataSerializers.f_135035_);
        DATA_NATURAL = SynchedEntityData.m_135353_(Owned.class, EntityDataSerializers.f_135035_);
    }

    public static class OwnerHurtByTargetGoal extends TargetGoal {
        private final Owned owned;
        private LivingEntity attacker;
        /**
         * Owner timestamp recorded when this goal last started; it starts at 0.
         */
        private int timestamp;

        public OwnerHurtByTargetGoal(Owned owned) {
            super(owned, false);
            this.owned = owned;
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        public boolean m_8036_() {
            LivingEntity owner = this.owned.getTrueOwner();
            if (owner == null) {
                return false;
            } else {
                this.attacker = owner.m_21188_();
                int ts = owner.m_21213_();
                // Fires only when the owner's m_21213_ value differs from the stored one, so an
                // unchanged reading never retriggers, and the candidate must pass m_26150_ with
                // f_26872_.
                return ts != this.timestamp && this.m_26150_(this.attacker, TargetingConditions.f_26872_);
            }
        }

        public void m_8056_() {
            this.f_26135_.m_6710_(this.attacker);
            LivingEntity owner = this.owned.getTrueOwner();
            if (owner != null) {
                // Recorded after setting the target, so the next m_8036_ call waits for a new
                // owner value.
                this.timestamp = owner.m_21213_();
            }

            super.m_8056_();
        }
    }

    public static class OwnerHurtTargetGoal extends TargetGoal {
        private final Owned owned;
        private LivingEntity attacker;
        private int timestamp;

        public OwnerHurtTargetGoal(Owned owned) {
            super(owned, false);
            this.owned = owned;
            this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        }

        public boolean m_8036_() {
            LivingEntity owner = this.owned.getTrueOwner();
            if (owner == null) {
                return false;
            } else {
                // Same scheme as OwnerHurtByTargetGoal, but it reads m_21214_ and the timestamp
                // m_21215_.
                this.attacker = owner.m_21214_();
                int ts = owner.m_21215_();
                return ts != this.timestamp && this.m_26150_(this.attacker, TargetingConditions.f_26872_);
            }
        }

        public void m_8056_() {
            this.f_26135_.m_6710_(this.attacker);
            LivingEntity owner = this.owned.getTrueOwner();
            if (owner != null) {
                this.timestamp = owner.m_21215_();
            }

            super.m_8056_();
        }
    }
    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Mob.m_21552_ and sets four attributes to 20.0, 0.25, 3.0 and 35.0.
        return  Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.25)
                .m_22268_(Attributes.f_22281_, 3.0D)
                .m_22268_(Attributes.f_22277_, 35.0D);
    }
}
