package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.FireManipulatorEntity;

import java.util.EnumSet;
import java.util.Objects;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * AI Goal for Fire Manipulator - handles air movement, dive and attack logic
 */
public class FireManipulatorAirAttackGoal extends Goal {

    private final FireManipulatorEntity fireManipulator;
    private LivingEntity target;

    // Movement parameters
    private final double hoverSpeed = 0.6;
    private final double diveSpeed = 2.5;
    private final float attackRange = 3.0F;

    // Attack tracking
    private int attackCooldown = 0;
    private int diveCooldown = 0;
    private boolean isDiving = false;
    private Vec3 diveTarget;
    private int diveDuration = 0;
    private static final int DIVE_DURATION_MAX = 20; // Dive for 1 second max
    private static final int DIVE_COOLDOWN_MAX = 80; // 4 seconds between dives
    private static final int ATTACK_COOLDOWN_MAX = 30; // 1.5 seconds between attacks

    public FireManipulatorAirAttackGoal(FireManipulatorEntity fireManipulator) {
        this.fireManipulator = fireManipulator;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Start if there's a living target that is not too close
        target = this.fireManipulator.m_5448_();
        if (target == null) {
            return false;
        }

        if (!target.m_6084_()) {
            return false;
        }

        // Only activate if target is more than 2 blocks away
        return this.fireManipulator.m_20280_(target) > 4.0;
    }

    @Override
    public boolean m_8045_() {
        return this.m_8036_() || !this.fireManipulator.m_21573_().m_26571_();
    }

    @Override
    public void m_8056_() {
        // Reset attack state
        attackCooldown = 0;
        diveCooldown = 0;
        this.isDiving = false;
        diveDuration = 0;
    }

    @Override
    public void m_8041_() {
        target = null;
        this.isDiving = false;
    }

    @Override
    public void m_8037_() {
        if (target == null) {
            return;
        }

        double distanceToTarget = this.fireManipulator.m_20280_(target);

        // Update cooldowns
        if (attackCooldown > 0) {
            attackCooldown--;
        }
        if (diveCooldown > 0) {
            diveCooldown--;
        }

        // Handle diving behavior
        if (this.isDiving && diveDuration < DIVE_DURATION_MAX) {
            performDiveAttack(distanceToTarget);
            return;
        }

        // Reset dive state
        if (this.isDiving && diveDuration >= DIVE_DURATION_MAX) {
            endDive();
        }

        // Consider diving attack if target is mid-range (not too close, not too far)
        if (diveCooldown <= 0 && distanceToTarget > 9.0 && distanceToTarget < 100.0 && this.fireManipulator.m_217043_().m_188503_(4) == 0) {
            startDiveAttack();
            return;
        }

        // Close range - attack
        if (distanceToTarget < 4.0) {
            if (attackCooldown <= 0) {
                performAttack();
            }
            return;
        }

        // Normal hovering movement
        performNormalMovement(distanceToTarget);
    }

    /**
     * Start a diving attack towards the target
     */
    private void startDiveAttack() {
        this.isDiving = true;
        diveDuration = 0;
        diveCooldown = DIVE_COOLDOWN_MAX;

        // Calculate dive target
        Vec3 targetPos = target.m_20182_();
        diveTarget = targetPos.m_82520_(0, -0.5, 0);

        // Set velocity towards dive target
        Vec3 direction = diveTarget.m_82546_(this.fireManipulator.m_20182_()).m_82541_();
        this.fireManipulator.m_20256_(direction.m_82490_(this.diveSpeed));

        // Particle effects at launch
        spawnDiveParticles();
    }

    /**
     * Perform active dive attack behavior
     */
    private void performDiveAttack(double distanceToTarget) {
        diveDuration++;

        // Update dive direction towards target
        if (diveTarget != null) {
            Vec3 direction = diveTarget.m_82546_(this.fireManipulator.m_20182_()).m_82541_();
            this.fireManipulator.m_20256_(direction.m_82490_(this.diveSpeed));
        }

        // Check if close enough to attack
        if (distanceToTarget <= 9.0) {
            performAttack();
            endDive();
        }

        // End dive after duration expires
        if (diveDuration >= DIVE_DURATION_MAX) {
            endDive();
        }
    }

