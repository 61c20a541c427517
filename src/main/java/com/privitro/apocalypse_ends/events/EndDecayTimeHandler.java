/*
 * Runs at the end of each server level tick to drive the decay event stored in
 * ApocalypseWorldData, keyed per level by its key string. Two static maps hold per-level memory:
 * whether the current activation was already handled, and whether the previous tick was in the
 * precursor phase. On the first active tick it syncs data to players and logs the durations once.
 * On every active tick it consumes one tick of decay duration and counts each change from
 * precursor to full decay. Every tenth counted decay spawns a PilgrimLordEntity with stats scaled
 * by its index. checkAndConsumeDecayDuration is a separate entry point that consumes a block of
 * 24000 ticks.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;
import com.privitro.apocalypse_ends.world.ApocalypseWorldData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;

public class EndDecayTimeHandler {

    /**
     * Edge flag per level key: it is set true on the first active tick so the effects and log run
     * once per activation, and set back to false on any processed tick where decay is inactive.
     * The map lives only in memory, so after a restart an already active decay is handled again on
     * its first tick.
     */
    private static final Map<String, Boolean> decayTriggered = new HashMap<>();
    /**
     * Precursor state seen on the previous active tick. It is removed when decay goes inactive, so
     * each new decay starts from false. A decay that is already past its precursor on its first
     * seen tick is therefore never counted.
     */
    private static final Map<String, Boolean> prevPrecursorState = new HashMap<>();

    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        if (!(event.level instanceof ServerLevel serverLevel)) return;
        // Only the END phase is handled, so the work runs once per level per tick.
        if (event.phase != TickEvent.Phase.END) return;

        ApocalypseWorldData apocalypseData = ApocalypseWorldData.get(serverLevel);

        // While decay is disabled, neither map nor the duration is touched, so both keep their
        // last values.
        if (apocalypseData.isDecayDisabled()) return;

        long currentTick = serverLevel.m_46468_();
        // The same key string indexes both static maps, which keeps each level's state separate.
        String worldKey = serverLevel.m_46472_().m_135782_().toString();

        if (apocalypseData.isDecayActive()) {
            if (!decayTriggered.getOrDefault(worldKey, false)) {
                decayTriggered.put(worldKey, true);

                triggerDecayEffects(serverLevel, apocalypseData);

                // Durations are divided by 1200 to give minutes, that is 20 ticks a second times
                // 60. For example, 36000 ticks logs "30.0 minutes".
                CalleRixMod.LOGGER.info("End Decay event ACTIVE! Trigger time reached at tick: "
                        + currentTick
                        + ", Decay Duration: " + apocalypseData.getDecayDuration()
                        + " ticks (" + String.format("%.1f", apocalypseData.getDecayDuration() / 1200.0) + " minutes)"
                        + ", Precursor Duration: " + apocalypseData.getPrecursorDuration()
                        + " ticks (" + String.format("%.1f", apocalypseData.getPrecursorDuration() / 1200.0) + " minutes)");
            }
        } else {
            decayTriggered.put(worldKey, false);
        }

        // This is called on every processed tick, even when decay is inactive, so the precursor
        // entry can be cleared.
        processDecayDuration(serverLevel, apocalypseData);
    }

    private static void processDecayDuration(ServerLevel level, ApocalypseWorldData data) {
        if (!data.isDecayActive()) {
            String worldKey = level.m_46472_().m_135782_().toString();
            prevPrecursorState.remove(worldKey);
            return;
        }

        String worldKey = level.m_46472_().m_135782_().toString();
        boolean wasPrecursor = prevPrecursorState.getOrDefault(worldKey, false);
        boolean nowPrecursor = data.isDecayPrecursor();

        // 预兆期 → 正式侵蚀 转换检测
        if (wasPrecursor && !nowPrecursor) {
            if (data.getDecayIndex() > 0 && !data.isEpilogueActive()) {
                data.incrementDecayEventCount();
                int newCount = data.getDecayEventCount();
                CalleRixMod.LOGGER.info("End Decay #{} started! decayEventCount={}", newCount, newCount);

                // Counts 10, 20 and 30 spawn a lord; a count such as 11 does not.
                if (newCount % 10 == 0) {
                    spawnPilgrimLordForDecay(level, data, newCount);
                }
            }
        }

        // The state is stored after the check so the next tick compares against this one.
        prevPrecursorState.put(worldKey, nowPrecursor);

        // One tick of duration is used per level tick. Clients are synced when
        // consumeDecayDuration reports a state change, or otherwise whenever level.m_46467_() is a
        // multiple of 100.
        boolean stateChanged = data.consumeDecayDuration(1);
        if (stateChanged || level.m_46467_() % 100 == 0) {
            data.syncToAllPlayers(level);
        }
    }

    /**
     * 每10次终焉侵蚀开始时，在玩家附近生成一位朝圣教主
     */
    private static void spawnPilgrimLordForDecay(ServerLevel level, ApocalypseWorldData data, int decayCount) {
        // 选取目标玩家
        ServerPlayer nearestPlayer = null;
        double minDist = Double.MAX_VALUE;
        for (ServerPlayer p : level.m_6907_()) {
            double d = p.m_20275_(p.m_20185_(), p.m_20186_(), p.m_20189_());
            if (d < minDist) {
                minDist = d;
                nearestPlayer = p;
            }
        }
        // If the level has no players, nothing is spawned and no message is sent.
        if (nearestPlayer == null) return;

        // 在该玩家 20 格内找随机位置
        RandomSource random = level.m_213780_();
        BlockPos playerPos = nearestPlayer.m_20183_();
        BlockPos spawnPos = null;
        // Up to 20 random columns are tried. m_188503_(41) gives 0 to 40, and subtracting 20 gives
        // an offset of -20 to 20 on each axis. A candidate is one block above the heightmap top
        // and is kept only if both it and the block above it pass m_60795_.
        for (int attempt = 0; attempt < 20; attempt++) {
            int offsetX = playerPos.m_123341_() + random.m_188503_(41) - 20;
            int offsetZ = playerPos.m_123343_() + random.m_188503_(41) - 20;
            int groundY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, offsetX, offsetZ);
            BlockPos candidate = new BlockPos(offsetX, groundY + 1, offsetZ);

            if (level.m_8055_(candidate).m_60795_() && level.m_8055_(candidate.m_7494_()).m_60795_()) {
                spawnPos = candidate;
                break;
            }
        }
        if (spawnPos == null) {
            // If all 20 attempts fail, the lord is placed 30 blocks from the player along the
            // player's m_6350_ direction, with no air check.
            spawnPos = playerPos.m_5484_(nearestPlayer.m_6350_(), 30);
        }

        PilgrimLordEntity lord = ModEntities.PILGRIM_LORD.get().m_20615_(level);
        // If creating the entity returns null, nothing is spawned or announced.
        if (lord == null) return;

        // Adding 0.5 centres the lord in its block, and it gets a random yaw from 0 to 360
        // degrees.
        lord.m_7678_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5,
                random.m_188501_() * 360.0F, 0.0F);
        lord.m_6518_(level, level.m_6436_(spawnPos),
                MobSpawnType.EVENT, null, null);

        // 按第几次朝圣加成属性，每次 +10%
        int pilgrimageIndex = decayCount / 10; // 第1次=1, 第2次=2, ...
        double multiplier = 1.0 + pilgrimageIndex * 0.1;

        double baseHealth = 600.0;
        double baseArmor = 10.0;
        double baseSpeed = 0.30;
        double baseDamage = 18.0;

        lord.m_21051_(Attributes.f_22276_).m_22100_(baseHealth * multiplier);
        lord.m_21051_(Attributes.f_22284_).m_22100_(baseArmor * multiplier);
        // Speed scaling is capped at 1.5, which is reached at index 5. For example, at index 7
        // health is 600*1.7=1020 while speed is 0.30*1.5=0.45.
        lord.m_21051_(Attributes.f_22279_).m_22100_(baseSpeed * Math.min(multiplier, 1.5));
        lord.m_21051_(Attributes.f_22281_).m_22100_(baseDamage * multiplier);
        // Health is set after max health is raised, so the lord starts at its full scaled health.
        lord.m_21153_((float)(baseHealth * multiplier));

        lord.m_6593_(Component.m_237113_("§5§l朝圣教主 §e#" + pilgrimageIndex));
        lord.m_20340_(true);

        // The lord is added only after its attributes and name are set, so it enters the level
        // already scaled.
        level.m_7967_(lord);

        CalleRixMod.LOGGER.info("Spawned PilgrimLord #{} for decay event #{}, multiplier={}",
                pilgrimageIndex, decayCount, String.format("%.2f", multiplier));

        String msg = "§5§l【终焉降临】 第 " + decayCount + " 次终焉侵蚀引发异象！§e§l朝圣教主 #"
                + pilgrimageIndex + "§r§5 已降临！";
        // The announcement goes only to players in this level.
        for (ServerPlayer player : level.m_6907_()) {
            player.m_213846_(Component.m_237113_(msg));
        }
    }

    private static void triggerDecayEffects(ServerLevel level, ApocalypseWorldData data) {
        data.syncToAllPlayers(level);
    }

    /**
     * Returns true only when decay is active, duration is above 0, and at least 24000 ticks have
     * passed since the trigger time. It then consumes 24000 ticks at once and syncs.
     */
    public static boolean checkAndConsumeDecayDuration(ServerLevel level) {
        ApocalypseWorldData data = ApocalypseWorldData.get(level);
        long currentTick = level.m_46468_();

        if (data.isDecayActive() && data.getDecayDuration() > 0) {
            // A current tick earlier than the trigger time returns false instead of producing a
            // negative elapsed value.
            if (currentTick < data.getDecayTriggerTime()) return false;

            long elapsed = currentTick - data.getDecayTriggerTime();
            if (elapsed >= 24000L) {
                data.consumeDecayDuration(24000);
                data.syncToAllPlayers(level);
                return true;
            }
            return false;
        }
        return false;
    }
}
