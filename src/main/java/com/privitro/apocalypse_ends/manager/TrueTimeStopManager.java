/*
 * Stops a whole server level at once, with at most one stop per level. startTimeStop records which
 * entities already had m_20068_ or m_21525_ set. onWorldTickSkipped counts the stop down.
 * stopTimeStop then clears m_20242_ and m_21557_ on every other non-player entity before dropping
 * the level from both maps.
 */
package com.privitro.apocalypse_ends.manager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class TrueTimeStopManager {
    private static final TrueTimeStopManager INSTANCE = new TrueTimeStopManager();
    /**
     * Kept in step with worldData: start adds the level to both, and stop removes it from both.
     */
    private final Set<ServerLevel> stoppedWorlds = Collections.newSetFromMap(new ConcurrentHashMap<>());
    private final Map<ServerLevel, TimeStopData> worldData = new ConcurrentHashMap<>();

    private TrueTimeStopManager() {
    }

    public static TrueTimeStopManager getInstance() {
        return INSTANCE;
    }

    public static class TimeStopData {
        public final UUID playerUUID;
        public int remainingTicks;
        public final Set<UUID> noAi = new HashSet<>();
        public final Set<UUID> noGravity = new HashSet<>();

        public TimeStopData(UUID playerUUID, int duration) {
            this.playerUUID = playerUUID;
            this.remainingTicks = duration;
        }
    }

    /**
     * Starting on a level that is already stopped only resets remainingTicks to the new duration;
     * the first owner and the recorded sets stay.
     */
    public void startTimeStop(ServerLevel level, UUID playerUUID, int duration) {
        if (stoppedWorlds.contains(level)) {
            TimeStopData data = worldData.get(level);
            if (data != null) {
                data.remainingTicks = duration;
            }
            return;
        }

        TimeStopData data = new TimeStopData(playerUUID, duration);
        // 记录时停前已关闭 AI / 重力的实体，结束时保持原样
        for (Entity entity : level.m_8583_()) {
            if (entity.m_20068_()) data.noGravity.add(entity.m_20148_());
            if (entity instanceof Mob mob && mob.m_21525_()) data.noAi.add(entity.m_20148_());
        }
        worldData.put(level, data);
        stoppedWorlds.add(level);

        System.out.println("[TrueTimeStop] ⏸️ " + level.m_46472_().m_135782_() + " 时停开始，持续 " + duration / 20 + " 秒");
    }

    public void stopTimeStop(ServerLevel level) {
        if (!stoppedWorlds.contains(level)) return;

        TimeStopData data = worldData.get(level);
        // Non-player entities spawned during the stop are in neither set, so they are always
        // cleared. data is non-null here because stoppedWorlds and worldData change together.
        for (Entity entity : level.m_8583_()) {
            if (entity instanceof Player) continue;
            if (!data.noGravity.contains(entity.m_20148_())) entity.m_20242_(false);
            if (entity instanceof Mob mob && !data.noAi.contains(entity.m_20148_())) {
                mob.m_21557_(false);
            }
        }

        stoppedWorlds.remove(level);
        worldData.remove(level);

        System.out.println("[TrueTimeStop] ▶️ " + level.m_46472_().m_135782_() + " 时停结束");
    }

    public boolean isWorldStopped(Level level) {
        // Null levels and levels where m_5776_ is true are never reported as stopped.
        if (level == null || level.m_5776_()) return false;
        return stoppedWorlds.contains(level);
    }

    /**
     * One call is made per skipped tick, so a duration of 3 reaches 0 on the third call and ends
     * the stop. Levels without a stop are ignored.
     */
    public void onWorldTickSkipped(ServerLevel level) {
        TimeStopData data = worldData.get(level);
        if (data == null) return;

        data.remainingTicks--;

        if (data.remainingTicks <= 0) {
            stopTimeStop(level);
        }
    }

    /**
     * Only the player who started the stop ends it by leaving; a later restart by someone else
     * does not change the owner.
     */
    public void onPlayerLeave(ServerLevel level, UUID playerUUID) {
        if (level == null) return;

        TimeStopData data = worldData.get(level);
        if (data != null && data.playerUUID.equals(playerUUID)) {
            stopTimeStop(level);
        }
    }

    public int getRemainingTicks(ServerLevel level) {
        TimeStopData data = worldData.get(level);
        return data != null ? data.remainingTicks : 0;
    }
}
