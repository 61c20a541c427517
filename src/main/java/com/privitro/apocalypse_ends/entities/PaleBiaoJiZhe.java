/*
 * Pale variant of AbstractBiaoJiZheEntity that supplies the PALE bullet effect, a fixed bullet
 * damage of 20, the colour key "pale" and its own attribute builder.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.BiaoJiZheBulletProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * 白化标记者 (Pale Biaojizhe)
 * 
 * 特征:
 * - 子弹效果: 白化 (Pale)
 * - 生命值: 70
 * - 子弹伤害: 20
 * - 护甲: 19
 * - 追踪范围: 16
 */
public class PaleBiaoJiZhe extends AbstractBiaoJiZheEntity {

    public PaleBiaoJiZhe(EntityType<? extends Monster> type, Level world) {
        super(type, world);
    }

    @Override
    public BiaoJiZheBulletProjectile.EffectType getBulletEffect() {
        return BiaoJiZheBulletProjectile.EffectType.PALE;
    }

    @Override
    public float getBulletDamage() {
        return 20.0f;
    }

    @Override
    public String getColorName() {
        return "pale";
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the Monster.m_33035_() builder and sets three attributes; any attribute not
        // set here keeps that builder's value.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 70.0)
                .m_22268_(Attributes.f_22284_, 19.0)
                .m_22268_(Attributes.f_22277_, 16.0);
    }
}
