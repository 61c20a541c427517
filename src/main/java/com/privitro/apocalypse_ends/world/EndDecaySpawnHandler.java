/*
 * Spawns the mod's decay monsters around each online player while the world data reports the decay
 * or precursor phase. onServerTick runs at the end of each server tick and keeps one SpawnCounter
 * per player in the static map. When a player's tick count reaches an interval that shrinks as the
 * decay index grows, it calls trySpawnMobs. trySpawnMobs first rolls for an ascended phantom under
 * a per-player cooldown; otherwise it picks a reaver or a reaper from the wave count, finds a
 * surface point with findSpawnPosition and hands off to spawnEntity. Counters persist between
 * ticks and are dropped when the phase ends or clearPlayerCounter is called.
 */
package com.privitro.apocalypse_ends.world;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.ModEntities;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;

/**
 * 终焉侵蚀生成处理器
 * 逻辑：
 * 1. 优先生成 soul_reaper (灵魂收割者 - 陆地日食怪)
 * 2. 累计5次后生成 soul_reaver (灵魂掠夺者 - 飞空怪)，此外每次有10%-25%概率直接生成
 * 3. 生成 soul_reaver 后计数器重置
 */
public class EndDecaySpawnHandler {

    /**
     * One generator shared by every roll in this class: interval jitter, spawn choices, positions
     * and initial motion.
     */
    private static final Random RANDOM = new Random();

    // 玩家索引映射
    private static final Map<String, SpawnCounter> playerCounters = new HashMap<>();

    // 生成参数
    private static final int MIN_SPAWN_INTERVAL = 10;    // 最小间隔 0.5秒
    private static final int MAX_SPAWN_INTERVAL = 200;   // 最大间隔 10秒
    private static final int REAPER_THRESHOLD = 5;       // 累计5次后生成reaver
    
    // 飞升幻翼生成参数 - 随终焉指数增加
    private static final double ASCENDED_PHANTOM_BASE_CHANCE = 0.08; // 基础概率8%
    private static final double ASCENDED_PHANTOM_MAX_CHANCE = 0.30;  // 最大概率30%
    
    // 玩家计数器 - 重置状态
    static class SpawnCounter {
        int reaperCount = 0;          // reaper累计计数
        int spawnInterval = MAX_SPAWN_INTERVAL;      // 当前生成间隔
        int tickCounter = 0;          // tick计数器
        boolean canSpawnReaver = false; // 标记是否可以生成reaver
        int ascendedPhantomCooldown = 0; // 飞升幻翼冷却时间

        void resetWave() {
            reaperCount = 0;
            canSpawnReaver = false;
        }
    }

