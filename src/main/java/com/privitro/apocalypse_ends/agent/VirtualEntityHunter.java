/*
 * Removes living entities whose health reads zero but which remain in their level, and prunes
 * stale entries from the two instance maps in CalleRixMod. huntTick throttles on wall-clock time
 * against AgentBridge's scan interval, then calls huntNow. huntNow records the run time, sweeps
 * both maps, and walks every loaded server level. huntRender runs separately and clears client
 * references, which is what lets huntNow drop an entry whose server entity is gone.
 */
package com.privitro.apocalypse_ends.agent;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.api.EntityInstance;
import com.privitro.apocalypse_ends.entities.BenMoOriginEntityBase;
import com.privitro.apocalypse_ends.power.AgentBridge;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 虚体猎手：清理“虚体”——血量已归零却仍留在世界里的生物，以及登记表中已被移除的本末/303 实例。
 * 按 Agent 配置的扫描间隔限速
 */
public class VirtualEntityHunter {
    /**
     * volatile, so a write made on one thread is seen by the next read on another. lastHunt starts
     * at 0, so the first huntTick passes the throttle.
     */
    private static volatile boolean debug;
    private static volatile long lastHunt;

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void huntTick() {
        long now = System.currentTimeMillis();
        // Example: with a 1000 ms interval and lastHunt at 5000, a call at 5600 returns at once
        // and a call at 6000 runs. lastHunt is set inside huntNow, so a forced call also restarts
        // the throttle.
        if (now - lastHunt < AgentBridge.getScanIntervalMs()) return;
        huntNow(false);
    }

    /**
     * 清理登记表中客户端一侧已失效的实例
     */
    @SuppressWarnings("rawtypes")
    public static void huntRender() {
        for (Map<Integer, EntityInstance> map : List.of(CalleRixMod.SS_INSTANCES, CalleRixMod.ENTITY_303_INSTANCES)) {
            map.values().forEach(inst -> {
                // Nulling clientInstance is what makes an entry eligible in huntNow, which keeps
                // any entry whose client side is still set.
                if (inst != null && inst.clientInstance != null && inst.clientInstance.m_213877_()) inst.clientInstance = null;
            });
        }
    }

    @SuppressWarnings("rawtypes")
    public static int huntNow(boolean force) {
        lastHunt = System.currentTimeMillis();
        int removed = 0;
        for (Map<Integer, EntityInstance> map : List.of(CalleRixMod.SS_INSTANCES, CalleRixMod.ENTITY_303_INSTANCES)) {
            int before = map.size();
            // An entry is dropped when its value is null, or when its server entity is removed and
            // no client entity remains. An entry with a null serverInstance is kept.
            map.entrySet().removeIf(e -> e.getValue() == null
                    || (e.getValue().serverInstance != null && e.getValue().serverInstance.m_213877_() && e.getValue().clientInstance == null));
            removed += before - map.size();
        }
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return removed;
        for (ServerLevel level : server.m_129785_()) {
            // Ghosts are collected first and obliterated after the scan, so the level's entity
            // collection is not changed while it is being iterated.
            List<LivingEntity> ghosts = new ArrayList<>();
            for (Entity e : level.m_8583_()) {
                // Players, BenMoOriginEntityBase entities and entities already removed are
                // skipped.
                if (!(e instanceof LivingEntity living) || e instanceof Player || e instanceof BenMoOriginEntityBase || e.m_213877_()) continue;
                // Health is read through AgentBridge, not through the entity's own getter. Without
                // force, f_20919_ must also have reached 20.
                if (AgentBridge.getEntityHealthNative(living) <= 0.0F && (force || living.f_20919_ >= 20)) ghosts.add(living);
            }
            for (LivingEntity ghost : ghosts) {
                if (debug) CalleRixMod.LOGGER.info("[VirtualEntityHunter] 清除虚体 {} #{}", ghost.getClass().getSimpleName(), ghost.m_19879_());
                AgentBridge.obliterateEntity(ghost);
                removed++;
            }
        }
        return removed;
    }
}
