/*
 * Records which apostle summoned a mob by storing the apostle's UUID under OWNER_KEY in the mob's
 * persistent data, and reads that UUID back to answer ownership checks.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/**
 * 使徒召唤物的归属：在召唤物的持久数据里记下使徒的 UUID，使徒与召唤物互不为敌。
 */
public final class ApostleSummonHelper {
    public static final String OWNER_KEY = "ApostleOwner";

    private ApostleSummonHelper() {
    }

    /**
     * The target is only assigned when it is non-null, alive and not an ally of the apostle;
     * otherwise the minion keeps whatever target it had.
     */
    public static void setOwner(Mob minion, ApostleEntity apostle, @Nullable LivingEntity target) {
        minion.getPersistentData().m_128362_(OWNER_KEY, apostle.m_20148_());
        if (target != null && target.m_6084_() && !apostle.isAlly(target)) {
            minion.m_6710_(target);
        }
    }

    @Nullable
    public static UUID getOwnerUUID(Entity entity) {
        return entity.getPersistentData().m_128403_(OWNER_KEY) ? entity.getPersistentData().m_128342_(OWNER_KEY) : null;
    }

    public static boolean isSummonedBy(Entity entity, ApostleEntity apostle) {
        UUID owner = getOwnerUUID(entity);
        return owner != null && owner.equals(apostle.m_20148_());
    }
}
