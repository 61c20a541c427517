/*
 * Keeps static, thread-safe registries of players and creature instances that any thread can
 * update without locking. Players and BM creatures are keyed by UUID and have helpers here. The
 * 303 and Sun Apostle maps are keyed by Integer and exposed only as public fields. Adding never
 * replaces an existing entry.
 */
package com.privitro.apocalypse_ends.api;

import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.entities.Entity303Base;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 灾厄终途Mod的静态API核心工具类：对外提供灾厄大类生物的操作接口
 * <p>
 * 设计理念：
 * 1. 纯静态方法，无实例化，降低调用门槛
 * 2. 线程安全：使用ConcurrentHashMap确保多线程服务端环境下的数据一致性
 */
public class CalleRixMod {
    public static final Logger LOGGER = LogManager.getLogger(CalleRixMod.class);
    public static boolean TWDR = false;

    /**
     * A UUID being present in this map is what makes isEoplPlayer return true.
     */
    public static final Map<UUID, PlayerInstance> EOPL_PLAYERS = new ConcurrentHashMap<>();
    public static final Map<UUID,EntityInstance<BenMoOriginEntityBase>> SS_INSTANCES = new ConcurrentHashMap<>();

    /**
     * No helper here touches this map or the next one, including clearAllInstances, so callers
     * manage their entries directly.
     */
    public static final Map<Integer,EntityInstance<Entity303Base>> ENTITY_303_INSTANCES = new ConcurrentHashMap<>();
    public static final Map<Integer, EntityInstance<SunApostleEntity>> SUN_APOSTLE_INSTANCES = new ConcurrentHashMap<>();

    /**
     * 私有构造方法，禁止外部实例化，仅提供静态方法调用
     */
    private CalleRixMod() {
        throw new UnsupportedOperationException("该类为静态API工具类，禁止实例化");
    }

    /**
     * 添加灾厄终途Mod的神明玩家实例
     *
     * @param playerUuid 玩家UUID，非null，推荐使用player.getUUID()直接获取
     * @param playerInstance 注册的灾厄终途Mod玩家实例，非null
     */
    public static void addEoplPlayer(UUID playerUuid, PlayerInstance playerInstance) {
        // putIfAbsent keeps the first instance registered for a UUID and ignores later adds for
        // it, so remove an entry before replacing it; ConcurrentHashMap throws
        // NullPointerException on a null key or value.
        EOPL_PLAYERS.putIfAbsent(playerUuid, playerInstance);
    }

    /**
     * 移除灾厄终途Mod的神明玩家实例
     * @param playerUuid 玩家的UUID，非null，推荐使用player.getUUID()直接获取
     */
    public static void removeEoplPlayer(UUID playerUuid) {
        EOPL_PLAYERS.remove(playerUuid);
    }

    /**
     * 判断玩家是否为灾厄终途Mod的神明玩家
     * @param playerUuid 判断的玩家UUID
     * @return 是否为神明玩家，true为是，false为否
     */
    public static boolean isEoplPlayer(UUID playerUuid) {
        return EOPL_PLAYERS.containsKey(playerUuid);
    }

    /**
     * 添加灾厄终途Mod的BM生物实例
     *
     * @param entityUuid 实体UUID，非null，推荐使用entity.getUUID()直接获取
     * @param entityInstance 注册的灾厄终途Mod实体实例，非null
     */
    public static void addSsEntity(UUID entityUuid, EntityInstance<BenMoOriginEntityBase> entityInstance) {
        // Same first-wins rule as addEoplPlayer: an existing entry for the UUID stays in place.
        SS_INSTANCES.putIfAbsent(entityUuid, entityInstance);
    }

    /**
     * 移除灾厄终途Mod的BM生物实例
     * @param entityUuid 生物的UUID，非null，推荐使用entity.getUUID()直接获取
     */
    public static void removeSsEntity(UUID entityUuid) {
        SS_INSTANCES.remove(entityUuid);
    }

    /**
     * 清空神明玩家实例与BM生物实例
     */
    public static void clearAllInstances() {
        // The two maps are cleared one after the other, so another thread may briefly see one map
        // empty while the other still holds entries.
        EOPL_PLAYERS.clear();
        SS_INSTANCES.clear();
    }


}
