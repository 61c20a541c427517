/*
 * Schedules the preserver's special skills in a repeating cycle held in phase: a wait, a 40-tick
 * warning with particles and sound, a 20-tick transition, then an active skill with an ID from 1
 * to 3 started through startActiveSkill. The law-ring and magic-cycle goals wait for
 * getActiveSkill() to equal 3 and 2, and they call endActiveSkill() when they stop. This goal sets
 * no flags, and its m_8036_ always returns true. m_8037_ does nothing while there is no living
 * target, leaving every timer unchanged.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PreserverWitherEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * 第五湮灭者技能调度逻辑
 * 准备 -> 预警 (Warning) -> 过渡 -> 随机技能 + 无敌
 */
public class PreserverSkillsGoal extends Goal {
    private final PreserverWitherEntity preserver;
    private int skillTimer = 0;
    private int phase = 0; // 0: Preparation, 1: Warning, 2: Transition, 3: Skill Active
    private int phaseTimer = 0;
    private int subGoalType = 0;
    
    private LivingEntity target;

    public PreserverSkillsGoal(PreserverWitherEntity preserver) {
        this.preserver = preserver;
    }

    @Override
    public boolean m_8036_() { return true; }

    @Override
    public void m_8037_() {
        this.target = this.preserver.m_5448_();
        if (this.target == null || !this.target.m_6084_()) return;

        if (phase == 0) { // Preparation Phase (8s)
            skillTimer++;
            // Re-evaluated on every tick as 160 plus m_188503_(40), so the wait lasts at least 160
            // ticks.
            if (skillTimer >= 8 * 20 + preserver.m_217043_().m_188503_(2 * 20)) {
                phase = 1;
                phaseTimer = 2 * 20; // 2s Warning
                skillTimer = 0;
                
                // 强制停止行动
                preserver.m_21573_().m_26573_();
                preserver.m_21563_().m_24960_(target, 30.0F, 30.0F);
                // Movement stays disabled through f_21345_ from here until the transition phase
                // ends.
                preserver.f_21345_.m_25360_(Flag.MOVE, false); 
            }
        } else if (phase == 1) { // Warning (2s)
            phaseTimer--;
            // phaseTimer runs from 39 down to 0 here, so particles burst at 30, 20, 10 and 0, and
            // the sound plays at 20 and 0.
            if (phaseTimer % 10 == 0) {
                ((ServerLevel)preserver.m_9236_()).m_8767_(ParticleTypes.f_235902_, preserver.m_20185_(), preserver.m_20186_() + 2.0, preserver.m_20189_(), 
                    20, 2.0, 2.0, 2.0, 0.1);
            }
            
            // Warning sound every second
            if (phaseTimer <= 0 || phaseTimer % 20 == 0) {
                preserver.m_9236_().m_6269_(null, preserver, SoundEvents.f_12554_, SoundSource.HOSTILE, 5.0f, 0.8f + preserver.m_9236_().m_213780_().m_188501_() * 0.2f);
            }
            
            if (phaseTimer <= 0) {
                 phase = 2; // Move to actual skill release
                 phaseTimer = 20; // Give a short grace before skill starts
            }
        } else if (phase == 2) { // Transition & Awaken (1s)
            phaseTimer--;
            // Counting from 19 down to 0, particles appear at 15, 10, 5 and 0.
            if (phaseTimer % 5 == 0) {
                ((ServerLevel)preserver.m_9236_()).m_8767_(ParticleTypes.f_123809_, preserver.m_20185_() + preserver.m_217043_().m_188583_() * 0.5, preserver.m_20186_() + 2.0 + preserver.m_217043_().m_188501_(), preserver.m_20189_() + preserver.m_217043_().m_188583_() * 0.5, 
                    10, 0.1, 0.1, 0.1, 0.01);
            }
            preserver.m_21563_().m_24960_(target, 30.0F, 30.0F);

            if (phaseTimer <= 0) {
                // Initialize invincibility explicitly immediately before skill
                preserver.setInvincibilityTicks(200);
                phase = 3;
                phaseTimer = 6 * 20; // Skill duration (Up to 6s)
                // Picks 1 + m_188503_(3). IDs 2 and 3 are the ones the magic-cycle and law-ring
                // goals respond to.
                subGoalType = 1 + preserver.m_217043_().m_188503_(3);
                preserver.startActiveSkill(subGoalType);
                preserver.f_21345_.m_25360_(Flag.MOVE, true);
            }
        } else if (phase == 3) { // Active Skill
            if (preserver.m_9236_().m_213780_().m_188501_() < 0.3f) {
                 ((ServerLevel)preserver.m_9236_()).m_8767_(ParticleTypes.f_235902_, preserver.m_20185_(), preserver.m_20186_() + 1.5, preserver.m_20189_(), 5, 1.0, 1.0, 1.0, 0.05);
            }
            phaseTimer--;
            // Wait until the active skill ends or times out
            if (preserver.getActiveSkill() == 0 || phaseTimer <= 0) {
                phase = 0;
                preserver.f_21345_.m_25360_(Flag.MOVE, true);
                subGoalType = 0;
            }
        }
    }

    @Override 
    public boolean m_8045_() {
        // True during any phase after preparation, and during preparation while skillTimer is
        // under 200.
        return phase > 0 || skillTimer < 10 * 20; 
    }
    
    @Override
    public void m_8041_() { 
        // Resetting here restarts preparation from zero and re-enables the movement that the
        // warning phase disabled.
        phase = 0; phaseTimer = 0; skillTimer = 0; subGoalType = 0;
        preserver.f_21345_.m_25360_(Flag.MOVE, true); 
    }
}
