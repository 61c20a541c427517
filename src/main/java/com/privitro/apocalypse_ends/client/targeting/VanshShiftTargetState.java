/*
 * Holds the client's single locked target for the Vansh_Shift ability as an entity reference plus
 * its UUID, with an active flag and a timestamp that throttles lock changes. lockTarget,
 * unlockTarget and toggleTarget change the lock. The reads getCurrentTarget and isTargetingActive
 * unlock by themselves once the stored entity is no longer alive, so calling them can change state
 * and restart the cooldown. reset clears everything and also clears the cooldown.
 */
package com.privitro.apocalypse_ends.client.targeting;

import com.privitro.apocalypse_ends.CalleRixMod;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Vansh_Shift 目标选择状态管理器（单例）。
 *
 * 管理 Vansh_Shift 能力的目标选择状态，负责当前目标锁定/解锁及状态维护。
 *
 * 功能：
 * 1. 存储和管理当前锁定的目标实体（UUID + 实体引用）
 * 2. 提供目标锁定/解锁接口
 * 3. 维护目标锁定的激活状态
 * 4. 处理锁定/解锁切换逻辑
 */
@OnlyIn(Dist.CLIENT)
public final class VanshShiftTargetState {
    /** 单例实例 */
    private static final VanshShiftTargetState INSTANCE = new VanshShiftTargetState();

    /** 当前锁定的目标实体 UUID */
    @Nullable
    private UUID currentTargetId;

    /** 当前锁定的目标实体引用（用于快速访问） */
    @Nullable
    private Entity currentTarget;

    /** 目标锁定是否激活 */
    private boolean targetingActive = false;

    /** 最近一次锁定操作的时间戳（毫秒，用于冷却） */
    private long lockTimestamp = 0;

    /** 锁定冷却时间（毫秒） */
    private static final long LOCK_COOLDOWN_MS = 500;

    /** 最大锁定距离 */
    private static final double MAX_LOCK_DISTANCE = 64.0;

    /**
     * 私有构造函数（单例模式）
     */
    private VanshShiftTargetState() {
        CalleRixMod.LOGGER.info("VanshShiftTargetState initialized");
    }

    /**
     * 获取单例实例
     *
     * @return VanshShiftTargetState 实例
     */
    public static VanshShiftTargetState getInstance() {
        return INSTANCE;
    }

    // ========== 目标锁定/解锁核心逻辑 ==========

    /**
     * 锁定目标实体
     *
     * @param target 要锁定的目标实体
     * @return 是否锁定成功
     */
    public boolean lockTarget(@Nullable Entity target) {
        // 冷却检查（防抖）
        if (!isCooldownReady()) {
            // The cooldown is checked before the null case, so an unlock request passed as null is
            // also ignored inside the 500 ms window.
            return false;
        }

        if (target == null) {
            // 传入 null 表示解锁
            unlockTarget();
            // Unlocking through null still returns false, so the return value cannot tell an
            // unlock apart from a rejected lock.
            return false;
        }

        // 目标有效性检查
        if (!isValidTarget(target)) {
            // A rejected target leaves any existing lock in place.
            return false;
        }

        // 锁定目标
        this.currentTarget = target;
        this.currentTargetId = target.m_20148_();
        this.targetingActive = true;
        // Starts the cooldown, so another lockTarget within 500 ms returns false.
        this.lockTimestamp = System.currentTimeMillis();

        CalleRixMod.LOGGER.debug("Locked target: {}", target.m_5446_().getString());
        return true;
    }

    /**
     * 解锁当前目标
     */
    public void unlockTarget() {
        if (targetingActive) {
            CalleRixMod.LOGGER.debug("Unlocked target: {}",
                    currentTarget != null ? currentTarget.m_5446_().getString() : "null");
        }
        this.currentTarget = null;
        this.currentTargetId = null;
        this.targetingActive = false;
        // Unlocking restarts the cooldown, including the automatic unlock of a dead target. For
        // example, an unlock at t=1000 blocks lockTarget until t=1500.
        this.lockTimestamp = System.currentTimeMillis();
    }

