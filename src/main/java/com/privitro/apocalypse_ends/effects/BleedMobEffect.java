/*
 * A harmful effect that deals magic damage on the server once every 20 ticks of duration, doubled
 * while the entity moves horizontally.
 */
package com.privitro.apocalypse_ends.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

/**
 * 流血：每秒受到伤害，移动中伤害翻倍
 */
public class BleedMobEffect extends MobEffect {
    public BleedMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x8B0000);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;
        // Amplifier 0 deals 1.0, or 2.0 while moving. Amplifier 1 deals 2.0, or 4.0 while moving.
        float damage = 1.0F + amplifier;
        if (entity.m_20184_().m_165925_() > 1.0E-4) damage *= 2.0F;
        // Resetting the invulnerability timer stops recent hits from swallowing this tick's
        // damage.
        entity.f_19802_ = 0;
        entity.m_6469_(entity.m_269291_().m_269425_(), damage);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0;
    }
}
