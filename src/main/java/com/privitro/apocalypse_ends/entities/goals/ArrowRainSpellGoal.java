/*
 * Casts an arrow rain for an ApostleEntity whenever its m_5448_() target is alive, its spell ticks
 * are used up and the pending spell is ARROW_RAIN; unlike the ascension goal there is no phase
 * check. m_8056_ arms a 20-step cast, mirrors it onto the apostle and halts its navigation. At
 * zero, castSpell places an ArrowRainZoneEntity 10 blocks above the target and clears the spell
 * type and pending spell. m_8041_ additionally clears the casting flag and the countdown.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.ArrowRainZoneEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class ArrowRainSpellGoal extends Goal {
    private final ApostleEntity apostle;
    private int castTime;

    public ArrowRainSpellGoal(ApostleEntity apostle) {
        this.apostle = apostle;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.apostle.m_5448_();
        return target != null && target.m_6084_() &&
               this.apostle.getSpellTicks() <= 0 &&
               this.apostle.getPendingSpell() == ApostleEntity.SpellType.ARROW_RAIN;
    }

    @Override
    public void m_8056_() {
        this.castTime = 20; // 1秒施法时间
        this.apostle.setSpellType(ApostleEntity.SpellType.ARROW_RAIN);
        this.apostle.setSpellTicks(this.castTime);
        this.apostle.setCasting(true);
        // Halts any path the apostle was following when the cast begins.
        this.apostle.f_21344_.m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.apostle.m_5448_();
        // Calling m_8041_ here zeroes castTime, so m_8045_ returns false.
        if (target == null || !target.m_6084_()) {
            this.m_8041_();
            return;
        }

        if (this.castTime > 0) {
            this.castTime--;

            // With a start value of 20, the 20th call releases the spell.
            if (this.castTime == 0) {
                this.castSpell();
            }
        }
    }

    private void castSpell() {
        LivingEntity target = this.apostle.m_5448_();
        if (target != null && target.m_6084_()) {
            // 在目标上方10个方块处创建箭雨区域
            Vec3 targetPos = target.m_20182_().m_82520_(0, 10, 0);
            ArrowRainZoneEntity zone = new ArrowRainZoneEntity(
                this.apostle.m_9236_(),
                targetPos,
                this.apostle);
            this.apostle.m_9236_().m_7967_(zone);
        }

        // castTime is already 0 here, so m_8045_ returns false the next time it is checked.
        this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
        this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
    }

    @Override
    public void m_8041_() {
        this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
        this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
        this.apostle.setCasting(false);
        // Zeroing the countdown keeps a stopped cast from firing later.
        this.castTime = 0;
    }

    @Override
    public boolean m_8045_() {
        return this.castTime > 0 &&
               this.apostle.m_5448_() != null &&
               this.apostle.m_5448_().m_6084_();
    }
}
