/*
 * Implements a ranged boss mob. It holds the f_42411_ item in its main hand while a live m_5448_
 * entity exists, starts a randomly chosen spell after a 40-tick windup, and keeps a set of
 * PhantomCloneEntity copies that it owns. Server-side state lives in plain fields and is copied
 * into synced data entries (spell id, casting flag, phase, invisibility, health, clone count); on
 * the client the getters read those entries instead. The damage handler m_6469_ filters and caps
 * each hit. Once health is at half the maximum or lower, it starts a self-healing setup stage, and
 * in the second phase it turns the killing blow into a 100-tick death sequence. The main tick
 * m_8119_ drives cooldowns, regeneration, clone upkeep, the phase change, the death sequence, the
 * target search and spell scheduling, while m_8024_ fires the chosen spell when its windup ends
 * and advances the ring and rain spells.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.config.ApocalypseConfig;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.SUpdateBossBar;
import com.privitro.apocalypse_ends.world.ApostleWorldEffects;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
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
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Implements RangedAttackMob so that the RangedBowAttackGoal registered in m_8099_ can call
 * m_6504_. The setCustomHealth override chains up to ApocalypseDefendedEntity before it adjusts
 * the attribute and the synced health.
 */
public class PhantomApostleEntity extends ApocalypseDefendedEntity implements RangedAttackMob {

