/*
 * Keeps the lord closing in on a target between 6 and 20 blocks away by asking the navigation for
 * a fresh path to it at speed 0.35 on a fixed rhythm. moveCooldown is shared by the start check
 * and the tick, which limits both how often paths are requested and how soon the goal can restart.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;

/**
 * 瘟疫朝圣者-行者 移动AI
 * 目标在6-20格距离内时向目标移动
 */
public class PilgrimLordMovementGoal extends Goal {
    
    private final PilgrimLordEntity pilgrimLord;
    private final double speed = 0.35D;
    private final double minDist = 6.0D;
    private final double maxDist = 20.0D;
    private int moveCooldown = 0;
    
    public PilgrimLordMovementGoal(PilgrimLordEntity pilgrimLord) {
        this.pilgrimLord = pilgrimLord;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }
    
    @Override
    public boolean m_8036_() {
        // The cooldown drains here only while the goal is idle, so the 20 set in m_8041_ delays
        // the next start by 20 checks.
        if (moveCooldown > 0) {
            moveCooldown--;
            return false;
        }
        LivingEntity target = this.pilgrimLord.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        
        double dist = this.pilgrimLord.m_20270_(target);
        // Both bounds are strict, so the goal does not start at exactly 6 or 20 blocks.
        return dist > minDist && dist < maxDist && moveCooldown <= 0;
    }
    
    @Override
    public boolean m_8045_() {
        LivingEntity target = this.pilgrimLord.m_5448_();
        // Continuing has no lower bound: once started, the lord keeps closing in inside 6 blocks
        // until the target dies, is gone, or is 20 or more blocks away.
        return target != null && target.m_6084_()
            && this.pilgrimLord.m_20270_(target) < maxDist;
    }
    
    @Override
    public void m_8037_() {
        if (moveCooldown > 0) {
            moveCooldown--;
            return;
        }
        LivingEntity target = this.pilgrimLord.m_5448_();
        if (target != null) {
            // 使用导航向目标移动
            if (this.pilgrimLord.m_21573_() instanceof GroundPathNavigation nav) {
                nav.m_5624_(target, speed);
            } else {
                this.pilgrimLord.m_21573_().m_5624_(target, speed);
            }
        }
        // Together with the countdown above, this requests a new path on every 11th tick: one
        // requesting tick followed by ten countdown ticks.
        moveCooldown = 10;
    }
    
    @Override
    public void m_8041_() {
        this.pilgrimLord.m_21573_().m_26573_();
        moveCooldown = 20;
    }
}
