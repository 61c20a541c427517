/*
 * Runs a two-pool boss mob. trueHealth, from 0 to 360, and shieldHealth, from 0 to 100, are the
 * real health, and their sum is copied into the inherited health value only through
 * writeVanillaHealthMirror. Incoming damage in m_6469_ passes title modifiers, immunity windows
 * and per-type caps. It then drains the shield before true health, and its thresholds drive a
 * DefeatFlowState machine: first phase, a healing transition, second phase, a death sequence, then
 * authorized removal. The death and removal overrides send unauthorized calls to
 * rejectExternalDeath or repairProtectedState, so the entity is only removed once
 * removalAuthorized is set, as finishDefeatProcess does, or for unload and dimension-change
 * reasons. The tick method m_8119_ drives spell selection, summons, title passives and actives,
 * shield regeneration and throttled boss-bar packets, while synced data entries carry spell, phase
 * and health state to the side where f_46443_ is true.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.config.ApocalypseConfig;
import com.privitro.apocalypse_ends.core.SunApostleIntegrityManager;
import com.privitro.apocalypse_ends.entities.projectiles.SunBeamEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunCloudEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunDamnedEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunDeathAuraEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunFireTornado;
import com.privitro.apocalypse_ends.entities.projectiles.SunFireball;
import com.privitro.apocalypse_ends.entities.projectiles.SunOrbEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunStormEntity;
import com.privitro.apocalypse_ends.entities.util.SunFireBlastTrap;
import com.privitro.apocalypse_ends.entities.util.SunFireTornadoTrap;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.SunBow;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.SUpdateBossBar;
import com.privitro.apocalypse_ends.utils.BMUtil;
import com.privitro.apocalypse_ends.world.ApostleWorldEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MobType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.RangedBowAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.entity.EntityInLevelCallback;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * The phase booleans further down are normally written together by applyDefeatFlowState, so that
 * they stay consistent with defeatFlowState; most setters in this class route through it rather
 * than flipping a flag alone.
 */
public class SunApostleEntity extends ApocalypseDefendedEntity implements RangedAttackMob {

    /**
     * Synced entries that are registered with their defaults in m_8097_. Server-side setters write
     * them, and getters such as isSpellcasting, getTrueHealth, getShieldHealth and isSecondPhase
     * read them whenever f_19853_.f_46443_ is true, falling back to the plain fields otherwise.
     */
    public static final EntityDataAccessor<Byte> SPELL = SynchedEntityData.m_135353_(SunApostleEntity.class, EntityDataSerializers.f_135027_);
    public static final EntityDataAccessor<Boolean> CASTING = SynchedEntityData.m_135353_(SunApostleEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> AGGRESSIVE = SynchedEntityData.m_135353_(SunApostleEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> DRAWING_BOW = SynchedEntityData.m_135353_(SunApostleEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> DATA_HAS_TARGET = SynchedEntityData.m_135353_(SunApostleEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> DATA_SECOND_PHASE = SynchedEntityData.m_135353_(SunApostleEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> DATA_TRUE_INVISIBLE = SynchedEntityData.m_135353_(SunApostleEntity.class, EntityDataSerializers.f_135035_);
    /**
     * DATA_CUSTOM_HEALTH carries trueHealth and DATA_SHIELD_HEALTH carries shieldHealth; both are
     * rewritten together by synchronizeHealthState after every clamped change.
     */
    public static final EntityDataAccessor<Float> DATA_CUSTOM_HEALTH = SynchedEntityData.m_135353_(SunApostleEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Float> DATA_SHIELD_HEALTH = SynchedEntityData.m_135353_(SunApostleEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<Boolean> DATA_SHIELD_REGENERATING = SynchedEntityData.m_135353_(SunApostleEntity.class, EntityDataSerializers.f_135035_);

    // 所有称号列表（C-Standard boss profile）
    public static final String[] TITLES = {
        "朝曦执光", "金曜司昼", "焚暗圣使", "穹日御辉",
        "丹阳渡厄", "煌天守明", "扶桑奉曜", "赤曦裁邪",
        "昭天引日", "烈光巡世", "朱阳执令", "曦辉渡尘"
    };
    public static final String APOSTLE_NAME = "太阳神使";
    /**
     * The two pools add up to 460, which is used as the max-health attribute, as
     * getDisplayMaxHealth and as the boss-bar denominator, so changing either constant shifts all
     * three.
     */
    public static final float TRUE_HEALTH = 360.0f;
    public static final float SHIELD_HEALTH = 100.0f;
    public static final int SHIELD_SEGMENTS = 12;
    public static final float SHIELD_REGEN_RATE = 0.01f;
    public static final int SHIELD_REGEN_DELAY = 100;
    public static final double ARMOR = 15.0D;
    public static final double KNOCKBACK_RESISTANCE = 0.85D;
    /**
     * Makes summonFinalOrb run only once per death sequence; it is persisted as DeathAuraSpawned
     * and cleared by revive.
     */
    private boolean deathAuraSpawned = false;

    /**
     * The number of ticks after an accepted hit during which m_6469_ rejects further damage and
     * deals 1 point back to a living source entity.
     */
    public static final int ATTACK_COOLDOWN_TICKS = 10;

    /**
     * Per-hit ceilings that getDamageCapByType picks by damage tag; the config cap from
     * ApocalypseConfig is applied afterwards, so the lower of the two wins.
     */
    public static final float MELEE_DAMAGE_CAP = 15.0f;
    public static final float PROJECTILE_DAMAGE_CAP = 20.0f;
    public static final float MAGIC_DAMAGE_CAP = 25.0f;
    public static final float EXPLOSION_DAMAGE_CAP = 30.0f;
    public static final float DEFAULT_DAMAGE_CAP = 15.0f;

    private int timeAccelTimer = 0;
    private static final int TIME_ACCEL_INTERVAL = 20;
    private static final int TIME_ACCEL_AMOUNT = 100;

    /**
     * Length of the post-hit window set in m_6469_. Hits landing inside it are rejected and
     * reflect twice their amount onto a living source entity.
     */
    public static final int INVULNERABLE_TICKS = 20; // 1秒无敌，避免秒杀
    public static final boolean STRICT_DEFEAT_FLOW = true;

    /**
     * With ARROW_SPAWN_INTERVAL at 1, a storm that keeps its target spawns one arrow per tick for
     * 180 ticks, and each arrow hovers until its WaitTicks counter reaches
     * ARROW_DELAY_BEFORE_SHOOT.
     */
    public static final int ARROW_STORM_DURATION = 180;
    public static final int ARROW_SPAWN_INTERVAL = 1;
    public static final int ARROW_DELAY_BEFORE_SHOOT = 5;
    public static final int ARROW_STORM_COOLDOWN = 150;

    /**
     * Set in m_8024_ after each finished cast; while it is above zero, neither m_8119_ nor
     * startSpellCasting begins a new spell.
     */
    public static final int SPELL_COOLDOWN_TICKS = 120;
    private boolean timeControlActive = false;
    private static final int MAX_ACCEL_TICKS = 60;

    // 称号系统
    public String apostleTitle;

    // 状态标志
    public int spellTicks;
    /**
     * activeSpell is the spell being cast and is mirrored into SPELL by setSpellType; pendingSpell
     * only records the choice made in m_8119_ and is reset alongside it.
     */
    public SpellType activeSpell = SpellType.NONE;
    public SpellType pendingSpell = SpellType.NONE;
    /**
     * The tick counter value at the last spell choice; m_8119_ waits at least 80 ticks past it
     * before choosing again.
     */
    public int lastSpellTick = 0;
    public int spellCooldown = 0;
    /**
     * Counts accepted hits. The third one calls teleportAway and resets it, and m_8119_ also
     * lowers it by one every 100 ticks.
     */
    public int consecutiveHits = 0;
    public int teleportCooldown = 0;
    public int attackCooldown = 0;
    /**
     * Decremented each tick except while the shield regenerates; shield phase 2 pins it at
     * Integer.MAX_VALUE and finishShieldRegeneration clears it.
     */
    public int invincibilityTicks = 0;
    /**
     * These four flags are derived from defeatFlowState by applyDefeatFlowState and are persisted
     * separately, so they can disagree only through setSettingUpSecond(false) or
     * setHealingPhase(false).
     */
    public boolean secondPhase = false;
    public boolean settingUpSecond = false;
    public boolean healingPhase = false;
    public boolean deathSequenceActive = false;
    public int deathSequenceTicks = 0;
    public int deathKnockbackTimer = 0;
    /**
     * The post-hit immunity counter, set to INVULNERABLE_TICKS after a hit and lowered by one per
     * tick in m_8119_. The transition and celestial glow also hold it at small values.
     */
    public int invulnerableTime = 0;
    public boolean trueInvisible = false;
    // BOSS血条
    public ServerBossEvent bossEvent;
    // 护盾系统
    public int shieldRegenPhase = 0;
    public float shieldHealth = SHIELD_HEALTH;
    public int shieldRegenTimer = 0;
    public boolean isShieldRegenerating = false;
    /**
     * The authoritative true-health value on the server, clamped to 0..TRUE_HEALTH on every write
     * through setTrueHealth or synchronizeHealthState.
     */
    public float trueHealth = TRUE_HEALTH;

    /**
     * A random id per instance, persisted as SunApostleEncounterId and kept across runtime tag
     * rewrites in m_7378_.
     */
    private UUID encounterId = UUID.randomUUID();
    private DefeatFlowState defeatFlowState = DefeatFlowState.FIRST_PHASE;
    /**
     * The gate checked by every death and removal override; only when it is true do those calls
     * reach the inherited implementation.
     */
    public boolean removalAuthorized = false;
    /**
     * True only inside writeVanillaHealthMirror; m_21153_ lets a write through while it is set
     * instead of treating it as external.
     */
    private boolean internalVanillaHealthWrite = false;
    /**
     * False during construction and while restoreIntegritySnapshot loads a tag, so those internal
     * writes pass through. Once true, m_21153_, setCustomHealth and setSecondPhase(false) refuse
     * outside writes.
     */
    private boolean integrityReady = false;
    public static final int SPELL_CAST_TIME = 15;
    // BOSS血条同步节流
    private int bossBarSyncCooldown = 0;
    private boolean bossBarSyncPending = false;
    private static final int BOSS_BAR_SYNC_MIN_INTERVAL = 5;
    // 弓攻击
    private boolean forceBowRender = false;
    private int forceBowRenderTimer = 0;
    public boolean isArrowStormActive = false;
    public int arrowStormTimer = 0;
    /**
     * Arrows spawned by the storm that are still hovering; tickArrowStorm removes each one as it
     * is fired and stopArrowStorm fires and clears the rest.
     */
    public List<AbstractArrow> arrowStormArrows = new ArrayList<>();
    /**
     * Set to 5 when a live target is newly acquired and cleared when none remains; see m_6710_.
     */
    private int targetAcquireNoStutterTicks = 0;
    private static final int TARGET_ACQUIRE_NO_STUTTER_TICKS = 5;
    /**
     * Counts ticks toward the automatic SunDamnedEntity summon, which fires every 40 ticks in the
     * first phase and every 10 in the second.
     */
    private int autoSummonTimer = 0;
    // 技能冷却
    public int tornadoCoolDown = 0;
    /**
     * Orb-ring state: the orbs spawned by createOrbRing, the index of the next one to fire and a
     * delay counter that releases one orb every 5 ticks.
     */
    public int orbRingIndex = 0;
    public int orbRingDelay = 0;
    public boolean isOrbRingActive = false;
    public List<SunFireball> orbRingOrbs = new ArrayList<>();
    /**
     * Counts ticks toward triggerHolyLightRain, which fires every 15 ticks while in the second
     * phase with a live target, and is reset otherwise.
     */
    public int holyLightRainTimer = 0;
    public static final int TORNADO_COOLDOWN = 5;
    public int yellowOrbCooldown = 0;
    public int damnedCoolDown = 0;
    public int fireBlastCooldown = 0;
    public int fireBlastTimer = 0;
    public int ghastCooldown = 0;
    /**
     * FIRE_BLAST_INTERVAL is the first-phase period for random fire blasts in m_8119_; the second
     * phase uses 10 ticks instead.
     */
    public static final int FIRE_BLAST_INTERVAL = 20;
    public static final float FIRE_BLAST_RADIUS = 30.0F;
    public static final float FIRE_BLAST_DAMAGE = 8.0F;
    public static final float FIRE_BLAST_KNOCKBACK = 1.5F;
    public int redPillarCooldown = 0;
    public int flamePillarCooldown = 0;

    /**
     * Plain accessors for the per-skill cooldowns; each value is in ticks and is lowered by one
     * per tick in m_8119_.
     */
    public void setRedPillarCooldown(int cooldown) {
        this.redPillarCooldown = cooldown;
    }

    public int getRedPillarCooldown() {
        return this.redPillarCooldown;
    }

    public void setFlamePillarCooldown(int cooldown) {
        this.flamePillarCooldown = cooldown;
    }

    public int getFlamePillarCooldown() {
        return this.flamePillarCooldown;
    }

    public void setTornadoCoolDown(int cooldown) {
        this.tornadoCoolDown = cooldown;
    }

    public int getTornadoCoolDown() {
        return this.tornadoCoolDown;
    }

    public void setDamnedCoolDown(int cooldown) {
        this.damnedCoolDown = cooldown;
    }

    public int getDamnedCoolDown() {
        return this.damnedCoolDown;
    }

    /**
     * Builds the only name the entity accepts. A title that is null, blank or carries the summon
     * suffix is replaced by currentTitle's name, or by TITLES[0] when currentTitle is null, and
     * that replacement is stored back into apostleTitle.
     */
    private Component canonicalDisplayName() {
        String title = this.apostleTitle;
        if (title == null || title.isBlank() || title.endsWith(" 的召唤物")) {
            title = this.currentTitle != null ? this.currentTitle.name : TITLES[0];
            this.apostleTitle = title;
        }
        // Two spaces separate the fixed name from the title, and the style colors the text
        // #FF4444. Comparisons elsewhere use getString, so only the text has to match.
        return Component.m_237113_(APOSTLE_NAME + "  " + title)
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131268_("#FF4444")));
    }

    /**
     * Compares plain text rather than components, so matching names cause no rewrite. The write
     * goes through super.m_6593_, which bypasses the suffix check in the override below and cannot
     * recurse into it.
     */
    private void enforceCanonicalIdentity() {
        Component canonical = this.canonicalDisplayName();
        Component current = super.m_7770_();
        if (current == null || !current.getString().equals(canonical.getString())) {
            super.m_6593_(canonical);
        }
        if (this.bossEvent != null && !this.bossEvent.m_18861_().getString().equals(canonical.getString())) {
            this.bossEvent.m_6456_(canonical);
        }
    }

    /**
     * Names without the summon suffix, including null, pass through unchanged, and any non-null
     * one also retitles bossEvent. A name ending in the suffix is never stored;
     * enforceCanonicalIdentity restores the canonical name on the entity and the bar instead.
     */
    @Override
    public void m_6593_(@Nullable Component name) {
        if (name == null || !name.getString().endsWith(" 的召唤物")) {
            super.m_6593_(name);
            if (this.bossEvent != null && name != null) {
                this.bossEvent.m_6456_(name);
            }
            return;
        }
        this.enforceCanonicalIdentity();
    }

    @Override
    public boolean m_20145_() {
        return false;
    }

    /**
     * The order here matters. integrityReady stays false until the end, so the m_21153_ call below
     * reaches the inherited method instead of being refused. bossEvent is still null when m_6593_
     * first runs, so only the entity name is set then.
     */
    public SunApostleEntity(EntityType<? extends ApocalypseCreature> type, Level level) {
        super(type, level);
        // TitleType has 12 values with ids 0 to 11, so the draw here always maps to a real title
        // and fromId never takes its CHAO_XI fallback.
        Random random = new Random();

        // 随机选择称号索引 (0-11)
        this.titleId = random.nextInt(TitleType.values().length);
        this.currentTitle = TitleType.fromId(this.titleId);
        this.apostleTitle = this.currentTitle.name;

        // 创建自定义名字: 太阳神使 + 称号
        m_6593_(Component.m_237113_(APOSTLE_NAME + "  " + this.apostleTitle)
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131268_("#FF4444"))));

        // 默认为第一阶段
        this.f_19804_.m_135381_(SunApostleEntity.DATA_SECOND_PHASE, false);

        // BOSS血条
        this.bossEvent = new ServerBossEvent(this.m_5446_(),
                BossEvent.BossBarColor.YELLOW,
                BossEvent.BossBarOverlay.NOTCHED_10);

        // The SUN_BOW in the main hand is required by m_6504_, which returns without firing for
        // any other item, and getArmPose checks for it as well.
        m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.SUN_BOW.get()));

        m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);

        this.trueHealth = TRUE_HEALTH;
        this.shieldHealth = SHIELD_HEALTH;

        // 生命值使用原版属性系统
        m_21051_(Attributes.f_22276_).m_22100_(getDisplayMaxHealth());
        m_21153_(getDisplayMaxHealth());

        m_20242_(false);
        m_21530_(); // 原版满血机制
        m_6210_();
        // From here on, writes to m_21153_ from outside writeVanillaHealthMirror are refused, and
        // applyDefeatFlowState sets the first-phase flags and DATA_SECOND_PHASE.
        this.integrityReady = true;
        applyDefeatFlowState(DefeatFlowState.FIRST_PHASE);
    }

    /**
     * Max health is 460, the sum of both pools. The 48.0 entry for f_22277_ is also read back in
     * m_8119_ as the range for finding the nearest player.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, TRUE_HEALTH + SHIELD_HEALTH)
                .m_22268_(Attributes.f_22284_, ARMOR)
                .m_22268_(Attributes.f_22279_, 0.30D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22281_, 15.0D)
                .m_22268_(Attributes.f_22278_, KNOCKBACK_RESISTANCE);
    }

    // ===== 护盾系统 =====

    public float getTrueHealth() {
        // When f_46443_ is true, the value comes from DATA_CUSTOM_HEALTH; otherwise it is the
        // field, which synchronizeHealthState keeps equal to that entry.
        return this.f_19853_.f_46443_
                ? this.f_19804_.m_135370_(DATA_CUSTOM_HEALTH)
                : this.trueHealth;
    }

    public float getShieldHealth() {
        return this.f_19853_.f_46443_
                ? this.f_19804_.m_135370_(DATA_SHIELD_HEALTH)
                : this.shieldHealth;
    }

    public float getMaxShieldHealth() {
        return SHIELD_HEALTH;
    }

    public float getMaxTrueHealth() {
        return TRUE_HEALTH;
    }

    /**
     * Clamps before storing, so -5 becomes 0 and 400 becomes 360, then pushes synced data, the
     * mirrored health and a boss-bar request.
     */
    public void setTrueHealth(float health) {
        this.trueHealth = Mth.m_14036_(health, 0.0f, TRUE_HEALTH);
        this.synchronizeHealthState(true);
    }

