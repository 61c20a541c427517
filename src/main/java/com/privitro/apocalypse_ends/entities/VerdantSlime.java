/*
 * A green slime variant that names itself when created, uses its own texture and adds a timed
 * effect to its melee hits on the server side. Its attribute builder places fixed values over
 * ApocalypseCreature's defaults.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * 碧翠史莱姆 (绿) - 血量30, 攻击15, 速度0.3, 护甲10
 * 攻击时施加中毒II 10秒
 */
public class VerdantSlime extends AbstractSmileSlime {

	public VerdantSlime(EntityType<? extends ApocalypseCreature> entityType, Level level) {
		super(entityType, level);
		// Sets a literal, untranslated custom name each time an instance is constructed.
		this.m_6593_(Component.m_237113_("碧翠史莱姆"));
	}

	@Override
	public String getTexturePath() {
		return "textures/entity/shangjie/lu.png";
	}

	public boolean doHurtTarget(LivingEntity target) {
		// The effect is added only when the base attack reports a hit, and only on the server. 200
		// ticks is 10 seconds, and amplifier 1 is the second level.
		boolean hit = super.m_7327_(target);
		if (hit && !this.m_9236_().f_46443_) {
			target.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 200, 1));
		}
		return hit;
	}

	public static AttributeSupplier.Builder createAttributes() {
		// A later m_22268_ call for the same attribute replaces the value the parent builder set.
		return ApocalypseCreature.createAttributes()
				.m_22268_(Attributes.f_22276_, 30.0)
				.m_22268_(Attributes.f_22281_, 15.0)
				.m_22268_(Attributes.f_22284_, 10.0)
				.m_22268_(Attributes.f_22279_, 0.3)
				.m_22268_(Attributes.f_22277_, 20.0);
	}
}
