/*
 * Strikes eight straight lines outward from the boss after a 30-step wind-up, with a particle
 * preview partway through. m_8036_ and m_8056_ use the same lastSpellCast cooldown, canAct check
 * and isCastingSpell and spellCastTime fields as the purple bubble goal. Each m_8037_ call counts
 * castTime down, calling spawnPreCastParticles at 20 and castFirePillars at 0. Both helpers walk
 * the same 160 cells, centred on the boss's block at the time of each call, so the preview matches
 * the strike only if the boss stays put.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * 红色泡泡术法 - 在八个方向召唤熊熊烈火
 */
public class BrokenWillRedBubbleSpellGoal extends Goal {

    private final BrokenWillEntity brokenWill;
    private int castTime;

    public BrokenWillRedBubbleSpellGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = brokenWill.m_5448_();
        return target != null && target.m_6084_() &&
               brokenWill.lastSpellCast + 60 < brokenWill.f_19797_ && // 3秒冷却
               brokenWill.canAct();
    }

    @Override
    public void m_8056_() {
        castTime = 30; // 1.5秒吟唱时间
        brokenWill.isCastingSpell = true;
        brokenWill.spellCastTime = castTime;
        brokenWill.lastSpellCast = brokenWill.f_19797_;
    }

    @Override
    public void m_8037_() {
        if (castTime > 0) {
            castTime--;
            brokenWill.spellCastTime = castTime;

            // 吟唱期间显示预警粒子
            if (castTime == 20) {
                // castTime reaches 20 on the 10th call after m_8056_, so the preview leads the
                // strike by 20 calls.
                spawnPreCastParticles();
            }

            if (castTime == 0) {
                castFirePillars();
                brokenWill.isCastingSpell = false;
            }
        }
    }

    private void spawnPreCastParticles() {
        LivingEntity target = brokenWill.m_5448_();
        if (target == null) return;

        BlockPos center = brokenWill.m_20183_();
        // Only the x and z entries are read. Diagonals step one block on both axes, so at distance
        // 20 a diagonal cell sits at (20, 0, 20) from the centre, about 28 blocks away, farther
        // than the straight lines reach.
        int[][] directions = {{0,0,1}, {1,0,1}, {1,0,0}, {1,0,-1},
                              {0,0,-1}, {-1,0,-1}, {-1,0,0}, {-1,0,1}};

        for (int[] dir : directions) {
            for (int distance = 1; distance <= 20; distance++) {
                BlockPos pos = center.m_7918_(dir[0] * distance, 0, dir[2] * distance);

                for (int i = 0; i < 10; i++) {
                    // The ServerLevel check sits inside the innermost loop; on any other level all
                    // 1,600 iterations (8 × 20 × 10) still run but send nothing.
                    if (brokenWill.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(
                            net.minecraft.core.particles.ParticleTypes.f_123744_,
                            pos.m_123341_() + 0.5,
                            pos.m_123342_() + 0.5,
                            pos.m_123343_() + 0.5,
                            0,
                            (brokenWill.m_217043_().m_188500_() - 0.5) * 0.5,
                            0.1,
                            (brokenWill.m_217043_().m_188500_() - 0.5) * 0.5,
                            1.0
                        );
                    }
                }
            }
        }
    }

    private void castFirePillars() {
        LivingEntity target = brokenWill.m_5448_();
        // target is not used below; a cleared target on its own cancels the whole strike.
        if (target == null) return;

        BlockPos center = brokenWill.m_20183_();
        int[][] directions = {{0,0,1}, {1,0,1}, {1,0,0}, {1,0,-1},
                              {0,0,-1}, {-1,0,-1}, {-1,0,0}, {-1,0,1}};

        // 在每个方向创建火焰柱
        for (int[] dir : directions) {
            for (int distance = 1; distance <= 20; distance++) {
                // The y offset is 0, so every cell is at center's height; the block is placed only
                // where the checks on pos and on the block below it both pass.
                BlockPos pos = center.m_7918_(dir[0] * distance, 0, dir[2] * distance);

                // 放置火焰
                if (brokenWill.m_9236_().m_8055_(pos).m_60795_() &&
                    brokenWill.m_9236_().m_8055_(pos.m_7495_()).m_280296_()) {
                    brokenWill.m_9236_().m_7731_(pos,
                        net.minecraft.world.level.block.Blocks.f_50083_.m_49966_(), 3);
                }

                // 伤害
                brokenWill.m_9236_().m_6443_(LivingEntity.class,
                    new net.minecraft.world.phys.AABB(pos).m_82400_(0.5),
                    e -> e != brokenWill
                ).forEach(e -> {
                    // Damage runs at every cell whether or not a block was placed. The predicate
                    // excludes only the boss, and the boxes of neighbouring cells overlap, so one
                    // entity standing between cells can receive this 20.0 call several times in
                    // one cast.
                    e.m_6469_(brokenWill.m_269291_().m_269549_(), 20.0f);
                    e.m_20254_(10);
                });

                // 粒子
                for (int i = 0; i < 5; i++) {
                    // 5 sends per cell, 800 per cast, each from the cell's centre (+0.5 on every
                    // axis).
                    if (brokenWill.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(
                            net.minecraft.core.particles.ParticleTypes.f_123744_,
                            pos.m_123341_() + 0.5,
                            pos.m_123342_() + 0.5,
                            pos.m_123343_() + 0.5,
                            0,
                            (brokenWill.m_217043_().m_188500_() - 0.5) * 0.5,
                            0.1,
                            (brokenWill.m_217043_().m_188500_() - 0.5) * 0.5,
                            1.0
                        );
                    }
                }
            }
        }
    }

    @Override
    public boolean m_8045_() {
        return castTime > 0;
    }

    @Override
    public void m_8041_() {
        brokenWill.isCastingSpell = false;
    }
}
