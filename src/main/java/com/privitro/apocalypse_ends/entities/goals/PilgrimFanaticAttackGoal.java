/*
 * Runs a melee attack state machine for a PilgrimFanaticEntity against its current target. Each
 * tick the owner faces the target and walks toward it while a cooldown runs down, then picks one
 * of three timed attacks that deal damage and knockback at fixed tick offsets, followed by a short
 * recover phase that sets a randomized cooldown. The phase and phaseTicks fields carry progress
 * between ticks, and two hit flags let each scheduled hit land once per attack. beginAttack must
 * run before any attack phase ticks, because it resets the counters and starts the animation.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PilgrimFanaticEntity;
import com.privitro.apocalypse_ends.entities.PilgrimFanaticEntity.Anim;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PilgrimFanaticAttackGoal extends Goal {
    /**
     * IDLE and APPROACH are both handled by tickApproach, which switches IDLE to APPROACH at once;
     * the three attack phases match the Anim values that beginAttack maps to them.
     */
    public enum Phase {
        IDLE,
        APPROACH,
        HORIZONTAL_SLASH,
        HORIZONTAL_SLASH_STAB,
        RUSH_UPPERCUT,
        RECOVER
    }

    /**
     * At or below this distance selectAttack rolls among all three attacks; above it, up to
     * RUSH_START_RANGE, only the rush uppercut is picked.
     */
    private static final double MELEE_START_RANGE = 3.5D;
    /**
     * This is 0.8 beyond MELEE_START_RANGE, so a target that was at 3.5 when the swing began can
     * drift up to 4.3 away and still be hit.
     */
    private static final double MELEE_HIT_RANGE = 4.3D;
    private static final double RUSH_START_RANGE = 7.5D;
    private static final double WALK_SPEED = 1.0D;

    /**
     * Hit ticks are counted from the reset to zero in beginAttack; phaseTicks is incremented
     * before each comparison, so the value 15 is reached on the 15th attack tick.
     */
    private static final int HORIZONTAL_SLASH_HIT_TICK = 15;
    private static final int COMBO_FIRST_HIT_TICK = 13;
    private static final int COMBO_SECOND_HIT_TICK = 32;
    /**
     * The lunge window is inclusive, covering ticks 7 through 18 (12 ticks), so the uppercut hit
     * at tick 16 lands while the owner is still lunging.
     */
    private static final int RUSH_LUNGE_START_TICK = 7;
    private static final int RUSH_LUNGE_END_TICK = 18;
    private static final int RUSH_UPPERCUT_HIT_TICK = 16;
    private static final int RUSH_SWEEP_HIT_TICK = 28;
    private static final int RECOVER_TICKS = 8;

    /**
     * tickRecover computes the cooldown as COOLDOWN_MIN plus m_188503_(9), where 9 = 34 − 26 + 1.
     */
    private static final int COOLDOWN_MIN = 26;
    private static final int COOLDOWN_MAX = 34;

    private static final float SLASH_DAMAGE = 12.0F;
    private static final float COMBO_FIRST_DAMAGE = 8.0F;
    private static final float COMBO_SECOND_DAMAGE = 12.0F;
    private static final float UPPERCUT_DAMAGE = 15.0F;
    private static final float UPPERCUT_SWEEP_DAMAGE = 10.0F;

    private final PilgrimFanaticEntity owner;

    private Phase phase = Phase.IDLE;
    private int phaseTicks;
    /**
     * This only counts down in IDLE or APPROACH; while it is positive, tickApproach keeps walking
     * instead of attacking.
     */
    private int cooldownTicks;
    /**
     * A value of zero or less makes the next approach tick request a new path.
     */
    private int pathRefreshTicks;
    /**
     * Both flags are needed because the >= tick tests stay true on every later tick, so without
     * them each hit would repeat until the phase ended.
     */
    private boolean firstHitApplied;
    private boolean secondHitApplied;
    /**
     * Neither m_8056_ nor m_8041_ resets this field, so the no-repeat rule in selectAttack also
     * holds across restarts of the goal.
     */
    private Anim lastAttack = Anim.IDLE;

    public PilgrimFanaticAttackGoal(PilgrimFanaticEntity owner) {
        this.owner = owner;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = owner.m_5448_();
        return !owner.m_21224_() && target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        // Uses the same test as m_8036_, so the goal stays active exactly as long as it may start.
        return m_8036_();
    }

    @Override
    public void m_8056_() {
        phase = Phase.IDLE;
        phaseTicks = 0;
        // m_8037_ decrements the cooldown before tickApproach checks it, so after a start the
        // first attack can begin on the 15th tick at the earliest.
        cooldownTicks = 15;
        pathRefreshTicks = 0;
        firstHitApplied = false;
        secondHitApplied = false;
        owner.setUsingSkill(false);
        owner.finishActionAnimation();
    }

    @Override
    public void m_8041_() {
        clearAiLocomotion(false);
        owner.setUsingSkill(false);
        owner.finishActionAnimation();
        phase = Phase.IDLE;
        phaseTicks = 0;
        cooldownTicks = 0;
        pathRefreshTicks = 0;
        firstHitApplied = false;
        secondHitApplied = false;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = owner.m_5448_();
        // This repeats the m_8036_ test; returning early leaves the phase and its counters
        // untouched.
        if (target == null || !target.m_6084_() || owner.m_21224_()) {
            return;
        }

        owner.m_21563_().m_24960_(target, 55.0F, 45.0F);
        // The cooldown pauses during the attack and recover phases and resumes only once control
        // is back in approach.
        if (cooldownTicks > 0 && (phase == Phase.IDLE || phase == Phase.APPROACH)) {
            cooldownTicks--;
        }

        switch (phase) {
            case IDLE, APPROACH -> tickApproach(target);
            case HORIZONTAL_SLASH -> tickHorizontalSlash(target);
            case HORIZONTAL_SLASH_STAB -> tickHorizontalSlashStab(target);
            case RUSH_UPPERCUT -> tickRushUppercut(target);
            case RECOVER -> tickRecover(target);
        }
    }

    private void tickApproach(LivingEntity target) {
        phase = Phase.APPROACH;
        double distance = owner.m_20270_(target);
        // An attack starts only when all three conditions hold at once; otherwise the code below
        // keeps the owner walking.
        if (cooldownTicks <= 0 && distance <= RUSH_START_RANGE && owner.m_21574_().m_148306_(target)) {
            Anim selected = selectAttack(distance);
            beginAttack(selected);
            return;
        }

        // The counter is pre-decremented, so after a reset to 0 the first approach tick repaths at
        // once (0 becomes −1), and later repaths happen every 5th tick.
        if (--pathRefreshTicks <= 0) {
            pathRefreshTicks = 5;
            owner.m_21573_().m_5624_(target, WALK_SPEED);
        }
        owner.setLocomotionAnimation(Anim.WALK);
    }

    /**
     * Example: at distance 5.0 the result is RUSH_UPPERCUT whatever the roll; at 2.0 a roll of 0.5
     * gives HORIZONTAL_SLASH_STAB and 0.9 gives RUSH_UPPERCUT.
     */
    private Anim selectAttack(double distance) {
        float roll = owner.m_217043_().m_188501_();
        Anim selected;
        if (distance > MELEE_START_RANGE) {
            selected = Anim.RUSH_UPPERCUT;
        } else if (roll < 0.46F) {
            selected = Anim.HORIZONTAL_SLASH;
        } else if (roll < 0.80F) {
            selected = Anim.HORIZONTAL_SLASH_STAB;
        } else {
            selected = Anim.RUSH_UPPERCUT;
        }

        // Avoid repeating the same attack twice in a row while within melee start range
        if (selected == lastAttack && distance <= MELEE_START_RANGE) {
            // Example: at 2.0, with HORIZONTAL_SLASH as lastAttack, rolling HORIZONTAL_SLASH again
            // yields HORIZONTAL_SLASH_STAB. Beyond 3.5 this check is skipped, so the rush uppercut
            // can repeat.
            selected = switch (selected) {
                case HORIZONTAL_SLASH -> Anim.HORIZONTAL_SLASH_STAB;
                case HORIZONTAL_SLASH_STAB -> Anim.RUSH_UPPERCUT;
                default -> Anim.HORIZONTAL_SLASH;
            };
        }
        return selected;
    }

    private void beginAttack(Anim anim) {
        phaseTicks = 0;
        firstHitApplied = false;
        secondHitApplied = false;
        lastAttack = anim;
        owner.setUsingSkill(true);
        // Passing true also zeroes horizontal velocity, so the owner stops in place as the attack
        // animation starts.
        clearAiLocomotion(true);
        owner.playActionAnimation(anim);
        phase = switch (anim) {
            case HORIZONTAL_SLASH -> Phase.HORIZONTAL_SLASH;
            case HORIZONTAL_SLASH_STAB -> Phase.HORIZONTAL_SLASH_STAB;
            case RUSH_UPPERCUT -> Phase.RUSH_UPPERCUT;
            default -> Phase.RECOVER;
        };
    }

    private void tickHorizontalSlash(LivingEntity target) {
        lockForAction(target);
        phaseTicks++;

        if (!firstHitApplied && phaseTicks >= HORIZONTAL_SLASH_HIT_TICK) {
            firstHitApplied = true;
            applyFrontArcDamage(SLASH_DAMAGE, MELEE_HIT_RANGE, 105.0D, 0.45D, 0.15D);
        }

        // The hit check above runs first within the same tick, so a hit scheduled on the final
        // tick still lands before recovery begins.
        if (phaseTicks >= Anim.HORIZONTAL_SLASH.durationTicks) {
            beginRecover();
        }
    }

    private void tickHorizontalSlashStab(LivingEntity target) {
        lockForAction(target);
        phaseTicks++;

        if (!firstHitApplied && phaseTicks >= COMBO_FIRST_HIT_TICK) {
            firstHitApplied = true;
            applyFrontArcDamage(COMBO_FIRST_DAMAGE, MELEE_HIT_RANGE, 110.0D, 0.35D, 0.10D);
        }

        if (!secondHitApplied && phaseTicks >= COMBO_SECOND_HIT_TICK) {
            secondHitApplied = true;
            // The second hit checks only the current target, with reach 5.1 and minimum dot −0.25.
            // That admits targets up to about 104.5° to either side of the facing direction.
            if (isTargetInReach(target, MELEE_HIT_RANGE + 0.8D, -0.25D)) {
                ForceDamageUtil.forceHurt(target, owner.m_269291_().m_269333_(owner), COMBO_SECOND_DAMAGE);
                Vec3 push = horizontalDirection(owner.m_20182_(), target.m_20182_());
                Vec3 old = target.m_20184_();
                // Knockback adds 0.7 of the unit horizontal direction to the target's velocity and
                // raises vertical velocity to at least 0.18, never lowering it.
                target.m_20334_(old.f_82479_ + push.f_82479_ * 0.70D, Math.max(old.f_82480_, 0.18D), old.f_82481_ + push.f_82481_ * 0.70D);
                target.f_19864_ = true;
            }
        }

        if (phaseTicks >= Anim.HORIZONTAL_SLASH_STAB.durationTicks) {
            beginRecover();
        }
    }

    /**
     * This phase skips lockForAction, so velocity is not damped. Inside the lunge window,
     * horizontal velocity is set to 0.42 toward the target each tick; outside it, AI locomotion is
     * cleared but the velocity is kept.
     */
    private void tickRushUppercut(LivingEntity target) {
        phaseTicks++;
        owner.m_21563_().m_24960_(target, 75.0F, 55.0F);

        if (phaseTicks >= RUSH_LUNGE_START_TICK && phaseTicks <= RUSH_LUNGE_END_TICK) {
            Vec3 direction = horizontalDirection(owner.m_20182_(), target.m_20182_());
            Vec3 current = owner.m_20184_();
            owner.m_20334_(direction.f_82479_ * 0.42D, current.f_82480_, direction.f_82481_ * 0.42D);
            owner.f_19864_ = true;
        } else {
            clearAiLocomotion(false);
        }

        if (!firstHitApplied && phaseTicks >= RUSH_UPPERCUT_HIT_TICK) {
            firstHitApplied = true;
            // Reach here is 5.3 with minimum dot −0.35, roughly 110.5° to either side, and the
            // target is lifted to a vertical velocity of at least 0.72.
            if (isTargetInReach(target, MELEE_HIT_RANGE + 1.0D, -0.35D)) {
                ForceDamageUtil.forceHurt(target, owner.m_269291_().m_269333_(owner), UPPERCUT_DAMAGE);
                Vec3 direction = horizontalDirection(owner.m_20182_(), target.m_20182_());
                Vec3 old = target.m_20184_();
                target.m_20334_(old.f_82479_ + direction.f_82479_ * 0.55D, Math.max(old.f_82480_, 0.72D), old.f_82481_ + direction.f_82481_ * 0.55D);
                target.f_19864_ = true;
            }
        }

        if (!secondHitApplied && phaseTicks >= RUSH_SWEEP_HIT_TICK) {
            secondHitApplied = true;
            // A 125° arc gives a half-angle of 62.5°, so the minimum dot is about 0.46; every
            // qualifying entity within 5.1 is hit, not only the target.
            applyFrontArcDamage(UPPERCUT_SWEEP_DAMAGE, MELEE_HIT_RANGE + 0.8D, 125.0D, 0.80D, 0.25D);
        }

        if (phaseTicks >= Anim.RUSH_UPPERCUT.durationTicks) {
            beginRecover();
        }
    }

    /**
     * The animation keeps playing here; tickRecover finishes it, and beginAttack resets the hit
     * flags for the next attack.
     */
    private void beginRecover() {
        phase = Phase.RECOVER;
        phaseTicks = 0;
        owner.setUsingSkill(false);
        clearAiLocomotion(false);
    }

    private void tickRecover(LivingEntity target) {
        lockForAction(target);
        phaseTicks++;
        if (phaseTicks < RECOVER_TICKS) {
            return;
        }

        owner.finishActionAnimation();
        phase = Phase.IDLE;
        phaseTicks = 0;
        pathRefreshTicks = 0;
        // This yields a cooldown between 26 and 34 plus the 8 recover ticks, before the next
        // attack can start.
        cooldownTicks = COOLDOWN_MIN + owner.m_217043_().m_188503_(COOLDOWN_MAX - COOLDOWN_MIN + 1);
    }

    /**
     * The box grows the owner's bounds by range horizontally and 1.5 vertically. Candidates must
     * pass m_6084_ and m_6779_, then isTargetInReach with the cosine of half the arc. For 105°,
     * the half-angle is 52.5° and the minimum dot is about 0.609.
     */
    private void applyFrontArcDamage(float damage, double range, double arcDegrees, double horizontalKnockback, double upwardKnockback) {
        AABB box = owner.m_20191_().m_82377_(range, 1.5D, range);
        List<LivingEntity> targets = owner.m_9236_().m_6443_(LivingEntity.class, box, entity -> entity != owner && entity.m_6084_() && owner.m_6779_(entity));

        for (LivingEntity target : targets) {
            if (!isTargetInReach(target, range, Math.cos(Math.toRadians(arcDegrees * 0.5D)))) {
                continue;
            }
            ForceDamageUtil.forceHurt(target, owner.m_269291_().m_269333_(owner), damage);
            Vec3 direction = horizontalDirection(owner.m_20182_(), target.m_20182_());
            Vec3 old = target.m_20184_();
            target.m_20334_(old.f_82479_ + direction.f_82479_ * horizontalKnockback, Math.max(old.f_82480_, upwardKnockback), old.f_82481_ + direction.f_82481_ * horizontalKnockback);
            target.f_19864_ = true;
        }
    }

    private boolean isTargetInReach(LivingEntity target, double range, double minimumDot) {
        if (target == null || !target.m_6084_()) {
            return false;
        }

        // Both points are lifted to mid-height, then only the horizontal part is used, so height
        // difference never affects reach.
        Vec3 toTarget = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D)
                .m_82546_(owner.m_20182_().m_82520_(0.0D, owner.m_20206_() * 0.5D, 0.0D));
        Vec3 horizontal = new Vec3(toTarget.f_82479_, 0.0D, toTarget.f_82481_);
        // Squared lengths avoid a square root; the 1e-8 floor rejects a target at the owner's
        // horizontal position, where no direction can be formed.
        if (horizontal.m_82556_() > range * range || horizontal.m_82556_() < 1.0E-8D) {
            return false;
        }

        double radians = Math.toRadians(owner.m_146908_());
        // The look vector is built from yaw alone; a dot of 1 means straight ahead and 0 means
        // directly to the side.
        Vec3 look = new Vec3(-Math.sin(radians), 0.0D, Math.cos(radians)).m_82541_();
        return look.m_82526_(horizontal.m_82541_()) >= minimumDot;
    }

    private void lockForAction(LivingEntity target) {
        clearAiLocomotion(false);
        owner.m_21563_().m_24960_(target, 65.0F, 50.0F);
        // Damping applies only when f_20916_ <= 0 and m_20096_ holds. Each tick keeps 20% of
        // horizontal speed, so 0.5 becomes 0.1 and then 0.02.
        if (owner.f_20916_ <= 0 && owner.m_20096_()) {
            Vec3 movement = owner.m_20184_();
            owner.m_20334_(movement.f_82479_ * 0.20D, movement.f_82480_, movement.f_82481_ * 0.20D);
        }
    }

    private void clearAiLocomotion(boolean clearHorizontalMovement) {
        owner.m_21573_().m_26573_();
        // Navigation is stopped, the move control's wanted position is set to the current position
        // with speed 0, and four movement inputs are zeroed.
        owner.m_21566_().m_6849_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_(), 0.0D);
        owner.m_7910_(0.0F);
        owner.m_21570_(0.0F);
        owner.m_21567_(0.0F);
        owner.m_21564_(0.0F);
        // Vertical velocity is always kept, so falling or jumping continues whichever way the flag
        // is set.
        if (clearHorizontalMovement) {
            Vec3 movement = owner.m_20184_();
            owner.m_20334_(0.0D, movement.f_82480_, 0.0D);
            owner.f_19864_ = true;
        }
    }

    private static Vec3 horizontalDirection(Vec3 from, Vec3 to) {
        Vec3 delta = to.m_82546_(from);
        Vec3 horizontal = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_);
        // Points that coincide horizontally return Vec3.f_82478_ rather than normalizing a
        // near-zero vector, which makes knockback depend on that value.
        return horizontal.m_82556_() < 1.0E-8D ? Vec3.f_82478_ : horizontal.m_82541_();
    }

    /**
     * These getters report the current phase and remaining cooldown without letting callers change
     * them.
     */
    public String getPhaseName() { return phase.name(); }
    public int getCooldownTicks() { return cooldownTicks; }
}
