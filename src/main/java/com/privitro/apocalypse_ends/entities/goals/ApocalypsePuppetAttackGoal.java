/*
 * Drives an ApocalypsePuppetEntity against its live m_5448_() target. Each m_8037_ call sets the
 * base movement speed to 0.3125 and calls m_7327_ when the target is within 4 blocks; m_8041_ puts
 * the base speed back to 0.25.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.ApocalypsePuppetEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * 天启傀儡的攻击AI目标
 */
public class ApocalypsePuppetAttackGoal extends Goal {
    private final ApocalypsePuppetEntity puppet;

    public ApocalypsePuppetAttackGoal(ApocalypsePuppetEntity puppet) {
        this.puppet = puppet;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.puppet.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.puppet.m_5448_();
        if (target != null && target.m_6084_()) {
            // m_20270_ gives a plain distance, so 4.0 is compared directly without squaring.
            // m_7327_ runs on every call in range, since this goal keeps no cooldown of its own.
            double distance = this.puppet.m_20270_(target);

            // 增加攻击时的移动速度
            this.puppet.m_21051_(Attributes.f_22279_).m_22100_(0.3125D);

            // 攻击逻辑
            if (distance <= 4.0D) {
                // 造成伤害
                this.puppet.m_7327_(target);
            }
        }
    }

    /**
     * Restores 0.25 as the base value, whatever the base value was before the goal started.
     */
    @Override
    public void m_8041_() {
        // 恢复正常移动速度
        this.puppet.m_21051_(Attributes.f_22279_).m_22100_(0.25D);
    }
}
