/*
 * Freezes non-player living entities and projectiles when a player starts a time stop, and
 * restores them when it ends. Each stopping player has a TimeStopData that tick counts down and
 * that lists the ids it froze. A shared id set backs isEntityFrozen and shouldEntityBeFrozen.
 * Values of m_21525_ and m_20068_ are saved before freezing so that unfreezing can put them back.
 * freezeNewEntity, onEntityDeath and onPlayerLeave keep this state current as entities appear,
 * entities die or owners leave.
 */
package com.privitro.apocalypse_ends.manager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.AABB;

public class TimeStopManager {
    private static final TimeStopManager INSTANCE = new TimeStopManager();
    private final Map<UUID, TimeStopData> activeTimeStops = new ConcurrentHashMap<>();
    /**
     * Union of the ids frozen by all stops. Both freeze methods skip ids already here, so an
     * entity is frozen by one stop at a time.
     */
    private final Set<UUID> globalFrozenEntities = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Holds the value from before the first freeze; putIfAbsent keeps it, so a repeat freeze never
     * stores the frozen value in its place.
     */
    private final Map<UUID, Boolean> originalNoAiState = new ConcurrentHashMap<>();
    private final Map<UUID, Boolean> originalNoGravityState = new ConcurrentHashMap<>();

    public static TimeStopManager getInstance() {
        return INSTANCE;
    }

    /**
     * remainingTicks counts down from duration, and frozenEntities lists the ids this stop froze
     * so they can be released when it ends.
     */
    public static class TimeStopData {
        public final UUID playerUUID;
        public final int duration;
        public int remainingTicks;
        public final Set<UUID> frozenEntities = new HashSet<>();
        public boolean isActive = true;

        public TimeStopData(UUID playerUUID, int duration) {
            this.playerUUID = playerUUID;
            this.duration = duration;
            this.remainingTicks = duration;
        }
    }

    /**
     * Duration is in ticks. An existing stop is ended first so its entities are released;
     * otherwise the new scan would skip them as already frozen.
     */
    public void startTimeStop(ServerPlayer player, int duration) {
        UUID uuid = player.m_20148_();
        if (this.activeTimeStops.containsKey(uuid)) {
            this.stopTimeStop(player);
        }
        TimeStopData data = new TimeStopData(uuid, duration);
        this.activeTimeStops.put(uuid, data);
        this.freezeAllEntities(player.m_284548_(), data);
        // This is integer division, so 110 ticks logs 5 seconds.
        System.out.println("[TimeStopManager] ✅ 玩家 " + player.m_7755_().getString() + " 开启了时停，持续 " + duration / 20 + " 秒");
    }

    public void stopTimeStop(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        TimeStopData data = this.activeTimeStops.remove(uuid);
        if (data != null) {
            data.isActive = false;
            this.unfreezeAllEntities(player.m_284548_(), data);
            System.out.println("[TimeStopManager] ✅ 玩家 " + player.m_7755_().getString() + " 的时停已结束");
        }
    }

    public boolean isTimeStopped(ServerPlayer player) {
        return this.activeTimeStops.containsKey(player.m_20148_());
    }

    public int getRemainingTicks(ServerPlayer player) {
        TimeStopData data = this.activeTimeStops.get(player.m_20148_());
        return data != null ? data.remainingTicks : 0;
    }

    public int getActiveTimeStopCount() {
        return this.activeTimeStops.size();
    }

