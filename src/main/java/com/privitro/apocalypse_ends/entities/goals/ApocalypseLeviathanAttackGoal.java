/*
 * Chases and strikes the ApocalypseLeviathanEntity's m_5448_() target while it is alive. It claims
 * MOVE and LOOK, and drives two countdowns, one for attacks and one for repathing. On each m_8037_
 * call it faces the target. Beyond 6 blocks it repaths at most every 6 calls to a point ahead of
 * and above the target. Within 6 blocks it stops navigating and nudges its own velocity toward the
 * target. A strike inside reach may knock the target back, and attacks are then spaced 30 calls
 * apart.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.ApocalypseLeviathanEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public final class ApocalypseLeviathanAttackGoal extends Goal {
    private final ApocalypseLeviathanEntity owner;
    private int attackCooldown;
    private int repathCooldown;

    public ApocalypseLeviathanAttackGoal(ApocalypseLeviathanEntity owner) {
        this.owner = owner;
        // Declaring MOVE and LOOK stops other goals that need either flag from running at the same
        // time.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public boolean m_8036_() {
        LivingEntity target = this.owner.m_5448_();
        return target != null && target.m_6084_();
    }

    public boolean m_8045_() {
        return this.m_8036_();
    }

    public void m_8056_() {
        // Zeroing both lets the first m_8037_ call path and attack at once.
        this.attackCooldown = 0;
        this.repathCooldown = 0;
    }

    public void m_8041_() {
        // Stops navigation so no chase path outlives the goal.
        this.owner.m_21573_().m_26573_();
    }

    public void m_8037_() {
        LivingEntity target = this.owner.m_5448_();
        if (target == null) {
            return;
        }

        if (this.attackCooldown > 0) {
            --this.attackCooldown;
        }

        if (this.repathCooldown > 0) {
            --this.repathCooldown;
        }

        this.owner.m_21563_().m_24960_(target, 25.0F, 35.0F);
        double distanceSq = this.owner.m_20280_(target);
        // 36 is 6 squared, which avoids a square root on each call.
        if (distanceSq > 36.0D) {
            if (this.repathCooldown <= 0) {
                // The lead grows with distance and is capped at 12: 20 blocks gives 3.6, while 80
                // blocks would give 14.4 and so uses 12. The point is the target position plus its
                // m_20184_() scaled by the lead, raised by 0.6 × m_20206_() + 1.5.
                double lead = Math.min(12.0D, Math.sqrt(distanceSq) * 0.18D);
                Vec3 destination = target.m_20182_()
                        .m_82549_(target.m_20184_().m_82490_(lead))
                        .m_82520_(0.0D, target.m_20206_() * 0.6D + 1.5D, 0.0D);
                this.owner.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1.25D);
                this.repathCooldown = 6;
            }
        } else {
            // Up close it steers itself: the new velocity is 0.72 × the old one plus 0.12 along
            // the unit direction. The length check avoids normalising a zero vector when both
            // positions coincide.
            this.owner.m_21573_().m_26573_();
            Vec3 toward = target.m_20182_().m_82546_(this.owner.m_20182_());
            if (toward.m_82556_() > 1.0E-6D) {
                this.owner.m_20256_(this.owner.m_20184_().m_82490_(0.72D).m_82549_(toward.m_82541_().m_82490_(0.12D)));
            }
        }

        // Reach comes from the m_20205_() of both entities; for 4.0 and 0.6 it is 2.6 + 0.6 + 2 =
        // 5.2, which is compared as 27.04 against the squared distance.
        double reach = this.owner.m_20205_() * 0.65D + target.m_20205_() + 2.0D;
        if (distanceSq <= reach * reach && this.attackCooldown <= 0) {
            // Knockback only follows a successful m_7327_: twice the horizontal unit direction,
            // plus 0.65 upward.
            if (this.owner.m_7327_(target)) {
                Vec3 knockback = target.m_20182_().m_82546_(this.owner.m_20182_());
                if (knockback.m_82556_() > 1.0E-6D) {
                    knockback = knockback.m_82541_();
                    target.m_5997_(knockback.f_82479_ * 2.0D, 0.65D, knockback.f_82481_ * 2.0D);
                }
            }
            // The 30-call cooldown applies whether or not the hit succeeded.
            this.attackCooldown = 30;
        }
    }
}
