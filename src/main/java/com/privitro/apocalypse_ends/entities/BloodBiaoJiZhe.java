/*
 * A blood-coloured marker monster that only supplies the parent's hooks (BLOOD bullet effect, 18
 * bullet damage, colour name "blood") and its own attribute builder.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.BiaoJiZheBulletProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * 血色标记者
 * 子弹效果: BLOOD，伤害 18.0
 */
public class BloodBiaoJiZhe extends AbstractBiaoJiZheEntity {

    public BloodBiaoJiZhe(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    public BiaoJiZheBulletProjectile.EffectType getBulletEffect() {
        return BiaoJiZheBulletProjectile.EffectType.BLOOD;
    }

    @Override
    public float getBulletDamage() {
        return 18.0f;
    }

    @Override
    public String getColorName() {
        return "blood";
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the standard Monster attribute set and overrides three of its values, with
        // 60, 18 and 16.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 60.0)
                .m_22268_(Attributes.f_22284_, 18.0)
                .m_22268_(Attributes.f_22277_, 16.0);
    }
}
