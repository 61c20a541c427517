// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.sensing.Sensing (no registry serves the host).
package net.minecraft.world.entity.ai.sensing;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

// Line of sight: same level, within 128 blocks, and no non-air block on the straight line between the eyes.
public class Sensing {
    private final Mob mob;
    public Sensing(Mob mob) { this.mob = mob; }
    public void m_26789_() {}
    public boolean m_148306_(Entity target) { return canSee(this.mob, target); }
    public static boolean canSee(Entity from, Entity target) {
        if (target == null || target.m_9236_() != from.m_9236_()) return false;
        double x0 = from.m_20185_(), y0 = from.m_20188_(), z0 = from.m_20189_();
        double dx = target.m_20185_() - x0, dy = target.m_20188_() - y0, dz = target.m_20189_() - z0;
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len > 128.0) return false;
        int steps = (int) Math.ceil(len * 4);
        BlockPos last = null;
        for (int i = 1; i < steps; i++) {
            double t = (double) i / steps;
            BlockPos p = BlockPos.m_274561_(x0 + dx * t, y0 + dy * t, z0 + dz * t);
            if (p.equals(last)) continue;
            last = p;
            if (!from.m_9236_().m_8055_(p).m_60795_()) return false;
        }
        return true;
    }
}
