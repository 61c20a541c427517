/*
 * Fires a five-shot holy light barrage for the broken will over a 40-tick countdown. m_8056_
 * starts the prepare animation. m_8037_ switches to the attack animation at castTime 15 and then
 * fires one aimed projectile every 2 ticks. The cast flag and animation are cleared after the
 * fifth shot, when the countdown runs out, or when the target is lost, and m_8045_ ends the goal
 * as soon as all five have fired.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;
import com.privitro.apocalypse_ends.entities.projectiles.HolyLightProjectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class BrokenWillHolyLightBarrageGoal extends Goal {
    private final BrokenWillEntity brokenWill;
    private int castTime;
    private int projectilesFired;

    private static final int TOTAL_CAST_TIME = 40; // 2秒：40tick蓄力
    private static final int PROJECTILE_COUNT = 5;   // 发射5枚投射物
    private static final int PROJECTILE_INTERVAL = 2;  // 攻击阶段每2tick发射一枚
    private static final int ATTACK_ANIMATION_START = 15; // 攻击动画开始时间：40 - 15 = 25tick后开始蓄力X

    public BrokenWillHolyLightBarrageGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.brokenWill.m_5448_();
        // Apart from a live target, canAct is the only gate; the goal keeps no cooldown of its
        // own.
        return target != null && target.m_6084_() && brokenWill.canAct();
    }

    @Override
    public void m_8056_() {
        this.castTime = TOTAL_CAST_TIME;
        this.projectilesFired = 0;
        this.brokenWill.isCastingSpell = true;
        this.brokenWill.startCastPrepareAnimation(); // 开始法术准备动画
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.brokenWill.m_5448_();
        if (target != null && target.m_6084_()) {
            if (this.castTime > 0) {
                this.castTime--;
                
                // 检查是否到了攻击动画阶段
                if (castTime == ATTACK_ANIMATION_START) {
                    // 切换到蓄力X动画
                    brokenWill.startCastAttackAnimation();
                }
                
                // 攻击阶段：每2tick发射一枚投射物
                if (castTime < ATTACK_ANIMATION_START) {
                    // attackTicksPassed is 1 at castTime 14. Shots fire when it is even, at
                    // castTime 13, 11, 9, 7 and 5, which gives exactly five well before the
                    // countdown ends.
                    int attackTicksPassed = ATTACK_ANIMATION_START - castTime;
                    if (attackTicksPassed % PROJECTILE_INTERVAL == 0 && projectilesFired < PROJECTILE_COUNT) {
                        castHolyLightProjectile();
                        projectilesFired++;
                        
                        // 如果发射完所有投射物，提前结束动画
                        if (projectilesFired >= PROJECTILE_COUNT) {
                            brokenWill.endCastAnimation(); // 结束法术动画
                            this.brokenWill.isCastingSpell = false;
                        }
                    }
                }
                
                // 当countdown达到0时，结束所有状态
                if (this.castTime == 0 && projectilesFired < PROJECTILE_COUNT) {
                    // Runs only if fewer than five shots went out; an uninterrupted cast fires all
                    // five by castTime 5.
                    brokenWill.endCastAnimation(); // 结束法术动画
                    this.brokenWill.isCastingSpell = false;
                }
            }
        } else {
            // Target loss runs the m_8041_ cleanup without changing castTime or projectilesFired.
            this.m_8041_();
        }
    }

    private void castHolyLightProjectile() {
        LivingEntity target = this.brokenWill.m_5448_();
        // Aims from the caster's position straight at the target's position.
        if (target != null) {
            // 计算投射物发射方向
            Vec3 direction = target.m_20182_().m_82546_(this.brokenWill.m_20182_()).m_82541_();
            
            // 添加一些散布以避免完美瞄准
            double spread = 0.1;
            // Each axis gets up to ±0.05 of jitter (±0.025 vertically) before the vector is
            // normalised again, so shots spread slightly around the line.
            direction = new Vec3(
                direction.f_82479_ + (this.brokenWill.m_217043_().m_188500_() - 0.5) * spread,
                direction.f_82480_ + (this.brokenWill.m_217043_().m_188500_() - 0.5) * spread * 0.5,
                direction.f_82481_ + (this.brokenWill.m_217043_().m_188500_() - 0.5) * spread
            ).m_82541_();
            
            // 创建并发射投射物
            HolyLightProjectile projectile = new HolyLightProjectile(this.brokenWill.m_9236_(), this.brokenWill, direction, 6.0f);
            // The projectile gets the level, the caster as owner, the jittered direction and the
            // value 6.0f.
            this.brokenWill.m_9236_().m_7967_(projectile);
        }
    }

    @Override
    public boolean m_8045_() {
        // Turns false right after the fifth shot, so the goal stops while castTime is still about
        // 5.
        return this.castTime > 0 && projectilesFired < PROJECTILE_COUNT;
    }

    @Override
    public void m_8041_() {
        this.brokenWill.isCastingSpell = false;
        this.brokenWill.endCastAnimation(); // 确保状态被重置
    }
}
