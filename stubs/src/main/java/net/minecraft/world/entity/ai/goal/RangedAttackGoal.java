// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.RangedAttackGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.RangedAttackMob;

public class RangedAttackGoal extends Goal {
    private final Mob mob;
    private final RangedAttackMob rangedAttackMob;
    private LivingEntity target;
    private int attackTime = -1;
    private final double speedModifier;
    private int seeTime;
    private final int attackIntervalMin, attackIntervalMax;
    private final float attackRadius, attackRadiusSqr;
    public RangedAttackGoal(RangedAttackMob mob, double speed, int interval, float radius) { this(mob, speed, interval, interval, radius); }
    public RangedAttackGoal(RangedAttackMob mob, double speed, int minInterval, int maxInterval, float radius) {
        if (!(mob instanceof Mob m)) throw new IllegalArgumentException("RangedAttackGoal requires Mob implements RangedAttackMob");
        this.mob = m; this.rangedAttackMob = mob; this.speedModifier = speed;
        this.attackIntervalMin = minInterval; this.attackIntervalMax = maxInterval; this.attackRadius = radius; this.attackRadiusSqr = radius * radius;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    @Override public boolean m_8036_() {
        LivingEntity t = this.mob.m_5448_();
        if (t == null || !t.m_6084_()) return false;
        this.target = t;
        return true;
    }
    @Override public boolean m_8045_() { return this.m_8036_() || this.target.m_6084_() && !this.mob.m_21573_().m_26571_(); }
    @Override public void m_8041_() { this.target = null; this.seeTime = 0; this.attackTime = -1; }
    @Override public boolean m_183429_() { return true; }
    @Override public void m_8037_() {
        double d = this.mob.m_20275_(this.target.m_20185_(), this.target.m_20186_(), this.target.m_20189_());
        boolean see = this.mob.m_21574_().m_148306_(this.target);
        this.seeTime = see ? this.seeTime + 1 : 0;
        if (d <= this.attackRadiusSqr && this.seeTime >= 5) this.mob.m_21573_().m_26573_();
        else this.mob.m_21573_().m_5624_(this.target, this.speedModifier);
        this.mob.m_21563_().m_24960_(this.target, 30.0F, 30.0F);
        if (--this.attackTime == 0) {
            if (!see) return;
            float f = (float) Math.sqrt(d) / this.attackRadius;
            this.rangedAttackMob.m_6504_(this.target, Math.max(0.1F, Math.min(1.0F, f)));
            this.attackTime = (int) Math.floor(f * (this.attackIntervalMax - this.attackIntervalMin) + this.attackIntervalMin);
        } else if (this.attackTime < 0) {
            this.attackTime = (int) Math.floor((float) Math.sqrt(d) / this.attackRadius * (this.attackIntervalMax - this.attackIntervalMin) + this.attackIntervalMin);
        }
    }
}
