/*
 * Moves the skeleton once per start to a random ground spot near its target, then blocks restarts
 * for 200 ticks. The cooldown falls by one on each m_8036_ poll and m_8037_ tick while positive.
 * It is set only when a teleport happens, and none happens while isTransformed() is true.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.EndSkeletonEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.state.BlockState;

public class EndSkeletonTeleportGoal extends Goal {
    private final EndSkeletonEntity skeleton;
    private int teleportCooldown = 0;

    public EndSkeletonTeleportGoal(EndSkeletonEntity skeleton) {
        this.skeleton = skeleton;
    }

    @Override
    public boolean m_8036_() {
        if (this.teleportCooldown > 0) {
            --this.teleportCooldown;
            return false;
        }
        return this.skeleton.m_5448_() != null;
    }

    @Override
    public void m_8037_() {
        if (this.teleportCooldown > 0) {
            --this.teleportCooldown;
        }
    }

    @Override
    public void m_8056_() {
        LivingEntity target = this.skeleton.m_5448_();
        if (target != null && !this.skeleton.isTransformed()) {
            this.teleportNearTarget(target);
            this.teleportCooldown = 200;
        }
    }

    private void teleportNearTarget(LivingEntity target) {
        RandomSource random = this.skeleton.m_217043_();
        // Random angle around the target at a distance of 3 plus a random fraction scaled by 4,
        // kept at the target's Y.
        double angle = random.m_188500_() * 2.0D * Math.PI;
        double distance = 3.0D + random.m_188500_() * 4.0D;
        double dx = target.m_20185_() + distance * Math.cos(angle);
        double dz = target.m_20189_() + distance * Math.sin(angle);
        double dy = target.m_20186_();

        BlockPos targetPos = BlockPos.m_274561_(dx, dy, dz);
        BlockState blockState = this.skeleton.m_9236_().m_8055_(targetPos);
        // Scans downward until a block passes m_60783_ for its upward face, also stopping when
        // m_123342_ reaches 0; the skeleton lands one block above, centered at +0.5 in X and Z.
        while (!blockState.m_60783_(this.skeleton.m_9236_(), targetPos, Direction.UP) && targetPos.m_123342_() > 0) {
            targetPos = targetPos.m_7495_();
            blockState = this.skeleton.m_9236_().m_8055_(targetPos);
        }
        targetPos = targetPos.m_7494_();

        this.skeleton.m_6021_(targetPos.m_123341_() + 0.5D, targetPos.m_123342_(), targetPos.m_123343_() + 0.5D);
        // Plays at the new position, since the teleport has already moved the skeleton.
        this.skeleton.m_9236_().m_6263_(null, this.skeleton.m_20185_(), this.skeleton.m_20186_(), this.skeleton.m_20189_(),
            SoundEvents.f_11852_, this.skeleton.m_5720_(), 1.0F, 1.0F);
    }
}
