/*
 * A HolyLightProjectile variant that passes its first three entity hits to the parent's hit
 * handling and removes itself on the fourth. Both constructors only forward to the parent.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;
import com.privitro.apocalypse_ends.entities.projectiles.HolyLightProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

    /**
     * 穿透神圣之光 - 可以穿透3个目标，之后再次命中时消失
     */
  class PenetratingHolyLight extends HolyLightProjectile {
        /**
         * Counts only the hits that reached the parent handler; each projectile has its own
         * counter, starting at zero.
         */
        private int hitCount = 0;
        private static final int MAX_HITS = 3;

        public PenetratingHolyLight(EntityType<? extends Projectile> entityType, Level level) {
            super(entityType, level);
        }

        public PenetratingHolyLight(Level level, BrokenWillEntity owner, Vec3 direction, float damage) {
            super(level, owner, direction, damage);
        }

        @Override
        public void m_5790_(EntityHitResult result) {
            // On the fourth call hitCount is already 3, so the projectile is removed through
            // m_146870_ and that entity gets no parent handling.
            if (hitCount >= MAX_HITS) {
                this.m_146870_();
                return;
            }
            super.m_5790_(result);
            hitCount++;
        }
    }
