/*
 * Runs a 60-tick summoning cast for an ApostleEntity whose pending spell is GRAY_BUBBLE. m_8036_
 * needs a living target and no spell ticks left. m_8056_ writes the cast length into the apostle's
 * spell ticks and marks it casting. Each m_8037_ call then counts castTime down, showing hand
 * particles early on, and calls castSpell when it reaches zero. castSpell rings the target with
 * minions and clears both the spell type and the pending spell, as does losing the target
 * mid-cast. The goal stays active while castTime is above zero.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.ApostleSummonHelper;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;

public class GrayBubbleSpellGoal extends Goal {
    private final ApostleEntity apostle;
    private int castTime;
    /**
     * Built once when the class loads, so the ModEntities entry must already resolve then; each
     * minion's type is picked uniformly from these two entries.
     */
    private static final List<EntityType<? extends Mob>> HOSTILE_MOBS = Arrays.asList(
        EntityType.f_20497_,
        ModEntities.HOLY_ENGLISH_STONE_PILLAR.get()
    );

    public GrayBubbleSpellGoal(ApostleEntity apostle) {
        this.apostle = apostle;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.apostle.m_5448_();
        return target != null && target.m_6084_() && this.apostle.getSpellTicks() <= 0 &&
               this.apostle.getPendingSpell() == ApostleEntity.SpellType.GRAY_BUBBLE;
    }

    @Override
    public void m_8056_() {
        this.castTime = 60; // 3 seconds to cast
        // The apostle's spell ticks get the same 60, and m_8036_ will not start another cast until
        // they are back to zero or below.
        this.apostle.setSpellTicks(castTime);
        this.apostle.setCasting(true);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.apostle.m_5448_();
        if (target != null && target.m_6084_()) {
            if (this.castTime > 0) {
                this.castTime--;
                // castTime is already decremented here, so values 59 down to 40 qualify: 20 ticks
                // of 3 particles, 60 in all.
                if (this.castTime >= 40) { // First second of cast, particles on left hand
                    // Particle effect during cast
                for (int i = 0; i < 3; i++) {
                    double particleX = this.apostle.getLeftHandParticlePosition().f_82479_ + ((this.apostle.m_217043_().m_188500_() - 0.5) * 0.2);
                    double particleY = this.apostle.getLeftHandParticlePosition().f_82480_ + (this.apostle.m_217043_().m_188500_() * 0.2);
                    double particleZ = this.apostle.getLeftHandParticlePosition().f_82481_ + ((this.apostle.m_217043_().m_188500_() - 0.5) * 0.2);
                    if (this.apostle.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123795_, particleX, particleY, particleZ, 0, 0, 0.1, 0, 1.0);
                    }
                }
                }
                // Checked inside the decrement branch, so castSpell fires exactly once, on the
                // 60th tick.
                if (this.castTime == 0) {
                    this.castSpell();
                }
            }
        } else {
            // Zeroing castTime ends the goal through m_8045_ and abandons the cast without
            // summoning.
            this.castTime = 0;
            this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
            this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
        }
    }

    private void castSpell() {
        LivingEntity target = this.apostle.m_5448_();
        if (target != null) {
            // Summon 3-6 minions
            int summonCount = 3 + this.apostle.m_217043_().m_188503_(4);
            for (int i = 0; i < summonCount; i++) {
                // Spawn in a circle around the target
                double angle = (i * 360.0 / summonCount) * Math.PI / 180;
                double distance = 3.0 + this.apostle.m_217043_().m_188500_() * 2.0;
                double x = target.m_20185_() + Math.cos(angle) * distance;
                double z = target.m_20189_() + Math.sin(angle) * distance;
                double y = target.m_20186_();

                // Randomly choose a minion type
                EntityType<? extends Mob> mobType = HOSTILE_MOBS.get(this.apostle.m_217043_().m_188503_(HOSTILE_MOBS.size()));
                Mob minion = mobType.m_20615_(this.apostle.m_9236_());

                // A null from m_20615_ skips this minion, including its spawn particles, with no
                // retry.
                if (minion != null) {
                    minion.m_6034_(x, y, z);
                    minion.m_6710_(target);

                    // Set owner to Apostle
                    ApostleSummonHelper.setOwner(minion, this.apostle, target);

                    // Add immediately
                    minion.m_21530_(); // Prevent despawning
                    // Owner, target and persistence are all set before the minion enters the
                    // level.
                    this.apostle.m_9236_().m_7967_(minion);

                    // Particle effect for spawn
                    for (int j = 0; j < 20; j++) {
                        double particleX = x + ((this.apostle.m_217043_().m_188500_() - 0.5) * 2.0);
                        double particleY = y + (this.apostle.m_217043_().m_188500_() * 2.0);
                        double particleZ = z + ((this.apostle.m_217043_().m_188500_() - 0.5) * 2.0);
                        if (this.apostle.m_9236_() instanceof ServerLevel serverLevel) {
                            serverLevel.m_8767_(ParticleTypes.f_123762_, particleX, particleY, particleZ, 0, 0, 0.1, 0, 1.0);
                        }
                    }
                }
            }
        }
        // Runs whether or not a target was found, so the pending spell is consumed whenever
        // castSpell runs.
        this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
        this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
    }

    @Override
    public boolean m_8045_() {
        return this.castTime > 0;
    }
}
