/*
 * Deals damage to living entities past the hurt-cooldown field and, when asked, forces health down
 * by the full amount. forceHurt does the real work, and the other damage helpers pass into it with
 * force set after they work out the amount. Two shared static sets control it. GUARDS is filled by
 * safeEntity and emptied by unsafeEntity; while it holds an entry for a target, isGuarded is true
 * and forceHurt does nothing. FORCING marks a target while its normal hurt call is running, so a
 * nested forceHurt on that same target returns false.
 */
package com.privitro.apocalypse_ends.utils;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/**
 * 强制伤害工具：无视无敌帧；必要时直接扣减生命值。被守护（safeEntity）的实体不受强制伤害
 */
public class ForceDamageUtil {
    /** 受守护实体 UUID → 守护者 UUID 集合 */
    private static final Map<UUID, Set<UUID>> GUARDS = new ConcurrentHashMap<>();
    /** 正在强制受伤的实体：伤害事件里再次强制伤害同一实体时不重入（避免无限递归） */
    private static final Set<LivingEntity> FORCING = ConcurrentHashMap.newKeySet();

    public static void safeEntity(LivingEntity entity, UUID guard) {
        // An entity can have several guards at once, and adding the same guard UUID twice still
        // counts as one.
        if (entity != null && guard != null) GUARDS.computeIfAbsent(entity.m_20148_(), k -> ConcurrentHashMap.newKeySet()).add(guard);
    }

    public static void unsafeEntity(LivingEntity entity, UUID guard) {
        if (entity == null) return;
        Set<UUID> set = GUARDS.get(entity.m_20148_());
        if (set == null) return;
        set.remove(guard);
        // Removing the empty set keeps isGuarded false after the last guard leaves. For example,
        // if guards A and B are added and then both removed, the entity is no longer guarded.
        if (set.isEmpty()) GUARDS.remove(entity.m_20148_());
    }

    public static boolean isGuarded(LivingEntity entity) {
        Set<UUID> set = entity == null ? null : GUARDS.get(entity.m_20148_());
        return set != null && !set.isEmpty();
    }

    public static void resetInvulnerability(LivingEntity entity) {
        if (entity == null) return;
        // Zeroing this field before and after the hit lets the next forceHurt, or a normal hit,
        // land at once instead of being absorbed by the cooldown.
        entity.f_19802_ = 0;
    }

    public static boolean forceHurt(LivingEntity target, DamageSource source, float amount) {
        return forceHurt(target, source, amount, false);
    }

    /**
     * 先清无敌帧走正常伤害；force 为真且生命值未按量下降时，直接扣减生命值（归零则死亡）
     */
    public static boolean forceHurt(LivingEntity target, DamageSource source, float amount, boolean force) {
        // If any of these checks fails, the method returns false before it touches FORCING, health
        // or the cooldown field.
        if (target == null || amount <= 0 || !target.m_6084_() || target.m_9236_().f_46443_ || isGuarded(target)) return false;
        if (!FORCING.add(target)) return false;
        float before = target.m_21223_();
        boolean hurt;
        try {
            resetInvulnerability(target);
            hurt = target.m_6469_(source, amount);
        } finally {
            // This runs in finally so that an exception from the hurt call cannot leave the target
            // stuck in FORCING. If it did, every later forceHurt on that target would return
            // false.
            FORCING.remove(target);
        }
        if (!force) return hurt;
        // Example: health 20 and amount 6 give 14. Health 4 and amount 6 clamp to 0 instead of -2.
        // The top-up below only ever lowers health, so if the normal hit already took 6 or more,
        // nothing changes.
        float expected = Math.max(0.0F, before - amount);
        if (target.m_6084_() && target.m_21223_() > expected) {
            target.m_21153_(expected);
            // The death call is made, with the original source, only when the top-up brought
            // health to zero and the f_20890_ flag is still clear.
            if (target.m_21223_() <= 0.0F && !target.f_20890_) target.m_6667_(source);
        }
        resetInvulnerability(target);
        // With force set, the result is always true, even when the normal hurt call returned false
        // or the target was already gone.
        return true;
    }

    public static boolean damageFixed(LivingEntity target, float amount, DamageSource source) {
        return forceHurt(target, source, amount, true);
    }

    public static boolean damagePercentMaxHealth(LivingEntity target, float percent, DamageSource source) {
        if (target == null) return false;
        // Example: max health 40 and percent 0.25 give 10. A percent of zero or less gives a
        // non-positive amount, which forceHurt rejects.
        return forceHurt(target, source, target.m_21233_() * percent, true);
    }

    public static boolean damageHalfMaxHealth(LivingEntity target, DamageSource source) {
        return damagePercentMaxHealth(target, 0.5F, source);
    }
}
