/*
 * For each server level, keeps a derived 303 present whenever a live Entity303Base is in that
 * level. tick looks for a source and, once it finds no live EntityDerive303, schedules a spawn
 * RESPAWN_DELAY_TICKS later. At the due tick it spawns one at the source's position. LevelState
 * holds the pending schedule for each level and is reset whenever the level has no source.
 * spawnDerive303 checks again for an existing derive just before spawning, so a derive that
 * appears during the delay stops the spawn.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.entities.Entity303Base;
import com.privitro.apocalypse_ends.entities.EntityDerive303;
import com.privitro.apocalypse_ends.init.BMModEntities;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

public final class Derive303Manager {

    /**
     * The nested holder class is initialised on the first call here, so the instance is created
     * lazily and only once.
     */
    public static Derive303Manager getInstance() {
        return Instance.INSTANCE;
    }

    private static final class Instance {
        private static final Derive303Manager INSTANCE = new Derive303Manager();
    }

    // 发现衍生体缺失后，等待该 tick 数再出生（20tick=1秒）
    private static final int RESPAWN_DELAY_TICKS = 20;

    private static final class LevelState {
        /**
         * -1 means no spawn is due. A scheduled spawn fires on the first tick at or after this
         * value.
         */
        long nextRespawnAtTick = -1;
        boolean scheduled = false;
        /**
         * Set on each tick to the UUID of the source found then, and cleared when no source is
         * found.
         */
        UUID lastKnown303Uuid;
    }

    /**
     * WeakHashMap drops an entry once its ServerLevel is no longer strongly referenced elsewhere,
     * and the synchronized wrapper serialises access to the map.
     */
    private final Map<ServerLevel, LevelState> states = Collections.synchronizedMap(new WeakHashMap<>());

    private LevelState stateOf(ServerLevel level) {
        return states.computeIfAbsent(level, l -> new LevelState());
    }

    /**
     * 获取当前维度中的衍生体。
     * 该方法只查找给定 ServerLevel 的实体列表。
     */
    public EntityDerive303 getGlobalDerive303(ServerLevel level) {
        if (level == null) return null;
        // 如果存在多个实例，稳定地返回其中一个（按 UUID 字典序最小）
        return pickKeeperDerive303(level);
    }

    private EntityDerive303 pickKeeperDerive303(ServerLevel level) {
        EntityDerive303 keeper = null;
        // With several live derives, the one smallest by UUID.compareTo is returned whatever the
        // iteration order.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof EntityDerive303 d && !d.m_213877_() && d.m_6084_()) {
                if (keeper == null) {
                    keeper = d;
                    continue;
                }
                // 选择 UUID 较小的作为“保留者”
                UUID du = d.m_20148_();
                UUID ku = keeper.m_20148_();
                // A null UUID never replaces the current keeper.
                if (du != null && ku != null && du.compareTo(ku) < 0) {
                    keeper = d;
                }
            }
        }
        return keeper;
    }

    private Entity303Base pickAny303(ServerLevel level) {
        // Returns the first live match in iteration order, so which one is picked among several is
        // not fixed.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Entity303Base candidate && !candidate.m_213877_() && candidate.m_6084_()) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * 无条件获取维度内任意一个存活的衍生体
     */
    private EntityDerive303 pickAnyDerive303(ServerLevel level) {
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof EntityDerive303 candidate && !candidate.m_213877_() && candidate.m_6084_()) {
                return candidate;
            }
        }
        return null;
    }

    private void scheduleIfNeeded(ServerLevel level, long currentTick) {
        LevelState st = stateOf(level);
        // A pending schedule is never pushed back. If a derive is first seen missing at tick 1000,
        // the due tick stays 1020 however many calls follow.
        if (st.scheduled) {
            return;
        }
        st.scheduled = true;
        st.nextRespawnAtTick = currentTick + RESPAWN_DELAY_TICKS;
    }

    private void spawnDerive303(ServerLevel level, Entity303Base source303) {
        if (level == null || source303 == null || source303.m_213877_() || !source303.m_6084_()) {
            return;
        }

        // 核心恢复条件：基于当前维度的“存在性检测”
        // 只要当前维度下没有衍生体，就需要刷新。
        EntityDerive303 existing = pickAnyDerive303(level);
        if (existing != null) {
            // 既然已经存在，就不要重复生成
            return;
        }

        try {
            EntityType<EntityDerive303> type = BMModEntities.DERIVE_303.get();
            EntityDerive303 derive = new EntityDerive303(type, level);

            // 关键：持久身份锚点 + 出生位置跟随主303
            derive.setSource303UUID(source303.m_20148_());
            derive.m_6034_(source303.m_20185_(), source303.m_20186_(), source303.m_20189_());

            // 设为常驻，防止被自然清除
            derive.m_21530_();
            
            // 如果主 303 已经有目标，让新衍生体也继承目标
            LivingEntity inheritedTarget = source303.m_5448_();
            // The identity check stops the new derive from taking itself as its target.
            if (inheritedTarget != null && inheritedTarget.m_6084_() && inheritedTarget != derive) {
                derive.m_6710_(inheritedTarget);
            }

            // If the level rejects the entity, the error is logged with the source and game time.
            // The next tick still finds no derive and schedules again.
            boolean added = level.m_7967_(derive);
            if (!added) {
                CalleRixMod.LOGGER.error("[Derive303Manager] ServerLevel rejected derive303. source303UUID={}, atTick={}",
                        source303.m_20148_(), level.m_7654_().m_129921_());
                return;
            }

            CalleRixMod.LOGGER.info("[Derive303Manager] Spawn derive303 after delay. source303UUID={}, inheritedTarget={}, atTick={}",
                    source303.m_20148_(), inheritedTarget == null ? "none" : inheritedTarget.m_20148_(), level.m_7654_().m_129921_());

        } catch (Throwable t) {
            // Catching Throwable stops a failed spawn from escaping tick. The following tick
            // reschedules because no derive exists.
            CalleRixMod.LOGGER.error("[Derive303Manager] Failed to spawn derive303", t);
        }
    }

    /**
     * 每 tick 执行一次：负责在有主303的情况下，确保延迟后刷出一个衍生体
     */
    public void tick(ServerLevel level, long currentTick) {
        if (level == null) {
            return;
        }

        LevelState st = stateOf(level);

        // 必须有主303存在，才允许衍生体出现
        Entity303Base source303 = pickAny303(level);
        // With no source, the schedule is dropped, so no derive spawns for a 303 that is gone.
        if (source303 == null) {
            st.scheduled = false;
            st.nextRespawnAtTick = -1;
            st.lastKnown303Uuid = null;
            return;
        }

        st.lastKnown303Uuid = source303.m_20148_();

        // 检查是否需要刷出衍生体（不区分生还是死，只要不存在就补上）
        EntityDerive303 derive = pickAnyDerive303(level);
        boolean deriveMissing = (derive == null);
        
        if (deriveMissing) {
            scheduleIfNeeded(level, currentTick);
        }

        // 到点刷出
        if (st.scheduled && st.nextRespawnAtTick >= 0 && currentTick >= st.nextRespawnAtTick) {
            st.scheduled = false;
            st.nextRespawnAtTick = -1;
            spawnDerive303(level, source303);
        }
    }
}
