/*
 * Defines a slime-type creature that, on the server side, sets targets it hits alight for five and
 * whose m_5825_ always returns true; it fixes its displayed text at construction and overrides
 * five attributes on the shared ApocalypseCreature builder.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * 圣阳史莱姆 (金) - 血量30, 攻击15, 速度0.3, 护甲10
 * 攻击时点燃目标 5 秒，自身免疫火焰
 */
public class SunSlime extends AbstractSmileSlime {

    public SunSlime(EntityType<? extends ApocalypseCreature> entityType, Level level) {
        super(entityType, level);
        this.m_6593_(Component.m_237113_("圣阳史莱姆"));
    }

    @Override
    public String getTexturePath() {
        return "textures/entity/shangjie/huang.png";
    }

    @Override
    public boolean doHurtTarget(LivingEntity target) {
        // The result from super decides everything: ignition happens only after a successful hit
        // and only on the server side.
        boolean hit = super.m_7327_(target);
        if (hit && !this.m_9236_().f_46443_) {
            target.m_20254_(5);
        }
        return hit;
    }

    @Override
    public boolean m_5825_() {
        return true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the shared ApocalypseCreature attributes, so anything not overridden here
        // keeps that base value.
        return ApocalypseCreature.createAttributes()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22281_, 15.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22277_, 20.0D);
    }
}
