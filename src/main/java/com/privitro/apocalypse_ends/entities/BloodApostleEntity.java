/*
 * Runs a boss mob that fights with a bow and a timed rotation of blood spells, heals into a second
 * phase at half health, and plays a 100-tick death sequence before it is removed. Server-side
 * state lives in plain fields and is mirrored into synced data entries, so the client-side
 * branches of isSpellcasting, getSpellType, isSecondPhase and isTrueInvisible read the synced copy
 * instead. The per-tick override drives equipment, timers, regeneration, the phase setup, the
 * death countdown, targeting, teleporting and spell scheduling. The AI-tick override counts down a
 * 40-tick windup and then calls executeSpell, which dispatches to one spell helper. The damage
 * override filters, reflects, scales and caps incoming damage and decides phase changes before
 * handing the rest to the superclass.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.config.ApocalypseConfig;
import com.privitro.apocalypse_ends.entities.projectiles.BloodFireballEntity;
import com.privitro.apocalypse_ends.items.BloodBow;
import com.privitro.apocalypse_ends.items.ModItems;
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
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Also implements RangedAttackMob so RangedBowAttackGoal, registered in m_8099_, can call m_6504_
 * to fire arrows.
 */
public class BloodApostleEntity extends ApocalypseDefendedEntity implements RangedAttackMob {
    /**
     * Synced byte holding the active SpellType id, written by setSpellType; a value above zero
     * makes isSpellcasting true on the client.
     */
    public static final EntityDataAccessor<Byte> SPELL = SynchedEntityData.m_135353_(BloodApostleEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Synced flag set while a spell winds up; m_8024_ fires the spell once spellTicks reaches zero
     * while this is true.
     */
    public static final EntityDataAccessor<Boolean> CASTING = SynchedEntityData.m_135353_(BloodApostleEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> AGGRESSIVE = SynchedEntityData.m_135353_(BloodApostleEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Synced by the m_6710_ override: true only when the new target is non-null and passes
     * m_6084_. It gates the bow arm pose and second-phase invisibility.
     */
    public static final EntityDataAccessor<Boolean> DATA_HAS_TARGET = SynchedEntityData.m_135353_(BloodApostleEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> DATA_SECOND_PHASE = SynchedEntityData.m_135353_(BloodApostleEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> DATA_TRUE_INVISIBLE = SynchedEntityData.m_135353_(BloodApostleEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Synced copy of current health that the m_21223_ override returns; m_21153_ writes the
     * clamped value here before passing it to the superclass.
     */
    public static final EntityDataAccessor<Float> DATA_CUSTOM_HEALTH = SynchedEntityData.m_135353_(BloodApostleEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<String> ENCRYPTED_CUSTOM_HEALTH = SynchedEntityData.m_135353_(BloodApostleEntity.class, EntityDataSerializers.f_135030_);

    /**
     * Pool of name parts; the constructor picks one at random and pairs it with one from TITLES
     * for the display text and boss bar.
     */
    public static final String[] NAMES = {
        "\u74e6\u52d2\u7559\u65af", "\u96f7\u8499\u5fb7", "\u6208\u5f17\u96f7", "\u9a6c\u8482\u4e9a\u65af", "\u585e\u7ef4\u6069",
        "\u52a0\u96f7\u65af", "\u7f57\u6587", "\u5361\u4f26", "\u897f\u5c14\u4e07", "\u57c3\u5fb7\u8499",
        "\u74e6\u4f26", "\u83ab\u91cc\u5b89", "\u745f\u91cc\u5947", "\u83b1\u6602", "\u5965\u53e4\u65af\u4e01",
        "\u6770\u62c9\u5fb7", "\u63d0\u6bd4\u7565", "\u4f2f\u7eb3\u5fb7"
    };

    public static final String[] TITLES = {
        "\u7329\u7ea2\u6267\u8a93", "\u8840\u88d4\u4f7f\u5f92", "\u8165\u5203\u88c1\u7f6a", "\u8d64\u7eb9\u5b88\u9b42", "\u6ce3\u8840\u5de1\u72e9",
        "\u4ea1\u8840\u5f15\u6e21", "\u6731\u7eb9\u53f8\u5211", "\u8840\u5951\u5fa1\u7075", "\u8d64\u6f6e\u6267\u4ee4", "\u6b8b\u8840\u536b\u9053",
        "\u8840\u70ec\u88c1\u51b3", "\u6bb7\u7ea2\u5b88\u5e8f"
    };

    /**
     * Base maximum health, used both as the attribute value in createAttributes and as the
     * fallback of the m_21223_ override.
     */
    public static final float HEALTH = 444.0f;
    public static final double ARMOR = 12.0;

    public static final double KNOCKBACK_RESISTANCE = 0.95;

    /**
     * Fraction removed from damage of the three ranged types checked in the damage override, so 30
     * incoming becomes 30 × 0.2 = 6 before any cap.
     */
    public static final float RANGED_DAMAGE_REDUCTION = 0.8f;
    /**
     * Ticks after a landed hit during which the next hit is refused and answered with 1 point of
     * damage to the attacker.
     */
    public static final int ATTACK_COOLDOWN_TICKS = 10;
    /**
     * Per-category ceilings applied by getDamageCapByType; ApocalypseConfig's global cap is
     * applied after, so the lower of the two always wins.
     */
    public static final float MELEE_DAMAGE_CAP = 15.0f;
    public static final float PROJECTILE_DAMAGE_CAP = 20.0f;
    public static final float MAGIC_DAMAGE_CAP = 25.0f;
    public static final float EXPLOSION_DAMAGE_CAP = 30.0f;
    public static final float DEFAULT_DAMAGE_CAP = 15.0f;

    /**
     * Length of the window after a successful hit in which further hits are refused and reflected
     * at double damage.
     */
    public static final int INVULNERABLE_TICKS = 20;

    /**
     * Landed hits needed before teleportAway runs; both hitCounter and consecutiveHits are
     * compared against it.
     */
    public static final int HIT_TELEPORT_THRESHOLD = 3;

    /**
     * Spell ids stored in the SPELL byte; getFromId maps any id it does not know back to NONE, so
     * a bad synced value is treated as no spell.
     */
    public enum SpellType {
        NONE(0),
        BLOOD_FIREBALL(1),
        BLOOD_DRAIN_BEAM(2),
        SUMMON_BLOOD_ZOMBIE(3),
        SUMMON_BLOOD_BLAZE(4),
        SUMMON_BLOOD_MONOLITH(5),
        BLOOD_CLOUD(6),
        BLOOD_RINGS(7),
        GIANT_BLOOD_ORB(8);

        public final int id;

        SpellType(int id) {
            this.id = id;
        }

        public static SpellType getFromId(int id) {
            for (SpellType type : values()) {
                if (type.id == id) return type;
            }
            return NONE;
        }
    }

    /**
     * Server-side spell in windup; the client reads the SPELL entry through getSpellType instead.
     */
    public SpellType activeSpell = SpellType.NONE;
    public SpellType pendingSpell = SpellType.NONE;
    /**
     * Windup countdown set to 40 by startSpellCasting and decremented once per AI tick.
     */
    public int spellTicks;
    /**
     * Tick count at which the last spell began; the scheduling at the end of m_8119_ measures the
     * gap from it.
     */
    public int lastSpellTick = 0;
    /**
     * Decays by one every 100 ticks, so it only reaches HIT_TELEPORT_THRESHOLD when hits land
     * close together, unlike hitCounter which never decays.
     */
    public int consecutiveHits = 0;
    /**
     * Blocks distance-based teleports for 100 ticks after one happens; hit-based teleports do not
     * check it.
     */
    public int teleportCooldown = 0;
    public int attackCooldown = 0;
    public int invincibilityTicks = 0;

    public boolean secondPhase = false;
    /**
     * True from the half-health trigger until health is back at maximum; while set, all damage is
     * refused and the tick heals 1% of maximum per tick.
     */
    public boolean settingUpSecond = false;
    public boolean healingPhase = false;
    public boolean deathSequenceActive = false;
    /**
     * Counts down from 100 once the lethal second-phase blow is absorbed; at zero the entity
     * explodes, drops its bow and is removed.
     */
    public int deathSequenceTicks = 0;
    /**
     * Counts ticks of the death sequence so nearby entities are pushed once every 20 ticks, five
     * pushes over the 100-tick sequence.
     */
    public int deathKnockbackTimer = 0;
    public int healingTick = 0;
    /**
     * Blocks new spells for 100 ticks after the second phase begins.
     */
    public int spellCooldownAfterHealing = 0;
    /**
     * Set to INVULNERABLE_TICKS after each landed hit and decremented in m_8119_; while positive
     * the damage override reflects hits.
     */
    public int invulnerableTime = 0;

    /**
     * Server copy of the invisibility flag; setTrueInvisible keeps it and DATA_TRUE_INVISIBLE in
     * step.
     */
    public boolean trueInvisible = false;

    /**
     * Boss bar shown to tracking players; m_8024_ and m_8119_ set its progress to health over
     * maximum health.
     */
    public ServerBossEvent bossEvent;
    public String apostleName;
    public String apostleTitle;

    /**
     * Landed-hit counter that triggers teleportAway plus a particle burst every
     * HIT_TELEPORT_THRESHOLD hits, then resets to zero.
     */
    public int hitCounter = 0;

    /**
     * Counts server ticks up to REGEN_INTERVAL_TICKS; each time it wraps, 1 health is restored if
     * below maximum, which is 1 health per second.
     */
    public int regenTimer = 0;
    public static final int REGEN_INTERVAL_TICKS = 20;

    /**
     * Kept true while a target is held and for 20 ticks after it is lost, driven by
     * forceBowRenderTimer in m_8119_.
     */
    private boolean forceBowRender = false;
    private int forceBowRenderTimer = 0;

    /**
     * Drain beam state: startDrainBeam fills it, tickDrainBeam consumes it each tick and clears
     * the active flag when the target is gone or the 160 ticks run out.
     */
    private int drainBeamTicks = 0;
    private boolean isDrainBeamActive = false;
    private LivingEntity drainTarget = null;

    /**
     * The orb spawned by createGiantBloodOrb; while active, hits from attackers near it are
     * counted in giantOrbHitCount and the orb is removed at the seventh.
     */
    private Entity giantOrb = null;
    private int giantOrbHitCount = 0;
    private boolean isGiantOrbActive = false;

    /**
     * Picks a random name and title, builds the display text with two spaces between them and
     * creates a red notched boss bar from that text. setCustomHealth runs last so the max-health
     * attribute and synced health both start at HEALTH.
     */
    public BloodApostleEntity(EntityType<? extends ApocalypseCreature> type, Level level) {
        super(type, level);
        Random random = new Random();
        this.apostleName = NAMES[random.nextInt(NAMES.length)];
        this.apostleTitle = TITLES[random.nextInt(TITLES.length)];
        this.m_6593_(Component.m_237113_(this.apostleName + "  " + this.apostleTitle));

        this.f_19804_.m_135381_(DATA_SECOND_PHASE, false);
        this.bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);

        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOOD_BOW.get()));
        this.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);

        this.setCustomHealth((int)HEALTH);
        this.m_20242_(false);
        this.m_6210_();
    }

    /**
     * Base attributes: HEALTH, ARMOR, KNOCKBACK_RESISTANCE, 0.28, 15 and 48; the 48 attribute is
     * also read as the player search range in m_8119_.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, HEALTH)
                .m_22268_(Attributes.f_22284_, ARMOR)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22281_, 15.0D)
                .m_22268_(Attributes.f_22278_, KNOCKBACK_RESISTANCE);
    }

    /**
     * Writes the max-health attribute before calling m_21153_ because that override clamps to
     * m_21233_, which reads the attribute; reversed, a raise above the old maximum would be
     * clamped down to it.
     */
    @Override
    public void setCustomHealth(int customHealth) {
        super.setCustomHealth(customHealth);
        this.m_21051_(Attributes.f_22276_).m_22100_(customHealth);
        this.m_21153_(customHealth);
    }

    /**
     * Returns the synced health entry and falls back to HEALTH when the entry is null or reading
     * it throws.
     */
    @Override
    public float m_21223_() {
        try {
            Float health = this.f_19804_.m_135370_(DATA_CUSTOM_HEALTH);
            return health != null ? health : HEALTH;
        } catch (Throwable ignored) {
            return HEALTH;
        }
    }

    /**
     * Clamps to 0..maximum and stores the result in the synced entry as well as the superclass, so
     * m_21223_ and the base health agree. Example: 500 with a maximum of 444 is stored as 444.
     */
    @Override
    public void m_21153_(float health) {
        float clamped = Mth.m_14036_(health, 0.0f, this.m_21233_());
        this.f_19804_.m_135381_(DATA_CUSTOM_HEALTH, clamped);
        super.m_21153_(clamped);
    }

    @Override
    public float m_21233_() {
        return (float) this.m_21133_(Attributes.f_22276_);
    }

    /**
     * Registers every synced entry with its default; health starts at HEALTH so m_21223_ reads a
     * sensible value before setCustomHealth runs.
     */
    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(SPELL, (byte)0);
        this.f_19804_.m_135372_(CASTING, false);
        this.f_19804_.m_135372_(AGGRESSIVE, false);
        this.f_19804_.m_135372_(DATA_HAS_TARGET, false);
        this.f_19804_.m_135372_(DATA_SECOND_PHASE, false);
        this.f_19804_.m_135372_(DATA_TRUE_INVISIBLE, false);
        this.f_19804_.m_135372_(DATA_CUSTOM_HEALTH, HEALTH);
        this.f_19804_.m_135372_(ENCRYPTED_CUSTOM_HEALTH, "");
    }

    /**
     * Restores phase, timers and counters, then rebuilds the display text and boss-bar name from
     * the loaded name and title. A bow is put back in the main hand when it is empty.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Goes through setSecondPhase so the synced entry matches the loaded field and clients see
        // the phase after a reload.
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
        this.m_6593_(Component.m_237113_(this.apostleName + "  " + this.apostleTitle));
        if (this.bossEvent != null) this.bossEvent.m_6456_(this.m_5446_());
        if (this.m_21205_().m_41619_()) {
            this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOOD_BOW.get()));
        }
    }

    /**
     * Writes the same keys m_7378_ reads; spell, drain beam, orb and death-sequence fields are not
     * written, so they take their field defaults after a reload.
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
    }

    /**
     * The client has no spellTicks countdown, so it reads the synced SPELL byte; the server uses
     * the countdown itself.
     */
    public boolean isSpellcasting() {
        if (this.f_19853_.f_46443_) {
            return this.f_19804_.m_135370_(SPELL) > 0;
        } else {
            return this.spellTicks > 0;
        }
    }

    public void setCasting(boolean casting) {
        this.f_19804_.m_135381_(CASTING, casting);
    }

    public boolean isCasting() {
        return this.f_19804_.m_135370_(CASTING);
    }

    /**
     * Only writes the synced AGGRESSIVE entry and does not call the superclass.
     */
    @Override
    public void m_21561_(boolean aggressive) {
        this.f_19804_.m_135381_(AGGRESSIVE, aggressive);
    }

    public boolean hasAggroTarget() {
        return this.f_19804_.m_135370_(DATA_HAS_TARGET);
    }

    /**
     * Falls back to false if the synced entry reads as null on the client.
     */
    public boolean isSecondPhase() {
        if (this.f_19853_.f_46443_) {
            Boolean phase = this.f_19804_.m_135370_(DATA_SECOND_PHASE);
            return phase != null ? phase : false;
        } else {
            return this.secondPhase;
        }
    }

    /**
     * Keeps the server field and the synced entry in step; the server getter reads the field, the
     * client getter the entry.
     */
    public void setSecondPhase(boolean secondPhase) {
        this.secondPhase = secondPhase;
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, secondPhase);
    }

    public boolean isSettingUpSecond() {
        return this.settingUpSecond;
    }

    public void setSettingUpSecond(boolean settingUpSecond) {
        this.settingUpSecond = settingUpSecond;
    }

    public boolean isHealingPhase() {
        return this.healingPhase;
    }

    public void setHealingPhase(boolean healingPhase) {
        this.healingPhase = healingPhase;
    }

    public boolean isTrueInvisible() {
        return this.f_19853_.f_46443_ ? this.f_19804_.m_135370_(DATA_TRUE_INVISIBLE) : this.trueInvisible;
    }

    public void setTrueInvisible(boolean invisible) {
        this.trueInvisible = invisible;
        this.f_19804_.m_135381_(DATA_TRUE_INVISIBLE, invisible);
    }

    public boolean isDeathSequenceActive() {
        return this.deathSequenceActive;
    }

    public int getDeathSequenceTicks() {
        return this.deathSequenceTicks;
    }

    /**
     * Sets the server field and the synced byte together so both sides agree on the active spell.
     */
    public void setSpellType(SpellType spellType) {
        this.activeSpell = spellType;
        this.f_19804_.m_135381_(SPELL, (byte)spellType.id);
    }

    public SpellType getSpellType() {
        return !this.f_19853_.f_46443_ ? this.activeSpell : SpellType.getFromId(this.f_19804_.m_135370_(SPELL));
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

    public void setForceBowRender(boolean render) {
        this.forceBowRender = render;
    }

    public boolean shouldForceBowRender() {
        return this.forceBowRender;
    }

    /**
     * Adds the player to the boss bar and sends the custom SUpdateBossBar packet with the flag
     * false; m_6452_ does the reverse with the flag true.
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        if (this.bossEvent != null) {
            this.bossEvent.m_6543_(player);
            PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, false));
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
     * The superclass sets the target first; the synced flag is then true only for a non-null
     * target that passes m_6084_.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        super.m_6710_(target);
        boolean hasTarget = target != null && target.m_6084_();
        this.f_19804_.m_135381_(DATA_HAS_TARGET, hasTarget);
    }

    /**
     * Counts the spell windup down by one per tick. Once it reaches zero with CASTING still set,
     * the active spell is executed and casting state is reset to NONE, so each windup fires once.
     */
    @Override
    public void m_8024_() {
        super.m_8024_();
        if (this.spellTicks > 0) {
            this.spellTicks--;
        }
        if (this.spellTicks <= 0 && this.isCasting()) {
            this.executeSpell(this.activeSpell);
            this.setCasting(false);
            this.setSpellType(SpellType.NONE);
        }

        // Refreshes boss-bar progress, e.g. 222 of 444 health shows half.
        if (this.bossEvent != null) {
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        }
        if (this.attackCooldown > 0) this.attackCooldown--;
    }

    public SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.NEW_HURT.get();
    }

    @Override
    public SoundEvent m_5592_() {
        return ModSounds.DEATH1.get();
    }

    /**
     * Dying takes priority; during a spell or phase setup the spell pose wins; otherwise the bow
     * pose needs a bow in hand, the synced target flag and a current target that passes m_6084_,
     * else arms are crossed.
     */
    @Override
    public ApocalypseCreatureArmPose getArmPose() {
        if (this.m_21224_()) {
            return ApocalypseCreatureArmPose.DYING;
        } else {
            boolean hasBow = !this.m_21205_().m_41619_() && this.m_21205_().m_41720_() instanceof BowItem;
            if (!this.isSpellcasting() && !this.isSettingUpSecond()) {
                if (hasBow && this.hasAggroTarget()) {
                    if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
                        return ApocalypseCreatureArmPose.BOW_AND_ARROW;
                    }
                }
                return ApocalypseCreatureArmPose.CROSSED;
            } else {
                return ApocalypseCreatureArmPose.SPELL_AND_WEAPON;
            }
        }
    }

