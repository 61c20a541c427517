/*
 * A harmful effect that deals 1.0 magic damage while health is above 1 and adds hunger exhaustion
 * to players. It ticks on a duration interval that shrinks as the level rises.
 */
package com.privitro.apocalypse_ends.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/**
 * 腐化血肉：周期性受到魔法伤害并加速饥饿
 */
public class DecayMobEffect extends MobEffect {
    public DecayMobEffect() {
        super(MobEffectCategory.HARMFUL, 0x5A3D2B);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;
        if (entity.m_21223_() > 1.0F) entity.m_6469_(entity.m_269291_().m_269425_(), 1.0F);
        // Exhaustion is 0.5 per level: amplifier 0 adds 0.5 and amplifier 2 adds 1.5.
        if (entity instanceof Player player) player.m_36399_(0.5F * (amplifier + 1));
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        // The interval halves per level with a floor of 5 ticks: amplifiers 0 to 3 give 40, 20, 10
        // and 5.
        int interval = Math.max(5, 40 >> amplifier);
        return duration % interval == 0;
    }
}