    /**
     * Each call advances every stop by one tick. At zero, an online owner goes through
     * stopTimeStop, which removes the entry itself, hence the continue. For an offline owner the
     * entities are unfrozen here and the entry is dropped through the iterator. A duration of 2
     * ends on the second call.
     */
    public void tick(ServerLevel level) {
        Iterator<Map.Entry<UUID, TimeStopData>> iterator = this.activeTimeStops.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, TimeStopData> entry = iterator.next();
            TimeStopData data = entry.getValue();
            if (!data.isActive) {
                iterator.remove();
                continue;
            }
            data.remainingTicks--;
            if (data.remainingTicks <= 0) {
                ServerPlayer player = level.m_7654_().m_6846_().m_11259_(data.playerUUID);
                if (player != null) {
                    this.stopTimeStop(player);
                    continue;
                }
                this.unfreezeAllEntities(level, data);
                iterator.remove();
            }
        }
    }

    /**
     * Like isEntityFrozen, but always false for players.
     */
    public boolean shouldEntityBeFrozen(LivingEntity entity) {
        if (entity instanceof Player) {
            return false;
        }
        return this.globalFrozenEntities.contains(entity.m_20148_());
    }

    public boolean isEntityFrozen(Entity entity) {
        return this.globalFrozenEntities.contains(entity.m_20148_());
    }

    /**
     * Returns without change when no stop is active or the entity is null, a player, failing
     * m_6084_, or already frozen. Otherwise the entity joins the stop of the nearest online
     * stopping player. Only living entities and projectiles are frozen.
     */
    public void freezeNewEntity(Entity entity, ServerLevel level) {
        if (entity == null || this.activeTimeStops.isEmpty()) {
            return;
        }
        if (entity instanceof Player) {
            return;
        }
        if (!entity.m_6084_()) {
            return;
        }
        if (this.globalFrozenEntities.contains(entity.m_20148_())) {
            return;
        }
        ServerPlayer nearestPlayer = null;
        double nearestDistance = Double.MAX_VALUE;
        for (UUID playerUUID : this.activeTimeStops.keySet()) {
            ServerPlayer player = level.m_7654_().m_6846_().m_11259_(playerUUID);
            if (player != null && player.m_6084_()) {
                // Only the ordering of m_20280_ values matters: with values 100 and 400, the
                // entity joins the first player's stop.
                double dist = entity.m_20280_(player);
                if (dist < nearestDistance) {
                    nearestDistance = dist;
                    nearestPlayer = player;
                }
            }
        }
        // No stopping player is online and passing m_6084_, so nothing is frozen.
        if (nearestPlayer == null) {
            return;
        }
        TimeStopData data = this.activeTimeStops.get(nearestPlayer.m_20148_());
        if (data == null || !data.isActive) {
            return;
        }
        if (entity instanceof LivingEntity living) {
            this.freezeLivingEntity(living, data);
        }
        else if (entity instanceof Projectile projectile) {
            this.freezeProjectile(projectile, data);
        }
    }

    /**
     * Covers the whole level: ±3.0E7 on both horizontal axes and m_141937_ to m_151558_
     * vertically. Entities in other levels are untouched.
     */
    private void freezeAllEntities(ServerLevel level, TimeStopData data) {
        AABB worldBounds = new AABB(
            -3.0E7D, level.m_141937_(), -3.0E7D,
            3.0E7D, level.m_151558_(), 3.0E7D
        );
        List<LivingEntity> livingEntities = level.m_6443_(LivingEntity.class, worldBounds,
            candidate -> candidate != null
                && !(candidate instanceof Player)
                && candidate.m_6084_()
        );
        for (LivingEntity entity : livingEntities) {
            this.freezeLivingEntity(entity, data);
        }
        List<Projectile> projectiles = level.m_6443_(Projectile.class, worldBounds,
            candidate -> candidate != null && candidate.m_6084_()
        );
        for (Projectile projectile : projectiles) {
            this.freezeProjectile(projectile, data);
        }
    }

    /**
     * Original values are saved before they are changed. Mobs also get m_21557_(true) and have
     * their navigation stopped; every living entity gets zero motion, m_20242_(true) and f_19864_
     * cleared.
     */
    private void freezeLivingEntity(LivingEntity entity, TimeStopData data) {
        UUID entityId = entity.m_20148_();
        if (this.globalFrozenEntities.contains(entityId)) {
            return;
        }
        if (entity instanceof Mob mob) {
            this.originalNoAiState.putIfAbsent(entityId, mob.m_21525_());
            mob.m_21557_(true);
            mob.m_21573_().m_26573_();
        }
        this.originalNoGravityState.putIfAbsent(entityId, entity.m_20068_());
        entity.m_20334_(0.0, 0.0, 0.0);
        entity.m_20242_(true);
        entity.f_19864_ = false;
        this.globalFrozenEntities.add(entityId);
        data.frozenEntities.add(entityId);
    }

    private void freezeProjectile(Projectile projectile, TimeStopData data) {
        UUID entityId = projectile.m_20148_();
        if (this.globalFrozenEntities.contains(entityId)) {
            return;
        }
        this.originalNoGravityState.putIfAbsent(entityId, projectile.m_20068_());
        projectile.m_20334_(0.0, 0.0, 0.0);
        projectile.m_20242_(true);
        this.globalFrozenEntities.add(entityId);
        data.frozenEntities.add(entityId);
    }

    /**
     * Each id leaves the shared set, but its entity is restored only if no other active stop lists
     * it. Because the loop skips this data itself, the result is the same whether the caller
     * removed it from the map first, as stopTimeStop does, or not, as tick does.
     */
    private void unfreezeAllEntities(ServerLevel level, TimeStopData data) {
        for (UUID entityUUID : data.frozenEntities) {
            this.globalFrozenEntities.remove(entityUUID);
            boolean stillFrozen = false;
            for (TimeStopData otherData : this.activeTimeStops.values()) {
                if (otherData != data && otherData.isActive && otherData.frozenEntities.contains(entityUUID)) {
                    stillFrozen = true;
                    break;
                }
            }
            if (!stillFrozen) {
                this.unfreezeEntity(level, entityUUID);
            }
        }
        data.frozenEntities.clear();
    }

    /**
     * Looks through every server level, so an entity that changed level is still found. One
     * passing m_6084_ gets its saved values back, or false when none was saved; one failing it
     * only has its saved values dropped.
     */
    private void unfreezeEntity(ServerLevel level, UUID entityUUID) {
        Entity entity = null;
        for (ServerLevel candidate : level.m_7654_().m_129785_()) {
            entity = candidate.m_8791_(entityUUID);
            if (entity != null) {
                break;
            }
        }
        if (entity != null && entity.m_6084_()) {
            if (entity instanceof Mob mob) {
                Boolean originalAi = this.originalNoAiState.remove(entityUUID);
                mob.m_21557_(originalAi != null ? originalAi : false);
            }
            Boolean originalGravity = this.originalNoGravityState.remove(entityUUID);
            entity.m_20242_(originalGravity != null ? originalGravity : false);
        }
        else if (entity != null) {
            this.originalNoAiState.remove(entityUUID);
            this.originalNoGravityState.remove(entityUUID);
        }
    }

    /**
     * Removes the id from every set and map without restoring anything.
     */
    public void onEntityDeath(Entity entity) {
        if (entity == null) {
            return;
        }
        UUID entityId = entity.m_20148_();
        this.globalFrozenEntities.remove(entityId);
        this.originalNoAiState.remove(entityId);
        this.originalNoGravityState.remove(entityId);
        for (TimeStopData data : this.activeTimeStops.values()) {
            data.frozenEntities.remove(entityId);
        }
    }

    /**
     * Works like stopTimeStop, but with the given level and no log.
     */
    public void onPlayerLeave(ServerLevel level, ServerPlayer player) {
        UUID uuid = player.m_20148_();
        TimeStopData data = this.activeTimeStops.remove(uuid);
        if (data != null) {
            data.isActive = false;
            this.unfreezeAllEntities(level, data);
        }
    }
}
