/*
 * Runs a timed arrow volley for each player on the server. startStorm records a storm under the
 * player's UUID, and tickStorms advances every storm once per call. On each advance it spawns one
 * still, gravity-free arrow near the player and counts down each queued arrow before launching it
 * at the point where its target stood when that arrow appeared. A storm ends, and its unfired
 * arrows are discarded, when its timer passes the duration, its player is missing or not alive, or
 * its target can't be found. Endings found inside tickStorms are handled in a removal pass after
 * the loop.
 */
package com.privitro.apocalypse_ends.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * 箭雨风暴管理器
 * 管理玩家的箭雨风暴持续过程
 * 
 * 【设计理念】
 * 箭雨风暴是一个持续 9 秒（180 tick）的攻击技能:
 * - 每 tick 在玩家周围随机位置生成一枚箭矢
 * - 箭矢在空中悬停 5 tick
 * - 随后瞄准并发射到锁定的目标
 */
public class ArrowStormManager {
    
    // 存储每个玩家的活跃箭雨风暴
    private static final Map<UUID, ArrowStormData> ACTIVE_STORMS = new HashMap<>();
    
    // 存储每个玩家的箭雨目标
    private static final Map<UUID, Integer> STORM_TARGETS = new HashMap<>();
    
    /**
     * 启动箭雨风暴
     * @param player 执行风暴的玩家
     * @param target 目标实体
     * @return 是否成功启动
     */
    public static boolean startStorm(ServerPlayer player, LivingEntity target) {
        // Storms are keyed by UUID, so a player can hold only one storm at a time, and a second
        // start leaves the running storm untouched.
        UUID uuid = player.m_20148_();
        
        if (ACTIVE_STORMS.containsKey(uuid)) {
            return false; // 该玩家已有活跃风暴
        }
        
        ArrowStormData data = new ArrowStormData();
        // Only the target's numeric entity ID is kept. tickStorms resolves it again on every call
        // through getEntityById, so a target that can't be found stops the storm.
        data.targetId = target.m_19879_();
        // timer is incremented before the end test, so an uninterrupted storm spawns arrows at
        // timer 1 through 180, which is 180 arrows.
        data.duration = 180; // 9秒持续时间
        data.timer = 0;
        data.arrowsSpawned = 0;
        data.spawnInterval = 1; // 每0.05秒生成一根箭（极快节奏）
        // An arrow takes its first countdown step in the same tick it is spawned. Spawned at timer
        // 1, it counts 4, 3, 2, 1, 0 over timers 1 to 5 and is launched at timer 5.
        data.delayBeforeShoot = 5; // 每根箭悬停5tick后发射
        
        ACTIVE_STORMS.put(uuid, data);
        STORM_TARGETS.put(uuid, target.m_19879_());
        
        System.out.println("[ArrowStorm] ✅ 玩家 " + player.m_7755_().getString() + " 启动箭雨风暴，目标: " + target.m_7755_().getString());
        return true;
    }
    
    /**
     * 停止玩家的箭雨风暴
     */
    public static void stopStorm(ServerPlayer player) {
        if (player == null) return;
        
        UUID uuid = player.m_20148_();
        // remove hands back the stored data, the only remaining handle on the queued arrows. With
        // no storm it is null and nothing else runs, including the log line.
        ArrowStormData data = ACTIVE_STORMS.remove(uuid);
        STORM_TARGETS.remove(uuid);
        
        // 清理所有未发射的箭矢
        if (data != null) {
            for (ArrowDelayData delayData : data.pendingArrows) {
                // Only arrows still in the queue are discarded. Launched arrows were already
                // dropped from pendingArrows and keep flying.
                if (delayData.arrow != null && delayData.arrow.m_6084_()) {
                    delayData.arrow.m_146870_();
                }
            }
            data.pendingArrows.clear();
            System.out.println("[ArrowStorm] ⏹ 玩家 " + player.m_7755_().getString() + " 的箭雨风暴已停止");
        }
    }
    
