// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.border.WorldBorder (no registry serves the host).
package net.minecraft.world.level.border;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    public double centerX, centerZ, size = 5.9999968E7, safeZone = 5.0, damagePerBlock = 0.2;
    /**
     * Not clamped here; Minecraft limits each edge to the largest world size.
     */
    public double m_61955_() { return centerX - size / 2; }
    public double m_61956_() { return centerZ - size / 2; }
    public double m_61957_() { return centerX + size / 2; }
    public double m_61958_() { return centerZ + size / 2; }
    public double m_61941_(double x, double z) { return Math.min(Math.min(x - m_61955_(), m_61957_() - x), Math.min(z - m_61956_(), m_61958_() - z)); }
    public double m_61925_(Entity e) { return m_61941_(e.m_20185_(), e.m_20189_()); }
    public boolean m_61935_(AABB b) { return b.f_82291_ > m_61955_() && b.f_82288_ < m_61957_() && b.f_82293_ > m_61956_() && b.f_82290_ < m_61958_(); }
    public double m_61964_() { return safeZone; }
    public double m_61965_() { return damagePerBlock; }
}