    /**
     * End the diving attack state
     */
    private void endDive() {
        this.isDiving = false;
        // Quickly return to float height
        this.fireManipulator.m_20256_(this.fireManipulator.m_20184_().m_82490_(0.5).m_82520_(0, 0.3, 0));
    }

    /**
     * Spawn particles during diving
     */
    private void spawnDiveParticles() {
        if (this.fireManipulator.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 10; i++) {
                Vec3 pos = this.fireManipulator.m_20182_().m_82520_(
                    (this.fireManipulator.m_217043_().m_188500_() - 0.5) * 0.5,
                    (this.fireManipulator.m_217043_().m_188500_() - 0.5) * 0.5,
                    (this.fireManipulator.m_217043_().m_188500_() - 0.5) * 0.5
                );
                serverLevel.m_8767_(ParticleTypes.f_123744_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    1, 0.0, 0.0, 0.0, 0.1);
            }
        }
    }

    /**
     * Perform normal hovering movement towards target
     */
    private void performNormalMovement(double distanceToTarget) {
        Vec3 targetPos = target.m_20182_();
        Vec3 currentPos = this.fireManipulator.m_20182_();

        // Calculate direction to target
        Vec3 direction = targetPos.m_82546_(currentPos);
        double horizontalDist = Math.sqrt(direction.f_82479_ * direction.f_82479_ + direction.f_82481_ * direction.f_82481_);

        // If far away, move closer while maintaining height
        if (horizontalDist > 2.0) {
            // Calculate optimal attacking position (above target at safe height)
            double heightDiff = targetPos.f_82480_ - currentPos.f_82480_;
            double verticalMovement = 0.0;

            // Maintain about 3 blocks above target
            double targetHeight = targetPos.f_82480_ + 3.0;
            if (currentPos.f_82480_ < targetHeight - 0.5) {
                verticalMovement = 0.3; // Ascend
            } else if (currentPos.f_82480_ > targetHeight + 0.5) {
                verticalMovement = -0.2; // Descend
            }

            // Set horizontal direction towards target
            direction = direction.m_82541_();
            Vec3 movement = direction.m_82490_(hoverSpeed);
            movement = movement.m_82520_(0.0, verticalMovement, 0.0);

            this.fireManipulator.m_20256_(movement);
        } else {
            // Close enough - hover around target with some randomness
            Vec3 hoverOffset = new Vec3(
                (this.fireManipulator.m_217043_().m_188500_() - 0.5) * 1.0,
                2.0 + this.fireManipulator.m_217043_().m_188500_() * 1.5,
                (this.fireManipulator.m_217043_().m_188500_() - 0.5) * 1.0
            );

            Vec3 targetHover = targetPos.m_82549_(hoverOffset);
            Vec3 toHover = targetHover.m_82546_(currentPos).m_82541_();

            this.fireManipulator.m_20256_(toHover.m_82490_(hoverSpeed * 0.5));
        }
    }

    /**
     * Perform attack on the target
     */
    private void performAttack() {
        if (target != null && this.fireManipulator.m_20280_(target) <= 9.0) {
            this.fireManipulator.m_7327_(target);
            attackCooldown = ATTACK_COOLDOWN_MAX;

            // Push back away from the target after attack
            Vec3 pushBack = this.fireManipulator.m_20182_().m_82546_(target.m_20182_()).m_82541_();
            this.fireManipulator.m_20256_(pushBack.m_82490_(0.4));

            // Particle effect on attack
            spawnAttackParticles();
        }
    }

    /**
     * Spawn particles when attacking
     */
    private void spawnAttackParticles() {
        if (this.fireManipulator.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 5; i++) {
                Vec3 pos = target.m_20182_().m_82520_(
                    (this.fireManipulator.m_217043_().m_188500_() - 0.5) * 0.5,
                    this.fireManipulator.m_217043_().m_188500_() * 1.0,
                    (this.fireManipulator.m_217043_().m_188500_() - 0.5) * 0.5
                );
                serverLevel.m_8767_(ParticleTypes.f_123744_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    1, 0.0, 0.1, 0.0, 0.1);
            }
        }
    }
}
