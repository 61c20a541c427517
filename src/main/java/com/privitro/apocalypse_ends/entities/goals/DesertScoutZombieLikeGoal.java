/*
 * Runs a melee mob as a per-tick state machine over Phase. In IDLE or APPROACH it walks toward the
 * target and swings when close and the cooldown allows; when far and in sight it rolls for a
 * charge at intervals. A charge goes windup, run, then impact attack. Every attack ends in
 * RECOVER, which returns to IDLE with a fresh random cooldown. Each begin method resets the shared
 * counters (phaseTicks, damageApplied, pathRefreshTicks) and restores the owner's speed before its
 * action plays.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.DesertScoutEntity;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.util.EnumSet;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 沙漠斥候手写 AI。
 * 近距离发起普通攻击；远距离时加速追击，并定期随机判定是否发起冲刺攻击，
 * 冲到目标面前后释放冲刺攻击。
 */
public final class DesertScoutZombieLikeGoal extends Goal {
    /**
     * Distances in blocks. The hit range is 0.75 larger than the start range, so a target that
     * drifts that far away during the swing is still struck.
     */
    private static final double MELEE_START_RANGE = 3.60D;
    private static final double MELEE_HIT_RANGE = 4.35D;
    private static final double FAST_WALK_DISTANCE = 10.00D;

    private static final double NORMAL_PATH_SPEED = 1.00D;
    private static final double FAST_PATH_SPEED = 1.05D;
    private static final float FAST_MOVE_MULTIPLIER = 2.0F;

    /**
     * Tick, counted from the start of the melee phase, on which the single hit check runs.
     */
    private static final int MELEE_IMPACT_TICK = 22;

    private static final int CHARGE_WINDUP_TICKS = 28;
    private static final int CHARGE_IMPACT_TICK = 20;
    private static final int CHARGE_MIN_RUN_TICKS = 12;
    private static final int CHARGE_MAX_RUN_TICKS = 90;
    private static final int RECOVER_TICKS = 8;

    /**
     * One roll per 18 consecutive qualifying approach ticks at a 36% chance, so about 50
     * qualifying ticks (18 / 0.36) pass on average before a charge.
     */
    private static final int CHARGE_ROLL_INTERVAL = 18;
    private static final float CHARGE_CHANCE = 0.36F;

    private static final float MELEE_DAMAGE = 18.0F;
    private static final float CHARGE_DAMAGE = 30.0F;
    private static final float CHARGE_MAX_HEALTH_DAMAGE = 0.04F;

    private final DesertScoutEntity owner;

    /**
     * IDLE and APPROACH share one handler and are the only phases in which the attack cooldown
     * counts down.
     */
    public enum Phase {
        IDLE,
        APPROACH,
        MELEE_ATTACK1,
        CHARGE_WINDUP,
        CHARGE_RUN,
        CHARGE_IMPACT_ATTACK2,
        RECOVER
    }

    private Phase phase = Phase.IDLE;
    private int phaseTicks;
    private int attackCooldownTicks;
    /**
     * Countdown to the next path request; resetting it to 0 makes the next moveToTarget call
     * repath at once.
     */
    private int pathRefreshTicks;
    private int chargeRollTicks;
    /**
     * Dash limit chosen at the end of each windup; it holds the maximum until the first windup
     * completes.
     */
    private int chargeRunLimitTicks = CHARGE_MAX_RUN_TICKS;
    /**
     * Makes each attack phase check for damage once, whether or not the target was in reach.
     */
    private boolean damageApplied;