    /**
     * Begins a 40-tick windup: stores the spell, sets CASTING, stops navigation, stops any item
     * use so the bow is released, and turns to face the current target if there is one.
     */
    public void startSpellCasting(SpellType spellType) {
        this.setSpellType(spellType);
        this.spellTicks = 40;
        this.setCasting(true);
        this.f_21344_.m_26573_();

        if (m_6117_()) {
            m_5810_();
        }

        if (this.m_5448_() != null) {
            this.m_21563_().m_148051_(this.m_5448_());
        }
    }

    /**
     * Server-only dispatch. BLOOD_RINGS and GIANT_BLOOD_ORB are re-checked against the phase and
     * silently do nothing outside it; the pending spell is cleared whatever ran.
     */
    private void executeSpell(SpellType spell) {
        if (this.f_19853_.f_46443_) return;

        switch (spell) {
            case BLOOD_FIREBALL -> this.shootBloodFireballs();
            case BLOOD_DRAIN_BEAM -> this.startDrainBeam();
            // Passing 3 and 3 makes summonBloodZombies spawn exactly three attempts.
            case SUMMON_BLOOD_ZOMBIE -> this.summonBloodZombies(3, 3);
            case SUMMON_BLOOD_BLAZE -> this.summonBloodBlazes();
            case SUMMON_BLOOD_MONOLITH -> this.summonBloodMonoliths();
            case BLOOD_CLOUD -> this.createBloodCloud();
            case BLOOD_RINGS -> {
                if (this.isSecondPhase()) this.createBloodRings();
            }
            case GIANT_BLOOD_ORB -> {
                if (this.isSecondPhase()) this.createGiantBloodOrb();
            }
            default -> {
            }
        }
        this.setPendingSpell(SpellType.NONE);
    }

