/*
 * Gives a Believer mob one extra AI goal that attacks its current target with one of two spells: a
 * burst of particles, a timed effect and magic damage around the target, or an orb projectile
 * handed that target. The goal starts only when the outer entity's castCooldown is at or below
 * zero. It picks one spell at random, winds up for 40 ticks while facing the target, then fires
 * once if the target is still alive. Both spell methods are private and are called only from that
 * goal.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.projectiles.VerdantOrbEntity;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.SpellcasterIllager;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 碧翠信徒 - Verdant faction Believer.
 * 负责施放碧翠核心法术。
 */
public class VerdantBeliever extends AbstractBelieverEntity {

	public VerdantBeliever(EntityType<? extends VerdantBeliever> entityType, Level level) {
		super(entityType, level);
	}

	@Override
	public void m_8099_() {
		// The parent's goals are registered first, then the cast goal is added at priority 1.
		super.m_8099_();
		// Spell casting goal
		this.f_21345_.m_25352_(1, new CastSpellGoal());
	}

	@Override
	public String getTexturePath() {
		return "textures/entity/shangjie/xintu/bicuixintu.png";
	}

	/**
	 * Core Spell 1: 碧翠毒圈 - 在目标位置生成毒圈
	 * 范围内的敌对生物获得中毒II 30秒并受到4点魔法伤害
	 */
	private void castPoisonCircle(LivingEntity target) {
		// Particles and damage both need the server level, so on the client this spell does
		// nothing.
		if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

		// Visual effect: poison circle particles
		Vec3 center = target.m_20182_().m_82520_(0.0, 0.1, 0.0);
		// Each of the 60 passes sends 3 particles spread around the center, plus one more shifted
		// on X and Z by (random − 0.5) × 2 and placed half a block higher.
		for (int i = 0; i < 60; i++) {
			serverLevel.m_8767_(ParticleTypes.f_175833_, center.f_82479_, center.f_82480_, center.f_82481_, 3, 1.0, 0.2, 1.0, 0.01);
			double offsetX = (this.f_19796_.m_188500_() - 0.5) * 2.0;
			double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 2.0;
			serverLevel.m_8767_(ParticleTypes.f_123799_, center.f_82479_ + offsetX, center.f_82480_ + 0.5, center.f_82481_ + offsetZ, 1, 0, 0, 0, 0);
		}

		// Apply poison to hostile entities in a 4x1x4 box around the target
		AABB area = AABB.m_165882_(center, 4.0, 1.0, 4.0);
		// The filter leaves out the caster, the target and any entity for which m_7307_ is true.
		// The target is added back exactly once below, so it is never hit twice.
		List<LivingEntity> targets = serverLevel.m_6443_(
				LivingEntity.class, area,
				e -> e != this && e != target && !this.m_7307_(e));
		// Include the original target
		targets.add(target);

		for (LivingEntity t : targets) {
			// 600 ticks is 30 seconds at 20 ticks per second, and amplifier 1 is the second effect
			// level. The 4.0 damage follows the effect on every entity in the list, the target
			// included.
			t.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 600, 1));
			t.m_6469_(this.m_269291_().m_269425_(), 4.0f);
		}
	}

	/**
	 * Core Spell 2: 碧翠之球 - 向目标发射碧翠之球
	 */
	private void castVerdantOrb(LivingEntity target) {
		// A base of 8 and a fraction of 0.01 are passed to the orb; how they combine is decided
		// inside VerdantOrbEntity.
		VerdantOrbEntity orb = new VerdantOrbEntity(ModEntities.VERDANT_ORB.get(), this.m_9236_());
		orb.setOwner(this);
		orb.setTarget(target);
		orb.setBaseDamage(8.0f);
		orb.setPercentDamage(0.01f);

		// The orb spawns 0.6 above the caster's position and copies the caster's two rotation
		// values. The goal has just turned the caster's head toward the target.
		orb.m_7678_(this.m_20185_(), this.m_20186_() + 0.6, this.m_20189_(), this.m_146908_(), this.m_146909_());
		this.m_9236_().m_7967_(orb);

		this.m_5496_(SoundEvents.f_11862_, 1.0f, 1.0f);
	}

	/**
	 * AI goal for casting the two core spells.
	 */
	private class CastSpellGoal extends Goal {
		/**
		 * Counts down the wind-up; the spell fires on the tick this reaches 0.
		 */
		private int tick;
		/**
		 * 0 selects the poison circle and 1 the orb; the choice stays fixed for the whole cast.
		 */
		private int chosenSpell;
		private static final int COOLDOWN_TICKS = 80;

		CastSpellGoal() {
			// Claiming MOVE and LOOK keeps other goals that need those controls from running
			// during the wind-up.
			this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean m_8036_() {
			LivingEntity target = VerdantBeliever.this.m_5448_();
			// castCooldown belongs to the outer entity, and within this class it is set only when
			// a cast starts.
			return target != null && target.m_6084_() && VerdantBeliever.this.castCooldown <= 0;
		}

		@Override
		public void m_8056_() {
			this.tick = 40; // Casting time
			this.chosenSpell = VerdantBeliever.this.f_19796_.m_188499_() ? 0 : 1;
			VerdantBeliever.this.m_33727_(SpellcasterIllager.IllagerSpell.FANGS);
			// The cooldown starts with the cast, so if it counts down every tick, 40 of its 80
			// ticks overlap the wind-up.
			VerdantBeliever.this.castCooldown = COOLDOWN_TICKS;
		}

		@Override
		public boolean m_8045_() {
			// Because tick starts at 40, the goal runs for 40 ticks and then stops, so each start
			// casts at most once.
			return this.tick > 0;
		}

		@Override
		public void m_8037_() {
			LivingEntity target = VerdantBeliever.this.m_5448_();
			if (target != null) {
				VerdantBeliever.this.m_21563_().m_24960_(target, 30.0f, 30.0f);
			}
			this.tick--;

			// If the target died or was cleared during the wind-up, the spell is dropped, but the
			// cooldown set at start still stands.
			if (this.tick <= 0 && target != null && target.m_6084_()) {
				if (this.chosenSpell == 0) {
					VerdantBeliever.this.castPoisonCircle(target);
				} else {
					VerdantBeliever.this.castVerdantOrb(target);
				}
			}
		}

		@Override
		public void m_8041_() {
			// Resets the IllagerSpell value set at start to NONE, whether the cast finished or was
			// interrupted.
			VerdantBeliever.this.m_33727_(SpellcasterIllager.IllagerSpell.NONE);
		}
	}
}
