// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Explosion (no registry serves the host).
package net.minecraft.world.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Explosion {
    private final Level level;
    private final Entity source;
    private final double x, y, z;
    private final float radius;
    public Explosion(Level level, Entity source, double x, double y, double z, float radius) { this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; }
    /**
     * Ignores cover and picks no blocks to break; Minecraft scales each impact by how exposed the
     * entity is.
     */
    public void m_46061_() {
        double r = radius * 2.0;
        Vec3 c = new Vec3(x, y, z);
        for (Entity e : level.m_45933_(source, new AABB(x - r - 1, y - r - 1, z - r - 1, x + r + 1, y + r + 1, z + r + 1))) {
            double d = Math.sqrt(e.m_20238_(c)) / r;
            if (d > 1.0) continue;
            double impact = 1.0 - d;
            e.m_6469_(level.m_269111_().m_269036_(source, source), (float) ((impact * impact + impact) / 2.0 * 7.0 * r + 1.0));
            Vec3 push = e.m_20182_().m_82546_(c).m_82541_().m_82490_(impact);
            e.m_20256_(e.m_20184_().m_82549_(push));
        }
    }
    public Vec3 center() { return new Vec3(x, y, z); }
}
