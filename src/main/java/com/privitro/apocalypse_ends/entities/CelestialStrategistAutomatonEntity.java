/*
 * Drives a two-phase boss mob on the server and mirrors its animation state to clients through
 * synced entity data. On spawn it gets 800 health, plays an 88-tick intro and targets the nearest
 * eligible player. The server AI tick then counts down the animation, intro, death, phase-change
 * and charge timers and every skill cooldown, and it starts the phase change once health falls
 * under half. playServerAnimation and returnToIdleAnimation are the main writers of the animation
 * key, play flag, sequence counter, coarse AttackState and progress, and the GeckoLib predicate
 * reads those same values on the client. The goal classes registered in m_8099_ use the cooldown
 * and charge getters and setters, and most timers, cooldowns, the phase and the current animation
 * are saved to and restored from NBT.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.entities.goals.CelestialStrategistAutomatonAttackGoal;
import com.privitro.apocalypse_ends.entities.goals.CelestialStrategistAutomatonPhase2Goal;
import com.privitro.apocalypse_ends.entities.goals.CelestialStrategistAutomatonSkillGoal;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.SUpdateBossBar;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Both a ranged-attack mob and a GeckoLib animatable. The ranged-attack hook m_6504_ has an empty
 * body. Server-only timers live in plain fields, while everything the renderer needs travels
 * through the synced data keys below.
 */
