/*
 * Applies a short status effect to every other live LivingEntity within 50 blocks of the ender's
 * bounding box each time it starts, then ends at once. Only decrementCooldown lowers the 200-tick
 * cooldown, so another start needs 200 calls to that method.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.EnderEntity;

import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public class EnderStunGoal extends Goal {
    private final EnderEntity ender;
    private int cooldown = 0;

    public EnderStunGoal(EnderEntity ender) {
        this.ender = ender;
    }

    @Override
    public boolean m_8036_() {
        return this.cooldown <= 0;
    }

    @Override
    public void m_8056_() {
        AABB area = this.ender.m_20191_().m_82400_(50.0D);
        List<LivingEntity> entities = this.ender.m_9236_().m_6443_(LivingEntity.class, area,
            entity -> entity != this.ender && entity.m_6084_());

        for (LivingEntity entity : entities) {
            // Lasts 30 ticks at amplifier 0 and reaches players and non-players alike.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 30, 0));
            if (!(entity instanceof Player)) {
            }
        }
        this.cooldown = 200; // 10秒冷却（20 tick/秒）
    }

    @Override
    public boolean m_8045_() {
        return false; // 立即执行完即结束
    }

    public void decrementCooldown() {
        if (this.cooldown > 0) {
            --this.cooldown;
        }
    }
}
