/*
 * Teleports an EnderWormEntity once, to a random point 3 to 5 units from its target, when m_8056_
 * runs. m_8036_ permits this only when the cooldown is zero and the target is alive and more than
 * 2 away. m_8056_ sets a 60-tick cooldown and jumps at once, leaving an afterimage at the old
 * spot. The cooldown only drops through the public decrementCooldown.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.EnderWormEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EnderWormTeleportGoal extends Goal {
    private final EnderWormEntity worm;
    private int cooldown = 0;

    public EnderWormTeleportGoal(EnderWormEntity worm) {
        this.worm = worm;
    }

    @Override
    public boolean m_8036_() {
        if (cooldown > 0) {
            return false;
        }

        LivingEntity target = worm.m_5448_();
        return target != null && target.m_6084_() && worm.m_20270_(target) > 2.0f;
    }

    @Override
    public void m_8056_() {
        cooldown = 60; // 3 second cooldown
        performTeleport();
    }

    private void performTeleport() {
        // The target is read again here rather than taken from m_8036_, and a missing or dead one
        // skips the jump.
        LivingEntity target = worm.m_5448_();
        if (target == null || !target.m_6084_()) {
            return;
        }

        Level level = worm.m_9236_();
        Vec3 targetPos = target.m_20182_();
        Vec3 wormPos = worm.m_20182_();

        // Random teleport around player
        double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
        // A draw of 0.5 gives distance 4; with an angle of 0 that is an offset of (4, 0, 0) at the
        // target's height.
        double distance = 3.0 + level.f_46441_.m_188500_() * 2.0;
        Vec3 teleportPos = targetPos.m_82520_(
            Math.cos(angle) * distance,
            0,
            Math.sin(angle) * distance
        );

        // Find valid teleport position
        teleportPos = findValidTeleportPosition(teleportPos);

        // Create afterimage particles at old position
        createAfterimage(wormPos);

        // Teleport
        worm.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);

        // Face player
        worm.m_21391_(target, 360.0F, 360.0F);
    }

    private Vec3 findValidTeleportPosition(Vec3 pos) {
        // Simple check to avoid teleporting into blocks
        if (!worm.m_9236_().m_46859_(BlockPos.m_274446_(pos))) {
            // Try to find air block above
            pos = pos.m_82520_(0, 1, 0);
        }
        // A single one-block lift is the only adjustment, and the lifted point is not tested.
        return pos;
    }

    private void createAfterimage(Vec3 position) {
        // One call sends 10 particles spread 0.2 around half of m_20206_ above the old position;
        // non-server levels get none.
        if (worm.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                ParticleTypes.f_123760_,
                position.f_82479_,
                position.f_82480_ + worm.m_20206_() / 2.0f,
                position.f_82481_,
                10,
                0.2, 0.2, 0.2,
                0.0
            );
        }

    }

    public void decrementCooldown() {
        if (cooldown > 0) {
            cooldown--;
        }
    }
}
