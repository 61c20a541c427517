/*
 * Runs a timed pillar-summoning spell for an ApostleEntity. The goal can start only when the
 * apostle's pending spell is HOLY_STONE_PILLAR, its spell ticks are at or below zero, and the
 * entity from m_5448_ is non-null and passes m_6084_. Starting it sets castTime and the apostle's
 * spell ticks to CAST_TICKS and marks the apostle as casting. Each tick while that entity stays
 * valid counts castTime down, emits hand particles every third tick when f_46443_ is false, and
 * calls castSpell at zero. castSpell spawns the pillars at spots picked by findSafePillarSpawnPos,
 * then clears both spell type and pending spell.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.HolyStonePillarEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class HolyStonePillarSpellGoal extends Goal {
    private final ApostleEntity apostle;
    private int castTime;
    /**
     * The wind-up length in ticks, used both for castTime and for the value passed to
     * setSpellTicks.
     */
    private static final int CAST_TICKS = 20;

    public HolyStonePillarSpellGoal(ApostleEntity apostle) {
        this.apostle = apostle;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        return apostle.m_5448_() != null && apostle.m_5448_().m_6084_()
                && apostle.getSpellTicks() <= 0
                && apostle.getPendingSpell() == ApostleEntity.SpellType.HOLY_STONE_PILLAR;
    }

    @Override
    public void m_8056_() {
        this.castTime = CAST_TICKS;
        apostle.setSpellType(ApostleEntity.SpellType.HOLY_STONE_PILLAR);
        apostle.setSpellTicks(CAST_TICKS);
        apostle.setCasting(true);
        apostle.f_21344_.m_26573_();
    }

    @Override
    public void m_8037_() {
        // If the entity goes missing or fails m_6084_, castTime is zeroed and m_8045_ ends the
        // goal without castSpell. The pending spell stays HOLY_STONE_PILLAR in that case, so
        // m_8036_ can pick the spell up again later.
        if (apostle.m_5448_() != null && apostle.m_5448_().m_6084_()) {
            apostle.m_21563_().m_24960_(apostle.m_5448_(), 30.0f, 30.0f);
            if (castTime > 0) {
                // The decrement comes before both checks. With CAST_TICKS at 20, castTime runs 19
                // down to 0, so particles appear at 18, 15, 12, 9, 6, 3 and 0, which is seven
                // bursts.
                castTime--;
                // The cast to ServerLevel below is reached only when the level's f_46443_ is
                // false.
                if (!apostle.m_9236_().f_46443_ && castTime % 3 == 0) {
                    Vec3 handPos = apostle.getLeftHandParticlePosition();
                    for (int i = 0; i < 8; i++) {
                        // The x and z offsets subtract 0.5 before scaling by 0.4, so they centre
                        // on the hand, while the y offset only rises above it.
                        double ox = (apostle.m_217043_().m_188500_() - 0.5) * 0.4;
                        double oy = apostle.m_217043_().m_188500_() * 0.4;
                        double oz = (apostle.m_217043_().m_188500_() - 0.5) * 0.4;
                        ((ServerLevel) apostle.m_9236_()).m_8767_(ParticleTypes.f_123810_,
                            handPos.f_82479_ + ox, handPos.f_82480_ + oy, handPos.f_82481_ + oz,
                            0, 0, 0.1, 0, 1.0);
                    }
                }
                // castSpell runs on the same tick that castTime reaches 0, and m_8045_ then
                // reports false.
                if (castTime <= 0) {
                    castSpell();
                }
            }
        } else {
            this.castTime = 0;
        }
    }

    private void castSpell() {
        ServerLevel level = (ServerLevel) apostle.m_9236_();
        RandomSource random = apostle.m_217043_();

        // The loop below spawns exactly numPillars pillars, and since the value is 1 plus a random
        // term, there is at least one.
        int numPillars = 1 + random.m_188503_(2);

        Vec3 apostlePos = apostle.m_20182_();
        level.m_8767_(ParticleTypes.f_123810_,
            apostlePos.f_82479_, apostlePos.f_82480_ + 1.5, apostlePos.f_82481_,
            30, 1.5, 1.5, 1.5, 0.2);
        level.m_6263_(null, apostlePos.f_82479_, apostlePos.f_82480_, apostlePos.f_82481_,
            ModSounds.SUMMON.get(), SoundSource.HOSTILE, 1.2f, 0.8f + random.m_188501_() * 0.2f);

        for (int i = 0; i < numPillars; i++) {
            // Each pillar is placed on a circle around the apostle: a random angle times 2π and a
            // radius of 4 plus a random share of 3. For example, angle 0 with radius 5 gives
            // spawnX equal to the apostle's x plus 5, with spawnZ unchanged.
            double angle = random.m_188500_() * 2 * Math.PI;
            double radius = 4.0 + random.m_188500_() * 3.0;
            double spawnX = apostle.m_20185_() + Math.cos(angle) * radius;
            double spawnZ = apostle.m_20189_() + Math.sin(angle) * radius;

            // The returned position keeps this x and z when a spot is found. Otherwise it is the
            // apostle's own m_20182_ position raised by 1.
            Vec3 spawnPos = findSafePillarSpawnPos(level, spawnX, spawnZ);
            double spawnY = spawnPos.f_82480_;
            double spawnXFinal = spawnPos.f_82479_;
            double spawnZFinal = spawnPos.f_82481_;

            HolyStonePillarEntity pillar = new HolyStonePillarEntity(ModEntities.HOLY_STONE_PILLAR.get(), level);
            pillar.setOwner(apostle);
            pillar.setSkillSummon(true);
            pillar.m_6027_(spawnXFinal, spawnY, spawnZFinal);
            pillar.m_6518_(level, level.m_6436_(pillar.m_20183_()),
                MobSpawnType.MOB_SUMMONED, null, null);
            pillar.m_21530_();
            level.m_7967_(pillar);

            level.m_8767_(ParticleTypes.f_123810_,
                spawnXFinal, spawnY + 1, spawnZFinal, 25, 1.0, 2.0, 1.0, 0.15);
        }

        // Resetting pendingSpell to NONE makes m_8036_ false until something sets
        // HOLY_STONE_PILLAR again.
        apostle.setSpellType(ApostleEntity.SpellType.NONE);
        apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
    }

    // Scans downward for a spot with four free blocks above solid ground
    private Vec3 findSafePillarSpawnPos(ServerLevel level, double x, double z) {
        // The scan starts 20 above the apostle's integer m_20186_ and stops after base minus 4.
        // With a base of 64, y runs from 84 down to 60, and the first match from the top wins.
        BlockPos.MutableBlockPos pos =
            new BlockPos.MutableBlockPos(Mth.m_14107_(x), (int) apostle.m_20186_() + 20, Mth.m_14107_(z));
        for (int y = pos.m_123342_(); y > (int) apostle.m_20186_() - 5; y--) {
            pos.m_142448_(y);
            boolean clearSpace = true;
            BlockPos.MutableBlockPos check =
                new BlockPos.MutableBlockPos(pos.m_123341_(), pos.m_123342_(), pos.m_123343_());
            // Tests the four blocks from y to y+3 with m_60795_. Any failure stops the inner loop
            // early.
            for (int py = 0; py < 4; py++) {
                if (!level.m_8055_(check).m_60795_()) {
                    clearSpace = false;
                    break;
                }
                check.m_122173_(Direction.UP);
            }
            // After a full inner loop, check sits at y+4, so moving down 4 and then 1 tests y-1.
            // When clearSpace is false, the && skips that test, so it does not matter where check
            // stopped.
            check.m_122175_(Direction.DOWN, 4).m_122173_(Direction.DOWN);
            if (clearSpace && !level.m_8055_(check).m_60795_()) {
                // The y is the scanned level plus 0.5, while x and z are the caller's unrounded
                // doubles.
                return new Vec3(x, pos.m_123342_() + 0.5, z);
            }
        }
        return apostle.m_20182_().m_82520_(0, 1, 0);
    }

    @Override
    public boolean m_8045_() {
        return this.castTime > 0;
    }
}
