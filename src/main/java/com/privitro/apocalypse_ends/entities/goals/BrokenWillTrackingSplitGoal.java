/*
 * Fires two HolyTrackingMissile projectiles, splayed to either side of the line to the target,
 * over a 40-step cast. m_8056_ resets castTime and missilesFired and raises isCastingSpell. Each
 * m_8037_ call counts castTime down, starts the attack animation at 20 and in the last 20 steps
 * fires through castTrackingMissile every MISSILE_INTERVAL steps. m_8045_ holds the goal while
 * steps remain and missiles are unfired.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;
import com.privitro.apocalypse_ends.entities.projectiles.HolyTrackingMissile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 追踪分裂技能
 */
public class BrokenWillTrackingSplitGoal extends Goal {

    private final BrokenWillEntity brokenWill;
    private int castTime;
    private int missilesFired;

    private static final int TOTAL_CAST_TIME = 40;
    private static final int MISSILE_COUNT = 2;
    private static final int MISSILE_INTERVAL = 10;

    public BrokenWillTrackingSplitGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = brokenWill.m_5448_();
        return target != null && target.m_6084_() && brokenWill.canAct();
    }

    @Override
    public void m_8056_() {
        castTime = TOTAL_CAST_TIME;
        missilesFired = 0;
        brokenWill.isCastingSpell = true;

        // 启动施法准备动画
        brokenWill.startCastPrepareAnimation();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = brokenWill.m_5448_();
        // On a lost target m_8041_ lowers the flag, and castTime is left untouched on this call.
        if (target == null || !target.m_6084_()) {
            m_8041_();
            return;
        }

        if (castTime > 0) {
            castTime--;

            // 第20 tick：切换到攻击动画
            if (castTime == 20) {
                brokenWill.startCastAttackAnimation();
            }

            // 逐个发射导弹（间隔0.5秒）
            if (castTime < 20) {
                // Worked timing: at castTime 19 one step has passed; the first missile fires at
                // castTime 10 (20 − 10 = 10) and the second at castTime 0 (20 passed). A third
                // would need castTime −10, which the countdown never reaches.
                int attackTicksPassed = 20 - castTime;
                if (attackTicksPassed % MISSILE_INTERVAL == 0 && missilesFired < MISSILE_COUNT) {
                    castTrackingMissile();
                    missilesFired++;

                    // 所有导弹都已发射
                    if (missilesFired >= MISSILE_COUNT) {
                        brokenWill.endCastAnimation();
                        brokenWill.isCastingSpell = false;
                    }
                }
            }

            // 如果施法时间用完但还有导弹没发射完，也要结束动画
            if (castTime == 0 && missilesFired < MISSILE_COUNT) {
                // With the current constants the second missile fires on this same castTime 0
                // call, so this branch is reached only with other MISSILE_COUNT or
                // MISSILE_INTERVAL values.
                brokenWill.endCastAnimation();
                brokenWill.isCastingSpell = false;
            }
        }
    }

    private void castTrackingMissile() {
        LivingEntity target = brokenWill.m_5448_();
        if (target == null) return;

        // 计算分裂角度
        double angleOffset = (missilesFired == 0) ? -0.2 : 0.2;

        // missilesFired is read before the caller increments it, so the first missile is turned by
        // −0.2 rad and the second by +0.2 rad (about 11.5°) about the vertical axis; y is kept
        // unchanged.
        Vec3 baseDir = target.m_20182_()
            .m_82546_(brokenWill.m_20182_()).m_82541_();

        // 旋转方向向量
        Vec3 direction = new Vec3(
            baseDir.f_82479_ * Math.cos(angleOffset) - baseDir.f_82481_ * Math.sin(angleOffset),
            baseDir.f_82480_,
            baseDir.f_82479_ * Math.sin(angleOffset) + baseDir.f_82481_ * Math.cos(angleOffset)
        ).m_82541_();

        // 创建追踪导弹
        HolyTrackingMissile missile =
            new HolyTrackingMissile(brokenWill.m_9236_(), brokenWill, direction, 6.0f);

        brokenWill.m_9236_().m_7967_(missile);
    }

    @Override
    public boolean m_8045_() {
        return castTime > 0 && missilesFired < MISSILE_COUNT;
    }

    @Override
    public void m_8041_() {
        brokenWill.isCastingSpell = false;
        brokenWill.endCastAnimation();
    }
}
