/*
 * Casts a 30-tick buff-and-debuff spell for the broken will. m_8056_ stamps lastSpellCast and
 * raises isCastingSpell. Each m_8037_ call counts castTime down and copies it into spellCastTime,
 * and when it reaches zero applyEffects buffs the caster and debuffs its current target.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class BrokenWillBlackBubbleSpellGoal extends Goal {
    private final BrokenWillEntity brokenWill;
    private int castTime;

    public BrokenWillBlackBubbleSpellGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.brokenWill.m_5448_();
        // The cooldown counts from the start of a cast: with lastSpellCast at 100 the goal becomes
        // usable once f_19797_ reaches 161.
        return target != null && target.m_6084_() && this.brokenWill.lastSpellCast + 60L < this.brokenWill.f_19797_;
    }

    @Override
    public void m_8056_() {
        this.castTime = 30;
        this.brokenWill.isCastingSpell = true;
        this.brokenWill.spellCastTime = this.castTime;
        this.brokenWill.lastSpellCast = this.brokenWill.f_19797_;
    }

    @Override
    public void m_8037_() {
        if (this.castTime > 0) {
            this.castTime--;
            this.brokenWill.spellCastTime = this.castTime;
            
            // Effects land only on the tick castTime reaches zero, so a goal ended early through
            // m_8041_ skips them.
            if (this.castTime == 0) {
                applyEffects();
                this.brokenWill.isCastingSpell = false;
            }
        }
    }

    private void applyEffects() {
        LivingEntity target = this.brokenWill.m_5448_();
        // A null target at the final tick skips all three effects, while the caller still clears
        // isCastingSpell. Each effect lasts 300 ticks, and the zero-based amplifiers give level
        // III to the caster and level II to both effects on the target.
        if (target != null) {
            // 给予自身护盾
            this.brokenWill.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 300, 2)); // 抗性提升III
            
            // 给予目标负面效果
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 300, 1)); // 虚弱
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 300, 1)); // 缓慢
        }
    }

    @Override
    public boolean m_8045_() {
        return this.castTime > 0;
    }

    @Override
    public void m_8041_() {
        this.brokenWill.isCastingSpell = false;
    }
}
