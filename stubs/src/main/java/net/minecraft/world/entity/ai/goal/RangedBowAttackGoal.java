// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.RangedBowAttackGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;

// Bow use is reduced to a draw time of 20 ticks followed by m_6504_ performRangedAttack.
public class RangedBowAttackGoal<T extends Monster & RangedAttackMob> extends Goal {
    private final T mob;
    private final double speedModifier;
    private int attackIntervalMin;
    private final float attackRadiusSqr;
    private int attackTime = -1;
    private int drawTime = -1;
    private int seeTime;
    public RangedBowAttackGoal(T mob, double speed, int interval, float radius) {
        this.mob = mob; this.speedModifier = speed; this.attackIntervalMin = interval; this.attackRadiusSqr = radius * radius;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    public void m_25797_(int interval) { this.attackIntervalMin = interval; }
    /**
     * Minecraft also requires the mob to hold a bow, here and in m_8045_, and does not check that
     * the target is alive.
     */
    @Override public boolean m_8036_() { return this.mob.m_5448_() != null && this.mob.m_5448_().m_6084_(); }
    @Override public boolean m_8045_() { return this.m_8036_(); }
    @Override public void m_8056_() { this.mob.m_21561_(true); }
    @Override public void m_8041_() { this.mob.m_21561_(false); this.seeTime = 0; this.attackTime = -1; this.drawTime = -1; this.mob.m_21573_().m_26573_(); }
    @Override public boolean m_183429_() { return true; }
    @Override public void m_8037_() {
        LivingEntity t = this.mob.m_5448_();
        if (t == null) return;
        double d = this.mob.m_20275_(t.m_20185_(), t.m_20186_(), t.m_20189_());
        boolean see = this.mob.m_21574_().m_148306_(t);
        this.seeTime = see ? Math.max(this.seeTime, 0) + 1 : Math.min(this.seeTime, 0) - 1;
        // Minecraft also strafes around the target through the move control when in range.
        if (d <= this.attackRadiusSqr && this.seeTime >= 20) this.mob.m_21573_().m_26573_();
        else this.mob.m_21573_().m_5624_(t, this.speedModifier);
        this.mob.m_21563_().m_24960_(t, 30.0F, 30.0F);
        if (this.drawTime >= 0) {
            if (!see && this.seeTime < -60) this.drawTime = -1;
            else if (see && ++this.drawTime >= 20) {
                this.drawTime = -1;
                this.mob.m_6504_(t, 1.0F);
                this.attackTime = this.attackIntervalMin;
            }
        } else if (--this.attackTime <= 0 && this.seeTime >= -60) {
            this.drawTime = 0;
        }
    }
}