    /**
     * Fires one blood arrow at the target. Skipped during a windup, without a current target, or
     * when the main hand does not hold the blood bow; the bow's customArrow may replace the arrow
     * first.
     */
    @Override
    public void m_6504_(LivingEntity target, float velocity) {
        if (this.isCasting() || this.getSpellTicks() > 0) {
            return;
        }

        if (this.m_5448_() == null) return;

        ItemStack bow = this.m_21205_();
        if (bow.m_41619_() || bow.m_41720_() != ModItems.BLOOD_BOW.get()) return;

        AbstractArrow arrow = ProjectileUtil.m_37300_(this, bow, velocity);
        if (bow.m_41720_() instanceof BloodBow bloodBow) {
            arrow = bloodBow.customArrow(arrow);
        }

        // Aims at one third of the target's height and adds 20% of the horizontal distance to the
        // vertical component to offset the arrow's drop. Example: 20 blocks away adds 4 to dy.
        double dx = target.m_20185_() - this.m_20185_();
        double dy = target.m_20227_(0.3333333333333333) - arrow.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // Speed 1.6; spread is 14 minus four times the difficulty value, so a value of 3 gives a
        // spread of 2.
        arrow.m_6686_(dx, dy + horizontalDistance * 0.20000000298023224, dz, 1.6F, (float)(14 - this.f_19853_.m_46791_().m_19028_() * 4));
        this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.f_19853_.m_7967_(arrow);
    }

