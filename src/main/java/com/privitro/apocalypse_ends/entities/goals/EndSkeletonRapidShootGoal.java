/*
 * Ranged attack loop: each tick it counts how long the target has been in sight, paths toward it
 * until within attackRadius with five ticks of sight, and at intervals revises strafing. Once the
 * attack timer is free and the target is in range and seen, a 20-tick delay starts, after which a
 * volley of three arrows is fired. m_8036_ sets the target field and m_8041_ clears it; m_8037_
 * reads it each tick.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.EndSkeletonEntity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EndSkeletonRapidShootGoal extends Goal {
    private final EndSkeletonEntity skeleton;
    private final double speedModifier;
    private final int attackIntervalMin;
    private final int attackIntervalMax;
    private final float attackRadius;
    /**
     * Squared once so every tick can compare against the squared distance from m_20275_.
     */
    private final float attackRadiusSqr;

    private LivingEntity target;
    private int attackTime = -1;
    /**
     * Consecutive ticks with the target in sight; any unseen tick resets it to 0.
     */
    private int seeTime;
    private int attackCooldown;
    private int updatePathDelay;
    private boolean strafingClockwise;
    private boolean strafingBackwards;
    private int strafingTime = -1;
    /**
     * Arrows left in the current volley and ticks to wait before the next one.
     */
    private int rapidShootCounter = 0;
    private int rapidShootDelay = 0;

    public EndSkeletonRapidShootGoal(EndSkeletonEntity mob, double speedModifier, int attackIntervalMin, int attackIntervalMax, float attackRadius) {
        this.skeleton = mob;
        this.speedModifier = speedModifier;
        this.attackIntervalMin = attackIntervalMin;
        this.attackIntervalMax = attackIntervalMax;
        this.attackRadius = attackRadius;
        this.attackRadiusSqr = attackRadius * attackRadius;
    }

    public boolean m_8036_() {
        LivingEntity livingentity = this.skeleton.m_5448_();
        if (livingentity != null && livingentity.m_6084_()) {
            this.target = livingentity;
            return true;
        } else {
            return false;
        }
    }

    public boolean m_8045_() {
        return m_8036_() || !this.skeleton.m_21573_().m_26571_();
    }

    public void m_8041_() {
        this.target = null;
        this.seeTime = 0;
        this.attackTime = -1;
        this.attackCooldown = 0;
        this.rapidShootCounter = 0;
        this.rapidShootDelay = 0;
        this.skeleton.m_21561_(false);
        this.skeleton.m_5810_();
    }

    public boolean m_183429_() {
        return true;
    }

    public void m_8037_() {
        double distSq = this.skeleton.m_20275_(this.target.m_20185_(), this.target.m_20186_(), this.target.m_20189_());
        boolean canSee = this.skeleton.m_21574_().m_148306_(this.target);
        if (canSee) {
            ++this.seeTime;
        } else {
            this.seeTime = 0;
        }

        // Navigation halts only when the target is both in range and seen for at least 5 ticks;
        // otherwise it keeps pathing.
        if (!(distSq > (double)this.attackRadiusSqr) && this.seeTime >= 5) {
            this.skeleton.m_21573_().m_26573_();
        } else {
            this.skeleton.m_21573_().m_5624_(this.target, this.speedModifier);
        }

        this.skeleton.m_21563_().m_24960_(this.target, 30.0F, 30.0F);

        if (--this.updatePathDelay <= 0) {
            // Revisits movement after 4 plus a random addend passed through m_183277_; an
            // out-of-range target delays the next revisit by 10 more.
            this.updatePathDelay = this.m_183277_(4 + this.skeleton.m_217043_().m_188503_(7));
            if (distSq > (double)this.attackRadiusSqr) {
                this.updatePathDelay += 10;
            } else if (distSq <= 163.0) {
                this.strafingClockwise = !this.strafingClockwise;
                this.strafingBackwards = this.skeleton.m_217043_().m_188499_();
                this.strafingTime = 60 + this.skeleton.m_217043_().m_188503_(60);
            }
        }

        if (this.strafingTime > 0) {
            if (distSq < 163.0) {
                this.strafingTime = 0;
            } else {
                --this.strafingTime;
            }
        }

        if (this.strafingTime <= 0) {
            this.skeleton.m_21566_().m_24988_(this.strafingBackwards ? -0.5F : 0.5F, this.strafingClockwise ? 0.5F : -0.5F);
        }

        if (this.attackTime <= 0) {
            if (distSq <= (double)this.attackRadiusSqr && this.seeTime >= 5) {
                // Draws attackIntervalMin plus a random addend bounded by the interval width, and
                // starts the 20-tick delay that leads to the volley.
                this.attackTime = this.m_183277_(this.attackIntervalMin +
                    this.skeleton.m_217043_().m_188503_(this.attackIntervalMax - this.attackIntervalMin + 1));
                this.attackCooldown = this.m_183277_(20);
                this.skeleton.m_21561_(true);
            }
        } else if (this.attackTime > 0) {
            --this.attackTime;
        }

        if (this.attackCooldown > 0) {
            --this.attackCooldown;
            // The volley starts only on the tick the delay reaches exactly 0, with three arrows
            // and no initial wait.
            if (this.attackCooldown == 0) {
                this.rapidShootCounter = 3;
                this.rapidShootDelay = 0;
                this.skeleton.m_21561_(true);
                this.skeleton.m_6672_(InteractionHand.MAIN_HAND);
            }
        }

        if (this.rapidShootCounter > 0) {
            // The first arrow fires on the volley's first tick; a delay of 2 spaces the rest every
            // third tick, e.g. ticks T, T+3 and T+6.
            if (this.rapidShootDelay > 0) {
                --this.rapidShootDelay;
            } else {
                this.performRangedAttack(this.target);
                --this.rapidShootCounter;
                if (this.rapidShootCounter > 0) {
                    this.rapidShootDelay = 2;
                } else {
                    // After the third arrow the flag raised for the volley is cleared and m_5810_
                    // is called, as m_8041_ also does.
                    this.skeleton.m_21561_(false);
                    this.skeleton.m_5810_();
                }
            }
        }
    }

    private void performRangedAttack(LivingEntity target) {
        // Ammo comes from the hand ProjectileUtil picks for a bow; the arrow is built with power
        // 0.0F, and a BowItem in the main hand may replace it through customArrow.
        ItemStack itemstack = this.skeleton.m_6298_(this.skeleton.m_21120_(ProjectileUtil.m_37297_(this.skeleton, Items.f_42411_)));
        AbstractArrow abstractarrow = this.skeleton.m_7932_(itemstack, 0.0F);

        if (this.skeleton.m_21205_().m_41720_() instanceof BowItem bow) {
            abstractarrow = bow.customArrow(abstractarrow);
        }

        double dx = target.m_20185_() - this.skeleton.m_20185_();
        // Aims at one third of the target's height and lifts the aim by 0.2 times the horizontal
        // distance to offset arrow drop, e.g. 10 blocks adds 2 to dy.
        double dy = target.m_20227_(0.3333333333333333) - abstractarrow.m_20186_();
        double dz = target.m_20189_() - this.skeleton.m_20189_();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

        abstractarrow.m_6686_(dx, dy + horizontalDistance * 0.2F, dz, 1.6F,
            (float)(14 - this.skeleton.m_9236_().m_46791_().m_19028_() * 4));

        this.skeleton.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.skeleton.m_217043_().m_188501_() * 0.4F + 0.8F));

        this.skeleton.m_9236_().m_7967_(abstractarrow);
    }
}
