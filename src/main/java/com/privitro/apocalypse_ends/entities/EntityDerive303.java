/*
 * Defines a hostile monster that sides with the 303 family: it never targets, damages or takes
 * damage from Entity303Base or EntityDerive303, and takes over targets from nearby Entity303Base.
 * SkillUseGoal picks a random skill 1 to 5 and calls startSkill, which snapshots the current
 * target into targetedEntity. m_8119_ then advances skillTimer once per call, mirrors it into the
 * synced accessors and dispatches to the matching handleSkillN. Each handler ends by calling
 * finishSkill, which clears the casting state and sets a 40 to 59 tick cooldown before the next
 * skill can start. Damage of every type but one is absorbed without effect, and health below 1 is
 * refilled each tick.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.init.BMModEntities;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PlayMessages;

public class EntityDerive303 extends Monster {
	// Skill casting state
	private static final EntityDataAccessor<Boolean> IS_CASTING = SynchedEntityData.m_135353_(EntityDerive303.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Holds the running skill number 1 to 5, or 0 when idle; finishSkill resets it to 0.
	 */
	private static final EntityDataAccessor<Integer> CASTING_TYPE = SynchedEntityData.m_135353_(EntityDerive303.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Mirrors skillTimer while casting and is reset to 0 in finishSkill, so both sides see the
	 * same elapsed count.
	 */
	private static final EntityDataAccessor<Integer> CASTING_TICKS = SynchedEntityData.m_135353_(EntityDerive303.class,
			EntityDataSerializers.f_135028_);
	/**
	 * Set in startSkill and on every casting tick, and cleared in finishSkill and on idle ticks
	 * when f_46443_ is false.
	 */
	private static final EntityDataAccessor<Boolean> IS_SPELL_CASTING = SynchedEntityData.m_135353_(EntityDerive303.class,
			EntityDataSerializers.f_135035_);
	/**
	 * Feeds getSpellProgress; it carries the same count as CASTING_TICKS while a skill runs.
	 */
	private static final EntityDataAccessor<Integer> SPELL_TICKS = SynchedEntityData.m_135353_(EntityDerive303.class,
			EntityDataSerializers.f_135028_);

	/**
	 * Decremented once per m_8119_ call; startSkill refuses to start while it is above 0. It is
	 * the only skill field saved to NBT.
	 */
	private int skillCooldown = 0;
	/**
	 * 0 means no skill; handleSkillTick ignores any value outside 1 to 5.
	 */
	private int currentSkill = 0;
	/**
	 * Reset to 0 in startSkill and incremented before each handler call, so a handler first sees
	 * 1. For skill 1 this puts hits at 5, 10, 15, 20 and 25 and the final jump at 30.
	 */
	private int skillTimer = 0;
	/**
	 * Plain field, not synced; the melee goal and SkillUseGoal both read it to stay idle during a
	 * cast.
	 */
	private boolean isCasting = false;

	// Skill-specific variables
	private LivingEntity targetedEntity = null;
	/**
	 * Counts teleport hits in skill 1 and is reset only when skill 1 starts.
	 */
	private int comboHits = 0;
	
	// UUID of the associated 303 entity (if any)
	private java.util.UUID source303UUID = null;

	/**
	 * Both constructors set f_21364_ to 50 and call m_21557_(false); keep them matching.
	 */
	public EntityDerive303(EntityType<? extends Monster> entityType, Level level) {
		super(entityType, level);
		f_21364_ = 50;
		m_21557_(false);
	}

	/**
	 * Always uses the DERIVE_303 type, whatever the packet holds; position, pitch, yaw and id are
	 * copied only when a packet is given.
	 */
	public EntityDerive303(PlayMessages.SpawnEntity packet, Level level) {
		super(BMModEntities.DERIVE_303.get(), level);
		f_21364_ = 50;
		m_21557_(false);
		if (packet != null) {
			this.m_6034_(packet.getPosX(), packet.getPosY(), packet.getPosZ());
			this.m_146926_(packet.getPitch());
			this.m_146922_(packet.getYaw());
			this.m_20234_(packet.getEntityId());
		}
	}
	
	/**
	 * Set the source 303 UUID
	 */
	public void setSource303UUID(java.util.UUID uuid) {
		this.source303UUID = uuid;
	}
	
	/**
	 * Get the source 303 UUID
	 */
	public java.util.UUID getSource303UUID() {
		return this.source303UUID;
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Overrides six attributes on top of the Monster base builder.
		return Monster.m_33035_().m_22268_(Attributes.f_22276_, 60.0D)
				.m_22268_(Attributes.f_22279_, 0.35D)
				.m_22268_(Attributes.f_22281_, 30.0D)
				.m_22268_(Attributes.f_22277_, 48.0D)
				.m_22268_(Attributes.f_22278_, 0.8D)
				.m_22268_(Attributes.f_22284_, 4.0D);
	}

	@Override
	public void m_8097_() {
		// The five accessors must get defaults here, after super, before any get or set call on
		// them.
		super.m_8097_();
		this.m_20088_().m_135372_(IS_CASTING, false);
		this.m_20088_().m_135372_(CASTING_TYPE, 0);
		this.m_20088_().m_135372_(CASTING_TICKS, 0);
		this.m_20088_().m_135372_(IS_SPELL_CASTING, false);
		this.m_20088_().m_135372_(SPELL_TICKS, 0);
	}

	@Override
	public void m_8099_() {
		this.f_21345_.m_25352_(0, new FloatGoal(this));
		// SkillUseGoal sits ahead of melee, so a skill roll is checked before a melee attack.
		this.f_21345_.m_25352_(1, new SkillUseGoal(this));
		// The melee goal starts only while no skill is running and a target exists.
		this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, false) {
			@Override
			public boolean m_8036_() {
				return super.m_8036_() && !isCasting && EntityDerive303.this.m_5448_() != null;
			}
		});
		this.f_21345_.m_25352_(3, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this, net.minecraft.world.entity.player.Player.class, 12f));
		
		// Retaliate against attackers, ignoring damage from the 303 family
		this.f_21346_.m_25352_(0, new HurtByTargetGoal(this, Entity303Base.class, EntityDerive303.class));
		this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
		// Picks any Monster as a target except the 303 family.
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, true, entity -> {
			// Attack monsters EXCEPT the 303 family
			return entity instanceof Monster && !isEntity303Family(entity);
		}));
		
		// Take over the targets of nearby Entity303Base entities
		this.f_21346_.m_25352_(3, new Entity303HateGoal(this));
	}
	
	/**
	 * Check if the entity is part of the 303 family (Entity303Base or Derive303)
	 */
	private static boolean isEntity303Family(Entity entity) {
		return entity instanceof Entity303Base || entity instanceof EntityDerive303;
	}

	/**
	 * A null source counts as not family. Otherwise it checks the causing entity, then the direct
	 * entity, then a projectile's owner. isEntity303Family is also false for null, since
	 * instanceof fails on null.
	 */
	private static boolean isEntity303FamilyDamage(DamageSource source) {
		if (source == null) {
			return false;
		}
		Entity attacker = source.m_7639_();
		if (isEntity303Family(attacker)) {
			return true;
		}
		Entity direct = source.m_7640_();
		if (isEntity303Family(direct)) {
			return true;
		}
		if (direct instanceof Projectile projectile) {
			return isEntity303Family(projectile.m_19749_());
		}
		return false;
	}

	@Override
	public boolean m_7307_(Entity entity) {
		// Family members always count as allies, whatever the super check says.
		return isEntity303Family(entity) || super.m_7307_(entity);
	}

	@Override
	public boolean m_6779_(LivingEntity candidate) {
		return candidate != null && !isEntity303Family(candidate) && super.m_6779_(candidate);
	}

	@Override
	public void m_6710_(LivingEntity candidate) {
		// A family candidate is replaced with null, so no goal, including Entity303HateGoal, can
		// aim this entity at a family member.
		super.m_6710_(candidate != null && !isEntity303Family(candidate) ? candidate : null);
	}

	@Override
	public boolean m_7327_(Entity entity) {
		// Family members are never passed to the super check.
		return !isEntity303Family(entity) && super.m_7327_(entity);
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		
		if (skillCooldown > 0) {
			skillCooldown--;
		}

		// While casting, the new timer is published to both tick accessors before the handler
		// runs, so the synced count matches the tick the handler acts on.
		if (isCasting) {
			skillTimer++;
			this.m_20088_().m_135381_(CASTING_TICKS, skillTimer);
			this.m_20088_().m_135381_(IS_SPELL_CASTING, true);
			this.m_20088_().m_135381_(SPELL_TICKS, skillTimer);
			handleSkillTick();
		} else if (!this.m_9236_().f_46443_) {
			this.m_20088_().m_135381_(IS_SPELL_CASTING, false);
			this.m_20088_().m_135381_(SPELL_TICKS, 0);
		}

		// Refill health when it drops below 1
		if (this.m_21223_() < 1) {
			this.m_21153_(this.m_21233_());
		}

		// Particles
		if (this.m_9236_().f_46443_ && this.f_19797_ % 5 == 0) {
			for (int i = 0; i < 2; i++) {
				double angle = this.f_19797_ * 0.1 + i * Math.PI;
				double radius = 1.0;
				double x = this.m_20185_() + Math.cos(angle) * radius;
				double z = this.m_20189_() + Math.sin(angle) * radius;
				double y = this.m_20186_() + 1.0 + Math.sin(this.f_19797_ * 0.05 + i) * 0.3;
				this.m_9236_().m_7106_(ParticleTypes.f_123809_, x, y, z, 0, 0.02, 0);
			}
		}
	}

	@Override
	public boolean m_6469_(DamageSource source, float amount) {
		// Family damage is refused outright, returning false.
		if (isEntity303FamilyDamage(source)) {
			return false;
		}

		// Only this damage type is applied; all other damage is ignored
		if (source.m_276093_(DamageTypes.f_268724_)) {
			return super.m_6469_(source, amount);
		}
		// Any other type sets f_19864_ and f_19802_ = 10 and reports true without reaching super,
		// so health is not reduced.
		this.f_19864_ = true;
		this.f_19802_ = 10;
		return true;
	}

	@Override
	public boolean m_6785_(double distanceToClosestPlayer) {
		return false;
	}

	@Override
	public void m_6667_(DamageSource source) {
		// Discard instead of the normal death handling
		if (!this.m_9236_().f_46443_) {
			this.m_142687_(Entity.RemovalReason.DISCARDED);
		}
	}

	public boolean isSpellCasting() {
		return this.m_20088_().m_135370_(IS_SPELL_CASTING);
	}

	public int getSpellTicks() {
		return this.m_20088_().m_135370_(SPELL_TICKS);
	}

	/**
	 * This is ticks / 60 capped at 1, matching the 60-tick charge of skills 3 and 4. For example,
	 * 30 ticks gives 0.5 and 90 ticks gives 1.0.
	 */
	public float getSpellProgress() {
		int ticks = this.getSpellTicks();
		if (ticks <= 0) return 0;
		return Math.min(ticks / 60.0F, 1.0F);
	}

	/**
	 * This is a no-op while casting or cooling down. targetedEntity is captured once, so later
	 * target changes do not redirect a running skill.
	 */
	private void startSkill(int skillType) {
		if (isCasting || skillCooldown > 0) return;
		
		isCasting = true;
		currentSkill = skillType;
		skillTimer = 0;
		this.m_20088_().m_135381_(IS_CASTING, true);
		this.m_20088_().m_135381_(CASTING_TYPE, skillType);
		this.m_20088_().m_135381_(IS_SPELL_CASTING, true);
		targetedEntity = this.m_5448_();
		
		// Reset skill-specific variables
		switch (skillType) {
			case 1:
				comboHits = 0;
				break;
		}
	}

	/**
	 * Skill logic runs only when f_46443_ is false.
	 */
	private void handleSkillTick() {
		if (this.m_9236_().f_46443_) return;

		switch (currentSkill) {
			case 1 -> handleSkill1();
			case 2 -> handleSkill2();
			case 3 -> handleSkill3();
			case 4 -> handleSkill4();
			case 5 -> handleSkill5();
		}
	}

	// Skill 1: teleport behind the target for 5 hits, then teleport to a random nearby spot
	private void handleSkill1() {
		// Ends early if the snapshot target is gone, dead or a family member.
		if (targetedEntity == null || !targetedEntity.m_6084_() || isEntity303Family(targetedEntity)) {
			finishSkill();
			return;
		}

		if (comboHits < 5) {
			// Teleport attack every 5 ticks
			if (skillTimer % 5 == 0) {
				// Teleport behind target
				Vec3 targetPos = targetedEntity.m_20182_();
				// Offsets 1.5 blocks along (-sin, 0, cos) of the target's m_146908_ in degrees.
				// For example, 0 gives +1.5 z and 90 gives -1.5 x.
				Vec3 teleportPos = targetPos.m_82520_(
					-Math.sin(targetedEntity.m_146908_() * Math.PI / 180) * 1.5,
					0,
					Math.cos(targetedEntity.m_146908_() * Math.PI / 180) * 1.5
				);
				this.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);
				
				// One-punch damage
				targetedEntity.m_6469_(this.m_269291_().m_269333_(this), 30.0F);
				targetedEntity.f_19802_ = 0;
				
				comboHits++;
				
				// Particles
				if (this.m_9236_().f_46443_) {
					for (int i = 0; i < 10; i++) {
						this.m_9236_().m_7106_(ParticleTypes.f_123760_,
							targetedEntity.m_20185_() + (f_19796_.m_188500_() - 0.5) * 1.5,
							targetedEntity.m_20186_() + f_19796_.m_188500_() * 2.0,
							targetedEntity.m_20189_() + (f_19796_.m_188500_() - 0.5) * 1.5,
							0, 0, 0);
					}
				}
			}
		} else if (skillTimer == 30) {
			// Random teleport
			Vec3 teleportPos = this.m_20182_().m_82520_(
				(f_19796_.m_188500_() - 0.5) * 20,
				0,
				(f_19796_.m_188500_() - 0.5) * 20
			);
			// Keep within reasonable Y range
			if (teleportPos.f_82480_ < 0) teleportPos = new Vec3(teleportPos.f_82479_, 1, teleportPos.f_82481_);
			// Lands within ±10 blocks on x and z of its own position, raising Y to 1 if it would
			// be below 0, then ends the skill.
			this.m_6021_(teleportPos.f_82479_, teleportPos.f_82480_, teleportPos.f_82481_);
			
			finishSkill();
		}
	}

	// Skill 2: Barrage of Fireballs for 120 ticks
	private void handleSkill2() {
		if (targetedEntity == null || !targetedEntity.m_6084_() || isEntity303Family(targetedEntity)) {
			finishSkill();
			return;
		}

		// Fires on even timer values 2 to 118, which is 59 fireballs, and ends at 120.
		if (skillTimer < 120) {
			// Shoot fireballs every 2 ticks
			if (skillTimer % 2 == 0) {
				Vec3 targetPos = targetedEntity.m_20182_().m_82520_(0, 1, 0);
				Vec3 startPos = this.m_20182_().m_82520_(0, 1.5, 0);
				// This is the unit vector from 1.5 above itself to 1 above the target.
				Vec3 direction = targetPos.m_82546_(startPos).m_82541_();
				
				// Add some spread
				float spread = 0.15f;
				// Each direction component is jittered by up to ±0.075.
				SmallFireball fireball = new SmallFireball(this.m_9236_(), this,
					direction.f_82479_ + (f_19796_.m_188501_() - 0.5F) * spread,
					direction.f_82480_ + (f_19796_.m_188501_() - 0.5F) * spread,
					direction.f_82481_ + (f_19796_.m_188501_() - 0.5F) * spread);
				fireball.m_6034_(startPos.f_82479_, startPos.f_82480_, startPos.f_82481_);
				this.m_9236_().m_7967_(fireball);
				
				// Particles
				if (this.m_9236_().f_46443_) {
					for (int i = 0; i < 3; i++) {
						this.m_9236_().m_7106_(ParticleTypes.f_123756_,
							startPos.f_82479_ + (f_19796_.m_188500_() - 0.5) * 0.5,
							startPos.f_82480_ + (f_19796_.m_188500_() - 0.5) * 0.5,
							startPos.f_82481_ + (f_19796_.m_188500_() - 0.5) * 0.5,
							0, 0.1, 0);
					}
				}
			}
		} else {
			finishSkill();
		}
	}

	// Skill 3: Lightning strike AOE
	private void handleSkill3() {
		if (this.m_9236_().f_46443_) {
			// Charging particles
			if (skillTimer < 60) {
				for (int i = 0; i < 5; i++) {
					double angle = this.f_19797_ * 0.2 + i * 1.256;
					double radius = 1.5 + Math.sin(this.f_19797_ * 0.1) * 0.5;
					double x = this.m_20185_() + Math.cos(angle) * radius;
					double z = this.m_20189_() + Math.sin(angle) * radius;
					double y = this.m_20186_() + 1.0 + Math.sin(angle * 0.5) * 0.5;
					this.m_9236_().m_7106_(ParticleTypes.f_123809_, x, y, z, 0, 0.05, 0);
				}
			}
		}

		// Releases once at exactly tick 60, then ends at 65.
		if (skillTimer >= 60) {
			// Release lightning
			if (skillTimer == 60) {
				// AOE lightning damage
				AABB area = new AABB(
					this.m_20185_() - 5, this.m_20186_() - 3, this.m_20189_() - 5,
					this.m_20185_() + 5, this.m_20186_() + 8, this.m_20189_() + 5
				);
				// The box spans ±5 on x and z and -3 to +8 on y, excluding itself and family
				// members.
				List<LivingEntity> entities = this.m_9236_().m_6443_(
					LivingEntity.class, area,
					e -> e != this && !isEntity303Family(e)
				);

				for (LivingEntity entity : entities) {
					// Each victim takes 15 damage and gets its own bolt at its position.
					entity.m_6469_(this.m_269291_().m_269548_(), 15.0F);
					LightningBolt lightning = new LightningBolt(net.minecraft.world.entity.EntityType.f_20465_, this.m_9236_());
					lightning.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
					this.m_9236_().m_7967_(lightning);
				}

				// Central lightning
				LightningBolt centerLightning = new LightningBolt(net.minecraft.world.entity.EntityType.f_20465_, this.m_9236_());
				centerLightning.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
				this.m_9236_().m_7967_(centerLightning);

				// Lightning particles
				if (this.m_9236_().f_46443_) {
					for (int i = 0; i < 30; i++) {
						this.m_9236_().m_7106_(ParticleTypes.f_123747_,
							this.m_20185_() + (f_19796_.m_188500_() - 0.5) * 10,
							this.m_20186_() + f_19796_.m_188500_() * 6,
							this.m_20189_() + (f_19796_.m_188500_() - 0.5) * 10,
							0, 0.2, 0);
					}
				}
			}

			if (skillTimer >= 65) {
				finishSkill();
			}
		}
	}

	// Skill 4: Fire sea in front of the entity
	private void handleSkill4() {
		if (this.m_9236_().f_46443_) {
			// Flame particles
			if (skillTimer < 60) {
				for (int i = 0; i < 8; i++) {
					double angle = this.f_19797_ * 0.15 + i * 0.785;
					double radius = 1.0 + Math.sin(this.f_19797_ * 0.08) * 0.3;
					double x = this.m_20185_() + Math.cos(angle) * radius;
					double z = this.m_20189_() + Math.sin(angle) * radius;
					double y = this.m_20186_() + 0.5 + Math.sin(this.f_19797_ * 0.1 + i) * 0.3;
					this.m_9236_().m_7106_(ParticleTypes.f_123756_, x, y, z, Math.cos(angle) * 0.1, 0.1, Math.sin(angle) * 0.1);
					this.m_9236_().m_7106_(ParticleTypes.f_123769_, x, y + 0.2, z, 0, 0.05, 0);
				}
			}
		}

		// The fire sea is created once at tick 60, and the skill ends at 70.
		if (skillTimer >= 60) {
			if (skillTimer == 60) {
				// Create fire sea
				createFireSea();
			}

			if (skillTimer >= 70) {
				finishSkill();
			}
		}
	}

	private void createFireSea() {
		// Does nothing once the skill's target snapshot is null.
		if (targetedEntity == null) return;

		float yaw = this.m_146908_() * (float)(Math.PI / 180);
		
		// Create fire blocks in front of Derive
		Vec3 forward = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
		// This is the sideways axis, perpendicular to forward in the horizontal plane.
		Vec3 right = new Vec3(Math.cos(yaw), 0, Math.sin(yaw));

		// Ten rings times 25 angles (-60 to 60 in steps of 5) gives 250 sample points, many in the
		// same block. The sideways spread is r * sin(angle) * 0.5; for example, r = 10 and angle
		// 60 gives about 4.33.
		for (int r = 1; r <= 10; r++) {
			for (float angle = -60; angle <= 60; angle += 5) {
				float radAngle = angle * (float)(Math.PI / 180);
				Vec3 pos = this.m_20182_().m_82520_(
					forward.f_82479_ * r + right.f_82479_ * r * Math.sin(radAngle) * 0.5,
					0,
					forward.f_82481_ * r + right.f_82481_ * r * Math.sin(radAngle) * 0.5
				);

				// Every point uses its own floored Y, so fire is placed only on that one layer.
				BlockPos blockPos = new BlockPos((int)Math.floor(pos.f_82479_), (int)Math.floor(this.m_20186_()), (int)Math.floor(pos.f_82481_));
				
				// Place fire
				BlockPos groundPos = new BlockPos(blockPos.m_123341_(), blockPos.m_123342_() - 1, blockPos.m_123343_());
				net.minecraft.world.level.block.state.BlockState groundState = this.m_9236_().m_8055_(groundPos);
				// Places only where the block below passes m_280296_ and the spot passes m_60795_,
				// with update flag 3.
				if (groundState.m_280296_() && this.m_9236_().m_8055_(blockPos).m_60795_()) {
					this.m_9236_().m_7731_(blockPos, net.minecraft.world.level.block.Blocks.f_50083_.m_49966_(), 3);
				}
			}
		}

		// Damage entities in fire sea - exclude Entity303 family
		if (targetedEntity != null) {
			// Candidates come from a box of ±10 on x and z and -2 to +4 on y, then are narrowed to
			// a cone.
			AABB area = new AABB(
				this.m_20185_() - 10, this.m_20186_() - 2, this.m_20189_() - 10,
				this.m_20185_() + 10, this.m_20186_() + 4, this.m_20189_() + 10
			);
			List<LivingEntity> entities = this.m_9236_().m_6443_(
				LivingEntity.class, area,
				e -> e != this && !isEntity303Family(e)
			);

			for (LivingEntity entity : entities) {
				Vec3 toEntity = entity.m_20182_().m_82546_(this.m_20182_());
				// IEEEremainder wraps the bearing difference into -PI to PI. The hit needs under
				// PI/3 and distance under 10, giving 8 damage and m_20254_(3). With yaw 0, an
				// entity at +5 z has bearing 0 and is hit; one at +5 x has bearing -PI/2 and is
				// skipped.
				double angle = Math.IEEEremainder(Math.atan2(-toEntity.f_82479_, toEntity.f_82481_) - yaw, 2 * Math.PI);
				if (Math.abs(angle) < (float)(Math.PI / 3) && toEntity.m_82553_() < 10) {
					entity.m_6469_(this.m_269291_().m_269387_(), 8.0F);
					entity.m_20254_(3);
				}
			}
		}
	}

	// Skill 5: Meteors
	private void handleSkill5() {
		if (this.m_9236_().f_46443_) {
			// Fire rising particles
			if (skillTimer < 40) {
				for (int i = 0; i < 10; i++) {
					double x = this.m_20185_() + (f_19796_.m_188500_() - 0.5) * 3;
					double z = this.m_20189_() + (f_19796_.m_188500_() - 0.5) * 3;
					double y = this.m_20186_() + 2 + f_19796_.m_188500_() * 2;
					this.m_9236_().m_7106_(ParticleTypes.f_123790_, x, y, z, (f_19796_.m_188500_() - 0.5) * 0.05, 0.1, (f_19796_.m_188500_() - 0.5) * 0.05);
					this.m_9236_().m_7106_(ParticleTypes.f_123796_, x, y, z, 0, 0.05, 0);
				}
			}
		}

		// Meteors fall on even ticks 40 to 138, which is 50 fireballs. If the target snapshot is
		// null at 40 or later, the skill ends at once.
		if (skillTimer >= 40) {
			// Drop meteors
			if (skillTimer < 140 && targetedEntity != null) {
				if (skillTimer % 2 == 0) {
					// Spawns 8 to 12 blocks around the target horizontally and 15 to 20 above it,
					// moving straight down.
					double radius = 8.0 + f_19796_.m_188500_() * 4;
					double angle = f_19796_.m_188500_() * 2 * Math.PI;
					double x = targetedEntity.m_20185_() + Math.cos(angle) * radius;
					double z = targetedEntity.m_20189_() + Math.sin(angle) * radius;
					double y = targetedEntity.m_20186_() + 15 + f_19796_.m_188500_() * 5;

					SmallFireball fireball = new SmallFireball(this.m_9236_(), this, 0, -0.3, 0);
					fireball.m_6034_(x, y, z);
					this.m_9236_().m_7967_(fireball);

					if (this.m_9236_().f_46443_) {
						for (int i = 0; i < 5; i++) {
							this.m_9236_().m_7106_(ParticleTypes.f_123744_, x, y, z, 0, -0.1, 0);
						}
					}
				}
			} else {
				finishSkill();
			}
		}
	}

	private void finishSkill() {
		isCasting = false;
		// The cooldown is 40 to 59 ticks, since m_188503_(20) yields 0 to 19, as with the 1 to 5
		// roll below.
		skillCooldown = 40 + f_19796_.m_188503_(20);
		this.m_20088_().m_135381_(IS_CASTING, false);
		this.m_20088_().m_135381_(CASTING_TYPE, 0);
		this.m_20088_().m_135381_(CASTING_TICKS, 0);
		this.m_20088_().m_135381_(IS_SPELL_CASTING, false);
		this.m_20088_().m_135381_(SPELL_TICKS, 0);
		currentSkill = 0;
	}

	@Override
	public void m_7378_(CompoundTag compound) {
		super.m_7378_(compound);
		// Casting state is not saved, so a reload mid-skill comes back idle with only the cooldown
		// kept.
		this.skillCooldown = compound.m_128451_("SkillCooldown");
		// The UUID is read only when the key exists, so a missing key leaves it null.
		if (compound.m_128403_("Source303UUID")) {
			this.source303UUID = compound.m_128342_("Source303UUID");
		}
	}

	@Override
	public void m_7380_(CompoundTag compound) {
		super.m_7380_(compound);
		compound.m_128405_("SkillCooldown", this.skillCooldown);
		if (this.source303UUID != null) {
			compound.m_128362_("Source303UUID", this.source303UUID);
		}
	}

	// Skill Use Goal
	private static class SkillUseGoal extends Goal {
		private final EntityDerive303 entity;
		/**
		 * An f_19797_ value before which the goal will not fire, on top of the entity's own
		 * skillCooldown.
		 */
		private int nextSkillTime = 0;

		public SkillUseGoal(EntityDerive303 entity) {
			this.entity = entity;
			// Claims MOVE and LOOK so movement and look goals yield while it fires.
			this.m_7021_(java.util.EnumSet.of(Flag.MOVE, Flag.LOOK));
		}

		@Override
		public boolean m_8036_() {
			// All of these must pass before the 30% roll.
			if (entity.isCasting) return false;
			if (entity.skillCooldown > 0) return false;
			if (entity.m_5448_() == null) return false;
			if (entity.f_19797_ < nextSkillTime) return false;
			// 30% chance when conditions met
			return entity.f_19796_.m_188501_() < 0.3f;
		}

		@Override
		public boolean m_8045_() {
			// The goal never continues past m_8056_; the skill itself runs from m_8119_ through
			// handleSkillTick.
			return false;
		}

		@Override
		public void m_8056_() {
			// Select random skill
			int skill = 1 + entity.f_19796_.m_188503_(5); // Skills 1-5
			entity.startSkill(skill);
			// Sets the next chance 40 to 99 ticks later, even if startSkill declined.
			nextSkillTime = entity.f_19797_ + 40 + entity.f_19796_.m_188503_(60);
		}
	}

	/**
	 * Target goal that makes Derive303 take over the current target of a nearby
	 * Entity303Base, unless that target is this entity or part of the 303 family.
	 */
	private static class Entity303HateGoal extends TargetGoal {
		private final EntityDerive303 entity;

		public Entity303HateGoal(EntityDerive303 entity) {
			// Both super flags are passed as false.
			super(entity, false, false);
			this.entity = entity;
		}

		@Override
		public boolean m_8036_() {
			// Look for Entity303Base entities within a larger range
			AABB area = new AABB(
				entity.m_20185_() - 64, entity.m_20186_() - 32, entity.m_20189_() - 64,
				entity.m_20185_() + 64, entity.m_20186_() + 32, entity.m_20189_() + 64
			);
			
			// Scans a 128 by 64 by 128 box on every m_8036_ call.
			List<LivingEntity> entities = entity.m_9236_().m_45976_(LivingEntity.class, area);
			
			for (LivingEntity e : entities) {
				if (e instanceof Entity303Base source303 && e != entity && e.m_6084_()) {
					// Adopt the 303 entity's current target
					LivingEntity target = source303.m_5448_();
					if (target != null && target != entity && target.m_6084_() && !EntityDerive303.isEntity303Family(target)) {
						// The first qualifying Entity303Base in list order supplies the target,
						// which still passes through the m_6710_ family filter.
						entity.m_6710_(target);
						return true;
					}
				}
			}
			return false;
		}

		@Override
		public void m_8056_() {
			super.m_8056_();
		}
	}
}
