/*
 * Keeps each Sun Apostle encounter alive on the server against deaths and removals that the entity
 * has not authorized. observe stores a snapshot, dimension and live entity per encounter id.
 * Unauthorized deaths are cancelled and passed to the entity, and an unauthorized leave clears the
 * live reference. Once the live entity has been missing for RESTORE_DELAY ticks, onServerTick
 * spawns a copy from the snapshot. markDefeated moves an id into DEFEATED, which blocks later
 * joins and restores. Unloads and dimension changes drop the record instead of restoring it, and
 * server start and stop clear both collections.
 */
package com.privitro.apocalypse_ends.core;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;

/**
 * 太阳使徒完整性守护：记录每场遭遇的快照，非授权的死亡/移除会被拒绝并在下一刻从快照恢复；
 * 被正式击败的遭遇不允许再次加入世界，同一遭遇也不允许出现两个实体
 */
public class SunApostleIntegrityManager {
    /**
     * Mutable state for one encounter. Event handlers and the tick loop update it in place.
     */
    private static final class Record {
        CompoundTag snapshot;
        ResourceKey<Level> dimension;
        SunApostleEntity live;
        int missingTicks;
    }

    private static final Map<UUID, Record> ENCOUNTERS = new ConcurrentHashMap<>();
    private static final Set<UUID> DEFEATED = ConcurrentHashMap.newKeySet();
    private static MinecraftServer server;
    /**
     * Set from stopping until stopped, so leave events during shutdown are ignored and no restore
     * runs.
     */
    private static boolean stopping;
    /**
     * Counted in END-phase server ticks.
     */
    private static final int RESTORE_DELAY = 20;

    public static void observe(SunApostleEntity apostle) {
        // An authorized apostle is not recorded, so an entity that is leaving legitimately cannot
        // refresh its own record.
        if (apostle == null || apostle.m_9236_().f_46443_ || apostle.isRemovalAuthorized()) return;
        UUID id = apostle.getEncounterId();
        if (DEFEATED.contains(id)) return;
        // The first call creates the record. Later calls overwrite the live entity and dimension
        // and reset the missing count.
        Record r = ENCOUNTERS.computeIfAbsent(id, k -> new Record());
        r.live = apostle;
        r.dimension = apostle.m_9236_().m_46472_();
        r.missingTicks = 0;
        // If the snapshot fails, the previous one is kept. If none ever succeeded, snapshot stays
        // null and onServerTick never restores this encounter.
        try {
            r.snapshot = apostle.createIntegritySnapshot();
        } catch (Exception ignored) {
        }
    }

    public static void markDefeated(SunApostleEntity apostle) {
        if (apostle == null) return;
        DEFEATED.add(apostle.getEncounterId());
        ENCOUNTERS.remove(apostle.getEncounterId());
    }

    public static boolean isDefeated(UUID encounterId) {
        return DEFEATED.contains(encounterId);
    }

    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().f_46443_ || !(event.getEntity() instanceof SunApostleEntity apostle)) return;
        UUID id = apostle.getEncounterId();
        if (DEFEATED.contains(id)) {
            event.setCanceled(true);
            return;
        }
        Record r = ENCOUNTERS.get(id);
        // A join is rejected as a duplicate only if the tracked entity is a different object, is
        // not removed, and is in the same level.
        if (r != null && r.live != null && r.live != apostle && !r.live.m_213877_() && r.live.m_9236_() == event.getLevel()) {
            event.setCanceled(true);
            return;
        }
        // A join with no record is allowed but is not tracked until observe runs.
        if (r != null) {
            r.live = apostle;
            r.missingTicks = 0;
        }
    }

    public static void onEntityLeave(EntityLeaveLevelEvent event) {
        if (event.getLevel().f_46443_ || stopping || !(event.getEntity() instanceof SunApostleEntity apostle)) return;
        Record r = ENCOUNTERS.get(apostle.getEncounterId());
        // Leaves by an untracked or duplicate entity are ignored.
        if (r == null || r.live != apostle) return;
        Entity.RemovalReason reason = apostle.m_146911_();
        // Unloading and dimension changes drop the record, so the tick loop does not spawn a copy
        // of an entity that is only unloaded. It is tracked again when observe next records it.
        boolean lifecycle = reason == Entity.RemovalReason.UNLOADED_TO_CHUNK || reason == Entity.RemovalReason.UNLOADED_WITH_PLAYER
                || reason == Entity.RemovalReason.CHANGED_DIMENSION;
        if (lifecycle) ENCOUNTERS.remove(apostle.getEncounterId());
        else if (!apostle.isRemovalAuthorized()) r.live = null;
    }

    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof SunApostleEntity apostle) || apostle.m_9236_().f_46443_) return;
        if (apostle.isRemovalAuthorized()) return;
        // Cancelling the death keeps the apostle alive. rejectExternalDeath receives the damage
        // source.
        event.setCanceled(true);
        apostle.rejectExternalDeath(event.getSource());
    }

    public static void onServerStarting(ServerStartingEvent event) {
        server = event.getServer();
        stopping = false;
        com.privitro.apocalypse_ends.utils.BMUtil.SERVER_MODE = true;
        ENCOUNTERS.clear();
        DEFEATED.clear();
    }

    public static void onServerStopping(ServerStoppingEvent event) {
        stopping = true;
    }

    public static void onServerStopped(ServerStoppedEvent event) {
        ENCOUNTERS.clear();
        DEFEATED.clear();
        server = null;
        stopping = false;
        com.privitro.apocalypse_ends.utils.BMUtil.SERVER_MODE = false;
    }

    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || stopping) return;
        // Falls back to the server captured at start when the event does not carry one.
        MinecraftServer srv = event.getServer() != null ? event.getServer() : server;
        if (srv == null) return;
        Iterator<Map.Entry<UUID, Record>> it = ENCOUNTERS.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Record> entry = it.next();
            Record r = entry.getValue();
            if (DEFEATED.contains(entry.getKey())) {
                it.remove();
                continue;
            }
            // A present entity is skipped. Its counter is reset only by observe or a join.
            if (r.live != null && !r.live.m_213877_()) continue;
            if (r.live != null && r.live.isRemovalAuthorized()) {
                it.remove();
                continue;
            }
            // The counter reaches 20 on the 20th consecutive missing tick, and the restore happens
            // then. Without a snapshot or dimension, the count keeps growing and nothing is
            // spawned.
            if (++r.missingTicks < RESTORE_DELAY || r.snapshot == null || r.dimension == null) continue;
            ServerLevel level = srv.m_129880_(r.dimension);
            // If the level is missing, the restore is retried on the next tick, because
            // missingTicks stays at or above the delay.
            if (level == null) continue;
            SunApostleEntity restored = ModEntities.SUN_APOSTLE.get().m_20615_(level);
            if (restored == null) continue;
            restored.restoreIntegritySnapshot(r.snapshot);
            // live is set before the entity is added, so the join event for the restored copy
            // matches r.live and is not cancelled as a duplicate.
            r.live = restored;
            r.missingTicks = 0;
            level.m_7967_(restored);
        }
    }
}
