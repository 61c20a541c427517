package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.FireManipulatorEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * Hover Goal for Fire Manipulator - periodically choose random hover position above its target
 */
public class FireManipulatorHoverGoal extends Goal {

    private final FireManipulatorEntity fireManipulator;
    private Vec3 targetPosition;
    private int tickCounter;
    private static final int HOVER_INTERVAL = 80; // 80 ticks between position changes
    private static final double HOVER_RADIUS = 6.0; // Maximum horizontal distance
    private static final double VERTICAL_RANGE = 3.0; // Maximum vertical range
    private static final double HEIGHT_ABOVE_TARGET = 2.0; // Height above the target

    public FireManipulatorHoverGoal(FireManipulatorEntity fireManipulator) {
        this.fireManipulator = fireManipulator;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Only activate if not already navigating and a target exists
        return !this.fireManipulator.m_21573_().m_26572_() &&
            this.fireManipulator.m_5448_() != null &&
            this.fireManipulator.m_217043_().m_188503_(15) == 0;
    }

    @Override
    public boolean m_8045_() {
        return this.tickCounter < HOVER_INTERVAL && this.fireManipulator.m_5448_() != null;
    }

    @Override
    public void m_8056_() {
        this.tickCounter = 0;
        this.selectNewHoverPosition();
    }

    @Override
    public void m_8037_() {
        ++this.tickCounter;

        // Check if it's time to choose a new hover position
        if (this.tickCounter >= HOVER_INTERVAL) {
            this.selectNewHoverPosition();
        }

        // Move towards target position if one is set
        if (targetPosition != null) {
            Vec3 currentPos = this.fireManipulator.m_20182_();
            Vec3 direction = targetPosition.m_82546_(currentPos);
            double distance = direction.m_82553_();

            if (distance > 0.5) {
                direction = direction.m_82541_();
                double speed = 0.2; // Fly at reasonable speed
                this.fireManipulator.m_20256_(direction.m_82490_(speed));
            }
        }

    }

    /**
     * Select a random position above the entity's target
     */
    private void selectNewHoverPosition() {
        this.tickCounter = 0;

        // Get the current target
        LivingEntity target = this.fireManipulator.m_5448_();
        if (target == null) {
            // No target, stay in place
            return;
        }

        // Calculate a random position above the target
        Vec3 targetPos = target.m_20182_();

        // Random horizontal position
        double angle = this.fireManipulator.m_217043_().m_188500_() * Math.PI * 2;
        double horizontalDistance = this.fireManipulator.m_217043_().m_188500_() * HOVER_RADIUS;

        // Random vertical position (above the target)
        double verticalOffset = this.fireManipulator.m_217043_().m_188500_() * VERTICAL_RANGE + HEIGHT_ABOVE_TARGET;

        double x = targetPos.f_82479_ + Math.cos(angle) * horizontalDistance;
        double y = targetPos.f_82480_ + verticalOffset;
        double z = targetPos.f_82481_ + Math.sin(angle) * horizontalDistance;

        // Validate position
        BlockPos pos = BlockPos.m_274561_(x, y, z);

        // Ensure there's space at the position
        if (!this.fireManipulator.m_9236_().m_46859_(pos)) {
            // Try alternative positions
            for (int i = 1; i <= 5; i++) {
                pos = pos.m_7494_();
                if (this.fireManipulator.m_9236_().m_46859_(pos)) {
                    this.targetPosition = new Vec3(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
                    this.fireManipulator.m_21573_().m_26519_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), 1.0);
                    return;
                }
            }
            return;
        }

        this.targetPosition = new Vec3(x, y, z);
        this.fireManipulator.m_21573_().m_26519_(x, y, z, 1.0);
    }

    @Override
    public void m_8041_() {
        this.targetPosition = null;
        this.fireManipulator.m_20256_(this.fireManipulator.m_20184_().m_82490_(0.8)); // Slow down gradually
    }
}
