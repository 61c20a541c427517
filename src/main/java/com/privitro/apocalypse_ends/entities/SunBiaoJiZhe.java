/*
 * Sun variant of AbstractBiaoJiZheEntity: it supplies the SUN bullet effect, 17 bullet damage, the
 * color name "sun" and its own attribute builder.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.BiaoJiZheBulletProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * 太阳标记者
 * 造成17点伤害的太阳特效子弹
 */
public class SunBiaoJiZhe extends AbstractBiaoJiZheEntity {

    public SunBiaoJiZhe(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public BiaoJiZheBulletProjectile.EffectType getBulletEffect() {
        // The bullet visuals come from this constant, separately from the damage value.
        return BiaoJiZheBulletProjectile.EffectType.SUN;
    }

    @Override
    public float getBulletDamage() {
        return 17.0f;
    }

    @Override
    public String getColorName() {
        // Plain lowercase key returned as is to the parent class.
        return "sun";
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from Monster.m_33035_() and overrides three attributes with 50, 18 and 16; any
        // attribute not listed keeps the monster default.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 50.0)
                .m_22268_(Attributes.f_22284_, 18.0)
                .m_22268_(Attributes.f_22277_, 16.0);
    }
}