public class CelestialStrategistAutomatonEntity extends ApocalypseDefendedEntity implements RangedAttackMob, GeoAnimatable {
    /**
     * Boss bar for tracking players. After the intro, every server AI tick sets its progress to
     * health divided by max health, clamped to 0..1.
     */
    private ServerBossEvent bossEvent;
    /**
     * Synced phase number, defined as 1. isPhase2 treats any value of 2 or more as phase two.
     * Inside this class only executePhaseTransition and NBT loading change it.
     */
    private static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.m_135353_(CelestialStrategistAutomatonEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Generic phase-two attack cooldown in ticks. It is decremented once per server AI tick while
     * above 0 and saved under Phase2AttackCooldown.
     */
    private int phase2AttackCooldown;

    // ===== 攻击状态枚举（用于客户端同步动画状态） =====
    public enum AttackState {
        IDLE(0),            // 待机/追踪
        MELEE_ATTACK(1),    // 近战攻击（横斩/上挑/穿甲破）
        RANGED_SKILL(2),    // 远程技能（遥剑/回旋斩）
        CHARGE_SKILL(3),    // 冲刺技能
        PHASE2_SKILL(4),    // 二阶段技能
        INTRO(5),           // 入场动画
        DEATH(6),           // 死亡动画
        TRANSITION(7);      // 二阶段过渡动画

        /**
         * Kept as a byte so it fits the byte-serialized ATTACK_STATE key. Ids equal ordinals, and
         * fromId relies on that when it indexes values() by id.
         */
        public final byte id;
        AttackState(int id) { this.id = (byte) id; }

        public static AttackState fromId(byte id) {
            // Clamps instead of throwing: an id of 9 maps to index 7 (TRANSITION), and any
            // negative byte maps to 0 (IDLE).
            return values()[Math.max(0, Math.min(values().length - 1, id))];
        }
    }

    /**
     * Coarse state synced to clients. playServerAnimation and returnToIdleAnimation set it in the
     * same step as the exact animation key.
     */
    private static final EntityDataAccessor<Byte> ATTACK_STATE = SynchedEntityData.m_135353_(CelestialStrategistAutomatonEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Elapsed fraction (0..1) of the current non-looping animation. tickServerAnimation recomputes
     * it each tick, and it is reset to 0 whenever an animation starts or idle resumes.
     */
    private static final EntityDataAccessor<Float> ATTACK_PROGRESS = SynchedEntityData.m_135353_(CelestialStrategistAutomatonEntity.class, EntityDataSerializers.f_135029_);
    
    // ===== 动画状态同步数据 =====
    @Deprecated
    private static final EntityDataAccessor<String> ANIMATION_STATE = SynchedEntityData.m_135353_(CelestialStrategistAutomatonEntity.class, EntityDataSerializers.f_135030_);
    /**
     * True while a non-looping server animation runs. The client predicate plays the synced key
     * only while this is set; otherwise it loops the phase idle.
     */
    @Deprecated
    private static final EntityDataAccessor<Boolean> IS_ANIMATION_PLAYING = SynchedEntityData.m_135353_(CelestialStrategistAutomatonEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Bumped on every animation start and every return to idle. Clients compare it with
     * lastClientAnimationSequence, so the same key played twice in a row still restarts.
     */
    private static final EntityDataAccessor<Integer> ANIMATION_SEQUENCE = SynchedEntityData.m_135353_(CelestialStrategistAutomatonEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Yaw captured by lockActionFacing. ACTION_FACING_ACTIVE says whether this value is currently
     * in force.
     */
    private static final EntityDataAccessor<Float> ACTION_YAW = SynchedEntityData.m_135353_(CelestialStrategistAutomatonEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Boolean> ACTION_FACING_ACTIVE = SynchedEntityData.m_135353_(CelestialStrategistAutomatonEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Set during the first CHARGE_DURATION ticks after startCharge. While it is set, hits from
     * living attackers are partly reflected and isBuffActive stays false.
     */
    private static final EntityDataAccessor<Boolean> IS_CHARGING = SynchedEntityData.m_135353_(CelestialStrategistAutomatonEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Keys stored in ANIMATION_STATE and passed straight to RawAnimation by the client predicate.
     * ServerAnimation.fromKey maps a key back to its entry.
     */
    public static final String ANIM_IDLE_PHASE1 = "animation.idle_phase1";
    public static final String ANIM_IDLE_PHASE2 = "animation.idle_phase2";
    public static final String ANIM_INTRO = "animation.intro";
    public static final String ANIM_DEATH = "animation.death";
    public static final String ANIM_PHASE_TRANSITION = "animation.phase_transition";

    public static final String ANIM_HORIZONTAL_SLASH = "animation.horizontal_slash";
    public static final String ANIM_PIERCE_ARMOR_BREAK = "animation.pierce_armor_break";
    public static final String ANIM_REMOTE_BLADE = "animation.remote_blade";
    public static final String ANIM_UPPERCUT = "animation.uppercut";
    public static final String ANIM_CHARGE = "animation.charge";
    public static final String ANIM_SPINNING_SLASH = "animation.spinning_slash";
    public static final String ANIM_REMOTE_PHASE2 = "animation.remote_phase2";
    public static final String ANIM_CHARGE_PHASE2 = "animation.charge_phase2";
    public static final String ANIM_BITE_PHASE2 = "animation.bite_phase2";
    public static final String ANIM_COMBO_PHASE2 = "animation.combo_phase2";
    public static final String ANIM_TELEPORT_BITE = "animation.teleport_bite";
    public static final String ANIM_FRENZY_BITE = "animation.frenzy_bite";

    /**
     * Pairs each phase number with a label. The live phase is the synced PHASE integer read by
     * getPhase, not a value of this enum.
     */
    public enum Phase {
        PHASE_1(1, "Phase 1"),
        PHASE_2(2, "Phase 2");

        public final int id;
        public final String name;

        Phase(int id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /**
     * One entry per server-driven animation, holding its key, its default length in ticks, whether
     * it loops, and the coarse AttackState published with it.
     */
    public enum ServerAnimation {
        INTRO(ANIM_INTRO, 88, false, AttackState.INTRO),
        IDLE_PHASE1(ANIM_IDLE_PHASE1, 0, true, AttackState.IDLE),
        CHARGE(ANIM_CHARGE, 21, false, AttackState.CHARGE_SKILL),
        REMOTE_BLADE(ANIM_REMOTE_BLADE, 34, false, AttackState.RANGED_SKILL),
        UPPERCUT(ANIM_UPPERCUT, 35, false, AttackState.MELEE_ATTACK),
        HORIZONTAL_SLASH(ANIM_HORIZONTAL_SLASH, 61, false, AttackState.MELEE_ATTACK),
        PIERCE_ARMOR_BREAK(ANIM_PIERCE_ARMOR_BREAK, 53, false, AttackState.MELEE_ATTACK),
        SPINNING_SLASH(ANIM_SPINNING_SLASH, 38, false, AttackState.RANGED_SKILL),
        PHASE_TRANSITION(ANIM_PHASE_TRANSITION, 60, false, AttackState.TRANSITION),
        IDLE_PHASE2(ANIM_IDLE_PHASE2, 0, true, AttackState.IDLE),
        REMOTE_PHASE2(ANIM_REMOTE_PHASE2, 23, false, AttackState.PHASE2_SKILL),
        CHARGE_PHASE2(ANIM_CHARGE_PHASE2, 20, false, AttackState.PHASE2_SKILL),
        BITE_PHASE2(ANIM_BITE_PHASE2, 20, false, AttackState.PHASE2_SKILL),
        COMBO_PHASE2(ANIM_COMBO_PHASE2, 55, false, AttackState.PHASE2_SKILL),
        TELEPORT_BITE(ANIM_TELEPORT_BITE, 40, false, AttackState.PHASE2_SKILL),
        FRENZY_BITE(ANIM_FRENZY_BITE, 76, false, AttackState.PHASE2_SKILL),
        DEATH(ANIM_DEATH, 117, false, AttackState.DEATH);

        public final String key;
        /**
         * Used when playServerAnimation receives a non-positive duration. It is 0 for the looping
         * idles, which never get a countdown.
         */
        public final int durationTicks;
        public final boolean loop;
        public final AttackState coarseState;

        ServerAnimation(String key, int durationTicks, boolean loop, AttackState coarseState) {
            this.key = key;
            this.durationTicks = durationTicks;
            this.loop = loop;
            this.coarseState = coarseState;
        }

        /**
         * Linear search by key. Any unknown key, including one read back from NBT, falls back to
         * the current phase's idle instead of null, so callers need no null check.
         */
        public static ServerAnimation fromKey(String key, boolean phase2) {
            for (ServerAnimation animation : values()) {
                if (animation.key.equals(key)) {
                    return animation;
                }
            }
            return phase2 ? IDLE_PHASE2 : IDLE_PHASE1;
        }
    }

    /**
     * Per-instance GeckoLib animation state, created once with the entity and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Ticks left in the intro. While this is positive, the server AI tick returns right after
     * counting it down, so the boss bar, cooldowns and phase check stay frozen.
     */
    private int introTimer = 0;
    private static final int INTRO_DURATION = 88;
    /**
     * Short damage-immunity window. It is 60 ticks after spawn and 10 ticks after each accepted
     * hit, and m_8119_ counts it down.
     */
    private int invincibilityTicks = 0;
    /**
     * Separate immunity during the phase change. While it is positive, m_6469_ refuses every hit.
     */
    private int phaseTransitionInvincibilityTicks = 0;

    /**
     * Applied as the custom name in the constructor, so the boss bar built from the display name
     * carries it.
     */
    private String entityName = "天策上械";
    /**
     * The target the boss commits to for action facing. getPrimaryTarget falls back to the
     * ordinary mob target when this is null or dead. It is set by the spawn search or the first
     * living attacker, and cleared by the phase change and resetAggro.
     */
    @Nullable
    private LivingEntity primaryTarget = null;
    /**
     * Counts down the 60-tick transition animation. Reaching 0 runs executePhaseTransition, which
     * is where the phase actually switches.
     */
    private int phaseTransitionTimer = 0;
    private static final int PHASE_TRANSITION_DURATION = 60;
    /**
     * Counts down the death animation. It is decremented both in the server AI tick, which removes
     * the entity at 0 via m_146870_, and in m_6153_.
     */
    private int deathAnimationTimer = 0;
    private static final int DEATH_ANIMATION_DURATION = 117;
    private boolean isPlayingDeathAnimation = false;
    /**
     * Lets checkPhaseTransition start the transition once, even though health stays under half for
     * the whole 60 ticks.
     */
    private boolean isTransitioning = false;
    /**
     * One timer covers both charge stages. startCharge sets it to 120, the charging flag drops
     * when it reaches 100, and values 100 down to 1 with the flag off form the buff window.
     */
    private int chargeTimer = 0;
    private static final int CHARGE_DURATION = 20;
    private static final int CHARGE_BUFF_DURATION = 100;
    /**
     * Fixed modifier ids let applyPhase2Attributes remove any earlier copy before adding one, so
     * the boosts never stack.
     */
    private static final UUID PHASE2_DAMAGE_UUID = UUID.fromString("12345678-1234-1234-1234-123456789abc");
    private static final UUID PHASE2_SPEED_UUID = UUID.fromString("12345678-1234-1234-1234-123456789abd");
    private static final UUID PHASE2_ARMOR_UUID = UUID.fromString("12345678-1234-1234-1234-123456789abe");
    /**
     * Skill cooldowns in ticks. Each is decremented once per server AI tick while above 0, set by
     * the goals through the setters, and saved in NBT.
     */
    private int remoteBladeCooldown = 0;
    private int uppercutCooldown = 0;
    private int chargeCooldown = 0;
    private int spinningSlashCooldown = 0;
    private int barrageCooldown = 0;
    private int heavyChargeCooldown = 0;
    private int comboCooldown = 0;
    private int teleportBiteCooldown = 0;
    private int frenzyCooldown = 0;
    /**
     * Assigned in registerControllers and returned by getAnimationController. It stays null until
     * GeckoLib registers controllers.
     */
    private AnimationController<CelestialStrategistAutomatonEntity> mainController;
    /**
     * Ticks left in the current non-looping server animation, where 0 means idle or looping.
     * serverAnimationTotalTicks keeps the starting value so progress can be computed as a
     * fraction.
     */
    private int serverAnimationTicksRemaining = 0;
    private int serverAnimationTotalTicks = 0;
    /**
     * Client-side copy of the last sequence seen. Starting at Integer.MIN_VALUE makes the first
     * predicate call see a change and reset the controller.
     */
    private int lastClientAnimationSequence = Integer.MIN_VALUE;

    /**
     * The name is set before the boss bar is built, so the bar takes its title from it. m_6210_ is
     * the same call that executePhaseTransition makes after m_6134_'s scale changes.
     */
    public CelestialStrategistAutomatonEntity(EntityType<? extends ApocalypseCreature> entityType, Level level) {
        super(entityType, level);
        this.m_6593_(Component.m_237113_(entityName));
        this.bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_10);
        m_6210_();
    }

    /**
     * Makes the closest player within 32 blocks of the bounding box, among those alive, not in
     * creative and not spectating, both the mob target and primaryTarget. Squared distances keep
     * the same order, and ties keep the earlier player in the list. With nobody in range, nothing
     * changes.
     */
    private void findAndSetInitialTarget(ServerLevelAccessor serverLevelAccessor) {
        double r = 32;
        java.util.List<Player> nearbyPlayers = serverLevelAccessor.m_6443_(
                Player.class,
                this.m_20191_().m_82400_(r),
                (p) -> p.m_6084_() && !p.m_7500_() && !p.m_5833_()
        );

        if (!nearbyPlayers.isEmpty()) {
            Player nearestPlayer = nearbyPlayers.get(0);
            double nearestDistance = this.m_20280_(nearestPlayer);

            for (Player player : nearbyPlayers) {
                double distance = this.m_20280_(player);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestPlayer = player;
                }
            }
            this.m_6710_(nearestPlayer);
            this.primaryTarget = nearestPlayer;/// 重要，初始化primaryTarget
        }
    }

    /**
     * Spawn setup. Health is forced to 800, the intro starts, 60 immunity ticks are granted, the
     * nearest player is targeted and the aggressive flag is set. The intro timer and the intro
     * animation share the 88-tick length, so their ends line up.
     */
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor serverLevelAccessor, DifficultyInstance difficultyInstance, MobSpawnType mobSpawnType, @Nullable SpawnGroupData spawnGroupData, @Nullable CompoundTag compoundTag) {
        SpawnGroupData result = super.m_6518_(serverLevelAccessor, difficultyInstance, mobSpawnType, spawnGroupData, compoundTag);
        setCustomHealth(800);
        playServerAnimation(ServerAnimation.INTRO, INTRO_DURATION);
        this.introTimer = INTRO_DURATION;
        this.invincibilityTicks = 60;
        findAndSetInitialTarget(serverLevelAccessor);
        this.m_21561_(true);

        return result;
    }

    /**
     * Besides the parent's handling, this sets the max-health base value and refills current
     * health to the same amount, so a spawn at 800 starts at full health.
     */
    @Override
    public void setCustomHealth(int customHealth){
        super.setCustomHealth(customHealth);
        this.m_21051_(Attributes.f_22276_).m_22100_(customHealth);
        this.m_21153_(customHealth);
    }
    /**
     * Base stats: 800 max health, 15 armor, 8 armor toughness, 0.3 speed, 100 follow range and 10
     * attack damage. The follow range also bounds the target search in m_8119_.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return ApocalypseCreature.createAttributes()
                .m_22268_(Attributes.f_22276_, 800)
                .m_22268_(Attributes.f_22284_, 15)
                .m_22268_(Attributes.f_22285_, 8)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22277_, 100)
                .m_22268_(Attributes.f_22281_, 10);
    }

    /**
     * Registers every synced key with its default: phase 1, IDLE, progress 0, the phase-one idle
     * key, not playing, sequence 0, facing off and not charging.
     */
    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(PHASE, 1);
        this.f_19804_.m_135372_(ATTACK_STATE, (byte) 0);
        this.f_19804_.m_135372_(ATTACK_PROGRESS, 0.0f);
        this.f_19804_.m_135372_(ANIMATION_STATE, ANIM_IDLE_PHASE1);
        this.f_19804_.m_135372_(IS_ANIMATION_PLAYING, false);
        this.f_19804_.m_135372_(ANIMATION_SEQUENCE, 0);
        this.f_19804_.m_135372_(ACTION_YAW, 0.0f);
        this.f_19804_.m_135372_(ACTION_FACING_ACTIVE, false);
        this.f_19804_.m_135372_(IS_CHARGING, false);
    }

    public int getPhase() {
        return this.f_19804_.m_135370_(PHASE);
    }

    public void setPhase(int phase) {
        this.f_19804_.m_135381_(PHASE, phase);
    }

    /**
     * Uses >=, so any phase number above 2 also counts as phase two.
     */
    public boolean isPhase2() {
        return getPhase() >= 2;
    }

    /**
     * Runs every server AI tick after the intro. With 800 max health, the transition starts once
     * health drops below 400 while the boss is in phase 1 and no transition is running.
     */
    public void checkPhaseTransition() {
        if (getPhase() == 1) {
            if (this.m_21223_() < this.m_21233_() * 0.5 && !isTransitioning) {
                startPhaseTransition();
            }
        }
    }

    /**
     * Starts the 60-tick change: it sets the flag, both 60-tick counters and the transition
     * animation, strips beneficial effects from nearby players, and broadcasts entity event 25 on
     * the server. The phase number changes only when the timer runs out.
     */
    private void startPhaseTransition() {
        isTransitioning = true;
        phaseTransitionInvincibilityTicks = PHASE_TRANSITION_DURATION;
        phaseTransitionTimer = PHASE_TRANSITION_DURATION;

        playServerAnimation(ServerAnimation.PHASE_TRANSITION, PHASE_TRANSITION_DURATION);
        clearPlayerBuffs();

        if (!this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte) 25);
        }
    }

    /**
     * Runs when phaseTransitionTimer reaches 0. Phase 2 is set first, so the stat change, the 0.8
     * scale picked up by m_6210_ and the idle chosen by returnToIdleAnimation all see phase two.
     * It heals 20% of max, capped at max: with 800 max and 390 health, 160 is added for 550.
     */
    private void executePhaseTransition() {
        setPhase(2);
        float healAmount = this.m_21233_() * 0.2F;
        this.m_21153_(Math.min(this.m_21223_() + healAmount, this.m_21233_()));
        applyPhase2Attributes();
        m_6210_();
        // Clearing the primary target lets the next attacker or the ordinary mob target take over
        // in phase two.
        this.primaryTarget = null;
        isTransitioning = false;
        returnToIdleAnimation();
    }

    /**
     * Removes only beneficial effects from living, non-spectator players within 32 blocks.
     * Creative players are not excluded by this filter.
     */
    private void clearPlayerBuffs() {
        if (this.m_9236_().f_46443_) return;

        java.util.List<Player> nearbyPlayers = this.m_9236_().m_6443_(
                Player.class,
                this.m_20191_().m_82400_(32.0D),
                (p) -> p.m_6084_() && !p.m_5833_()
        );

        for (Player player : nearbyPlayers) {
            // The effect collection is copied first, because removing effects while iterating the
            // live collection would fail.
            for (MobEffectInstance effectInstance : new java.util.ArrayList<>(player.m_21220_())) {
                if (effectInstance.m_19544_().m_19486_()) {
                    player.m_21195_(effectInstance.m_19544_());
                }
            }
        }
    }

    /**
     * Phase-two stats. Attack damage gets a 0.5 MULTIPLY_TOTAL modifier, so 10 becomes 15; the
     * speed base becomes 0.32; armor gets +5, so 15 becomes 20. Each id is removed before it is
     * added, since one attribute cannot hold the same modifier id twice.
     */
    private void applyPhase2Attributes() {
        AttributeInstance damageAttr = this.m_21051_(Attributes.f_22281_);
        if (damageAttr != null) {
            damageAttr.m_22120_(PHASE2_DAMAGE_UUID);
            damageAttr.m_22118_(new AttributeModifier(
                    PHASE2_DAMAGE_UUID,
                    "Phase 2 Damage Boost",
                    0.5,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
        }

        AttributeInstance speedAttr = this.m_21051_(Attributes.f_22279_);
        if (speedAttr != null) {
            speedAttr.m_22120_(PHASE2_SPEED_UUID);
            speedAttr.m_22100_(0.32);
        }

        AttributeInstance armorAttr = this.m_21051_(Attributes.f_22284_);
        if (armorAttr != null) {
            armorAttr.m_22120_(PHASE2_ARMOR_UUID);
            armorAttr.m_22118_(new AttributeModifier(
                    PHASE2_ARMOR_UUID,
                    "Phase 2 Armor Boost",
                    5.0,
                    AttributeModifier.Operation.ADDITION
            ));
        }

        // Pairs with the vertical steering toward the target's height that the server AI tick
        // applies in phase two.
        this.m_20242_(true);
    }

    // ========== 攻击状态同步 ==========

    public AttackState getAttackState() {
        // Reads the synced byte through fromId, so an out-of-range value still yields a valid
        // state.
        return AttackState.fromId(this.f_19804_.m_135370_(ATTACK_STATE));
    }

    /**
     * Writes only on the server. On the client the call does nothing, and the value keeps
     * following the server.
     */
    public void setAttackState(AttackState state) {
        if (!this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(ATTACK_STATE, state.id);
        }
    }

    /**
     * Clamps before syncing: 1.4 is stored as 1.0, and -0.2 as 0.
     */
    public void setAttackProgress(float progress) {
        if (!this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(ATTACK_PROGRESS, Math.max(0.0F, Math.min(1.0F, progress)));
        }
    }

    // ========== 动画状态同步 ==========

    public String getAnimationState() {
        return this.f_19804_.m_135370_(ANIMATION_STATE);
    }

    public int getAnimationSequence() {
        return this.f_19804_.m_135370_(ANIMATION_SEQUENCE);
    }

    public int getServerAnimationTicksRemaining() {
        return serverAnimationTicksRemaining;
    }

    /**
     * Plays the animation with the entry's default length.
     */
    public void playServerAnimation(ServerAnimation animation) {
        playServerAnimation(animation, animation.durationTicks);
    }

    /**
     * Resolves the key with the phase-aware fallback, so an unknown key plays the current idle.
     */
    public void playServerAnimation(String exactKey, int durationTicks) {
        playServerAnimation(ServerAnimation.fromKey(exactKey, isPhase2()), durationTicks);
    }

    /**
     * Main way to start an animation on the server. Combat animations first lock facing onto a
     * living primary target, and the others clear the lock. The sequence bump lets clients restart
     * even a repeated key.
     */
    public void playServerAnimation(ServerAnimation animation, int durationTicks) {
        if (this.m_9236_().f_46443_) return;

        if (isCombatAnimation(animation)) {
            LivingEntity target = getPrimaryTarget();
            if (target != null && target.m_6084_()) {
                lockActionFacing(target);
            }
        } else {
            clearActionFacing();
        }

        // Example: playServerAnimation(UPPERCUT, 0) runs the default 35 ticks, while passing 50
        // runs 50.
        int duration = durationTicks > 0 ? durationTicks : animation.durationTicks;
        this.f_19804_.m_135381_(ANIMATION_STATE, animation.key);
        this.f_19804_.m_135381_(IS_ANIMATION_PLAYING, !animation.loop);
        this.f_19804_.m_135381_(ANIMATION_SEQUENCE, this.f_19804_.m_135370_(ANIMATION_SEQUENCE) + 1);
        this.f_19804_.m_135381_(ATTACK_STATE, animation.coarseState.id);
        this.f_19804_.m_135381_(ATTACK_PROGRESS, 0.0f);

        // Looping entries keep 0 remaining, so tickServerAnimation leaves them alone until another
        // call replaces them. Non-looping ones get at least 1 tick.
        this.serverAnimationTicksRemaining = animation.loop ? 0 : Math.max(1, duration);
        this.serverAnimationTotalTicks = this.serverAnimationTicksRemaining;
    }

    /**
     * Switches to the current phase's looping idle and clears the countdown, progress and facing
     * lock. It runs when the intro ends, after the phase change, and when a combat countdown
     * finishes.
     */
    public void returnToIdleAnimation() {
        if (this.m_9236_().f_46443_) return;

        ServerAnimation idle = isPhase2() ? ServerAnimation.IDLE_PHASE2 : ServerAnimation.IDLE_PHASE1;
        this.f_19804_.m_135381_(ANIMATION_STATE, idle.key);
        this.f_19804_.m_135381_(IS_ANIMATION_PLAYING, false);
        this.f_19804_.m_135381_(ANIMATION_SEQUENCE, this.f_19804_.m_135370_(ANIMATION_SEQUENCE) + 1);
        this.f_19804_.m_135381_(ATTACK_STATE, AttackState.IDLE.id);
        this.f_19804_.m_135381_(ATTACK_PROGRESS, 0.0f);
        this.serverAnimationTicksRemaining = 0;
        this.serverAnimationTotalTicks = 0;
        clearActionFacing();
    }

    /**
     * Combat means anything other than the intro, the two idles, the transition and death. Only
     * these animations lock facing onto the target.
     */
    private static boolean isCombatAnimation(ServerAnimation animation) {
        return animation != ServerAnimation.INTRO
                && animation != ServerAnimation.IDLE_PHASE1
                && animation != ServerAnimation.IDLE_PHASE2
                && animation != ServerAnimation.PHASE_TRANSITION
                && animation != ServerAnimation.DEATH;
    }

    /**
     * Faces the target horizontally and syncs that yaw. Yaw is atan2(-dx, dz) in degrees: a target
     * straight along +Z gives 0, and one along +X gives -90. Below a squared horizontal distance
     * of 1e-6 the angle is undefined, so facing stays unchanged.
     */
    public void lockActionFacing(@Nullable LivingEntity target) {
        if (target == null) return;

        Vec3 direction = target.m_20182_().m_82546_(this.m_20182_());
        Vec3 horizontal = new Vec3(direction.f_82479_, 0.0D, direction.f_82481_);
        if (horizontal.m_82556_() < 1.0E-6D) return;

        float yaw = (float) (Mth.m_14136_(-horizontal.f_82479_, horizontal.f_82481_) * (180.0D / Math.PI));
        // The same yaw goes into the rotation setter, the stored yaw fields and the head call, so
        // all of them agree within this tick.
        this.m_146922_(yaw);
        this.f_19859_ = yaw;
        this.f_20883_ = yaw;
        this.f_20884_ = yaw;
        this.m_5616_(yaw);
        this.f_20886_ = yaw;

        this.f_19804_.m_135381_(ACTION_YAW, yaw);
        this.f_19804_.m_135381_(ACTION_FACING_ACTIVE, true);
        // Also aims the look control at the target, with 180-degree limits on both axes.
        this.m_21563_().m_24960_(target, 180.0f, 180.0f);
    }

    /**
     * Only lowers the flag, and only on the server. ACTION_YAW keeps its last value.
     */
    public void clearActionFacing() {
        if (!this.m_9236_().f_46443_) {
            this.f_19804_.m_135381_(ACTION_FACING_ACTIVE, false);
        }
    }

    public boolean isActionFacingActive() {
        return this.f_19804_.m_135370_(ACTION_FACING_ACTIVE);
    }

    public float getSyncedActionYaw() {
        return this.f_19804_.m_135370_(ACTION_YAW);
    }

    /**
     * Runs first in every server AI tick. Progress is 1 - remaining/total: for the 61-tick slash,
     * after one tick 60 of 61 remain and progress is about 0.016, and at 0 remaining it is 1.
     */
    private void tickServerAnimation() {
        if (this.m_9236_().f_46443_ || serverAnimationTicksRemaining <= 0) return;

        serverAnimationTicksRemaining--;

        if (serverAnimationTotalTicks > 0) {
            float progress = 1.0f - ((float) serverAnimationTicksRemaining / (float) serverAnimationTotalTicks);
            this.f_19804_.m_135381_(ATTACK_PROGRESS, Mth.m_14036_(progress, 0.0f, 1.0f));
        }

        if (serverAnimationTicksRemaining <= 0) {
            // Intro, transition and death are not sent back to idle here, because their own timers
            // decide what follows.
            if (getAttackState() != AttackState.INTRO
                    && getAttackState() != AttackState.TRANSITION
                    && getAttackState() != AttackState.DEATH) {
                returnToIdleAnimation();
            }
        }
    }

    // ===== 兼容旧调用点 =====
    @Deprecated
    public void startAttackAnim(AttackState state, int durationTicks) {
        // Maps each coarse state to one representative animation; for example, MELEE_ATTACK always
        // plays HORIZONTAL_SLASH. IDLE reaches the default branch and plays the phase idle.
        ServerAnimation animation = switch (state) {
            case MELEE_ATTACK -> ServerAnimation.HORIZONTAL_SLASH;
            case RANGED_SKILL -> ServerAnimation.REMOTE_BLADE;
            case CHARGE_SKILL -> ServerAnimation.CHARGE;
            case PHASE2_SKILL -> ServerAnimation.REMOTE_PHASE2;
            case INTRO -> ServerAnimation.INTRO;
            case DEATH -> ServerAnimation.DEATH;
            case TRANSITION -> ServerAnimation.PHASE_TRANSITION;
            default -> isPhase2() ? ServerAnimation.IDLE_PHASE2 : ServerAnimation.IDLE_PHASE1;
        };
        playServerAnimation(animation, durationTicks);
    }

    /**
     * Changes only the key and coarse state. There is no sequence bump, countdown or play-flag
     * change, so clients see no new sequence from this call.
     */
    @Deprecated
    public void setAnimationState(String state) {
        if (!this.m_9236_().f_46443_) {
            ServerAnimation animation = ServerAnimation.fromKey(state, isPhase2());
            this.f_19804_.m_135381_(ANIMATION_STATE, animation.key);
            this.f_19804_.m_135381_(ATTACK_STATE, animation.coarseState.id);
        }
    }

    public boolean isAnimationPlaying() {
        return this.f_19804_.m_135370_(IS_ANIMATION_PLAYING);
    }

    /**
     * true replays the current key with its default length, and false returns to idle.
     */
    @Deprecated
    public void setAnimationPlaying(boolean playing) {
        if (this.m_9236_().f_46443_) return;
        if (playing) {
            playServerAnimation(ServerAnimation.fromKey(getAnimationState(), isPhase2()));
        } else {
            returnToIdleAnimation();
        }
    }

    public boolean isCharging() {
        return this.f_19804_.m_135370_(IS_CHARGING);
    }

    public void setCharging(boolean charging) {
        this.f_19804_.m_135381_(IS_CHARGING, charging);
    }

    /**
     * Prefers the stored primary target while it is alive, otherwise the ordinary mob target,
     * which may be null.
     */
    @Nullable
    public LivingEntity getPrimaryTarget() {
        return primaryTarget != null && primaryTarget.m_6084_() ? primaryTarget : this.m_5448_();
    }

    public void setPrimaryTarget(@Nullable LivingEntity target) {
        this.primaryTarget = target;
    }

    /**
     * Drops both targets and the aggressive flag. m_8119_ may pick a new nearest player on the
     * next tick.
     */
    public void resetAggro() {
        this.primaryTarget = null;
        this.m_6710_(null);
        this.m_21561_(false);
    }

    public boolean isPhaseTransitionInvincible() {
        return phaseTransitionInvincibilityTicks > 0;
    }

    /**
     * 进入二阶段后体型缩小为 0.8 倍。
     */
    @Override
    public float m_6134_() {
        return isPhase2() ? 0.8F : 1.0F;
    }

    private void onAnimationCycle(AnimationController<?> controller) {}

    public AnimationController<?> getAnimationController() {
        return mainController;
    }

    /**
     * A single controller with no transition ticks, driven by predicate.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        mainController = new AnimationController<>(this, "controller", 0, this::predicate);
        controllerRegistrar.add(mainController);
    }

    /**
     * Client-side read of the synced state each time GeckoLib evaluates the controller. A changed
     * sequence forces a reset, so a repeated key replays from its start.
     */
    private PlayState predicate(software.bernie.geckolib.core.animation.AnimationState<CelestialStrategistAutomatonEntity> event) {
        int sequence = this.f_19804_.m_135370_(ANIMATION_SEQUENCE);
        if (sequence != lastClientAnimationSequence) {
            event.getController().forceAnimationReset();
            lastClientAnimationSequence = sequence;
        }

        String exactKey = this.f_19804_.m_135370_(ANIMATION_STATE);
        ServerAnimation animation = ServerAnimation.fromKey(exactKey, isPhase2());
        // A non-looping key plays once while the play flag is up. In every other case, looping
        // entries included, the phase idle loops.
        if (this.f_19804_.m_135370_(IS_ANIMATION_PLAYING) && !animation.loop) {
            return event.setAndContinue(RawAnimation.begin().thenPlay(animation.key));
        }

        String idleKey = isPhase2() ? ANIM_IDLE_PHASE2 : ANIM_IDLE_PHASE1;
        return event.setAndContinue(RawAnimation.begin().thenLoop(idleKey));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object object) {
        // The GeckoLib animation clock comes from the entity's own tick counter.
        return this.f_19797_;
    }

    // ========== BossBar 管理 ==========

    @Override
    public void m_6457_(ServerPlayer serverPlayer) {
        // When a player starts being tracked, they are added to the boss bar and SUpdateBossBar is
        // sent with false.
        super.m_6457_(serverPlayer);
        if (this.bossEvent != null) {
            this.bossEvent.m_6543_(serverPlayer);
            PacketHandler.sendToPlayer(serverPlayer, new SUpdateBossBar(bossEvent.m_18860_(), this, false));
        }
    }

    @Override
    public void m_6452_(ServerPlayer serverPlayer) {
        super.m_6452_(serverPlayer);
        if (this.bossEvent != null) {
            // Mirror of the add path: the player is removed, and the packet is sent with true.
            this.bossEvent.m_6539_(serverPlayer);
            PacketHandler.sendToPlayer(serverPlayer, new SUpdateBossBar(bossEvent.m_18860_(), this, true));
        }
    }

    // ========== 主 Tick ==========

    @Override
    public void m_8024_() {
        // Server AI tick. The animation countdown runs even during the intro; everything after the
        // intro check (boss bar, death and transition timers, cooldowns, phase check, hovering)
        // waits until the intro timer reaches 0.
        super.m_8024_();

        tickServerAnimation();

        if (introTimer > 0) {
            introTimer--;
            if (introTimer <= 0) {
                // The idle has to be started here, because tickServerAnimation skips the idle
                // return for INTRO.
                returnToIdleAnimation();
            }
        }

        if (introTimer > 0) return;

        // Clamped ratio: 250 of 800 health shows as 0.3125 on the bar.
        float healthPercent = Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0.0F, 1.0F);
        if (this.bossEvent != null) {
            this.bossEvent.m_142711_(healthPercent);
        }

        // Removes the entity once the death animation's timer runs out.
        if (deathAnimationTimer > 0) {
            deathAnimationTimer--;
            if (deathAnimationTimer <= 0) {
                isPlayingDeathAnimation = false;
                this.m_146870_();
            }
        }

        if (phaseTransitionTimer > 0) {
            phaseTransitionTimer--;
            if (phaseTransitionTimer <= 0) {
                // The end of the transition triggers the actual phase switch, heal and stat
                // change.
                executePhaseTransition();
            }
        }

        if (phaseTransitionInvincibilityTicks > 0) {
            phaseTransitionInvincibilityTicks--;
        }

        // The timer runs down from 120. At exactly 100 the charging flag is cleared and the buff
        // window begins; at 0 nothing further happens here.
        if (chargeTimer > 0) {
            chargeTimer--;
            if (chargeTimer == CHARGE_BUFF_DURATION) {
                setCharging(false);
            } else if (chargeTimer <= 0) {}
        }

        if (remoteBladeCooldown > 0) remoteBladeCooldown--;
        if (uppercutCooldown > 0) uppercutCooldown--;
        if (chargeCooldown > 0) chargeCooldown--;
        if (spinningSlashCooldown > 0) spinningSlashCooldown--;
        if (barrageCooldown > 0) barrageCooldown--;
        if (heavyChargeCooldown > 0) heavyChargeCooldown--;
        if (comboCooldown > 0) comboCooldown--;
        if (teleportBiteCooldown > 0) teleportBiteCooldown--;
        if (frenzyCooldown > 0) frenzyCooldown--;
        if (phase2AttackCooldown > 0) phase2AttackCooldown--;

        // Checked after the timers, so a transition that finished this tick has already set phase
        // 2 and cleared isTransitioning.
        checkPhaseTransition();

        // In phase two, while off the ground and holding a target, vertical speed is nudged by
        // 0.05 per tick to keep the boss 2 to 4 blocks above the target's Y. Inside that band,
        // speed is left alone.
        if (isPhase2() && !this.f_19863_ && this.m_5448_() != null) {
            double targetY = this.m_5448_().m_20186_();
            double currentY = this.m_20186_();
            if (currentY < targetY + 2.0) {
                this.m_20256_(this.m_20184_().m_82520_(0, 0.05, 0));
            } else if (currentY > targetY + 4.0) {
                this.m_20256_(this.m_20184_().m_82520_(0, -0.05, 0));
            }
        }
    }

    // ===== Getters/Setters =====
    public int getRemoteBladeCooldown() { return remoteBladeCooldown; }
    public void setRemoteBladeCooldown(int cooldown) { this.remoteBladeCooldown = cooldown; }
    public int getUppercutCooldown() { return uppercutCooldown; }
    public void setUppercutCooldown(int cooldown) { this.uppercutCooldown = cooldown; }
    public int getChargeCooldown() { return chargeCooldown; }
    public void setChargeCooldown(int cooldown) { this.chargeCooldown = cooldown; }
    public int getSpinningSlashCooldown() { return spinningSlashCooldown; }
    public void setSpinningSlashCooldown(int cooldown) { this.spinningSlashCooldown = cooldown; }
    public int getBarrageCooldown() { return barrageCooldown; }
    public void setBarrageCooldown(int cooldown) { this.barrageCooldown = cooldown; }
    public int getHeavyChargeCooldown() { return heavyChargeCooldown; }
    public void setHeavyChargeCooldown(int cooldown) { this.heavyChargeCooldown = cooldown; }
    public int getComboCooldown() { return comboCooldown; }
    public void setComboCooldown(int cooldown) { this.comboCooldown = cooldown; }
    public int getTeleportBiteCooldown() { return teleportBiteCooldown; }
    public void setTeleportBiteCooldown(int cooldown) { this.teleportBiteCooldown = cooldown; }
    public int getFrenzyCooldown() { return frenzyCooldown; }
    public void setFrenzyCooldown(int cooldown) { this.frenzyCooldown = cooldown; }
    /**
     * Starts the 120-tick cycle: 20 ticks of charging with reflection, then 100 ticks of buff.
     */
    public void startCharge() {
        this.chargeTimer = CHARGE_DURATION + CHARGE_BUFF_DURATION;
        setCharging(true);
    }
    public int getPhase2AttackCooldown() { return phase2AttackCooldown; }
    public void setPhase2AttackCooldown(int cooldown) { this.phase2AttackCooldown = cooldown; }
    public int getChargeTimer() { return chargeTimer; }

    /**
     * True only in the buff stage, with the timer between 1 and 100 and the flag off. Right after
     * startCharge (timer 120, flag on) it is false.
     */
    public boolean isBuffActive() {
        return chargeTimer > 0 && chargeTimer <= CHARGE_BUFF_DURATION && !isCharging();
    }

    /**
     * During the buff, damage is multiplied by 1.3 and attack speed by 1.2; outside it, both
     * multipliers are 1.
     */
    public float getDamageMultiplier() { return isBuffActive() ? 1.3F : 1.0F; }
    public float getAttackSpeedMultiplier() { return isBuffActive() ? 1.2F : 1.0F; }
    /**
     * While charging, reflects 10% of the incoming amount to the attacker: a 30-damage hit sends 3
     * back, through a damage source built from this entity.
     */
    public void handleDamageReflect(LivingEntity attacker, float damageAmount) {
        if (isCharging() && attacker != null) {
            float reflectDamage = damageAmount * 0.1F;
            attacker.m_6469_(this.m_269291_().m_269374_(this), reflectDamage);
        }
    }

    // ========== 音效 ==========

    @Override
    public SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.NEW_HURT.get();
    }

    @Override
    public SoundEvent m_5592_() {
        return ModSounds.DEATH1.get();
    }

    @Override
    public boolean m_5912_() {
        return false;
    }

    @Override
    public ApocalypseCreature.ApocalypseCreatureArmPose getArmPose() {
        return ApocalypseCreature.ApocalypseCreatureArmPose.CROSSED;
    }

    /**
     * Damage gate. Intro hits are refused outright. A living attacker that is not a creative
     * player becomes the mob target, and also primaryTarget if none is set, even when the hit is
     * refused later.
     */
    @Override
    public boolean m_6469_(DamageSource damageSource, float damageAmount) {
        if (this.getAnimationState().equals(ANIM_INTRO) && this.isAnimationPlaying()) {
            return false;
        }

        Entity entity = damageSource.m_7639_();
        if (entity instanceof LivingEntity attacker) {
            if (!(entity instanceof Player) || !((Player) entity).m_7500_()) {
                this.m_6710_(attacker);
                this.m_21561_(true);

                if (this.primaryTarget == null) {
                    this.primaryTarget = attacker;
                }
            }
        }

        // Phase-change immunity and the death animation refuse every hit, and the short immunity
        // window refuses hits as well.
        if (phaseTransitionInvincibilityTicks <= 0 && !isPlayingDeathAnimation) {
            if (invincibilityTicks > 0) {
                // A refused hit during the window still writes 10 into the same field that the
                // accepted path sets.
                this.f_20916_ = 10;
                return false;
            }
            // Reflection runs before the parent decides, so it happens even if the parent then
            // rejects the hit.
            if (isCharging() && entity instanceof LivingEntity entityAttacker) {
                handleDamageReflect(entityAttacker, damageAmount);
            }

            boolean result = super.m_6469_(damageSource, damageAmount);
            // On success, both engine counters and invincibilityTicks are set to 10, so the 10
            // ticks after the hit refuse further damage.
            if (result) {
                this.f_19802_ = 10;
                invincibilityTicks = 10;
                this.f_20916_ = 10;
            }
            return result;
        }
        return false;
    }

    /**
     * Replaces the parent's death path on the server with a delayed one. Guarded by
     * isPlayingDeathAnimation so it runs once, it starts the 117-tick death animation and
     * broadcasts entity event 26.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (!isPlayingDeathAnimation && !this.m_9236_().f_46443_) {
            this.m_7625_(source, false);
            this.m_21226_();

            isPlayingDeathAnimation = true;
            deathAnimationTimer = DEATH_ANIMATION_DURATION;

            playServerAnimation(ServerAnimation.DEATH, DEATH_ANIMATION_DURATION);
            this.m_9236_().m_7605_(this, (byte) 26);
        }
    }

    /**
     * Holds back the parent's death ticking while the animation timer is positive. Each call also
     * decrements that timer.
     */
    @Override
    public void m_6153_() {
        if (isPlayingDeathAnimation && --deathAnimationTimer > 0) return;
        isPlayingDeathAnimation = false;
        super.m_6153_();
    }

    @Override
    public int m_213860_() {
        // A fixed 600, whoever landed the kill.
        return 600;
    }

    public boolean isPlayingDeathAnimation() {
        return isPlayingDeathAnimation;
    }

    /**
     * Per-tick logic outside the AI step: it counts down the hit window, picks the nearest
     * eligible player when no target is set, drops a dead target, and keeps re-aiming a locked
     * facing.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();

        if (invincibilityTicks > 0) invincibilityTicks--;

        if (this.m_5448_() == null && !this.m_9236_().f_46443_) {
            // Search range comes from the follow-range attribute, which defaults to 100. Starting
            // from Double.MAX_VALUE lets any listed player replace null.
            double searchRange = this.m_21133_(Attributes.f_22277_);
            java.util.List<Player> nearbyPlayers = this.m_9236_().m_6443_(
                    Player.class,
                    this.m_20191_().m_82400_(searchRange),
                    (p) -> p.m_6084_() && !p.m_7500_() && !p.m_5833_()
            );

            if (!nearbyPlayers.isEmpty()) {
                Player nearestPlayer = null;
                double nearestDistance = Double.MAX_VALUE;

                for (Player player : nearbyPlayers) {
                    double distance = this.m_20280_(player);
                    if (distance < nearestDistance) {
                        nearestDistance = distance;
                        nearestPlayer = player;
                    }
                }

                if (nearestPlayer != null) {
                    this.m_6710_(nearestPlayer);
                    this.m_21561_(true);
                }
            }
        }

        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            this.m_6710_(null);
            this.m_21561_(false);
        }

        // While a facing lock is active, it follows a living primary target every tick and clears
        // itself once none is left.
        if (!this.m_9236_().f_46443_ && isActionFacingActive()) {
            LivingEntity actionTarget = getPrimaryTarget();
            if (actionTarget != null && actionTarget.m_6084_()) {
                lockActionFacing(actionTarget);
            } else {
                clearActionFacing();
            }
        }
    }

    @Override
    public void m_6504_(LivingEntity target, float distance) {}

    /**
     * The skill goal has the highest movement priority (1), the basic attack goal 2, and the
     * phase-two goal shares 3 with random strolling. Targeting prefers whoever hurt the boss, then
     * players, then other monsters.
     */
    @Override
    public void m_8099_() {
        super.m_8099_();

        this.f_21345_.m_25352_(2, new CelestialStrategistAutomatonAttackGoal(this));
        this.f_21345_.m_25352_(1, new CelestialStrategistAutomatonSkillGoal(this));
        this.f_21345_.m_25352_(3, new CelestialStrategistAutomatonPhase2Goal(this));

        this.f_21345_.m_25352_(3, new RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));

        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(
                this,
                Player.class,
                100,
                true,
                false,
                null
        ));

        // The predicate skips this entity and any other of this class, so two of these bosses
        // never select each other here.
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
                this,
                Monster.class,
                60,
                true,
                false,
                (entity) -> entity != this && !(entity instanceof CelestialStrategistAutomatonEntity)
        ));
    }

    /**
     * Empty override: knockback requests leave the entity where it is.
     */
    @Override
    public void m_147240_(double strength, double ratioX, double ratioZ) {
    }

    /**
     * Returns false for every effect instance offered.
     */
    public boolean m_7301_(MobEffectInstance potionEffect) {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return true;
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /**
     * Restores timers and cooldowns. A missing key reads as 0, so a tag without IntroTimer loads
     * with no intro running.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.introTimer = tag.m_128451_("IntroTimer");
        this.invincibilityTicks = tag.m_128451_("InvincibilityTicks");
        this.phaseTransitionInvincibilityTicks = tag.m_128451_("PhaseTransitionInvincibilityTicks");
        this.chargeTimer = tag.m_128451_("ChargeTimer");
        this.remoteBladeCooldown = tag.m_128451_("RemoteBladeCooldown");
        this.uppercutCooldown = tag.m_128451_("UppercutCooldown");
        this.chargeCooldown = tag.m_128451_("ChargeCooldown");
        this.spinningSlashCooldown = tag.m_128451_("SpinningSlashCooldown");
        this.barrageCooldown = tag.m_128451_("BarrageCooldown");
        this.heavyChargeCooldown = tag.m_128451_("HeavyChargeCooldown");
        this.comboCooldown = tag.m_128451_("ComboCooldown");
        this.teleportBiteCooldown = tag.m_128451_("TeleportBiteCooldown");
        this.frenzyCooldown = tag.m_128451_("FrenzyCooldown");
        this.phase2AttackCooldown = tag.m_128451_("Phase2AttackCooldown");

        // The phase is restored before the animation key, so fromKey falls back to the idle of the
        // saved phase.
        if (tag.m_128441_("Phase")) {
            setPhase(tag.m_128451_("Phase"));
        }

        if (tag.m_128441_("AnimationState")) {
            ServerAnimation restored = ServerAnimation.fromKey(tag.m_128461_("AnimationState"), isPhase2());
            this.f_19804_.m_135381_(ANIMATION_STATE, restored.key);
            this.f_19804_.m_135381_(ATTACK_STATE, restored.coarseState.id);
        }
        this.serverAnimationTicksRemaining = tag.m_128451_("AnimationTicksRemaining");
        this.serverAnimationTotalTicks = tag.m_128451_("AnimationTotalTicks");
        // The play flag is rebuilt from the remaining ticks, so a looping or finished animation
        // saved as 0 loads as not playing.
        this.f_19804_.m_135381_(IS_ANIMATION_PLAYING, this.serverAnimationTicksRemaining > 0);

        if (tag.m_128441_("IsCharging")) {
            setCharging(tag.m_128471_("IsCharging"));
        }
    }

    /**
     * Writes the keys that m_7378_ reads back, and the names on both sides must stay in step. The
     * transition, death and intro-facing state are limited to what is listed here.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("IntroTimer", this.introTimer);
        tag.m_128405_("InvincibilityTicks", this.invincibilityTicks);
        tag.m_128405_("PhaseTransitionInvincibilityTicks", this.phaseTransitionInvincibilityTicks);
        tag.m_128405_("ChargeTimer", this.chargeTimer);
        tag.m_128405_("RemoteBladeCooldown", this.remoteBladeCooldown);
        tag.m_128405_("UppercutCooldown", this.uppercutCooldown);
        tag.m_128405_("ChargeCooldown", this.chargeCooldown);
        tag.m_128405_("SpinningSlashCooldown", this.spinningSlashCooldown);
        tag.m_128405_("BarrageCooldown", this.barrageCooldown);
        tag.m_128405_("HeavyChargeCooldown", this.heavyChargeCooldown);
        tag.m_128405_("ComboCooldown", this.comboCooldown);
        tag.m_128405_("TeleportBiteCooldown", this.teleportBiteCooldown);
        tag.m_128405_("FrenzyCooldown", this.frenzyCooldown);
        tag.m_128405_("Phase", getPhase());
        tag.m_128359_("AnimationState", getAnimationState());
        tag.m_128405_("AnimationTicksRemaining", this.serverAnimationTicksRemaining);
        tag.m_128405_("AnimationTotalTicks", this.serverAnimationTotalTicks);
        tag.m_128379_("IsCharging", isCharging());
        tag.m_128405_("Phase2AttackCooldown", this.phase2AttackCooldown);
    }
}