    // ==================== 数据同步 ====================
    public static final EntityDataAccessor<Byte> SPELL = SynchedEntityData.m_135353_(PhantomApostleEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Together with SPELL, which carries SpellType.id as a byte, this flag marks a windup in
     * progress. m_8024_ fires activeSpell once spellTicks reaches zero while this is still true,
     * then clears both.
     */
    public static final EntityDataAccessor<Boolean> CASTING = SynchedEntityData.m_135353_(PhantomApostleEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Written only through the m_21561_ override below, which sets this entry instead of calling
     * the superclass.
     */
    public static final EntityDataAccessor<Boolean> AGGRESSIVE = SynchedEntityData.m_135353_(PhantomApostleEntity.class, EntityDataSerializers.f_135035_);
    /**
     * True when the last value passed to m_6710_ was non-null and m_6084_ reported true for it.
     * getArmPose and the second-phase invisibility switch in m_8119_ read it through
     * hasAggroTarget.
     */
    public static final EntityDataAccessor<Boolean> DATA_HAS_TARGET = SynchedEntityData.m_135353_(PhantomApostleEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Client-side source for isSecondPhase; setSecondPhase writes it together with the secondPhase
     * field.
     */
    public static final EntityDataAccessor<Boolean> DATA_SECOND_PHASE = SynchedEntityData.m_135353_(PhantomApostleEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Client-side source for isTrueInvisible; setTrueInvisible keeps it and the trueInvisible
     * field in step.
     */
    public static final EntityDataAccessor<Boolean> DATA_TRUE_INVISIBLE = SynchedEntityData.m_135353_(PhantomApostleEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Mirrors health so m_21223_ returns the same value on both sides. m_21153_ writes it already
     * clamped to the range 0 to m_21233_.
     */
    public static final EntityDataAccessor<Float> DATA_CUSTOM_HEALTH = SynchedEntityData.m_135353_(PhantomApostleEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Written by setCloneCount, which m_8119_ calls every server tick with the pruned
     * clones.size().
     */
    public static final EntityDataAccessor<Integer> DATA_CLONE_COUNT = SynchedEntityData.m_135353_(PhantomApostleEntity.class, EntityDataSerializers.f_135028_);

    // ==================== 名字 ====================
    public static final String[] NAMES = {"迷障"};
    /**
     * Both pools hold one entry, so the constructor's random pick always yields the same name and
     * title.
     */
    public static final String[] TITLES = {"幻影"};
    /**
     * Persisted in NBT; m_7378_ rebuilds the display name from the loaded value.
     */
    public String apostleName;
    public String apostleTitle;

    // ==================== 技能枚举 ====================
    public enum SpellType {
        /**
         * SPELL stores these ids. NONE (0) means no spell and is the fallback of getFromId, so the
         * client reads any nonzero id as casting.
         */
        NONE(0),
        SUMMON_CLONES(1),
        DRAGON_BREATH(2),
        DRAGON_RING(3),
        DRAGON_BARRAGE(4),
        DRAGON_RAIN(5),
        PURPLE_LIGHTNING_STORM(6);
        public final int id;
        SpellType(int id) { this.id = id; }
        /**
         * Linear scan over values(); for example, byte 5 maps to DRAGON_RAIN, and an unknown byte
         * such as 9 maps to NONE.
         */
        public static SpellType getFromId(int id) {
            for (SpellType type : values()) if (type.id == id) return type;
            return NONE;
        }
    }
    /**
     * Server-side record of the spell being wound up; setSpellType keeps it and SPELL in step.
     */
    public SpellType activeSpell = SpellType.NONE;
    /**
     * Set when the scheduler picks a spell; reset to NONE after executeSpell and when the
     * half-health trigger fires.
     */
    public SpellType pendingSpell = SpellType.NONE;
    /**
     * Windup countdown. startSpellCasting sets it to 40 and each m_8024_ call lowers it by one. On
     * the server, isSpellcasting is true while it is positive.
     */
    public int spellTicks;
    /**
     * Holds the f_19797_ value from when the last spell was picked; the scheduler in m_8119_
     * measures the 80 to 140 tick gap from it.
     */
    public int lastSpellTick = 0;

    // ==================== 常量配置 ====================
    public static final float HEALTH = 360.0F;
    /**
     * ARMOR and KNOCKBACK_RESISTANCE become attribute base values in createAttributes.
     */
    public static final double ARMOR = 12.0;
    public static final double KNOCKBACK_RESISTANCE = 0.95;
    /**
     * Fraction removed from the three projectile damage types in m_6469_. The amount is multiplied
     * by 1 - 0.8 = 0.2, so 25 becomes 5 before any cap applies.
     */
    public static final float RANGED_DAMAGE_REDUCTION = 0.8f;
    /**
     * Once a hit passes the early filters in m_6469_, further damage is refused for this many
     * ticks; m_8119_ counts attackCooldown down.
     */
    public static final int ATTACK_COOLDOWN_TICKS = 10;
    /**
     * Per-type upper bounds returned by getDamageCapByType. m_6469_ applies them after the ranged
     * reduction and before the configured global cap.
     */
    public static final float MELEE_DAMAGE_CAP = 15.0f;
    public static final float PROJECTILE_DAMAGE_CAP = 20.0f;
    public static final float MAGIC_DAMAGE_CAP = 25.0f;
    public static final float EXPLOSION_DAMAGE_CAP = 30.0f;
    public static final float DEFAULT_DAMAGE_CAP = 15.0f;
    /**
     * Length of invulnerableTime after a successful hit. During it, hits are refused and a living
     * attacker takes twice the amount back.
     */
    public static final int INVULNERABLE_TICKS = 20;
    /**
     * Number of successful hits that makes hitCounter, and separately consecutiveHits, trigger
     * teleportAway.
     */
    public static final int HIT_TELEPORT_THRESHOLD = 3;

    // ==================== 状态变量 ====================
    public int consecutiveHits = 0;
    /**
     * Blocks the distance-based teleport in m_8119_ for 100 ticks after it fires.
     */
    public int teleportCooldown = 0;
    /**
     * Lockout counter for m_6469_, set to ATTACK_COOLDOWN_TICKS once a hit passes the early
     * filters.
     */
    public int attackCooldown = 0;
    /**
     * Held at 5 while the death sequence runs and counted down each tick otherwise; persisted in
     * NBT.
     */
    public int invincibilityTicks = 0;
    /**
     * Server-side phase flag. setSecondPhase writes it together with DATA_SECOND_PHASE, and
     * isSecondPhase picks one of the two depending on the side.
     */
    public boolean secondPhase = false;
    /**
     * True from the half-health trigger until health is back at the maximum. While it is set,
     * m_6469_ refuses damage and m_8119_ keeps healing 1% of the maximum per tick.
     */
    public boolean settingUpSecond = false;
    /**
     * Raised and lowered together with settingUpSecond; m_6469_ checks it both to refuse damage
     * and to avoid re-triggering the half-health stage.
     */
    public boolean healingPhase = false;
    /**
     * Set when a second-phase hit would bring health to 0 or lower. While it is true, m_6469_
     * refuses every non-bypass hit and m_6667_ returns immediately.
     */
    public boolean deathSequenceActive = false;
    /**
     * Countdown from 100; when it reaches 0, m_8119_ runs the final explosion, drops and removal.
     */
    public int deathSequenceTicks = 0;
    /**
     * Counts ticks inside the death sequence; on every 20th tick nearby entities are pushed and
     * the counter restarts at 0.
     */
    public int deathKnockbackTimer = 0;
    public int healingTick = 0;
    /**
     * Set to 100 on entering the second phase; the spell scheduler runs only once it is back at 0.
     */
    public int spellCooldownAfterHealing = 0;
    /**
     * Reflect window opened by a successful hit and counted down once per m_8119_ tick.
     */
    public int invulnerableTime = 0;
    /**
     * Turned on in the second phase while the aggro flag is set; turned off only when the m_5448_
     * entity is found dead.
     */
    public boolean trueInvisible = false;
    /**
     * Created in the constructor. Its progress is set to health divided by maximum in both m_8024_
     * and m_8119_, and players are added and removed in m_6457_ and m_6452_.
     */
    public ServerBossEvent bossEvent;

    // ==================== 紫色闪电风暴 ====================
    private int lightningStormCooldown = 0;
    /**
     * Ticks since the last interval strike of an active second-phase storm; a strike spawns each
     * time it reaches LIGHTNING_STORM_INTERVAL.
     */
    private int lightningStormTimer = 0;
    /**
     * Stays true after a second-phase start so that tickPurpleLightningStorm keeps adding strikes;
     * a first-phase start clears it straight away.
     */
    private boolean isLightningStormActive = false;
    private int lightningStormCount = 0;
    /**
     * Number of strikes a first-phase storm spawns at once; the second-phase branch spawns 200 at
     * once.
     */
    private static final int MAX_LIGHTNING_STORM = 80;
    private static final int MAX_LIGHTNING_STORM_PHASE2 = 200;
    /**
     * Strikes are rolled 5 to 105 blocks out, and any strike whose snapped column centre lies
     * beyond this radius is dropped. A roll of 103, for example, produces no strike.
     */
    private static final int LIGHTNING_STORM_RADIUS = 100;
    private static final int LIGHTNING_STORM_INTERVAL = 40;

    /**
     * Counts successful hits. At HIT_TELEPORT_THRESHOLD it calls teleportAway with a particle
     * burst and resets to 0. Unlike consecutiveHits, it never decays.
     */
    public int hitCounter = 0;
    /**
     * Server-side counter; every REGEN_INTERVAL_TICKS ticks it calls m_5634_ with 1.0 when health
     * is below the maximum.
     */
    public int regenTimer = 0;
    public static final int REGEN_INTERVAL_TICKS = 20;

    // ==================== 幻影影身系统 ====================
    public final List<PhantomCloneEntity> clones = new ArrayList<>();
    /**
     * Persisted copy of the clone count; setCloneCount writes it together with DATA_CLONE_COUNT.
     */
    private int cloneCount = 0;
    /**
     * First-phase clone range. summonClones draws 3 + nextInt(5 - 3 + 1), which is 3, 4 or 5 with
     * equal chance.
     */
    private int minClones = 3;
    private int maxClones = 5;
    /**
     * Set to 20 by refreshClones, so repeated calls within that window keep the existing clones.
     */
    private int cloneRefreshCooldown = 0;
    /**
     * Exposed through shouldForceBowRender. It stays true for 20 ticks after the last tick with a
     * live m_5448_ entity.
     */
    private boolean forceBowRender = false;
    private int forceBowRenderTimer = 0;

    // ==================== 神龙技能状态 ====================
    private int dragonRingTicks = 0;
    /**
     * Grows by 0.15 per updateDragonRing call, so reaching DRAGON_RING_MAX_RADIUS (50) takes about
     * 334 calls.
     */
    private float dragonRingRadius = 0;
    private boolean isDragonRingActive = false;
    private static final float DRAGON_RING_MAX_RADIUS = 50.0f;
    private static final float DRAGON_RING_SPEED = 3.0f;
    /**
     * Ticks since the rain started. The rain ends at 600, with one drop attempt every 20 ticks, so
     * 30 attempts.
     */
    private int dragonRainTicks = 0;
    private boolean isDragonRainActive = false;
    /**
     * Counts drop attempts, including any skipped by the coordinate bounds check.
     */
    private int dragonRainCount = 0;

    // ==================== 构造函数与基础方法 ====================
    public PhantomApostleEntity(EntityType<? extends ApocalypseCreature> type, Level level) {
        super(type, level);
        // The pick is replaced on load, because m_7378_ rebuilds the display name from the saved
        // strings.
        Random r = new Random();
        this.apostleName = NAMES[r.nextInt(NAMES.length)];
        this.apostleTitle = TITLES[r.nextInt(TITLES.length)];
        // The display name is the name and title joined by two spaces. bossEvent below is built
        // from m_5446_ after this call.
        this.m_6593_(Component.m_237113_(apostleName + "  " + apostleTitle));
        // The synced entries already exist here, because m_8097_ defines them during superclass
        // construction.
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, false);
        this.bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_10);
        // Starts with f_42411_ in the main hand and an empty off hand. m_8119_ re-equips on every
        // server tick depending on whether a live m_5448_ entity exists.
        m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        // Goes through the override below, so the attribute, the synced health and the superclass
        // health all become 360.
        this.setCustomHealth((int) HEALTH);
        this.m_20242_(false);
        this.m_6210_();
        this.minClones = 3;
        this.maxClones = 5;
    }

    /**
     * Base attribute set for this entity type. The f_22277_ value of 48 is also the player search
     * radius that m_8119_ reads back.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, HEALTH)
                .m_22268_(Attributes.f_22284_, ARMOR)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22278_, KNOCKBACK_RESISTANCE);
    }

    // ==================== 血量管理 ====================
    public void setCustomHealth(int customHealth) {
        // Sets the f_22276_ attribute before calling m_21153_, because m_21153_ clamps to
        // m_21233_. In the reverse order, raising health above the old maximum would be clamped
        // down to it.
        super.setCustomHealth(customHealth);
        this.m_21051_(Attributes.f_22276_).m_22100_((double) customHealth);
        this.m_21153_((float) customHealth);
    }
    /**
     * Reads the synced entry so client and server agree. Falls back to HEALTH (360) if the entry
     * is null or reading it throws.
     */
    public float m_21223_() {
        try {
            Float h = this.f_19804_.m_135370_(DATA_CUSTOM_HEALTH);
            return h != null ? h : HEALTH;
        } catch (Throwable e) { return HEALTH; }
    }
    /**
     * Clamps before writing both the synced entry and the superclass value. With a maximum of 360,
     * passing 400 stores 360 and passing -5 stores 0.
     */
    public void m_21153_(float health) {
        float capped = Mth.m_14036_(health, 0.0F, this.m_21233_());
        this.f_19804_.m_135381_(DATA_CUSTOM_HEALTH, capped);
        super.m_21153_(capped);
    }
    /**
     * Returns the f_22276_ attribute value that createAttributes and setCustomHealth set, and this
     * is the upper bound m_21153_ clamps to.
     */
    public float m_21233_() { return (float)this.m_21133_(Attributes.f_22276_); }

    // ==================== 数据同步定义 ====================
    @Override
    public void m_8097_() {
        // Every synced accessor must be defined here before any get or set call; the defaults
        // match a fresh first-phase apostle with full health.
        super.m_8097_();
        this.f_19804_.m_135372_(SPELL, (byte)0);
        this.f_19804_.m_135372_(CASTING, false);
        this.f_19804_.m_135372_(AGGRESSIVE, false);
        this.f_19804_.m_135372_(DATA_HAS_TARGET, false);
        this.f_19804_.m_135372_(DATA_SECOND_PHASE, false);
        this.f_19804_.m_135372_(DATA_TRUE_INVISIBLE, false);
        this.f_19804_.m_135372_(DATA_CUSTOM_HEALTH, HEALTH);
        this.f_19804_.m_135372_(DATA_CLONE_COUNT, 0);
    }

    // ==================== NBT序列化 ====================
    @Override
    public void m_7378_(CompoundTag compound) {
        // Uses setSecondPhase rather than the field so that DATA_SECOND_PHASE matches the loaded
        // value after a reload.
        super.m_7378_(compound);
        this.setSecondPhase(compound.m_128471_("SecondPhase"));
        this.settingUpSecond = compound.m_128471_("SettingUpSecond");
        this.apostleName = compound.m_128461_("ApostleName");
        this.apostleTitle = compound.m_128461_("ApostleTitle");
        this.invincibilityTicks = compound.m_128451_("InvincibilityTicks");
        this.consecutiveHits = compound.m_128451_("ConsecutiveHits");
        this.teleportCooldown = compound.m_128451_("TeleportCooldown");
        this.healingPhase = compound.m_128471_("HealingPhase");
        this.healingTick = compound.m_128451_("HealingTick");
        this.spellCooldownAfterHealing = compound.m_128451_("SpellCooldownAfterHealing");
        this.hitCounter = compound.m_128451_("HitCounter");
        // The clones list is not rebuilt from this value. In the second phase, m_8119_ resummons
        // whenever fewer than 3 are listed.
        this.cloneCount = compound.m_128451_("CloneCount");
        this.lightningStormCooldown = compound.m_128451_("LightningStormCooldown");
        this.lightningStormTimer = compound.m_128451_("LightningStormTimer");
        this.isLightningStormActive = compound.m_128471_("LightningStormActive");
        this.lightningStormCount = compound.m_128451_("LightningStormCount");
        // Rebuilds the name from the loaded strings, replacing the one picked in the constructor.
        this.m_6593_(Component.m_237113_(this.apostleName + "  " + this.apostleTitle));
        // Puts f_42411_ back if the main hand loaded empty.
        if (this.m_21205_().m_41619_()) {
            m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        }
    }

    /**
     * Writes the same keys that m_7378_ reads. A newly persisted field needs an entry in both
     * methods under the same key string.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128379_("SecondPhase", this.secondPhase);
        compound.m_128379_("SettingUpSecond", this.settingUpSecond);
        compound.m_128359_("ApostleName", this.apostleName);
        compound.m_128359_("ApostleTitle", this.apostleTitle);
        compound.m_128405_("InvincibilityTicks", this.invincibilityTicks);
        compound.m_128405_("ConsecutiveHits", this.consecutiveHits);
        compound.m_128405_("TeleportCooldown", this.teleportCooldown);
        compound.m_128379_("HealingPhase", this.healingPhase);
        compound.m_128405_("HealingTick", this.healingTick);
        compound.m_128405_("SpellCooldownAfterHealing", this.spellCooldownAfterHealing);
        compound.m_128405_("HitCounter", this.hitCounter);
        compound.m_128405_("CloneCount", this.cloneCount);
        compound.m_128405_("LightningStormCooldown", this.lightningStormCooldown);
        compound.m_128405_("LightningStormTimer", this.lightningStormTimer);
        compound.m_128379_("LightningStormActive", this.isLightningStormActive);
        compound.m_128405_("LightningStormCount", this.lightningStormCount);
    }

    // ==================== 状态判定 ====================
    public boolean isSpellcasting() {
        // The client treats any nonzero synced spell id as casting; the server uses the spellTicks
        // countdown.
        if (this.f_19853_.f_46443_) return this.f_19804_.m_135370_(SPELL) > 0;
        return this.spellTicks > 0;
    }
    public void setCasting(boolean casting) { this.f_19804_.m_135381_(CASTING, casting); }
    public boolean isCasting() { return this.f_19804_.m_135370_(CASTING); }
    /**
     * Writes only AGGRESSIVE and does not call the superclass.
     */
    public void m_21561_(boolean aggressive) { this.f_19804_.m_135381_(AGGRESSIVE, aggressive); }
    public boolean hasAggroTarget() { return this.f_19804_.m_135370_(DATA_HAS_TARGET); }
    public boolean isSecondPhase() {
        // On the client, a null entry counts as the first phase.
        if (this.f_19853_.f_46443_) return this.f_19804_.m_135370_(DATA_SECOND_PHASE) != null ? this.f_19804_.m_135370_(DATA_SECOND_PHASE) : false;
        return this.secondPhase;
    }
    public void setSecondPhase(boolean secondPhase) {
        this.secondPhase = secondPhase;
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, secondPhase);
    }
    public boolean isSettingUpSecond() { return this.settingUpSecond; }
    public void setSettingUpSecond(boolean settingUpSecond) { this.settingUpSecond = settingUpSecond; }
    public boolean isHealingPhase() { return this.healingPhase; }
    public void setHealingPhase(boolean healingPhase) { this.healingPhase = healingPhase; }
    /**
     * The client reads the synced entry and the server reads the field; setTrueInvisible writes
     * both.
     */
    public boolean isTrueInvisible() { return this.f_19853_.f_46443_ ? this.f_19804_.m_135370_(DATA_TRUE_INVISIBLE) : this.trueInvisible; }
    public void setTrueInvisible(boolean trueInvisible) { this.trueInvisible = trueInvisible; this.f_19804_.m_135381_(DATA_TRUE_INVISIBLE, trueInvisible); }
    public boolean isDeathSequenceActive() { return this.deathSequenceActive; }
    public int getDeathSequenceTicks() { return this.deathSequenceTicks; }
    /**
     * Writes the field and the synced byte together so the client-side getSpellType sees the same
     * spell.
     */
    public void setSpellType(SpellType t) { this.activeSpell = t; this.f_19804_.m_135381_(SPELL, (byte)t.id); }
    /**
     * The server returns activeSpell directly; the client maps the synced byte back through
     * getFromId.
     */
    public SpellType getSpellType() { return !this.f_19853_.f_46443_ ? this.activeSpell : SpellType.getFromId((int)this.f_19804_.m_135370_(SPELL)); }
    public SpellType getPendingSpell() { return this.pendingSpell; }
    public void setPendingSpell(SpellType t) { this.pendingSpell = t; }
    public int getSpellTicks() { return this.spellTicks; }
    public void setSpellTicks(int t) { this.spellTicks = t; }
    public void setForceBowRender(boolean v){forceBowRender=v;}
    public boolean shouldForceBowRender(){return forceBowRender;}
    /**
     * Counts list entries, which can include clones that died since the last cleanup in m_8119_;
     * it does not read the cloneCount field.
     */
    public int getCloneCount(){ return clones.size(); }
    /**
     * Keeps the persisted field and the synced entry equal.
     */
    public void setCloneCount(int count){ this.cloneCount=count; this.f_19804_.m_135381_(DATA_CLONE_COUNT,count); }

    // ==================== 幻影影身逻辑 ====================
    public void summonClones() {
        // Server only. It clears existing clones first, so each call replaces the set instead of
        // adding to it.
        if (this.f_19853_.f_46443_) return;
        this.clearClones();
        int count;
        // The second phase always asks for 3 clones; the first phase draws 3, 4 or 5 from
        // minClones and maxClones.
        if (this.isSecondPhase()) {
            count = 3;
        } else {
            count = this.minClones + this.f_19796_.m_188503_(this.maxClones - this.minClones + 1);
        }
        // createClone returns null when the chosen spot is not accepted; those slots are skipped.
        for (int i = 0; i < count; i++) {
            PhantomCloneEntity clone = this.createClone(i);
            if (clone != null) { this.clones.add(clone); this.f_19853_.m_7967_(clone); }
        }
        // The second phase retries until 3 clones exist, each retry with a fresh random spot, and
        // stops at the first null.
        if (this.isSecondPhase()) {
            while (this.clones.size() < 3) {
                PhantomCloneEntity clone = this.createClone(this.clones.size());
                // 没有空位时停止，下一 tick 会再次尝试
                if (clone == null) break;
                this.clones.add(clone); this.f_19853_.m_7967_(clone);
            }
        }
        // Syncs the final count, which may be lower than requested if spots were rejected.
        this.setCloneCount(this.clones.size());
        this.m_5496_(SoundEvents.f_12052_, 1.0F, 1.0F);
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            // One burst of 20 particles at each clone that was actually spawned.
            for (PhantomCloneEntity c : clones) {
                serverLevel.m_8767_(ParticleTypes.f_123810_, c.m_20185_(), c.m_20186_() + 0.5, c.m_20189_(), 20, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }

    private PhantomCloneEntity createClone(int index) {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return null;
        // Random angle, at a distance of 2 to 4.5 blocks from the apostle in the horizontal plane.
        double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
        double dist = 2.0 + this.f_19796_.m_188500_() * 2.5;
        double x = this.m_20185_() + Math.cos(angle) * dist;
        double z = this.m_20189_() + Math.sin(angle) * dist;
        // Starts at the apostle's own height and, on the next line, moves down while m_46859_
        // accepts the block, stopping at m_141937_.
        BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
        while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) pos = pos.m_7495_();
        // Steps back up one block so the clone stands on top of the block that ended the walk.
        pos = pos.m_7494_();
        PhantomCloneEntity clone = new PhantomCloneEntity(ModEntities.PHANTOM_CLONE.get(), this.f_19853_);
        clone.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
        // Clones start with 1 health, and m_20331_ receives the current phase flag.
        clone.m_21153_(1);
        clone.m_20331_(this.isSecondPhase());
        // The owner link is what isAlly checks to recognise this apostle's clones.
        clone.setOwner(this);
        // Copies the apostle's m_5448_ entity only when it is still alive, so new clones join the
        // current fight.
        if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
            clone.m_6710_(this.m_5448_());
        }
        clone.m_21530_();
        // Returns the clone only if m_45772_ accepts its bounding box at that spot; otherwise it
        // returns null, and the caller skips the slot.
        if (this.f_19853_.m_45772_(clone.m_20191_())) {
            return clone;
        }
        return null;
    }

    public void clearClones() {
        // Calls m_146870_ on each listed clone that m_6084_ still reports as true, then empties
        // the list and syncs a count of 0.
        for (PhantomCloneEntity c : this.clones) { if (c != null && c.m_6084_()) c.m_146870_(); }
        this.clones.clear(); this.setCloneCount(0);
    }

    public void refreshClones() {
        // Server only, gated by the 20-tick cooldown. m_6469_ calls this after every successful
        // hit, and teleportAway calls it after moving.
        if (this.f_19853_.f_46443_) return;
        if (this.cloneRefreshCooldown > 0) return;
        this.clearClones(); this.summonClones(); this.cloneRefreshCooldown = 20;
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            // A burst of 50 particles around the apostle marks each refresh.
            serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 50, 2.0, 2.0, 2.0, 0.1);
        }
    }

    // ==================== 盟友识别 ====================
    public boolean isAlly(Entity e) {
        // Any PhantomApostleEntity counts as an ally, including other apostles. A clone counts
        // only if its owner is this instance, so clones of a different apostle are valid targets.
        if (e == this) return true;
        if (e instanceof PhantomApostleEntity) return true;
        if (e instanceof PhantomCloneEntity clone) return clone.getOwner() == this;
        return false;
    }

    // ==================== Boss血条 ====================
    @Override
    public void m_6457_(ServerPlayer p) {
        // Adds the player to bossEvent and sends SUpdateBossBar with false as the last argument;
        // m_6452_ does the reverse, removing the player and sending true.
        super.m_6457_(p);
        if (this.bossEvent != null) {
            this.bossEvent.m_6543_(p);
            PacketHandler.sendToPlayer(p, new SUpdateBossBar(this.bossEvent.m_18860_(), this, false));
        }
    }
    @Override
    public void m_6452_(ServerPlayer p) {
        super.m_6452_(p);
        if (this.bossEvent != null) {
            this.bossEvent.m_6539_(p);
            PacketHandler.sendToPlayer(p, new SUpdateBossBar(this.bossEvent.m_18860_(), this, true));
        }
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Publishes whether the new m_6710_ value is live, and passes the same value, including
        // null, to every clone still alive so the clones follow each switch.
        super.m_6710_(target);
        boolean has = target != null && target.m_6084_();
        this.f_19804_.m_135381_(DATA_HAS_TARGET, has);
        for (PhantomCloneEntity clone : this.clones) { if (clone != null && clone.m_6084_()) clone.m_6710_(target); }
    }

    @Override
    public void m_8024_() {
        // Runs the windup. When spellTicks reaches 0 with CASTING set, the spell fires once, and
        // both CASTING and SPELL are cleared so it cannot fire again.
        super.m_8024_();
        if (this.spellTicks > 0) --this.spellTicks;
        if (this.spellTicks <= 0 && this.isCasting()) {
            this.executeSpell(this.activeSpell);
            this.setCasting(false);
            this.setSpellType(SpellType.NONE);
        }
        // Progress is health over maximum; at 180 of 360, for example, it is set to 0.5.
        if (this.bossEvent != null) this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        // The ring and the rain advance once per m_8024_ call; the lightning storm advances in
        // m_8119_ instead.
        if (isDragonRingActive) updateDragonRing();
        if (isDragonRainActive) updateDragonRain();
    }

    // ==================== 音效 ====================
    public SoundEvent m_7975_(DamageSource ds) { return ModSounds.NEW_HURT.get(); }
    public SoundEvent m_5592_() { return ModSounds.DEATH1.get(); }

    /**
     * Checks in priority order: m_21224_, then spellcasting or second-phase setup, then a BowItem
     * in hand with a live m_5448_ entity. Anything else falls through to CROSSED.
     */
    @Override
    public ApocalypseCreature.ApocalypseCreatureArmPose getArmPose() {
        if (this.m_21224_()) return ApocalypseCreature.ApocalypseCreatureArmPose.DYING;
        boolean hasBow = !this.m_21205_().m_41619_() && this.m_21205_().m_41720_() instanceof BowItem;
        if (this.isSpellcasting() || this.isSettingUpSecond()) return ApocalypseCreature.ApocalypseCreatureArmPose.SPELL_AND_WEAPON;
        if (hasBow && this.hasAggroTarget() && this.m_5448_() != null && this.m_5448_().m_6084_())
            return ApocalypseCreature.ApocalypseCreatureArmPose.BOW_AND_ARROW;
        return ApocalypseCreature.ApocalypseCreatureArmPose.CROSSED;
    }

    // ==================== 技能施法 ====================
    public void startSpellCasting(SpellType type) {
        // Starts a 40-tick windup. It calls m_26573_ on f_21344_, ends any m_6117_ state through
        // m_5810_, and turns m_21563_ toward the m_5448_ entity.
        this.setSpellType(type); this.spellTicks = 40; this.setCasting(true);
        this.f_21344_.m_26573_();
        if (this.m_6117_()) this.m_5810_();
        if (this.m_5448_() != null) this.m_21563_().m_148051_(this.m_5448_());
    }

    /**
     * Runs server side only, once per finished windup. DRAGON_BARRAGE and DRAGON_RAIN do nothing
     * outside the second phase, and pendingSpell is reset whatever the spell was.
     */
    private void executeSpell(SpellType spell) {
        if (this.f_19853_.f_46443_) return;
        switch (spell) {
            case SUMMON_CLONES: summonClones(); break;
            case DRAGON_BREATH: shootDragonBreath(); break;
            case DRAGON_RING: startDragonRing(); break;
            case DRAGON_BARRAGE: if(this.isSecondPhase()) shootDragonBarrage(); break;
            case DRAGON_RAIN: if(this.isSecondPhase()) startDragonRain(); break;
            // Does nothing while lightningStormCooldown is positive, so that windup ends without
            // effect.
            case PURPLE_LIGHTNING_STORM: startPurpleLightningStorm(); break;
            default: break;
        }
        this.setPendingSpell(SpellType.NONE);
    }

    // ==================== 远程射击 ====================
    public void m_6504_(LivingEntity target, float pullProgress) {
        // No shot is fired during a windup, without an m_5448_ entity, or unless the main hand
        // holds exactly f_42411_.
        if (this.isCasting() || this.getSpellTicks() > 0) return;
        if (this.m_5448_() == null) return;
        ItemStack bowStack = this.m_21205_();
        if (bowStack.m_41619_() || bowStack.m_41720_() != Items.f_42411_) return;
        AbstractArrow arrow = ProjectileUtil.m_37300_(this, bowStack, pullProgress);
        double dx = target.m_20185_() - this.m_20185_();
        // Aims at one third of the target's height (m_20227_ with 0.333) measured from the arrow's
        // own height.
        double dy = target.m_20227_(0.3333333333333333) - arrow.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDistance = Math.sqrt(dx*dx+dz*dz);
        // Adds 0.2 of the horizontal distance to the vertical part to arc the shot; at 20 blocks
        // this adds 4. The last argument is 14 minus 4 times m_19028_; when that value is 2, the
        // argument is 6.
        arrow.m_6686_(dx, dy+horizontalDistance*0.20000000298023224, dz, 1.6F, 14-this.f_19853_.m_46791_().m_19028_()*4);
        this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F/(this.m_217043_().m_188501_()*0.4F+0.8F));
        this.f_19853_.m_7967_(arrow);
    }

