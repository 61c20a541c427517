/*
 * Makes an ApostleEntity fire a burst of up to 14 bow shots at its m_5448_ over a 28-tick cast.
 * m_8036_ waits for a live target, no spell ticks left and ORANGE_BUBBLE as the pending spell.
 * m_8056_ marks that spell active and sets the apostle's spell ticks and casting flag. m_8037_
 * counts castTime down, makes particles at the left hand during the early ticks and shoots on even
 * counts. At zero it sets both spell type and pending spell back to NONE. m_8045_ keeps the goal
 * alive only while castTime is positive.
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

public class OrangeBubbleSpellGoal extends Goal {
    private final ApostleEntity apostle;
    private int castTime;
    /**
     * This caps the burst. After the first decrement, the even counts from 26 down to 0 give
     * exactly 14 shots, so the cap and the timer run out together.
     */
    private int arrowCount; // 需要发射的箭数

    public OrangeBubbleSpellGoal(ApostleEntity apostle) {
        this.apostle = apostle;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = apostle.m_5448_();
        return target != null && target.m_6084_() && apostle.getSpellTicks() <= 0 && apostle.getPendingSpell() == ApostleEntity.SpellType.ORANGE_BUBBLE;
    }

    @Override
    public void m_8056_() {
        castTime = 28; // 1.4秒
        arrowCount = 14; // 快速射击14支箭
        apostle.setSpellType(ApostleEntity.SpellType.ORANGE_BUBBLE);
        apostle.setSpellTicks(castTime);
        apostle.setCasting(true);
    }

    @Override
    public void m_8037_() {
        LivingEntity target = apostle.m_5448_();
        if (target == null || !target.m_6084_()) {
            // Zeroing castTime makes m_8045_ false. Resetting both spell fields to NONE keeps
            // m_8036_ from starting this spell again until something marks it pending once more.
            castTime = 0;
            apostle.setSpellType(ApostleEntity.SpellType.NONE);
            apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
            return;
        }

        if (castTime > 0) {
            castTime--;
            
            // 施法前段：在左手周围生成粒子
            if (castTime >= 8) {
                for (int i = 0; i < 3; i++) {
                    double particleX = apostle.getLeftHandParticlePosition().f_82479_ + (apostle.m_217043_().m_188500_() - 0.5) * 0.2;
                    double particleY = apostle.getLeftHandParticlePosition().f_82480_ + apostle.m_217043_().m_188500_() * 0.2;
                    double particleZ = apostle.getLeftHandParticlePosition().f_82481_ + (apostle.m_217043_().m_188500_() - 0.5) * 0.2;
                    if (apostle.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(ParticleTypes.f_123795_, 
                            particleX, particleY, particleZ, 
                            0, 0.0, 0.1, 0.0, 1.0);
                    }
                }
            }

            // 快速连续发射箭矢（每2tick发射一箭）
            if (castTime % 2 == 0 && arrowCount > 0) {
                shootArrow();
                arrowCount--;
            }

            // 施法结束
            if (castTime == 0) {
                // 重置状态
                apostle.setSpellType(ApostleEntity.SpellType.NONE);
                apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
            }
        }
    }

    /**
     * 发射一支箭矢
     */
    private void shootArrow() {
        LivingEntity target = apostle.m_5448_();
        if (target == null) return;

        // 确保手持弓
        if (apostle.m_21205_().m_41619_() || !(apostle.m_21205_().m_41720_() instanceof BowItem)) {
            apostle.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BEN_MO_CHANG_GONG.get()));
        }

        // 确保弓在开弓状态
        if (!apostle.m_6117_()) {
            apostle.m_6672_(InteractionHand.MAIN_HAND);
        }

        // 发射箭矢
        apostle.m_6504_(target, 1.6f);
        
        // 播放发射音效
        apostle.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (apostle.m_217043_().m_188501_() * 0.4F + 0.8F));
    }

    @Override
    public boolean m_8045_() {
        return castTime > 0;
    }
}
