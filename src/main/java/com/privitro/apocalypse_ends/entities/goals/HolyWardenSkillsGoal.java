/*
 * Cycles a HolyWardenEntity through four phases, tracked in phase, phaseTimer, skillTimer and
 * subSkillTimer. Phase 0 counts up to a random cooldown, phase 1 charges for 40 ticks with
 * particles and sound, and phase 2 pauses for 20 ticks. Phase 3 starts the chosen SkillType and
 * then runs executeSkillTick each tick until the skill's duration runs out. Phases 2 and 3 pass
 * false for Flag.MOVE to m_25360_ on f_21345_. Returning to phase 0, or calling m_8041_, passes
 * true again.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.HolyWardenEntity;
import com.privitro.apocalypse_ends.entities.SonicGroundSpikeZoneEntity;
import com.privitro.apocalypse_ends.entities.SonicMagicRingEntity;
import com.privitro.apocalypse_ends.entities.projectiles.YellowSonicBoomProjectile;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HolyWardenSkillsGoal extends Goal {
    private final HolyWardenEntity warden;
    private int skillTimer = 0;
    private int phase = 0;
    private int phaseTimer = 0;
    private int currentSkillId = 1;
    private SkillType currentSkill;
    private LivingEntity target;
    private int subSkillTimer = 0;
    private final RandomSource random = RandomSource.m_216327_();

    public HolyWardenSkillsGoal(HolyWardenEntity warden) {
        this.warden = warden;
    }

    @Override
    public boolean m_8036_() {
        return true;
    }

    @Override
    public void m_8037_() {
        if (warden.m_9236_() == null) return;

        // The target is refreshed every tick. When it is null or fails m_6084_, the tick returns
        // early and leaves every counter as it was, so the cycle resumes where it stopped.
        target = warden.m_5448_();
        if (target == null || !target.m_6084_()) return;

        // Look at target during skill execution
        warden.m_21563_().m_24960_(target, 30.0f, 30.0f);

        if (phase == 0) {
            // Phase 0: Check if ready to start skill
            skillTimer++;
            float hpPercent = warden.m_21223_() / warden.m_21233_();
            // Both the cooldown and the skill are drawn again every tick of phase 0, so the skill
            // used is the one rolled on the tick the threshold is met. Going by the stated range,
            // a skill starts by the time skillTimer reaches 199.
            int cooldown = 160 + random.m_188503_(40); // 160-199 ticks

            // The health test compares the ratio of m_21223_ to m_21233_ against 0.5. Below that,
            // the id range starts at 3 instead of 1.
            if (hpPercent < 0.5f) {
                currentSkillId = 3 + random.m_188503_(3);
            } else {
                currentSkillId = 1 + random.m_188503_(5);
            }
            currentSkill = SkillType.fromId(currentSkillId);

            if (skillTimer >= cooldown) {
                // Move to phase 1: charge effect
                phase = 1;
                phaseTimer = 40; // 2 second charge
                skillTimer = 0;
                warden.m_21573_().m_26573_();
            }
        } else if (phase == 1) {
            // Phase 1: Charging effect
            phaseTimer--;

            // Spawn charging particles
            if (warden.m_9236_() instanceof ServerLevel serverLevel && phaseTimer % 10 == 0) {
                serverLevel.m_8767_(
                    ParticleTypes.f_235902_,
                    warden.m_20185_(), warden.m_20186_() + 2, warden.m_20189_(),
                    20, 2.0, 2.0, 2.0, 0.1
                );
            }

            // Play charging sound
            if (phaseTimer % 20 == 0) {
                warden.m_9236_().m_6269_(null, warden, SoundEvents.f_215769_, SoundSource.HOSTILE, 5.0f, 0.8f + random.m_188501_() * 0.2f);
            }

            if (phaseTimer <= 0) {
                // Move to phase 2: short pause before the skill
                phase = 2;
                phaseTimer = 20; // Small delay before skill execution
            }
        } else if (phase == 2) {
            // Phase 2: Hold still until the skill starts
            phaseTimer--;
            warden.f_21345_.m_25360_(Flag.MOVE, false);

            if (phaseTimer <= 0) {
                // Start skill execution - determine duration
                phase = 3;
                // executeSkillStart writes the same duration into subSkillTimer again.
                subSkillTimer = getSkillDuration(currentSkill);
                executeSkillStart(currentSkill);
                // Both timers drop together in phase 3, because ticks with an invalid target
                // return before either one moves. The 20-tick buffer therefore never ends the
                // skill first. For SONIC_CANNON, subSkillTimer goes from 20 to 0 while phaseTimer
                // is still 20.
                phaseTimer = subSkillTimer + 20; // Skill duration plus buffer
            }
        } else if (phase == 3) {
            // Phase 3: Skill execution in progress
            phaseTimer--;
            warden.f_21345_.m_25360_(Flag.MOVE, false);

            // Execute skill logic
            executeSkillTick(currentSkill);

            if (subSkillTimer <= 0 || phaseTimer <= 0) {
                // Skill complete, return to phase 0
                phase = 0;
                warden.f_21345_.m_25360_(Flag.MOVE, true);
            }
        }
    }

    private int getSkillDuration(SkillType skill) {
        return switch (skill) {
            case SONIC_RING -> 60;       // 3 seconds
            case SONIC_SPIKE -> 60;      // 3 seconds
            case SONIC_CANNON -> 20;     // 1 second
            case REPEL_RING -> 240;      // 12 seconds
            case MASS_SPIKE -> 20;       // 1 second
            default -> 60;
        };
    }

    private void executeSkillStart(SkillType skill) {
        subSkillTimer = getSkillDuration(skill);

        // Uses the same 15-spike pattern as HolyWardenMassSpikeGoal, but with this goal's random.
        // MASS_SPIKE has no branch in executeSkillTick, so phase 3 simply waits out its 20 ticks.
        if (skill == SkillType.MASS_SPIKE) {
            // Spawn spikes at multiple locations
            for (int i = 0; i < 15; i++) {
                double angle = random.m_188500_() * 2 * Math.PI;
                double r = random.m_188500_() * 20.0;
                double dx = Math.cos(angle) * r;
                double dz = Math.sin(angle) * r;

                Vec3 pos = warden.m_20182_().m_82520_(dx, 0, dz);
                SonicGroundSpikeZoneEntity spike = new SonicGroundSpikeZoneEntity(warden.m_9236_(), warden);
                spike.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                warden.m_9236_().m_7967_(spike);
            }
        } else if (skill == SkillType.REPEL_RING) {
            // Initial repel effect
            repelNearbyEntities();
        }
    }

    private void executeSkillTick(SkillType skill) {
        if (target == null || !target.m_6084_()) return;

        // Decremented before the modulo checks, so a 60-tick skill sees the values 59 down to 0.
        subSkillTimer--;

        switch (skill) {
            case SONIC_RING -> {
                // Summon rings around the target at intervals
                if (subSkillTimer % 5 == 0) { // Every 5 ticks
                    Vec3 tpos = target.m_20182_();
                    double ox = (random.m_188500_() - 0.5) * 10.0;
                    double oy = (random.m_188500_() - 0.5) * 6.0;
                    double oz = (random.m_188500_() - 0.5) * 10.0;
                    Vec3 pos = tpos.m_82520_(ox, oy, oz);

                    SonicMagicRingEntity ring = new SonicMagicRingEntity(warden.m_9236_(), warden, target);
                    ring.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                    warden.m_9236_().m_7967_(ring);
                }
            }
            case SONIC_SPIKE -> {
                // Spawn spike zones in a line ahead of the warden
                if (subSkillTimer % 10 == 0) { // Every 10 ticks
                    Vec3 fwd = warden.m_20154_();
                    for (double dist : new double[]{2.0, 6.0, 10.0}) {
                        Vec3 pos = warden.m_20182_().m_82549_(fwd.m_82490_(dist));
                        SonicGroundSpikeZoneEntity zone = new SonicGroundSpikeZoneEntity(warden.m_9236_(), warden);
                        zone.m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
                        warden.m_9236_().m_7967_(zone);
                    }
                }
            }
            case SONIC_CANNON -> {
                // Fire cannon projectiles in 8 directions once the timer runs out
                if (subSkillTimer <= 0) {
                    double[] directions = {0, 90, 180, 270, 45, 135, 225, 315};
                    for (double yaw : directions) {
                        Vec3 dir = Vec3.m_82498_(0, (float) yaw);
                        YellowSonicBoomProjectile proj = new YellowSonicBoomProjectile(
                            warden.m_9236_(), warden, YellowSonicBoomProjectile.DamageMode.FIXED
                        );
                        proj.m_6034_(warden.m_20185_(), warden.m_20188_(), warden.m_20189_());
                        proj.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 2.0f, 1.0f);
                        warden.m_9236_().m_7967_(proj);
                    }
                }
            }
            case REPEL_RING -> {
                // Continue repelling entities and rings at intervals
                if (subSkillTimer % 8 == 0) { // Every 8 ticks
                    SonicMagicRingEntity ring = new SonicMagicRingEntity(warden.m_9236_(), warden, target);
                    ring.m_6034_(warden.m_20185_(), warden.m_20188_(), warden.m_20189_());
                    warden.m_9236_().m_7967_(ring);
                }
                // Periodic repel effect
                repelNearbyEntities();
            }
        }
    }

    /**
     * Matches the push in HolyWardenRepelRingGoal, with the 3.5 size written directly here.
     */
    private void repelNearbyEntities() {
        if (warden.m_9236_() == null) return;

        AABB box = new AABB(warden.m_20183_()).m_82400_(3.5);
        List<Entity> nearby = warden.m_9236_().m_6443_(
            Entity.class, box, e -> e != warden && e instanceof LivingEntity);

        for (Entity entity : nearby) {
            Vec3 dir = entity.m_20182_().m_82546_(warden.m_20182_()).m_82541_();
            Vec3 knockback = dir.m_82490_(1.5);
            entity.m_20256_(entity.m_20184_().m_82549_(knockback));
            entity.f_19864_ = true;
        }
    }

    @Override
    public boolean m_8045_() {
        // In phase 0, skillTimer is reset to 0 as soon as it reaches the cooldown, which stays
        // below 200 by the stated range. So this check holds while the cycle keeps running.
        return phase > 0 || skillTimer < 200; // Continue while a skill is active or within 200 ticks
    }

    @Override
    public void m_8041_() {
        // The counters and the MOVE flag are reset, but currentSkill and target are kept. Phase 0
        // draws a new skill and reads the target again on its next tick anyway.
        phase = 0;
        phaseTimer = 0;
        skillTimer = 0;
        subSkillTimer = 0;
        warden.f_21345_.m_25360_(Flag.MOVE, true);
    }
}
