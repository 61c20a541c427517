/*
 * Extends AdvancedWitchEntity with higher attribute values and a reward field of 20. It also
 * overrides getPotionForTarget to pick a potion by ally status, distance and the target's health.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.Level;

/**
 * 天启女巫：高阶女巫的强化版，投掷强效药水（剧毒II、伤害II、长效缓慢）。
 */
public class ApocalypseWitchEntity extends AdvancedWitchEntity {
    public ApocalypseWitchEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 20;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return AdvancedWitchEntity.createAttributes().m_22268_(Attributes.f_22276_, 80.0D).m_22268_(Attributes.f_22284_, 6.0D);
    }

    @Override
    public Potion getPotionForTarget(LivingEntity target) {
        // The order of checks matters. Allies always get regeneration, whatever their distance. An
        // enemy 8 or more blocks away gets slowness. A nearer enemy with 8 or more health gets
        // poison, and any other gets harming. For example, an enemy 5 blocks away with 6 health
        // gets harming.
        if (this.isAlly(target)) return potion("strong_regeneration");
        if (this.m_20270_(target) >= 8.0F) return potion("long_slowness");
        if (target.m_21223_() >= 8.0F) return potion("strong_poison");
        return potion("strong_harming");
    }
}