    /**
     * Checks run in a fixed order and the first that returns ends the hit: forced source, allies,
     * self, orb absorption, then retargeting, ignored types and phases, reflection windows, then
     * scaling and caps, phase transitions, and finally the superclass with teleport counters.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();

        // Forced damage bypasses every defence and cap
        if(source.m_19385_() != null && source.m_19385_().equals("bm_force_hurt")) {
            // Only this path lets health reach zero directly; it calls m_6667_ itself, which still
            // returns early if the death sequence is already running.
            float newHealth = this.m_21223_() - amount;
            if(newHealth <= 0.0f) {
                this.m_21153_(0.0f);
                this.m_6667_(source);
                return true;
            } else {
                this.m_21153_(newHealth);
                return true;
            }
        }

        // Allies from isAlly, including other apostles and any blood zombie or blaze, never hurt
        // this entity.
        if (attacker != null && isAlly(attacker)) {
            return false;
        }

        if (source.m_7639_() == this) return false;

        // Attacks made close to the giant orb are absorbed by it
        if (attacker instanceof LivingEntity && this.isGiantOrbActive && giantOrb != null && giantOrb.m_6084_()
                && attacker.m_20280_(giantOrb) < 25) {
            // The hit is refused whether or not this count destroys the orb.
            giantOrbHitCount++;
            if (giantOrbHitCount >= 7) {
                giantOrb.m_146870_();
                isGiantOrbActive = false;
                giantOrb = null;
            }
            return false;
        }

        // Any living attacker that is not an ally becomes the target, except players for which
        // m_7500_ is true. This runs before the ignore checks below, so even refused hits redirect
        // aggro.
        if (attacker instanceof LivingEntity livingAttacker) {
            if (!(attacker instanceof Player player && player.m_7500_())
                    && !isAlly(attacker)) {
                this.m_6710_(livingAttacker);
                this.m_21561_(true);
            }
        }

        // This damage type is refused outright; the death sequence, the healing phase and the
        // phase setup also refuse every hit.
        if (source.m_276093_(DamageTypes.f_268671_)) return false;
        if (this.deathSequenceActive) return false;
        if (this.healingPhase || this.settingUpSecond) return false;

        // Within INVULNERABLE_TICKS of a landed hit, the attacker takes double the incoming amount
        // and nothing reaches this entity.
        if (this.invulnerableTime > 0) {
            if (attacker instanceof LivingEntity) {
                ((LivingEntity) attacker).m_6469_(this.m_269291_().m_269425_(), amount * 2.0f);
            }
            this.f_20916_ = 10;
            return false;
        } else {
            // Checked only once invulnerableTime has run out; since that window is 20 ticks and
            // this one 10, both are usually over together after a landed hit.
            if (this.attackCooldown > 0) {
                if (attacker instanceof LivingEntity) {
                    ((LivingEntity) attacker).m_6469_(this.m_269291_().m_269264_(), 1.0f);
                }
                return false;
            }

            // Set before the hit is known to land, so a hit that passes this point but is refused
            // later still starts the 10-tick cooldown.
            this.attackCooldown = ATTACK_COOLDOWN_TICKS;

            if (attacker instanceof LivingEntity livingAttacker) {
                // Attackers within 2 blocks have a 50% chance to be blasted back by bloodBurst.
                if (this.m_20270_(attacker) < 2.0f && this.f_19796_.m_188501_() < 0.5f) {
                    bloodBurst(livingAttacker);
                }
            }

            // Ranged reduction happens before the caps. Example: 40 arrow damage becomes 8, below
            // the 20 cap; 200 becomes 40, then capped to 20.
            if (source.m_276093_(DamageTypes.f_268739_) || source.m_276093_(DamageTypes.f_268714_) || source.m_276093_(DamageTypes.f_268534_)) {
                amount *= (1.0f - RANGED_DAMAGE_REDUCTION);
            }

            float typeBasedCap = getDamageCapByType(source);
            if (amount > typeBasedCap) {
                amount = typeBasedCap;
            }

            // The config cap applies after the type cap. Example: an explosion of 40 is cut to 30,
            // then to 20 if the config returns 20.
            float maxDamageCap = (float) ApocalypseConfig.getApostleMaxDamageCap();
            if (amount > maxDamageCap) {
                amount = maxDamageCap;
            }

            // At half health the apostle stops taking damage and heals up into the second phase
            if (this.m_21223_() <= this.m_21233_() / 2.0f && !this.healingPhase && !this.secondPhase) {
                // The check uses health before this hit, so the hit that first finds health at or
                // below half is dropped. Example: at 225 a 15 hit lands, leaving 210; the next hit
                // sees 210 ≤ 222 and triggers the setup instead.
                this.setHealingPhase(true);
                this.setSettingUpSecond(true);
                this.setPendingSpell(SpellType.NONE);
                return false;
            }

            // A lethal second-phase hit is replaced by the death sequence: health is pinned at 1,
            // CASTING is forced and any item use stops, so m_6667_ is not reached from here.
            if (this.secondPhase && this.m_21223_() - amount <= 0.0f && !this.deathSequenceActive) {
                this.deathSequenceActive = true;
                this.deathSequenceTicks = 100;
                this.m_21153_(1.0f);
                this.setCasting(true);
                this.m_5810_();
                return false;
            }

            // Only when the superclass accepts the hit do the invulnerability windows and teleport
            // counters advance.
            boolean result = super.m_6469_(source, amount);
            if (result) {
                this.invulnerableTime = INVULNERABLE_TICKS;
                this.invincibilityTicks = 10;
                this.f_20916_ = 10;

                // hitCounter teleports on every third landed hit regardless of spacing and adds a
                // particle burst.
                this.hitCounter++;
                if (this.hitCounter >= HIT_TELEPORT_THRESHOLD) {
                    this.teleportAway();
                    this.hitCounter = 0;
                    if (this.f_19853_ instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(
                            ParticleTypes.f_123784_,
                            this.m_20185_(),
                            this.m_20186_() + 1.0,
                            this.m_20189_(),
                            50, 1.0, 1.0, 1.0, 0.1
                        );
                    }
                }

                // Runs after the hitCounter block, so when both reach 3 on the same hit
                // teleportAway is called twice in that call.
                this.consecutiveHits++;
                if (this.consecutiveHits >= HIT_TELEPORT_THRESHOLD) {
                    this.teleportAway();
                    this.consecutiveHits = 0;
                }
            }
            return result;
        }
    }

    /**
     * Groups are tested in order and the first match returns; any source matching none gets
     * DEFAULT_DAMAGE_CAP, 15.
     */
    public float getDamageCapByType(DamageSource damageSource) {
        if (damageSource.m_276093_(DamageTypes.f_268464_)) {
            return MELEE_DAMAGE_CAP;
        } else if (damageSource.m_276093_(DamageTypes.f_268739_) || damageSource.m_276093_(DamageTypes.f_268714_) || damageSource.m_276093_(DamageTypes.f_268534_)) {
            return PROJECTILE_DAMAGE_CAP;
        } else if (damageSource.m_276093_(DamageTypes.f_268515_) || damageSource.m_276093_(DamageTypes.f_268530_)) {
            return MAGIC_DAMAGE_CAP;
        } else if (damageSource.m_276093_(DamageTypes.f_268565_)) {
            return EXPLOSION_DAMAGE_CAP;
        } else if (damageSource.m_276093_(DamageTypes.f_268546_) || damageSource.m_276093_(DamageTypes.f_268631_) || damageSource.m_276093_(DamageTypes.f_268468_)) {
            return MAGIC_DAMAGE_CAP;
        }
        return DEFAULT_DAMAGE_CAP;
    }

