/*
 * A harmful effect that multiplies attack damage and movement speed down through total
 * multipliers. On the server, while health is above 1, it deals magic damage whenever the
 * remaining duration is a multiple of 40 ticks.
 */
package com.privitro.apocalypse_ends.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * 远古古树诅咒：攻击力降低 20%，移动减缓 15%，并每 2 秒受到轻微伤害
 */
public class AncientCurseEffect extends MobEffect {
    public AncientCurseEffect() {
        super(MobEffectCategory.HARMFUL, 0x2E4A1E);
        // A MULTIPLY_TOTAL of -0.2 scales the total by 0.8 at amplifier 0. These amounts are not
        // overridden, so they grow with the amplifier.
        this.m_19472_(Attributes.f_22281_, "6f0c7a3e-2b41-4d9a-8c51-7d2e9b4a1c01", -0.2, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22279_, "6f0c7a3e-2b41-4d9a-8c51-7d2e9b4a1c02", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // The damage is 0.5 per level: amplifier 0 deals 0.5 and amplifier 1 deals 1.0.
        if (!entity.m_9236_().f_46443_ && entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 0.5F * (amplifier + 1));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return duration % 40 == 0;
    }
}
