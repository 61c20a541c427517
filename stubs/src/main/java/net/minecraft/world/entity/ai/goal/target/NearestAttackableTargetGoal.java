// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;
    protected LivingEntity f_26050_;
    protected TargetingConditions f_26051_;
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee) { this(mob, type, 10, mustSee, false, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, boolean mustReach) { this(mob, type, 10, mustSee, mustReach, null); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, boolean mustSee, Predicate<LivingEntity> selector) { this(mob, type, 10, mustSee, false, selector); }
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach);
        this.f_26048_ = type;
        this.f_26049_ = interval;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
        this.f_26051_ = TargetingConditions.m_148352_().m_26883_(this.m_7623_()).m_26888_(selector);
        if (!mustSee) this.f_26051_.m_148355_();
    }
    @Override public boolean m_8036_() {
        if (this.f_26049_ > 0 && this.f_26135_.m_217043_().m_188503_(this.f_26049_) != 0) return false;
        this.m_26073_();
        return this.f_26050_ != null;
    }
    protected AABB m_7255_(double d) { return this.f_26135_.m_20191_().m_82377_(d, 4.0, d); }
    protected void m_26073_() {
        this.f_26051_.m_26883_(this.m_7623_());
        LivingEntity best = null;
        double bestD = Double.MAX_VALUE;
        // Minecraft ranks candidates by distance from the mob's eye position, and for a player
        // type it searches all players instead of this box; this stub uses the box and m_20280_
        // for every type.
        for (T e : this.f_26135_.m_9236_().m_6443_(this.f_26048_, this.m_7255_(this.m_7623_()), x -> true)) {
            if (!this.f_26051_.m_26885_(this.f_26135_, e)) continue;
            double d = this.f_26135_.m_20280_(e);
            if (d < bestD) { bestD = d; best = e; }
        }
        this.f_26050_ = best;
    }
    @Override public void m_8056_() { this.f_26135_.m_6710_(this.f_26050_); super.m_8056_(); }
    public void m_26070_(LivingEntity target) { this.f_26050_ = target; }
}