    /**
     * 检查玩家是否有活跃的箭雨风暴
     */
    public static boolean isStormActive(ServerPlayer player) {
        if (player == null) return false;
        return ACTIVE_STORMS.containsKey(player.m_20148_());
    }
    
    /**
     * 每 tick 更新所有活跃风暴
     */
    public static void tickStorms() {
        if (ACTIVE_STORMS.isEmpty()) return;
        
        // Ended storms are collected here and removed after the loop, because stopStorm removes
        // from ACTIVE_STORMS and changing the map while iterating its entrySet would break the
        // iteration.
        List<UUID> toRemove = new ArrayList<>();
        
        for (Map.Entry<UUID, ArrowStormData> entry : ACTIVE_STORMS.entrySet()) {
            UUID uuid = entry.getKey();
            ArrowStormData data = entry.getValue();
            
            // 获取玩家和目标
            ServerPlayer player = getPlayerByUUID(uuid);
            if (player == null || !player.m_6084_()) {
                toRemove.add(uuid);
                continue;
            }
            
            LivingEntity target = getEntityById(player.m_9236_(), data.targetId);
            if (target == null || !target.m_6084_()) {
                toRemove.add(uuid);
                player.m_213846_(Component.m_237113_("§c目标已消失，箭雨风暴停止！"));
                continue;
            }
            
            data.timer++;
            
            // 检查风暴是否结束
            if (data.timer > data.duration) {
                toRemove.add(uuid);
                player.m_213846_(Component.m_237113_("§7箭雨风暴结束"));
                continue;
            }
            
            // 生成新箭矢
            spawnArrow(player, target, data);
            
            // 更新所有延迟发射的箭矢
            Iterator<ArrowDelayData> it = data.pendingArrows.iterator();
            while (it.hasNext()) {
                ArrowDelayData delayData = it.next();
                delayData.delayTicks--;
                
                // 延迟结束，发射箭矢
                if (delayData.delayTicks <= 0) {
                    // targetPos was cached when the arrow spawned, so a moving target is aimed at
                    // where it stood four ticks earlier.
                    shootArrowAtTarget(delayData.arrow, delayData.targetPos);
                    it.remove();
                }
            }
        }
        
        // 移除已结束的风暴
        for (UUID uuid : toRemove) {
            // A null lookup means the player is no longer on the server's player list. The branch
            // below then repeats stopStorm's cleanup, without its chat or log output.
            ServerPlayer player = getPlayerByUUID(uuid);
            if (player != null) {
                stopStorm(player);
            } else {
                // 玩家已离线：直接清理风暴数据和未发射的箭矢
                ArrowStormData data = ACTIVE_STORMS.remove(uuid);
                STORM_TARGETS.remove(uuid);
                if (data != null) {
                    for (ArrowDelayData delayData : data.pendingArrows) {
                        if (delayData.arrow != null && delayData.arrow.m_6084_()) {
                            delayData.arrow.m_146870_();
                        }
                    }
                }
            }
        }
    }
    
