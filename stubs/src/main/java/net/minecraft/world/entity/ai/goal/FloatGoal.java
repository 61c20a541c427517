// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.FloatGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
    private final Mob mob;
    public FloatGoal(Mob mob) { this.mob = mob; this.m_7021_(EnumSet.of(Goal.Flag.JUMP)); }
    @Override public boolean m_8036_() { return this.mob.m_20069_() || this.mob.m_20077_(); }
    @Override public boolean m_183429_() { return true; }
    /**
     * Minecraft uses the jump control here; this stub sets upward speed to at least 0.04.
     */
    @Override public void m_8037_() {
        if (this.mob.m_217043_().m_188501_() < 0.8F) {
            Vec3 v = this.mob.m_20184_();
            this.mob.m_20334_(v.f_82479_, Math.max(v.f_82480_, 0.04), v.f_82481_);
        }
    }
}
