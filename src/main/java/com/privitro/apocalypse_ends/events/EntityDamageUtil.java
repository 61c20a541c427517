/*
 * Static helpers that damage, heal or set the health of living entities, either by a share of
 * current or max health or by a fixed amount. Each public method returns false for a null entity.
 * When checkOwner is true, it also returns false for any entity whose persistent data holds the
 * "apocalypse_defense" key. Otherwise the work goes to damageEntity or healEntity, which reject
 * amounts of zero or less and turn exceptions into false. The preset methods pass checkOwner as
 * false, so they ignore that tag.
 */
package com.privitro.apocalypse_ends.events;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class EntityDamageUtil {

    // =================== 伤害类接口 ===================

    public static boolean damageByPercent(LivingEntity entity, float percent, boolean checkOwner) {
        if (entity == null) return false;
        if (checkOwner && checkEOPOwner(entity)) return false;
        float currentHealth = entity.m_21223_();
        // Damage scales with current health; for example, 40 health at 0.5 gives 20 damage.
        float damage = currentHealth * percent;
        return damageEntity(entity, damage, checkOwner);
    }

    public static boolean damageByMaxPercent(LivingEntity entity, float percent, boolean checkOwner) {
        if (entity == null) return false;
        if (checkOwner && checkEOPOwner(entity)) return false;
        float maxHealth = entity.m_21233_();
        // Damage scales with max health; for example, max 20 at 0.1 gives 2, whatever the current
        // health is.
        float damage = maxHealth * percent;
        return damageEntity(entity, damage, checkOwner);
    }

    public static boolean damageByFixed(LivingEntity entity, float damage, boolean checkOwner) {
        if (entity == null) return false;
        if (checkOwner && checkEOPOwner(entity)) return false;
        return damageEntity(entity, damage, checkOwner);
    }

    // =================== 恢复类接口 ===================

    public static boolean healByPercent(LivingEntity entity, float percent, boolean checkOwner) {
        if (entity == null) return false;
        if (checkOwner && checkEOPOwner(entity)) return false;
        float maxHealth = entity.m_21233_();
        // Healing scales with max health; for example, max 20 at 0.5 gives 10, which healEntity
        // then clamps to max.
        float healAmount = maxHealth * percent;
        return healEntity(entity, healAmount);
    }

    public static boolean healByFixed(LivingEntity entity, float amount, boolean checkOwner) {
        if (entity == null) return false;
        if (checkOwner && checkEOPOwner(entity)) return false;
        return healEntity(entity, amount);
    }

    // =================== 健康类接口 ===================

    public static boolean setHealth(LivingEntity entity, float health, boolean checkOwner) {
        if (entity == null) return false;
        if (checkOwner && checkEOPOwner(entity)) return false;
        // Health is clamped to the range 0 to max, so 50 on max 20 becomes 20 and -5 becomes 0.
        // The method returns true even if nothing changed.
        entity.m_21153_(Math.max(0, Math.min(health, entity.m_21233_())));
        return true;
    }

    /**
     * Sets health straight to 0 without a damage source. Entities that are not living are ignored.
     */
    public static void instantKill(Entity entity) {
        if (entity instanceof LivingEntity living) {
            living.m_21153_(0);
        }
    }

    public static void instantKill(Entity entity, boolean checkOwner) {
        // The tag check comes before the type check, so a tagged entity is left alone whatever its
        // type.
        if (checkOwner && checkEOPOwner(entity)) return;
        if (entity instanceof LivingEntity living) {
            living.m_21153_(0);
        }
    }

    // =================== 预设效果方法 ===================

    public static boolean damageHalfHealth(LivingEntity entity) {
        return damageByPercent(entity, 0.5f, false);
    }

    public static boolean damageFullHealth(LivingEntity entity) {
        // The amount equals the entity's health at the moment of the call.
        return damageByPercent(entity, 1.0f, false);
    }

    public static boolean damageTenPercentMaxHealth(LivingEntity entity) {
        return damageByMaxPercent(entity, 0.1f, false);
    }

    public static boolean damageQuarterMaxHealth(LivingEntity entity) {
        return damageByMaxPercent(entity, 0.25f, false);
    }

    public static boolean healHalf(LivingEntity entity) {
        return healByPercent(entity, 0.5f, false);
    }

    public static boolean healFull(LivingEntity entity) {
        return healByPercent(entity, 1.0f, false);
    }

    // =================== 内部实现 ===================

    private static boolean damageEntity(LivingEntity entity, float damage, boolean checkOwner) {
        // Non-positive damage returns false without calling m_6469_. Any exception from the call
        // is printed and turned into false.
        if (entity == null || damage <= 0) return false;
        try {
            entity.m_6469_(entity.m_269291_().m_269264_(), damage);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean healEntity(LivingEntity entity, float amount) {
        if (entity == null || amount <= 0) return false;
        try {
            // For example, 15 health plus 10 with max 20 gives 20.
            float newHealth = Math.min(entity.m_21223_() + amount, entity.m_21233_());
            entity.m_21153_(newHealth);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Only the presence of the key is tested, not its value, so a stored false still counts as
     * tagged.
     */
    private static boolean checkEOPOwner(Object obj) {
        if (obj instanceof Entity entity &&
                entity.getPersistentData().m_128441_("apocalypse_defense")) {
            return true;
        }
        return false;
    }
}