    /**
     * 生成一根箭（悬停状态）
     */
    private static void spawnArrow(ServerPlayer player, LivingEntity target, ArrowStormData data) {
        // Outside a ServerLevel no arrow is queued and arrowsSpawned stays the same.
        if (!(player.m_9236_() instanceof ServerLevel level)) return;
        
        // 在玩家周围环形随机分布
        double angle = player.m_217043_().m_188500_() * 2 * Math.PI; // 360度随机角度
        // Example: if both random draws give 0.25, angle is π/2 and radius is 2.0, so the arrow
        // appears 2 blocks along +z from the player with x unchanged.
        double radius = 1.5 + player.m_217043_().m_188500_() * 2.0; // 1.5-3.5格距离半径
        double x = player.m_20185_() + Math.cos(angle) * radius;
        double z = player.m_20189_() + Math.sin(angle) * radius;
        // A draw in [0,1) minus 0.5 places the arrow up to half a block above or below the
        // player's mid-height.
        double y = player.m_20186_() + player.m_20206_() * 0.5 + (player.m_217043_().m_188500_() - 0.5) * 1.0;
        
        // 创建箭矢
        AbstractArrow arrow = new Arrow(level, player);
        arrow.m_6034_(x, y, z);
        arrow.m_36781_(8.0); // 基础伤害8点
        // Gravity off and zero velocity hold the arrow in place until shootArrowAtTarget turns
        // gravity back on.
        arrow.m_20242_(true); // 初始无重力（悬停）
        arrow.m_20334_(0.0, 0.0, 0.0);
        arrow.f_36705_ = AbstractArrow.Pickup.DISALLOWED; // 不可拾取
        arrow.getPersistentData().m_128379_("orb_arrow_storm", true); // 标记为箭雨风暴的箭
        
        level.m_7967_(arrow);
        data.arrowsSpawned++;
        
        // 缓存目标位置用于发射时计算方向
        Vec3 targetPos = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
        
        // 添加到延迟队列
        ArrowDelayData delayData = new ArrowDelayData();
        delayData.arrow = arrow;
        delayData.delayTicks = data.delayBeforeShoot;
        delayData.targetPos = targetPos;
        data.pendingArrows.add(delayData);
        
        // 每5根箭生成一次粒子效果（减少粒子）
        if (data.arrowsSpawned % 5 == 0) {
            level.m_8767_(ParticleTypes.f_175827_, x, y, z, 2, 0.1, 0.1, 0.1, 0.02);
        }
    }
    
    /**
     * 发射箭矢到目标位置
     */
    private static void shootArrowAtTarget(AbstractArrow arrow, Vec3 targetPos) {
        // Arrows that are gone or not alive while hovering are skipped, and the caller still drops
        // their queue entry.
        if (arrow == null || !arrow.m_6084_()) return;
        
        // 计算方向
        Vec3 arrowPos = arrow.m_20182_();
        Vec3 direction = targetPos.m_82546_(arrowPos).m_82541_();
        
        // 设置发射速度
        double speed = 1.2 + arrow.m_9236_().f_46441_.m_188500_() * 0.4; // 1.2-1.6 格/tick
        arrow.m_20242_(false); // 启用重力
        arrow.m_20334_(direction.f_82479_ * speed, direction.f_82480_ * speed + 0.1, direction.f_82481_ * speed);
    }
    
    /**
     * 获取玩家（通过 UUID）
     */
    private static ServerPlayer getPlayerByUUID(UUID uuid) {
        if (uuid == null) return null;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return null;
        return server.m_6846_().m_11259_(uuid);
    }
    
    /**
     * 通过 ID 获取实体
     */
    private static LivingEntity getEntityById(Level level, int entityId) {
        if (level == null) return null;
        // Scans every living entity in a box spanning ±999999 on each axis and matches by ID. This
        // runs once per storm on every tickStorms call.
        for (LivingEntity entity : level.m_45976_(
            LivingEntity.class,
            new AABB(-999999.0, -999999.0, -999999.0, 999999.0, 999999.0, 999999.0))) {
            if (entity.m_19879_() == entityId && entity.m_6084_()) {
                return entity;
            }
        }
        return null;
    }
    
    /**
     * 箭雨风暴数据类
     */
    public static class ArrowStormData {
        public int targetId;                              // 目标实体 ID
        public int duration;                              // 总持续时间 (tick)
        public int timer;                                 // 当前计时器
        public int arrowsSpawned;                         // 已生成的箭矢数量
        public int spawnInterval;                         // 生成间隔 (tick)
        public int delayBeforeShoot;                      // 每根箭发射前的悬停延迟
        public List<ArrowDelayData> pendingArrows = new ArrayList<>(); // 待发射的箭矢
    }
    
    /**
     * 箭矢延迟数据类
     */
    public static class ArrowDelayData {
        public AbstractArrow arrow;
        public int delayTicks;
        public Vec3 targetPos;
    }
}
