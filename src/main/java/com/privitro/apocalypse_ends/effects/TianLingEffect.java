/*
 * An effect with no tick behavior of its own. getExtraDamage turns its amplifier into extra
 * damage: amplifier 0 gives 1.0 and amplifier 2 gives 3.0.
 */
package com.privitro.apocalypse_ends.effects;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * 天灵：天灵每秒叠加一层，天灵攻击命中带此效果的目标时每层追加伤害
 */
public class TianLingEffect extends MobEffect {
    public static final double DAMAGE_PER_LEVEL = 1.0D;

    public TianLingEffect() {
        super(MobEffectCategory.HARMFUL, 0x9FE2FF);
    }

    public static double getExtraDamage(int amplifier) {
        return (amplifier + 1) * DAMAGE_PER_LEVEL;
    }
}