    public void setShieldHealth(float health) {
        this.shieldHealth = Mth.m_14036_(health, 0.0f, SHIELD_HEALTH);
        this.synchronizeHealthState(true);
    }

    /**
     * Resets every timer and scripted state that would make m_6469_ reject damage, so the next hit
     * reaches the shield and true-health pipeline directly. It can only be used when validation
     * mode is on.
     */
    public void prepareCStandardDamageProbe() {
        // Boolean.getBoolean reads a JVM system property; when the property is absent or not
        // "true" the probe throws instead of resetting anything.
        if (!Boolean.getBoolean("apocalypse_ends.cstandard.validation")) {
            throw new IllegalStateException("C-Standard damage probe is unavailable outside validation mode");
        }
        this.attackCooldown = 0;
        this.invulnerableTime = 0;
        this.invincibilityTicks = 0;
        this.settingUpSecond = false;
        this.healingPhase = false;
        this.deathSequenceActive = false;
        this.deathSequenceTicks = 0;
        this.shieldRegenPhase = 0;
        this.shieldRegenTimer = 0;
        this.setShieldRegenerating(false);
        this.celestialGlowActive = false;
        this.celestialGlowTicks = 0;
        this.damageShield = 0;
        this.spellTicks = 0;
        this.spellCooldown = 0;
        this.setCasting(false);
        this.setSpellType(SpellType.NONE);
        this.setPendingSpell(SpellType.NONE);
        this.m_20331_(false);
        this.f_20916_ = 0;
        this.synchronizeHealthState(true);
    }

    /**
     * The single path that clamps both pools, copies them and the regeneration flag into synced
     * data, rewrites the inherited health mirror and optionally requests a boss-bar packet.
     */
    private void synchronizeHealthState(boolean requestBossBarPacket) {
        this.trueHealth = Mth.m_14036_(this.trueHealth, 0.0f, TRUE_HEALTH);
        this.shieldHealth = Mth.m_14036_(this.shieldHealth, 0.0f, SHIELD_HEALTH);
        this.f_19804_.m_135381_(DATA_CUSTOM_HEALTH, this.trueHealth);
        this.f_19804_.m_135381_(DATA_SHIELD_HEALTH, this.shieldHealth);
        this.f_19804_.m_135381_(DATA_SHIELD_REGENERATING, this.isShieldRegenerating);
        this.writeVanillaHealthMirror();
        if (requestBossBarPacket) {
            this.syncBossBar();
        }
    }

    /**
     * Copies true plus shield into the inherited health value. For example, true 200 and shield 40
     * write 240, while true 0 and shield 0 write 1 in SECOND_PHASE but 0 during DEATH_SEQUENCE.
     */
    private void writeVanillaHealthMirror() {
        this.internalVanillaHealthWrite = true;
        try {
            float mirrored = Mth.m_14036_(this.trueHealth + this.shieldHealth, 0.0f, this.m_21233_());
            // The floor of 1 keeps the inherited value above zero until the death sequence starts
            // or removal is authorized.
            if (!this.removalAuthorized && this.defeatFlowState != DefeatFlowState.DEATH_SEQUENCE) {
                mirrored = Math.max(1.0f, mirrored);
            }
            super.m_21153_(mirrored);
        } finally {
            this.internalVanillaHealthWrite = false;
        }
    }

    /**
     * Maps each state to the four phase flags. REMOVAL_AUTHORIZED and DEFEATED leave secondPhase
     * as it was and keep deathSequenceActive true, so m_6469_ and m_8119_ stay in their death-time
     * paths.
     */
    private void applyDefeatFlowState(DefeatFlowState next) {
        this.defeatFlowState = next;
        switch (next) {
            case FIRST_PHASE -> {
                this.secondPhase = false;
                this.settingUpSecond = false;
                this.healingPhase = false;
                this.deathSequenceActive = false;
            }
            case SECOND_PHASE_TRANSITION -> {
                this.secondPhase = false;
                this.settingUpSecond = true;
                this.healingPhase = true;
                this.deathSequenceActive = false;
            }
            case SECOND_PHASE -> {
                this.secondPhase = true;
                this.settingUpSecond = false;
                this.healingPhase = false;
                this.deathSequenceActive = false;
            }
            case DEATH_SEQUENCE -> {
                this.secondPhase = true;
                this.settingUpSecond = false;
                this.healingPhase = false;
                this.deathSequenceActive = true;
            }
            case REMOVAL_AUTHORIZED, DEFEATED -> {
                this.settingUpSecond = false;
                this.healingPhase = false;
                this.deathSequenceActive = true;
            }
        }
        // The synced write is skipped when f_19804_ is null.
        if (this.f_19804_ != null) {
            this.f_19804_.m_135381_(DATA_SECOND_PHASE, this.secondPhase);
        }
    }

    /**
     * Acts only from FIRST_PHASE, so the threshold checks in m_6469_, m_8119_ and
     * rejectExternalDeath can call it repeatedly without effect. The casting flag it sets is
     * treated as scripted by m_8024_ and cannot fire a spell.
     */
    private void beginSecondPhaseTransition() {
        if (this.defeatFlowState != DefeatFlowState.FIRST_PHASE) return;
        applyDefeatFlowState(DefeatFlowState.SECOND_PHASE_TRANSITION);
        this.setCasting(true);
        this.f_21344_.m_26573_();
        this.m_5810_();
    }

    /**
     * Acts only from SECOND_PHASE. It zeroes true health before switching state, so overkill
     * damage shows as 0, then gives the sequence 100 ticks and cancels any spell.
     */
    private void beginDeathSequence() {
        if (this.defeatFlowState != DefeatFlowState.SECOND_PHASE) return;
        setTrueHealth(0.0f);
        applyDefeatFlowState(DefeatFlowState.DEATH_SEQUENCE);
        deathSequenceTicks = 100;
        this.setCasting(true);
        this.m_5810_();
        this.setSpellType(SpellType.NONE);
        this.setPendingSpell(SpellType.NONE);
        this.spellTicks = 0;
        this.spellCooldown = 0;
        // Guarded by deathAuraSpawned, so a repeated entry into this method cannot spawn a second
        // final orb or replay the sounds.
        if (!deathAuraSpawned && !this.f_19853_.f_46443_) {
            summonFinalOrb();
            deathAuraSpawned = true;
            this.m_5496_(SoundEvents.f_12563_, 2.0F, 0.5F);
            this.m_5496_(SoundEvents.f_11736_, 2.0F, 0.8F);
        }
    }

    /**
     * Runs once on the server; the removalAuthorized check makes a second call return at once.
     */
    private void finishDefeatProcess() {
        if (this.f_19853_.f_46443_ || this.removalAuthorized) return;
        applyDefeatFlowState(DefeatFlowState.REMOVAL_AUTHORIZED);
        // This flag must be set before the super death and removal calls below. Otherwise the
        // overrides of m_6667_ and m_142687_ would turn those calls back into
        // repairProtectedState.
        this.removalAuthorized = true;
        // The integrity manager and the world effects are notified before the entity is removed,
        // and the bar is cleared the same way.
        SunApostleIntegrityManager.markDefeated(this);
        ApostleWorldEffects.onApostleRemoved(this);
        if (this.bossEvent != null) {
            this.bossEvent.m_7706_();
        }
        super.m_6667_(this.m_269291_().m_269264_());
        super.m_142687_(Entity.RemovalReason.KILLED);
        // DEFEATED is applied after removal; isDefeatComplete and repairProtectedState check for
        // it.
        applyDefeatFlowState(DefeatFlowState.DEFEATED);
    }

    /**
     * Undoes any removal or death marking in place: it clears f_146795_, f_20890_ and f_20919_,
     * re-enables updates, resyncs health without a packet and reports to
     * SunApostleIntegrityManager. It does nothing after authorization or defeat.
     */
    private void repairProtectedState() {
        if (this.removalAuthorized || this.defeatFlowState == DefeatFlowState.DEFEATED) return;
        this.f_146795_ = null;
        this.isAddedToWorld = true;
        this.f_20890_ = false;
        this.f_20919_ = 0;
        this.canUpdate = true;
        this.f_19794_ = false;
        this.synchronizeHealthState(false);
        SunApostleIntegrityManager.observe(this);
    }

    /**
     * Turns an unauthorized kill into phase progress instead of death. For example, with
     * trueHealth at 150 in FIRST_PHASE the transition starts, and with 0 in SECOND_PHASE the death
     * sequence starts; in every case the entity state is repaired afterwards.
     */
    public void rejectExternalDeath(DamageSource source) {
        if (this.removalAuthorized || this.defeatFlowState == DefeatFlowState.DEFEATED) return;
        if (this.defeatFlowState == DefeatFlowState.SECOND_PHASE && this.trueHealth <= 0.0f) {
            beginDeathSequence();
        } else if (this.defeatFlowState == DefeatFlowState.FIRST_PHASE && this.trueHealth <= TRUE_HEALTH / 2.0f) {
            beginSecondPhaseTransition();
        }
        repairProtectedState();
    }

    public UUID getEncounterId() {
        return this.encounterId;
    }

    public DefeatFlowState getDefeatFlowState() {
        return this.defeatFlowState;
    }

    public boolean isRemovalAuthorized() {
        return this.removalAuthorized;
    }

    public boolean isDefeatComplete() {
        return this.defeatFlowState == DefeatFlowState.DEFEATED;
    }

    /**
     * Serializes the full entity through m_20240_ and then drops all three UUID keys, so the
     * snapshot carries no UUID entries.
     */
    public CompoundTag createIntegritySnapshot() {
        CompoundTag snapshot = this.m_20240_(new CompoundTag());
        snapshot.m_128473_("UUID");
        snapshot.m_128473_("UUIDMost");
        snapshot.m_128473_("UUIDLeast");
        return snapshot;
    }

    /**
     * Loads a snapshot back into this entity. A copy is modified, so the caller's tag is left as
     * it was. integrityReady is false during the load so its health and phase writes pass through,
     * and it is restored in finally even if loading throws.
     */
    public void restoreIntegritySnapshot(CompoundTag snapshot) {
        CompoundTag sanitized = snapshot.m_6426_();
        // Type id 8 is the NBT string tag; only a non-blank string name is checked here.
        if (sanitized.m_128425_("CustomName", 8)) {
            String rawName = sanitized.m_128461_("CustomName");
            if (!rawName.isBlank()) {
                try {
                    // The parsed result is discarded; only the exception matters. A name that
                    // fails to parse is replaced by a literal text component holding the raw
                    // string, serialized back into the tag.
                    Component.Serializer.m_130701_(rawName);
                } catch (RuntimeException malformedName) {
                    sanitized.m_128359_("CustomName",
                            Component.Serializer.m_130703_(Component.m_237113_(rawName)));
                }
            }
        }
        this.integrityReady = false;
        try {
            this.m_20258_(sanitized);
        } finally {
            this.integrityReady = true;
        }
        // A restored snapshot never carries removal authorization, and the repair call reinstates
        // the protected fields.
        this.removalAuthorized = false;
        this.repairProtectedState();
    }

    /**
     * Updates bar progress on every call but sends SUpdateBossBar at most once per 5 ticks. With
     * true 180 and shield 50, progress is 230 / 460 = 0.5. Calls made during the cooldown only
     * mark the packet as pending.
     */
    private void syncBossBar() {
        if (this.f_19853_.f_46443_ || this.bossEvent == null) return;
        this.enforceCanonicalIdentity();
        float progress = (this.trueHealth + this.shieldHealth)
                / (TRUE_HEALTH + SHIELD_HEALTH);
        this.bossEvent.m_142711_(
                Mth.m_14036_(progress, 0.0f, 1.0f));
        if (this.bossBarSyncCooldown > 0) {
            this.bossBarSyncPending = true;
            return;
        }
        this.bossBarSyncCooldown = BOSS_BAR_SYNC_MIN_INTERVAL;
        this.bossBarSyncPending = false;
        for (ServerPlayer player : this.bossEvent.m_8324_()) {
            PacketHandler.sendToPlayer(player,
                    new SUpdateBossBar(this.bossEvent.m_18860_(), this, false));
        }
    }

    /**
     * Runs at the start of every m_8119_. If syncBossBar sends at tick t, the cooldown reaches 0
     * at tick t+5, and a request made in between is sent then.
     */
    private void tickBossBarSync() {
        if (this.f_19853_.f_46443_) return;
        if (this.bossBarSyncCooldown > 0) {
            this.bossBarSyncCooldown--;
        }
        if (this.bossBarSyncCooldown == 0 && this.bossBarSyncPending) {
            this.syncBossBar();
        }
    }

    /**
     * Once integrityReady is set, the requested value is ignored and the entity is repaired.
     * Before that, true health becomes the value clamped to 0..360, and the mirror and bar are
     * refreshed.
     */
    @Override
    public void setCustomHealth(int customHealth) {
        if (this.integrityReady) {
            this.repairProtectedState();
            return;
        }
        super.setCustomHealth(customHealth);
        this.trueHealth = Mth.m_14036_(customHealth, 0.0f, TRUE_HEALTH);
        this.m_21051_(Attributes.f_22276_).m_22100_(getDisplayMaxHealth());
        this.f_19804_.m_135381_(DATA_CUSTOM_HEALTH, this.trueHealth);
        this.f_19804_.m_135381_(DATA_SHIELD_HEALTH, this.shieldHealth);
        this.writeVanillaHealthMirror();
        syncBossBar();
    }

    /**
     * Reports true plus shield. When f_46443_ is true, it uses the synced entries because the
     * plain fields are not the values kept current there.
     */
    @Override
    public float m_21223_() {
        // 读取总血量（真血 + 护盾）
        if (this.f_19853_ != null && this.f_19853_.f_46443_) {
            return this.f_19804_.m_135370_(DATA_CUSTOM_HEALTH)
                    + this.f_19804_.m_135370_(DATA_SHIELD_HEALTH);
        }
        return this.trueHealth + this.shieldHealth;
    }

    /**
     * Outside writes on the server are refused once the entity is ready, unless removal is
     * authorized. Accepted writes are clamped to 0..m_21233_.
     */
    @Override
    public void m_21153_(float health) {
        if (this.integrityReady && !this.internalVanillaHealthWrite && this.f_19853_ != null
                && !this.f_19853_.f_46443_ && !this.removalAuthorized) {
            this.repairProtectedState();
            return;
        }
        // 底层写入入口：钳制到 vanilla max health
        super.m_21153_(Mth.m_14036_(health, 0.0f, this.m_21233_()));
    }

    /**
     * Heals true health only; the shield is never raised here, and non-positive amounts or calls
     * where f_46443_ is true are ignored. For example, at 355 a heal of 10 stops at 360.
     */
    @Override
    public void m_5634_(float amount) {
        if (amount <= 0.0f || this.f_19853_.f_46443_) return;
        this.setTrueHealth(Math.min(TRUE_HEALTH, this.trueHealth + amount));
    }

    @Override
    public float getDisplayMaxHealth() {
        return TRUE_HEALTH + SHIELD_HEALTH;
    }

