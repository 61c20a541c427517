// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.target.TargetGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    private final boolean mustReach;
    protected LivingEntity f_26137_;
    protected int f_26138_ = 60;
    private int unseenTicks;
    public TargetGoal(Mob mob, boolean mustSee) { this(mob, mustSee, false); }
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) { this.f_26135_ = mob; this.f_26136_ = mustSee; this.mustReach = mustReach; }
    protected double m_7623_() {
        AttributeInstance a = this.f_26135_.m_21051_(Attributes.f_22277_);
        return a == null ? 16.0 : a.m_22135_();
    }
    @Override public boolean m_8045_() {
        LivingEntity target = this.f_26135_.m_5448_();
        if (target == null) target = this.f_26137_;
        if (target == null || !this.f_26135_.m_6779_(target) || this.f_26135_.m_7307_(target)) return false;
        double d = this.m_7623_();
        if (this.f_26135_.m_20280_(target) > d * d) return false;
        if (this.f_26136_) {
            if (this.f_26135_.m_21574_().m_148306_(target)) this.unseenTicks = 0;
            else if (++this.unseenTicks > this.f_26138_) return false;
        }
        this.f_26135_.m_6710_(target);
        return true;
    }
    @Override public void m_8056_() { this.unseenTicks = 0; }
    @Override public void m_8041_() { this.f_26135_.m_6710_(null); this.f_26137_ = null; }
    /**
     * The mustReach flag is stored but never read in this stub, whereas the game's TargetGoal also
     * rejects targets outside the mob's home restriction and, when mustReach is set, targets that
     * no path reaches.
     */
    protected boolean m_26150_(LivingEntity target, TargetingConditions conditions) {
        if (target == null) return false;
        if (!conditions.m_26885_(this.f_26135_, target)) return false;
        return !this.f_26136_ || this.f_26135_.m_21574_().m_148306_(target);
    }
    public TargetGoal m_26146_(int ticks) { this.f_26138_ = ticks; return this; }
}
