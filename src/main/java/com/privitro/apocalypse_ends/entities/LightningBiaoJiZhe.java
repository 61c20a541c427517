/*
 * Configures one variant of the monster defined by AbstractBiaoJiZheEntity. It supplies the
 * LIGHTNING bullet effect, a bullet damage of 15 and the colour key "lightning". Its static
 * attribute builder is the only other member, so all behaviour comes from the parent.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.BiaoJiZheBulletProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * 紫霆标记者
 * 子弹效果: LIGHTNING，伤害 15.0
 */
public class LightningBiaoJiZhe extends AbstractBiaoJiZheEntity {

    public LightningBiaoJiZhe(EntityType<? extends Monster> type, Level level) {
        super(type, level);
    }

    @Override
    public BiaoJiZheBulletProjectile.EffectType getBulletEffect() {
        return BiaoJiZheBulletProjectile.EffectType.LIGHTNING;
    }

    @Override
    public float getBulletDamage() {
        return 15.0f;
    }

    @Override
    public String getColorName() {
        return "lightning";
    }

    /**
     * Starts from the Monster.m_33035_() defaults and overrides three attributes with 55, 18 and
     * 16. Because it is static, it has to be passed wherever this entity type's attributes are
     * registered.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 55.0)
                .m_22268_(Attributes.f_22284_, 18.0)
                .m_22268_(Attributes.f_22277_, 16.0);
    }
}
