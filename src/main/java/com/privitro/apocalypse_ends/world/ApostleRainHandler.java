/*
 * Drives the end-rain particle effect: updateApostleWorldState records in static fields whether a
 * second-phase apostle is present, and those fields are shared by every caller in the process. On
 * the client, spawnApostleRainParticles reads that flag and scatters falling particles around the
 * local player each time it is called. spawnApostleRainParticlesForPlayer is the server path: it
 * ignores the static flag, relies on its active argument, and sends particles to one player. Both
 * spawners use the same sampling scheme and the shared Random.
 */
package com.privitro.apocalypse_ends.world;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.ModParticles;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * 使徒天气系统
 * 保存使徒天气状态并生成使徒雨粒子
 */
public class ApostleRainHandler {
    private static final Random RANDOM = new Random();
    
    // 世界天气状态缓存
    private static boolean isApostleRainActive = false;
    private static boolean hasApostleSkyActive = false;
    
    // 使徒雨相关常量
    private static final int PARTICLES_PER_TICK_PER_PLAYER = 20;
    /**
     * Particles land in a disc of up to this many blocks around the player and start 60 to 256
     * blocks above the player's position, not at fixed world heights.
     */
    private static final double PARTICLE_AREA_RADIUS = 64.0;
    private static final double MIN_SPAWN_HEIGHT = 60.0;
    private static final double MAX_SPAWN_HEIGHT = 256.0;
    
    /**
     * 更新使徒天气状态并管理使徒雨
     */
    public static void updateApostleWorldState(boolean hasActiveApostle, boolean hasSecondPhaseApostle) {
        // 使徒雨只在二阶段使徒时激活
        // 确保一阶段使徒不会触发使徒雨效果
        hasApostleSkyActive = false; // 不再管理天空效果
        // The rain flag follows hasSecondPhaseApostle alone; the sky flag is forced to false on
        // every call.
        isApostleRainActive = hasSecondPhaseApostle;
    }

    /**
     * 手动生成使徒雨粒子
     * 只有在二阶段使徒存在时才生成
     */
    public static void spawnApostleRainParticles(Level level) {
        // Returns on any level that is not a ClientLevel, so server-side calls do nothing here.
        if (!isApostleRainActive || !(level instanceof ClientLevel)) {
            return; // 无二阶段使徒或服务端，不生成粒子
        }
        
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null) {
            // Without a local player there is no position to rain around.
            return;
        }
        
        double playerX = mc.f_91074_.m_20185_();
        double playerY = mc.f_91074_.m_20186_();
        double playerZ = mc.f_91074_.m_20189_();
        
        int particleCount = PARTICLES_PER_TICK_PER_PLAYER;
        
        for (int i = 0; i < particleCount; i++) {
            // 在玩家周围随机选择位置
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // The radius is drawn uniformly rather than weighted by area, so particles cluster
            // near the player: half land within 32 blocks, which covers only a quarter of the
            // disc.
            double radius = RANDOM.nextDouble() * PARTICLE_AREA_RADIUS;
            
            double x = playerX + Math.cos(angle) * radius;
            double z = playerZ + Math.sin(angle) * radius;
            // A player at y 70 gets start heights between 130 and 326.
            double y = playerY + MIN_SPAWN_HEIGHT + RANDOM.nextDouble() * (MAX_SPAWN_HEIGHT - MIN_SPAWN_HEIGHT);
            
            // 生成粒子
            if (level != null) {
                // Each particle is attempted on its own, so a failure is logged with its message
                // and the rest of the batch still spawns.
                try {
                    // 向下运动
                    double motionX = 0.0;
                    // Vertical motion lies between -0.6 and -1.0, with no sideways drift.
                    double motionY = -0.6 - RANDOM.nextDouble() * 0.4;
                    double motionZ = 0.0;
                    
                    level.m_6493_(
                        ModParticles.END_RAIN.get(),
                        true,
                        x, y, z,
                        motionX, motionY, motionZ
                    );
                } catch (Exception e) {
                    // 截获并记录粒子生成错误，但不中断执行
                    CalleRixMod.LOGGER.error("Error spawning apostle rain particle: {}", e.getMessage());
                }
            }
        }
    }
    
    /**
     * 服务端为指定玩家生成使徒雨粒子
     * 只有active为true时才生成
     */
    public static void spawnApostleRainParticlesForPlayer(ServerLevel level, ServerPlayer player, boolean active) {
        // The caller decides through active whether rain is on; the static flag is not read, and
        // player must be non-null because its position is read directly.
        if (!active) return;
        
        double playerX = player.m_20185_();
        double playerY = player.m_20186_();
        double playerZ = player.m_20189_();
        
        int particleCount = PARTICLES_PER_TICK_PER_PLAYER;
        
        for (int i = 0; i < particleCount; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            double radius = RANDOM.nextDouble() * PARTICLE_AREA_RADIUS;
            
            double x = playerX + Math.cos(angle) * radius;
            double z = playerZ + Math.sin(angle) * radius;
            double y = playerY + MIN_SPAWN_HEIGHT + RANDOM.nextDouble() * (MAX_SPAWN_HEIGHT - MIN_SPAWN_HEIGHT);
            
            // The outer two of the three trailing values are zero and the middle one carries the
            // same -0.6 to -1.0 value that the client path uses as vertical motion.
            level.m_8624_(
                player,
                ModParticles.END_RAIN.get(),
                true,
                x, y, z,
                0, 0.0, -0.6 - RANDOM.nextDouble() * 0.4, 0.0, 1.0
            );
        }
    }
    
    // 获取当前使徒雨状态
    public static boolean isApostleRainActive() {
        return isApostleRainActive;
    }
    
    // 获取当前使徒天气状态
    public static boolean hasApostleSkyActive() {
        return hasApostleSkyActive;
    }
}