    /**
     * 切换目标锁定状态
     *
     * 如果当前已锁定且传入的是同一目标，则解锁；否则尝试锁定传入的目标。
     *
     * @param target 要锁定的目标实体（解锁时传入 null）
     * @return true 表示锁定成功，false 表示已解锁或锁定失败
     */
    public boolean toggleTarget(@Nullable Entity target) {
        // isTargetingActive runs first and may itself unlock a dead target, sending the call to
        // lockTarget, which then fails on the fresh cooldown. A null argument while a target is
        // held goes to lockTarget(null), which unlocks only if the cooldown is ready.
        if (isTargetingActive() && isSameTarget(target)) {
            // 相同目标 -> 解锁
            unlockTarget();
            return false;
        } else {
            // 锁定新目标
            return lockTarget(target);
        }
    }

    // ========== 有效性检查 ==========

    /**
     * 检查目标是否有效
     */
    private boolean isValidTarget(Entity target) {
        if (target == null) {
            return false;
        }

        // 检查实体是否存活
        if (!target.m_6084_()) {
            // Liveness is the only condition; MAX_LOCK_DISTANCE is not checked here.
            return false;
        }

        return true;
    }

    /**
     * 检查冷却是否就绪
     */
    private boolean isCooldownReady() {
        // After reset sets lockTimestamp to 0, the difference is the full current time, so the
        // next lock is not throttled.
        return System.currentTimeMillis() - lockTimestamp >= LOCK_COOLDOWN_MS;
    }

    /**
     * 检查传入的目标是否与已锁定的相同
     */
    private boolean isSameTarget(@Nullable Entity target) {
        if (target == null) {
            // A null argument matches only when no entity is currently stored.
            return this.currentTarget == null;
        }
        // Compares by UUID, so a different Entity object with the same UUID counts as the same
        // target.
        return this.currentTargetId != null && this.currentTargetId.equals(target.m_20148_());
    }

    // ========== 状态获取 ==========

    /**
     * 获取当前锁定的目标实体
     *
     * @return 目标实体，如果没有锁定目标则返回 null
     */
    @Nullable
    public Entity getCurrentTarget() {
        // 每次获取前检查有效性
        if (currentTarget != null && !currentTarget.m_6084_()) {
            // This getter has a side effect: a stored entity that is no longer alive is unlocked
            // here, which also restarts the cooldown.
            unlockTarget();
            return null;
        }
        return currentTarget;
    }

    /**
     * 获取当前锁定目标的 UUID
     *
     * @return 目标UUID，如果没有锁定目标则返回 null
     */
    @Nullable
    public UUID getCurrentTargetId() {
        return currentTargetId;
    }

    /**
     * 检查目标锁定是否激活
     *
     * @return true 表示当前处于锁定状态
     */
    public boolean isTargetingActive() {
        // 每次检查前更新状态
        if (targetingActive && currentTarget != null && !currentTarget.m_6084_()) {
            // Same self-unlocking rule as getCurrentTarget, so a dead target reads as inactive and
            // the cooldown restarts.
            unlockTarget();
            return false;
        }
        return targetingActive;
    }

    /**
     * 检查是否有锁定的目标
     *
     * @return true 表示有锁定的目标
     */
    public boolean hasTarget() {
        // A pure check that unlocks nothing, unlike isTargetingActive.
        return targetingActive && currentTarget != null && currentTarget.m_6084_();
    }

    /**
     * 获取最大锁定距离
     *
     * @return 最大锁定距离
     */
    public double getMaxLockDistance() {
        // lockTarget does not consult this value; it is only returned to callers.
        return MAX_LOCK_DISTANCE;
    }

    // ========== 清理/重置 ==========

    /**
     * 完全重置状态
     *
     * 注意：正常操作请使用 unlockTarget()。
     */
    public void reset() {
        this.currentTarget = null;
        this.currentTargetId = null;
        this.targetingActive = false;
        // Unlike unlockTarget, this zeroes the timestamp, so the cooldown is ready immediately.
        this.lockTimestamp = 0;
        CalleRixMod.LOGGER.info("VanshShiftTargetState reset");
    }
}
