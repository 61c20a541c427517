/*
 * A nearest-target goal that, once a target is set, keeps it while it lives and stays within a
 * fixed squared-distance range, replacing the parent's continuation checks. Range defaults to 100
 * blocks or is given by the caller.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;

public class PersistentNearestAttackableTargetGoal<T extends LivingEntity> extends NearestAttackableTargetGoal<T> {
    private final double extendedRange;

    public PersistentNearestAttackableTargetGoal(PathfinderMob mob, Class<T> targetClass, boolean mustSee) {
        super(mob, targetClass, mustSee);
        // Default range of 100 blocks, compared as 10000 against squared distance.
        this.extendedRange = 100.0D;
    }

    public PersistentNearestAttackableTargetGoal(PathfinderMob mob, Class<T> targetClass, boolean mustSee,
            double extendedRange) {
        super(mob, targetClass, mustSee);
        this.extendedRange = extendedRange;
    }

    /**
     * Does not call the parent check, so only target presence, liveness and range decide whether
     * to continue.
     */
    @Override
    public boolean m_8045_() {
        LivingEntity target = this.f_26135_.m_5448_();

        if (target == null) {
            return false;
        }

        if (!target.m_6084_()) {
            return false;
        }

        double distance = this.f_26135_.m_20280_(target);

        // Comparing squared values avoids a square root: at range 100 a target at 99 blocks (9801)
        // is kept and one at 101 blocks (10201) is dropped.
        return distance <= this.extendedRange * this.extendedRange;
    }
}