    /**
     * Skipped while the death sequence runs, since that sequence drops the bow and notifies
     * ApostleWorldEffects itself when it ends. Otherwise the server drops one blood bow and
     * reports the removal before the superclass runs.
     */
    @Override
    public void m_6667_(DamageSource cause) {
        if (this.deathSequenceActive) return;

        if (!this.f_19853_.f_46443_) {
            this.m_19983_(new ItemStack(ModItems.BLOOD_BOW.get()));
            ApostleWorldEffects.onApostleRemoved(this);
        }
        super.m_6667_(cause);
    }

    /**
     * Server-only. Picks a random angle and a distance of 5 to 10 blocks around the target, then
     * climbs from the target's height up to ten times looking for two stacked positions that pass
     * m_60795_. Example: angle 0, distance 7 tries x = target x + 7. With no target or no fitting
     * spot the entity stays put.
     */
    public void teleportAway() {
        if (this.f_19853_.f_46443_) return;

        if (this.m_5448_() != null) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 5 + this.f_19796_.m_188500_() * 5;
            double x = this.m_5448_().m_20185_() + Math.cos(angle) * distance;
            double z = this.m_5448_().m_20189_() + Math.sin(angle) * distance;
            double y = this.m_5448_().m_20186_();

            for (int i = 0; i < 10; i++) {
                if (this.f_19853_.m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_()
                    && this.f_19853_.m_8055_(BlockPos.m_274561_(x, y + 1, z)).m_60795_()) {
                    this.m_6021_(x, y, z);
                    return;
                }
                y += 1;
            }
        }
    }

    /**
     * Any apostle and any blood zombie or blaze counts as an ally regardless of who summoned it; a
     * monolith counts only when its true owner is this exact entity.
     */
    public boolean isAlly(Entity entity) {
        if (entity == this) return true;
        if (entity instanceof BloodApostleEntity) return true;
        if (entity instanceof BloodMonolithEntity monolith) {
            return monolith.getTrueOwner() == this;
        }
        if (entity instanceof BloodZombieEntity zombie) return true;
        if (entity instanceof BloodBlazeEntity blaze) return true;
        return false;
    }

    /**
     * Writes the colour into the stack's display tag and returns the same stack so calls can be
     * nested inside equip calls.
     */
    private ItemStack dyeArmor(ItemStack stack, int color) {
        CompoundTag tag = stack.m_41784_();
        CompoundTag display = tag.m_128469_("display");
        display.m_128405_("color", color);
        tag.m_128365_("display", display);
        stack.m_41751_(tag);
        return stack;
    }

    /**
     * Gives each of the four armour slots an item enchanted with the given level and dyed 0xFF0000
     * through dyeArmor.
     */
    private void equipRedArmor(Zombie zombie, int protectionLevel) {
        ItemStack helmet = new ItemStack(Items.f_42407_);
        helmet.m_41663_(Enchantments.f_44965_, protectionLevel);
        zombie.m_8061_(EquipmentSlot.HEAD, dyeArmor(helmet, 0xFF0000));

        ItemStack chest = new ItemStack(Items.f_42408_);
        chest.m_41663_(Enchantments.f_44965_, protectionLevel);
        zombie.m_8061_(EquipmentSlot.CHEST, dyeArmor(chest, 0xFF0000));

        ItemStack legs = new ItemStack(Items.f_42462_);
        legs.m_41663_(Enchantments.f_44965_, protectionLevel);
        zombie.m_8061_(EquipmentSlot.LEGS, dyeArmor(legs, 0xFF0000));

        ItemStack boots = new ItemStack(Items.f_42463_);
        boots.m_41663_(Enchantments.f_44965_, protectionLevel);
        zombie.m_8061_(EquipmentSlot.FEET, dyeArmor(boots, 0xFF0000));
    }

    /**
     * Spawns three fireballs aimed at the target's mid-height. Each gets a small random tilt and
     * speed 1.5, with one particle puff per fireball and one sound for the volley.
     */
    private void shootBloodFireballs() {
        if (this.m_5448_() == null) return;

        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            LivingEntity target = this.m_5448_();

            for(int i = 0; i < 3; i++) {
                // Offsets of -0.15, 0 and 0.15 only move the spawn height, by sin(offset) × 0.3,
                // about ±0.045 blocks.
                double angleOffset = (i - 1) * 0.15;
                double yaw = this.m_146908_() * Math.PI / 180.0;
                double pitch = this.m_146909_() * Math.PI / 180.0;

                // Spawn point sits 1.5 blocks out along the yaw as computed here, at half body
                // height.
                double spawnX = this.m_20185_() + Math.sin(yaw) * 1.5;
                double spawnZ = this.m_20189_() - Math.cos(yaw) * 1.5;
                double spawnY = this.m_20186_() + this.m_20206_() * 0.5 + Math.sin(angleOffset) * 0.3;

                Vec3 direction = new Vec3(
                    target.m_20185_() - spawnX,
                    target.m_20186_() + target.m_20206_() * 0.5 - spawnY,
                    target.m_20189_() - spawnZ
                ).m_82541_();

                // Each axis is nudged by up to ±0.05 and re-normalised, so the three fireballs
                // spread slightly even from almost the same spot.
                Vec3 randomDirection = direction.m_82520_(
                    (this.f_19796_.m_188500_() - 0.5) * 0.1,
                    (this.f_19796_.m_188500_() - 0.5) * 0.1,
                    (this.f_19796_.m_188500_() - 0.5) * 0.1
                ).m_82541_();

                BloodFireballEntity fireball = new BloodFireballEntity(ModEntities.BLOOD_FIREBALL.get(), this.f_19853_);
                fireball.m_6034_(spawnX, spawnY, spawnZ);
                fireball.m_5602_(this);
                fireball.m_20256_(randomDirection.m_82490_(1.5));

                this.f_19853_.m_7967_(fireball);

                serverLevel.m_8767_(
                    ParticleTypes.f_123784_,
                    spawnX, spawnY, spawnZ,
                    5, 0.1, 0.1, 0.1, 0.05
                );
            }

            this.m_5496_(SoundEvents.f_11932_, 1.0F, 0.8F);
        }
    }

    /**
     * Locks the current target as the drain target for 160 ticks; the effect itself runs in
     * tickDrainBeam, called from m_8119_ each tick.
     */
    private void startDrainBeam() {
        if (this.m_5448_() == null) return;

        this.drainTarget = this.m_5448_();
        this.isDrainBeamActive = true;
        this.drainBeamTicks = 160;
        this.m_5496_(SoundEvents.f_11736_, 1.0F, 0.5F);
    }

    /**
     * Ends the beam when the target is null or fails m_6084_, or when the counter reaches zero.
     * Otherwise it deals 1 damage and a 20-tick effect every tick, heals 1 every tenth tick, and
     * draws particles every other tick.
     */
    private void tickDrainBeam() {
        if (!this.isDrainBeamActive) {
            return;
        }
        if (this.drainTarget == null || !this.drainTarget.m_6084_()) {
            this.isDrainBeamActive = false;
            return;
        }

        this.drainBeamTicks--;

        if (this.drainBeamTicks <= 0) {
            this.isDrainBeamActive = false;
            this.m_5496_(SoundEvents.f_11738_, 1.0F, 0.5F);
            return;
        }

        this.drainTarget.m_6469_(this.m_269291_().m_269425_(), 1.0f);
        this.drainTarget.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 20, 0));

        // About 16 heals over the beam's 160 ticks, each needing health below maximum.
        if (this.drainBeamTicks % 10 == 0 && this.m_21223_() < this.m_21233_()) {
            this.m_5634_(1.0f);
        }

        if (this.f_19853_ instanceof ServerLevel serverLevel && this.f_19797_ % 2 == 0) {
            Vec3 start = new Vec3(this.m_20185_(), this.m_20186_() + this.m_20206_() * 0.5, this.m_20189_());
            Vec3 end = new Vec3(this.drainTarget.m_20185_(), this.drainTarget.m_20186_() + this.drainTarget.m_20206_() * 0.5, this.drainTarget.m_20189_());

            // Twenty points along the line at fractions 0 to 0.95 in steps of 0.05, each jittered
            // by up to ±0.05.
            for (int i = 0; i < 20; i++) {
                float progress = i / 20.0f;
                Vec3 pos = start.m_165921_(end, progress);
                serverLevel.m_8767_(
                    ParticleTypes.f_123784_,
                    pos.f_82479_ + (this.f_19796_.m_188500_() - 0.5) * 0.1,
                    pos.f_82480_ + (this.f_19796_.m_188500_() - 0.5) * 0.1,
                    pos.f_82481_ + (this.f_19796_.m_188500_() - 0.5) * 0.1,
                    0, 0, 0, 0, 0.1
                );
            }
        }
    }

    /**
     * Spawns between min and max zombies inclusive, each 3 to 7 blocks away on a random bearing.
     * Example: min 3, max 5 draws 3 + nextInt(3), giving 3, 4 or 5.
     */
    private void summonBloodZombies(int min, int max) {
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            int count = min + this.f_19796_.m_188503_(max - min + 1);
            for (int i = 0; i < count; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double distance = 3 + this.f_19796_.m_188500_() * 4;
                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;

                BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
                // Walks down while the block is empty and above the world's minimum height, then
                // steps up one to stand on the first non-empty block found.
                while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                    pos = pos.m_7495_();
                }
                pos = pos.m_7494_();

                BloodZombieEntity zombie = new BloodZombieEntity(ModEntities.BLOOD_ZOMBIE.get(), this.f_19853_);
                zombie.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                // A zombie whose box fails this space check is skipped, so fewer than count may
                // appear.
                if (this.f_19853_.m_45772_(zombie.m_20191_())) {
                    zombie.m_21530_();
                    // Summons start at 30 health; the current target is handed over only if it
                    // passes m_6084_.
                    zombie.m_21153_(30.0f);
                    if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
                        zombie.m_6710_(this.m_5448_());
                    }
                    zombie.m_6518_(serverLevel, serverLevel.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
                    this.f_19853_.m_7967_(zombie);
                    serverLevel.m_8767_(
                        ParticleTypes.f_123784_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        10, 0.5, 0.5, 0.5, 0.1
                    );
                }
            }
            this.m_5496_(SoundEvents.f_12616_, 1.0F, 1.0F);
        }
    }

    /**
     * Spawns 2 or 3 blazes 4 to 8 blocks away, placed one block above the surface found, with the
     * same space check and target hand-off as the zombies.
     */
    private void summonBloodBlazes() {
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            int count = 2 + this.f_19796_.m_188503_(2);
            for (int i = 0; i < count; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double distance = 4 + this.f_19796_.m_188500_() * 4;
                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;

                BlockPos pos = BlockPos.m_274561_(x, this.m_20186_() + 1, z);
                while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                    pos = pos.m_7495_();
                }
                pos = pos.m_7494_();

                BloodBlazeEntity blaze = new BloodBlazeEntity(ModEntities.BLOOD_BLAZE.get(), this.f_19853_);
                blaze.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5);
                if (this.f_19853_.m_45772_(blaze.m_20191_())) {
                    blaze.m_21530_();
                    if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
                        blaze.m_6710_(this.m_5448_());
                    }
                    blaze.m_6518_(serverLevel, serverLevel.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
                    this.f_19853_.m_7967_(blaze);
                    serverLevel.m_8767_(
                        ParticleTypes.f_123784_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5,
                        10, 0.5, 0.5, 0.5, 0.1
                    );
                }
            }
            this.m_5496_(SoundEvents.f_11701_, 1.0F, 1.0F);
        }
    }

    /**
     * Spawns 1 or 2 monoliths 5 to 9 blocks away; the owner is set before the space check so
     * isAlly recognises them as this entity's.
     */
    private void summonBloodMonoliths() {
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            int count = 1 + this.f_19796_.m_188503_(2);
            for (int i = 0; i < count; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double distance = 5 + this.f_19796_.m_188500_() * 4;
                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;

                BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
                while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                    pos = pos.m_7495_();
                }
                pos = pos.m_7494_();

                BloodMonolithEntity monolith = new BloodMonolithEntity(ModEntities.BLOOD_MONOLITH.get(), this.f_19853_);
                monolith.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                monolith.setTrueOwner(this);
                if (this.f_19853_.m_45772_(monolith.m_20191_())) {
                    monolith.m_6518_(serverLevel, serverLevel.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
                    this.f_19853_.m_7967_(monolith);
                    serverLevel.m_8767_(
                        ParticleTypes.f_123784_,
                        pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                        20, 0.5, 0.5, 0.5, 0.1
                    );
                }
            }
            this.m_5496_(SoundEvents.f_12376_, 1.0F, 1.0F);
        }
    }

    /**
     * Places a cloud 5 blocks above the current target, aimed at it, lasting 400 ticks with radius
     * 3; without a target nothing is created.
     */
    private void createBloodCloud() {
        if (this.m_5448_() == null) return;

        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            LivingEntity target = this.m_5448_();
            BloodCloudEntity cloud = new BloodCloudEntity(ModEntities.BLOOD_CLOUD.get(), this.f_19853_);
            cloud.m_6034_(target.m_20185_(), target.m_20186_() + 5.0, target.m_20189_());
            cloud.setOwner(this);
            cloud.setTarget(target);
            cloud.setDuration(400);
            cloud.setRadius(3.0f);
            this.f_19853_.m_7967_(cloud);
            this.m_5496_(SoundEvents.f_12437_, 1.0F, 0.8F);
        }
    }

    /**
     * Pushes the target away horizontally at twice the unit direction with 0.5 upward, deals 10
     * damage and applies a 60-tick effect, with two particle bursts and a sound. Called from the
     * damage override for close attackers.
     */
    private void bloodBurst(LivingEntity target) {
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            Vec3 direction = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            target.m_20334_(direction.f_82479_ * 2.0, 0.5, direction.f_82481_ * 2.0);
            target.m_6469_(this.m_269291_().m_269425_(), 10.0f);
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0));
            serverLevel.m_8767_(
                ParticleTypes.f_123813_,
                target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                0, 0.5, 0.5, 0.5, 0.1
            );
            serverLevel.m_8767_(
                ParticleTypes.f_123784_,
                target.m_20185_(), target.m_20186_() + 0.5, target.m_20189_(),
                20, 0.5, 0.5, 0.5, 0.05
            );
            this.m_5496_(SoundEvents.f_11913_, 1.0F, 0.5F);
        }
    }

    /**
     * Scatters 30 rings 5 to 50 blocks from this entity, each set on the ground found by the
     * downward walk, lasting 200 ticks with radius 3.
     */
    private void createBloodRings() {
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 30; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double distance = 5 + this.f_19796_.m_188500_() * 45;
                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;

                BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
                while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                    pos = pos.m_7495_();
                }
                pos = pos.m_7494_();

                BloodRingEntity ring = new BloodRingEntity(ModEntities.BLOOD_RING.get(), this.f_19853_);
                ring.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
                ring.setOwner(this);
                ring.setRadius(3.0f);
                ring.setDuration(200);
                this.f_19853_.m_7967_(ring);
            }
            this.m_5496_(SoundEvents.f_12437_, 1.0F, 0.6F);
        }
    }

    /**
     * Resets the absorption count, spawns the orb 3 blocks overhead for 300 ticks with up to 20
     * beams, and splits living entities in an 80 × 40 × 80 box into allies and enemies for it.
     */
    private void createGiantBloodOrb() {
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            this.giantOrbHitCount = 0;
            this.isGiantOrbActive = true;

            GiantBloodOrbEntity orb = new GiantBloodOrbEntity(ModEntities.GIANT_BLOOD_ORB.get(), this.f_19853_);
            orb.m_6034_(this.m_20185_(), this.m_20186_() + 3.0, this.m_20189_());
            orb.setOwner(this);
            orb.setDuration(300);
            orb.setMaxBeams(20);
            this.f_19853_.m_7967_(orb);
            this.giantOrb = orb;

            AABB area = new AABB(
                this.m_20185_() - 40, this.m_20186_() - 20, this.m_20189_() - 40,
                this.m_20185_() + 40, this.m_20186_() + 20, this.m_20189_() + 40
            );
            List<LivingEntity> allies = new ArrayList<>();
            List<LivingEntity> enemies = new ArrayList<>();

            // The lists are built once here; this entity is skipped and players for which m_7500_
            // is true land in neither list.
            for (LivingEntity entity : serverLevel.m_45976_(LivingEntity.class, area)) {
                if (entity == this) continue;
                if (isAlly(entity)) {
                    allies.add(entity);
                } else if (!(entity instanceof Player player && player.m_7500_())) {
                    enemies.add(entity);
                }
            }

            orb.setAllies(allies);
            orb.setEnemies(enemies);

            this.m_5496_(SoundEvents.f_11736_, 2.0F, 0.5F);
            this.m_5496_(SoundEvents.f_12376_, 1.0F, 0.8F);
        }
    }

    /**
     * Picks uniformly from 6 spells in phase one, each with chance 1/6, and from 8 in phase two,
     * each 1/8.
     */
    private SpellType selectRandomSpell() {
        List<SpellType> spells = new ArrayList<>();
        spells.add(SpellType.BLOOD_FIREBALL);
        spells.add(SpellType.BLOOD_DRAIN_BEAM);
        spells.add(SpellType.SUMMON_BLOOD_ZOMBIE);
        spells.add(SpellType.SUMMON_BLOOD_BLAZE);
        spells.add(SpellType.SUMMON_BLOOD_MONOLITH);
        spells.add(SpellType.BLOOD_CLOUD);

        if (this.isSecondPhase()) {
            spells.add(SpellType.BLOOD_RINGS);
            spells.add(SpellType.GIANT_BLOOD_ORB);
        }

        return spells.get(this.f_19796_.m_188503_(spells.size()));
    }

    /**
     * Runs on both sides; server-only parts are guarded. The death sequence returns early, so
     * targeting, distance teleports and spell scheduling stop while it runs.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20242_(false);

        // Each server tick the bow is equipped only while a target passes m_6084_; otherwise both
        // hands are emptied.
        if (!this.f_19853_.f_46443_) {
            if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
                this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ModItems.BLOOD_BOW.get()));
                this.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            } else {
                this.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
                this.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
            }
        }

        // Keeps drawing the bow while a target is held and no spell or phase setup is in progress,
        // and stops any item use otherwise.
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

        // After the target is lost the flag stays on for 20 more ticks and turns off on the 21st.
        if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
            this.forceBowRender = true;
            this.forceBowRenderTimer = 20;
        } else if (this.forceBowRenderTimer > 0) {
            this.forceBowRenderTimer--;
        } else {
            this.forceBowRender = false;
        }

        if (this.bossEvent != null) {
            this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        }
        // Most timers tick down here; attackCooldown counts down here only on the client, since
        // the server counts it in m_8024_.
        if (this.invulnerableTime > 0) this.invulnerableTime--;
        if (this.invincibilityTicks > 0) this.invincibilityTicks--;
        if (this.teleportCooldown > 0) this.teleportCooldown--;
        if (this.spellCooldownAfterHealing > 0) this.spellCooldownAfterHealing--;
        if (this.attackCooldown > 0 && this.f_19853_.f_46443_) this.attackCooldown--;
        // Removes one stacked hit every 100 ticks, which decays the counter toward zero.
        if (this.consecutiveHits > 0 && this.f_19797_ % 100 == 0) {
            this.consecutiveHits--;
        }

        if (!this.f_19853_.f_46443_) {
            this.regenTimer++;
            if (this.regenTimer >= REGEN_INTERVAL_TICKS) {
                this.regenTimer = 0;
                if (this.m_21223_() < this.m_21233_()) {
                    this.m_5634_(1.0f);
                }
            }
        }

        // tickDrainBeam handles its own end conditions, so it is safe to call each tick while the
        // flag is set.
        if (this.isDrainBeamActive) this.tickDrainBeam();

        // Drops the orb reference once it fails m_6084_, which turns off hit absorption in the
        // damage override.
        if (this.isGiantOrbActive && this.giantOrb != null) {
            if (!this.giantOrb.m_6084_()) {
                this.isGiantOrbActive = false;
                this.giantOrb = null;
            }
        }

        // Heals 1% per tick while setting up the second phase
        if (this.isSettingUpSecond()) {
            // Navigation and item use stop each setup tick. At 4.44 health per tick, healing from
            // 222 back to 444 takes about 50 ticks.
            this.f_21344_.m_26573_();
            this.m_5810_();
            if (this.m_21223_() < this.m_21233_()) {
                this.m_5634_(this.m_21233_() * 0.01f);
            }
            // Setup ends when health reaches maximum; both flags clear, spells wait 100 ticks and
            // the world-effect hook runs once on the server.
            if (this.m_21223_() >= this.m_21233_()) {
                this.setSecondPhase(true);
                this.setHealingPhase(false);
                this.setSettingUpSecond(false);
                this.spellCooldownAfterHealing = 100;
                if (!this.f_19853_.f_46443_) {
                    ApostleWorldEffects.onApostleEnterSecondPhase(this);
                }
            }
        }

        // While the sequence runs, CASTING is forced each tick and invincibilityTicks held at 5.
        // The client shows particles every third tick and the server pushes entities within 6
        // blocks every 20 ticks.
        if (this.deathSequenceActive) {
            this.f_21344_.m_26573_();
            this.invincibilityTicks = 5;
            this.setCasting(true);
            this.m_5810_();

            if (this.f_19853_.f_46443_ && this.f_19797_ % 3 == 0) {
                for (int i = 0; i < 10; i++) {
                    double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                    double radius = this.f_19796_.m_188500_() * 4.0;
                    this.f_19853_.m_7106_(
                        ParticleTypes.f_123810_,
                        this.m_20185_() + Math.cos(angle) * radius,
                        this.m_20186_() + this.f_19796_.m_188500_() * this.m_20206_(),
                        this.m_20189_() + Math.sin(angle) * radius,
                        0, 0.1, 0
                    );
                }
            }

            this.deathKnockbackTimer++;
            if (this.deathKnockbackTimer >= 20) {
                this.deathKnockbackTimer = 0;
                if (!this.f_19853_.f_46443_) {
                    this.knockbackNearbyEntities(6.0, 1.5);
                }
            }

            // At zero the flag is cleared before the server-only wrap-up: a power-4 explosion, a
            // dropped bow, the call with the m_269264_ source, the removal hook and removal as
            // KILLED.
            this.deathSequenceTicks--;
            if (this.deathSequenceTicks <= 0) {
                this.deathSequenceActive = false;
                if (!this.f_19853_.f_46443_) {
                    this.f_19853_.m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 4.0F, Level.ExplosionInteraction.MOB);
                    this.m_19983_(new ItemStack(ModItems.BLOOD_BOW.get()));
                    this.m_6668_(this.m_269291_().m_269264_());
                    ApostleWorldEffects.onApostleRemoved(this);
                    this.m_142687_(Entity.RemovalReason.KILLED);
                }
            }
            return;
        }

        // Without a target, the nearest player inside the box inflated by the 48 attribute becomes
        // the target, ignoring players that fail m_6084_ or for which m_7500_ or m_5833_ is true.
        if (this.m_5448_() == null && !this.f_19853_.f_46443_) {
            double searchRange = this.m_21133_(Attributes.f_22277_);
            List<Player> nearbyPlayers = this.f_19853_.m_6443_(
                Player.class,
                this.m_20191_().m_82400_(searchRange),
                player -> player.m_6084_() && !player.m_7500_() && !player.m_5833_()
            );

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

            // Nested inside the no-target branch, so minions are synced only on the tick a target
            // is found. Idle zombies and blazes within 32 horizontally and 16 vertically get that
            // target.
            if (!this.f_19853_.f_46443_ && this.m_5448_() != null && this.m_5448_().m_6084_()) {
                AABB syncArea = new AABB(
                    this.m_20185_() - 32, this.m_20186_() - 16, this.m_20189_() - 32,
                    this.m_20185_() + 32, this.m_20186_() + 16, this.m_20189_() + 32
                );

                List<BloodZombieEntity> zombies = this.f_19853_.m_6443_(
                    BloodZombieEntity.class, syncArea,
                    z -> z.m_6084_() && z.m_5448_() == null
                );
                for (BloodZombieEntity zombie : zombies) {
                    zombie.m_6710_(this.m_5448_());
                }

                List<BloodBlazeEntity> blazes = this.f_19853_.m_6443_(
                    BloodBlazeEntity.class, syncArea,
                    b -> b.m_6084_() && b.m_5448_() == null
                );
                for (BloodBlazeEntity blaze : blazes) {
                    blaze.m_6710_(this.m_5448_());
                }
            }
        }

        // A target that fails m_6084_ is dropped, which also clears the synced target flag; in the
        // second phase invisibility is turned off with it.
        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            this.m_6710_(null);
            this.m_21561_(false);
            if (this.isSecondPhase()) {
                this.setTrueInvisible(false);
            }
        }

        // In the second phase invisibility is switched back on whenever the synced target flag is
        // set.
        if (this.isSecondPhase() && this.hasAggroTarget() && !this.isTrueInvisible()) {
            this.setTrueInvisible(true);
        }

        // A target more than 20 blocks away triggers teleportAway, then a 100-tick wait before
        // this check can fire again.
        if (this.m_5448_() != null && this.teleportCooldown == 0) {
            double distance = this.m_20270_(this.m_5448_());
            if (distance > 20.0) {
                this.teleportAway();
                this.teleportCooldown = 100;
            }
        }

        if (this.m_5448_() != null && this.spellCooldownAfterHealing == 0 && !this.isCasting()) {
            // The random part is re-rolled every tick, so after e ticks a spell starts with chance
            // (e − 79)/61. Example: 1/61 at 80 ticks, certain at 140.
            if (this.f_19797_ - this.lastSpellTick >= 80 + this.f_19796_.m_188503_(61)) {
                SpellType selected = this.selectRandomSpell();
                this.setPendingSpell(selected);
                this.lastSpellTick = this.f_19797_;
                this.startSpellCasting(selected);
            }
        }
    }

    /**
     * Pushes every entity in range that passes m_6084_ except this one and players for which
     * m_7500_ is true; allies and summons are pushed too. The push is horizontal direction times
     * strength with 0.3 upward.
     */
    public void knockbackNearbyEntities(double range, double strength) {
        List<LivingEntity> nearby = this.f_19853_.m_6443_(
            LivingEntity.class,
            this.m_20191_().m_82400_(range),
            entity -> entity != this && entity.m_6084_()
                && !(entity instanceof Player player && player.m_7500_())
        );
        for (LivingEntity entity : nearby) {
            Vec3 direction = entity.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            entity.m_5997_(direction.f_82479_ * strength, 0.3, direction.f_82481_ * strength);
        }
    }

    /**
     * Equipment setup always ends with the blood bow in the main hand and an empty off hand.
     */
    @Override
    public void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        super.m_213945_(random, difficulty);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BLOOD_BOW.get()));
        this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
    }

    /**
     * After the superclass finishes spawn setup, a bow is restored only if the main hand came out
     * empty, and the off hand is always cleared.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty,
                                             MobSpawnType reason, @Nullable SpawnGroupData spawnData,
                                             @Nullable CompoundTag tag) {
        SpawnGroupData result = super.m_6518_(world, difficulty, reason, spawnData, tag);
        if (this.m_21205_().m_41619_()) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.BLOOD_BOW.get()));
        }
        this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        return result;
    }

    /**
     * Bow attacks at priority 2 take precedence over wandering and looking around. Targeting
     * prefers whoever hurt it, then players, then any other mob that is neither an apostle nor an
     * ally.
     */
    @Override
    public void m_8099_() {
        super.m_8099_();

        // Speed 1.0, 20 ticks between shots and range 30; each shot calls m_6504_, which refuses
        // during a spell windup.
        this.f_21345_.m_25352_(2, new RangedBowAttackGoal<>(this, 1.0, 20, 30.0F));

        this.f_21345_.m_25352_(8, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(9, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));

        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));

        // Checks one in ten ticks on average and needs a line of sight; only Mob instances
        // qualify.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
            this,
            LivingEntity.class,
            10,
            true,
            false,
            entity -> entity instanceof Mob mob
                && mob != this
                && !(mob instanceof BloodApostleEntity)
                && !this.isAlly(mob)
        ));
    }
}
