/*
 * Drives the broken will's laser-ball attack. A 20-tick charge spawns one HolyLaserBeamEntity when
 * castTime reaches 10. A follow-up phase then counts laserSpawnTimer up and spawns another ball
 * every 20 ticks. m_8045_ keeps the goal running until the charge is over and the timer reaches
 * 60, so an uninterrupted run spawns four balls: at castTime 10, then at timer 20, 40 and 60.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;
import com.privitro.apocalypse_ends.entities.projectiles.HolyLaserBeamEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;

public class BrokenWillLaserBeamGoal extends Goal {
    private final BrokenWillEntity brokenWill;
    private int castTime;
    /**
     * Makes sure the mid-charge ball is fired only once per cast; m_8056_ resets it.
     */
    private boolean hasFired;
    /**
     * Always LASER_INTERVAL; used as the modulus for follow-up spawns.
     */
    private int laserSpawnInterval;
    private int laserSpawnTimer;

    private static final int TOTAL_CAST_TIME = 20; // 1秒：20tick蓄力
    private static final int LASER_DURATION = 60;     // 3秒：60tick持续控制时间
    private static final int LASER_INTERVAL = 20;     // 每1秒发射一个激光球

    public BrokenWillLaserBeamGoal(BrokenWillEntity brokenWill) {
        this.brokenWill = brokenWill;
        this.laserSpawnInterval = LASER_INTERVAL;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.brokenWill.m_5448_();
        return target != null && target.m_6084_() && brokenWill.canAct();
    }

    @Override
    public void m_8056_() {
        this.castTime = TOTAL_CAST_TIME;
        this.hasFired = false;
        this.laserSpawnTimer = 0;
        this.brokenWill.isCastingSpell = true;
        this.brokenWill.startCastPrepareAnimation(); // 开始法术准备动画
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.brokenWill.m_5448_();
        if (target != null && target.m_6084_()) {
            if (this.castTime > 0) {
                this.castTime--;
                
                // 蓄力进行到一半时发射第一个激光球
                if (!hasFired && castTime == 10) {
                    fireLaserBeam();
                    hasFired = true;
                }
                
                // 蓄力结束
                if (this.castTime == 0 && !hasFired) {
                    fireLaserBeam();
                    hasFired = true;
                    this.brokenWill.endCastAnimation(); // 主动结束法术动画
                    this.brokenWill.isCastingSpell = false;
                }
            } else {
                // 持续控制阶段：每1秒发射一个激光球
                this.laserSpawnTimer++;
                // After the charge the timer goes 1, 2, 3 and so on; a ball spawns at each
                // multiple of 20.
                if (this.laserSpawnTimer % this.laserSpawnInterval == 0) {
                    fireLaserBeam();
                }
            }
        } else {
            // Target loss runs the cleanup but leaves both timers, so m_8045_ still decides when
            // the goal ends.
            this.m_8041_();
        }
    }

    private void fireLaserBeam() {
        // 创建并发射激光球
        HolyLaserBeamEntity laser = new HolyLaserBeamEntity(this.brokenWill.m_9236_(), this.brokenWill);
        // Only the level and the caster are passed here; no target or direction is given.
        this.brokenWill.m_9236_().m_7967_(laser);
    }

    @Override
    public boolean m_8045_() {
        // The first condition covers the charge and the second the 60-tick follow-up phase.
        return this.castTime > 0 || this.laserSpawnTimer < LASER_DURATION;
    }

    @Override
    public void m_8041_() {
        this.brokenWill.isCastingSpell = false;
        this.brokenWill.endCastAnimation(); // 确保状态被重置
    }
}
