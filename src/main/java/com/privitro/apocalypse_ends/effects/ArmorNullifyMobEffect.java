/*
 * A harmful effect that multiplies armor and armor toughness by zero, and keeps the same strength
 * at every amplifier.
 */
package com.privitro.apocalypse_ends.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * 破甲：护甲值与盔甲韧性归零
 */
public class ArmorNullifyMobEffect extends MobEffect {
    public ArmorNullifyMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x7F7F7F);
        this.m_19472_(Attributes.f_22284_, "9a8b7c6d-5e4f-4a3b-8c2d-1e0f9a8b7c01", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
        this.m_19472_(Attributes.f_22285_, "9a8b7c6d-5e4f-4a3b-8c2d-1e0f9a8b7c02", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public double m_7048_(int amplifier, AttributeModifier modifier) {
        // Returns the raw amount, unscaled by the amplifier, so -1.0 stays -1.0 and the value
        // cannot be pushed below zero.
        return modifier.m_22218_();
    }
}
