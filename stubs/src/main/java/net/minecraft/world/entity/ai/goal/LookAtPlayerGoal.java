// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.LookAtPlayerGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    protected Entity f_25513_;
    protected final float f_25514_;
    protected final float f_25515_;
    protected final Class<? extends LivingEntity> f_25516_;
    private final boolean onlyHorizontal;
    private int lookTime;
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { this(mob, type, distance, 0.02F); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) { this(mob, type, distance, probability, false); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability, boolean onlyHorizontal) {
        this.f_25512_ = mob; this.f_25516_ = type; this.f_25514_ = distance; this.f_25515_ = probability; this.onlyHorizontal = onlyHorizontal;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }
    @Override public boolean m_8036_() {
        if (this.f_25512_.m_217043_().m_188501_() >= this.f_25515_) return false;
        if (this.f_25512_.m_5448_() != null) this.f_25513_ = this.f_25512_.m_5448_();
        else {
            Entity best = null;
            double bestD = (double) this.f_25514_ * this.f_25514_;
            // Candidates are filtered here only by self, alive and spectator state and ranked by
            // m_20280_; Minecraft uses non-combat targeting conditions measured from the mob's eye
            // height, which for player types also skip players riding with the mob.
            for (LivingEntity e : this.f_25512_.m_9236_().m_6443_(this.f_25516_, this.f_25512_.m_20191_().m_82377_(this.f_25514_, 3.0, this.f_25514_), x -> true)) {
                if (e == this.f_25512_ || !e.m_6084_() || e.m_5833_()) continue;
                double d = this.f_25512_.m_20280_(e);
                if (d <= bestD) { bestD = d; best = e; }
            }
            this.f_25513_ = best;
        }
        return this.f_25513_ != null;
    }
    @Override public boolean m_8045_() {
        return this.f_25513_ != null && this.f_25513_.m_6084_() && this.f_25512_.m_20280_(this.f_25513_) <= (double) this.f_25514_ * this.f_25514_ && this.lookTime > 0;
    }
    @Override public void m_8056_() { this.lookTime = 40 + this.f_25512_.m_217043_().m_188503_(40); }
    @Override public void m_8041_() { this.f_25513_ = null; }
    @Override public void m_8037_() {
        if (!this.f_25513_.m_6084_()) return;
        double y = this.onlyHorizontal ? this.f_25512_.m_20188_() : this.f_25513_.m_20188_();
        this.f_25512_.m_21563_().m_24946_(this.f_25513_.m_20185_(), y, this.f_25513_.m_20189_());
        this.lookTime--;
    }
}
