/*
 * A read-only view of a level, a position, a target and two state flags; getWorld only forwards to
 * getLevel, so implementers supply getLevel alone.
 */
package com.privitro.apocalypse_ends.client.renderer;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public interface ISoulReaverLike {
    Level getLevel();

    default Level getWorld() {
        return getLevel();
    }

    double getX();
    double getY();
    double getZ();
    LivingEntity getTarget();
    boolean isAggressive();
    boolean isInWaterOrBubble();
}
