/*
 * A flying hostile creature that fights with fireball volleys and a short close-range flame burst,
 * all driven by tick counters on the server. Every server tick both cooldowns count up. While a
 * target exists, a seven-fireball spread fires every 40 ticks, and every 160 ticks a burst is
 * tried if the target is within 4 blocks. A burst opens a 40-tick window that the same tick method
 * drains: it pushes nearby entities outward once at the start and deals damage every tenth tick.
 * The overrides halve the vertical part of pushes and the strength of knockback, and the goal
 * setup registers movement and targeting goals by priority.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.FireManipulatorAirAttackGoal;
import com.privitro.apocalypse_ends.entities.goals.FireManipulatorHoverGoal;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;

public class FireManipulatorEntity extends ApocalypseCreature {

	/**
	 * Resets to 0 when a volley fires, so volleys come 40 ticks apart while a target exists.
	 */
	private int fireballCooldown = 0;
	/**
	 * Resets every 160 ticks once a target exists, even if the target is too far for the burst, so
	 * a missed chance waits another full cycle.
	 */
	private int flameBurstCooldown = 0;
	// 火焰爆发持续时间
	private int flameBurstActiveTicks = 0;
	private static final int FLAME_BURST_DURATION = 40; // 2 秒
	private static final float FLAME_BURST_TOTAL_DAMAGE = 3.0f; // 总伤害 1.5 爱心
	private static final double FLAME_BURST_RADIUS = 4.0; // 范围
	// 火球落雨（未使用）
	private int fireballBarrageTicks = 0;
	private static final int FIREBALL_BARRAGE_DURATION = 60; // 3s 内持续落雨
	private static final int FIREBALL_BARRAGE_COOLDOWN = 100; // 冷却

	public FireManipulatorEntity(EntityType<? extends ApocalypseCreature> entityType, Level level) {
		super(entityType, level);
		// Matches the 50 health and 10 armour also set in createAttributes.
		this.setCustomHealth(50); // 增强生命值
		this.m_21051_(Attributes.f_22284_).m_22100_(10.0D); // 增强护甲
		this.m_20242_(true);
	}

	@Override
	protected void m_8099_() {
		super.m_8099_();

		// Lower numbers take precedence; the two look goals share priority 4.
		this.f_21345_.m_25352_(1, new FloatGoal(this));
		this.f_21345_.m_25352_(2, new FireManipulatorAirAttackGoal(this)); // 空中攻击
		this.f_21345_.m_25352_(3, new FireManipulatorHoverGoal(this)); // 悬浮
		this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));

		// Players are preferred, then whoever hurt it; the villager goal alone passes false, so
		// villagers can be picked without line of sight.
		this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
		this.f_21346_.m_25352_(2, new HurtByTargetGoal(this));
		this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
		this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
	}

	@Override
	public void m_5997_(double x, double y, double z) {
		super.m_5997_(x, y * 0.5, z); // 减弱垂直速度，保持空中优势
	}

	@Override
	public void m_147240_(double strength, double x, double z) {
		super.m_147240_(strength * 0.5, x, z); // 减弱击退
	}

	@Override
	public Component m_7755_() {
		return Component.m_237113_("弄火者");
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Health and armour here repeat what the constructor applies directly.
		return ApocalypseCreature.createAttributes()
				.m_22268_(Attributes.f_22276_, 50.0D) // 最大生命值
				.m_22268_(Attributes.f_22284_, 10.0D) // 盔甲
				.m_22268_(Attributes.f_22279_, 0.23D) // 移动速度
				.m_22268_(Attributes.f_22277_, 48.0D) // 跟随范围
				.m_22268_(Attributes.f_22281_, 12.0D); // 攻击伤害
	}

	@Override
	public void m_8119_() {
		super.m_8119_(); // 必须调用super
		// All combat logic runs only when the level is not client-side.
		if (!this.m_9236_().f_46443_) {
			fireballCooldown++;
			flameBurstCooldown++;

			// 发射散射火球
			if (this.fireballCooldown >= 40 && this.m_5448_() != null) {
				this.fireballCooldown = 0;
				this.shootEnhancedFireball();
			}

			// 释放火焰爆发 - 需要目标靠近
			if (this.flameBurstCooldown >= 160 && this.m_5448_() != null) { // 8秒冷却
				this.flameBurstCooldown = 0;
				// 只有当目标接近时才释放技能
				if (this.m_20270_(this.m_5448_()) <= FLAME_BURST_RADIUS) { // 4格范围内
					this.castFlameBurst();
				}
			}

			// 火焰爆发持续伤害，首个 tick 附带击退
			if (flameBurstActiveTicks > 0) {
				// Decrementing before use means the window sees values 39 down to 0.
				flameBurstActiveTicks--;
				// Integer division gives 40 / 10 = 4 damage ticks, so each deals 3.0 / 4 = 0.75
				// and the window totals 3.0.
				float perTickDamage = FLAME_BURST_TOTAL_DAMAGE / (FLAME_BURST_DURATION / 10); // 0.75，每 10 tick 一次
				// Candidates come from the bounding box widened by 4 blocks; the check below uses
				// the target's own Y, so it measures only horizontal distance, giving a 4-block
				// cylinder within that box.
				this.m_9236_().m_6443_(LivingEntity.class, m_20191_().m_82400_(FLAME_BURST_RADIUS), e -> e != this)
						.forEach(target -> {
							if (target.m_20275_(m_20185_(), target.m_20186_(), m_20189_()) <= FLAME_BURST_RADIUS
									* FLAME_BURST_RADIUS) {
								// True only on the first active tick (value 39), right after
								// castFlameBurst sets 40.
								if (flameBurstActiveTicks == FLAME_BURST_DURATION - 1) {
									double dx = target.m_20185_() - m_20185_();
									double dz = target.m_20189_() - m_20189_();
									double dist = Math.sqrt(dx * dx + dz * dz);
									// When the target stands exactly over the caster, dividing by
									// 1 leaves no outward push, only the 0.25 upward kick.
									double kx = dx / (dist == 0 ? 1 : dist);
									double kz = dz / (dist == 0 ? 1 : dist);
									// Outward speed is random in [0.4, 0.8).
									double knock = 0.4 + this.f_19796_.m_188500_() * 0.4;
									target.m_20256_(
											target.m_20184_().m_82520_(kx * knock, 0.25, kz * knock));
								}
								// Hits on values 30, 20, 10 and 0, four times per window.
								if (flameBurstActiveTicks % 10 == 0)
									target.m_6469_(this.m_9236_().m_269111_().m_269387_(), perTickDamage);
							}
						});
			}

		}
	}

	private void shootEnhancedFireball() {
		if (this.m_5448_() != null) {
			LivingEntity target = this.m_5448_();
			// 散射火球
			double dx = target.m_20185_() - this.m_20185_();
			double dy = target.m_20188_() - this.m_20188_();
			double dz = target.m_20189_() - this.m_20189_();
			int count = 7; // 火球数量
			double speedFactor = 0.28; // 飞行速度
			double maxSpread = 0.6; // 散射范围
			for (int i = 0; i < count; i++) {
				// Spread is uniform in [-0.3, 0.3) on X and Z and in [-0.12, 0.12) on Y.
				double spreadX = (this.f_19796_.m_188500_() - 0.5) * maxSpread;
				double spreadY = (this.f_19796_.m_188500_() - 0.5) * (maxSpread * 0.4); // Y轴散射更小
				double spreadZ = (this.f_19796_.m_188500_() - 0.5) * maxSpread;
				double sx = dx + spreadX;
				double sy = dy + spreadY;
				double sz = dz + spreadZ;
				SmallFireball smallFireball = new SmallFireball(this.m_9236_(), this, sx, sy, sz);
				// Moves the fireball to the caster's eye position before its velocity is set.
				smallFireball.m_6034_(this.m_20185_(), this.m_20188_(), this.m_20189_());
				smallFireball.m_20334_(sx * speedFactor, sy * speedFactor, sz * speedFactor);
				this.m_9236_().m_7967_(smallFireball);
				// 火球发射时添加小范围粒子提示
				if (this.m_9236_() instanceof ServerLevel serverLevel) {
					// With integer count / 2 = 3, the seven cue particles sit at offsets from -0.6
					// to 0.6 on X and Z.
					serverLevel.m_8767_(ParticleTypes.f_123755_,
							this.m_20185_() + 0.2 * (i - count / 2), this.m_20188_(),
							this.m_20189_() + 0.2 * (i - count / 2), 0, 0, 0.01, 0, 0.01);
				}
			}
		}
	}

	private void castFlameBurst() {
		// The warning effects, the damage window and the sound all need a server level; otherwise
		// the call does nothing.
		if (this.m_9236_() instanceof ServerLevel serverLevel) {
			// 预警粒子
			serverLevel.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 1,
					0, 0, 0, 0);
			// 火圈预警
			for (int i = 0; i < 30; i++) {
				double a = this.f_19796_.m_188500_() * Math.PI * 2;
				// The warning ring spans radius 0.5 to 4.5 blocks; the pillar below spans 0 to 4.
				double r = 0.5 + this.f_19796_.m_188500_() * (FLAME_BURST_RADIUS);
				double px = this.m_20185_() + Math.cos(a) * r;
				double pz = this.m_20189_() + Math.sin(a) * r;
				double py = this.m_20186_() + 0.2 + this.f_19796_.m_188500_() * 1.2;
				serverLevel.m_8767_(ParticleTypes.f_123755_, px, py, pz, 0, 0, 0.02, 0, 0.02);
			}
			// 升空火柱特效
			for (int i = 0; i < 50; i++) {
				double a = this.f_19796_.m_188500_() * Math.PI * 2;
				double r = this.f_19796_.m_188500_() * (FLAME_BURST_RADIUS);
				double px = this.m_20185_() + Math.cos(a) * r;
				double pz = this.m_20189_() + Math.sin(a) * r;
				double py = this.m_20186_() + 0.5 + this.f_19796_.m_188500_() * 1.5;
				serverLevel.m_8767_(ParticleTypes.f_123744_, px, py, pz, 0, 0, 0.01, 0, 0.01);
			}
			// 启动持续喷射窗口
			flameBurstActiveTicks = FLAME_BURST_DURATION;
			// 施法音效
			this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
					SoundEvents.f_11705_, this.m_5720_(), 2.0f, 1.0f);
		}
	}

	@Override
	protected SoundEvent m_7975_(DamageSource damageSource) {
		return SoundEvents.f_11704_;
	}

	@Override
	protected SoundEvent m_5592_() {
		return SoundEvents.f_11703_;
	}

	@Override
	public int m_213860_() {
		// Gives 400 to 500, since the bound of 101 is exclusive.
		return 400 + this.f_19796_.m_188503_(101);
	}
}
