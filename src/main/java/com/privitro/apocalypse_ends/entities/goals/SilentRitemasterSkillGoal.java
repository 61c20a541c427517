/*
 * Drives the spell-casting combat of a SilentRitemasterNetherEnvoyEntity as a Goal: m_8036_ admits
 * it while the owner has a target passing m_6084_ and a cooldown has run out, m_8056_ picks one of
 * two skills at random and arms its counters, m_8037_ advances everything on each call, and
 * m_8041_ clears the casting state. The skills form a small state machine keyed by currentSkill,
 * with separate countdowns for charging, skull barrages and the lightning ring. A skill hands
 * currentSkill back to NONE when its countdown ends, and the goal keeps running exactly as long as
 * currentSkill is not NONE. Projectiles, summons, ring particles and the explosion are created
 * through a ServerLevel. While casting, the owner keeps facing its target and strafes inside a
 * preferred distance band.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.SilentRitemasterNetherEnvoyEntity;
import com.privitro.apocalypse_ends.entities.WitherObeliskEntity;
import com.privitro.apocalypse_ends.entities.projectiles.EnvoyWitherSkullEntity;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SilentRitemasterSkillGoal extends Goal {
    private final SilentRitemasterNetherEnvoyEntity owner;
    /**
     * Active skill. m_8045_ and isActive look only at this value, so the goal ends on the first
     * call that leaves it at NONE. Its ordinal plus one is what m_8056_ sends to setSpellType.
     */
    private SkillType currentSkill = SkillType.NONE;
    /**
     * Charge countdown set in m_8056_ and lowered once per m_8037_ call after the skill switch. A
     * perform method therefore sees it above zero on N calls and acts on call N+1.
     */
    private int skillTicks = 0;
    /**
     * Counts down only inside m_8036_, and only while currentSkill is NONE. It is reset to
     * SKILL_COOLDOWN at every start, so it measures m_8036_ checks rather than m_8037_ calls.
     */
    private int skillCooldown = 0;
    private static final int SKILL_COOLDOWN = 100;

    /**
     * Barrage countdowns that keep firing after their skill has already set currentSkill back to
     * NONE; m_8041_ zeroes both.
     */
    private int rapidFireTicks = 0;
    private int skullRainTicks = 0;
    /**
     * Aim point for the skull rain. It is refreshed on every charging call, so it holds where the
     * target stood on the last one.
     */
    private Vec3 skullRainTarget = null;
    /**
     * Set after an obelisk summon and cleared by m_8036_ once checkObelisksExist finds none
     * nearby; read through hasActiveObelisks.
     */
    private boolean hasActiveObelisks = false;

    // Strafing movement
    private boolean strafingClockwise = false;
    /**
     * Strafe toggles. Each may flip with a 30% chance every STRAFE_SWITCH_INTERVAL calls, and the
     * distance band in m_8037_ overrides the backwards flag.
     */
    private boolean strafingBackwards = false;
    /**
     * -1 marks that no strafe has started yet; the first m_8037_ call sets it to 0 instead of
     * counting.
     */
    private int strafingTime = -1;
    private static final int STRAFE_SWITCH_INTERVAL = 80;
    private static final float STRAFE_SPEED = 0.5f;

    // Silent Envoy abilities
    private int silentBurstCastTicks = 0;
    /**
     * Skull burst phases: a casting countdown which, on reaching zero, starts a 100-call firing
     * countdown.
     */
    private int silentBurstFireTicks = 0;
    /**
     * Lightning ring countdown. The explosion happens on the call that drops it to zero, and
     * drainRingExploded makes sure it happens once.
     */
    private int drainRingTicks = 0;
    /**
     * Ring centre, fixed from the target's position on the first counting call and left in place
     * while the target moves.
     */
    private Vec3 drainRingCenter = null;
    private boolean drainRingExploded = false;

    public SilentRitemasterSkillGoal(SilentRitemasterNetherEnvoyEntity owner) {
        this.owner = owner;
        // Claims MOVE and LOOK, so other goals needing these flags are held off while this one
        // runs.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Admission check. It returns false with no target, or with a target failing m_6084_.
     * Otherwise it refreshes the obelisk flag and lets an unfinished skill through at once. With
     * no skill set, it ticks the cooldown down and passes when the cooldown reaches zero. Example:
     * after a start sets 100, the hundredth idle check brings it to 0 and returns true.
     */
    @Override
    public boolean m_8036_() {
        final LivingEntity target = this.owner.m_5448_();
        if (target != null && target.m_6084_()) {
            // Checked before the skill test, so the flag clears even while a skill is running.
            if (this.hasActiveObelisks && !this.checkObelisksExist()) {
                this.hasActiveObelisks = false;
            }

            if (this.currentSkill != SkillType.NONE) {
                return true;
            } else {
                if (this.skillCooldown > 0) {
                    this.skillCooldown--;
                }

                return this.skillCooldown <= 0;
            }
        } else {
            return false;
        }
    }

    /**
     * Picks and arms a skill. Both choices are equally likely, since m_188503_ is given the array
     * length of 2. The spell type sent is the ordinal plus one: 7 for the skull burst and 8 for
     * the drain ring. m_8041_ sends 0 for none, so reordering SkillType changes what the entity
     * receives.
     */
    @Override
    public void m_8056_() {
        final LivingEntity target = this.owner.m_5448_();
        // Without a target the goal is stopped straight away, which also clears the casting flag
        // and spell type.
        if (target == null) {
            this.m_8041_();
            return;
        }
        this.owner.setCasting(true);

        // Choose between skull burst and drain ring lightning
        final SkillType[] skills = {
                SkillType.SILENT_ENVOY_WITHER_SKULL_BURST,
                SkillType.SILENT_ENVOY_DRAIN_RING_LIGHTNING
        };
        // The four older constants are never drawn here, so their perform methods run only if
        // currentSkill is set to them some other way.
        final SkillType chosen = skills[this.owner.m_217043_().m_188503_(skills.length)];

        this.currentSkill = chosen;
        this.owner.setSpellType((byte) (chosen.ordinal() + 1));

        // Adjust skill duration per skill
        if (chosen == SkillType.SILENT_ENVOY_WITHER_SKULL_BURST) {
            // skillTicks mirrors each skill's own countdown: 20 for the burst cast and 60 for the
            // ring.
            this.skillTicks = 20;
        } else if (chosen == SkillType.SILENT_ENVOY_DRAIN_RING_LIGHTNING) {
            this.skillTicks = 60;
        } else {
            this.skillTicks = 30;
        }

        // Silent Envoy ability initialization
        if (chosen == SkillType.SILENT_ENVOY_WITHER_SKULL_BURST) {
            // m_8041_ leaves the burst and ring counters untouched, so they are re-armed here on
            // every start. Choosing the ring zeroes the burst counters, and the reverse also
            // holds.
            this.silentBurstCastTicks = 20;
            this.silentBurstFireTicks = 0;
        } else {
            this.silentBurstCastTicks = 0;
            this.silentBurstFireTicks = 0;
        }

        if (chosen == SkillType.SILENT_ENVOY_DRAIN_RING_LIGHTNING) {
            this.drainRingTicks = 60;
            this.drainRingExploded = false;
            this.drainRingCenter = null;
        } else {
            this.drainRingTicks = 0;
            this.drainRingExploded = false;
            this.drainRingCenter = null;
        }

        // The cooldown begins when the skill starts, not when it ends. Only later calls to m_8036_
        // consume it.
        this.skillCooldown = SKILL_COOLDOWN;
    }

    /**
     * Per-call driver. The order matters: face the target, strafe, run the chosen skill's perform
     * method, then advance the burst, ring, charge and barrage counters. Because the perform call
     * comes before skillTicks drops, a skill armed with 20 charges for 20 calls and acts on the
     * 21st.
     */
    @Override
    public void m_8037_() {
        final LivingEntity target = this.owner.m_5448_();
        if (target != null && target.m_6084_()) {
            // Look at target
            this.owner.m_21563_().m_24960_(target, 30f, 30f);

            if (!this.owner.m_21573_().m_26571_()) {
                this.owner.m_21573_().m_26573_();
            }

            // Strafing movement
            final double distanceSq = this.owner.m_20238_(target.m_20182_());

            if (this.strafingTime < 0) {
                // First strafe
                this.strafingTime = 0;
            } else {
                this.strafingTime++;
            }
            // Every 80 calls each toggle gets its own 30% roll, so both, one or neither may flip.
            if (this.strafingTime >= STRAFE_SWITCH_INTERVAL) {
                this.strafingTime = 0;
                if (this.owner.m_217043_().m_188501_() < 0.3f) {
                    this.strafingClockwise = !this.strafingClockwise;
                }
                if (this.owner.m_217043_().m_188501_() < 0.3f) {
                    this.strafingBackwards = !this.strafingBackwards;
                }
            }
            // distanceSq is squared. Under 64 means closer than 8 blocks, and over 225 means
            // farther than 15. Between the two, the random choice stands. These overrides run
            // after the roll, so they win.
            if (distanceSq < 64) {
                // Too close, back away
                this.strafingBackwards = true;
            } else if (distanceSq > 225.0) {
                this.strafingBackwards = false;
            }
            // The first value turns negative while backing off, and the second flips sign with
            // strafingClockwise. Both use the STRAFE_SPEED magnitude.
            this.owner.m_21566_().m_24988_(
                    this.strafingBackwards ? -STRAFE_SPEED : STRAFE_SPEED,
                    this.strafingClockwise ? STRAFE_SPEED : -STRAFE_SPEED
            );
            // Execute current skill
            switch (this.currentSkill) {
                case WITHER_BONE_ARROW -> this.performWitherBoneArrow(target);
                case WITHER_RAPID_FIRE -> this.performWitherRapidFire(target);
                case SUMMON -> this.performSummon(target);
                case WITHER_SKULL_RAIN -> this.performWitherSkullRain(target);
                case OBELISK_SUMMON -> this.performObeliskSummon(target);
                case SILENT_ENVOY_WITHER_SKULL_BURST -> this.performSilentEnvoyWitherSkullBurst(target);
                case SILENT_ENVOY_DRAIN_RING_LIGHTNING -> this.performSilentEnvoyDrainRingLightning(target);
                default -> { // none
                }
            }

            // The burst is run here rather than in its perform method. It takes 20 casting calls,
            // with particles on every even f_19797_. Then come 100 firing calls of five skulls
            // each, 500 skulls in all, before currentSkill returns to NONE.
            if (this.silentBurstCastTicks > 0) {
                // spawn casting particles around owner
                if (this.owner.m_9236_() instanceof ServerLevel castLevel && (this.owner.f_19797_ % 2) == 0) {
                    castLevel.m_8767_(ParticleTypes.f_123746_, this.owner.m_20185_(), this.owner.m_20186_() + this.owner.m_20206_() * 0.5, this.owner.m_20189_(), 0, 0.0, 0.03, 0.0, 1.0);
                }
                this.silentBurstCastTicks--;
                if (this.silentBurstCastTicks == 0) {
                    // start firing phase: 100 ticks
                    this.silentBurstFireTicks = 100;
                }
            } else if (this.silentBurstFireTicks > 0) {
                this.silentBurstFireTicks--;
                // Skulls are created only when f_46443_ is false; the countdown still advances
                // either way.
                if (!this.owner.m_9236_().f_46443_) {
                    // Fire 5 random skulls per tick
                    for (int i = 0; i < 5; i++) {
                        this.fireSilentEnvoyRandomSkull(target);
                    }
                }
                if (this.silentBurstFireTicks == 0) {
                    this.currentSkill = SkillType.NONE;
                }
            }

            // Drain Ring Lightning phase
            if (this.drainRingTicks > 0) {
                // The decrement comes before the zero test, so a ring armed with 60 shows
                // particles on 60 calls and explodes on the last one. On that same call the
                // perform method saw the counter at 1 and returned early, which leaves the
                // explosion to this block.
                this.drainRingTicks--;

                // compute center once when starting
                if (this.drainRingCenter == null) {
                    // Lifted 0.1 above the target's feet. It is captured only while the centre is
                    // null, which m_8056_ ensures at every start.
                    this.drainRingCenter = target.m_20182_().m_82520_(0, 0.1, 0);
                }

                // spawn ring particles for clients
                if (!this.owner.m_9236_().f_46443_) {
                    this.spawnDrainRingParticles();
                }

                if (this.drainRingTicks == 0 && !this.drainRingExploded) {
                    // perform explosion on server
                    this.performSilentEnvoyDrainRingExplosion(target);
                    this.drainRingExploded = true;
                    this.currentSkill = SkillType.NONE;
                }
            }
            // Update skill timers
            if (this.skillTicks > 0) {
                this.skillTicks--;
            }

            if (this.rapidFireTicks > 0) {
                // Decrement, then fire while the count is still positive. Arming 160 gives 159
                // skulls over 160 calls. The first skull comes on the very call that armed it,
                // since the switch ran earlier in the same call.
                this.rapidFireTicks--;
                // Fire Wither Skull every tick
                if (this.rapidFireTicks > 0 && target != null) {
                    this.fireWitherSkull(target, 10.0f, false);
                }
            }

            if (this.skullRainTicks > 0) {
                // Fires when the decremented count is even, so arming 80 gives shots at 78, 76,
                // and so on down to 0.
                this.skullRainTicks--;
                // Fire Wither Skulls from above the target every 2 ticks
                if (this.skullRainTicks % 2 == 0 && this.skullRainTarget != null) {
                    this.fireRainWitherSkull(this.skullRainTarget);
                }
            }
        } else {
            this.m_8041_();
        }
    }

    // Fire a Wither Skull from owner's mid-height toward a random direction
    private void fireSilentEnvoyRandomSkull(LivingEntity target) {
        // Shoots one EnvoyWitherSkullEntity from the owner's mid-height in a random direction;
        // target is only checked for null. Yaw is uniform over a full circle, and pitch spans ±0.3
        // radians, about ±17 degrees around level.
        if (target == null) return;
        if (this.owner.m_9236_().f_46443_) return;
        if (this.owner.m_9236_() instanceof ServerLevel serverLevel) {
            var from = this.owner.m_20182_().m_82520_(0, this.owner.m_20206_() * 0.5, 0);
            double yaw = this.owner.m_217043_().m_188500_() * Math.PI * 2.0;
            double pitch = (this.owner.m_217043_().m_188500_() - 0.5) * 0.6; // [-0.3, 0.3]
            // The cosines and sines of yaw and pitch already form a unit vector. For example, yaw
            // 0 and pitch 0 give (1, 0, 0), pointing along +x.
            var dir = new Vec3(Math.cos(yaw) * Math.cos(pitch), Math.sin(pitch), Math.sin(yaw) * Math.cos(pitch)).m_82541_();
            var skull = ModEntities.ENVOY_WITHER_SKULL.get().m_20615_(this.owner.m_9236_());
            if (skull == null) return;
            skull.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
            skull.m_5602_(this.owner);
            // Passes 1.6 and 0.0 after the direction, the same values the aimed and rain skulls
            // use.
            skull.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 1.6f, 0.0f);
            serverLevel.m_47205_(skull);
        }
    }

    // Spawn ring and fill particles for clients and show rising particles
    private void spawnDrainRingParticles() {
        // The outline is 20 points at radius 3, spaced 18 degrees apart and 0.2 above the centre,
        // with two particle types per point.
        if (this.drainRingCenter == null) return;
        if (this.owner.m_9236_() instanceof ServerLevel serverLevel) {
            var c = this.drainRingCenter;
            double radius = 3.0;
            int ringCount = 20;
            for (int i = 0; i < ringCount; i++) {
                double angle = 2.0 * Math.PI * i / ringCount;
                double x = c.f_82479_ + Math.cos(angle) * radius;
                double z = c.f_82481_ + Math.sin(angle) * radius;
                serverLevel.m_8767_(ParticleTypes.f_123799_, x, c.f_82480_ + 0.2, z, 0, 0.0, 0.02, 0.0, 1.0);
                serverLevel.m_8767_(ParticleTypes.f_123746_, x, c.f_82480_ + 0.2, z, 0, 0.0, 0.02, 0.0, 1.0);
            }

            // Fill interior with particles: up to 60 per tick.
            int fillCount = 60;
            for (int i = 0; i < fillCount; i++) {
                // Rejection sampling: points are drawn from the 6-by-6 square and dropped if
                // outside radius 3. About π/4 of the 60 tries, near 47, land. Their heights range
                // from 0.25 to 1.45 above the centre.
                double rx = (this.owner.m_217043_().m_188500_() * 2.0 - 1.0) * radius;
                double rz = (this.owner.m_217043_().m_188500_() * 2.0 - 1.0) * radius;
                // keep inside circular area
                if (rx * rx + rz * rz > radius * radius) continue;
                double x = c.f_82479_ + rx;
                double z = c.f_82481_ + rz;
                double y = c.f_82480_ + 0.25 + this.owner.m_217043_().m_188500_() * 1.2;
                serverLevel.m_8767_(ParticleTypes.f_123746_, x, y, z, 0, 0.0, 0.01, 0.0, 1.0);
            }
        }
    }

    // Silent Envoy Wither Skull Burst: casting and firing are driven by ticks in m_8037_()
    private void performSilentEnvoyWitherSkullBurst(LivingEntity target) {
        if (this.silentBurstCastTicks == 0 && this.silentBurstFireTicks > 0) {
            // firing phase logic is handled in m_8037_()
            return;
        }
        // If finished firing, reset
        if (this.silentBurstCastTicks == 0 && this.silentBurstFireTicks == 0) {
            this.currentSkill = SkillType.NONE;
        }
    }

    // Silent Envoy Drain Ring Lightning: driven by drainRingTicks in m_8037_()
    private void performSilentEnvoyDrainRingLightning(LivingEntity target) {
        // during cast, keep moving; after cast, trigger explosion
        if (this.drainRingTicks > 0) {
            return;
        }
        if (!this.drainRingExploded) {
            this.performSilentEnvoyDrainRingExplosion(target);
            this.drainRingExploded = true;
            this.currentSkill = SkillType.NONE;
        }
    }

    private void performSilentEnvoyDrainRingExplosion(LivingEntity target) {
        // The bolt, the explosion and the damage all use the stored ring centre, not the target's
        // current position.
        if (this.drainRingCenter == null) return;
        // only run on server
        if (this.owner.m_9236_() instanceof ServerLevel serverLevel) {
            var c = this.drainRingCenter;
            // summon lightning by spawning a LightningBolt entity
            LightningBolt bolt = EntityType.f_20465_.m_20615_(this.owner.m_9236_());
            if (bolt != null) {
                bolt.m_6027_(c.f_82479_, c.f_82480_, c.f_82481_);
                serverLevel.m_7967_(bolt);
            }

            // secondary explosion without block damage
            this.owner.m_9236_().m_254849_(null, c.f_82479_, c.f_82480_, c.f_82481_, 3.0f, Level.ExplosionInteraction.NONE);

            // deal AOE damage to all living entities except invulnerable ones and the owner
            DamageSource source = this.owner.m_269291_().m_269333_(this.owner);
            // The damage box spans 6 by 6 horizontally, from 1 below to 2 above the centre. Being
            // square, its corners reach about 4.24 blocks out, past the radius-3 ring drawn by the
            // particles.
            var bb = new AABB(c.f_82479_ - 3.0, c.f_82480_ - 1.0, c.f_82481_ - 3.0, c.f_82479_ + 3.0, c.f_82480_ + 2.0, c.f_82481_ + 3.0);
            // The owner is excluded, and each victim must pass m_6084_ and fail m_20147_.
            var victims = serverLevel.m_6443_(LivingEntity.class, bb, e -> e.m_6084_() && !e.m_20147_() && e != this.owner);
            for (LivingEntity v : victims) {
                // Deal half of max health
                ForceDamageUtil.damageHalfMaxHealth(v, source);
                v.f_19802_ = 0;
            }
        }
    }

    /**
     * Charge-then-fire skill. While skillTicks is positive, particles appear on every third
     * f_19797_ when f_46443_ is true. On the first call at zero, one aimed skull is fired if
     * f_46443_ is false, and the skill ends either way.
     */
    private void performWitherBoneArrow(LivingEntity target) {
        if (this.skillTicks > 0) {
            // Charging phase - spawn particles
            if (this.owner.m_9236_().f_46443_ && this.owner.f_19797_ % 3 == 0) {
                for (int i = 0; i < 5; i++) {
                    final double angle = this.owner.m_217043_().m_188500_() * 2 * Math.PI;
                    final double radius = this.owner.m_217043_().m_188500_() * 1.0;
                    final double x = this.owner.m_20185_() + Math.cos(angle) * radius;
                    final double z = this.owner.m_20189_() + Math.sin(angle) * radius;
                    final double y = this.owner.m_20186_() + this.owner.m_20206_() * 0.5;

                    this.owner.m_9236_().m_7106_(ParticleTypes.f_123771_, x, y, z, 0, 0.05, 0);
                    this.owner.m_9236_().m_7106_(ParticleTypes.f_123746_, x, y, z, 0, 0.05, 0);
                }
            }
        } else {
            // Execute skill: fire a single Wither Skull
            if (!this.owner.m_9236_().f_46443_) {
                this.fireWitherSkull(target, 20.0f, true);
            }

            // Reset to none so goal can stop
            this.currentSkill = SkillType.NONE;
        }
    }

    /**
     * Charges like the bone arrow, then hands the firing to rapidFireTicks in m_8037_ and ends the
     * skill. The barrage therefore continues after currentSkill becomes NONE.
     */
    private void performWitherRapidFire(LivingEntity target) {
        if (this.skillTicks > 0) {
            // Charging phase
            if (this.owner.m_9236_().f_46443_ && this.owner.f_19797_ % 3 == 0) {
                // Show charging particles
                for (int i = 0; i < 3; i++) {
                    final double x = this.owner.m_20185_() + (this.owner.m_217043_().m_188500_() - 0.5) * 2;
                    final double y = this.owner.m_20186_() + this.owner.m_217043_().m_188500_() * 2;
                    final double z = this.owner.m_20189_() + (this.owner.m_217043_().m_188500_() - 0.5) * 2;
                    this.owner.m_9236_().m_7106_(ParticleTypes.f_123771_, x, y, z, 0, 0.1, 0);
                }
            }
        } else {
            // Start rapid firing for 8 seconds (160 ticks)
            this.rapidFireTicks = 160;

            // Reset to none so goal can stop
            this.currentSkill = SkillType.NONE;
        }
    }

    /**
     * After charging, spawns five wither skeletons at random angles around the owner, each handed
     * target through m_6710_. It then plays f_11862_ once at the owner and ends the skill.
     */
    private void performSummon(LivingEntity target) {
        if (this.skillTicks > 0) {
            // Summoning particles
            if (this.owner.m_9236_().f_46443_ && this.owner.f_19797_ % 5 == 0) {
                for (int i = 0; i < 3; i++) {
                    final double angle = this.owner.f_19796_.m_188500_() * 2 * Math.PI;
                    final double radius = this.owner.f_19796_.m_188500_() * 1.0;
                    final double x = this.owner.m_20185_() + Math.cos(angle) * radius;
                    final double z = this.owner.m_20189_() + Math.sin(angle) * radius;
                    final double y = this.owner.m_20186_() + this.owner.m_20206_() * 0.5;
                    this.owner.m_9236_().m_7106_(ParticleTypes.f_123771_, x, y, z, 0, 0.05, 0);
                }
            }
        } else {
            // Execute skill: Summon Wither Skeletons
            if (this.owner.m_9236_() instanceof ServerLevel serverLevel) {
                for (int i = 0; i < 5; i++) {
                    final WitherSkeleton skeleton = EntityType.f_20497_.m_20615_(this.owner.m_9236_());
                    if (skeleton != null) {
                        final double angle = this.owner.f_19796_.m_188500_() * 2 * Math.PI;
                        // A distance of 2.0 plus up to 3.0 gives 2 to 5 blocks. y stays at the
                        // owner's feet with no ground search, unlike the obelisks.
                        final double distance = 2.0 + this.owner.f_19796_.m_188500_() * 3.0;
                        final double x = this.owner.m_20185_() + Math.cos(angle) * distance;
                        final double z = this.owner.m_20189_() + Math.sin(angle) * distance;
                        final double y = this.owner.m_20186_();

                        skeleton.m_7678_(x, y, z, this.owner.f_19796_.m_188501_() * 360, 0);
                        skeleton.m_6710_(target);
                        serverLevel.m_7967_(skeleton);
                    }
                }

                serverLevel.m_6263_(null, this.owner.m_20185_(), this.owner.m_20186_(), this.owner.m_20189_(),
                        SoundEvents.f_11862_, this.owner.m_5720_(), 1.5f, 0.8f);
            }

            // Reset to none so goal can stop
            this.currentSkill = SkillType.NONE;
        }
    }

    /**
     * Charging refreshes skullRainTarget on each call and draws eight markers, 45 degrees apart,
     * at radius 3 around the target. At zero it arms skullRainTicks and ends the skill.
     */
    private void performWitherSkullRain(LivingEntity target) {
        if (this.skillTicks > 0) {
            // Store target position for rain
            this.skullRainTarget = target.m_20182_();

            // Charging particles around target
            if (this.owner.m_9236_().f_46443_ && this.owner.f_19797_ % 5 == 0) {
                for (int i = 0; i < 8; i++) {
                    final double angle = (i / 8.0) * 2 * Math.PI;
                    final double x = target.m_20185_() + Math.cos(angle) * 3.0;
                    final double z = target.m_20189_() + Math.sin(angle) * 3.0;
                    this.owner.m_9236_().m_7106_(ParticleTypes.f_123771_, x, target.m_20186_() + 0.1, z, 0, 0.0, 0);
                }
            }
        } else {
            // Start Wither Skull rain for 4 seconds (80 ticks, every 2 ticks = 40 skulls)
            this.skullRainTicks = 80;

            // Reset to none so goal can stop
            this.currentSkill = SkillType.NONE;
        }
    }

    /**
     * After charging, places one or two obelisks 3 to 5 blocks out, each lowered to ground and
     * handed target through m_6710_. It then sets hasActiveObelisks and logs the summon.
     */
    private void performObeliskSummon(LivingEntity target) {
        if (this.skillTicks > 0) {
            if (this.owner.m_9236_().f_46443_ && this.owner.f_19797_ % 3 == 0) {
                for (int i = 0; i < 5; i++) {
                    final double x = this.owner.m_20185_() + (this.owner.f_19796_.m_188500_() - 0.5) * 2;
                    final double y = this.owner.m_20186_() + this.owner.f_19796_.m_188500_() * 2;
                    final double z = this.owner.m_20189_() + (this.owner.f_19796_.m_188500_() - 0.5) * 2;
                    this.owner.m_9236_().m_7106_(ParticleTypes.f_123771_, x, y, z, 0, 0.1, 0);
                }
            }
        } else {
            // Summon wither obelisks at random spots around the owner
            if (this.owner.m_9236_() instanceof ServerLevel serverLevel) {
                // Use 1-2 obelisks per summon
                final int obeliskCount = 1 + this.owner.f_19796_.m_188503_(2);

                for (int i = 0; i < obeliskCount; i++) {
                    final WitherObeliskEntity obelisk = ModEntities.WITHER_OBELISK.get().m_20615_(this.owner.m_9236_());
                    if (obelisk != null) {
                        final double angle = this.owner.f_19796_.m_188500_() * 2 * Math.PI;
                        final double distance = 3.0 + this.owner.f_19796_.m_188500_() * 2.0;
                        final double spawnX = this.owner.m_20185_() + Math.cos(angle) * distance;
                        final double spawnZ = this.owner.m_20189_() + Math.sin(angle) * distance;
                        final double spawnY = this.owner.m_20186_();

                        // Find ground level
                        int groundY = (int) spawnY;
                        // Scans downward from the owner's height over fewer than ten steps. The
                        // first block failing m_60795_ puts the obelisk one block above it.
                        // Example: with the owner at y 64.0 and the first such block at 61, the
                        // obelisk goes to 62. If nothing is found in range, groundY stays at the
                        // truncated owner height.
                        for (int dy = (int) spawnY; dy > spawnY - 10; dy--) {
                            final BlockPos pos = new BlockPos((int) spawnX, dy, (int) spawnZ);
                            if (!this.owner.m_9236_().m_8055_(pos).m_60795_()) {
                                groundY = dy + 1;
                                break;
                            }
                        }

                        obelisk.m_7678_(spawnX, groundY, spawnZ, 0, 0);
                        obelisk.m_6710_(target);
                        serverLevel.m_7967_(obelisk);
                    }
                }

                // Mark that obelisks were spawned, so we check if they exist next time
                this.hasActiveObelisks = true;
                // Debug log to help trace obelisk summons
                CalleRixMod.LOGGER.info(
                        "SilentRitemasterNetherEnvoy: OBELISK_SUMMON spawned (countRange=1..2), target={}, ownerId={}",
                        target != null ? target.m_7755_().getString() : "null", this.owner.m_19879_());

                serverLevel.m_6263_(null, this.owner.m_20185_(), this.owner.m_20186_(), this.owner.m_20189_(),
                        SoundEvents.f_11862_, this.owner.m_5720_(), 2.0f, 0.5f);
            }

            this.currentSkill = SkillType.NONE;
        }
    }

    /**
     * Fires one skull from the owner's mid-height at the target's mid-height. The direction is the
     * normalised difference of the two points: a shooter at (0, 1, 0) and a target at (3, 1, 4)
     * give (0.6, 0, 0.8).
     */
    private void fireWitherSkull(LivingEntity target, float damageAmount, boolean instantExplode) {
        if (this.owner.m_9236_() instanceof ServerLevel serverLevel) {
            final EnvoyWitherSkullEntity witherSkull = ModEntities.ENVOY_WITHER_SKULL.get().m_20615_(this.owner.m_9236_());
            if (witherSkull != null) {
                final Vec3 shooterPos = this.owner.m_20182_().m_82520_(0, this.owner.m_20206_() / 2, 0);
                witherSkull.m_6034_(shooterPos.f_82479_, shooterPos.f_82480_, shooterPos.f_82481_);
                witherSkull.m_5602_(this.owner); // 设置所有者

                // Aim at target
                final Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);
                final Vec3 direction = targetPos.m_82546_(shooterPos).m_82541_();

                witherSkull.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.6f, 0.0f);

                serverLevel.m_47205_(witherSkull);
            }
        }
    }

    /**
     * Drops a skull from 10 blocks above a point up to 2 blocks off the stored aim point in x and
     * z, aimed back at that point. Any exception while creating or spawning it is logged, and the
     * barrage goes on.
     */
    private void fireRainWitherSkull(Vec3 targetPos) {
        if (targetPos == null) return;
        if (this.owner.m_9236_() instanceof ServerLevel serverLevel) {
            try {
                final EnvoyWitherSkullEntity witherSkull = ModEntities.ENVOY_WITHER_SKULL.get().m_20615_(this.owner.m_9236_());
                if (witherSkull != null) {
                    final double startX = targetPos.f_82479_ + (this.owner.f_19796_.m_188500_() - 0.5) * 4.0;
                    final double startY = targetPos.f_82480_ + 10.0;
                    final double startZ = targetPos.f_82481_ + (this.owner.f_19796_.m_188500_() - 0.5) * 4.0;

                    witherSkull.m_6034_(startX, startY, startZ);
                    witherSkull.m_5602_(this.owner); // 设置所有者

                    // m_82492_ subtracts the start coordinates, giving a vector from the start to
                    // the target. A start 10 straight up normalises to (0, -1, 0).
                    final Vec3 direction = targetPos.m_82492_(startX, startY, startZ).m_82541_();
                    witherSkull.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.6f, 0.0f);

                    serverLevel.m_47205_(witherSkull);
                }
            } catch (Exception e) {
                CalleRixMod.LOGGER.warn(
                        "Failed to spawn rain WitherSkull: {}", e.getMessage()
                );
            }
        }
    }

    /**
     * Counts any WitherObeliskEntity passing m_6084_ within the owner's box grown by 10, whether
     * or not this goal spawned it. It is false whenever the level is not a ServerLevel.
     */
    private boolean checkObelisksExist() {
        if (this.owner.m_9236_() instanceof ServerLevel serverLevel) {
            // Search for any Wither Obelisks within 10 blocks of the bounding box
            final List<WitherObeliskEntity> obelisks = serverLevel.m_6443_(
                    WitherObeliskEntity.class,
                    this.owner.m_20191_().m_82400_(10.0),
                    entity -> entity.m_6084_()
            );
            return !obelisks.isEmpty();
        }
        return false;
    }

    /**
     * Clears the skill, casting flag, spell type, strafing and barrages. The cooldown and the
     * burst and ring counters are left as they are; m_8056_ re-arms the latter on the next start.
     */
    @Override
    public void m_8041_() {
        this.currentSkill = SkillType.NONE;
        this.skillTicks = 0;

        this.owner.setCasting(false);
        this.owner.setSpellType((byte) 0);
        this.strafingClockwise = false;
        this.strafingBackwards = false;
        this.strafingTime = -1;
        this.skullRainTicks = 0;
        this.skullRainTarget = null;
        this.rapidFireTicks = 0;
    }

    /**
     * Returns true once the cooldown is at 20 or below, with a fresh 30% roll on every call.
     */
    public boolean shouldInterruptBow() {
        return this.skillCooldown <= 20 && this.owner.f_19796_.m_188501_() < 0.3f;
    }

    public boolean isActive() {
        return this.currentSkill != SkillType.NONE;
    }

    /**
     * Same test as isActive.
     */
    public boolean isCasting() {
        return this.currentSkill != SkillType.NONE;
    }

    /**
     * Keeps the goal running only while a skill is set; counts left in rapidFireTicks or
     * skullRainTicks do not hold it open.
     */
    @Override
    public boolean m_8045_() {
        return this.isActive();
    }

    public boolean hasActiveObelisks() {
        return this.hasActiveObelisks;
    }

    /**
     * Constant order feeds setSpellType as the ordinal plus one, so adding or reordering constants
     * shifts those values.
     */
    private enum SkillType {
        NONE,
        WITHER_BONE_ARROW,
        WITHER_RAPID_FIRE,
        SUMMON,
        WITHER_SKULL_RAIN,
        OBELISK_SUMMON,
        SILENT_ENVOY_WITHER_SKULL_BURST,
        SILENT_ENVOY_DRAIN_RING_LIGHTNING
    }
}
