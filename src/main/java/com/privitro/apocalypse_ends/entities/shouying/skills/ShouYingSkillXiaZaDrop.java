/*
 * Runs a boss skill as a per-tick state machine that moves the entity by setting its position
 * directly. The entity is placed TOP_Y_OFFSET blocks above its target and hovers for
 * WAIT_DROP_TICKS while the XIAZA animation plays. It then falls DROP_STEP per tick until the
 * probed block stops the fall. Each ordinary landing spends one of FIXED_DROPS and, after a short
 * lock, loops back to the top. A landing on Blocks.f_49991_ instead anchors on the target's column
 * and runs the ring-then-rise sequence once. The caller must call start before tick and polls
 * isFinished; all state is held in instance fields, so one instance serves one cast at a time.
 */
package com.privitro.apocalypse_ends.entities.shouying.skills;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.blocks.LavaPlatformBlock;
import com.privitro.apocalypse_ends.client.model.ShouYingModel;
import com.privitro.apocalypse_ends.entities.ShouYingEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class ShouYingSkillXiaZaDrop implements ShouYingSkill {

    /**
     * Phases run in the order tick drives them: FLY_TO_TOP, PLAY_ANIM_WAIT_DROP, DROPPING, then
     * either BETWEEN_DROPS_LOCK back to FLY_TO_TOP or the four HIT_LAVA steps, with every path
     * ending in END.
     */
    private enum Phase {
        FLY_TO_TOP,
        PLAY_ANIM_WAIT_DROP,
        DROPPING,
        BETWEEN_DROPS_LOCK,
        HIT_LAVA_WAIT_RING,
        HIT_LAVA_SPAWN_RING,
        HIT_LAVA_WAIT_RUSH,
        HIT_LAVA_RUSH_UP,
        END
    }

    private Phase phase = Phase.FLY_TO_TOP;
    /**
     * Drops still owed. start sets it to FIXED_DROPS, and only non-lava landings decrement it.
     */
    private int dropsLeft;
    /**
     * Counter for the timed phases; it is reset to 0 on every transition, so each wait counts from
     * the tick after entry.
     */
    private int phaseTicks;
    /**
     * Set to BETWEEN_DROPS_LOCK_TICKS on each ordinary landing and counted down in
     * BETWEEN_DROPS_LOCK; DROPPING also yields while it is above zero.
     */
    private int betweenDropsLockTicks;

    private static final int TOP_Y_OFFSET = 10;
    private static final int WAIT_DROP_TICKS = 20;
    private static final int FIXED_DROPS = 3;

    /**
     * Blocks fallen per tick; from 10 above flat ground the fall takes roughly 8 to 9 ticks,
     * depending on where the block probe first hits.
     */
    private static final double DROP_STEP = 1.2;

    private static final int LAVA_PLATFORM_RESTORE_TICKS = 140;
    private static final int LAVA_PLATFORM_REMOVE_MARK_TTL_TICKS = 20;

    private static final int BETWEEN_DROPS_LOCK_TICKS = 2;

    private static final int LAVA_WAIT_RING_TICKS = 20;
    private static final int LAVA_WAIT_RUSH_TICKS = 40;
    private static final double LAVA_RING_RADIUS = 3.5;
    private static final int LAVA_RING_POINTS = 36;
    private static final double LAVA_RUSH_UP_HEIGHT = 3.0;

    /**
     * Anchor captured at a lava landing, with X/Z taken from the target and Y from the block hit;
     * the ring and rise phases reuse it.
     */
    private double lavaRingCenterX;
    private double lavaRingCenterY;
    private double lavaRingCenterZ;

    /**
     * Resets to the first phase with a full drop budget. Without this call a fresh instance has
     * dropsLeft at 0 and ends after its first landing.
     */
    @Override
    public void start(ShouYingEntity shouYing, LivingEntity target) {
        phase = Phase.FLY_TO_TOP;
        phaseTicks = 0;
        dropsLeft = FIXED_DROPS;
    }

    @Override
    public void tick(ShouYingEntity shouYing, LivingEntity target) {
        // Aborts on a null target or when either liveness check fails; this runs before the END
        // check, so an abort takes effect at once in any phase.
        if (target == null || !target.m_6084_() || shouYing.m_21224_()) {
            phase = Phase.END;
            return;
        }
        if (phase == Phase.END) {
            return;
        }

        // Calls m_21391_ on the target with 30, 30 every tick before the phase switch, so it
        // applies in every phase until END.
        shouYing.m_21391_(target, 30, 30);

        switch (phase) {
            // Teleport, not flight: the entity is placed directly above the target's current
            // position in one tick, and the hover wait starts on the next tick.
            case FLY_TO_TOP -> {
                double x = target.m_20185_();
                double y = target.m_20186_() + TOP_Y_OFFSET;
                double z = target.m_20189_();

                shouYing.m_6034_(x, y, z);
                phase = Phase.PLAY_ANIM_WAIT_DROP;
                phaseTicks = 0;
            }
            case PLAY_ANIM_WAIT_DROP -> {
                phaseTicks++;
                // Re-sends animation stage 1 on every hover tick; getAnimation also reports XIAZA
                // for this phase.
                shouYing.f_19804_.m_135381_(ShouYingEntity.DATA_SKILL_ANIM_STAGE, 1);
                if (phaseTicks >= WAIT_DROP_TICKS) {
                    phase = Phase.DROPPING;
                    phaseTicks = 0;
                    // Velocity is set to Vec3.f_82478_ as the fall starts; the fall itself is done
                    // by position steps, not by motion.
                    shouYing.m_20256_(Vec3.f_82478_);
                }
            }
            // Case order doesn't matter, because each arrow case ends without falling through.
            case BETWEEN_DROPS_LOCK -> {
                // Counts down 2, 1, 0 and transitions on the following tick. The last drop goes
                // straight to END, so dropsLeft is normally above 0 here.
                if (betweenDropsLockTicks > 0) {
                    betweenDropsLockTicks--;
                } else {
                    phase = dropsLeft <= 0 ? Phase.END : Phase.FLY_TO_TOP;
                    phaseTicks = 0;
                }
            }
            case DROPPING -> {
                if (betweenDropsLockTicks > 0) {
                    betweenDropsLockTicks--;
                    return;
                }

                // Probes the block the next step would enter: for example, at y 74.5 the next y is
                // 73.3, which floors to block y 73.
                double nextY = shouYing.m_20186_() - DROP_STEP;
                Vec3 to = new Vec3(shouYing.m_20185_(), nextY, shouYing.m_20189_());
                BlockPos toPos = BlockPos.m_274446_(to);
                BlockState st = shouYing.m_9236_().m_8055_(toPos);
                // The fall stops at the first probed block whose m_60795_ test is false. Otherwise
                // the entity steps down 1.2 with no check of the blocks passed between probes.
                boolean hitsBlock = !st.m_60795_();

                if (hitsBlock) {
                    // Snaps to just above the top of that block: block y 73 puts the entity at
                    // 74.001, and the 0.001 keeps it out of the block.
                    shouYing.m_6034_(shouYing.m_20185_(), toPos.m_123342_() + 1.001, shouYing.m_20189_());

                    // Particles are sent only on the server side, where the cast to ServerLevel
                    // holds.
                    if (!shouYing.m_9236_().f_46443_) {
                        ServerLevel serverLevel = (ServerLevel) shouYing.m_9236_();
                        double px = shouYing.m_20185_();
                        double py = shouYing.m_20186_() + shouYing.m_20206_() * 0.5;
                        double pz = shouYing.m_20189_();

                        // 18 particles at mid-height, each with an upward part in [0.18, 0.40) and
                        // horizontal jitter in [-0.125, 0.125), passed through the offset
                        // arguments.
                        int count = 18;
                        Vec3 upDir = new Vec3(0, 1, 0);
                        for (int i = 0; i < count; i++) {
                            double spreadX = (shouYing.m_217043_().m_188500_() - 0.5) * 0.25;
                            double spreadZ = (shouYing.m_217043_().m_188500_() - 0.5) * 0.25;
                            double vy = 0.18 + shouYing.m_217043_().m_188500_() * 0.22;
                            Vec3 vel = upDir.m_82490_(vy).m_82549_(new Vec3(spreadX, 0.0, spreadZ));
                            serverLevel.m_8767_(ParticleTypes.f_123810_, px, py, pz, 1, vel.f_82479_, vel.f_82480_, vel.f_82481_, 0.0);
                        }
                    }

                    // Landing on Blocks.f_49991_ moves the entity onto the target's X/Z at the hit
                    // block's own Y and starts the ring sequence. break leaves the case before
                    // dropsLeft or the landing animation data change.
                    if (st.m_60734_() == Blocks.f_49991_) {
                        lavaRingCenterX = target.m_20185_();
                        lavaRingCenterZ = target.m_20189_();
                        lavaRingCenterY = toPos.m_123342_();
                        shouYing.m_6034_(lavaRingCenterX, lavaRingCenterY + 0.001, lavaRingCenterZ);

                        phase = Phase.HIT_LAVA_WAIT_RING;
                        phaseTicks = 0;
                        break;
                    }

                    // The platform block is notified through hitByShouYing. The else branch
                    // replaces the block with Blocks.f_50016_ using flag 3, which both updates
                    // neighbours and sends the change to clients.
                    if (st.m_60734_() == ModBlocks.LAVA_PLATFORM.get()) {
                        BlockPos lavaPos = toPos;
                        if (st.m_60734_() instanceof LavaPlatformBlock lavaPlatformBlock) {
                            lavaPlatformBlock.hitByShouYing(shouYing.m_9236_(), lavaPos);
                        } else {
                            shouYing.m_9236_().m_7731_(lavaPos, Blocks.f_50016_.m_49966_(), 3);
                        }
                    }

                    // Ordinary landing: it spends a drop, bumps the trigger counter so the synced
                    // value changes even when the stage stays at 1, and arms the 2-tick lock.
                    dropsLeft--;
                    shouYing.f_19804_.m_135381_(ShouYingEntity.DATA_SKILL_ANIM_TRIGGER,
                            shouYing.f_19804_.m_135370_(ShouYingEntity.DATA_SKILL_ANIM_TRIGGER) + 1);
                    shouYing.f_19804_.m_135381_(ShouYingEntity.DATA_SKILL_ANIM_STAGE, 1);
                    betweenDropsLockTicks = BETWEEN_DROPS_LOCK_TICKS;
                    // The last landing, when dropsLeft reaches 0, ends the skill directly and
                    // skips the lock.
                    phase = dropsLeft <= 0 ? Phase.END : Phase.BETWEEN_DROPS_LOCK;
                    phaseTicks = 0;
                } else {
                    // No block yet, so the entity moves down by DROP_STEP and keeps its X/Z.
                    shouYing.m_6034_(shouYing.m_20185_(), nextY, shouYing.m_20189_());
                }
            }
            case HIT_LAVA_WAIT_RING -> {
                phaseTicks++;
                // Waits 20 ticks at the landing point before the ring appears.
                if (phaseTicks >= LAVA_WAIT_RING_TICKS) {
                    phase = Phase.HIT_LAVA_SPAWN_RING;
                    phaseTicks = 0;
                }
            }
            case HIT_LAVA_SPAWN_RING -> {
                if (!shouYing.m_9236_().f_46443_) {
                    // Places 36 points 10 degrees apart at radius 3.5; for example, i = 9 gives
                    // angle π/2, a point 3.5 blocks along +Z from the centre. With count 0 the
                    // offsets act as a motion vector scaled by the last argument, so each point
                    // drifts upward at 0.02.
                    double ringY = lavaRingCenterY + 0.01;
                    int count = LAVA_RING_POINTS;
                    double radius = LAVA_RING_RADIUS;
                    for (int i = 0; i < count; i++) {
                        double angle = (Math.PI * 2.0 * i) / count;
                        double px = lavaRingCenterX + Math.cos(angle) * radius;
                        double pz = lavaRingCenterZ + Math.sin(angle) * radius;
                        ((ServerLevel) shouYing.m_9236_()).m_8767_(ParticleTypes.f_123756_, px, ringY, pz, 0, 0.0, 0.02, 0.0, 1.0);
                    }
                }
                // Lasts exactly one tick; on the client side it only advances the phase.
                phase = Phase.HIT_LAVA_WAIT_RUSH;
                phaseTicks = 0;
            }
            case HIT_LAVA_WAIT_RUSH -> {
                phaseTicks++;
                // The rise comes 62 ticks after the landing tick: 20 ticks of waiting, 1 ring
                // tick, 40 more ticks of waiting, then the rise tick.
                if (phaseTicks >= LAVA_WAIT_RUSH_TICKS) {
                    phase = Phase.HIT_LAVA_RUSH_UP;
                    phaseTicks = 0;
                }
            }
            case HIT_LAVA_RUSH_UP -> {
                // Single-tick rise: the entity is placed at the ring centre 3.001 above the hit
                // block's Y, with stage 3 and a trigger bump, and then the skill ends.
                double upY = lavaRingCenterY + LAVA_RUSH_UP_HEIGHT + 0.001;
                shouYing.m_6034_(lavaRingCenterX, upY, lavaRingCenterZ);

                shouYing.f_19804_.m_135381_(ShouYingEntity.DATA_SKILL_ANIM_STAGE, 3);
                shouYing.f_19804_.m_135381_(ShouYingEntity.DATA_SKILL_ANIM_TRIGGER,
                        shouYing.f_19804_.m_135370_(ShouYingEntity.DATA_SKILL_ANIM_TRIGGER) + 1);

                phase = Phase.END;
                phaseTicks = 0;
            }
            default -> {
            }
        }
    }

    /**
     * Forces END from any phase; positions and synced data are left as they are.
     */
    @Override
    public void end(ShouYingEntity shouYing, LivingEntity target) {
        phase = Phase.END;
    }

    /**
     * Returns the XIAZA animation only while hovering or falling, and null in every other phase,
     * including the lock and the lava steps.
     */
    @Override
    public Object getAnimation() {
        if (phase == Phase.PLAY_ANIM_WAIT_DROP) return ShouYingModel.ANIMATION_XIAZA;
        if (phase == Phase.DROPPING) return ShouYingModel.ANIMATION_XIAZA;
        return null;
    }

    /**
     * True after the final landing, the lava rise, an abort in tick, or a call to end.
     */
    @Override
    public boolean isFinished() {
        return phase == Phase.END;
    }
}