    // ==================== 技能1：神龙吐息 ====================
    private void shootDragonBreath() {
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;
        LivingEntity target = this.m_5448_();
        // Unit vector from the apostle's mid-height to the target's mid-height.
        Vec3 dir = target.m_20182_().m_82520_(0, target.m_20206_()*0.5, 0).m_82546_(this.m_20182_().m_82520_(0, this.m_20206_()*0.5, 0)).m_82541_();
        // The fireball's constructor vector is twice the unit direction, with no random spread.
        DragonFireball fb = new DragonFireball(this.f_19853_, this, dir.f_82479_*2, dir.f_82480_*2, dir.f_82481_*2);
        // Starts 1.5 blocks out along the direction horizontally and at 0.7 of the apostle's
        // height, so the fireball begins outside the apostle's body.
        fb.m_6034_(this.m_20185_()+dir.f_82479_*1.5, this.m_20186_()+this.m_20206_()*0.7, this.m_20189_()+dir.f_82481_*1.5);
        this.f_19853_.m_7967_(fb);
        this.m_5496_(SoundEvents.f_11896_, 1.0F, 0.8F);
    }

    // ==================== 技能2：紫色闪电风暴 ====================
    public void startPurpleLightningStorm() {
        // Server only, and gated by the 600-tick cooldown that m_8119_ counts down.
        if (this.f_19853_.f_46443_) return;
        if (this.lightningStormCooldown > 0) return;
        this.isLightningStormActive = true;
        this.lightningStormTimer = 0;
        this.lightningStormCount = 0;
        int count = this.isSecondPhase() ? MAX_LIGHTNING_STORM_PHASE2 : MAX_LIGHTNING_STORM;
        // The first phase spawns MAX_LIGHTNING_STORM (80) strikes at once and ends the storm
        // immediately.
        if (!this.isSecondPhase()) {
            for (int i = 0; i < count; i++) spawnPurpleLightning();
            this.lightningStormCooldown = 600;
            this.isLightningStormActive = false;
        } else {
            // The second phase spawns 200 strikes at once and leaves the storm active, so
            // tickPurpleLightningStorm adds one strike every 40 ticks until the cooldown runs out,
            // 15 more in all.
            for (int i = 0; i < 200; i++) spawnPurpleLightning();
            this.lightningStormCount = 200;
            this.lightningStormCooldown = 600;
        }
        this.m_5496_(SoundEvents.f_12090_, 2.0F, 0.5F);
    }

