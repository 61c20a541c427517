/*
 * Places SonicGroundSpikeZoneEntity zones straight ahead of the warden, three per volley, every 10
 * ticks for 60 ticks. Here m_8036_ itself stores the warden's m_5448_ into target, so m_8056_
 * depends on that call having run first; m_8056_ still checks for null before turning the look
 * control. m_8037_ counts spikeTimer down and spawns a volley on each multiple of SPIKE_INTERVAL.
 * m_8041_ clears the state so that m_8045_ turns false.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.HolyWardenEntity;
import com.privitro.apocalypse_ends.entities.SonicGroundSpikeZoneEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 神圣监守者 - 音爆尖刺Goal
 * 技能1：监守者沿注视方向在前方依次产生音爆尖刺区域
 */
public class HolyWardenSonicSpikeGoal extends Goal {
    private final HolyWardenEntity warden;
    private LivingEntity target;
    
    
    private int spikeTimer = 0;
    private static final int SPIKE_INTERVAL = 10; // 每10 ticks（0.5秒）释放一组
    private static final int TOTAL_DURATION = 60; // 总共3秒

    public HolyWardenSonicSpikeGoal(HolyWardenEntity warden) {
        this.warden = warden;
    }

    @Override
    public boolean m_8036_() {
        target = warden.m_5448_();
        return target != null;
    }

    @Override
    public void m_8056_() {
        spikeTimer = TOTAL_DURATION;
        warden.m_21573_().m_26573_();
        if (target != null) {
            warden.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }
    }

    @Override
    public void m_8037_() {
        if (target == null || !target.m_6084_()) {
            m_8041_();
            return;
        }

        if (spikeTimer > 0) {
            spikeTimer--;
            
            // 每0.5秒释放一组尖刺
            if (spikeTimer % SPIKE_INTERVAL == 0) {
                // 沿监守者视线方向在前方多个位置产生音爆尖刺
                Vec3 fwd = warden.m_20154_();
                double[] forwardDistances = {2.0, 6.0, 10.0}; // 前方三个距离
                
                for (double dist : forwardDistances) {
                    // 计算尖刺位置（沿视线方向）
                    Vec3 spikePos = warden.m_20182_().m_82549_(fwd.m_82490_(dist));

                    SonicGroundSpikeZoneEntity zone = new SonicGroundSpikeZoneEntity(warden.m_9236_(), warden);
                    zone.m_6034_(spikePos.f_82479_, spikePos.f_82480_, spikePos.f_82481_);
                    warden.m_9236_().m_7967_(zone);
                }
            }
        } else {
            m_8041_();
        }
    }

    @Override
    public void m_8041_() {
        spikeTimer = 0;
        target = null;
    }

    @Override
    public boolean m_8045_() {
        return spikeTimer > 0 && target != null && target.m_6084_();
    }
}
