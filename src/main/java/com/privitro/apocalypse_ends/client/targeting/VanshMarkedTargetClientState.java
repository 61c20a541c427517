/*
 * Keeps the client's marked entity UUIDs in one shared instance, alongside a map from each UUID to
 * MarkData recording when and from which source it was marked. The mark, unmark and sync methods
 * write the set and the map together, so both are meant to hold the same keys. cleanInvalidMarks
 * prunes the set against a list of current entities and then trims the map to match.
 * syncFromServer replaces everything at once, and getMarkedIdsForSync hands out a detached copy
 * for sending.
 */
package com.privitro.apocalypse_ends.client.targeting;

import com.privitro.apocalypse_ends.CalleRixMod;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Vansh 标记目标客户端状态管理器（单例）。
 *
 * 功能：
 * 1. 存储和管理被标记的实体ID集合及其标记数据
 * 2. 标记实体管理（markEntity・unmarkEntity）
 * 3. 无效标记清理（cleanInvalidMarks）
 * 4. 从服务器同步标记状态（syncFromServer）
 */
@OnlyIn(Dist.CLIENT)
public final class VanshMarkedTargetClientState {
    /** 单例实例 */
    private static final VanshMarkedTargetClientState INSTANCE = new VanshMarkedTargetClientState();

    /** 当前被标记的实体ID集合（线程安全） */
    private final Set<UUID> markedEntities = ConcurrentHashMap.newKeySet();

    /** 标记实体数据映射：UUID -> 标记数据 */
    private final ConcurrentHashMap<UUID, MarkData> markData = new ConcurrentHashMap<>();

    /**
     * 标记数据存储类
     */
    public static class MarkData {
        /** 标记时间（毫秒） */
        public long timestamp;

        /** 标记来源（用于追踪） */
        public String source;

        public MarkData(long timestamp) {
            this.timestamp = timestamp;
            // Marks made without a source get the placeholder "unknown"; the one-argument
            // markEntity uses this constructor.
            this.source = "unknown";
        }

        public MarkData(long timestamp, String source) {
            this.timestamp = timestamp;
            this.source = source;
        }

        /**
         * 获取标记持续时间（毫秒）
         */
        public long getAgeMs() {
            // Based on the wall clock, measured from the last refresh: the two-argument markEntity
            // resets timestamp when re-marking. A clock set backwards can give a negative age.
            return System.currentTimeMillis() - timestamp;
        }

        /**
         * 获取标记持续时间（秒）
         */
        public float getAgeSeconds() {
            // Float division, so 2500 ms gives 2.5 seconds.
            return getAgeMs() / 1000.0f;
        }

        @Override
        public String toString() {
            return "MarkData{timestamp=" + timestamp + ", source='" + source + "'}";
        }
    }

    /**
     * 私有构造函数（单例模式）
     */
    private VanshMarkedTargetClientState() {
        CalleRixMod.LOGGER.info("VanshMarkedTargetClientState initialized");
    }

    /**
     * 获取单例实例
     */
    public static VanshMarkedTargetClientState getInstance() {
        return INSTANCE;
    }

    // ========== 标记管理 ==========

    /**
     * 标记实体（默认来源）
     *
     * @param entity 要标记的实体
     * @return 是否成功标记（false表示已标记或实体为空）
     */
    public boolean markEntity(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        UUID uuid = entity.m_20148_();
        // The set alone decides whether the mark is new; a repeat call on an already marked entity
        // leaves its MarkData, timestamp and source untouched.
        boolean added = markedEntities.add(uuid);
        if (added) {
            markData.put(uuid, new MarkData(System.currentTimeMillis()));
            CalleRixMod.LOGGER.debug("Marked entity: {}", entity.m_5446_().getString());
        }
        return added;
    }

    /**
     * 标记实体（指定来源）
     *
     * @param entity 要标记的实体
     * @param source 标记来源（用于追踪和调试）
     * @return 是否成功标记（false表示已标记或实体为空）
     */
    public boolean markEntity(LivingEntity entity, String source) {
        if (entity == null) {
            return false;
        }
        UUID uuid = entity.m_20148_();
        // Unlike the one-argument overload, re-marking an entity refreshes its existing entry: the
        // source is replaced and the timestamp reset, yet the method still returns false.
        boolean added = markedEntities.add(uuid);
        if (added) {
            markData.put(uuid, new MarkData(System.currentTimeMillis(), source));
            CalleRixMod.LOGGER.debug("Marked entity: {} from source: {}",
                    entity.m_5446_().getString(), source);
        } else {
            // 更新已有标记的来源信息
            MarkData existing = markData.get(uuid);
            // If the UUID is in the set but has no MarkData entry, nothing is refreshed and no
            // entry is created.
            if (existing != null) {
                existing.source = source;
                existing.timestamp = System.currentTimeMillis();
            }
        }
        return added;
    }

    /**
     * 取消标记实体
     *
     * @param entity 要取消标记的实体
     * @return 是否成功取消标记（false表示未标记或实体为空）
     */
    public boolean unmarkEntity(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        UUID uuid = entity.m_20148_();
        // The map entry is removed only when the set held the UUID, which keeps the two
        // collections aligned.
        boolean removed = markedEntities.remove(uuid);
        if (removed) {
            markData.remove(uuid);
            CalleRixMod.LOGGER.debug("Unmarked entity: {}", entity.m_5446_().getString());
        }
        return removed;
    }