    private void spawnPurpleLightning() {
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;
        // Random angle, at a distance of 5 to 105 blocks.
        double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
        double dist = 5.0 + this.f_19796_.m_188500_() * LIGHTNING_STORM_RADIUS;
        double x = this.m_20185_() + Math.cos(angle) * dist;
        double z = this.m_20189_() + Math.sin(angle) * dist;
        BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
        while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) pos = pos.m_7495_();
        pos = pos.m_7494_();
        // Horizontal distance from the snapped block centre to the apostle; rolls that land beyond
        // 100 blocks are discarded without a strike.
        double distXZ = Math.sqrt(Math.pow(pos.m_123341_()+0.5-this.m_20185_(),2)+Math.pow(pos.m_123343_()+0.5-this.m_20189_(),2));
        if (distXZ > LIGHTNING_STORM_RADIUS) return;
        LightningBolt lightning = new LightningBolt(ModEntities.PURPLE_LIGHTNING_BOLT.get(), this.f_19853_);
        lightning.m_6034_(pos.m_123341_()+0.5, pos.m_123342_(), pos.m_123343_()+0.5);
        // m_20874_(false) is applied before the bolt is added to the level.
        lightning.m_20874_(false);
        serverLevel.m_7967_(lightning);
        // A damage box 6 blocks wide, reaching from 2 below to 4 above the strike block, applied
        // independently of the bolt entity.
        AABB area = new AABB(pos.m_123341_()-3, pos.m_123342_()-2, pos.m_123343_()-3,
                pos.m_123341_()+3, pos.m_123342_()+4, pos.m_123343_()+3);
        List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class, area, e -> e != this && e.m_6084_() && !isAlly(e));
        for (LivingEntity e : entities) {
            // Each non-ally living entity inside takes 15 damage from m_269548_, plus effects
            // lasting 60 and 40 ticks; overlapping strikes stack.
            e.m_6469_(this.m_269291_().m_269548_(), 15.0f);
            e.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0));
            e.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0));
        }
        serverLevel.m_8767_(ParticleTypes.f_123810_, pos.m_123341_()+0.5, pos.m_123342_()+0.5, pos.m_123343_()+0.5, 30, 1, 1, 1, 0.1);
        serverLevel.m_8767_(ParticleTypes.f_123799_, pos.m_123341_()+0.5, pos.m_123342_()+0.5, pos.m_123343_()+0.5, 20, 0.5, 0.5, 0.5, 0.05);
    }

    /**
     * Ends the storm if the apostle is not in the second phase or the cooldown has reached 0.
     * Otherwise it spawns one strike per LIGHTNING_STORM_INTERVAL ticks.
     */
    private void tickPurpleLightningStorm() {
        if (!this.isLightningStormActive) return;
        if (!this.isSecondPhase()) { this.isLightningStormActive = false; return; }
        if (this.lightningStormCooldown <= 0) { this.isLightningStormActive = false; return; }
        this.lightningStormTimer++;
        if (this.lightningStormTimer >= LIGHTNING_STORM_INTERVAL) {
            this.lightningStormTimer = 0;
            spawnPurpleLightning();
            this.lightningStormCount++;
            // The count starts at 200 after a second-phase start, so this sound check passes at
            // 210, 220 and so on; within 15 extra strikes only 210 is reached.
            if (this.lightningStormCount % 10 == 0)
                this.m_5496_(SoundEvents.f_12090_, 1.0F, 0.8F);
        }
    }

    // ==================== 技能3：神龙怒吼 ====================
    private void startDragonRing() {
        // Only resets the ring state; m_8024_ grows the ring through updateDragonRing on each
        // later call.
        if (this.f_19853_.f_46443_) return;
        this.isDragonRingActive = true;
        this.dragonRingTicks = 0;
        this.dragonRingRadius = 0;
        this.m_5496_(SoundEvents.f_11736_, 1.0F, 0.5F);
    }

    /**
     * Grows the ring by 0.15 per call. Every 2nd call draws particles, and every 5th call applies
     * damage; the ring ends at DRAGON_RING_MAX_RADIUS.
     */
    private void updateDragonRing() {
        if (!this.isDragonRingActive) return;
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;
        this.dragonRingTicks++;
        this.dragonRingRadius += 0.15f;
        if (this.dragonRingTicks % 2 == 0) {
            // Four particles per block of radius, evenly spaced; a radius of 10 gives 40
            // particles.
            int particleCount = (int)(this.dragonRingRadius * 4);
            for (int i = 0; i < particleCount; i++) {
                double angle = (double)i / particleCount * 2 * Math.PI;
                double x = this.m_20185_() + Math.cos(angle) * this.dragonRingRadius;
                double z = this.m_20189_() + Math.sin(angle) * this.dragonRingRadius;
                double y = this.m_20186_() + 0.5;
                serverLevel.m_8767_(ParticleTypes.f_123799_, x, y, z, 0, 0, 0, 0, 0);
            }
        }
        if (this.dragonRingTicks % 5 == 0) {
            double ringWidth = 0.5;
            // The square box is only a coarse filter around the whole disc; the distance check
            // below keeps just the band of the ring.
            AABB area = new AABB(this.m_20185_()-this.dragonRingRadius-ringWidth, this.m_20186_()-1,
                    this.m_20189_()-this.dragonRingRadius-ringWidth,
                    this.m_20185_()+this.dragonRingRadius+ringWidth, this.m_20186_()+3,
                    this.m_20189_()+this.dragonRingRadius+ringWidth);
            List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class, area, e -> e != this && e.m_6084_() && !isAlly(e));
            for (LivingEntity e : entities) {
                double distX = e.m_20185_() - this.m_20185_();
                double distZ = e.m_20189_() - this.m_20189_();
                double dist = Math.sqrt(distX*distX+distZ*distZ);
                // Hits only entities whose horizontal distance is within 0.5 of the radius; at
                // radius 10, that is distances between 9.5 and 10.5. An entity inside the ring is
                // not hit.
                if (Math.abs(dist - this.dragonRingRadius) < ringWidth) {
                    // 4 damage from m_269425_ plus a 60-tick effect; because damage happens every
                    // 5 calls while the radius grows 0.75 between checks, an entity can be skipped
                    // by the band.
                    e.m_6469_(this.m_269291_().m_269425_(), 4.0f);
                    e.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0));
                }
            }
        }
        if (this.dragonRingRadius >= DRAGON_RING_MAX_RADIUS) {
            this.isDragonRingActive = false;
            this.m_5496_(SoundEvents.f_11738_, 1.0F, 0.5F);
        }
    }

    // ==================== 技能4：神龙火弹（二阶段扇形散射）====================
    private void shootDragonBarrage() {
        // Needs an m_5448_ entity and a ServerLevel; it is only reached in the second phase.
        if (this.m_5448_() == null) return;
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;
        LivingEntity target = this.m_5448_();
        Vec3 baseDir = target.m_20182_().m_82520_(0, target.m_20206_()*0.5, 0).m_82546_(this.m_20182_().m_82520_(0, this.m_20206_()*0.5, 0)).m_82541_();
        float spread = 0.5f;
        // Five fireballs, each rotated with m_82524_ by i * 0.25 for i from -2 to 2, which covers
        // -0.5 to 0.5 around the base direction.
        for (int i = -2; i <= 2; i++) {
            float angle = i * spread / 2;
            Vec3 dir = baseDir.m_82524_(angle);
            // Each vector component gets up to ±0.1 of random jitter on top of twice the rotated
            // direction.
            DragonFireball fb = new DragonFireball(this.f_19853_, this, dir.f_82479_*2+(f_19796_.m_188500_()-0.5)*0.2, dir.f_82480_*2+(f_19796_.m_188500_()-0.5)*0.2, dir.f_82481_*2+(f_19796_.m_188500_()-0.5)*0.2);
            fb.m_6034_(this.m_20185_()+dir.f_82479_*1.5, this.m_20186_()+this.m_20206_()*0.7, this.m_20189_()+dir.f_82481_*1.5);
            this.f_19853_.m_7967_(fb);
        }
        this.m_5496_(SoundEvents.f_11896_, 1.5F, 0.6F);
    }

    /**
     * Only resets the rain state; the drops come from updateDragonRain on later m_8024_ calls.
     */
    private void startDragonRain() {
        if (this.f_19853_.f_46443_) return;
        this.isDragonRainActive = true;
        this.dragonRainCount = 0;
        this.dragonRainTicks = 0;
        this.m_5496_(SoundEvents.f_12090_, 1.0F, 0.5F);
    }

    private void updateDragonRain() {
        if (!this.isDragonRainActive) return;
        if (!(this.f_19853_ instanceof ServerLevel serverLevel)) return;
        this.dragonRainTicks++;
        // Every 20 ticks, one drop is placed at a random point up to 100 blocks away, at an
        // absolute height of 150 to 170.
        if (this.dragonRainTicks % 20 == 0) {
            this.dragonRainCount++;
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double dist = this.f_19796_.m_188500_() * 100.0;
            double x = this.m_20185_() + Math.cos(angle) * dist;
            double z = this.m_20189_() + Math.sin(angle) * dist;
            double y = 150.0 + this.f_19796_.m_188500_() * 20.0;
            // The drop is skipped outside ±30,000,000 on x and z, but the attempt is still
            // counted.
            if (x > -30000000 && x < 30000000 && z > -30000000 && z < 30000000) {
                // Vector (0, -2.5, 0) sends the fireball straight down.
                DragonFireball fb = new DragonFireball(this.f_19853_, this, 0, -2.5, 0);
                fb.m_6034_(x, y, z);
                this.f_19853_.m_7967_(fb);
                serverLevel.m_8767_(ParticleTypes.f_123810_, x, y, z, 10, 1, 1, 1, 0.1);
            }
        }
        // Ends after 600 ticks, which is 30 drop attempts including the one on tick 600.
        if (this.dragonRainTicks >= 600) {
            this.isDragonRainActive = false;
            this.m_5496_(SoundEvents.f_12089_, 1.0F, 0.5F);
        }
    }

    // ==================== 受伤规则 ====================
    @Override
    public boolean m_6469_(DamageSource ds, float amt) {
        // Checks run in order: the bm_force_hurt bypass, ally and self filters, retargeting,
        // outright refusals, the reflect window, the lockout, reductions and caps, the phase
        // triggers, then the superclass call.
        Entity attacker = ds.m_7639_();
        // A source whose m_19385_ equals bm_force_hurt skips every rule below. It subtracts the
        // raw amount and calls m_6667_ when health reaches 0, without starting a death sequence.
        if (ds.m_19385_() != null && ds.m_19385_().equals("bm_force_hurt")) {
            float newHp = this.m_21223_() - amt;
            if (newHp <= 0) { this.m_21153_(0.0F); this.m_6667_(ds); return true; }
            this.m_21153_(newHp); return true;
        }
        if (attacker != null && isAlly(attacker)) return false;
        if (ds.m_7639_() == this) return false;
        // A living attacker becomes the new m_6710_ value unless it is a player for whom m_7500_
        // is true. Retargeting happens even if a check below refuses the hit.
        if (attacker instanceof LivingEntity le) {
            if (!(attacker instanceof Player realPlayer && realPlayer.m_7500_()) && !isAlly(attacker)) {
                this.m_6710_(le);
                this.m_21561_(true);
            }
        }
        // Damage of type f_268671_ is refused outright.
        if (ds.m_276093_(DamageTypes.f_268671_)) return false;
        if (this.deathSequenceActive) return false;
        // No damage while healing toward the second phase.
        if (this.healingPhase || this.settingUpSecond) return false;
        // During the 20-tick window after a successful hit, a living attacker takes twice the
        // amount back from m_269425_ and the apostle takes nothing.
        if (this.invulnerableTime > 0) {
            if (attacker instanceof LivingEntity le) le.m_6469_(this.m_269291_().m_269425_(), amt * 2);
            this.f_20916_ = 10;
            return false;
        }
        // The lockout is set before the phase triggers, so a hit refused by the half-health or
        // death branches also starts the 10-tick lockout.
        if (attackCooldown > 0) return false;
        attackCooldown = ATTACK_COOLDOWN_TICKS;
        // Projectile types keep 20% of the amount; 30 becomes 6 and then stays under the 20
        // projectile cap.
        if (ds.m_276093_(DamageTypes.f_268739_) || ds.m_276093_(DamageTypes.f_268714_) || ds.m_276093_(DamageTypes.f_268534_)) amt *= 1.0F - RANGED_DAMAGE_REDUCTION;
        float capByType = this.getDamageCapByType(ds);
        if (amt > capByType) amt = capByType;
        // The configured global cap applies after the per-type cap, so the lower of the two wins.
        float maxCap = (float) ApocalypseConfig.getApostleMaxDamageCap();
        if (amt > maxCap) amt = maxCap;
        // Uses health from before this hit, and the triggering hit itself deals nothing. At 180 of
        // 360, for example, the next hit starts the healing setup.
        if (this.m_21223_() <= this.m_21233_() / 2.0F && !this.healingPhase && !this.secondPhase) {
            this.setHealingPhase(true);
            this.setSettingUpSecond(true);
            this.setPendingSpell(SpellType.NONE);
            return false;
        }
        // In the second phase, a hit that would reach 0 becomes the death sequence instead: health
        // is set to 1, CASTING is raised, and m_8119_ counts down 100 ticks.
        if (this.secondPhase && this.m_21223_() - amt <= 0.0F && !this.deathSequenceActive) {
            this.deathSequenceActive = true;
            this.deathSequenceTicks = 100;
            this.m_21153_(1.0F);
            this.setCasting(true);
            this.m_5810_();
            return false;
        }
        // After a successful hit, the reflect window opens, clones are rebuilt, and both hit
        // counters advance.
        boolean result = super.m_6469_(ds, amt);
        if (result) {
            this.invulnerableTime = INVULNERABLE_TICKS;
            this.f_20916_ = 10;
            refreshClones();
            hitCounter++;
            if (hitCounter >= HIT_TELEPORT_THRESHOLD) {
                teleportAway();
                hitCounter = 0;
                if (this.f_19853_ instanceof ServerLevel serverLevel)
                    serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_()+1, this.m_20189_(), 50, 1,1,1, 0.1);
            }
            // consecutiveHits also loses one every 100 ticks in m_8119_, so it reaches the
            // threshold only when hits come close together.
            consecutiveHits++;
            if (consecutiveHits >= HIT_TELEPORT_THRESHOLD) {
                teleportAway();
                consecutiveHits = 0;
            }
        }
        return result;
    }

    public float getDamageCapByType(DamageSource ds) {
        // Returns the first matching cap: f_268464_ gets MELEE_DAMAGE_CAP, the three projectile
        // types get PROJECTILE_DAMAGE_CAP, two groups get MAGIC_DAMAGE_CAP, and f_268565_ gets
        // EXPLOSION_DAMAGE_CAP. Any other source gets DEFAULT_DAMAGE_CAP.
        if (ds.m_276093_(DamageTypes.f_268464_)) return MELEE_DAMAGE_CAP;
        if (ds.m_276093_(DamageTypes.f_268739_) || ds.m_276093_(DamageTypes.f_268714_) || ds.m_276093_(DamageTypes.f_268534_)) return PROJECTILE_DAMAGE_CAP;
        if (ds.m_276093_(DamageTypes.f_268515_) || ds.m_276093_(DamageTypes.f_268530_)) return MAGIC_DAMAGE_CAP;
        if (ds.m_276093_(DamageTypes.f_268565_)) return EXPLOSION_DAMAGE_CAP;
        if (ds.m_276093_(DamageTypes.f_268546_) || ds.m_276093_(DamageTypes.f_268631_) || ds.m_276093_(DamageTypes.f_268468_)) return MAGIC_DAMAGE_CAP;
        return DEFAULT_DAMAGE_CAP;
    }

    @Override
    public void m_6667_(DamageSource ds) {
        // Does nothing while the death sequence runs. Otherwise the server clears clones, drops
        // one f_42411_ through m_19983_ and notifies ApostleWorldEffects before the superclass
        // runs.
        if (this.deathSequenceActive) return;
        if (!this.f_19853_.f_46443_) {
            this.clearClones();
            this.m_19983_(new ItemStack(Items.f_42411_));
            ApostleWorldEffects.onApostleRemoved(this);
        }
        super.m_6667_(ds);
    }

    public void teleportAway() {
        // Does nothing without an m_5448_ entity.
        if (this.f_19853_.f_46443_) return;
        if (this.m_5448_() != null) {
            // Picks a point 5 to 10 blocks from the m_5448_ entity, starting at that entity's
            // height.
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double dist = 5.0 + this.f_19796_.m_188500_() * 5.0;
            double x = this.m_5448_().m_20185_() + Math.cos(angle) * dist;
            double z = this.m_5448_().m_20189_() + Math.sin(angle) * dist;
            double y = this.m_5448_().m_20186_();
            // Tries up to 10 heights, rising one block each time, until both the block and the
            // block above pass m_60795_. If none pass, the apostle does not move.
            for (int i = 0; i < 10; i++) {
                BlockPos pos = BlockPos.m_274561_(x, y, z);
                if (this.f_19853_.m_8055_(pos).m_60795_() && this.f_19853_.m_8055_(pos.m_7494_()).m_60795_()) {
                    this.m_6021_(x, y, z); break;
                }
                y += 1.0;
            }
            // This refresh is skipped if one ran within the last 20 ticks, which is the case when
            // the teleport comes from the hit that just refreshed clones.
            this.refreshClones();
        }
    }

    // ==================== 随机技能选择 ====================
    private SpellType selectRandomSpell() {
        // Uniform pick from 4 spells in the first phase (1/4 each) and from 6 in the second phase
        // (1/6 each), where DRAGON_BARRAGE and DRAGON_RAIN are added.
        List<SpellType> spells = new ArrayList<>();
        spells.add(SpellType.SUMMON_CLONES);
        spells.add(SpellType.DRAGON_BREATH);
        spells.add(SpellType.DRAGON_RING);
        spells.add(SpellType.PURPLE_LIGHTNING_STORM);
        if (this.isSecondPhase()) {
            spells.add(SpellType.DRAGON_BARRAGE);
            spells.add(SpellType.DRAGON_RAIN);
        }
        return spells.get(this.f_19796_.m_188503_(spells.size()));
    }

    // ==================== 主 Tick ====================
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(false);

        // The server re-equips on every tick: f_42411_ in the main hand while the m_5448_ entity
        // is live, empty hands otherwise. m_6504_ and getArmPose both depend on this.
        if (!f_19853_.f_46443_) {
            if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
                m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
                m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            } else {
                m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            }
        }
        // With a live m_5448_ entity and no spell or setup running, m_6672_ on the main hand is
        // kept started; during casting or setup, or without a live entity, any m_6117_ state is
        // ended.
        if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
            if (this.isCasting() || this.isSpellcasting() || this.isSettingUpSecond()) {
                if (this.m_6117_()) {
                    this.m_5810_();
                }
            } else {
                if (!this.m_6117_()) {
                    this.m_6672_(InteractionHand.MAIN_HAND);
                }
            }
        } else {
            if (this.m_6117_()) {
                this.m_5810_();
            }
        }
        // The render flag stays on for 20 ticks after the m_5448_ entity is lost, then turns off.
        if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
            this.forceBowRender = true; this.forceBowRenderTimer = 20;
        } else {
            if (this.forceBowRenderTimer > 0) this.forceBowRenderTimer--; else this.forceBowRender = false;
        }
        if (this.bossEvent != null) this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        // 减少计时器
        if (invulnerableTime > 0) invulnerableTime--;
        // The cooldowns drop by one per tick.
        if (invincibilityTicks > 0) invincibilityTicks--;
        if (teleportCooldown > 0) teleportCooldown--;
        if (spellCooldownAfterHealing > 0) spellCooldownAfterHealing--;
        if (attackCooldown > 0) attackCooldown--;
        if (cloneRefreshCooldown > 0) cloneRefreshCooldown--;
        // consecutiveHits decays by one on each tick where f_19797_ is a multiple of 100.
        if (consecutiveHits > 0 && this.f_19797_ % 100 == 0) consecutiveHits--;
        // The storm advances before its cooldown is decremented, so a storm started at 600 gets
        // strikes on ticks 40 through 600, 15 in all.
        if (this.isLightningStormActive && this.isSecondPhase()) this.tickPurpleLightningStorm();
        if (this.lightningStormCooldown > 0) this.lightningStormCooldown--;
        if (!this.f_19853_.f_46443_) {
            // Gives 1.0 through m_5634_ every 20 server ticks while health is below the maximum.
            regenTimer++;
            if (regenTimer >= REGEN_INTERVAL_TICKS) { regenTimer = 0; if (this.m_21223_() < this.m_21233_()) this.m_5634_(1.0F); }
        }
        // Gives the apostle's m_5448_ entity to any live clone whose own m_5448_ is null, covering
        // clones that were spawned without one.
        if (!this.f_19853_.f_46443_ && this.m_5448_() != null && this.m_5448_().m_6084_()) {
            for (PhantomCloneEntity clone : clones) if (clone != null && clone.m_6084_() && clone.m_5448_() == null) clone.m_6710_(this.m_5448_());
        }
        // In the second phase, the set is resummoned whenever fewer than 3 are listed. Dead clones
        // are pruned on the next line, so a death is noticed one tick later.
        if (!this.f_19853_.f_46443_ && this.isSecondPhase() && clones.size() < 3) this.summonClones();
        // Drops null or dead clones and resyncs the count.
        if (!this.f_19853_.f_46443_) { clones.removeIf(c -> c == null || !c.m_6084_()); setCloneCount(clones.size()); }

        // ==================== 血量低于一半：进入回血阶段 ====================
        if (this.isSettingUpSecond()) {
            // While setting up, it calls m_26573_ on f_21344_ and m_5810_, then passes 1% of the
            // maximum to m_5634_ each tick; at 360 that is 3.6.
            this.f_21344_.m_26573_();
            this.m_5810_();
            if (this.m_21223_() < this.m_21233_()) this.m_5634_(this.m_21233_() * 0.01F);
            // Once health is full, the second phase begins. Spells wait 100 ticks, three clones
            // are summoned, and ApostleWorldEffects is notified on the server.
            if (this.m_21223_() >= this.m_21233_()) {
                this.setSecondPhase(true); this.setHealingPhase(false); this.setSettingUpSecond(false);
                this.spellCooldownAfterHealing = 100; this.summonClones();
                if (!this.f_19853_.f_46443_) ApostleWorldEffects.onApostleEnterSecondPhase(this);
            }
        }

        // ==================== 死亡仪式（濒死读条）====================
        if (deathSequenceActive) {
            // Each tick keeps the apostle stopped with CASTING set; invincibilityTicks is held at
            // 5.
            this.f_21344_.m_26573_();
            this.invincibilityTicks = 5;
            this.setCasting(true); this.m_5810_();
            // On the client, 10 particles are drawn every 3rd tick, scattered within 4 blocks
            // horizontally and over the apostle's height.
            if (this.f_19853_.f_46443_ && this.f_19797_ % 3 == 0) {
                for (int i = 0; i < 10; i++) {
                    double angle = f_19796_.m_188500_() * 2 * Math.PI;
                    double dist = f_19796_.m_188500_() * 4.0;
                    this.f_19853_.m_7106_(ParticleTypes.f_123810_, this.m_20185_()+Math.cos(angle)*dist, this.m_20186_()+f_19796_.m_188500_()*this.m_20206_(), this.m_20189_()+Math.sin(angle)*dist, 0, 0.1, 0);
                }
            }
            this.deathKnockbackTimer++;
            // Every 20 ticks the server pushes nearby entities (range 6, strength 1.5), so a full
            // 100-tick sequence pushes five times.
            if (this.deathKnockbackTimer >= 20) { this.deathKnockbackTimer = 0; if (!this.f_19853_.f_46443_) this.knockbackNearbyEntities(6.0, 1.5); }
            // Runs when the countdown reaches 0.
            if (--this.deathSequenceTicks <= 0) {
                this.deathSequenceActive = false;

                // 检查范围内下界之星(NETHER_STAR)和龙蛋(DRAGON_EGG)
                if (!this.f_19853_.f_46443_) {
                    // Clones are removed before the scan and the explosion, so they are gone
                    // before the final steps.
                    clearClones();

                    boolean netherStarDestroyed = false;
                    boolean dragonEggDestroyed = false;

                    // 扫描范围内的掉落物
                    net.minecraft.server.level.ServerLevel serverLevel = (net.minecraft.server.level.ServerLevel) this.f_19853_;
                    // Scans a 10 by 6 by 10 box centred on the apostle for item entities.
                    net.minecraft.world.phys.AABB explosionArea = new net.minecraft.world.phys.AABB(
                            this.m_20185_() - 5, this.m_20186_() - 3, this.m_20189_() - 5,
                            this.m_20185_() + 5, this.m_20186_() + 3, this.m_20189_() + 5
                    );

                    java.util.List<net.minecraft.world.entity.item.ItemEntity> items =
                            serverLevel.m_45976_(net.minecraft.world.entity.item.ItemEntity.class, explosionArea);

                    // Every matching item entity is removed, so several stacks of either kind are
                    // all taken; the flags only record that at least one was found.
                    for (net.minecraft.world.entity.item.ItemEntity item : items) {
                        net.minecraft.world.item.ItemStack stack = item.m_32055_();
                        if (stack.m_41619_()) continue;

                        // 检查下界之星和龙蛋
                        if (stack.m_41720_() == Items.f_42686_) {
                            netherStarDestroyed = true;
                            item.m_146870_();
                            System.out.println("[终焉忆痕] 下界之星被炸毁");
                        }
                        if (stack.m_41720_() == Items.f_42104_) {
                            dragonEggDestroyed = true;
                            item.m_146870_();
                            System.out.println("[终焉忆痕] 龙蛋被炸毁");
                        }
                    }

                    // 亡语爆炸
                    this.f_19853_.m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                            4.0F, net.minecraft.world.level.Level.ExplosionInteraction.MOB);

                    // 同时炸毁两者才触发
                    if (netherStarDestroyed && dragonEggDestroyed) {
                        // 返还龙蛋
                        net.minecraft.world.item.ItemStack dragonEgg = new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42104_, 1);
                        // Only when both kinds were found: one f_42104_ is dropped back and one
                        // ZHONGYAN_YINHEN is dropped after the explosion, so neither is caught by
                        // it.
                        this.m_19983_(dragonEgg);

                        // 给予终焉忆痕
                        net.minecraft.world.item.ItemStack reward = new net.minecraft.world.item.ItemStack(
                                com.privitro.apocalypse_ends.items.ModItems.ZHONGYAN_YINHEN.get(), 1);
                        this.m_19983_(reward);

                        // 向当前维度的所有玩家广播
                        if (serverLevel != null) {
                            // Sends the fixed message to every player that m_6907_ lists for this
                            // level.
                            serverLevel.m_6907_().forEach(player -> {
                                player.m_213846_(net.minecraft.network.chat.Component.m_237113_(
                                        "§6[天启终末] §d幻影使徒 §7的亡语爆炸炸毁了 §5下界之星 §7和 §b龙蛋 §7，返还龙蛋并掉落终焉忆痕！"
                                ));
                            });
                        }
                        System.out.println("[终焉忆痕] 幻影使徒亡语炸毁了下界之星和龙蛋，返还龙蛋并给予终焉忆痕");
                    } else {
                        System.out.println("[终焉忆痕] 未同时炸毁下界之星和龙蛋，不触发奖励");
                    }
                    // Final drop of one f_42411_, then m_6668_ with the m_269264_ source, the
                    // world-effects notice and removal with KILLED. m_6667_ is not called on this
                    // path, so its own drop is not added.
                    this.m_19983_(new ItemStack(Items.f_42411_));
                    this.m_6668_(this.m_269291_().m_269264_());
                    ApostleWorldEffects.onApostleRemoved(this); this.m_142687_(Entity.RemovalReason.KILLED);
                }
            }
        }

        // ==================== 仇恨寻找 ====================
        if (this.m_5448_() == null && !this.f_19853_.f_46443_) {
            // With no m_5448_ entity, the server searches within the f_22277_ attribute value (48
            // from createAttributes) for players that are alive and for whom neither m_7500_ nor
            // m_5833_ is true.
            double r = this.m_21133_(Attributes.f_22277_);
            List<Player> players = this.f_19853_.m_6443_(Player.class, this.m_20191_().m_82400_(r),
                    p -> p.m_6084_() && !p.m_7500_() && !p.m_5833_());
            if (!players.isEmpty()) {
                Player nearest = null; double minDist = Double.MAX_VALUE;
                // Picks the nearest player by squared distance; with ties, the earlier entry in
                // the list wins.
                for (Player p : players) { double distSq = this.m_20280_(p); if (distSq < minDist) { minDist = distSq; nearest = p; } }
                if (nearest != null) { this.m_6710_(nearest); this.m_21561_(true); }
            }
        }
        // A dead m_5448_ entity is dropped; in the second phase this is the only place true
        // invisibility is switched off.
        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            this.m_6710_(null); this.m_21561_(false);
            if (this.isSecondPhase()) this.setTrueInvisible(false);
        }
        // Second phase with the aggro flag set turns true invisibility on.
        if (this.isSecondPhase() && this.hasAggroTarget() && !this.isTrueInvisible()) this.setTrueInvisible(true);
        if (this.m_5448_() != null && this.teleportCooldown == 0) {
            // More than 20 blocks from the m_5448_ entity (m_20270_) triggers teleportAway and a
            // 100-tick cooldown.
            double dist = this.m_20270_(this.m_5448_());
            if (dist > 20.0) { this.teleportAway(); this.teleportCooldown = 100; }
        }

        // ==================== 随机技能释放（核心）====================
        if (this.m_5448_() != null && this.spellCooldownAfterHealing == 0 && !this.isCasting()) {
            // The required gap is rerolled on every tick as 80 + nextInt(61). Any elapsed time
            // from 80 to 140 ticks has a chance to pass, and 140 always passes.
            if (this.f_19797_ - this.lastSpellTick >= 80 + this.f_19796_.m_188503_(61)) {
                SpellType selectedSpell = selectRandomSpell();
                this.setPendingSpell(selectedSpell);
                this.lastSpellTick = this.f_19797_;
                // Records the pick and starts its 40-tick windup; m_8024_ executes it when the
                // windup ends.
                this.startSpellCasting(selectedSpell);
            }
        }
    }

    /**
     * Pushes every live living entity in range, allies included, except this apostle and players
     * for whom m_7500_ is true.
     */
    public void knockbackNearbyEntities(double range, double str) {
        List<LivingEntity> near = this.f_19853_.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(range),
                e -> e != this && e.m_6084_() && !(e instanceof Player p && p.m_7500_()));
        for (LivingEntity e : near) {
            // The direction is normalised in three dimensions, so an entity far above or below
            // gets a smaller horizontal push than str.
            Vec3 dir = e.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            // Horizontal components scaled by str and a fixed 0.3 upward, passed to m_5997_.
            e.m_5997_(dir.f_82479_*str, 0.3, dir.f_82481_*str);
        }
    }

    @Override
    public void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        // Spawn equipment matches the constructor: f_42411_ in the main hand and an empty off
        // hand.
        super.m_213945_(random, difficulty);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
        this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // After the superclass runs, the main hand is filled only if it is empty, and the off hand
        // is always emptied.
        SpawnGroupData ret = super.m_6518_(world, difficulty, reason, data, tag);
        if (this.m_21205_().m_41619_()) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
        }
        this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        return ret;
    }

    @Override
    public void m_8099_() {
        super.m_8099_();
        // The bow attack at priority 2 uses speed 1.0, a 20-tick attack interval and a 30-block
        // radius; wandering and looking come at lower priorities.
        this.f_21345_.m_25352_(2, new RangedBowAttackGoal(this, 1.0, 20, 30.0F));
        this.f_21345_.m_25352_(8, new RandomStrollGoal(this, 1.0));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));
        // Target selection in priority order: retaliation first, then the nearest player, then any
        // other Mob.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal(this, Player.class, true));
        // Mobs are picked with a random interval of 10 and must be visible. Other apostles and
        // this apostle's own clones are excluded, so it never targets allies by this goal.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal(this, LivingEntity.class, 10, true, false,
                e -> e instanceof Mob mob && mob != this && !(mob instanceof PhantomApostleEntity) && !isAlly(mob)));
    }

}
