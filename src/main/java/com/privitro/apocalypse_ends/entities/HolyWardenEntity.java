package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.config.ApocalypseConfig;
import com.privitro.apocalypse_ends.entities.goals.HolyWardenMeleeAttackGoal;
import com.privitro.apocalypse_ends.entities.goals.HolyWardenSkillsGoal;
import com.privitro.apocalypse_ends.entities.goals.HolyWardenTeleportBehindTargetGoal;
import com.privitro.apocalypse_ends.entities.projectiles.YellowSonicBoomProjectile;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.SUpdateBossBar;
import com.privitro.apocalypse_ends.power.AgentBridge;
import com.privitro.apocalypse_ends.utils.ClientOnlyBridge;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;

/**
 * Holy Warden Entity
 * Extends Warden to retain all original behaviors
 */
public class HolyWardenEntity extends Warden {
	
	private ServerBossEvent bossEvent;
	private boolean hasBossBar = false;
	
	// Short invincibility window after taking damage
	private int invincibilityTicks = 0;
	
	public int getInvincibilityTicks() { return invincibilityTicks; }
	public void setInvincibilityTicks(int ticks) { this.invincibilityTicks = ticks; }
	
	// Damage cap configurations by type
	private static final float MELEE_DAMAGE_CAP = 15.0f;
	private static final float PROJECTILE_DAMAGE_CAP = 20.0f;
	private static final float MAGIC_DAMAGE_CAP = 25.0f;
	private static final float EXPLOSION_DAMAGE_CAP = 30.0f;
	private static final float DEFAULT_DAMAGE_CAP = 15.0f;
	
	public HolyWardenEntity(EntityType<? extends HolyWardenEntity> entityType, Level level) {
		super(entityType, level);
		// Set boss name
		this.m_6593_(Component.m_237115_("entity.apocalypse_ends.holy_warden"));
		this.bossEvent = new ServerBossEvent(this.m_5446_(), getBossBarColor(), BossEvent.BossBarOverlay.PROGRESS);
	}
	
	public static AttributeSupplier.Builder m_219463_() {
		return Mob.m_21552_()
			.m_22268_(Attributes.f_22276_, 700.0D)
			.m_22268_(Attributes.f_22284_, 20.0D)
			.m_22268_(Attributes.f_22281_, 30.0D)
			.m_22268_(Attributes.f_22279_, 0.25D)
			.m_22268_(Attributes.f_22277_, 32.0D)
			.m_22268_(Attributes.f_22278_, 1.0D);
	}
	
	@Override
	public void m_8097_() {
		super.m_8097_();
	}
	
	@Override
	public void m_8099_() {
		super.m_8099_();
		
		// Add custom AI Goals
		// 1. Melee attack
		this.f_21345_.m_25352_(1, new HolyWardenMeleeAttackGoal(this));
		
		// 2. Teleport behind target
		this.f_21345_.m_25352_(2, new HolyWardenTeleportBehindTargetGoal(this));
		
		// 3. Special skills
		this.f_21345_.m_25352_(3, new HolyWardenSkillsGoal(this));
		
		// 4. General behaviors
		this.f_21345_.m_25352_(5, new FloatGoal(this));
		this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
		this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
		
		// Target selection
		this.f_21346_.m_25352_(1, new PersistentHurtByTargetGoal(this));
		this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
	}
	
	public BossEvent.BossBarColor getBossBarColor() {
		return BossEvent.BossBarColor.BLUE;
	}
	
	@Override
	public void onAddedToWorld() {
		super.onAddedToWorld();
		if (!m_9236_().f_46443_) {
			// Use client bridge to add boss bar, avoiding ServerLevel casts
			ClientOnlyBridge.addBossBar(m_19879_(), this);
			this.hasBossBar = true;
		}
	}
	
	@Override
	public void onRemovedFromWorld() {
		if (!m_9236_().f_46443_) {
			// Use client bridge to remove boss bar, avoiding ServerLevel casts
			ClientOnlyBridge.removeBossBar(m_19879_(), this);
		}
		super.onRemovedFromWorld();
	}
	
