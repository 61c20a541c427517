// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.RandomStrollGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomStrollGoal extends Goal {
    protected final PathfinderMob f_25725_;
    protected double f_25726_, f_25727_, f_25728_;
    protected final double f_25729_;
    protected int f_25730_;
    public RandomStrollGoal(PathfinderMob mob, double speed) { this(mob, speed, 120); }
    public RandomStrollGoal(PathfinderMob mob, double speed, int interval) { this.f_25725_ = mob; this.f_25729_ = speed; this.f_25730_ = interval; this.m_7021_(EnumSet.of(Goal.Flag.MOVE)); }
    @Override public boolean m_8036_() {
        if (this.f_25725_.m_217043_().m_188503_(this.f_25730_) != 0) return false;
        Vec3 p = this.m_7037_();
        if (p == null) return false;
        this.f_25726_ = p.f_82479_; this.f_25727_ = p.f_82480_; this.f_25728_ = p.f_82481_;
        return true;
    }
    /**
     * Minecraft asks DefaultRandomPos for a pathable spot, which can be null; this stub returns a
     * point 2 to 10 blocks away at the mob's own height.
     */
    protected Vec3 m_7037_() {
        double a = Math.PI * 2 * this.f_25725_.m_217043_().m_188500_();
        double r = 2.0 + this.f_25725_.m_217043_().m_188500_() * 8.0;
        return new Vec3(this.f_25725_.m_20185_() + Math.cos(a) * r, this.f_25725_.m_20186_(), this.f_25725_.m_20189_() + Math.sin(a) * r);
    }
    @Override public boolean m_8045_() { return !this.f_25725_.m_21573_().m_26571_(); }
    @Override public void m_8056_() { this.f_25725_.m_21573_().m_26519_(this.f_25726_, this.f_25727_, this.f_25728_, this.f_25729_); }
    @Override public void m_8041_() { this.f_25725_.m_21573_().m_26573_(); }
    public void m_25746_(int interval) { this.f_25730_ = interval; }
}
