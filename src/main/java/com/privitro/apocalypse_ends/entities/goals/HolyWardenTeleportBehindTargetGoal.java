/*
 * Teleports the warden behind its m_5448_ after a 30-tick wind-up, but only while the target stays
 * more than DISTANCE_THRESHOLD away. m_8036_ stores the target and checks the distance. m_8056_
 * arms the timer and calls the navigation and look controls. Each m_8037_ call checks liveness and
 * distance again and cancels through m_8041_ if the target has come within range. When the timer
 * hits zero it calls teleportBehind, which picks a spot opposite the target's facing and, if that
 * spot is blocked, a nearer one.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.HolyWardenEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 神圣监守者 - 瞬间移动到玩家后方Goal（技能0）
 * 当目标与监守者距离大于5格时，1.5秒后传送至目标后方
 */
public class HolyWardenTeleportBehindTargetGoal extends Goal {
    private final HolyWardenEntity warden;
    private LivingEntity target;
    private int timer;
    private static final double DISTANCE_THRESHOLD = 5.0; // 距离阈值
    private static final int DELAY_TICKS = 30; // 1.5秒 = 30 ticks
    private static final double BEHIND_DISTANCE = 2.0; // 传送到玩家后方2格

    public HolyWardenTeleportBehindTargetGoal(HolyWardenEntity warden) {
        this.warden = warden;
    }

    @Override
    public boolean m_8036_() {
        target = warden.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        
        // 计算距离
        double dist = warden.m_20270_(target);
        // The test is strictly greater, so a target exactly 5.0 away does not start the goal; this
        // pairs with the <= cancel test in m_8037_.
        return dist > DISTANCE_THRESHOLD;
    }

    @Override
    public void m_8056_() {
        timer = DELAY_TICKS;
        // 停止移动，准备瞬移
        warden.m_21573_().m_26573_();
        // 注视目标
        warden.m_21563_().m_24960_(target, 30.0F, 30.0F);
    }

    @Override
    public void m_8037_() {
        if (target == null || !target.m_6084_() || warden.m_9236_() == null) {
            m_8041_();
            return;
        }
        
        // 重新检查距离，如果已经小于阈值则取消
        double dist = warden.m_20270_(target);
        if (dist <= DISTANCE_THRESHOLD) {
            m_8041_();
            return;
        }

        // Counting down from 30, the teleport runs on the 30th call in which the target is still
        // alive and out of range.
        if (timer > 0) {
            timer--;
            
            // 计时结束，执行瞬移
            if (timer == 0) {
                teleportBehind();
                m_8041_();
            }
        }
    }

    /**
     * 瞬移到玩家后方
     */
    private void teleportBehind() {
        Level level = warden.m_9236_();
        if (level == null) return;

        // 计算玩家朝向，获取玩家后方位置
        Vec3 look = target.m_20154_();
        // Scaling the target's facing vector by -2 points away from where it faces; a unit vector
        // along +X gives an X offset of -2.
        Vec3 behindOffset = look.m_82490_(-BEHIND_DISTANCE);
        
        // 目标传送位置（玩家后方）
        double x = target.m_20185_() + behindOffset.f_82479_;
        // The vertical part of the offset is ignored, so the warden lands at the target's own Y.
        double y = target.m_20186_();
        double z = target.m_20189_() + behindOffset.f_82481_;
        
        // 检查目标位置是否可用（不在方块内）
        BlockPos blockPos = new BlockPos(
            Mth.m_14107_(x), 
            Mth.m_14107_(y), 
            Mth.m_14107_(z)
        );
        
        // Both the floored destination block and the block given by m_7494_ are tested with
        // m_60795_; if either fails, the spot counts as blocked.
        boolean blocked = !level.m_8055_(blockPos).m_60795_() || 
                         !level.m_8055_(blockPos.m_7494_()).m_60795_();
        
        // The 1.5-block fallback is not tested again, so the teleport goes ahead in both cases.
        if (blocked) {
            // 如果位置不可用，改为玩家后方1.5格
            Vec3 sideOffset = look.m_82490_(-1.5);
            x = target.m_20185_() + sideOffset.f_82479_;
            z = target.m_20189_() + sideOffset.f_82481_;
        }
        
        // 直接传送
        warden.m_6021_(x, y, z);

        // 注视目标
        warden.m_21563_().m_24960_(target, 30.0F, 30.0F);
    }

    @Override
    public boolean m_8045_() {
        return target != null && target.m_6084_() && timer > 0;
    }

    @Override
    public void m_8041_() {
        this.timer = 0;
        this.target = null;
    }
}
