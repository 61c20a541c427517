/*
 * Runs a charge for the spirit: a windup that holds still while re-aiming at the target's middle,
 * then a straight dash at speed 0.9 toward the last aim point until contact, arrival or 40 counted
 * calls. The charging flag is raised on start and cleared on stop, and HolySpiritHoverGoal stays
 * inactive while it is set.
 */
package com.privitro.apocalypse_ends.entities.goals;

import java.util.EnumSet;

import com.privitro.apocalypse_ends.entities.HolySpiritEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 圣灵冲锋：锁定目标后蓄力0.5秒，朝目标位置直线冲刺，撞到目标造成伤害；冲刺后冷却3秒。
 */
public class HolySpiritChargeAttackGoal extends Goal {
    private final HolySpiritEntity spirit;
    private Vec3 chargeTarget;
    private int ticks;
    /**
     * Lowered only inside m_8036_, so it counts polls.
     */
    private int cooldown = 40;

    public HolySpiritChargeAttackGoal(HolySpiritEntity spirit) {
        this.spirit = spirit;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        if (this.cooldown > 0) { this.cooldown--; return false; }
        LivingEntity target = this.spirit.m_5448_();
        // Squared distance under 256, a 16-block range.
        return target != null && target.m_6084_() && this.spirit.m_20280_(target) < 16 * 16;
    }

    @Override
    public boolean m_8045_() { return this.ticks < 40 && this.spirit.m_5448_() != null && this.spirit.m_5448_().m_6084_(); }

    @Override
    public void m_8056_() {
        this.ticks = 0;
        this.spirit.setIsCharging(true);
        LivingEntity target = this.spirit.m_5448_();
        // Aim point is the target's mid-height.
        this.chargeTarget = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.spirit.m_5448_();
        if (target == null) return;
        this.spirit.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Calls 1 to 9 hold the spirit still and refresh the aim; the dash starts on the 10th.
        if (++this.ticks < 10) {
            this.spirit.m_20256_(Vec3.f_82478_);
            this.chargeTarget = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
            return;
        }
        Vec3 to = this.chargeTarget.m_82546_(this.spirit.m_20182_());
        // Within 1 block of the aim point the dash ends without damage, by forcing ticks to 40.
        if (to.m_82556_() < 1.0) { this.ticks = 40; return; }
        this.spirit.m_20256_(to.m_82541_().m_82490_(0.9));
        // Contact uses the spirit's box grown by 0.5; a hit deals 6 and ends the charge the same
        // way.
        if (this.spirit.m_20191_().m_82400_(0.5).m_82381_(target.m_20191_())) {
            target.m_6469_(this.spirit.m_269291_().m_269333_(this.spirit), 6.0F);
            this.ticks = 40;
        }
    }

    @Override
    public void m_8041_() {
        this.spirit.setIsCharging(false);
        this.spirit.m_20256_(Vec3.f_82478_);
        this.cooldown = 60;
    }
}
