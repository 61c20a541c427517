/*
 * A harmful effect that slows movement. On the server, once every 20 ticks of duration, it removes
 * a share of maximum health per level by setting health directly, and never drops health below 1.
 */
package com.privitro.apocalypse_ends.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * 天启分裂：移速降低 30%，每秒流失 2% 最大生命值
 */
public class ApocalypseSplitterEffect extends MobEffect {
    public ApocalypseSplitterEffect() {
        super(MobEffectCategory.HARMFUL, 0x6A0DAD);
        this.m_19472_(Attributes.f_22279_, "b3d1e0a4-5c6f-4e2a-9b7d-1f3c5a7e9d21", -0.3, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;
        // With a maximum health of 40, amplifier 0 removes 0.8 and amplifier 1 removes 1.6.
        float loss = entity.m_21233_() * 0.02F * (amplifier + 1);
        // Health is set directly rather than through damage, and the floor of 1 keeps the effect
        // from killing.
        entity.m_21153_(Math.max(1.0F, entity.m_21223_() - loss));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 20 == 0;
    }
}
