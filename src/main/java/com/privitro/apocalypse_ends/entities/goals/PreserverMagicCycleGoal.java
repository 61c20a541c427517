/*
 * Runs the magic-cycle skill for the preserver while a living target exists and getActiveSkill()
 * equals 2. Two 20-tick countdowns run side by side in m_8037_. One spawns a
 * MagicCycleFrontRingEntity at the preserver's eyes. The other spawns a
 * PreserverRestrictionZoneEntity under the target and two MagicCycleUpperRingEntity instances
 * above it. The goal lasts while any of those four entities has m_213877_ false or either
 * countdown is positive, and on stop it calls endActiveSkill() and re-enables Flag.MOVE.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.MagicCycleFrontRingEntity;
import com.privitro.apocalypse_ends.entities.MagicCycleUpperRingEntity;
import com.privitro.apocalypse_ends.entities.PreserverRestrictionZoneEntity;
import com.privitro.apocalypse_ends.entities.PreserverWitherEntity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class PreserverMagicCycleGoal extends Goal {
    private final PreserverWitherEntity preserver;
    private LivingEntity target;
    
    private int prepTimer = 20; // 1s prep for front ring
    /**
     * Starts equal to prepTimer, so the zone and upper rings spawn on the same tick as the front
     * ring: the 20th call to m_8037_ after m_8056_.
     */
    private int zoneSpawnTimer = 20;
    private int restrictTimer = 38;
    
    private MagicCycleFrontRingEntity frontRing;
    private PreserverRestrictionZoneEntity zone;
    private static final int MY_SKILL_ID = 2;
    
    /**
     * The upper rings are created together with the zone and are tracked so that m_8045_ can wait
     * for them.
     */
    private MagicCycleUpperRingEntity upperRing1;
    private MagicCycleUpperRingEntity upperRing2;

    public PreserverMagicCycleGoal(PreserverWitherEntity preserver) {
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
        this.prepTimer = 20;
        this.zoneSpawnTimer = 20;
        this.restrictTimer = 38;
        // Clearing every entity reference lets the spawn checks below fire again on the next
        // activation.
        this.frontRing = null;
        this.zone = null;
        this.upperRing1 = null;
        this.upperRing2 = null;
    }

    @Override
    public void m_8037_() {
        if (this.target == null || !this.target.m_6084_()) {
            // If nothing has spawned yet, zeroing both countdowns lets m_8045_ return false, so a
            // lost target ends the skill.
            prepTimer = 0;
            zoneSpawnTimer = 0;
            return;
        }

        this.preserver.m_21563_().m_24960_(target, 30.0F, 30.0F);
        this.preserver.m_21573_().m_26573_();

        // 1. Prepare and Cast Magic Cycle Front
        prepTimer--;
        // The frontRing null check prevents a second cast while prepTimer keeps going negative.
        if (prepTimer <= 0 && frontRing == null) {
            Vec3 eyePos = preserver.m_146892_();
            frontRing = new MagicCycleFrontRingEntity(this.preserver.m_9236_(), this.preserver);
            frontRing.m_146884_(eyePos);
            this.preserver.m_9236_().m_7967_(frontRing);

            this.preserver.m_9236_().m_6263_(null, this.preserver.m_20185_(), this.preserver.m_20186_(), this.preserver.m_20189_(),
                    SoundEvents.f_11868_, SoundSource.HOSTILE, 1.0f, 0.8f);
                    
            // Particle 20 points
            for (int p = 0; p < 20; p++) {
                // Each of the 20 particles draws its own offsets: (m_188500_() - 0.5) * 2.0 on x
                // and z, and m_188500_() * 2.0 upward on y.
                double px = eyePos.f_82479_ + (this.preserver.m_9236_().m_213780_().m_188500_() - 0.5) * 2.0;
                double py = eyePos.f_82480_ + this.preserver.m_9236_().m_213780_().m_188500_() * 2.0;
                double pz = eyePos.f_82481_ + (this.preserver.m_9236_().m_213780_().m_188500_() - 0.5) * 2.0;
                ((ServerLevel)this.preserver.m_9236_()).m_8767_(ParticleTypes.f_123746_, px, py, pz, 1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        // 2. Summon Restriction Zone
        zoneSpawnTimer--;
        if (zoneSpawnTimer <= 0 && zone == null) {
            // The zone sits one block below the target's position, and the sound below plays at
            // the same point.
            Vec3 targetFeet = target.m_20182_().m_82520_(0, -1.0, 0);
            // This cast and the particle cast require a ServerLevel, so this code can only run
            // server-side.
            zone = new PreserverRestrictionZoneEntity((ServerLevel)this.preserver.m_9236_(), this.preserver, target);
            zone.m_6034_(targetFeet.f_82479_, targetFeet.f_82480_, targetFeet.f_82481_);
            this.preserver.m_9236_().m_7967_(zone);
            
            // Spawn Upper Rings
            Vec3 upper1Pos = target.m_20182_().m_82520_(0.0, 10.0, 0.0);
            // The upper rings sit 10 and 12 blocks above the target's position at spawn time. Each
            // gets its position both as a constructor argument and through m_146884_, with 3.0f
            // and 5.0f as the differing third argument.
            upperRing1 = new MagicCycleUpperRingEntity(this.preserver.m_9236_(), this.preserver, 3.0f, upper1Pos);
            upperRing1.m_146884_(upper1Pos);
            this.preserver.m_9236_().m_7967_(upperRing1);
            
            Vec3 upper2Pos = target.m_20182_().m_82520_(0.0, 12.0, 0.0);
            upperRing2 = new MagicCycleUpperRingEntity(this.preserver.m_9236_(), this.preserver, 5.0f, upper2Pos);
            upperRing2.m_146884_(upper2Pos);
            this.preserver.m_9236_().m_7967_(upperRing2);
            
            this.preserver.m_9236_().m_6263_(null, targetFeet.f_82479_, targetFeet.f_82480_, targetFeet.f_82481_,
                    SoundEvents.f_11867_, SoundSource.HOSTILE, 1.2f, 0.7f);
        }
    }

    @Override
    public boolean m_8045_() {
        // Each reference is null-checked because the entities may not exist yet. The timer terms
        // keep the goal alive through the countdown, before anything has spawned.
        return (frontRing != null && !frontRing.m_213877_()) || 
               (zone != null && !zone.m_213877_()) || 
               (upperRing1 != null && !upperRing1.m_213877_()) || 
               (upperRing2 != null && !upperRing2.m_213877_()) ||
               prepTimer > 0 || zoneSpawnTimer > 0;
    }

    @Override
    public void m_8041_() {
        this.preserver.endActiveSkill();
        this.preserver.f_21345_.m_25360_(Flag.MOVE, true);
    }
}
