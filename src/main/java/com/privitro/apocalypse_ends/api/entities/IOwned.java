/*
 * Gives owned entities default owner handling built on three abstract members: resolving the owner
 * entity, and getting and setting its UUID. The defaults set, copy or clear that UUID and store it
 * in NBT under "Owner". They also judge hostility from the owner chain and run a per-tick step
 * that lets a Mob take targets from its owner. The only state is the implementer's owner id, so
 * every default goes through getOwnerId and setOwnerId.
 */
package com.privitro.apocalypse_ends.api.entities;

import java.util.UUID;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;

/**
 * 标记一个实体是一个从属于某人的生物（如召唤物），还有一些默认实现
 * <p>
 * 推荐使用一个主类实现IServant
 * <p>
 * 推荐使用{@link Owned}
 */
public interface IOwned {
    UUID SPEED_MODIFIER_UUID = UUID.fromString("9c47949c-b896-4802-8e8a-f08c50791a8a");

    @Nullable
    LivingEntity getTrueOwner();
    @Nullable
    UUID getOwnerId();
    void setOwnerId(@Nullable UUID uuid);

    default void setTrueOwner(@Nullable LivingEntity owner) {
        if(owner != null) {
            this.setOwnerId(owner.m_20148_());
        } else {
            this.setOwnerId((UUID) null);
        }
    }

    default void copyTrueOwner(IOwned other) {
        // A null id on the other entity leaves this entity's owner unchanged instead of clearing
        // it.
        if (other.getOwnerId() != null) {
            this.setOwnerId(other.getOwnerId());
        }
    }

    default void removeTrueOwner() {
        this.setOwnerId((UUID)null);
    }

    default void ownedTick() {
        // Only runs for Mob implementers whose level is non-null and whose f_46443_ flag is false.
        if (this instanceof Mob mob && (mob.m_9236_() != null && !mob.m_9236_().f_46443_)) {
            LivingEntity owner = this.getTrueOwner();
            if (owner != null) {
                if (mob.m_5448_() == null && owner instanceof Mob && ((Mob)owner).m_5448_() != null) {
                    mob.m_6710_(((Mob)owner).m_5448_());
                }

                if (owner.m_21188_() != null && mob.m_5448_() == null) {
                    mob.m_6710_(owner.m_21188_());
                }

                if (!owner.m_6084_()) {
                    // Float.MAX_VALUE damage from the m_269425_ source is applied once the owner
                    // fails m_6084_.
                    mob.m_6469_(mob.m_269291_().m_269425_(), Float.MAX_VALUE);
                }

                // Checked last, so a target picked up above is dropped again when that target is
                // an IOwned with the same true owner.
                if (mob.m_5448_() instanceof IOwned && ((IOwned)mob.m_5448_()).getTrueOwner() == owner) {
                    mob.m_6710_(null);
                }
            }
        }
    }

    default void readOwnedData(CompoundTag compound) {
        // A missing "Owner" key leaves the current owner id as it is.
        if (compound.m_128403_("Owner")) {
            setOwnerId(compound.m_128342_("Owner"));
        }
    }

    default void saveOwnedData(CompoundTag compound) {
        if (getOwnerId() != null) {
            compound.m_128362_("Owner", getOwnerId());
        }
    }

    default boolean isHostile() {
        LivingEntity owner = getTrueOwner();
        // Recurses up the ownership chain: a servant whose owner is an IOwned owned by an Enemy
        // counts as hostile.
        return owner instanceof Enemy || (owner instanceof IOwned owned && owned.isHostile());
    }

    default Predicate<Entity> summonPredicate() {
        return entity -> true;
    }
}