    /**
     * The defaults match a fresh entity at full pools, so the side reading the synced data sees
     * 360 and 100 before the first server update arrives.
     */
    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SPELL, (byte) 0);
        this.f_19804_.m_135372_(CASTING, false);
        this.f_19804_.m_135372_(AGGRESSIVE, false);
        this.f_19804_.m_135372_(DRAWING_BOW, false);
        this.f_19804_.m_135372_(DATA_HAS_TARGET, false);
        this.f_19804_.m_135372_(DATA_SECOND_PHASE, false);
        this.f_19804_.m_135372_(DATA_TRUE_INVISIBLE, false);
        this.f_19804_.m_135372_(DATA_CUSTOM_HEALTH, TRUE_HEALTH);
        this.f_19804_.m_135372_(DATA_SHIELD_HEALTH, SHIELD_HEALTH);
        this.f_19804_.m_135372_(DATA_SHIELD_REGENERATING, false);
    }

    /**
     * Reads the persisted state. When the entity is already ready and added to the world, pool
     * health, regeneration progress, flow state and encounter id are kept from before the read, so
     * a tag applied to a live entity cannot reset its fight.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        boolean runtimeRewrite = this.integrityReady && this.isAddedToWorld;
        float oldTrueHealth = this.trueHealth;
        float oldShieldHealth = this.shieldHealth;
        int oldShieldRegenTimer = this.shieldRegenTimer;
        int oldShieldRegenPhase = this.shieldRegenPhase;
        boolean oldShieldRegenerating = this.isShieldRegenerating;
        DefeatFlowState oldFlowState = this.defeatFlowState;
        UUID oldEncounterId = this.encounterId;
        // The inherited read runs first, so everything below overrides what it set.
        super.m_7378_(compound);
        this.secondPhase = compound.m_128471_("SecondPhase");
        this.settingUpSecond = compound.m_128471_("SettingUpSecond");
        this.apostleTitle = compound.m_128461_("ApostleTitle");
        // Missing health keys default to full pools, and stored values are clamped, so a tag
        // holding 500 true health loads as 360.
        this.trueHealth = compound.m_128441_("TrueHealth")
                ? Mth.m_14036_(compound.m_128457_("TrueHealth"), 0.0f, TRUE_HEALTH)
                : TRUE_HEALTH;
        this.shieldHealth = compound.m_128441_("ShieldHealth")
                ? Mth.m_14036_(compound.m_128457_("ShieldHealth"), 0.0f, SHIELD_HEALTH)
                : SHIELD_HEALTH;
        // A negative stored timer is raised to 0.
        this.shieldRegenTimer = Math.max(0, compound.m_128451_("ShieldRegenTimer"));
        this.shieldRegenPhase = compound.m_128441_("ShieldRegenPhase")
                ? compound.m_128451_("ShieldRegenPhase") : 0;
        this.isShieldRegenerating = compound.m_128471_("IsShieldRegenerating");
        this.invincibilityTicks = compound.m_128451_("InvincibilityTicks");
        this.consecutiveHits = compound.m_128451_("ConsecutiveHits");
        this.teleportCooldown = compound.m_128451_("TeleportCooldown");
        this.healingPhase = compound.m_128471_("HealingPhase");
        this.spellCooldown = compound.m_128451_("SpellCooldown");
        this.damnedCoolDown = compound.m_128451_("DamnedCoolDown");
        this.deathAuraSpawned = compound.m_128471_("DeathAuraSpawned");
        this.timeControlActive = compound.m_128471_("TimeControlActive");
        this.autoSummonTimer = compound.m_128451_("AutoSummonTimer");
        this.fireBlastCooldown = compound.m_128451_("FireBlastCooldown");
        this.fireBlastTimer = compound.m_128451_("FireBlastTimer");
        this.ghastCooldown = compound.m_128451_("GhastCooldown");
        this.redPillarCooldown = compound.m_128451_("RedPillarCooldown");
        this.flamePillarCooldown = compound.m_128451_("FlamePillarCooldown");
        this.titleId = compound.m_128451_("TitleId");
        this.currentTitle = SunApostleEntity.TitleType.fromId(this.titleId);
        this.reviveUsed = compound.m_128451_("ReviveUsed");
        this.killCount = compound.m_128451_("KillCount");
        this.damageBonus = compound.m_128451_("DamageBonus");
        this.damageShield = compound.m_128451_("DamageShield");
        this.celestialGlowActive = compound.m_128471_("CelestialGlowActive");
        this.celestialGlowTicks = compound.m_128451_("CelestialGlowTicks");
        this.explosionOrbCooldown = compound.m_128451_("ExplosionOrbCooldown");
        this.lightningStormCooldown = compound.m_128451_("LightningStormCooldown");
        this.lightningStormTimer = compound.m_128451_("LightningStormTimer");
        this.isLightningStormActive = compound.m_128471_("LightningStormActive");
        this.lightningStormCount = compound.m_128451_("LightningStormCount");
        // The death timer changes only when the key is present; otherwise the in-memory value is
        // kept.
        if (compound.m_128441_("SunDeathSequenceTicks")) {
            this.deathSequenceTicks = Math.max(0, compound.m_128451_("SunDeathSequenceTicks"));
        }
        if (compound.m_128403_("SunApostleEncounterId")) {
            this.encounterId = compound.m_128342_("SunApostleEncounterId");
        }
        // The flow state is stored by enum name. An unknown name falls back to the same derivation
        // as a missing key, and renaming a DefeatFlowState constant breaks existing saves.
        if (compound.m_128441_("SunApostleDefeatFlow")) {
            try {
                this.defeatFlowState = DefeatFlowState.valueOf(
                        compound.m_128461_("SunApostleDefeatFlow"));
            } catch (IllegalArgumentException ignored) {
                // The derivation checks in priority order: death, then second phase, then
                // transition, then first phase. deathSequenceActive here is the in-memory value,
                // since m_7380_ writes no such key; with SecondPhase and HealingPhase both true,
                // the result is SECOND_PHASE.
                this.defeatFlowState = deathSequenceActive ? DefeatFlowState.DEATH_SEQUENCE
                        : secondPhase ? DefeatFlowState.SECOND_PHASE
                        : settingUpSecond || healingPhase ? DefeatFlowState.SECOND_PHASE_TRANSITION
                        : DefeatFlowState.FIRST_PHASE;
            }
        } else {
            this.defeatFlowState = deathSequenceActive ? DefeatFlowState.DEATH_SEQUENCE
                    : secondPhase ? DefeatFlowState.SECOND_PHASE
                    : settingUpSecond || healingPhase ? DefeatFlowState.SECOND_PHASE_TRANSITION
                    : DefeatFlowState.FIRST_PHASE;
        }
        // Puts back the values captured before the read, so that only non-critical fields change
        // on a live rewrite.
        if (runtimeRewrite) {
            this.trueHealth = oldTrueHealth;
            this.shieldHealth = oldShieldHealth;
            this.shieldRegenTimer = oldShieldRegenTimer;
            this.shieldRegenPhase = oldShieldRegenPhase;
            this.isShieldRegenerating = oldShieldRegenerating;
            this.defeatFlowState = oldFlowState;
            this.encounterId = oldEncounterId;
        }
        // Authorization never survives a load. Re-applying the flow state recomputes the phase
        // flags, so the loaded SecondPhase and SettingUpSecond values only matter when deriving
        // the state.
        this.removalAuthorized = false;
        this.applyDefeatFlowState(this.defeatFlowState);
        this.normalizeShieldRegenerationStateAfterLoad();

        // 重新设置自定义名字
        this.m_6593_(Component.m_237113_(APOSTLE_NAME + "  " + this.apostleTitle)
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131268_("#FF4444"))));

        // An empty main hand gets a fresh SUN_BOW again, since the bow attack returns without
        // firing for any other item.
        if (this.m_21205_().m_41619_()) {
            this.m_21008_(InteractionHand.MAIN_HAND,
                    new ItemStack(ModItems.SUN_BOW.get()));
        }
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, secondPhase);
        // Synced data is refreshed without a packet; the explicit syncBossBar that follows sends
        // or queues one.
        this.synchronizeHealthState(false);
        this.syncBossBar();
    }

    /**
     * Clears the death state and returns to SECOND_PHASE or FIRST_PHASE based on secondPhase. The
     * pool values are kept as they are. The full bar set at the end lasts only until the next
     * m_8024_ or m_8119_ writes the real ratio.
     */
    public void revive() {
        this.removalAuthorized = false;
        this.applyDefeatFlowState(secondPhase ? DefeatFlowState.SECOND_PHASE : DefeatFlowState.FIRST_PHASE);
        this.deathSequenceActive = false;
        this.deathSequenceTicks = 0;
        this.deathAuraSpawned = false;
        setShieldRegenerating(false);
        this.shieldRegenPhase = 0;
        this.shieldRegenTimer = 0;
        setCasting(false);
        this.synchronizeHealthState(true);
        this.m_21530_();
        this.m_6593_(Component.m_237113_(APOSTLE_NAME + "  " + this.apostleTitle)
                .m_130948_(Style.f_131099_.m_131148_(TextColor.m_131268_("#FF4444"))));
        if (bossEvent != null) {
            bossEvent.m_142711_(1.0F);
        }
    }

    /**
     * Writes every persisted field. The keys must match those read in m_7378_, and the flow state
     * is stored by enum name.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("SecondPhase", this.secondPhase);
        compound.m_128379_("SettingUpSecond", this.settingUpSecond);
        compound.m_128359_("ApostleTitle", this.apostleTitle);
        compound.m_128350_("TrueHealth", this.trueHealth);
        compound.m_128350_("ShieldHealth", this.shieldHealth);
        compound.m_128405_("ShieldRegenTimer", this.shieldRegenTimer);
        compound.m_128405_("ShieldRegenPhase", this.shieldRegenPhase);
        compound.m_128379_("IsShieldRegenerating", this.isShieldRegenerating);
        compound.m_128405_("InvincibilityTicks", this.invincibilityTicks);
        compound.m_128405_("ConsecutiveHits", this.consecutiveHits);
        compound.m_128405_("TeleportCooldown", this.teleportCooldown);
        compound.m_128379_("HealingPhase", this.healingPhase);
        compound.m_128405_("SpellCooldown", this.spellCooldown);
        compound.m_128405_("DamnedCoolDown", this.damnedCoolDown);
        compound.m_128379_("DeathAuraSpawned", this.deathAuraSpawned);
        compound.m_128379_("TimeControlActive", this.timeControlActive);
        compound.m_128405_("AutoSummonTimer", this.autoSummonTimer);
        compound.m_128405_("FireBlastCooldown", this.fireBlastCooldown);
        compound.m_128405_("FireBlastTimer", this.fireBlastTimer);
        compound.m_128405_("GhastCooldown", this.ghastCooldown);
        compound.m_128405_("RedPillarCooldown", this.redPillarCooldown);
        compound.m_128405_("FlamePillarCooldown", this.flamePillarCooldown);
        compound.m_128405_("TitleId", this.titleId);
        compound.m_128405_("ReviveUsed", this.reviveUsed);
        compound.m_128405_("KillCount", this.killCount);
        compound.m_128405_("DamageBonus", this.damageBonus);
        compound.m_128405_("DamageShield", this.damageShield);
        // 闪电风暴
        compound.m_128405_("LightningStormCooldown", this.lightningStormCooldown);
        compound.m_128405_("LightningStormTimer", this.lightningStormTimer);
        compound.m_128379_("LightningStormActive", this.isLightningStormActive);
        compound.m_128405_("LightningStormCount", this.lightningStormCount);
        compound.m_128379_("CelestialGlowActive", this.celestialGlowActive);
        compound.m_128405_("CelestialGlowTicks", this.celestialGlowTicks);
        compound.m_128405_("ExplosionOrbCooldown", this.explosionOrbCooldown);
        compound.m_128362_("SunApostleEncounterId", this.encounterId);
        compound.m_128359_("SunApostleDefeatFlow", this.defeatFlowState.name());
        compound.m_128405_("SunDeathSequenceTicks", this.deathSequenceTicks);
    }

    /**
     * When f_46443_ is true, casting is inferred from a nonzero SPELL id; otherwise it is inferred
     * from remaining spellTicks.
     */
    public boolean isSpellcasting() {
        if (this.f_19853_.f_46443_) {
            return this.f_19804_.m_135370_(SPELL).byteValue() > 0;
        }
        return this.spellTicks > 0;
    }

    public void setCasting(boolean casting) {
        this.f_19804_.m_135381_(CASTING, casting);
    }

    public boolean isCasting() {
        return this.f_19804_.m_135370_(CASTING).booleanValue();
    }

    /**
     * Only the synced AGGRESSIVE flag is written; the inherited method is not called.
     */
    @Override
    public void m_21561_(boolean aggressive) {
        this.f_19804_.m_135381_(AGGRESSIVE, aggressive);
    }

    public boolean hasAggroTarget() {
        return this.f_19804_.m_135370_(DATA_HAS_TARGET).booleanValue();
    }

    /**
     * A null read of DATA_SECOND_PHASE counts as first phase.
     */
    public boolean isSecondPhase() {
        if (this.f_19853_.f_46443_) {
            Boolean phase = this.f_19804_.m_135370_(SunApostleEntity.DATA_SECOND_PHASE);
            return phase != null ? phase : false;
        }
        return secondPhase;
    }

    /**
     * Passing true jumps straight to SECOND_PHASE from any state, skipping the transition heal.
     * Passing false is honored only before integrityReady is set.
     */
    public void setSecondPhase(boolean secondPhase) {
        if (secondPhase) {
            this.applyDefeatFlowState(DefeatFlowState.SECOND_PHASE);
        } else if (!this.integrityReady) {
            this.applyDefeatFlowState(DefeatFlowState.FIRST_PHASE);
        }
    }

    public boolean isSettingUpSecond() {
        return this.settingUpSecond;
    }

    /**
     * Passing true only starts the transition from FIRST_PHASE. Passing false clears the flag
     * without changing defeatFlowState, so the next applyDefeatFlowState call sets it back.
     */
    public void setSettingUpSecond(boolean settingUpSecond) {
        if (settingUpSecond) {
            this.beginSecondPhaseTransition();
        } else {
            this.settingUpSecond = false;
        }
    }

    public boolean isHealingPhase() {
        return this.healingPhase;
    }

    /**
     * Behaves the same as setSettingUpSecond: true can only start the transition, and false just
     * clears the flag.
     */
    public void setHealingPhase(boolean healingPhase) {
        if (healingPhase) {
            this.beginSecondPhaseTransition();
        } else {
            this.healingPhase = false;
        }
    }

    public boolean isTrueInvisible() {
        return this.f_19853_.f_46443_
                ? this.f_19804_.m_135370_(SunApostleEntity.DATA_TRUE_INVISIBLE)
                : this.trueInvisible;
    }

    /**
     * The field and the synced entry are written together so both sides agree; m_8119_ sets it in
     * the second phase while a target is held.
     */
    public void setTrueInvisible(boolean invisible) {
        this.trueInvisible = invisible;
        this.f_19804_.m_135381_(SunApostleEntity.DATA_TRUE_INVISIBLE, invisible);
    }

    public boolean isDeathSequenceActive() {
        return this.deathSequenceActive;
    }

    public int getDeathSequenceTicks() {
        return this.deathSequenceTicks;
    }

    /**
     * Stores the spell id in a byte; the largest id, 16, fits.
     */
    public void setSpellType(SpellType spellType) {
        this.activeSpell = spellType;
        this.f_19804_.m_135381_(SPELL, (byte) spellType.id);
    }

    /**
     * The synced byte is mapped back through getFromId, so an unknown id reads as NONE.
     */
    public SpellType getSpellType() {
        return !this.f_19853_.f_46443_
                ? this.activeSpell
                : SpellType.getFromId(this.f_19804_.m_135370_(SPELL));
    }

    public SpellType getPendingSpell() {
        return this.pendingSpell;
    }

    public void setPendingSpell(SpellType spell) {
        this.pendingSpell = spell;
    }

    public int getSpellTicks() {
        return this.spellTicks;
    }

    public void setSpellTicks(int ticks) {
        this.spellTicks = ticks;
    }

    /**
     * The small threshold treats leftover float residue as an empty shield.
     */
    public boolean hasShield() {
        return getShieldHealth() > 0.0001F;
    }

    public boolean isShieldRegenerating() {
        if (this.f_19853_ != null && this.f_19853_.f_46443_) {
            return this.f_19804_.m_135370_(DATA_SHIELD_REGENERATING);
        }
        return this.isShieldRegenerating;
    }

    /**
     * Private so that the field and DATA_SHIELD_REGENERATING always change together.
     */
    private void setShieldRegenerating(boolean regenerating) {
        this.isShieldRegenerating = regenerating;
        this.f_19804_.m_135381_(DATA_SHIELD_REGENERATING, regenerating);
    }

    /**
     * Called when the shield breaks. It cancels any spell in progress, enters stage 1 with the
     * timer at 0, and holds the casting flag, which m_8024_ treats as scripted.
     */
    public void startShieldRegeneration() {
        setShieldRegenerating(true);
        this.shieldRegenTimer = 0;
        this.shieldRegenPhase = 1;
        setSpellType(SpellType.NONE);
        setPendingSpell(SpellType.NONE);
        this.spellTicks = 0;
        setCasting(true);
        this.f_21344_.m_26573_();
        this.m_5810_();
    }

    /**
     * Refills the shield, clears every regeneration and casting marker plus the pinned
     * invincibility, and sends a boss-bar request.
     */
    private void finishShieldRegeneration() {
        this.shieldHealth = SHIELD_HEALTH;
        setShieldRegenerating(false);
        this.shieldRegenPhase = 0;
        this.shieldRegenTimer = 0;
        this.invincibilityTicks = 0;
        setCasting(false);
        setSpellType(SpellType.NONE);
        setPendingSpell(SpellType.NONE);
        this.spellTicks = 0;
        synchronizeHealthState(true);
    }

    /**
     * Makes loaded regeneration state consistent. A full shield ends any regeneration, keeping the
     * casting flag only during the phase transition. A partial shield still regenerating gets a
     * valid stage, stage 2 if any shield remains. A partial shield that is not regenerating has
     * its counters zeroed.
     */
    private void normalizeShieldRegenerationStateAfterLoad() {
        if (this.shieldHealth >= SHIELD_HEALTH - 0.0001f) {
            this.shieldHealth = SHIELD_HEALTH;
            this.isShieldRegenerating = false;
            this.shieldRegenPhase = 0;
            this.shieldRegenTimer = 0;
            this.invincibilityTicks = 0;
            if (this.defeatFlowState != DefeatFlowState.SECOND_PHASE_TRANSITION) {
                this.setCasting(false);
            }
        } else if (this.isShieldRegenerating) {
            if (this.shieldRegenPhase != 1 && this.shieldRegenPhase != 2) {
                this.shieldRegenPhase = this.shieldHealth > 0.0001f ? 2 : 1;
            }
            this.setCasting(true);
        } else {
            this.shieldRegenPhase = 0;
            this.shieldRegenTimer = 0;
        }
        this.f_19804_.m_135381_(DATA_SHIELD_REGENERATING, this.isShieldRegenerating);
    }

    /**
     * Called each server tick while regenerating. Stage 1 waits 100 ticks, then stage 2 adds one
     * point per tick, so a broken shield refills from 0 to 100 about 200 ticks after it broke.
     */
    public void updateShieldRegeneration() {
        if (!this.isShieldRegenerating)
            return;
        this.shieldRegenTimer++;
        if (this.shieldRegenPhase == 1) {
            this.setCasting(true);
            this.f_21344_.m_26573_();
            if (this.shieldRegenTimer >= 100) {
                this.shieldRegenPhase = 2;
                this.shieldRegenTimer = 0;
                // Pinned at the maximum so the per-tick countdown in m_8119_, which is paused
                // anyway during regeneration, cannot expire before finishShieldRegeneration clears
                // it.
                this.invincibilityTicks = Integer.MAX_VALUE;
            }
        } else if (this.shieldRegenPhase == 2) {
            this.setCasting(true);
            this.f_21344_.m_26573_();
            float healAmount = 1.0f;
            float newShield = Math.min(SHIELD_HEALTH, this.shieldHealth + healAmount);
            // Each step goes through setShieldHealth, which requests a boss-bar packet; the 5-tick
            // throttle keeps this at one packet per 5 ticks.
            this.setShieldHealth(newShield);
            if (this.shieldHealth >= SHIELD_HEALTH - 0.0001f) {
                this.finishShieldRegeneration();
            }
        } else {
            // An unexpected stage is repaired: stage 2 if some shield remains, otherwise stage 1.
            this.shieldRegenPhase = this.shieldHealth > 0.0001f ? 2 : 1;
        }
    }

    /**
     * Re-applies the canonical name, then registers the player with bossEvent through m_6543_, the
     * same call m_8119_ uses, and sends SUpdateBossBar with the flag false.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.enforceCanonicalIdentity();
        if (this.bossEvent != null) {
            this.bossEvent.m_6543_(player);
            PacketHandler.sendToPlayer(player,
                    new SUpdateBossBar(this.bossEvent.m_18860_(), this, false));
        }
    }

    /**
     * Calls m_6539_ on bossEvent for this player and sends SUpdateBossBar with the flag true.
     */
    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        if (this.bossEvent != null) {
            this.bossEvent.m_6539_(player);
            PacketHandler.sendToPlayer(player,
                    new SUpdateBossBar(this.bossEvent.m_18860_(), this, true));
        }
    }

    /**
     * Keeps DATA_HAS_TARGET in step with the target's m_6084_. The anti-stutter counter is armed
     * only on a change from no live target to a live one and is cleared whenever the new target is
     * absent or not live.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        LivingEntity oldTarget = this.m_5448_();
        super.m_6710_(target);
        boolean hasTarget = target != null && target.m_6084_();
        this.f_19804_.m_135381_(DATA_HAS_TARGET, hasTarget);
        boolean oldHadTarget = oldTarget != null && oldTarget.m_6084_();
        boolean newHadTarget = hasTarget;
        if (!oldHadTarget && newHadTarget) {
            this.targetAcquireNoStutterTicks = TARGET_ACQUIRE_NO_STUTTER_TICKS;
        }
        if (!newHadTarget) {
            this.targetAcquireNoStutterTicks = 0;
        }
    }

    /**
     * Runs the cast countdown. startSpellCasting sets spellTicks to 15, each call here lowers it
     * by one, and when it reaches 0 the spell executes, casting ends and spellCooldown becomes
     * 120.
     */
    @Override
    public void m_8024_() {
        super.m_8024_();
        if (spellCooldown > 0)
            spellCooldown--;

        // The shield regeneration, phase transition and death sequence hold the casting flag
        // themselves. Excluding them keeps this countdown from finishing a spell or resetting
        // their flag.
        boolean scriptedCasting = this.isShieldRegenerating()
                || this.isSettingUpSecond()
                || this.deathSequenceActive;
        if (this.isCasting() && !scriptedCasting) {
            if (this.spellTicks > 0)
                this.spellTicks--;
            if (this.spellTicks <= 0) {
                if (this.activeSpell != SpellType.NONE) {
                    this.executeSpell(this.activeSpell);
                }
                this.setCasting(false);
                this.setSpellType(SpellType.NONE);
                this.setPendingSpell(SpellType.NONE);
                this.spellTicks = 0;
                this.spellCooldown = SPELL_COOLDOWN_TICKS;
            }
        }
        // Progress is written here without clamping; the pool fields are kept in range by their
        // setters.
        if (this.bossEvent != null) {
            float progress = (this.trueHealth + this.shieldHealth)
                    / (TRUE_HEALTH + SHIELD_HEALTH);
            this.bossEvent.m_142711_(progress);
        }
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
    }

    @Override
    public SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.NEW_HURT.get();
    }

    @Override
    public SoundEvent m_5592_() {
        return ModSounds.DEATH1.get();
    }

    /**
     * Priority order: dying, then any casting or scripted state, then the bow while a live target
     * is held, and CROSSED otherwise.
     */
    @Override
    public ApocalypseCreature.ApocalypseCreatureArmPose getArmPose() {
        if (m_21224_())
            return ApocalypseCreature.ApocalypseCreatureArmPose.DYING;
        boolean hasBow = !this.m_21205_().m_41619_() && this.m_21205_().m_41720_() instanceof BowItem;
        if (this.isSpellcasting() || this.isSettingUpSecond() || this.isShieldRegenerating()) {
            return ApocalypseCreature.ApocalypseCreatureArmPose.SPELL_AND_WEAPON;
        }
        if (hasBow && this.hasAggroTarget() && this.m_5448_() != null && this.m_5448_().m_6084_()) {
            return ApocalypseCreature.ApocalypseCreatureArmPose.BOW_AND_ARROW;
        }
        return ApocalypseCreature.ApocalypseCreatureArmPose.CROSSED;
    }

    /**
     * Declaration order differs from id order, for example SUMMON_GHAST is 14 but is listed before
     * SUN_DAMNED at 12. Lookups go by id, so ids must stay unique and within a byte.
     */
    public enum SpellType {
        NONE(0), FIRE_BALL(1), SUMMON_BLAZE(2), SUMMON_PILLAR(3),
        SUN_CLOUD(4), SUN_STRIKE(5), HOLY_LIGHT_RAIN(6),
        ORB_RING(7), SUN_STORM(8), ARROW_STORM(9),
        FIRE_TORNADO(10), YELLOW_ORB(11), SUMMON_GHAST(14), SUN_DAMNED(12),
        SUMMON_RED_PILLAR(13), SUMMON_FLAME_PILLAR(15),
        YELLOW_LIGHTNING_STORM(16);

        public final int id;

        SpellType(int id) {
            this.id = id;
        }

        /**
         * A linear search by id; any unknown id, such as a corrupted synced byte, yields NONE.
         */
        public static SpellType getFromId(int id) {
            for (SpellType type : values()) {
                if (type.id == id)
                    return type;
            }
            return NONE;
        }
    }

    /**
     * Refused while casting, while the shield regenerates or during the spell cooldown. Otherwise
     * it records the spell, starts the 15-tick countdown that m_8024_ runs, stops movement,
     * interrupts item use and faces the current target.
     */
    public void startSpellCasting(SpellType spellType) {
        if (this.isCasting() || this.isShieldRegenerating() || this.spellCooldown > 0)
            return;
        this.setSpellType(spellType);
        this.spellTicks = SPELL_CAST_TIME;
        this.setCasting(true);
        this.f_21344_.m_26573_();
        if (this.m_6117_()) {
            this.m_5810_();
        }
        if (this.m_5448_() != null) {
            this.m_21563_().m_148051_(this.m_5448_());
        }
    }

    /**
     * The bow shot. It fires only when idle, holding a target and holding exactly SUN_BOW. Aim is
     * raised by a fifth of the horizontal distance, so a target 10 blocks away is aimed 2 blocks
     * higher, and the inaccuracy is 14 minus four times m_19028_, so 3 gives 2.
     */
    public void m_6504_(LivingEntity target, float velocity) {
        if (this.isCasting() || this.getSpellTicks() > 0 || this.isShieldRegenerating())
            return;
        if (this.m_5448_() == null)
            return;
        ItemStack bow = this.m_21205_();
        if (bow.m_41619_() || bow.m_41720_() != ModItems.SUN_BOW.get()) {
            return;
        }
        AbstractArrow arrow = ProjectileUtil.m_37300_(this, bow, velocity);
        // SunBow may replace the arrow through customArrow, so the aim and the damage bonus below
        // apply to whatever arrow it returns.
        if (bow.m_41720_() instanceof SunBow) {
            arrow = ((SunBow) bow.m_41720_()).customArrow(arrow);
        }
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20227_(0.3333333333333333D) - arrow.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDist = Math.sqrt(dx * dx + dz * dz);
        arrow.m_6686_(dx, dy + horizontalDist * 0.20000000298023224D,
                dz, 1.6F,
                (float) (14 - this.f_19853_.m_46791_().m_19028_() * 4));
        this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.f_19853_.m_7967_(arrow);
        // ZHAO_TIAN's kill bonus is added to the value read by m_36789_ after the arrow is
        // spawned; other titles add 0.
        float bonusDamage = this.getTitleDamageBonus();
        arrow.m_36781_(arrow.m_36789_() + bonusDamage);
    }

    /**
     * Damage entry, handled in a fixed order: defeat states and allies are rejected, on-hit
     * effects fire, title modifiers and the point shield adjust the amount, scripted immunity and
     * cooldown gates reject, caps apply, then shield, true health and phase checks run. Reordering
     * the gates changes which hits reflect damage or trigger effects.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        // Once the death sequence starts, no damage is accepted and nothing below runs, including
        // the on-hit fire blasts.
        if (this.defeatFlowState == DefeatFlowState.DEATH_SEQUENCE
                || this.defeatFlowState == DefeatFlowState.REMOVAL_AUTHORIZED
                || this.defeatFlowState == DefeatFlowState.DEFEATED) {
            return false;
        }
        if (attacker != null && isAlly(attacker)) return false;
        if (source.m_7639_() == this)
            return false;
        // These effects run before any immunity gate below, so even a hit that is later rejected
        // can still spawn a fire blast, with a 60% roll, or an explosion orb, with a 2% roll and a
        // 200-tick cooldown.
        if (!this.f_19853_.f_46443_ && !this.m_21224_()) {
            if (f_19796_.m_188501_() < 0.6F) {
                spawnFireBlastAt(this.m_20185_(), this.m_20186_(), this.m_20189_());
            }
            if (this.explosionOrbCooldown <= 0 && f_19796_.m_188501_() < 0.02F) {
                this.summonExplosionOrb();
                this.explosionOrbCooldown = 200;
            }
        }

        // FEN_AN takes 1.5 times the damage when the living source's m_6336_ equals
        // MobType.f_21641_.
        if (this.currentTitle == TitleType.FEN_AN && attacker instanceof LivingEntity atk) {
            if (atk.m_6336_() == MobType.f_21641_) {
                amount *= 1.5f;
            }
        }
        // While celestial glow is active, a hit with any source entity is reflected in full back
        // at that entity and nothing is taken.
        if (this.celestialGlowActive && attacker != null) {
            attacker.m_6469_(m_269291_().m_269104_(this, this), amount);
            return false;
        }
        // DAN_YANG heals 30 true health once per 2400 ticks when at 10 or less. The heal lands
        // before this hit is applied, so at 8 the hit is taken from 38.
        if (this.currentTitle == TitleType.DAN_YANG && this.trueHealth <= 10.0f
                && this.danYangJudgmentCooldown == 0) {
            this.setTrueHealth(Math.min(this.trueHealth + 30.0f, TRUE_HEALTH));
            this.danYangJudgmentCooldown = 2400;
            if (this.f_19853_ instanceof ServerLevel) {
                ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123748_,
                        this.m_20185_(),
                        this.m_20186_() + 1.0,
                        this.m_20189_(),
                        30, 1.0, 1.0, 1.0, 0.1);
            }
        }
        if (this.currentTitle == TitleType.HUANG_TIAN
                && source.m_7639_() != null
                && isAlly(source.m_7639_())) {
            amount *= 0.8f;
        }
        // CHI_XI takes 1.5 times the damage from living non-allies below 30% of their own
        // m_21233_; a source at 5 of 20, which is 25%, triggers it.
        if (this.currentTitle == TitleType.CHI_XI
                && attacker instanceof LivingEntity livingAttacker) {
            if (livingAttacker != this && !isAlly(livingAttacker)) {
                float healthPercent = livingAttacker.m_21223_() / livingAttacker.m_21233_();
                if (healthPercent < 0.3f) {
                    amount *= 1.5f;
                }
            }
        }
        // The point shield absorbs only whole points. A 7.6 hit against 50 absorbs 7 and passes on
        // 0.6, and a hit below 1 is never absorbed.
        if (this.damageShield > 0) {
            int absorbed = Math.min(this.damageShield, (int) amount);
            this.damageShield -= absorbed;
            amount -= absorbed;
            if (amount <= 0) return false;
        }

        // A living, non-allied source entity becomes the target, except a player for whom m_7500_
        // is true.
        if (attacker instanceof LivingEntity && !(attacker instanceof Player
                && ((Player) attacker).m_7500_())) {
            if (!isAlly(attacker)) {
                this.m_6710_((LivingEntity) attacker);
                this.m_21561_(true);
            }
        }

        // 展开护盾时免疫伤害
        if (this.isShieldRegenerating && this.shieldRegenPhase == 2) {
            // During the shield refill stage, every hit is ignored.
            return false;
        }

        // 该类型伤害直接免疫
        if (source.m_276093_(DamageTypes.f_268671_)) {
            return false;
        }

        // 死亡序列中免疫伤害
        if (this.deathSequenceActive) {
            return false;
        }

        // During the phase transition heal, every hit is ignored.
        if (this.healingPhase || this.settingUpSecond) {
            return false;
        }

        // 无敌时间检查
        if (this.invulnerableTime > 0) {
            // Inside the post-hit window, a living source entity takes twice the amount, so a
            // 12-point hit reflects 24, and the hit itself is dropped.
            if (attacker instanceof LivingEntity livingAttacker) {
                livingAttacker.m_6469_(this.m_269291_().m_269425_(), amount * 2.0f);
            }
            this.f_20916_ = 10;
            return false;
        }

        // 护盾展开免伤判定
        if (this.isShieldRegenerating() && this.shieldRegenPhase == 2) {
            return false;
        }

        // 攻击CD检查
        if (this.attackCooldown > 0) {
            // During the attack cooldown, the hit is dropped and a living source entity takes 1
            // point instead.
            if (attacker instanceof LivingEntity livingAttacker) {
                livingAttacker.m_6469_(this.m_269291_().m_269264_(), 1.0f);
            }
            return false;
        }
        // 设置攻击CD
        this.attackCooldown = ATTACK_COOLDOWN_TICKS;

        // 按伤害类型限制单次伤害
        float typeBasedCap = getDamageCapByType(source);
        if (amount > typeBasedCap) {
            amount = typeBasedCap;
        }
        // 配置中的单次伤害上限
        float maxDamageCap = (float) ApocalypseConfig.getApostleMaxDamageCap();
        if (amount > maxDamageCap) {
            amount = maxDamageCap;
        }
        // ===== C-Standard 护盾→真血二阶段伤害管线 =====
        // 第一步：护盾优先扣除
        if (this.shieldHealth > 0) {
            // The shield takes damage first. A 15-point hit against 10 shield empties it, starts
            // regeneration, and carries 5 over to true health.
            float shieldDamage = Math.min(amount, this.shieldHealth);
            float newShield = this.shieldHealth - shieldDamage;
            this.setShieldHealth(newShield);
            amount -= shieldDamage;
            if (newShield <= 0) {
                this.setShieldHealth(0);
                // Breaking the shield starts the scripted regeneration, which also cancels any
                // spell being cast.
                this.startShieldRegeneration();
            }
        }
        // 第二步：溢出伤害扣真血
        if (amount > 0) {
            // Only the overflow reaches true health, and setTrueHealth clamps it at 0.
            float newTrue = this.trueHealth - amount;
            this.setTrueHealth(newTrue);
        }
        // 第三步：阶段转换检查
        if (this.defeatFlowState == DefeatFlowState.FIRST_PHASE && this.trueHealth <= TRUE_HEALTH / 2.0f) {
            beginSecondPhaseTransition();
        } else if (this.defeatFlowState == DefeatFlowState.SECOND_PHASE && this.trueHealth <= 0) {
            beginDeathSequence();
            // The death sequence has already zeroed true health and set the mirror rule, so the
            // hit-window bookkeeping below is skipped.
            return true;
        }
        // 第四步：总血量镜像到原版系统（真血 + 护盾）
        writeVanillaHealthMirror();
        this.f_20916_ = 10;
        // Opens the 20-tick window during which later hits are reflected rather than taken.
        this.invulnerableTime = INVULNERABLE_TICKS;
        this.consecutiveHits++;
        // Every third accepted hit calls teleportAway; m_8119_ also lowers the count by one every
        // 100 ticks.
        if (this.consecutiveHits >= 3) {
            this.teleportAway();
            this.consecutiveHits = 0;
        }
        return true;
    }

    // ===== C-Standard 伤害/击杀守卫 =====

    public float getDamageCapByType(DamageSource damageSource) {
        if (damageSource.m_276093_(DamageTypes.f_268464_)) {
            return MELEE_DAMAGE_CAP;
        }
        if (damageSource.m_276093_(DamageTypes.f_268739_) ||
                damageSource.m_276093_(DamageTypes.f_268714_) ||
                damageSource.m_276093_(DamageTypes.f_268534_)) {
            return PROJECTILE_DAMAGE_CAP;
        }
        if (damageSource.m_276093_(DamageTypes.f_268515_) ||
                damageSource.m_276093_(DamageTypes.f_268530_)) {
            return MAGIC_DAMAGE_CAP;
        }
        if (damageSource.m_276093_(DamageTypes.f_268565_)) {
            return EXPLOSION_DAMAGE_CAP;
        }
        if (damageSource.m_276093_(DamageTypes.f_268546_) ||
                damageSource.m_276093_(DamageTypes.f_268631_) ||
                damageSource.m_276093_(DamageTypes.f_268468_)) {
            return MAGIC_DAMAGE_CAP;
        }
        return DEFAULT_DAMAGE_CAP;
    }

    /**
     * Unload and dimension-change removals have to reach the inherited code so the entity can be
     * saved or moved; every other unauthorized reason is turned into a repair.
     */
    private static boolean isLifecycleRemoval(Entity.RemovalReason reason) {
        return reason == Entity.RemovalReason.UNLOADED_TO_CHUNK
                || reason == Entity.RemovalReason.UNLOADED_WITH_PLAYER
                || reason == Entity.RemovalReason.CHANGED_DIMENSION;
    }

    /**
     * Without authorization, the death call is converted into phase progress by
     * rejectExternalDeath, and the inherited death logic never runs.
     */
    @Override
    public void m_6667_(DamageSource cause) {
        if (this.removalAuthorized) {
            super.m_6667_(cause);
            return;
        }
        this.rejectExternalDeath(cause);
    }

    /**
     * Without authorization, the request is handled like an outside death with a generic source
     * from m_269264_.
     */
    @Override
    public void m_6074_() {
        if (this.removalAuthorized) {
            super.m_6074_();
            return;
        }
        this.rejectExternalDeath(this.m_269291_().m_269264_());
    }

    /**
     * Authorized or lifecycle removals pass through; any other reason only repairs state and keeps
     * the entity.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        if (this.removalAuthorized || isLifecycleRemoval(reason)) {
            super.m_142687_(reason);
            return;
        }
        this.repairProtectedState();
    }

    /**
     * Without authorization, the call repairs state and keeps the entity.
     */
    @Override
    public void m_146870_() {
        if (this.removalAuthorized) {
            super.m_146870_();
            return;
        }
        this.repairProtectedState();
    }

    /**
     * Same rule as the removal override above: authorized or lifecycle reasons pass, anything else
     * repairs.
     */
    @Override
    public void m_142467_(Entity.RemovalReason reason) {
        if (this.removalAuthorized || isLifecycleRemoval(reason)) {
            super.m_142467_(reason);
            return;
        }
        this.repairProtectedState();
    }

    /**
     * Passes the callback straight to the inherited method.
     */
    @Override
    public void m_141960_(EntityInLevelCallback callback) {
        super.m_141960_(callback);
    }

    /**
     * Picks a point 5 to 10 blocks from the target in a random direction and climbs from the
     * target's height up to 10 blocks looking for two stacked blocks passing m_60795_. For
     * example, a distance draw of 0.4 gives 7 blocks. If no such spot is found, the entity stays
     * where it is.
     */
    public void teleportAway() {
        if (this.f_19853_.f_46443_)
            return;
        if (this.m_5448_() != null) {
            double angle = f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 5 + f_19796_.m_188500_() * 5;
            double x = this.m_5448_().m_20185_() + Math.cos(angle) * distance;
            double z = this.m_5448_().m_20189_() + Math.sin(angle) * distance;
            double y = this.m_5448_().m_20186_();
            for (int i = 0; i < 10; i++) {
                if (this.f_19853_.m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_() &&
                        this.f_19853_.m_8055_(BlockPos.m_274561_(x, y + 1, z)).m_60795_()) {
                    this.m_6021_(x, y, z);
                    return;
                }
                y++;
            }
        }
    }

    /**
     * Equipment after the inherited call: SUN_BOW in the main hand and an empty off hand.
     */
    @Override
    public void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        m_8061_(EquipmentSlot.MAINHAND,
                new ItemStack(ModItems.SUN_BOW.get()));
        m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
    }

    /**
     * Runs the inherited spawn setup, then re-equips SUN_BOW only if the main hand is empty and
     * always clears the off hand.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world,
            DifficultyInstance difficulty,
            MobSpawnType reason,
            @Nullable SpawnGroupData spawnData,
            @Nullable CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(
                world, difficulty, reason, spawnData, tag);
        if (this.m_21205_().m_41619_()) {
            this.m_8061_(EquipmentSlot.MAINHAND,
                    new ItemStack(ModItems.SUN_BOW.get()));
        }
        this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        return result;
    }

    @Override
    public void m_8099_() {
        super.m_8099_();
        // The bow goal at priority 2 drives the ranged attack. Targeting prefers whatever hurt the
        // mob, then players, then any Mob that is not an apostle or ally.
        this.f_21345_.m_25352_(2, new RangedBowAttackGoal<>(
                this, 1.0D, 20, 30f));
        this.f_21345_.m_25352_(8,
                new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(9,
                new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10,
                new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                (entity) -> entity instanceof Mob mob &&
                        (mob != this && !(mob instanceof SunApostleEntity) && !isAlly(mob))));
    }

    /**
     * Pushes each live entity in range away horizontally by strength with a fixed 0.3 upward part,
     * skipping players for whom m_7500_ is true.
     */
    public void knockbackNearbyEntities(double range, double strength) {
        List<LivingEntity> nearby = this.f_19853_.m_6443_(
                LivingEntity.class,
                this.m_20191_().m_82400_(range),
                e -> e != this && e.m_6084_() &&
                        (!(e instanceof Player) || !((Player) e).m_7500_()));
        for (LivingEntity entity : nearby) {
            Vec3 direction = entity.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            entity.m_5997_(
                    direction.f_82479_ * strength,
                    0.3,
                    direction.f_82481_ * strength);
        }
    }

    /**
     * Counts itself, every apostle and each listed summon or projectile type as friendly. The
     * damage gate, the lightning, the title passives and the summon targeting all use this list,
     * so a new summon type needs adding here.
     */
    public boolean isAlly(Entity entity) {
        if (entity == this)
            return true;
        if (entity instanceof SunApostleEntity)
            return true;
        if (entity instanceof SunBlazeEntity)
            return true;
        if (entity instanceof SunPillarEntity)
            return true;
        if (entity instanceof SunFireTornado)
            return true;
        if (entity instanceof SunFireTornadoTrap)
            return true;
        if (entity instanceof SunBeamEntity)
            return true;
        if (entity instanceof SunCloudEntity)
            return true;
        if (entity instanceof SunStormEntity)
            return true;
        if (entity instanceof SunFireball)
            return true;
        if (entity instanceof YellowLightOrbEntity)
            return true;
        if (entity instanceof SunDamnedEntity)
            return true;
        if (entity instanceof RedSunPillarEntity)
            return true;
        if (entity instanceof FlameSunPillarEntity)
            return true;
        if (entity instanceof SunOrbEntity)
            return true;
        if (entity instanceof EndDecayCorpseEntity)
            return true;
        return false;
    }

    public void setForceBowRender(boolean render) {
        this.forceBowRender = render;
    }

    public boolean shouldForceBowRender() {
        return this.forceBowRender;
    }

    // ===== 法术实现 =====

    public void fireSunBall() {
        // A straight shot at the current target from eye height, with speed 1.5 plus a small
        // upward lift, 10 base damage and a 2% percent-damage part.
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        LivingEntity target = this.m_5448_();
        Vec3 direction = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
        double speed = 1.5;
        SunFireball fireball = new SunFireball(this.f_19853_, this,
                direction.f_82479_ * speed,
                direction.f_82480_ * speed + 0.1,
                direction.f_82481_ * speed);
        fireball.m_6034_(this.m_20185_(), this.m_20186_() + this.m_20192_(), this.m_20189_());
        fireball.m_5602_(this);
        fireball.setBaseDamage(10.0f);
        fireball.setPercentDamage(0.02f);
        this.f_19853_.m_7967_(fireball);
        this.m_5496_(SoundEvents.f_11928_, 1.0F, 1.0F);
    }

    /**
     * Three SunBlazeEntity mobs at random points 3 to 7 blocks away, each set to 50 health and
     * aimed at the current live target; a draw of 0.5 places one 5 blocks out.
     */
    public void summonSunBlazes() {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        int count = 3;
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 3.0 + this.f_19796_.m_188500_() * 4.0;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            // 向下寻找落脚点
            BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
            // Walks pos down while m_46859_ holds and it is above m_141937_, then steps back up
            // one, so the summon stands on the first block that stops the walk. The same walk
            // appears in the other spawn methods.
            while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                pos = pos.m_7495_();
            }
            pos = pos.m_7494_();
            SunBlazeEntity blaze = new SunBlazeEntity(ModEntities.SUN_BLAZE.get(), this.f_19853_);
            blaze.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            blaze.m_21530_();
            blaze.m_21153_(50.0f);
            if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
                blaze.m_6710_(this.m_5448_());
            }
            // m_6518_ runs before m_7967_, so the spawn setup is done before the blaze enters the
            // world.
            blaze.m_6518_(serverLevel, serverLevel.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
            this.f_19853_.m_7967_(blaze);
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    20, 0.5, 0.5, 0.5, 0.1);
        }
        this.m_5496_(SoundEvents.f_11701_, 1.0F, 1.0F);
    }

    public void summonSunPillars() {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        // Pillars land 5 to 9 blocks out, start at emerging 0 and record this entity through
        // setTrueOwner.
        int count = 1 + this.f_19796_.m_188503_(2);
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 5.0 + this.f_19796_.m_188500_() * 4.0;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
            while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                pos = pos.m_7495_();
            }
            pos = pos.m_7494_();
            SunPillarEntity pillar = new SunPillarEntity(ModEntities.SUN_PILLAR.get(), this.f_19853_);
            pillar.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            pillar.setTrueOwner(this);
            pillar.setEmerging(0.0f);
            pillar.m_6518_(serverLevel, serverLevel.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
            this.f_19853_.m_7967_(pillar);
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    30, 0.5, 0.5, 0.5, 0.1);
        }
        this.m_5496_(SoundEvents.f_12376_, 1.0F, 1.0F);
    }

    /**
     * The cloud is placed 7 blocks above the target's position and follows it for 400 ticks with a
     * radius of 3.
     */
    public void createSunCloud() {
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        LivingEntity target = this.m_5448_();
        Vec3 targetPos = target.m_20182_();
        SunCloudEntity cloud = new SunCloudEntity(ModEntities.SUN_CLOUD.get(), this.f_19853_);
        cloud.m_6034_(targetPos.f_82479_, targetPos.f_82480_ + 7.0, targetPos.f_82481_);
        cloud.setOwner(this);
        cloud.setTarget(target);
        cloud.setDuration(400);
        cloud.setRadius(3.0f);
        this.f_19853_.m_7967_(cloud);
        this.m_5496_(SoundEvents.f_11736_, 1.0F, 1.0F);
    }

    /**
     * One beam at the target's ground position after a 10-tick warning, with a radius of 1.5, 30
     * base damage and 3% percent damage.
     */
    public void triggerSingleSunStrike() {
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        LivingEntity target = this.m_5448_();
        Vec3 targetPos = target.m_20182_();
        BlockPos pos = BlockPos.m_274561_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
        while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
            pos = pos.m_7495_();
        }
        pos = pos.m_7494_();
        Vec3 strikePos = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        SunBeamEntity beam = new SunBeamEntity(ModEntities.SUN_BEAM.get(), this.f_19853_);
        beam.m_6034_(strikePos.f_82479_, strikePos.f_82480_, strikePos.f_82481_);
        beam.setOwner(this);
        beam.setWarningTicks(10);
        beam.setRadius(1.5f);
        beam.setBaseDamage(30.0f);
        beam.setPercentDamage(0.03f);
        this.f_19853_.m_7967_(beam);
        this.m_5496_(SoundEvents.f_11699_, 1.0F, 0.5F);
    }

    /**
     * Drops a delayed fire trap at the ground below the point, with area 2, 8 extra damage and a
     * burning value of 5; m_6469_ calls it on hits.
     */
    public void spawnFireBlastAt(double x, double y, double z) {
        if (this.f_19853_.f_46443_) return;

        BlockPos pos = BlockPos.m_274561_(x, y, z);
        while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
            pos = pos.m_7495_();
        }
        pos = pos.m_7494_();
        SunFireBlastTrap trap = new SunFireBlastTrap(this.f_19853_,
                pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        trap.setOwner(this);
        trap.setAreaOfEffect(2.0f);
        trap.setExtraDamage(8.0f);
        trap.setBurning(5);
        trap.setImmediate(false);
        this.f_19853_.m_7967_(trap);
    }

    /**
     * Picks a random ground point 5 to 30 blocks away. Because the distance is re-measured from
     * the block center, a draw near the 30-block edge can land just past 30 and be skipped. The
     * 10-tick cooldown is set only after a blast actually spawns.
     */
    public void spawnRandomFireBlast() {
        if (this.f_19853_.f_46443_) return;
        if (this.fireBlastCooldown > 0) return;

        double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
        double distance = 5.0 + this.f_19796_.m_188500_() * 25.0;
        double x = this.m_20185_() + Math.cos(angle) * distance;
        double z = this.m_20189_() + Math.sin(angle) * distance;
        BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
        while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
            pos = pos.m_7495_();
        }
        pos = pos.m_7494_();
        double distToTarget = Math.sqrt(Math.pow(pos.m_123341_() + 0.5 - this.m_20185_(), 2.0)
                + Math.pow(pos.m_123343_() + 0.5 - this.m_20189_(), 2.0));
        if (distToTarget > 30.0) return;

        spawnFireBlastAt(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        this.fireBlastCooldown = 10;
    }

    /**
     * Drops several beams at random ground points 5 to 50 blocks away, each with a 15-tick
     * warning, 25 base damage and 2% percent damage; m_8119_ also calls it every 15 ticks in the
     * second phase.
     */
    public void triggerHolyLightRain() {
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        int count = 1 + this.f_19796_.m_188503_(3);
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 5.0 + this.f_19796_.m_188500_() * 45.0;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            double y = this.m_20186_();
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                pos = pos.m_7495_();
            }
            pos = pos.m_7494_();
            Vec3 strikePos = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            SunBeamEntity beam = new SunBeamEntity(ModEntities.SUN_BEAM.get(), this.f_19853_);
            beam.m_6034_(strikePos.f_82479_, strikePos.f_82480_, strikePos.f_82481_);
            beam.setOwner(this);
            beam.setWarningTicks(15);
            beam.setRadius(1.5f);
            beam.setBaseDamage(25.0f);
            beam.setPercentDamage(0.02f);
            this.f_19853_.m_7967_(beam);
        }
        this.m_5496_(SoundEvents.f_12090_, 1.0F, 0.5F);
    }

    /**
     * Both branches spawn the whole storm at once, 80 bolts in the first phase and 200 in the
     * second, then set a 600-tick cooldown and leave the storm inactive.
     */
    public void startYellowLightningStorm() {
        if (this.f_19853_.f_46443_) return;
        if (this.lightningStormCooldown > 0) return;

        this.isLightningStormActive = true;
        this.lightningStormTimer = 0;
        this.lightningStormCount = 0;
        int total = isSecondPhase() ? MAX_LIGHTNING_STORM_PHASE2 : MAX_LIGHTNING_STORM;
        if (!isSecondPhase()) {
            for (int i = 0; i < total; i++) {
                spawnYellowLightning();
            }
            this.lightningStormCooldown = 600;
            this.isLightningStormActive = false;
        } else {
            this.lightningStormCount = 0;
            this.lightningStormTimer = 0;
            for (int i = 0; i < MAX_LIGHTNING_STORM_PHASE2; i++) {
                spawnYellowLightning();
            }
            this.lightningStormCount = MAX_LIGHTNING_STORM_PHASE2;
            this.lightningStormCooldown = 600;
            this.isLightningStormActive = false;
        }
        this.m_5496_(SoundEvents.f_12090_, 2.0F, 0.5F);
    }

    /**
     * Places one bolt 5 to 105 blocks away and damages every live non-ally in a box around it for
     * 15 points, adding a 60-tick effect.
     */
    private void spawnYellowLightning() {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
        double distance = 5.0 + this.f_19796_.m_188500_() * 100.0;
        double x = this.m_20185_() + Math.cos(angle) * distance;
        double z = this.m_20189_() + Math.sin(angle) * distance;
        BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
        while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
            pos = pos.m_7495_();
        }
        pos = pos.m_7494_();
        double distToTarget = Math.sqrt(Math.pow(pos.m_123341_() + 0.5 - this.m_20185_(), 2.0)
                + Math.pow(pos.m_123343_() + 0.5 - this.m_20189_(), 2.0));
        // Bolts that land more than 100 blocks from the apostle are skipped, so draws near the
        // 105-block end produce nothing.
        if (distToTarget > 100.0) return;

        LightningBolt lightning = new LightningBolt(ModEntities.YELLOW_LIGHTNING_BOLT.get(), this.f_19853_);
        lightning.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        lightning.m_20874_(false);
        serverLevel.m_7967_(lightning);
        // The damage box is 6 blocks wide and runs from 2 below the strike block to 4 above it.
        AABB area = new AABB(pos.m_123341_() - 3, pos.m_123342_() - 2, pos.m_123343_() - 3,
                pos.m_123341_() + 3, pos.m_123342_() + 4, pos.m_123343_() + 3);
        List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class, area,
                e -> e != this && e.m_6084_() && !isAlly(e));
        for (LivingEntity entity : entities) {
            entity.m_6469_(this.m_269291_().m_269548_(), 15.0f);
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0));
        }
        serverLevel.m_8767_(ParticleTypes.f_123810_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                20, 1.0, 1.0, 1.0, 0.1);
        serverLevel.m_8767_(ParticleTypes.f_175827_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                30, 0.5, 0.5, 0.5, 0.05);
    }

    /**
     * The timed path: once per 40 ticks in the second phase it adds one bolt and plays a sound
     * every tenth bolt. Outside the second phase it turns the storm off.
     */
    private void tickYellowLightningStorm() {
        if (!this.isLightningStormActive) return;
        if (!isSecondPhase()) {
            this.isLightningStormActive = false;
            return;
        }
        this.lightningStormTimer++;
        if (this.lightningStormTimer >= 40) {
            this.lightningStormTimer = 0;
            spawnYellowLightning();
            this.lightningStormCount++;
            if (this.lightningStormCount % 10 == 0) {
                this.m_5496_(SoundEvents.f_12090_, 1.0F, 0.8F);
            }
        }
    }

    /**
     * The orb hovers above the head with no motion and no gravity. Damage is 15 plus 3 for each
     * step of m_19028_ above 1, so 3 gives 21. The same settings are stored through the setters
     * and in persistent data.
     */
    public void summonYellowOrb() {
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        LivingEntity target = this.m_5448_();
        YellowLightOrbEntity orb = new YellowLightOrbEntity(this.f_19853_, this, new Vec3(0.0, 0.0, 0.0));
        orb.m_6034_(this.m_20185_(), this.m_20186_() + this.m_20206_() + 1.0, this.m_20189_());
        orb.setDamage(15.0f + (this.f_19853_.m_46791_().m_19028_() - 1) * 3.0f);
        orb.setIsApostleOrb(true);
        orb.setTargetId(target.m_19879_());
        orb.setPhase(0);
        orb.setMaxExpandTicks(80);
        orb.setMaxRadius(5.0f);
        orb.setRiseSpeed(0.1);
        orb.setLaunchSpeed(0.3);
        orb.getPersistentData().m_128379_("IsApostleOrb", true);
        orb.getPersistentData().m_128405_("TargetId", target.m_19879_());
        orb.getPersistentData().m_128405_("Phase", 0);
        orb.getPersistentData().m_128405_("ExpandTimer", 0);
        orb.getPersistentData().m_128405_("MaxExpandTicks", 80);
        orb.getPersistentData().m_128350_("CurrentRadius", 1.0f);
        orb.getPersistentData().m_128350_("MaxRadius", 5.0f);
        orb.getPersistentData().m_128347_("RiseSpeed", 0.1);
        orb.getPersistentData().m_128347_("LaunchSpeed", 0.3);
        orb.m_20334_(0.0, 0.0, 0.0);
        orb.m_20242_(true);
        this.f_19853_.m_7967_(orb);
        this.m_5496_(SoundEvents.f_11736_, 1.0F, 0.8F);
    }

    /**
     * Spawns five damned in the second phase and three otherwise, within 2 to 5 blocks, each
     * tracking the current target's id; it also sets a 200-tick cooldown.
     */
    public void summonSunDamned() {
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        LivingEntity target = this.m_5448_();
        int count = isSecondPhase() ? 5 : 3;
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 2.0 + this.f_19796_.m_188500_() * 3.0;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            double y = this.m_20186_() + 2.0;
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                pos = pos.m_7495_();
            }
            pos = pos.m_7494_();
            SunDamnedEntity damned = new SunDamnedEntity(this.f_19853_, this,
                    new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5));
            damned.setTargetId(target.m_19879_());
            damned.setOwner(this);
            serverLevel.m_8767_(ParticleTypes.f_123745_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    20, 0.5, 0.5, 0.5, 0.1);
            this.f_19853_.m_7967_(damned);
        }
        this.m_5496_(SoundEvents.f_12563_, 1.0F, 0.8F);
        this.damnedCoolDown = 200;
    }

    /**
     * A tornado trap at the target's own block, lasting 20 ticks. It does nothing while
     * tornadoCoolDown is above zero and then sets that cooldown to 20.
     */
    public void summonFireTornado() {
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        LivingEntity target = this.m_5448_();
        if (!target.m_6084_()) return;
        if (this.tornadoCoolDown > 0) return;

        BlockPos pos = target.m_20183_();
        SunFireTornadoTrap trap = new SunFireTornadoTrap(this.f_19853_,
                pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        trap.setOwner(this);
        trap.setDuration(20);
        this.f_19853_.m_7967_(trap);
        serverLevel.m_8767_(ParticleTypes.f_123810_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                30, 1.0, 0.5, 1.0, 0.1);
        serverLevel.m_8767_(ParticleTypes.f_175827_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                20, 0.5, 0.5, 0.5, 0.1);
        this.tornadoCoolDown = 20;
        this.m_5496_(SoundEvents.f_11936_, 1.0F, 0.8F);
    }

    /**
     * Spawns nine still fireballs in a 2.5-block circle, 40 degrees apart, at mid-body height;
     * m_8119_ then fires them one every 5 ticks, so the ring empties after 45 ticks.
     */
    public void createOrbRing() {
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        int orbCount = 9;
        this.orbRingOrbs.clear();
        this.orbRingIndex = 0;
        this.orbRingDelay = 0;
        this.isOrbRingActive = true;
        // 在自身周围排成一圈，之后逐个发射
        for (int i = 0; i < orbCount; i++) {
            double angle = (double) i / orbCount * 2 * Math.PI;
            double radius = 2.5;
            double x = this.m_20185_() + Math.cos(angle) * radius;
            double z = this.m_20189_() + Math.sin(angle) * radius;
            double y = this.m_20186_() + this.m_20206_() * 0.5;
            SunFireball orb = new SunFireball(this.f_19853_, this, 0.0, 0.0, 0.0);
            orb.m_6034_(x, y, z);
            orb.m_5602_(this);
            orb.setBaseDamage(12.0f);
            orb.setPercentDamage(0.015f);
            this.f_19853_.m_7967_(orb);
            this.orbRingOrbs.add(orb);
        }
        this.m_5496_(SoundEvents.f_11932_, 1.0F, 0.8F);
    }

    /**
     * The storm starts at the target's position, follows it for 600 ticks and moves at 0.05.
     */
    public void createSunStorm() {
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        LivingEntity target = this.m_5448_();
        SunStormEntity storm = new SunStormEntity(ModEntities.SUN_STORM.get(), this.f_19853_);
        storm.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        storm.setOwner(this);
        storm.setTarget(target);
        storm.setDuration(600);
        storm.setSpeed(0.05);
        this.f_19853_.m_7967_(storm);
    }

    /**
     * Single-entity form of summonSunDamned, used by the automatic timer in m_8119_; it uses fewer
     * particles and sets no cooldown.
     */
    private void summonAutoSunDamned(LivingEntity target) {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
        double distance = 2.0 + this.f_19796_.m_188500_() * 3.0;
        double x = this.m_20185_() + Math.cos(angle) * distance;
        double z = this.m_20189_() + Math.sin(angle) * distance;
        double y = this.m_20186_() + 2.0;
        BlockPos pos = BlockPos.m_274561_(x, y, z);
        while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
            pos = pos.m_7495_();
        }
        pos = pos.m_7494_();
        SunDamnedEntity damned = new SunDamnedEntity(this.f_19853_, this,
                new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5));
        damned.setTargetId(target.m_19879_());
        damned.setOwner(this);
        serverLevel.m_8767_(ParticleTypes.f_123745_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                10, 0.5, 0.5, 0.5, 0.1);
        this.f_19853_.m_7967_(damned);
    }

    /**
     * Ghasts start 8 blocks above a random point 5 to 13 blocks away and climb while any of the
     * three stacked blocks fails m_46859_. After 20 steps the ghast spawns at the last position
     * anyway.
     */
    public void summonSunGhasts() {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        int count = 2 + this.f_19796_.m_188503_(2);
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 5.0 + this.f_19796_.m_188500_() * 8.0;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            BlockPos pos = BlockPos.m_274561_(x, this.m_20186_() + 8.0, z);
            // 向上寻找三格高的空位
            int maxAttempts = 20;
            while (maxAttempts-- > 0 && (!this.f_19853_.m_46859_(pos) || !this.f_19853_.m_46859_(pos.m_7494_())
                    || !this.f_19853_.m_46859_(pos.m_6630_(2)))) {
                pos = pos.m_7494_();
            }
            SunGhastEntity ghast = new SunGhastEntity(ModEntities.SUN_GHAST.get(), this.f_19853_);
            ghast.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            ghast.setOwner(this);
            ghast.m_21530_();
            ghast.m_21153_(50.0f);
            if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
                ghast.m_6710_(this.m_5448_());
            }
            this.f_19853_.m_7967_(ghast);
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    30, 1.0, 1.0, 1.0, 0.1);
        }
        this.m_5496_(SoundEvents.f_11919_, 1.0F, 0.8F);
    }

    /**
     * A variant-0 SunOrbEntity at mid-body height, with 30 particles scattered 2 to 5 blocks
     * around; m_6469_ triggers it with a 2% roll on hits.
     */
    public void summonExplosionOrb() {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        SunOrbEntity orb = new SunOrbEntity(this.f_19853_, this, 0);
        orb.m_6034_(this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.5, this.m_20189_());
        this.f_19853_.m_7967_(orb);
        serverLevel.m_8767_(ParticleTypes.f_123812_,
                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                0, 0.0, 0.0, 0.0, 0.0);
        for (int i = 0; i < 30; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double radius = 2.0 + this.f_19796_.m_188500_() * 3.0;
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + this.f_19796_.m_188500_() * 4.0,
                    this.m_20189_() + Math.sin(angle) * radius,
                    0, 0.0, 0.1, 0.0, 0.02);
        }
        this.m_5496_(SoundEvents.f_11736_, 2.0F, 0.5F);
    }

    /**
     * The variant-1 orb launched when the death sequence begins; it tracks the current target if
     * there is one.
     */
    public void summonFinalOrb() {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        SunOrbEntity orb = new SunOrbEntity(this.f_19853_, this, 1);
        if (this.m_5448_() != null) {
            orb.setTargetId(this.m_5448_().m_19879_());
        }
        orb.m_6034_(this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.5, this.m_20189_());
        this.f_19853_.m_7967_(orb);
        serverLevel.m_8767_(ParticleTypes.f_123812_,
                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                0, 0.0, 0.0, 0.0, 0.0);
        for (int i = 0; i < 50; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double radius = 2.0 + this.f_19796_.m_188500_() * 5.0;
            serverLevel.m_8767_(ParticleTypes.f_123745_,
                    this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + this.f_19796_.m_188500_() * 6.0,
                    this.m_20189_() + Math.sin(angle) * radius,
                    0, 0.0, 0.1, 0.0, 0.02);
            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    this.m_20185_() + Math.cos(angle + 0.5) * radius * 0.7,
                    this.m_20186_() + this.f_19796_.m_188500_() * 5.0,
                    this.m_20189_() + Math.sin(angle + 0.5) * radius * 0.7,
                    0, 0.0, 0.05, 0.0, 0.02);
        }
        this.m_5496_(SoundEvents.f_12563_, 2.0F, 0.5F);
    }

    /**
     * Only starts the storm; tickArrowStorm, called from m_8119_, does the spawning and firing.
     */
    public void startArrowStorm() {
        if (this.f_19853_.f_46443_) return;
        this.isArrowStormActive = true;
        this.arrowStormTimer = 0;
        this.arrowStormArrows.clear();
        this.m_5496_(SoundEvents.f_11932_, 1.0F, 0.8F);
    }

    /**
     * One arrow is spawned per tick. An arrow spawned at tick t already counts 1 wait tick,
     * reaches 5 at t+4 and is fired then. The storm ends after 180 ticks or as soon as the target
     * is gone.
     */
    public void tickArrowStorm() {
        if (!this.isArrowStormActive) return;
        if (this.m_5448_() == null || !this.m_5448_().m_6084_()) {
            stopArrowStorm();
            return;
        }
        this.arrowStormTimer++;
        if (this.arrowStormTimer > ARROW_STORM_DURATION) {
            stopArrowStorm();
            return;
        }
        if (this.arrowStormTimer % ARROW_SPAWN_INTERVAL == 0) {
            spawnArrow();
        }
        if (!this.arrowStormArrows.isEmpty()) {
            // Iterates over a copy because fired arrows are removed from the live list during the
            // loop.
            List<AbstractArrow> toShoot = new ArrayList<>(this.arrowStormArrows);
            for (AbstractArrow arrow : toShoot) {
                if (arrow.getPersistentData().m_128451_("WaitTicks") >= ARROW_DELAY_BEFORE_SHOOT) {
                    shootArrowAtTarget(arrow);
                    this.arrowStormArrows.remove(arrow);
                }
            }
        }
    }

    /**
     * Spawns red pillars 5 to 13 blocks out, each at emerging 0 with this entity as true owner,
     * then sets a 200-tick cooldown.
     */
    public void summonRedPillars() {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        int count = 2 + this.f_19796_.m_188503_(2);
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 5.0 + this.f_19796_.m_188500_() * 8.0;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
            while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                pos = pos.m_7495_();
            }
            pos = pos.m_7494_();
            RedSunPillarEntity pillar = new RedSunPillarEntity(ModEntities.RED_SUN_PILLAR.get(),
                    this.f_19853_);
            pillar.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            pillar.setTrueOwner(this);
            pillar.setEmerging(0.0f);
            pillar.m_21530_();
            this.f_19853_.m_7967_(pillar);
            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.5, pos.m_123343_() + 0.5,
                    30, 0.5, 0.5, 0.5, 0.1);
        }
        this.m_5496_(SoundEvents.f_12376_, 1.0F, 0.8F);
        this.redPillarCooldown = 200;
    }

    /**
     * Same layout and 200-tick cooldown as summonRedPillars, with the flame pillar type and a
     * different particle.
     */
    public void summonFlamePillars() {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        int count = 2 + this.f_19796_.m_188503_(2);
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 5.0 + this.f_19796_.m_188500_() * 8.0;
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
            while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                pos = pos.m_7495_();
            }
            pos = pos.m_7494_();
            FlameSunPillarEntity pillar = new FlameSunPillarEntity(ModEntities.FLAME_SUN_PILLAR.get(),
                    this.f_19853_);
            pillar.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            pillar.setTrueOwner(this);
            pillar.setEmerging(0.0f);
            pillar.m_21530_();
            this.f_19853_.m_7967_(pillar);
            serverLevel.m_8767_(ParticleTypes.f_123784_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 1.5, pos.m_123343_() + 0.5,
                    30, 0.5, 0.5, 0.5, 0.1);
        }
        this.m_5496_(SoundEvents.f_12376_, 1.0F, 0.8F);
        this.flamePillarCooldown = 200;
    }

    /**
     * Places a hovering arrow with no gravity and no motion within 2 to 3.5 blocks of the body,
     * with 8 base damage, and records the target's position at spawn time in its persistent data.
     */
    private void spawnArrow() {
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;

        double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
        double radius = 2.0 + this.f_19796_.m_188500_() * 1.5;
        double x = this.m_20185_() + Math.cos(angle) * radius;
        double z = this.m_20189_() + Math.sin(angle) * radius;
        double y = this.m_20186_() + this.m_20206_() * 0.5 + (this.f_19796_.m_188500_() - 0.5) * 1.0;
        AbstractArrow arrow = new Arrow(this.f_19853_, this);
        arrow.m_6034_(x, y, z);
        ItemStack bow = this.m_21205_();
        if (!bow.m_41619_() && bow.m_41720_() instanceof SunBow sunBow) {
            arrow = sunBow.customArrow(arrow);
        }
        arrow.m_36781_(8.0);
        arrow.getPersistentData().m_128379_("sun_apostle_arrow", true);
        arrow.getPersistentData().m_128405_("WaitTicks", 0);
        arrow.getPersistentData().m_128347_("TargetX", this.m_5448_().m_20185_());
        arrow.getPersistentData().m_128347_("TargetY", this.m_5448_().m_20186_() + this.m_5448_().m_20206_() * 0.5);
        arrow.getPersistentData().m_128347_("TargetZ", this.m_5448_().m_20189_());
        // 悬停等待，稍后再发射
        arrow.m_20242_(true);
        arrow.m_20334_(0.0, 0.0, 0.0);
        serverLevel.m_8767_(ParticleTypes.f_175827_, x, y, z, 1, 0.0, 0.0, 0.0, 0.0);
        this.f_19853_.m_7967_(arrow);
        this.arrowStormArrows.add(arrow);
        // Every waiting arrow, the new one included, ages by one here, so arrows only age while
        // spawning continues, which with interval 1 is once per tick.
        for (AbstractArrow waiting : this.arrowStormArrows) {
            int currentWait = waiting.getPersistentData().m_128451_("WaitTicks");
            waiting.getPersistentData().m_128405_("WaitTicks", currentWait + 1);
        }
    }

    /**
     * Aims at the target's current mid-body point, not the stored TargetX values, at speed 1.8
     * with a 0.1 lift, and restores gravity. Without a target, the arrow's m_146870_ is called
     * instead.
     */
    private void shootArrowAtTarget(AbstractArrow arrow) {
        if (this.m_5448_() == null) {
            arrow.m_146870_();
            return;
        }
        LivingEntity target = this.m_5448_();
        Vec3 targetPos = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0);
        Vec3 arrowPos = arrow.m_20182_();
        Vec3 direction = targetPos.m_82546_(arrowPos).m_82541_();
        double speed = 1.8;
        arrow.m_20242_(false);
        arrow.m_20334_(direction.f_82479_ * speed, direction.f_82480_ * speed + 0.1, direction.f_82481_ * speed);
        this.m_5496_(SoundEvents.f_12382_, 0.5F, 1.0F);
    }

    /**
     * Fires every still-live hovering arrow before clearing the list, so ending a storm early
     * releases its remaining arrows at once.
     */
    private void stopArrowStorm() {
        this.isArrowStormActive = false;
        this.arrowStormTimer = 0;
        for (AbstractArrow arrow : this.arrowStormArrows) {
            if (arrow.m_6084_()) {
                shootArrowAtTarget(arrow);
            }
        }
        this.arrowStormArrows.clear();
    }

    /**
     * Runs the chosen spell on the server. HOLY_LIGHT_RAIN, ORB_RING and SUN_STORM do nothing
     * outside the second phase, even though only the second phase adds them to the pool.
     */
    private void executeSpell(SpellType spell) {
        if (this.f_19853_.f_46443_) return;
        if (spell == SpellType.NONE) return;

        switch (spell) {
            case FIRE_BALL -> fireSunBall();
            case SUMMON_BLAZE -> summonSunBlazes();
            case SUMMON_PILLAR -> summonSunPillars();
            case SUN_CLOUD -> createSunCloud();
            case SUN_STRIKE -> triggerSingleSunStrike();
            case HOLY_LIGHT_RAIN -> {
                if (isSecondPhase()) {
                    triggerHolyLightRain();
                }
            }
            case ORB_RING -> {
                if (isSecondPhase()) {
                    createOrbRing();
                }
            }
            case SUN_STORM -> {
                if (isSecondPhase()) {
                    createSunStorm();
                }
            }
            case ARROW_STORM -> startArrowStorm();
            case FIRE_TORNADO -> summonFireTornado();
            case YELLOW_ORB -> summonYellowOrb();
            case SUN_DAMNED -> summonSunDamned();
            case SUMMON_GHAST -> summonSunGhasts();
            case SUMMON_RED_PILLAR -> summonRedPillars();
            case SUMMON_FLAME_PILLAR -> summonFlamePillars();
            case YELLOW_LIGHTNING_STORM -> startYellowLightningStorm();
            default -> {}
        }
        setPendingSpell(SpellType.NONE);
        setSpellType(SpellType.NONE);
    }

    /**
     * Picks uniformly from 13 spells, or 16 in the second phase, so each base spell's chance drops
     * from 1 in 13 to 1 in 16.
     */
    private SpellType selectRandomSpell() {
        List<SpellType> spells = new ArrayList<>();
        spells.add(SpellType.FIRE_BALL);
        spells.add(SpellType.SUMMON_BLAZE);
        spells.add(SpellType.SUMMON_PILLAR);
        spells.add(SpellType.SUN_CLOUD);
        spells.add(SpellType.SUN_STRIKE);
        spells.add(SpellType.ARROW_STORM);
        spells.add(SpellType.SUMMON_FLAME_PILLAR);
        spells.add(SpellType.FIRE_TORNADO);
        spells.add(SpellType.YELLOW_ORB);
        spells.add(SpellType.SUN_DAMNED);
        spells.add(SpellType.SUMMON_RED_PILLAR);
        spells.add(SpellType.SUMMON_GHAST);
        spells.add(SpellType.YELLOW_LIGHTNING_STORM);
        // 二阶段追加的法术
        if (isSecondPhase()) {
            spells.add(SpellType.HOLY_LIGHT_RAIN);
            spells.add(SpellType.ORB_RING);
            spells.add(SpellType.SUN_STORM);
        }
        return spells.get(this.f_19796_.m_188503_(spells.size()));
    }

    /**
     * Per-tick driver. Protection and boss-bar upkeep come first, then timers, regeneration and
     * summons, the phase transition, threshold checks and the death sequence, and last targeting
     * and spell choice. The threshold and death branches return early and skip the later steps.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.tickBossBarSync();
        // While removal is unauthorized, the removal and death markers are cleared every tick, and
        // SunApostleIntegrityManager observes the entity every 10 ticks on the server.
        if (!this.removalAuthorized) {
            this.f_146795_ = null;
            this.isAddedToWorld = true;
            this.f_20890_ = false;
            this.f_20919_ = 0;
            this.canUpdate = true;
            if (!this.f_19853_.f_46443_ && this.f_19797_ % 10 == 0) {
                SunApostleIntegrityManager.observe(this);
            }
        }
        this.m_20242_(false);
        BMUtil.safeEntity(this);
        this.f_21345_.m_25374_(Goal.Flag.MOVE);
        this.f_21345_.m_25374_(Goal.Flag.LOOK);
        this.f_21345_.m_25374_(Goal.Flag.JUMP);
        this.f_21346_.m_25374_(Goal.Flag.TARGET);
        // A DISCARDED marker is cleared and the entity is added back to a ServerLevel through
        // m_7967_.
        if (this.f_146795_ == Entity.RemovalReason.DISCARDED) {
            this.f_146795_ = null;
            this.isAddedToWorld = true;
            this.f_20890_ = false;
            this.f_20919_ = 0;
            if (this.f_19853_ instanceof ServerLevel respawnLevel) {
                respawnLevel.m_7967_(this);
            }
        }
        // Every tick, progress is recomputed, and any player in the level not yet in bossEvent's
        // player set is added.
        if (this.bossEvent != null) {
            this.bossEvent.m_8321_(true);
            float progress = (this.trueHealth + this.shieldHealth)
                    / (TRUE_HEALTH + SHIELD_HEALTH);
            this.bossEvent.m_142711_(progress);
            if (this.f_19853_ instanceof ServerLevel bossLevel) {
                for (ServerPlayer player : bossLevel.m_6907_()) {
                    if (!this.bossEvent.m_8324_().contains(player)) {
                        this.bossEvent.m_6543_(player);
                    }
                }
            }
        }
        // Keeps the main-hand item in use while a live target is held and no cast or transition
        // runs, and stops using it otherwise.
        if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
            if (!this.isCasting() && !this.isSpellcasting() && !this.isSettingUpSecond()) {
                if (!this.m_6117_()) {
                    this.m_6672_(InteractionHand.MAIN_HAND);
                }
            } else if (this.m_6117_()) {
                this.m_5810_();
            }
        } else if (this.m_6117_()) {
            this.m_5810_();
        }
        // forceBowRender stays on for 20 ticks after the target is lost, then clears and stops
        // item use.
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            this.forceBowRender = true;
            this.forceBowRenderTimer = 20;
            if (!this.isCasting() && !this.isSpellcasting() && !this.isSettingUpSecond() && !this.m_6117_()) {
                this.m_6672_(InteractionHand.MAIN_HAND);
            }
        } else if (this.forceBowRenderTimer > 0) {
            this.forceBowRenderTimer--;
        } else {
            this.forceBowRender = false;
            if (this.m_6117_()) {
                this.m_5810_();
            }
        }
        // 将世界时间锁定为当天正午
        if (!this.f_19853_.f_46443_ && this.f_19853_ instanceof ServerLevel timeLevel) {
            // Rewrites the time to the same day at offset 6000. With m_46468_ at 50000, the value
            // written is 48000 + 6000 = 54000, and repeating this every tick keeps it there.
            long dayTime = timeLevel.m_46468_();
            long currentDay = dayTime / 24000L * 24000L;
            timeLevel.m_8615_(currentDay + 6000L);
        }
        // attackCooldown counts down here only when f_46443_ is true; on the other side m_8024_
        // lowers it.
        if (this.invulnerableTime > 0) this.invulnerableTime--;
        // invincibilityTicks pauses while the shield regenerates, which keeps the pinned maximum
        // in place until finishShieldRegeneration.
        if (this.invincibilityTicks > 0 && !this.isShieldRegenerating()) this.invincibilityTicks--;
        if (this.teleportCooldown > 0) this.teleportCooldown--;
        if (this.attackCooldown > 0 && this.f_19853_.f_46443_) this.attackCooldown--;
        if (this.yellowOrbCooldown > 0) this.yellowOrbCooldown--;
        if (this.damnedCoolDown > 0) this.damnedCoolDown--;
        if (this.ghastCooldown > 0) this.ghastCooldown--;
        if (this.redPillarCooldown > 0) this.redPillarCooldown--;
        if (this.flamePillarCooldown > 0) this.flamePillarCooldown--;
        if (this.explosionOrbCooldown > 0) this.explosionOrbCooldown--;
        if (this.isLightningStormActive && isSecondPhase()) {
            tickYellowLightningStorm();
        }
        if (this.lightningStormCooldown > 0) this.lightningStormCooldown--;
        processTitlePassives();
        processTitleActives();
        // 缓慢自然回复
        if (!this.f_19853_.f_46443_ && this.trueHealth < TRUE_HEALTH && this.f_19797_ % 2 == 0) {
            this.setTrueHealth(Math.min(TRUE_HEALTH, this.trueHealth + 0.005f));
        }
        // Outside regeneration, the shield gains 0.05 every second tick, so going from 90 to 100
        // takes 400 ticks.
        if (!this.f_19853_.f_46443_ && this.shieldHealth < SHIELD_HEALTH && !this.isShieldRegenerating()
                && this.f_19797_ % 2 == 0) {
            this.setShieldHealth(Math.min(SHIELD_HEALTH, this.shieldHealth + 0.05f));
        }
        if (!this.f_19853_.f_46443_ && this.isShieldRegenerating()) {
            this.updateShieldRegeneration();
        }
        if (this.consecutiveHits > 0 && this.f_19797_ % 100 == 0) {
            this.consecutiveHits--;
        }
        if (this.isArrowStormActive) {
            tickArrowStorm();
        }
        if (this.tornadoCoolDown > 0) this.tornadoCoolDown--;
        // In the second phase with a live target, triggerHolyLightRain runs every 15 ticks.
        if (isSecondPhase() && this.m_5448_() != null && this.m_5448_().m_6084_()) {
            this.holyLightRainTimer++;
            if (this.holyLightRainTimer >= 15) {
                this.holyLightRainTimer = 0;
                triggerHolyLightRain();
            }
        } else {
            this.holyLightRainTimer = 0;
        }
        // Automatic summons stop during the death sequence. 900 is 30 squared, so they fire only
        // while the target is within 30 blocks.
        if (!this.f_19853_.f_46443_ && this.m_6084_() && !this.deathSequenceActive) {
            this.autoSummonTimer++;
            int interval = isSecondPhase() ? 10 : 40;
            if (this.autoSummonTimer >= interval) {
                this.autoSummonTimer = 0;
                LivingEntity targetEntity = this.m_5448_();
                if (targetEntity != null && targetEntity.m_6084_()) {
                    double dist = this.m_20280_(targetEntity);
                    if (dist <= 900.0) {
                        int count = 1 + this.f_19796_.m_188503_(2);
                        for (int i = 0; i < count; i++) {
                            summonAutoSunDamned(targetEntity);
                        }
                    }
                }
            }
        }
        // The random fire blasts share fireBlastCooldown with spawnRandomFireBlast, which sets it
        // to 10 after each blast.
        if (this.fireBlastCooldown > 0) this.fireBlastCooldown--;
        if (!this.f_19853_.f_46443_ && this.m_5448_() != null && !this.m_21224_()) {
            this.fireBlastTimer++;
            int interval = isSecondPhase() ? 10 : FIRE_BLAST_INTERVAL;
            int count = isSecondPhase() ? 2 + this.f_19796_.m_188503_(2) : 1;
            if (this.fireBlastTimer >= interval) {
                this.fireBlastTimer = 0;
                for (int i = 0; i < count; i++) {
                    spawnRandomFireBlast();
                }
            }
        }
        // 光球环逐个发射
        if (this.isOrbRingActive) {
            // Releases the next ring orb every 5 ticks toward the live target at speed 1.8 with a
            // 0.2 lift. An orb that is no longer alive, or a missing target, still uses up its
            // turn.
            this.orbRingDelay++;
            if (this.orbRingDelay >= 5 && this.orbRingIndex < this.orbRingOrbs.size()) {
                this.orbRingDelay = 0;
                SunFireball orb = this.orbRingOrbs.get(this.orbRingIndex);
                if (orb != null && orb.m_6084_()) {
                    LivingEntity orbTarget = this.m_5448_();
                    if (orbTarget != null && orbTarget.m_6084_()) {
                        Vec3 dir = orbTarget.m_20182_().m_82546_(orb.m_20182_()).m_82541_();
                        double speed = 1.8;
                        orb.m_20334_(dir.f_82479_ * speed, dir.f_82480_ * speed + 0.2, dir.f_82481_ * speed);
                    }
                }
                this.orbRingIndex++;
            }
            // Ends the ring after the last index and drops the stored orbs.
            if (this.orbRingIndex >= this.orbRingOrbs.size()) {
                this.isOrbRingActive = false;
                this.orbRingOrbs.clear();
            }
        }
        // 二阶段过渡：回满真血后进入二阶段
        if (!this.f_19853_.f_46443_ && this.isSettingUpSecond()) {
            this.f_21344_.m_26573_();
            this.m_5810_();
            this.setCasting(true);
            this.invincibilityTicks = 5;
            this.invulnerableTime = 5;
            if (this.trueHealth < TRUE_HEALTH) {
                float healAmount = 3.6f;
                this.setTrueHealth(Math.min(TRUE_HEALTH, this.trueHealth + healAmount));
            }
            if (this.trueHealth >= TRUE_HEALTH) {
                applyDefeatFlowState(DefeatFlowState.SECOND_PHASE);
                this.setCasting(false);
                this.invincibilityTicks = 0;
                this.invulnerableTime = 0;
                if (!this.f_19853_.f_46443_) {
                    ApostleWorldEffects.onApostleEnterSecondPhase(this);
                }
                if (this.f_19853_ instanceof ServerLevel phaseLevel) {
                    phaseLevel.m_8767_(ParticleTypes.f_123812_,
                            this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                            0, 1.0, 1.0, 1.0, 1.0);
                }
            }
        }
        // Repeats the threshold checks every tick, so true health lowered outside m_6469_, for
        // example through setTrueHealth, still advances the phase.
        if (this.defeatFlowState == DefeatFlowState.FIRST_PHASE && this.trueHealth <= TRUE_HEALTH / 2.0f) {
            beginSecondPhaseTransition();
        } else if (this.defeatFlowState == DefeatFlowState.SECOND_PHASE && this.trueHealth <= 0.0f) {
            beginDeathSequence();
            return;
        }
        // 死亡序列：等待死亡光环消失后完成击败
        if (this.deathSequenceActive) {
            this.deathSequenceTicks--;
            if (this.deathSequenceTicks <= 0) {
                if (this.deathAuraSpawned) {
                    boolean noAuraLeft = this.f_19853_.m_6443_(SunDeathAuraEntity.class,
                            this.m_20191_().m_82400_(64.0), aura -> aura.getTrueOwner() == this).isEmpty();
                    if (!noAuraLeft) {
                        this.deathSequenceTicks = 20;
                        return;
                    }
                }
                if (this.deathSequenceActive && this.deathAuraSpawned) {
                    boolean auraExists = this.f_19853_.m_6443_(SunDeathAuraEntity.class,
                            this.m_20191_().m_82400_(64.0), aura -> aura.getTrueOwner() == this)
                            .stream().findAny().isPresent();
                    if (!auraExists) {
                        finishDefeatProcess();
                        return;
                    }
                }
                finishDefeatProcess();
            }
            return;
        }
        // 没有目标时搜索最近的玩家
        if (this.m_5448_() == null && !this.f_19853_.f_46443_) {
            double searchRange = this.m_21133_(Attributes.f_22277_);
            List<Player> nearbyPlayers = this.f_19853_.m_6443_(Player.class, this.m_20191_().m_82400_(searchRange),
                    candidate -> candidate.m_6084_() && !candidate.m_7500_() && !candidate.m_5833_());
            if (!nearbyPlayers.isEmpty()) {
                Player nearest = null;
                double nearestDist = Double.MAX_VALUE;
                for (Player player : nearbyPlayers) {
                    double dist = this.m_20280_(player);
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearest = player;
                    }
                }
                if (nearest != null) {
                    this.m_6710_(nearest);
                    this.m_21561_(true);
                }
            }
        }
        // A dead target is dropped, and second-phase invisibility ends with it.
        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            this.m_6710_(null);
            this.m_21561_(false);
            if (isSecondPhase()) {
                setTrueInvisible(false);
            }
        }
        if (isSecondPhase() && hasAggroTarget() && !isTrueInvisible()) {
            setTrueInvisible(true);
        }
        // A target farther than 20 blocks triggers teleportAway, then 100 ticks must pass before
        // the next chase teleport.
        if (this.m_5448_() != null && this.teleportCooldown == 0) {
            double distance = this.m_20270_(this.m_5448_());
            if (distance > 20.0) {
                teleportAway();
                this.teleportCooldown = 100;
            }
        }
        // A new spell needs a target, no cooldown, no cast and no regeneration. The wait since
        // lastSpellTick is compared to 80 plus a random value drawn anew every tick.
        if (this.m_5448_() != null && this.spellCooldown == 0 && !this.isCasting() && !this.isShieldRegenerating()
                && this.f_19797_ - this.lastSpellTick >= 80 + this.f_19796_.m_188503_(61)) {
            SpellType selected = selectRandomSpell();
            setPendingSpell(selected);
            this.lastSpellTick = this.f_19797_;
            startSpellCasting(selected);
        }
    }

    /**
     * Flow order of the fight. Persisted by name, so renaming a constant breaks saved entities.
     */
    public enum DefeatFlowState {
        FIRST_PHASE,
        SECOND_PHASE_TRANSITION,
        SECOND_PHASE,
        DEATH_SEQUENCE,
        REMOVAL_AUTHORIZED,
        DEFEATED
    }

    /**
     * The ids match the index order of TITLES and the constructor's random draw. Each title
     * unlocks its own branch in m_6469_, processTitlePassives or getTitleDamageBonus.
     */
    public enum TitleType {
        CHAO_XI(0, "朝曦执光", 0xFFD700),
        JIN_YAO(1, "金曜司昼", 0xFFDD00),
        FEN_AN(2, "焚暗圣使", 0xFF4400),
        QIONG_RI(3, "穹日御辉", 0x44DDFF),
        DAN_YANG(4, "丹阳渡厄", 0xFF6666),
        HUANG_TIAN(5, "煌天守明", 0xFFCC44),
        FU_SANG(6, "扶桑奉曜", 0x44FF88),
        CHI_XI(7, "赤曦裁邪", 0xFF2244),
        ZHAO_TIAN(8, "昭天引日", 0xFFFF44),
        LIE_GUANG(9, "烈光巡世", 0x88FFDD),
        ZHU_YANG(10, "朱阳执令", 0xDD44FF),
        XI_HUI(11, "曦辉渡尘", 0xAADDFF);

        public final int id;
        public final String name;
        public final int color;

        TitleType(int id, String name, int color) {
            this.id = id;
            this.name = name;
            this.color = color;
        }

        /**
         * Linear search by id; an unknown stored TitleId loads as CHAO_XI.
         */
        public static TitleType fromId(int id) {
            for (TitleType type : values()) {
                if (type.id == id)
                    return type;
            }
            return CHAO_XI;
        }
    }

    /**
     * Although declared at the end, these initializers run before the constructor body, so the
     * random title chosen there replaces CHAO_XI.
     */
    private TitleType currentTitle = TitleType.CHAO_XI;
    private int titleId = 0;
    public int explosionOrbCooldown = 0;

    private int blessingTimer = 0;
    private int shieldTimer = 0;
    private int purificationTimer = 0;

    private int reviveUsed = 0;
    private int killCount = 0;
    private int damageBonus = 0;

    /**
     * Cooldowns for the title skills, in ticks, lowered by one per tick in processTitleActives.
     */
    private int breakOfDawnCooldown = 0;
    private int goldenScorchCooldown = 0;
    private int shadowBurnCooldown = 0;
    private int celestialGlowCooldown = 0;
    private int danYangJudgmentCooldown = 0;
    private int heavenlyCageCooldown = 0;
    private int fuSangTreeCooldown = 0;
    private int chiXiJudgmentCooldown = 0;
    private int zhaoTianPullCooldown = 0;
    private int lieGuangHuntCooldown = 0;
    private int zhuYangCircleCooldown = 0;
    private int xiHuiPurifyCooldown = 0;

    // 闪电风暴技能状态
    private int lightningStormCooldown = 0;
    private int lightningStormTimer = 0;
    private boolean isLightningStormActive = false;
    private int lightningStormCount = 0;
    private static final int MAX_LIGHTNING_STORM = 80;
    private static final int MAX_LIGHTNING_STORM_PHASE2 = 200;
    private static final int LIGHTNING_STORM_RADIUS = 100;
    private static final int LIGHTNING_STORM_INTERVAL = 2;

    /**
     * celestialGlowActive reflects hits for celestialGlowTicks ticks. damageShield is a
     * whole-point absorb pool that QIONG_RI refills to 50.
     */
    private boolean celestialGlowActive = false;
    private int celestialGlowTicks = 0;
    private int damageShield = 0;

    private boolean fSangTreeActive = false;
    private int fSangTreeTicks = 0;
    private boolean zhuYangCircleActive = false;
    private int zhuYangCircleTicks = 0;

    /**
     * The entity held in place by castHeavenlyCage and the CHI_XI low-health mark chosen every 40
     * ticks.
     */
    private net.minecraft.world.entity.LivingEntity cageTarget = null;
    private int cageTicks = 0;
    private net.minecraft.world.entity.LivingEntity chiXiTarget = null;

    /**
     * Runs the selected title's passive each server tick; titles without a case have no passive.
     */
    private void processTitlePassives() {
        if (this.f_19853_.f_46443_)
            return;
        switch (this.currentTitle) {
            case CHAO_XI -> {
                // CHAO_XI heals allies within 10 blocks by 10, and itself by 2 through m_5634_,
                // every 600 ticks, and adds 0.05 true health every 10 ticks.
                this.blessingTimer++;
                if (this.blessingTimer >= 600) {
                    this.blessingTimer = 0;
                    AABB box = this.m_20191_().m_82400_(10.0);
                    List<LivingEntity> allies = this.f_19853_.m_45976_(LivingEntity.class, box);
                    for (LivingEntity ally : allies) {
                        if (isAlly(ally)) {
                            ally.m_5634_(10.0f);
                        }
                    }
                    this.m_5634_(2.0f);
                }
                if (this.f_19797_ % 10 == 0) {
                    this.m_5634_(0.05f);
                }
            }
            case JIN_YAO -> {
                // Every 20 ticks, JIN_YAO deals 1 point to each live non-ally within 15 blocks,
                // sets them burning with m_20254_(1) and adds a 25-tick effect.
                if (this.f_19797_ % 20 == 0) {
                    AABB box = this.m_20191_().m_82400_(15.0);
                    List<LivingEntity> enemies = this.f_19853_.m_45976_(LivingEntity.class, box);
                    for (LivingEntity enemy : enemies) {
                        if (enemy != this && !isAlly(enemy) && enemy.m_6084_()) {
                            enemy.m_6469_(this.m_269291_().m_269387_(), 1.0f);
                            enemy.m_20254_(1);
                            enemy.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 25, 0, false, false));
                        }
                    }
                }
            }
            case QIONG_RI -> {
                // Every 1200 ticks, QIONG_RI resets the point shield to 50; it does not stack
                // above 50.
                this.shieldTimer++;
                if (this.shieldTimer >= 1200) {
                    this.shieldTimer = 0;
                    this.damageShield = 50;
                }
            }
            case CHI_XI -> {
                // Every 40 ticks, CHI_XI marks the lowest-ratio enemy below 30% with a particle.
                if (this.f_19797_ % 40 == 0) {
                    this.chiXiTarget = findLowHealthTarget();
                    if (this.chiXiTarget != null && this.f_19853_ instanceof ServerLevel) {
                        ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_175827_,
                                this.chiXiTarget.m_20185_(),
                                this.chiXiTarget.m_20186_() + 1.0,
                                this.chiXiTarget.m_20189_(),
                                1, 0.3, 0.3, 0.3, 0.0);
                    }
                }
            }
            case ZHU_YANG -> {
                // Each tick, ZHU_YANG refreshes two 25-tick effects on every live non-ally within
                // 15 blocks, so they never run out while those entities stay in range.
                AABB box = this.m_20191_().m_82400_(15.0);
                List<LivingEntity> enemies = this.f_19853_.m_45976_(LivingEntity.class, box);
                for (LivingEntity enemy : enemies) {
                    if (enemy != this && !isAlly(enemy) && enemy.m_6084_()) {
                        enemy.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 25, 0, false, false));
                        enemy.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 25, 0, false, false));
                    }
                }
            }
            case XI_HUI -> {
                // Every 200 ticks, XI_HUI removes the first active effect whose m_19486_ is false,
                // at most one per cycle; the list is copied so removal during iteration is
                // allowed.
                this.purificationTimer++;
                if (this.purificationTimer >= 200) {
                    this.purificationTimer = 0;
                    List<MobEffectInstance> effects = new ArrayList<>(this.m_21220_());
                    for (MobEffectInstance effect : effects) {
                        if (effect.m_19544_().m_19486_()) continue;
                        this.m_21195_(effect.m_19544_());
                        break;
                    }
                }
            }
            default -> {}
        }
    }

    /**
     * Advances the active title skills each tick, then lowers their cooldowns; it runs on both
     * sides, unlike the passives.
     */
    private void processTitleActives() {
        if (this.celestialGlowActive) {
            this.celestialGlowTicks--;
            // Celestial glow holds invulnerableTime at 1 for its 60 ticks and releases it when it
            // ends.
            this.invulnerableTime = 1;
            if (this.celestialGlowTicks <= 0) {
                this.celestialGlowActive = false;
                this.invulnerableTime = 0;
            }
        }

        // The cage zeroes the target's motion for 100 ticks and deals 5 points whenever the
        // counter is a multiple of 10, which adds up to 10 hits and 50 damage over a full cage.
        if (this.cageTarget != null && this.cageTicks > 0) {
            this.cageTicks--;
            if (this.cageTarget.m_6084_()) {
                this.cageTarget.m_20334_(0.0, 0.0, 0.0);
                if (this.cageTicks % 10 == 0) {
                    this.cageTarget.m_6469_(this.m_269291_().m_269104_(this, this), 5.0f);
                }
                if (this.f_19853_ instanceof ServerLevel && this.cageTicks % 5 == 0) {
                    ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123810_,
                            this.cageTarget.m_20185_(),
                            this.cageTarget.m_20186_() + 1.0,
                            this.cageTarget.m_20189_(),
                            10, 1.0, 1.0, 1.0, 0.05);
                }
            }
            if (this.cageTicks <= 0 || !this.cageTarget.m_6084_()) {
                this.cageTarget = null;
            }
        }

        // The tree lasts 400 ticks and heals allies within 10 blocks by 2 every 10 ticks, which
        // gives 40 pulses.
        if (this.fSangTreeActive) {
            this.fSangTreeTicks--;
            if (this.fSangTreeTicks % 10 == 0) {
                AABB box = this.m_20191_().m_82400_(10.0);
                List<LivingEntity> allies = this.f_19853_.m_45976_(LivingEntity.class, box);
                for (LivingEntity ally : allies) {
                    if (isAlly(ally)) {
                        ally.m_5634_(2.0f);
                    }
                }
                if (this.f_19853_ instanceof ServerLevel) {
                    ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123749_,
                            this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 4.0,
                            this.m_20186_() + this.f_19796_.m_188500_() * 3.0,
                            this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 4.0,
                            5, 0.5, 0.5, 0.5, 0.05);
                }
            }
            if (this.fSangTreeTicks <= 0) {
                this.fSangTreeActive = false;
            }
        }

        // For the circle's 300 ticks, three 5-tick effects at amplifier 1 are re-applied to itself
        // every tick, with a rotating ring of 12 particles every 5 ticks.
        if (this.zhuYangCircleActive) {
            this.zhuYangCircleTicks--;
            this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 5, 1, false, false));
            this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 5, 1, false, false));
            this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 5, 1, false, false));
            if (this.f_19853_ instanceof ServerLevel && this.f_19797_ % 5 == 0) {
                for (int i = 0; i < 12; i++) {
                    double angle = (i / 12.0 + this.f_19797_ * 0.01) * 2 * Math.PI;
                    double radius = 3.0;
                    ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123810_,
                            this.m_20185_() + Math.cos(angle) * radius,
                            this.m_20186_() + 0.1,
                            this.m_20189_() + Math.sin(angle) * radius,
                            0, 0.0, 0.05, 0.0, 0.02);
                }
            }
            if (this.zhuYangCircleTicks <= 0) {
                this.zhuYangCircleActive = false;
            }
        }

        if (this.breakOfDawnCooldown > 0) this.breakOfDawnCooldown--;
        if (this.goldenScorchCooldown > 0) this.goldenScorchCooldown--;
        if (this.shadowBurnCooldown > 0) this.shadowBurnCooldown--;
        if (this.celestialGlowCooldown > 0) this.celestialGlowCooldown--;
        if (this.danYangJudgmentCooldown > 0) this.danYangJudgmentCooldown--;
        if (this.heavenlyCageCooldown > 0) this.heavenlyCageCooldown--;
        if (this.fuSangTreeCooldown > 0) this.fuSangTreeCooldown--;
        if (this.chiXiJudgmentCooldown > 0) this.chiXiJudgmentCooldown--;
        if (this.zhaoTianPullCooldown > 0) this.zhaoTianPullCooldown--;
        if (this.lieGuangHuntCooldown > 0) this.lieGuangHuntCooldown--;
        if (this.zhuYangCircleCooldown > 0) this.zhuYangCircleCooldown--;
        if (this.xiHuiPurifyCooldown > 0) this.xiHuiPurifyCooldown--;
    }

    /**
     * Heals allies within 10 blocks by 20 and deals 40 to other live entities, then sets a
     * 600-tick cooldown.
     */
    public void castBreakOfDawn() {
        if (this.breakOfDawnCooldown > 0) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        AABB box = this.m_20191_().m_82400_(10.0);
        List<LivingEntity> entities = this.f_19853_.m_45976_(LivingEntity.class, box);
        for (LivingEntity entity : entities) {
            if (isAlly(entity)) {
                entity.m_5634_(20.0f);
                ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123748_,
                        entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(),
                        10, 0.5, 0.5, 0.5, 0.1);
            } else if (entity != this && entity.m_6084_()) {
                entity.m_6469_(this.m_269291_().m_269104_(this, this), 40.0f);
                ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123812_,
                        entity.m_20185_(), entity.m_20186_() + 1.0, entity.m_20189_(),
                        0, 0.0, 0.0, 0.0, 0.0);
            }
        }
        this.breakOfDawnCooldown = 600;
        this.m_5496_(SoundEvents.f_11736_, 1.0F, 0.5F);
    }

    /**
     * Places a 200-tick, radius-5 cloud at the target's feet, with a 400-tick cooldown.
     */
    public void castGoldenScorch() {
        if (this.goldenScorchCooldown > 0) return;

        LivingEntity target = this.m_5448_();
        if (target == null) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        SunCloudEntity cloud = new SunCloudEntity(ModEntities.SUN_CLOUD.get(), this.f_19853_);
        cloud.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        cloud.setOwner(this);
        cloud.setTarget(target);
        cloud.setDuration(200);
        cloud.setRadius(5.0f);
        this.f_19853_.m_7967_(cloud);
        this.goldenScorchCooldown = 400;
        this.m_5496_(SoundEvents.f_11936_, 1.0F, 0.5F);
    }

    /**
     * Removes every effect on the target whose m_19486_ is true, then fires a 30-damage fireball
     * straight at it; cooldown 300 ticks.
     */
    public void castShadowBurn() {
        if (this.shadowBurnCooldown > 0) return;
        LivingEntity target = this.m_5448_();
        if (target == null) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        List<MobEffectInstance> effects = new ArrayList<>(target.m_21220_());
        for (MobEffectInstance effect : effects) {
            if (effect.m_19544_().m_19486_()) {
                target.m_21195_(effect.m_19544_());
            }
        }

        SunFireball fireball = new SunFireball(this.f_19853_, this,
                target.m_20185_() - this.m_20185_(),
                target.m_20186_() - this.m_20186_(),
                target.m_20189_() - this.m_20189_());
        fireball.m_6034_(this.m_20185_(), this.m_20186_() + this.m_20192_(), this.m_20189_());
        fireball.m_5602_(this);
        fireball.setBaseDamage(30.0f);
        fireball.setPercentDamage(0.02f);
        this.f_19853_.m_7967_(fireball);

        this.shadowBurnCooldown = 300;
        this.m_5496_(SoundEvents.f_12404_, 1.0F, 0.8F);
    }

    /**
     * Starts a 60-tick reflect window, during which m_6469_ returns hits to their source; cooldown
     * 1200 ticks.
     */
    public void castCelestialGlow() {
        if (this.celestialGlowCooldown > 0) return;
        this.celestialGlowActive = true;
        this.celestialGlowTicks = 60;
        if (this.f_19853_ instanceof ServerLevel) {
            ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_175827_,
                    this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    50, 1.0, 1.0, 1.0, 0.1);
        }
        this.celestialGlowCooldown = 1200;
        this.m_5496_(SoundEvents.f_11739_, 1.0F, 0.5F);
    }

    /**
     * Deals 30% of the target's current m_21223_, so 20 becomes 6, and sets the 1200-tick cooldown
     * shared with the DAN_YANG heal in m_6469_.
     */
    public void castDanYangJudgment() {
        if (this.danYangJudgmentCooldown > 0) return;
        LivingEntity target = this.m_5448_();
        if (target == null) return;

        float damage = target.m_21223_() * 0.3f;
        target.m_6469_(this.m_269291_().m_269341_(), damage);
        if (this.f_19853_ instanceof ServerLevel) {
            ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123812_,
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    0, 0.0, 0.0, 0.0, 0.0);
        }
        this.danYangJudgmentCooldown = 1200;
        this.m_5496_(SoundEvents.f_12090_, 1.0F, 0.8F);
    }

    /**
     * Locks the current target for 100 ticks; processTitleActives applies the hold and damage.
     */
    public void castHeavenlyCage() {
        if (this.heavenlyCageCooldown > 0) return;
        LivingEntity target = this.m_5448_();
        if (target == null) return;

        this.cageTarget = target;
        this.cageTicks = 100;
        if (this.f_19853_ instanceof ServerLevel) {
            ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123810_,
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    30, 1.0, 2.0, 1.0, 0.1);
        }
        this.heavenlyCageCooldown = 600;
        this.m_5496_(SoundEvents.f_11668_, 1.0F, 0.8F);
    }

    /**
     * Starts the 400-tick healing tree handled in processTitleActives; cooldown 1200 ticks.
     */
    public void castFuSangTree() {
        if (this.fuSangTreeCooldown > 0) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        this.fSangTreeActive = true;
        this.fSangTreeTicks = 400;
        ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123749_,
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                50, 2.0, 5.0, 2.0, 0.1);
        this.fuSangTreeCooldown = 1200;
        this.m_5496_(SoundEvents.f_11736_, 1.0F, 0.5F);
    }

    /**
     * Moves to the weakest enemy below 30% and deals 50 points; with no such enemy, nothing
     * happens and no cooldown starts.
     */
    public void castChiXiJudgment() {
        if (this.chiXiJudgmentCooldown > 0) return;
        LivingEntity target = findLowHealthTarget();
        if (target == null) return;

        this.m_6021_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        target.m_6469_(this.m_269291_().m_269104_(this, this), 50.0f);
        if (this.f_19853_ instanceof ServerLevel) {
            ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123812_,
                    target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(),
                    0, 0.0, 0.0, 0.0, 0.0);
        }
        this.chiXiJudgmentCooldown = 600;
        this.m_5496_(SoundEvents.f_12317_, 1.0F, 0.8F);
    }

    /**
     * Returns the live non-ally within 32 blocks with the lowest m_21223_ to m_21233_ ratio below
     * 0.3; between 0.25 and 0.1 it picks 0.1, and it returns null if none qualify.
     */
    private LivingEntity findLowHealthTarget() {
        AABB box = this.m_20191_().m_82400_(32.0);
        List<LivingEntity> entities = this.f_19853_.m_45976_(LivingEntity.class, box);
        LivingEntity result = null;
        float minHealth = Float.MAX_VALUE;
        for (LivingEntity entity : entities) {
            if (entity == this || isAlly(entity) || !entity.m_6084_()) continue;
            float healthPercent = entity.m_21223_() / entity.m_21233_();
            if (healthPercent < 0.3f && healthPercent < minHealth) {
                minHealth = healthPercent;
                result = entity;
            }
        }
        return result;
    }

    /**
     * Sets every live non-ally within 16 blocks moving toward the apostle at 2 blocks per tick and
     * deals 20 points; cooldown 900 ticks.
     */
    public void castZhaoTianPull() {
        if (this.zhaoTianPullCooldown > 0) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        AABB box = this.m_20191_().m_82400_(16.0);
        List<LivingEntity> entities = this.f_19853_.m_45976_(LivingEntity.class, box);
        for (LivingEntity entity : entities) {
            if (entity == this || isAlly(entity) || !entity.m_6084_()) continue;
            Vec3 direction = this.m_20182_().m_82546_(entity.m_20182_()).m_82541_();
            entity.m_20256_(direction.m_82490_(2.0));
            entity.m_6469_(this.m_269291_().m_269104_(this, this), 20.0f);
        }
        ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123812_,
                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                0, 0.0, 0.0, 0.0, 0.0);
        this.zhaoTianPullCooldown = 900;
        this.m_5496_(SoundEvents.f_12555_, 1.0F, 0.8F);
    }

    /**
     * Fires one hunting fireball with 3 bounces recorded; cooldown 400 ticks.
     */
    public void castLieGuangHunt() {
        if (this.lieGuangHuntCooldown > 0) return;
        LivingEntity target = this.m_5448_();
        if (target == null) return;

        shootHuntingLight(target, 3);
        this.lieGuangHuntCooldown = 400;
        this.m_5496_(SoundEvents.f_11739_, 1.0F, 0.8F);
    }

    /**
     * The fireball carries 20 base damage and 1% percent damage, with Bounces and TargetId written
     * into its persistent data; a negative bounce count or a missing or dead target fires nothing.
     */
    private void shootHuntingLight(LivingEntity target, int bounces) {
        if (target == null || !target.m_6084_()) return;
        if (bounces < 0) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        SunFireball fireball = new SunFireball(this.f_19853_, this,
                target.m_20185_() - this.m_20185_(),
                target.m_20186_() - this.m_20186_(),
                target.m_20189_() - this.m_20189_());
        fireball.m_6034_(this.m_20185_(), this.m_20186_() + this.m_20192_(), this.m_20189_());
        fireball.m_5602_(this);
        fireball.setBaseDamage(20.0f);
        fireball.setPercentDamage(0.01f);
        fireball.getPersistentData().m_128405_("Bounces", bounces);
        fireball.getPersistentData().m_128405_("TargetId", target.m_19879_());
        this.f_19853_.m_7967_(fireball);
        ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_175827_,
                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                20, 0.5, 0.5, 0.5, 0.1);
    }

    /**
     * Starts the 300-tick circle handled in processTitleActives and draws a 36-particle ring at
     * radius 3; cooldown 1200 ticks.
     */
    public void castZhuYangCircle() {
        if (this.zhuYangCircleCooldown > 0) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        this.zhuYangCircleActive = true;
        this.zhuYangCircleTicks = 300;
        for (int i = 0; i < 36; i++) {
            double angle = i / 36.0 * 2 * Math.PI;
            double radius = 3.0;
            ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123810_,
                    this.m_20185_() + Math.cos(angle) * radius,
                    this.m_20186_() + 0.1,
                    this.m_20189_() + Math.sin(angle) * radius,
                    0, 0.0, 0.0, 0.0, 0.0);
        }
        this.zhuYangCircleCooldown = 1200;
        this.m_5496_(SoundEvents.f_11736_, 1.0F, 0.8F);
    }

    /**
     * Allies within 16 blocks lose every effect whose m_19486_ is false, while other live entities
     * take 15 points; cooldown 600 ticks.
     */
    public void castXiHuiPurify() {
        if (this.xiHuiPurifyCooldown > 0) return;
        if (!(this.f_19853_ instanceof ServerLevel)) return;

        AABB box = this.m_20191_().m_82400_(16.0);
        List<LivingEntity> entities = this.f_19853_.m_45976_(LivingEntity.class, box);
        for (LivingEntity entity : entities) {
            if (isAlly(entity)) {
                List<MobEffectInstance> effects = new ArrayList<>(entity.m_21220_());
                for (MobEffectInstance effect : effects) {
                    if (!effect.m_19544_().m_19486_()) {
                        entity.m_21195_(effect.m_19544_());
                    }
                }
            } else if (entity != this && entity.m_6084_()) {
                entity.m_6469_(this.m_269291_().m_269104_(this, this), 15.0f);
            }
        }
        ((ServerLevel) this.f_19853_).m_8767_(ParticleTypes.f_123748_,
                this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                50, 8.0, 4.0, 8.0, 0.1);
        this.xiHuiPurifyCooldown = 600;
        this.m_5496_(SoundEvents.f_11738_, 1.0F, 0.8F);
    }

    /**
     * Only ZHAO_TIAN gets a bonus; it equals the kill count, capped at 20, and m_6504_ adds it to
     * each bow arrow.
     */
    public float getTitleDamageBonus() {
        if (this.currentTitle == TitleType.ZHAO_TIAN) {
            return this.damageBonus;
        }
        return 0.0f;
    }

    /**
     * Under ZHAO_TIAN each reported kill adds one to killCount until it reaches 20, so after 5
     * kills the arrow bonus is 5; the inherited result is returned unchanged.
     */
    @Override
    public boolean m_214076_(ServerLevel level, LivingEntity entity) {
        if (this.currentTitle == TitleType.ZHAO_TIAN && this.killCount < 20) {
            this.killCount++;
            this.damageBonus = this.killCount;
        }
        return super.m_214076_(level, entity);
    }
}