    /**
     * 通过 UUID 取消标记实体
     *
     * @param uuid 要取消标记的实体 UUID
     * @return 是否成功取消标记（false表示未标记或UUID为空）
     */
    public boolean unmarkEntity(UUID uuid) {
        if (uuid == null) {
            return false;
        }
        boolean removed = markedEntities.remove(uuid);
        if (removed) {
            markData.remove(uuid);
            CalleRixMod.LOGGER.debug("Unmarked entity by UUID: {}", uuid);
        }
        return removed;
    }

    /**
     * 检查实体是否已被标记
     *
     * @param entity 要检查的实体
     * @return 如果已标记返回 true，否则返回 false
     */
    public boolean isMarked(LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        // Consults only the set, not the MarkData map.
        return markedEntities.contains(entity.m_20148_());
    }

    /**
     * 通过 UUID 检查实体是否已被标记
     *
     * @param uuid 要检查的实体 UUID
     * @return 如果已标记返回 true，否则返回 false
     */
    public boolean isMarked(UUID uuid) {
        if (uuid == null) {
            return false;
        }
        return markedEntities.contains(uuid);
    }

    /**
     * 获取所有被标记的实体 UUID 集合
     *
     * @return 不可变的实体ID集合（UUID）
     */
    public Set<UUID> getMarkedEntityIds() {
        // A read-only view, not a copy, so it reflects later marks and unmarks as they happen;
        // getMarkedIdsForSync gives a snapshot instead.
        return Collections.unmodifiableSet(markedEntities);
    }

    /**
     * 获取标记数据
     *
     * @param entity 要查询的实体
     * @return 标记数据，如果未标记返回null
     */
    @Nullable
    public MarkData getMarkData(LivingEntity entity) {
        if (entity == null) {
            return null;
        }
        return markData.get(entity.m_20148_());
    }

    /**
     * 通过 UUID 获取标记数据
     *
     * @param uuid 要查询的实体 UUID
     * @return 标记数据，如果未标记返回null
     */
    @Nullable
    public MarkData getMarkData(UUID uuid) {
        if (uuid == null) {
            return null;
        }
        return markData.get(uuid);
    }

    /**
     * 获取标记数量
     *
     * @return 当前被标记的实体数量
     */
    public int getMarkedCount() {
        return markedEntities.size();
    }

    /**
     * 检查是否有被标记的实体
     *
     * @return 如果有标记返回 true，否则返回 false
     */
    public boolean hasMarkedEntities() {
        return !markedEntities.isEmpty();
    }

    // ========== 清理/重置 ==========

    /**
     * 清空所有标记状态
     */
    public void clearAllMarks() {
        // Logs only when something is being cleared; both collections are cleared either way.
        if (!markedEntities.isEmpty()) {
            CalleRixMod.LOGGER.info("Clearing all marks, count: {}", markedEntities.size());
        }
        markedEntities.clear();
        markData.clear();
    }

    /**
     * 清理无效的标记（不在给定实体列表中的标记）
     *
     * @param entities 当前世界中的实体列表
     */
    public void cleanInvalidMarks(Iterable<? extends LivingEntity> entities) {
        // A null list leaves every mark in place, while an empty list removes every mark.
        if (entities == null) {
            return;
        }

        // 构建有效实体UUID集合
        Set<UUID> validUuids = new HashSet<>();
        for (LivingEntity entity : entities) {
            if (entity != null) {
                validUuids.add(entity.m_20148_());
            }
        }

        // 清理无效标记
        markedEntities.removeIf(uuid -> !validUuids.contains(uuid));
        // Runs after the set is pruned, so the map drops exactly the keys no longer in the set.
        // For example, marks {A, B} and entities {B, C} leave set {B} and map {B}.
        markData.keySet().removeIf(uuid -> !markedEntities.contains(uuid));
    }

    // ========== 同步支持（服务器-客户端） ==========

    /**
     * 从服务器同步标记状态
     *
     * @param markedUuids 服务器发送的标记实体UUID列表
     */
    public void syncFromServer(Set<UUID> markedUuids) {
        // A null argument leaves local marks unchanged; an empty set clears them all.
        if (markedUuids == null) {
            return;
        }

        // 清空本地标记
        markedEntities.clear();
        // Server state replaces local state outright: previous marks, with their timestamps and
        // sources, are discarded rather than merged.
        markData.clear();

        // 添加服务器发来的标记
        for (UUID uuid : markedUuids) {
            // Null entries are skipped. Every kept mark gets source "server" and a fresh
            // timestamp, so getAgeMs counts from the sync, not from when the server marked it.
            if (uuid != null) {
                markedEntities.add(uuid);
                markData.put(uuid, new MarkData(System.currentTimeMillis(), "server"));
            }
        }

        // The logged count excludes any skipped null entries.
        CalleRixMod.LOGGER.debug("Synced {} marks from server", markedEntities.size());
    }

    /**
     * 获取标记列表副本用于同步
     *
     * @return 标记实体UUID列表的副本
     */
    public Set<UUID> getMarkedIdsForSync() {
        // An independent HashSet, so the caller may modify or send it without touching the live
        // set.
        return new HashSet<>(markedEntities);
    }
}
