/*
 * Defines a purple slime variant of AbstractSmileSlime. It names itself in the constructor, points
 * at its own texture and wraps the parent's melee hit. After a successful hit on a server level, a
 * random roll below 0.3 spawns a lightning bolt at the target and deals 4 extra damage. Its
 * attribute builder layers its own health, armour, attack, speed and follow range over
 * ApocalypseCreature's defaults.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * 紫霆史莱姆 (紫) - 血量30, 攻击15, 速度0.3, 护甲10
 * 攻击时有 30% 几率召下雷击（仅视觉）并额外造成 4 点魔法伤害
 */
public class LightningSlime extends AbstractSmileSlime {

    public LightningSlime(EntityType<? extends ApocalypseCreature> entityType, Level level) {
        super(entityType, level);
        // Set in the constructor, so every instance starts with this fixed custom name.
        this.m_6593_(Component.m_237113_("紫霆史莱姆"));
    }

    @Override
    public String getTexturePath() {
        return "textures/entity/shangjie/zi.png";
    }

    @Override
    public boolean doHurtTarget(LivingEntity target) {
        // The bonus is gated on the boolean from super.m_7327_. A miss returns false and skips the
        // whole block below.
        boolean hit = super.m_7327_(target);
        if (hit && this.m_9236_() instanceof ServerLevel level && this.f_19796_.m_188501_() < 0.3F) {
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            if (bolt != null) {
                bolt.m_20219_(target.m_20182_());
                // The flag is set before m_7967_ adds the bolt, so it already holds when the bolt
                // enters the level.
                bolt.m_20874_(true);
                level.m_7967_(bolt);
            }
            // This sits outside the null check, so the 4 extra damage still lands if m_20615_
            // returned no bolt.
            target.m_6469_(this.m_269291_().m_269425_(), 4.0F);
        }
        return hit;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return ApocalypseCreature.createAttributes()
                .m_22268_(Attributes.f_22276_, 30.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22281_, 15.0D)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22277_, 20.0D);
    }
}
