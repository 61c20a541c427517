/*
 * Spawns a random number of minions, each of one of two entity types, in a ring around the boss
 * once a 30-step wind-up ends. m_8036_ requires a live target, canAct and a lapsed lastSpellCast
 * cooldown. m_8056_ stamps lastSpellCast and raises isCastingSpell. Each m_8037_ call counts
 * castTime down, mirrors it into spellCastTime, and at zero calls summonMinions and lowers the
 * flag.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.BrokenWillEntity;
import com.privitro.apocalypse_ends.entities.EndDecayCorpseEntity;
import com.privitro.apocalypse_ends.entities.EndSkeletonEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * 紫色泡泡术法 - 召唤骷髅或腐烂尸体作为护卫
 */
public class BrokenWillPurpleBubbleSpellGoal extends Goal {

    private final BrokenWillEntity brokenWill;
    /**
     * Lowered once per m_8037_ call from 30, so the summon comes on the 30th call; m_8045_ ends
     * the goal once it is zero.
     */
    private int castTime;

    public BrokenWillPurpleBubbleSpellGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = brokenWill.m_5448_();
        // The comparison is strict: with lastSpellCast at 100 the goal can start only once
        // f_19797_ exceeds 160. The red bubble goal reads and writes the same field, so casting
        // either one holds back both.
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

            // 吟唱结束后召唤随从
            if (castTime == 0) {
                summonMinions();
                brokenWill.isCastingSpell = false;
            }
        }
    }

    private void summonMinions() {
        LivingEntity target = brokenWill.m_5448_();
        // If the target was cleared during the wind-up nothing spawns, though m_8037_ still lowers
        // isCastingSpell after this returns.
        if (target == null) return;

        // 召唤2-4个随从
        int minionCount = 2 + brokenWill.m_217043_().m_188503_(3);

        for (int i = 0; i < minionCount; i++) {
            boolean isCorpse = brokenWill.m_217043_().m_188499_(); // 50%概率是尸体

            // 计算召唤位置（在BOSS周围）
            net.minecraft.world.phys.Vec3 bossPos = brokenWill.m_20182_();
            // Angles are evenly spaced: with 3 minions they are 0, 2π/3 and 4π/3. Each minion gets
            // its own radius, 3.0 plus 2.0 times a fresh m_188500_ value, and a y offset of 0, so
            // it spawns at the boss's height.
            double angle = 2 * Math.PI * i / minionCount;
            double distance = 3.0 + brokenWill.m_217043_().m_188500_() * 2.0;
            net.minecraft.world.phys.Vec3 minionPos = bossPos.m_82520_(
                Math.cos(angle) * distance,
                0.0,
                Math.sin(angle) * distance
            );

            if (isCorpse) {
                EndDecayCorpseEntity corpse = new EndDecayCorpseEntity(
                    ModEntities.END_DECAY_CORPSE.get(),
                    brokenWill.m_9236_()
                );
                corpse.m_6027_(minionPos.f_82479_, minionPos.f_82480_, minionPos.f_82481_);
                brokenWill.m_9236_().m_7967_(corpse);
            } else {
                EndSkeletonEntity skeleton = new EndSkeletonEntity(
                    ModEntities.END_SKELETON.get(),
                    brokenWill.m_9236_()
                );
                skeleton.m_6027_(minionPos.f_82479_, minionPos.f_82480_, minionPos.f_82481_);
                brokenWill.m_9236_().m_7967_(skeleton);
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
