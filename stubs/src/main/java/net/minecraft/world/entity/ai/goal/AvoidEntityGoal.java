// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.AvoidEntityGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_;
    protected T f_25016_;
    protected final float f_25017_;
    protected final Class<T> f_25020_;
    private final double walkSpeed, sprintSpeed;
    public AvoidEntityGoal(PathfinderMob mob, Class<T> type, float maxDist, double walkSpeed, double sprintSpeed) {
        this.f_25015_ = mob; this.f_25020_ = type; this.f_25017_ = maxDist; this.walkSpeed = walkSpeed; this.sprintSpeed = sprintSpeed;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }
    @Override public boolean m_8036_() {
        T best = null;
        double bestD = (double) this.f_25017_ * this.f_25017_;
        for (T e : this.f_25015_.m_9236_().m_6443_(this.f_25020_, this.f_25015_.m_20191_().m_82377_(this.f_25017_, 3.0, this.f_25017_), x -> true)) {
            if (e == this.f_25015_ || !e.m_6084_() || e.m_5833_()) continue;
            double d = this.f_25015_.m_20280_(e);
            if (d <= bestD) { bestD = d; best = e; }
        }
        this.f_25016_ = best;
        return best != null;
    }
    @Override public boolean m_8045_() { return !this.f_25015_.m_21573_().m_26571_(); }
    /**
     * Minecraft's m_8036_ also needs a random pathable spot up to 16 blocks away that lies farther
     * from the threat; this stub always heads 8 blocks straight away, without a path check.
     */
    @Override public void m_8056_() {
        Vec3 away = this.f_25015_.m_20182_().m_82546_(this.f_25016_.m_20182_());
        Vec3 h = new Vec3(away.f_82479_, 0.0, away.f_82481_);
        if (h.m_82556_() < 1.0E-6) h = new Vec3(1.0, 0.0, 0.0);
        Vec3 dest = this.f_25015_.m_20182_().m_82549_(h.m_82541_().m_82490_(8.0));
        this.f_25015_.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, this.walkSpeed);
    }
    @Override public void m_8041_() { this.f_25016_ = null; }
    @Override public void m_8037_() {
        if (this.f_25016_ != null) this.f_25015_.m_21573_().m_26517_(this.f_25015_.m_20280_(this.f_25016_) < 49.0 ? this.sprintSpeed : this.walkSpeed);
    }
}