    public DesertScoutZombieLikeGoal(DesertScoutEntity owner) {
        this.owner = owner;
        // Claiming MOVE and LOOK keeps the goal selector from running this goal alongside other
        // goals that hold either flag.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.owner.m_5448_();
        return !this.owner.m_21224_() && target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // The start check doubles as the continue check, so the goal stops as soon as the owner or
        // target no longer qualifies.
        return this.m_8036_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8056_() {
        this.phase = Phase.IDLE;
        this.phaseTicks = 0;
        // The 8-tick cooldown on start delays the first attack choice even when the target is
        // already in range.
        this.attackCooldownTicks = 8;
        this.pathRefreshTicks = 0;
        this.chargeRollTicks = CHARGE_ROLL_INTERVAL;
        this.damageApplied = false;

        this.owner.restoreOriginalMovementSpeed();
        this.owner.finishActionAnimation();
    }

    @Override
    public void m_8041_() {
        this.clearAiLocomotion(false);
        this.owner.restoreOriginalMovementSpeed();
        this.owner.finishActionAnimation();
        this.phase = Phase.IDLE;
        this.phaseTicks = 0;
        this.attackCooldownTicks = 0;
        this.pathRefreshTicks = 0;
        this.chargeRollTicks = CHARGE_ROLL_INTERVAL;
        this.damageApplied = false;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.owner.m_5448_();
        if (target == null || !target.m_6084_() || this.owner.m_21224_()) {
            return;
        }

        this.owner.m_21563_().m_24960_(target, 55.0F, 45.0F);

        // Time spent attacking, charging or recovering does not wear down the cooldown.
        if (this.attackCooldownTicks > 0 && this.isDecisionPhase()) {
            this.attackCooldownTicks--;
        }

        switch (this.phase) {
            case IDLE, APPROACH -> this.tickApproach(target);
            case MELEE_ATTACK1 -> this.tickMeleeAttack1(target);
            case CHARGE_WINDUP -> this.tickChargeWindup(target);
            case CHARGE_RUN -> this.tickChargeRun(target);
            case CHARGE_IMPACT_ATTACK2 -> this.tickChargeImpactAttack2(target);
            case RECOVER -> this.tickRecover(target);
        }
    }

    private boolean isDecisionPhase() {
        return this.phase == Phase.IDLE || this.phase == Phase.APPROACH;
    }

    private void tickApproach(LivingEntity target) {
        this.phase = Phase.APPROACH;

        double distance = this.owner.m_20270_(target);
        // Melee takes priority: within 3.6 blocks with no cooldown, the swing starts and no
        // movement is issued this tick.
        if (this.attackCooldownTicks <= 0 && distance <= MELEE_START_RANGE) {
            this.beginMeleeAttack1();
            return;
        }

        boolean far = distance > FAST_WALK_DISTANCE;
        if (far && this.attackCooldownTicks <= 0 && this.canSeeAndReach(target, distance)) {
            // Counts down only on consecutive ticks that meet all three conditions; on the 18th it
            // resets to 18 and rolls once.
            if (--this.chargeRollTicks <= 0) {
                this.chargeRollTicks = CHARGE_ROLL_INTERVAL;
                if (this.owner.m_217043_().m_188501_() < CHARGE_CHANCE) {
                    this.beginChargeWindup();
                    return;
                }
            }
        } else {
            // Any tick that fails a condition restarts the count, so losing sight or closing
            // within 10 blocks postpones the next roll by a full interval.
            this.chargeRollTicks = CHARGE_ROLL_INTERVAL;
        }

        if (far) {
            this.owner.applyMovementSpeedMultiplier(FAST_MOVE_MULTIPLIER);
            this.owner.setLocomotionAnimation(DesertScoutEntity.Anim.WALK1);
            this.moveToTarget(target, FAST_PATH_SPEED);
        } else {
            this.owner.restoreOriginalMovementSpeed();
            this.owner.setLocomotionAnimation(DesertScoutEntity.Anim.WALK2);
            this.moveToTarget(target, NORMAL_PATH_SPEED);
        }
    }

    private boolean canSeeAndReach(LivingEntity target, double distance) {
        // Upper bound is the owner's Attributes.f_22277_ value floored at 10, so the window (10,
        // bound] never inverts; the target must also pass m_148306_.
        double followRange = Math.max(FAST_WALK_DISTANCE, this.owner.m_21133_(Attributes.f_22277_));
        return distance > FAST_WALK_DISTANCE
                && distance <= followRange
                && this.owner.m_21574_().m_148306_(target);
    }

    private void moveToTarget(LivingEntity target, double speed) {
        // Repaths every 5th call: after a reset to 0 the next call repaths and the four after it
        // only count down.
        if (--this.pathRefreshTicks <= 0) {
            this.pathRefreshTicks = 5;
            this.owner.m_21573_().m_5624_(target, speed);
        }
    }

    private void beginMeleeAttack1() {
        this.phase = Phase.MELEE_ATTACK1;
        this.phaseTicks = 0;
        this.damageApplied = false;
        this.owner.restoreOriginalMovementSpeed();
        // Begin methods zero horizontal velocity so the action starts from a standstill;
        // lockForAction later only damps it.
        this.clearAiLocomotion(true);
        this.owner.playActionAnimation(DesertScoutEntity.Anim.ATTACK1);
    }

    private void tickMeleeAttack1(LivingEntity target) {
        this.lockForAction(target);
        this.phaseTicks++;

        // Checked once at tick 22; a target out of reach or behind the owner then escapes this
        // swing entirely.
        if (!this.damageApplied && this.phaseTicks >= MELEE_IMPACT_TICK) {
            this.damageApplied = true;
            if (this.isTargetInReach(target, MELEE_HIT_RANGE, -0.15D)) {
                ForceDamageUtil.forceHurt(target, this.owner.m_269291_().m_269333_(this.owner), MELEE_DAMAGE);
            }
        }

        if (this.phaseTicks >= DesertScoutEntity.Anim.ATTACK1.durationTicks) {
            this.beginRecover();
        }
    }

    private void beginChargeWindup() {
        this.phase = Phase.CHARGE_WINDUP;
        this.phaseTicks = 0;
        this.damageApplied = false;
        this.owner.restoreOriginalMovementSpeed();
        this.clearAiLocomotion(true);
        this.owner.playActionAnimation(DesertScoutEntity.Anim.XL);
    }

    private void tickChargeWindup(LivingEntity target) {
        this.lockForAction(target);
        this.phaseTicks++;

        if (this.phaseTicks < CHARGE_WINDUP_TICKS) {
            return;
        }

        double distance = this.owner.m_20270_(target);
        // Dash limit from the distance at windup end, clamped to 12..90: 20 blocks gives ceil(20 /
        // 0.58) = 35 + 12 + 6 = 53 ticks; 50 blocks gives 105, clamped to 90.
        int estimatedDashTicks = (int) Math.ceil(distance / 0.58D) + CHARGE_MIN_RUN_TICKS + 6;
        this.chargeRunLimitTicks = Mth.m_14045_(estimatedDashTicks, CHARGE_MIN_RUN_TICKS, CHARGE_MAX_RUN_TICKS);
        this.phase = Phase.CHARGE_RUN;
        this.phaseTicks = 0;
        // Makes the first run tick request a path straight away.
        this.pathRefreshTicks = 0;
        this.owner.finishActionAnimation();
        this.owner.applyMovementSpeedMultiplier(FAST_MOVE_MULTIPLIER);
        this.owner.setLocomotionAnimation(DesertScoutEntity.Anim.WALK1);
    }

    private void tickChargeRun(LivingEntity target) {
        this.phaseTicks++;

        this.owner.applyMovementSpeedMultiplier(FAST_MOVE_MULTIPLIER);
        this.owner.setLocomotionAnimation(DesertScoutEntity.Anim.WALK1);
        this.owner.m_21563_().m_24960_(target, 65.0F, 50.0F);
        // Path speed 1.25 and a faster turn (65/50 versus 55/45) than normal pursuit; speed and
        // animation are reapplied every run tick.
        this.moveToTarget(target, FAST_PATH_SPEED + 0.20D);

        // Arrival is tested before the limit, so reaching 4.05 blocks on the last allowed tick
        // still starts the impact.
        if (this.owner.m_20270_(target) <= 4.05D) {
            this.beginChargeImpactAttack2();
            return;
        }

        if (this.phaseTicks >= this.chargeRunLimitTicks || !target.m_6084_()) {
            this.beginRecover();
        }
    }

    private void beginChargeImpactAttack2() {
        this.phase = Phase.CHARGE_IMPACT_ATTACK2;
        this.phaseTicks = 0;
        this.damageApplied = false;
        this.owner.restoreOriginalMovementSpeed();
        this.clearAiLocomotion(true);
        this.owner.playActionAnimation(DesertScoutEntity.Anim.ATTACK2);
    }

    private void tickChargeImpactAttack2(LivingEntity target) {
        this.lockForAction(target);
        this.phaseTicks++;

        if (!this.damageApplied && this.phaseTicks >= CHARGE_IMPACT_TICK) {
            this.damageApplied = true;
            // Reaches 4.85 blocks and accepts a dot down to -0.25 (about 104.5 degrees off
            // facing), wider than the melee check.
            if (this.isTargetInReach(target, MELEE_HIT_RANGE + 0.50D, -0.25D)) {
                // For example, a target whose m_21233_ is 100 takes 30 + 100 * 0.04 = 34.
                float damage = CHARGE_DAMAGE + target.m_21233_() * CHARGE_MAX_HEALTH_DAMAGE;
                ForceDamageUtil.forceHurt(target, this.owner.m_269291_().m_269333_(this.owner), damage);

                // Adds 0.8 times the unit horizontal vector from owner to target to the target's
                // velocity and raises its vertical speed to at least 0.25; at the same horizontal
                // spot only the lift applies.
                Vec3 away = horizontalDirection(this.owner.m_20182_(), target.m_20182_());
                Vec3 old = target.m_20184_();
                target.m_20334_(old.f_82479_ + away.f_82479_ * 0.80D, Math.max(old.f_82480_, 0.25D), old.f_82481_ + away.f_82481_ * 0.80D);
                target.f_19864_ = true;
            }
        }

        if (this.phaseTicks >= DesertScoutEntity.Anim.ATTACK2.durationTicks) {
            this.beginRecover();
        }
    }

    private void beginRecover() {
        this.phase = Phase.RECOVER;
        this.phaseTicks = 0;
        this.damageApplied = false;
        this.owner.restoreOriginalMovementSpeed();
        this.clearAiLocomotion(false);
    }

    private void tickRecover(LivingEntity target) {
        this.lockForAction(target);
        this.phaseTicks++;

        if (this.phaseTicks < RECOVER_TICKS) {
            return;
        }

        this.owner.finishActionAnimation();
        this.phase = Phase.IDLE;
        this.phaseTicks = 0;
        this.pathRefreshTicks = 0;
        this.chargeRollTicks = CHARGE_ROLL_INTERVAL;
        // After 8 ticks the action animation is cleared and a random cooldown of at least 18 ticks
        // is drawn, so no attack follows recovery at once.
        this.attackCooldownTicks = 18 + this.owner.m_217043_().m_188503_(13);
    }

    /**
     * Each action tick it stops AI movement, keeps facing the target, and cuts horizontal velocity
     * to 20% while f_20916_ is not positive and m_20096_ is true, e.g. 0.5 falls to 0.1, then
     * 0.02.
     */
    private void lockForAction(LivingEntity target) {
        this.clearAiLocomotion(false);
        this.owner.m_21563_().m_24960_(target, 65.0F, 50.0F);
        if (this.owner.f_20916_ <= 0 && this.owner.m_20096_()) {
            Vec3 movement = this.owner.m_20184_();
            this.owner.m_20334_(movement.f_82479_ * 0.20D, movement.f_82480_, movement.f_82481_ * 0.20D);
        }
    }

    /**
     * Cancels navigation, aims the move control at the owner's own position with speed 0 and
     * zeroes four movement inputs; with the flag set it also zeroes horizontal velocity but keeps
     * vertical velocity.
     */
    private void clearAiLocomotion(boolean clearHorizontalMovement) {
        this.owner.m_21573_().m_26573_();
        this.owner.m_21566_().m_6849_(this.owner.m_20185_(), this.owner.m_20186_(), this.owner.m_20189_(), 0.0D);
        this.owner.m_7910_(0.0F);
        this.owner.m_21570_(0.0F);
        this.owner.m_21567_(0.0F);
        this.owner.m_21564_(0.0F);

        if (clearHorizontalMovement) {
            Vec3 movement = this.owner.m_20184_();
            this.owner.m_20334_(0.0D, movement.f_82480_, 0.0D);
            this.owner.f_19864_ = true;
        }
    }

    private boolean isTargetInReach(LivingEntity target, double range, double minimumDot) {
        if (target == null || !target.m_6084_()) {
            return false;
        }

        // Measures between mid-heights, then drops the vertical part so only horizontal distance
        // and facing count.
        Vec3 toTarget = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D)
                .m_82546_(this.owner.m_20182_().m_82520_(0.0D, this.owner.m_20206_() * 0.5D, 0.0D));
        Vec3 horizontal = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
        // Squared comparison: the melee range 4.35 becomes 18.9225. A near-zero vector is rejected
        // because it has no direction to normalize.
        if (horizontal.m_82556_() > range * range || horizontal.m_82556_() < 1.0E-8D) {
            return false;
        }

        double radians = Math.toRadians(this.owner.m_146908_());
        // Forward unit vector from yaw m_146908_. A negative minimum admits targets slightly past
        // the side line, e.g. -0.15 allows about 98.6 degrees off facing.
        Vec3 look = new Vec3(-Math.sin(radians), 0.0D, Math.cos(radians)).m_82541_();
        return look.m_82526_(horizontal.m_82541_()) >= minimumDot;
    }

    private static Vec3 horizontalDirection(Vec3 from, Vec3 to) {
        Vec3 delta = to.m_82546_(from);
        Vec3 horizontal = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_);
        // Returns the zero vector for coincident points instead of normalizing a zero-length
        // vector.
        return horizontal.m_82556_() < 1.0E-8D ? Vec3.f_82478_ : horizontal.m_82541_();
    }

    public String getPhaseName() {
        return this.phase.name();
    }

    public int getAttackCooldownTicks() {
        return this.attackCooldownTicks;
    }

    /**
     * Last computed dash limit; stays at 90 until a windup completes.
     */
    public int getChargeDashLimitTicks() {
        return this.chargeRunLimitTicks;
    }
}
