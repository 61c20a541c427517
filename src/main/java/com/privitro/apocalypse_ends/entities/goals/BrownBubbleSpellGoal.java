/*
 * Drives the apostle's brown-bubble barrage. It is eligible only with a target passing m_6084_,
 * spell ticks at or below zero, and BROWN_BUBBLE queued as the pending spell. Starting sets a
 * 40-tick counter, copies it into setSpellTicks and flags casting. Each tick the counter drops by
 * one. While it is 20 or more, three particles appear at the left hand, and on every multiple of
 * three the apostle fires at the target, equipping a bow first if needed. When the counter hits
 * zero, or the target is lost, the spell type and pending spell both revert to NONE.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;

/**
 * 棕球气泡召唤技能AI目标
 *
 * 特点：
 * - 持续40tick (2秒)
 * - 每3tick射出一轮箭雨
 * - 第一秒刷新粒子效果,第二秒无粒子效果
 */
public class BrownBubbleSpellGoal extends Goal {

    private final ApostleEntity apostle;
    private int castTime;
    private int arrowCount;

    public BrownBubbleSpellGoal(ApostleEntity apostle) {
        this.apostle = apostle;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.apostle.m_5448_();
        return target != null && target.m_6084_() &&
               this.apostle.getSpellTicks() <= 0 &&
               this.apostle.getPendingSpell() == ApostleEntity.SpellType.BROWN_BUBBLE;
    }

    @Override
    public void m_8056_() {
        this.castTime = 40; // 持续40tick (2秒)
        this.arrowCount = 0;
        this.apostle.setSpellType(ApostleEntity.SpellType.BROWN_BUBBLE);
        // The spell-tick value is copied once here; this goal never counts it down, it only keeps
        // its own castTime.
        this.apostle.setSpellTicks(this.castTime);
        this.apostle.setCasting(true);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.apostle.m_5448_();
        if (target == null || !target.m_6084_()) {
            // Zeroing the counter makes m_8045_ false, and clearing the pending spell keeps
            // m_8036_ from restarting this barrage.
            this.castTime = 0;
            this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
            this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
            return;
        }

        if (this.castTime > 0) {
            // After the decrement the counter runs 39 down to 0. Particles cover 39..20 (20 ticks,
            // 60 particles), and the multiples of three 39, 36, ..., 0 give 14 volleys.
            this.castTime--;

            // 第一秒: 在左手位置刷新粒子效果
            if (this.castTime >= 20) {
                for (int i = 0; i < 3; i++) {
                    // Each particle is offset up to 0.1 either way in X and Z, and 0 to 0.2
                    // upward, from the left-hand position.
                    double particleX = this.apostle.getLeftHandParticlePosition().f_82479_ + (this.apostle.m_217043_().m_188500_() - 0.5) * 0.2;
                    double particleY = this.apostle.getLeftHandParticlePosition().f_82480_ + this.apostle.m_217043_().m_188500_() * 0.2;
                    double particleZ = this.apostle.getLeftHandParticlePosition().f_82481_ + (this.apostle.m_217043_().m_188500_() - 0.5) * 0.2;
                    if (this.apostle.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123795_,
                            particleX, particleY, particleZ, 0, 0, 0.1, 0, 1.0);
                    }
                }
            }

            // 每3tick射出一轮箭雨
            if (this.castTime % 3 == 0) {
                shootArrowRain();
            }

            // 持续时间结束
            if (this.castTime == 0) {
                this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
                this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
            }
        }
    }

    private void shootArrowRain() {
        LivingEntity target = this.apostle.m_5448_();
        if (target != null) {
            // 确保主手持弓
            if (this.apostle.m_21205_().m_41619_() || !(this.apostle.m_21205_().m_41720_() instanceof BowItem)) {
                this.apostle.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BEN_MO_CHANG_GONG.get()));
            }
            // 确保使用弓进行射击
            if (!this.apostle.m_6117_()) {
                // m_6672_ is only called when m_6117_ is false, so an ongoing use is not restarted
                // every volley.
                this.apostle.m_6672_(InteractionHand.MAIN_HAND);
            }
            // 射出箭矢
            this.apostle.m_6504_(target, 1.2F);
            // Pitch is 1 divided by (0.8 + 0.4 × the random draw); a draw of 0.5 gives 1 / 1.0 =
            // 1.0.
            this.apostle.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.apostle.m_217043_().m_188501_() * 0.4F + 0.8F));
        }
    }

    @Override
    public boolean m_8045_() {
        // With the counter at zero, including after the lost-target branch, the goal stops
        // continuing.
        return this.castTime > 0;
    }
}
