/*
 * Spawns SonicMagicRingEntity instances at random points around the warden's m_5448_, one every 5
 * ticks over a 60-tick window. m_8056_ stores the target and loads ringTimer with TOTAL_DURATION.
 * m_8037_ decrements ringTimer and spawns a ring whenever the new value is a multiple of
 * RING_INTERVAL. m_8041_ zeroes the timer and drops the target, which makes m_8045_ false. Each
 * ring is built with both the warden and the target.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.HolyWardenEntity;
import com.privitro.apocalypse_ends.entities.SonicMagicRingEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 神圣监守者 - 音爆魔法阵Goal
 * 技能2：在目标周围的随机位置每5 ticks生成一个音爆魔法阵，持续3秒
 */
public class HolyWardenSonicRingGoal extends Goal {
    private final HolyWardenEntity warden;
    private LivingEntity target;
    
    private int castTime;
    private int ringTimer = 0;
    private static final int RING_INTERVAL = 5; // 每5 ticks（0.25秒）生成一个
    private static final int TOTAL_DURATION = 60; // 总共3秒

    public HolyWardenSonicRingGoal(HolyWardenEntity warden) {
        this.warden = warden;
    }

    @Override
    public boolean m_8036_() {
        return warden.m_5448_() != null;
    }

    @Override
    public void m_8056_() {
        target = warden.m_5448_();
        ringTimer = TOTAL_DURATION;
        warden.m_21573_().m_26573_();
        warden.m_21563_().m_24960_(target, 30.0F, 30.0F);
    }

    @Override
    public void m_8037_() {
        if (target == null || !target.m_6084_()) {
            m_8041_();
            return;
        }

        if (ringTimer > 0) {
            ringTimer--;
            
            // 每0.25秒生成一个魔法阵
            if (ringTimer % RING_INTERVAL == 0) {
                Vec3 targetPos = target.m_20182_();
                
                // 在目标范围内随机位置（XZ平面：±5格，Y轴：±3格）
                double offsetX = (warden.m_9236_().m_213780_().m_188500_() - 0.5) * 10.0; // ±5格
                double offsetY = (warden.m_9236_().m_213780_().m_188500_() - 0.5) * 6.0;  // ±3格
                double offsetZ = (warden.m_9236_().m_213780_().m_188500_() - 0.5) * 10.0; // ±5格
                // The offset is applied to the target's position as read on this call, so later
                // rings follow a moving target.
                Vec3 ringPos = targetPos.m_82520_(offsetX, offsetY, offsetZ);
                
                // 创建新的魔法阵
                SonicMagicRingEntity ring = new SonicMagicRingEntity(warden.m_9236_(), warden, target);
                ring.m_6034_(ringPos.f_82479_, ringPos.f_82480_, ringPos.f_82481_);
                warden.m_9236_().m_7967_(ring);
            }
        } else {
            m_8041_(); // 所有魔法阵都生成完了
        }
    }

    @Override
    public void m_8041_() {
        ringTimer = 0;
        castTime = 0;
        target = null;
    }

    @Override
    public boolean m_8045_() {
        return (ringTimer > 0 && target != null && target.m_6084_());
    }
}
