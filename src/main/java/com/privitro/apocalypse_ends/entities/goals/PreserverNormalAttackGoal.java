/*
 * Drives the preserver's ordinary ranged pattern as a cycle held in attackPhase: slow alternating
 * shots, a fast alternating burst, two shots from head index 2, then a cooldown back to the slow
 * phase. Each m_8037_ call keeps the preserver facing and approaching the target and advances
 * attackTimer and phaseTimer, whose meaning changes by phase. The goal applies only while the
 * target is alive, within 60 blocks and the preserver is not performing a skill, and m_8045_
 * repeats that check.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PreserverWitherEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * 第五湮灭者正常攻击逻辑
 * 慢速头颅弹 -> 快速头颅弹 -> 聚力头颅弹 -> 冷却
 */
public class PreserverNormalAttackGoal extends Goal {
    private final PreserverWitherEntity preserver;
    private final double moveSpeed;
    private final double attackRadius;
    
    private LivingEntity target;
    /**
     * Counts up in phases 0 and 1 and serves as a countdown in phase 3.
     */
    private int attackTimer = 0;
    private int attackPhase = 0; // 0: Slow, 1: Rapid Burst, 2: Focused, 3: Stand by/Cooldown
    private int phaseTimer = 0;

    private static final int BURST_DURATION = 100; // 5s
    private static final int COOLDOWN_MIN = 40;    // 2s
    private static final int COOLDOWN_MAX = 60;    // 3s
    private static final int SLOW_FIRE_INTERVAL = 40; // 2s
    private static final int BURST_FIRE_INTERVAL = 1; // 1 tick interval

    public PreserverNormalAttackGoal(PreserverWitherEntity preserver, double speed, double radius, int interval) {
        this.preserver = preserver;
        this.moveSpeed = speed;
        // Because this is fixed at 60, m_8036_ compares the squared distance against 3600.
        this.attackRadius = 60.0; // 极远攻击范围
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        this.target = this.preserver.m_5448_();
        return this.target != null && !this.target.m_21224_() && this.preserver.m_20280_(this.target) < this.attackRadius * this.attackRadius && !this.preserver.isPerformingSkill();
    }

    @Override
    public boolean m_8045_() { return this.m_8036_(); }

    @Override
    public void m_8037_() {
        this.preserver.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double dist = this.preserver.m_20280_(target);
        // dist is a squared distance, as the comparison in m_8036_ shows, so pathing stops only
        // within about 1.41 blocks.
        if (dist > 2.0) this.preserver.m_21573_().m_5624_(target, this.moveSpeed);

        if (attackPhase != 3) this.attackTimer++;
        this.phaseTimer++;
        
        if (attackPhase == 0) { // Slow Phase
            if (phaseTimer >= SLOW_FIRE_INTERVAL) {
                // After m_8056_ both timers rise together, so shots fire at attackTimer 40, 80,
                // 120 and alternate heads: 40/40 % 2 = 1, 80/40 % 2 = 0.
                fireHeadSkull(attackTimer / SLOW_FIRE_INTERVAL % 2 == 0 ? 0 : 1);
                phaseTimer = 0;
            }
            // The threshold is re-evaluated on every tick as 200 plus m_188503_(40).
            if (attackTimer >= 200 + preserver.m_217043_().m_188503_(2 * 20)) {
                attackPhase = 1;
                phaseTimer = 0;
                attackTimer = 0;
            }
        } else if (attackPhase == 1) { // Rapid Burst (5s)
            if (phaseTimer >= 5) {
                // This fires every 5 ticks, alternating heads as in the slow phase: attackTimer 5
                // gives 1 and 10 gives 0.
                fireHeadSkull(attackTimer / 5 % 2 == 0 ? 0 : 1);
                phaseTimer = 0;
            }
            if (attackTimer >= BURST_DURATION) {
                attackPhase = 2;
                phaseTimer = 0;
                fireHeadSkull(2); // 最后的聚力
            }
        } else if (attackPhase == 2) {
             // Second focused shot, then move to cooldown
             fireHeadSkull(2);
             attackPhase = 3;
             phaseTimer = 0;
             // The bound passed is 60 - 40 + 1 = 21, and the result is added to COOLDOWN_MIN.
             int cooldown = (COOLDOWN_MIN + preserver.m_217043_().m_188503_(COOLDOWN_MAX - COOLDOWN_MIN + 1));
             this.attackTimer = cooldown; // Using attackTimer as cooldown for phase 3
        } else if (attackPhase == 3) {
            // The decrement comes after the check, so a cooldown of 40 is checked at 40 down to 0.
            // Phase 0 resumes on the 41st tick, with attackTimer at -1.
            if (attackTimer-- <= 0) {
                attackPhase = 0;
                phaseTimer = 0;
            }
        }
    }

    private void fireHeadSkull(int headIdx) {
        this.preserver.performRangedAttack(headIdx, target, 1.6f); 
    }
    
    @Override public void m_8056_() { this.attackPhase = 0; this.phaseTimer = 0; this.attackTimer = 0; }
}
