/*
 * Fires eight YellowSonicBoomProjectile shots at once, each in a fixed horizontal direction, after
 * a 20-tick countdown. m_8036_ only needs the warden's m_5448_ to be non-null. m_8056_ stores that
 * entity in target, arms shootTimer and calls the warden's navigation and look controls. m_8037_
 * counts down once per call and fires the volley when the counter reaches zero. m_8041_ then
 * clears target and timer, so m_8045_ turns false.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.HolyWardenEntity;
import com.privitro.apocalypse_ends.entities.projectiles.YellowSonicBoomProjectile;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 神圣监守者 - 音爆炮击Goal
 * 技能3：向八个方向同时发射八个黄色音爆弹
 */
public class HolyWardenSonicCannonGoal extends Goal {
    private final HolyWardenEntity warden;
    private LivingEntity target;
    
    // 八个发射方向的偏航角
    private static final double[] DIRECTIONS_YAW = {0, 90, 180, 270, 45, 135, 225, 315}; // 八个方向
    
    private int shootTimer = 0;

    public HolyWardenSonicCannonGoal(HolyWardenEntity warden) {
        this.warden = warden;
    }

    @Override
    public boolean m_8036_() {
        return warden.m_5448_() != null;
    }

    @Override
    public void m_8056_() {
        target = warden.m_5448_();
        shootTimer = 20; // 短暂延迟后发射
        warden.m_21573_().m_26573_();
        warden.m_21563_().m_24960_(target, 30.0F, 30.0F);
    }

    @Override
    public void m_8037_() {
        if (target == null || !target.m_6084_()) {
            m_8041_();
            return;
        }

        shootTimer--;
        
        // With shootTimer armed at 20 by m_8056_, the volley fires on the 20th m_8037_ call that
        // still sees a live target.
        if (shootTimer <= 0) {
            // 八个方向同时发射
            for (double yaw : DIRECTIONS_YAW) {
                Vec3 dir = Vec3.m_82498_(0, (float) yaw);
                // Every projectile uses FIXED damage mode and the warden as owner, and all of them
                // start from the same point taken from the warden.
                YellowSonicBoomProjectile proj = new YellowSonicBoomProjectile(warden.m_9236_(), warden, YellowSonicBoomProjectile.DamageMode.FIXED);
                proj.m_6034_(warden.m_20185_(), warden.m_20188_(), warden.m_20189_());
                proj.m_6686_(dir.f_82479_, dir.f_82480_, dir.f_82481_, 2.0f, 1.0f); // 设置初始速度
                warden.m_9236_().m_7967_(proj);
            }
            m_8041_();
        }
    }

    @Override
    public boolean m_8045_() {
        return shootTimer > 0 && target != null && target.m_6084_();
    }

    @Override
    public void m_8041_() {
        shootTimer = 0;
        target = null;
    }
}
