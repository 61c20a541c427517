/*
 * Circles the spirit above its live target, or above an origin recorded on first start when there
 * is none, whenever it is not charging.
 */
package com.privitro.apocalypse_ends.entities.goals;

import java.util.EnumSet;

import com.privitro.apocalypse_ends.entities.HolySpiritEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 圣灵悬浮：不冲锋时围绕目标（无目标时围绕出生点）在上方3格处缓慢盘旋。
 */
public class HolySpiritHoverGoal extends Goal {
    private final HolySpiritEntity spirit;
    private double angle;

    public HolySpiritHoverGoal(HolySpiritEntity spirit) {
        this.spirit = spirit;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() { return !this.spirit.isCharging(); }

    @Override
    public void m_8056_() {
        // The origin is recorded only the first time and reused afterwards.
        if (this.spirit.getBoundOrigin() == null) this.spirit.setBoundOrigin(this.spirit.m_20182_());
        this.angle = this.spirit.m_217043_().m_188500_() * Math.PI * 2;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.spirit.m_5448_();
        Vec3 center = target != null && target.m_6084_() ? target.m_20182_() : this.spirit.getBoundOrigin();
        if (center == null) return;
        // 0.05 radians per call, so one full circle takes about 126 calls.
        this.angle += 0.05;
        // The radius depends only on target being non-null, so a dead target still gives 5 even
        // though the centre falls back to the origin.
        double r = target != null ? 5.0 : 3.0;
        // Height is 3 above the centre with a 0.5 bob driven by f_19797_.
        Vec3 want = center.m_82520_(Math.cos(this.angle) * r, 3.0 + Math.sin(this.spirit.f_19797_ * 0.1) * 0.5, Math.sin(this.angle) * r);
        Vec3 to = want.m_82546_(this.spirit.m_20182_());
        // Speed is capped at 0.3; within 0.1 of the wanted point the spirit stops.
        this.spirit.m_20256_(to.m_82556_() > 0.01 ? to.m_82541_().m_82490_(Math.min(0.3, to.m_82553_())) : Vec3.f_82478_);
        if (target != null) this.spirit.m_21563_().m_24960_(target, 10.0F, 10.0F);
    }
}