	@Override
	public boolean m_6469_(DamageSource damageSource, float amount) {
		// Check invincibility
		if (this.invincibilityTicks > 0) {
			return false;
		}
		
		// Void damage is ignored
		if (damageSource.m_276093_(DamageTypes.f_268671_)) {
			return false;
		}
		
		// === Universal: 50% base damage reduction ===
		amount *= 0.5f;
		
		// Apply type-based caps
		float cap = getDamageCapByType(damageSource);
		if (amount > cap) {
			amount = cap;
		}
		
		// Global max damage cap from config
		float maxCap = (float) ApocalypseConfig.getApostleMaxDamageCap();
		if (amount > maxCap) {
			amount = maxCap;
		}
		
		// Call parent damage logic
		boolean result = super.m_6469_(damageSource, amount);
		
		if (result) {
			// Grant 10 ticks invincibility
			this.invincibilityTicks = 10;
			this.f_19802_ = 10;  // Vanilla hurt invincibility
			this.f_20916_ = 10;
		}
		
		if (!this.m_9236_().f_46443_ && result && this.m_21223_() <= 0) {
			// Use client bridge instead of ServerLevel to avoid casts in common code
			ClientOnlyBridge.removeBossBar(m_19879_(), this);
			this.hasBossBar = false;
		}
		
		return result;
	}
	
