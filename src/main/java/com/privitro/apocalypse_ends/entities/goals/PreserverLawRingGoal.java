/*
 * Runs the law-ring skill for the preserver while a living target exists and getActiveSkill()
 * equals 3. Each tick keeps the preserver still and facing the target, and after a 20-tick
 * countdown it spawns one LawRingEntity in front of the eyes with a sound and particles. The goal
 * lasts until that ring reports m_213877_ true, and on stop it calls endActiveSkill() and passes
 * Flag.MOVE with true to f_21345_.m_25360_.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.LawRingEntity;
import com.privitro.apocalypse_ends.entities.PreserverWitherEntity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class PreserverLawRingGoal extends Goal {
    private final PreserverWitherEntity preserver;
    private LivingEntity target;

    /**
     * The ring spawns on the tick this reaches 0; it then keeps going negative, and the lawRing
     * null check stops a second ring.
     */
    private int prepTimer = 20;
    private static final int MY_SKILL_ID = 3;

    private LawRingEntity lawRing;

    public PreserverLawRingGoal(PreserverWitherEntity preserver) {
        this.preserver = preserver;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        this.target = this.preserver.m_5448_();
        return this.target != null && this.target.m_6084_() && this.preserver.getActiveSkill() == MY_SKILL_ID;
    }

    @Override
    public void m_8056_() {
        this.target = this.preserver.m_5448_();
        this.preserver.m_21573_().m_26573_();
        // Resetting the timer and the ring reference lets a later activation cast a fresh ring.
        this.prepTimer = 20;
        this.lawRing = null;
    }

    @Override
    public void m_8037_() {
        if (this.target == null || !this.target.m_6084_()) {
            // With no ring spawned yet, zeroing the timer makes m_8045_ false, so a lost target
            // ends the skill.
            this.prepTimer = 0;
            return;
        }

        this.preserver.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Stopping navigation on every tick keeps the preserver in place during the cast.
        this.preserver.m_21573_().m_26573_();

        // Preparation
        this.prepTimer--;
        if (this.prepTimer <= 0 && lawRing == null) {
            Vec3 eyePos = this.preserver.m_146892_();
            Vec3 forward = this.preserver.m_20156_();
            // Spawn in front of the eyes
            Vec3 spawnPos = eyePos.m_82549_(forward.m_82490_(2.0));

            lawRing = new LawRingEntity(this.preserver.m_9236_(), this.preserver);
            lawRing.m_146884_(spawnPos);
            this.preserver.m_9236_().m_7967_(lawRing);

            // Sound effect
            this.preserver.m_9236_().m_6263_(null, this.preserver.m_20185_(), this.preserver.m_20186_(), this.preserver.m_20189_(),
                SoundEvents.f_11868_, SoundSource.HOSTILE, 1.2f, 0.7f);

            // Particle effect
            ((ServerLevel)this.preserver.m_9236_()).m_8767_(ParticleTypes.f_123809_, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 40, 1.0, 1.0, 1.0, 0.1);
        }
    }

    @Override
    public boolean m_8045_() {
        // prepTimer > 0 covers the countdown before the ring exists; after that, the ring's own
        // state decides when the goal ends.
        return (this.lawRing != null && !this.lawRing.m_213877_()) || prepTimer > 0;
    }

    @Override
    public void m_8041_() {
        this.preserver.endActiveSkill();
        this.preserver.f_21345_.m_25360_(Flag.MOVE, true);
    }
}