    /**
     * 服务器tick事件处理
     */
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.getServer().m_129921_() % 1 != 0) return;

        // 遍历所有玩家
        event.getServer().m_6846_().m_11314_().forEach(player -> {
            Level playerLevel = player.m_9236_();
            if (!(playerLevel instanceof ServerLevel serverLevel)) return;

            // 获取世界数据
            ApocalypseWorldData worldData = ApocalypseWorldData.get(serverLevel);
            // 只在衰变期或预兆期生成
            if (!worldData.isDecayActive() && !worldData.isDecayPrecursor()) {
                // Leaving the decay phases discards wave progress and phantom cooldown, so the
                // next phase starts fresh for this player.
                playerCounters.remove(player.m_20149_());
                return;
            }
            double decayIndex = worldData.getDecayIndex();
            
            // A zero or negative index keeps any existing counter untouched but spawns nothing.
            if (decayIndex <= 0) return;

            // 获取玩家计数器
            String playerId = player.m_20149_();
            SpawnCounter counter = playerCounters.computeIfAbsent(playerId, k -> new SpawnCounter());

            // 根据终焉指数计算生成间隔 - 指数越高间隔越短
            int currentInterval = calculateSpawnInterval(decayIndex);
            // The interval is rerolled every tick with fresh jitter, so the threshold the tick
            // count is compared against moves around rather than staying fixed per attempt.
            counter.spawnInterval = currentInterval;

            // 增加计数器
            counter.tickCounter++;
            
            // 减少飞升幻翼冷却
            if (counter.ascendedPhantomCooldown > 0) {
                // Cooldown counts down in server ticks whether or not a spawn attempt happens this
                // tick.
                counter.ascendedPhantomCooldown--;
            }

            // 检查是否应该尝试生成
            if (counter.tickCounter >= counter.spawnInterval) {
                // Reset before spawning, so the next attempt waits a full interval even when the
                // area cap blocks this one.
                counter.tickCounter = 0;
                trySpawnMobs(serverLevel, player, counter, decayIndex);
            }
        });
    }

    /**
     * 计算生成间隔
     * 指数越高间隔越短
     */
    private static int calculateSpawnInterval(double decayIndex) {
        // 线性插值，指数增加时间隔缩短
        // 0-100指数范围，间隔从200tick降到10tick
        double normalized = Math.min(1.0, decayIndex / 100.0);
        // Example: index 50 gives normalized 0.5 and 200 - 190 * 0.5 = 105 ticks; any index at or
        // above 100 pins it at 10.
        int interval = (int) (MAX_SPAWN_INTERVAL - (MAX_SPAWN_INTERVAL - MIN_SPAWN_INTERVAL) * normalized);
        
        // 添加随机波动
        double variation = 0.8 + RANDOM.nextDouble() * 0.4; // 80%-120%
        interval = (int) (interval * variation);
        
        // Jitter can turn 105 into anything from 84 to 126, and at full index 10 becomes 8 to 12,
        // which this clamp raises back to at least 10.
        return Math.max(MIN_SPAWN_INTERVAL, Math.min(MAX_SPAWN_INTERVAL, interval));
    }

    /**
     * 尝试生成怪物
     */
    private static void trySpawnMobs(ServerLevel level, Player player, SpawnCounter counter, double decayIndex) {
        BlockPos playerPos = player.m_20183_();
        
        // 检查附近怪物数量
        AABB searchBox = (new AABB(playerPos).m_82400_(32));
        // Each count is the number of Monster entities in the box grown by 32 around the player's
        // block whose type equals the given mod entity; other monsters do not count toward the
        // cap.
        int nearbyReapers = level.m_6443_(Monster.class, searchBox,
                entity -> entity.m_6095_() == ModEntities.SOUL_REAPER.get()).size();
        int nearbyReavers = level.m_6443_(Monster.class, searchBox,
                entity -> entity.m_6095_() == ModEntities.SOUL_REAVER.get()).size();
        int nearbyAscendedPhantoms = level.m_6443_(Monster.class, searchBox,
                entity -> entity.m_6095_() == ModEntities.ASCENDED_PHANTOM.get()).size();

        // 总怪物数量超过限制则不生成
        if (nearbyReapers + nearbyReavers + nearbyAscendedPhantoms > 20) return;

        // 决定生成哪种怪物
        // 1. 检查是否生成飞升幻翼（随终焉指数增加，概率8%-30%）
        if (counter.ascendedPhantomCooldown <= 0) {
            // 概率随终焉指数增加
            double ascendedChance = ASCENDED_PHANTOM_BASE_CHANCE + 
                (decayIndex / 100.0) * (ASCENDED_PHANTOM_MAX_CHANCE - ASCENDED_PHANTOM_BASE_CHANCE);
            
            // 如果附近有飞升幻翼了，降低概率
            if (nearbyAscendedPhantoms > 0) {
                // Example: index 50 gives 0.08 + 0.5 * 0.22 = 0.19, cut to 0.057 when a phantom is
                // already near.
                ascendedChance *= 0.3;
            }
            
            if (RANDOM.nextDouble() < ascendedChance) {
                BlockPos spawnPos = findSpawnPosition(level, playerPos);
                if (spawnPos != null) {
                    spawnEntity(level, ModEntities.ASCENDED_PHANTOM.get(), spawnPos);
                    counter.ascendedPhantomCooldown = 400; // 20秒冷却
                    
                    CalleRixMod.LOGGER.info("[终焉侵蚀] 在 {} 生成飞升幻翼 (指数: {})", 
                            spawnPos, decayIndex);
                    // Only a successful phantom spawn ends the attempt; if no position was found,
                    // control falls through to the reaper or reaver choice.
                    return; // 每次tick只生成一个
                }
            }
        }
        
        boolean spawnReaver = false;
        // After five reapers, the sixth attempt is forced to be a reaver and the wave resets.
        if (counter.reaperCount >= REAPER_THRESHOLD) {
            // 达到阈值，生成 reaver
            spawnReaver = true;
            counter.resetWave();
        } else {
            // 随机有一定概率直接生成 reaver
            double reaverChance = 0.10 + (decayIndex / 100.0) * 0.15; // 10%-25%
            // Example: index 50 gives 0.10 + 0.5 * 0.15 = 0.175.
            if (RANDOM.nextDouble() < reaverChance) {
                spawnReaver = true;
                counter.resetWave();
            } else {
                // 生成 reaper，增加计数
                counter.reaperCount++;
            }
        }

        // The reaper count has already risen by this point, so it advances even if the spawn below
        // is abandoned.
        BlockPos spawnPos = findSpawnPosition(level, playerPos);
        if (spawnPos == null) return;

        if (spawnReaver) {
            spawnEntity(level, ModEntities.SOUL_REAVER.get(), spawnPos);
            CalleRixMod.LOGGER.debug("[终焉侵蚀] 在 {} 生成 soul_reaver (指数: {})", spawnPos, decayIndex);
        } else {
            spawnEntity(level, ModEntities.SOUL_REAPER.get(), spawnPos);
            CalleRixMod.LOGGER.debug("[终焉侵蚀] 在 {} 生成 soul_reaper (计数: {}/{})", spawnPos, counter.reaperCount, REAPER_THRESHOLD);
        }
    }

    /**
     * 查找安全的生成位置
     */
    private static BlockPos findSpawnPosition(ServerLevel level, BlockPos center) {
        // 尝试在玩家周围找到合适的生成点
        int radius = 12 + RANDOM.nextInt(16);

        // Up to 20 random points at 8 to 28 blocks horizontally; the height comes from the
        // world-surface heightmap, so each candidate sits on top of the highest block in its
        // column.
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle = RANDOM.nextDouble() * 2 * Math.PI;
            double distance = 8 + RANDOM.nextDouble() * 20; // 8-28格距离

            int x = center.m_123341_() + (int)(Math.cos(angle) * distance);
            int z = center.m_123343_() + (int)(Math.sin(angle) * distance);
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE, x, z);

            BlockPos pos = new BlockPos(x, y, z);

            // 检查位置是否有效
            if (pos.m_123331_(center) < 64) continue; // 离玩家太近
            if (!level.m_45527_(pos.m_7494_())) continue; // 看不到天空
            BlockState groundState = level.m_8055_(pos.m_7495_());
            // The block below must pass both ground tests; any failed test retries with a new
            // point, and after 20 failures the fallback below is used.
            if (!groundState.m_280296_()) continue; // 地面不稳定
            if (groundState.m_60795_()) continue; // 在空气上

            return pos;
        }

        // 尝试直接在玩家上方生成
        return center.m_6630_(5);
    }

    /**
     * 生成实体
     */
    private static void spawnEntity(ServerLevel level, EntityType<?> entityType, BlockPos pos) {
        try {
            Entity entity = entityType.m_20615_(level);
            if (entity != null) {
                // Centered in the block at +0.5 on x and z, then given a random horizontal drift
                // of at most 0.15 each way plus 0.1 upward.
                entity.m_6034_(
                        pos.m_123341_() + 0.5,
                        pos.m_123342_(),
                        pos.m_123343_() + 0.5
                );
                entity.m_20334_(
                        (RANDOM.nextDouble() - 0.5) * 0.3,
                        0.1,
                        (RANDOM.nextDouble() - 0.5) * 0.3
                );
                level.m_7967_(entity);
            }
        } catch (Exception e) {
            // Any exception is logged and swallowed, so one failed spawn cannot abort the
            // per-player loop in onServerTick.
            CalleRixMod.LOGGER.error("生成怪物失败", e);
        }
    }

    /**
     * 手动重置玩家计数器
     */
    public static void clearPlayerCounter(String playerId) {
        // Same effect as the phase ending: the next tick in a decay phase creates a fresh counter.
        playerCounters.remove(playerId);
    }
}