	@Override
	public void m_8024_() {
		super.m_8024_();
		
		// Update boss bar progress
		float healthPercent = Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0.0f, 1.0f);
		if (this.bossEvent != null) {
			this.bossEvent.m_142711_(healthPercent);
		}
	}
	
	@Override
	public void m_6457_(ServerPlayer player) {
		super.m_6457_(player);
		if (this.bossEvent != null) {
			this.bossEvent.m_6543_(player);
			PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, false));
		}
	}
	
	/**
	 * 圣典：命中追加伤害 - 攻击命中时有 10% 概率对目标造成其最大生命值 20% 的伤害，
	 * 并通过 AgentBridge 直接扣减目标生命值，扣至 0 时直接抹除目标。
	 */
	private void tryHolyWardenMaxHpShockHit(LivingEntity target) {
		if (target == null || !target.m_6084_() || target.m_213877_()) return;
		if (target.m_9236_().f_46443_) return; // 仅服务端逻辑

		if (this.m_217043_().m_188501_() >= 0.10f) return; // 0.10f 概率触发

		float maxHealth = target.m_21233_();
		if (maxHealth <= 0) return;
		float percentDamage = maxHealth * 0.20f; // 20%最大生命值
		if (percentDamage <= 0) return;

		DamageSource damageSource = this.m_269291_().m_269333_(this);
		float healthBefore = target.m_21223_();
		ForceDamageUtil.forceHurt(target, damageSource, percentDamage, true);

		try {
			float currentHealthNative = AgentBridge.getEntityHealthNative(target);
			float newHealthNative = Math.max(0.0f, Math.min(currentHealthNative, healthBefore - percentDamage));
			if (newHealthNative <= 0.0f) {
				AgentBridge.obliterateEntity(target);
			} else {
				AgentBridge.forceSetHealthNative(target, newHealthNative);
			}
		} catch (Throwable ignored) {}
		
		return;
	}

	/**
	 * 圣典：命中回血 - 攻击命中时有 10% 概率回复自身 20% 最大生命值。
	 */
	private void tryHolyWardenMaxHpHealSelfOnHit() {
		if (this.m_9236_().f_46443_) return;
		if (!this.m_6084_() || this.m_213877_()) return;

		float healChance = 0.10f;
		if (this.m_217043_().m_188501_() >= healChance) return;

		float maxHealth = this.m_21233_();
		if (maxHealth <= 0) return;
		float healAmount = maxHealth * 0.20f;
		if (healAmount <= 0) return;

		// try agent-based heal (use actual heal amount computed), fallback to vanilla heal
		try {
			float currentHealthNative = AgentBridge.getEntityHealthNative(this);
			float newHealthNative = Math.min(maxHealth, currentHealthNative + healAmount);
			AgentBridge.forceSetHealthNative(this, Math.max(0.0f, newHealthNative));
		} catch (Throwable t) {
			this.m_5634_(healAmount);
		}
	}
	
	@Override
	public void m_6452_(ServerPlayer player) {
		super.m_6452_(player);
		if (this.bossEvent != null) {
			this.bossEvent.m_6539_(player);
			PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, true));
		}
	}
	
	/**
	 * Get damage cap by damage type
	 */
	private float getDamageCapByType(DamageSource source) {
		// Melee damage
		if (source.m_276093_(DamageTypes.f_268464_)) {
			return MELEE_DAMAGE_CAP;
		}
		// Projectile damage
		if (source.m_276093_(DamageTypes.f_268739_) || 
		    source.m_276093_(DamageTypes.f_268534_)) {
			return PROJECTILE_DAMAGE_CAP;
		}
		// Magic damage
		if (source.m_276093_(DamageTypes.f_268515_) || 
		    source.m_276093_(DamageTypes.f_268530_)) {
			return MAGIC_DAMAGE_CAP;
		}
		// Explosion damage
		if (source.m_276093_(DamageTypes.f_268565_)) {
			return EXPLOSION_DAMAGE_CAP;
		}
		// Default damage cap
		return DEFAULT_DAMAGE_CAP;
	}
	
	@Override
	public void m_8119_() {
		super.m_8119_();
		
		// Tick down invincibility
		if (invincibilityTicks > 0) {
			invincibilityTicks--;
		}
		
		if (!this.m_9236_().m_5776_()) {
			// 检查是否应该显示 Boss 血条
			// 1. 生物存活
			// 2. 生物有攻击目标（正在战斗）或附近有玩家
			boolean shouldShowBar = this.m_6084_() && (
				this.m_5448_() != null || 
				!this.m_9236_().m_45971_(Player.class, TargetingConditions.f_26872_, 
					this, AABB.m_165882_(this.m_20182_(), 50.0, 20.0, 50.0)).isEmpty()
			);
			
			if (shouldShowBar && !hasBossBar) {
				ClientOnlyBridge.addBossBar(m_19879_(), this);
				hasBossBar = true;
			} else if (!shouldShowBar && hasBossBar) {
				ClientOnlyBridge.removeBossBar(m_19879_(), this);
				hasBossBar = false;
			}
		}
	}
	
	/**
	 * 重写攻击方法，命中时以 10% 概率触发追加伤害与自身回血。
	 */
	@Override
	public boolean m_7327_(Entity target) {
		boolean result = super.m_7327_(target);
		if (result && target instanceof LivingEntity) {
			tryHolyWardenMaxHpShockHit((LivingEntity) target);
			tryHolyWardenMaxHpHealSelfOnHit();
		}
		return result;
	}
	
	/**
	 * Fires a yellow sonic boom projectile at the target
	 */
	public void performRangedAttack(LivingEntity target, float charge) {
		YellowSonicBoomProjectile projectile = new YellowSonicBoomProjectile(this.m_9236_(), this);
		double dx = target.m_20185_() - this.m_20185_();
		double dy = target.m_20188_() - projectile.m_20186_();
		double dz = target.m_20189_() - this.m_20189_();
		projectile.m_6686_(dx, dy, dz, 1.5f, 1.0f);
		this.m_9236_().m_7967_(projectile);
	}
	
	/**
	 * Sonic charge is never reported as ready
	 */
	public boolean isSonicChargeReady() {
		return false;
	}
	
	/**
	 * Sonic boom is never reported as flying
	 */
	public boolean isSonicBoomFlying() {
		return false;
	}
	
	/**
	 * Returns the sonic boom sound event
	 */
	public SoundEvent getSonicBoomSound() {
		return SoundEvents.f_215771_;
	}
	
	/**
	 * Emits a game event at the entity's position
	 */
	public void playSonicBoomSound() {
		this.m_9236_().m_214171_(GameEvent.f_223710_, 
			this.m_20182_(), 
			GameEvent.Context.m_223717_(this));
	}
	
	/**
	 * Applies a 200-tick effect to the event's source entity if it is living
	 */
	public void applySonicBoomAngerEffect(GameEvent.Context context) {
		if (context.f_223711_() instanceof LivingEntity target) {
			target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0));
		}
	}
	
	/**
	 * Returns the entity's block position
	 */
	public BlockPos getCopnetPos() {
		return this.m_20183_();
	}
	
	// ============ dig related methods ============
	
	/**
	 * Dig cooldown is always 0
	 */
	public float getCurrentDigCooldown() {
		return 0.0f;
	}
	
	/**
	 * Dig cooldown cannot be set; does nothing
	 */
	public void setCurrentDigCooldown(float cooldown) {
	}
	
	/**
	 * Never digging
	 */
	public boolean isDigging() {
		return false;
	}
}
