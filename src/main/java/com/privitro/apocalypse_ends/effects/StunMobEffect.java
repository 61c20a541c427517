/*
 * A harmful effect that runs every tick on both sides. It zeroes movement speed through a
 * modifier, clears horizontal and upward motion, stops jumping, and halts path navigation for
 * mobs.
 */
package com.privitro.apocalypse_ends.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * 眩晕：无法移动、无法跳跃，生物停止寻路
 */
public class StunMobEffect extends MobEffect {
    public StunMobEffect() {
        super(MobEffectCategory.HARMFUL, 0xC8C8C8);
        // A -1.0 total multiplier reduces movement speed to zero.
        this.m_19472_(Attributes.f_22279_, "1c2e4a6b-8d0f-4b1a-a3c5-e7f9b1d3f501", -1.0, AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Horizontal motion is zeroed and only downward vertical motion is kept, so the entity
        // still falls but cannot rise.
        entity.m_20334_(0.0, Math.min(0.0, entity.m_20184_().f_82480_), 0.0);
        entity.m_6862_(false);
        // The path is stopped every tick, so a mob that picks a new path is halted again on the
        // next tick.
        if (entity instanceof Mob mob) mob.m_21573_().m_26573_();
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
