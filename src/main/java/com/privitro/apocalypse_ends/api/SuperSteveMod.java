/*
 * Keeps two static registries keyed by UUID, one of player instances and one of entity instances,
 * with add, remove, lookup and clear helpers that all share these public maps.
 */
package com.privitro.apocalypse_ends.api;

import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SuperSteveMod {
    public static final Logger LOGGER = LogManager.getLogger(SuperSteveMod.class);
    public static boolean TWDR = false;

    public static final Map<UUID, PlayerInstance> EOPL_PLAYERS = new HashMap<>();
    public static final Map<UUID, EntityInstance<BenMoOriginEntityBase>> SS_INSTANCES = new HashMap<>();

    /**
     * The constructor throws, so the class cannot be instantiated, even through reflection.
     */
    private SuperSteveMod() { throw new UnsupportedOperationException("该类为静态API工具类，禁止实例化"); }

    /**
     * putIfAbsent keeps the first instance registered for a UUID, so a later add with the same
     * UUID is ignored rather than replacing it.
     */
    public static void addEoplPlayer(UUID playerUuid, PlayerInstance playerInstance) {
        EOPL_PLAYERS.putIfAbsent(playerUuid, playerInstance);
    }
    public static void removeEoplPlayer(UUID playerUuid) {
        EOPL_PLAYERS.remove(playerUuid);
    }
    /**
     * Checks only whether the key is present.
     */
    public static boolean isEoplPlayer(UUID playerUuid) {
        return EOPL_PLAYERS.containsKey(playerUuid);
    }

    public static void addSsEntity(UUID entityUuid, EntityInstance<BenMoOriginEntityBase> entityInstance) {
        SS_INSTANCES.putIfAbsent(entityUuid, entityInstance);
    }
    public static void removeSsEntity(UUID entityUuid) {
        SS_INSTANCES.remove(entityUuid);
    }

    /**
     * Empties both registries in one call.
     */
    public static void clearAllInstances() {
        EOPL_PLAYERS.clear();
        SS_INSTANCES.clear();
    }
}
