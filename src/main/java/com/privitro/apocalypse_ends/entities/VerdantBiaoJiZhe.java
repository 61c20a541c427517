/*
 * Sets up the Marker base type for the verdant faction: its bullets carry the VERDANT effect at 10
 * damage each, and its attribute builder changes three base Monster values.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.BiaoJiZheBulletProjectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

/**
 * 碧翠标记者 — Verdant faction Marker.
 * Bullet effect: VERDANT, 10.0 damage per hit.
 * HP 50, armor 18.
 */
public class VerdantBiaoJiZhe extends AbstractBiaoJiZheEntity {

	public VerdantBiaoJiZhe(EntityType<? extends Monster> entityType, Level level) {
		super(entityType, level);
	}

	@Override
	public BiaoJiZheBulletProjectile.EffectType getBulletEffect() {
		return BiaoJiZheBulletProjectile.EffectType.VERDANT;
	}

	@Override
	public float getBulletDamage() {
		return 10.0f;
	}

	@Override
	public String getColorName() {
		return "verdant";
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Starts from the Monster defaults, sets health to 50 and armor to 18 as the class notes
		// state, and sets f_22277_ to 16.
		return Monster.m_33035_()
				.m_22268_(Attributes.f_22276_, 50.0)
				.m_22268_(Attributes.f_22284_, 18.0)
				.m_22268_(Attributes.f_22277_, 16.0);
	}
}
