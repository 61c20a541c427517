/*
 * A retaliation target goal that keeps chasing an attacker for a limited time instead of only
 * while the normal checks hold. Starting records the tick, and continuing allows up to forgetTime
 * ticks (1200 by default) after that start, provided the target lives and passes combat targeting
 * checks. Two constructors can also turn on alerting nearby mobs.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class PersistentHurtByTargetGoal extends HurtByTargetGoal {
    /**
     * Combat targeting conditions that skip line-of-sight and invisibility tests, so a hidden or
     * invisible attacker stays valid.
     */
    private static final TargetingConditions ALERT_SAME_TYPE = TargetingConditions.m_148352_()
            .m_148355_()
            .m_26893_();

    /**
     * Mob tick count recorded when the goal starts; compared with forgetTime to end the chase.
     */
    private int timestamp;
    private final int forgetTime;

    public PersistentHurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, toIgnoreDamage);
        this.forgetTime = 1200;
    }

    public PersistentHurtByTargetGoal(PathfinderMob mob, boolean alertOthers, Class<?>... toIgnoreDamage) {
        super(mob, toIgnoreDamage);
        this.forgetTime = 1200;
        if (alertOthers) {
            this.m_26044_();
        }
    }

    public PersistentHurtByTargetGoal(PathfinderMob mob, boolean alertOthers, int forgetTime,
            Class<?>... toIgnoreDamage) {
        super(mob, toIgnoreDamage);
        this.forgetTime = forgetTime;
        if (alertOthers) {
            this.m_26044_();
        }
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.f_26135_.m_21188_();

        if (target != null && super.m_8036_()) {
            this.timestamp = this.f_26135_.f_19797_;
            return true;
        }

        return false;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.f_26137_;

        if (target == null) {
            return false;
        }

        if (!target.m_6084_()) {
            return false;
        }

        // With the default 1200, a chase begun at tick 500 stops after tick 1700.
        if (this.f_26135_.f_19797_ - this.timestamp > this.forgetTime) {
            return false;
        }

        // With a current target the result is the combat-condition test; without one, the goal
        // keeps running until the age or liveness checks fail.
        if (this.f_26135_ instanceof Mob && this.f_26135_.m_5448_() != null) {
            return ALERT_SAME_TYPE.m_26885_(this.f_26135_, target);
        }

        return true;
    }
}
