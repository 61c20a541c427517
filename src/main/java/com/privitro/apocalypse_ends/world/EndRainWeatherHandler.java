/*
 * Tracks whether the end rain is on and scatters END_RAIN particles above players.
 * updateEndRainState flips a static flag that gates the client-side spawnEndRainParticles. The
 * server-side spawnEndRainParticlesForPlayer ignores that flag, takes its own active argument and
 * sends particles to one player. Both place 15 particles per call within radius 48 of the player,
 * 80 to 256 blocks above their feet, moving downward.
 */
package com.privitro.apocalypse_ends.world;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.ModParticles;

import java.util.Random;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * 终焉之雨天气处理
 * 当衰变期激活时，生成终焉之雨颗粒
 */
public class EndRainWeatherHandler {

    private static final Random RANDOM = new Random();
    /**
     * Static, so one value is shared by every level in the running process; it stays false until
     * updateEndRainState is called.
     */
    private static boolean isEndRainActive = false;

    // 粒子配置
    private static final int PARTICLES_PER_TICK_PER_PLAYER = 15;
    private static final double PARTICLE_AREA_RADIUS = 48.0;
    private static final double MIN_SPAWN_HEIGHT = 80.0;
    private static final double MAX_SPAWN_HEIGHT = 256.0;

    /**
     * 更新终焉之雨状态
     */
    public static void updateEndRainState(boolean active) {
        // Logs only on a real change, so calling this every tick with the same value stays quiet.
        if (isEndRainActive != active) {
            isEndRainActive = active;
            if (active) {
                CalleRixMod.LOGGER.info("终焉之雨开始！");
            } else {
                CalleRixMod.LOGGER.info("终焉之雨结束！");
            }
        }
    }

    /**
     * 客户端粒子生成
     */
    public static void spawnEndRainParticles(Level level) {
        // Reads the shared static flag, not any per-level data.
        if (!isEndRainActive) return;

        // 只在客户端生成粒子
        if (!(level instanceof net.minecraft.client.multiplayer.ClientLevel clientLevel)) return;

        // 获取客户端玩家
        net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_();
        // With no local player there is nothing to center on, so nothing is spawned.
        if (mc == null || mc.f_91074_ == null) return;

        // 只在本地玩家周围生成粒子
        double playerX = mc.f_91074_.m_20185_();
        double playerY = mc.f_91074_.m_20186_();
        double playerZ = mc.f_91074_.m_20189_();

        int particleCount = PARTICLES_PER_TICK_PER_PLAYER;

        for (int i = 0; i < particleCount; i++) {
            double angle = RANDOM.nextDouble() * Math.PI * 2;
            // The radius is drawn uniformly rather than by area, so particles are denser near the
            // player than at the 48-block edge.
            double radius = RANDOM.nextDouble() * PARTICLE_AREA_RADIUS;
            double x = playerX + Math.cos(angle) * radius;
            double z = playerZ + Math.sin(angle) * radius;
            // Example: a player at y 64 gets particles between y 144 and 320.
            double y = playerY + MIN_SPAWN_HEIGHT + RANDOM.nextDouble() * (MAX_SPAWN_HEIGHT - MIN_SPAWN_HEIGHT);

            // 从客户端世界生成
            if (clientLevel != null) {
                try {
                    // Vertical speed ranges from -0.5 to -0.8; the boolean argument is true for
                    // every particle.
                    clientLevel.m_6493_(
                        (net.minecraft.core.particles.ParticleOptions) ModParticles.END_RAIN.get(),
                        true,
                        x, y, z,
                        0.0,
                        -0.5 - RANDOM.nextDouble() * 0.3,
                        0.0
                    );
                } catch (Exception e) {
                    // A failure is logged for that particle and the loop continues with the rest.
                    CalleRixMod.LOGGER.error("Error spawning end rain particle: {}", e.getMessage());
                }
            }
        }
    }

    /**
     * 服务器端：发送粒子生成包到客户端
     */
    public static void spawnEndRainParticlesForPlayer(ServerLevel level, ServerPlayer player, boolean active) {
        // Ignores the static flag entirely; the caller decides whether the rain is on.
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

            // 通过服务器世界发送粒子
            level.m_8624_(
                player,
                ModParticles.END_RAIN.get(),
                true,
                x, y, z,
                0,  // 数量为0：以下三值为运动方向
                0.0, -0.5 - RANDOM.nextDouble() * 0.3, 0.0,
                1.0  // 速度
            );
        }
    }

    /**
     * 检查终焉之雨是否激活
     */
    public static boolean isEndRainActive() {
        return isEndRainActive;
    }

    /**
     * 判断是否应该触发终焉之雨
     */
    public static boolean shouldTriggerEndRain(ApocalypseWorldData data) {
        // 只在衰变期时触发终焉之雨
        return data.isDecayActive();
    }
}
