// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.MeleeAttackGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;
    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.f_25540_ = mob; this.speedModifier = speed; this.followingTargetEvenIfNotSeen = followEvenIfNotSeen;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    /**
     * Minecraft also limits this check to once every 20 game ticks and needs a path to the target
     * or the target within reach; this stub needs only a living target.
     */
    @Override public boolean m_8036_() {
        LivingEntity t = this.f_25540_.m_5448_();
        return t != null && t.m_6084_();
    }
    @Override public boolean m_8045_() {
        LivingEntity t = this.f_25540_.m_5448_();
        if (t == null || !t.m_6084_() || t.m_5833_()) return false;
        // Minecraft uses only path state when not following unseen targets, and otherwise drops
        // targets outside the home restriction or in creative mode.
        return this.followingTargetEvenIfNotSeen || !this.f_25540_.m_21573_().m_26571_() || this.f_25540_.m_20280_(t) <= this.m_6639_(t);
    }
    @Override public void m_8056_() {
        this.f_25540_.m_21573_().m_5624_(this.f_25540_.m_5448_(), this.speedModifier);
        this.f_25540_.m_21561_(true);
        this.ticksUntilNextPathRecalculation = 0;
        this.ticksUntilNextAttack = 0;
    }
    @Override public void m_8041_() {
        if (this.f_25540_.m_5448_() == null || !this.f_25540_.m_5448_().m_6084_()) this.f_25540_.m_6710_(null);
        this.f_25540_.m_21561_(false);
        this.f_25540_.m_21573_().m_26573_();
    }
    @Override public boolean m_183429_() { return true; }
    @Override public void m_8037_() {
        LivingEntity t = this.f_25540_.m_5448_();
        if (t == null) return;
        this.f_25540_.m_21563_().m_24960_(t, 30.0F, 30.0F);
        double d = this.f_25540_.m_20280_(t);
        this.ticksUntilNextPathRecalculation = Math.max(this.ticksUntilNextPathRecalculation - 1, 0);
        if ((this.followingTargetEvenIfNotSeen || this.f_25540_.m_21574_().m_148306_(t)) && this.ticksUntilNextPathRecalculation <= 0) {
            this.ticksUntilNextPathRecalculation = 4 + this.f_25540_.m_217043_().m_188503_(7);
            if (d > 1024.0) this.ticksUntilNextPathRecalculation += 10;
            else if (d > 256.0) this.ticksUntilNextPathRecalculation += 5;
            if (!this.f_25540_.m_21573_().m_5624_(t, this.speedModifier)) this.ticksUntilNextPathRecalculation += 15;
        }
        this.ticksUntilNextAttack = Math.max(this.ticksUntilNextAttack - 1, 0);
        this.m_6739_(t, d);
    }
    public void m_6739_(LivingEntity target, double distSqr) {
        if (distSqr <= this.m_6639_(target) && this.m_25564_()) {
            this.m_25563_();
            this.f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            this.f_25540_.m_7327_(target);
        }
    }
    protected void m_25563_() { this.ticksUntilNextAttack = this.m_183277_(20); }
    protected boolean m_25564_() { return this.ticksUntilNextAttack <= 0; }
    protected int m_25565_() { return this.ticksUntilNextAttack; }
    protected int m_25566_() { return this.m_183277_(20); }
    public double m_6639_(LivingEntity target) {
        double w = this.f_25540_.m_20205_() * 2.0F;
        return w * w + target.m_20205_();
    }
}
