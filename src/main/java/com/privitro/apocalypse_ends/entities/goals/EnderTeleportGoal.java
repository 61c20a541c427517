/*
 * Gives an EnderEntity a three-second burst of short jumps around its target. m_8036_ caches the
 * target and allows a burst only with no cooldown left and the target alive and more than 3 away.
 * m_8056_ arms the burst and sets the cooldown, and each m_8037_ call counts a tick and jumps on
 * every fourth one. The cooldown only falls through the public decrementCooldown.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.EnderEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EnderTeleportGoal extends Goal {
    private final EnderEntity ender;
    private int cooldown = 0;
    private int teleportTicks = 0;
    private boolean isTeleporting = false;
    /**
     * Set only in m_8036_; performTeleport jumps around this cached entity instead of re-reading
     * the target.
     */
    private LivingEntity target;

    public EnderTeleportGoal(EnderEntity ender) {
        this.ender = ender;
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            return false;
        }

        target = ender.m_5448_();
        return target != null && target.m_6084_() && ender.m_20270_(target) > 3.0f;
    }

    @Override
    public void m_8056_() {
        isTeleporting = true;
        teleportTicks = 0;
        cooldown = 160; // 8 second cooldown (160 ticks)
    }

    @Override
    public void m_8037_() {
        if (!isTeleporting) return;

        teleportTicks++;

        // Teleport instantly every 4 ticks (0.2 seconds)
        if (teleportTicks % 4 == 0) {
            // Jumps land on ticks 4, 8, … 60, fifteen per burst, and only the last two (56 and 60)
            // reach the behind-the-target branch.
            performTeleport();
        }

        // Stop teleporting after 3 seconds (60 ticks)
        if (teleportTicks >= 60) {
            isTeleporting = false;
        }
    }

    private void performTeleport() {
        // A lost or dead target cancels the rest of the burst, not just this jump.
        if (target == null || !target.m_6084_()) {
            isTeleporting = false;
            return;
        }

        Level level = ender.m_9236_();
        Vec3 targetPos = target.m_20182_();
        Vec3 enderPos = ender.m_20182_();

        // Final teleport behind player
        Vec3 teleportPos;
        if (teleportTicks >= 56) {
            // Get player's facing direction and teleport behind them
            Vec3 direction = target.m_20154_().m_82541_();
            // Steps 2 units back along the normalized m_20154_ vector; a vector of (0,0,1) from a
            // target at (10,64,10) gives (10,64,8).
            teleportPos = targetPos.m_82546_(direction.m_82490_(2.0));
        } else {
            // Random teleport around player
            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
            // Draws of 0.25 and 0.5 give angle π/2 and distance 6.5, an offset near (0, 0, 6.5) at
            // the target's own height.
            double distance = 5.0 + level.f_46441_.m_188500_() * 3.0;
            teleportPos = targetPos.m_82520_(
                Math.cos(angle) * distance,
                0,
                Math.sin(angle) * distance
            );
        }

        // Find valid teleport position
        teleportPos = findValidTeleportPosition(teleportPos);

        // Create afterimage particles at old position
        createAfterimage(enderPos);

        // Teleport
        ender.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);

        // Face player
        ender.m_21391_(target, 360.0F, 360.0F);
    }

    private Vec3 findValidTeleportPosition(Vec3 pos) {
        // Simple check to avoid teleporting into blocks
        if (!ender.m_9236_().m_46859_(BlockPos.m_274446_(pos))) {
            // Try to find air block above
            pos = pos.m_82520_(0, 1, 0);
        }
        // Only a single one-block lift is tried, and the raised point is returned without another
        // check.
        return pos;
    }

    private void createAfterimage(Vec3 position) {
        // Ten calls of 5 particles put 50 at half of m_20206_ above the pre-jump position; a
        // non-server level gets none.
        if (ender.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 10; i++) {
                serverLevel.m_8767_(
                    ParticleTypes.f_123760_,
                    position.f_82479_,
                    position.f_82480_ + ender.m_20206_() / 2.0f,
                    position.f_82481_,
                    5,
                    0.3, 0.3, 0.3,
                    0.0
                );
            }
        }

    }

    @Override
    public boolean m_8045_() {
        return isTeleporting;
    }

    @Override
    public void m_8041_() {
        isTeleporting = false;
        teleportTicks = 0;
    }

    public void decrementCooldown() {
        if (cooldown > 0) {
            cooldown--;
        }
    }
}
