/*
 * Spawns a ring of 24 particles on a circle of radius 2.5 around the entity's mid-height. Each
 * particle gets an offset vector that points from its spawn spot back to the center.
 */
package com.privitro.apocalypse_ends.utils;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * 服务端粒子工具
 */
public class ServerParticleUtil {

    /**
     * 聚集粒子：在实体周围一圈生成向中心汇聚的粒子
     */
    public static void gatheringParticles(ParticleOptions particle, Entity center, ServerLevel level) {
        double cx = center.m_20185_(), cy = center.m_20186_() + center.m_20206_() / 2.0, cz = center.m_20189_();
        int count = 24;
        double radius = 2.5;
        for (int i = 0; i < count; i++) {
            // The particles are evenly spaced; for example, i = 6 gives π/2, which puts that
            // particle 2.5 blocks along +Z from the center.
            double angle = Math.PI * 2 * i / count;
            double x = cx + Math.cos(angle) * radius, z = cz + Math.sin(angle) * radius;
            double y = cy + (level.f_46441_.m_188500_() - 0.5);
            // The count argument is 0, and the offsets are the vector from this point to the
            // center, scaled by 0.1.
            level.m_8767_(particle, x, y, z, 0, cx - x, cy - y, cz - z, 0.1);
        }
    }
}
