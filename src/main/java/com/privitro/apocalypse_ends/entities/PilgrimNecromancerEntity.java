/*
 * Runs a mob whose skill state lives on the server in activeSkill, skillElapsedTicks and
 * skillEffectApplied. The public beginSkill and tickActiveSkill drive that state, and the class's
 * own tick never advances a skill. Every skill, idle alert or death writes a state id, an end tick
 * and a bumped sequence number into three synced fields. The animation predicate reads those
 * fields and restarts its controller whenever the sequence changes. m_8107_ handles idle alerts
 * and a watchdog that cancels a skill once it overruns its end tick, and the skill and alert
 * counters are saved to and restored from the tag.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.goals.PilgrimNecromancerCombatGoal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PilgrimNecromancerEntity extends ApocalypseCreature implements GeoAnimatable {
    /**
     * Holds a SyncedAnimationState id as a byte; fromId maps any value outside the enum to IDLE.
     */
    private static final EntityDataAccessor<Byte> DATA_ANIMATION_STATE =
            SynchedEntityData.m_135353_(PilgrimNecromancerEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Bumped on every state start, and on each clearing that changes something, so the client can
     * force a restart even when the state id is unchanged.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIMATION_SEQUENCE =
            SynchedEntityData.m_135353_(PilgrimNecromancerEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Tick count at which the current state ends, or 0 when idle; m_8107_ cancels a skill once
     * f_19797_ passes this by more than 5.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIMATION_END_TICK =
            SynchedEntityData.m_135353_(PilgrimNecromancerEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Used both as the alertTicks countdown and as the synced end-tick offset for an alert.
     */
    private static final int ALERT_TICKS = 70;
    /**
     * m_6153_ removes the entity when its death counter reaches this, and m_6667_ uses it as the
     * DEATH state's synced duration.
     */
    private static final int DEATH_ANIMATION_TICKS = 36;

    /**
     * There is no DEATH entry, so the predicate plays the SUMMON key for the dying state.
     */
    public enum Anim {
        IDLE("IDLE"),
        WALK("WALK"),
        ATTACK("ATTACK"),
        SUMMON("SUMMON"),
        SPELL("SPELL"),
        ALERT("ALERT");

        public final String key;

        Anim(String key) {
            this.key = key;
        }
    }

    /**
     * These ids are what DATA_ANIMATION_STATE carries, so changing one changes how both sides read
     * the byte.
     */
    private enum SyncedAnimationState {
        IDLE(0),
        ALERT(1),
        SUMMON(2),
        ATTACK(3),
        SPELL(4),
        DEATH(5);

        private final int id;

        SyncedAnimationState(int id) {
            this.id = id;
        }

        /**
         * Linear search over the six constants; an unknown id such as 9 yields IDLE instead of
         * throwing.
         */
        private static SyncedAnimationState fromId(int id) {
            for (SyncedAnimationState state : values()) {
                if (state.id == id) {
                    return state;
                }
            }
            return IDLE;
        }
    }

    /**
     * Each skill carries its total length, the tick at which its effect fires and the synced state
     * to show; ATTACK, for example, fires at elapsed tick 10 and ends at 20.
     */
    public enum Skill {
        NONE(0, 0, SyncedAnimationState.IDLE),
        SUMMON(36, 24, SyncedAnimationState.SUMMON),
        ATTACK(20, 10, SyncedAnimationState.ATTACK),
        SPELL(60, 30, SyncedAnimationState.SPELL);

        private final int durationTicks;
        private final int effectTick;
        private final SyncedAnimationState animationState;

        Skill(int durationTicks, int effectTick, SyncedAnimationState animationState) {
            this.durationTicks = durationTicks;
            this.effectTick = effectTick;
            this.animationState = animationState;
        }
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Starts at Integer.MIN_VALUE so the first predicate call always differs from the initial
     * synced sequence of 0 and resets the controller once.
     */
    private int lastClientAnimationSequence = Integer.MIN_VALUE;

    /**
     * NONE means not casting; isCasting and the guards in every skill method read this field.
     */
    private Skill activeSkill = Skill.NONE;
    private int skillElapsedTicks;
    /**
     * Makes applySkillEffect run once per cast even though the elapsed counter keeps passing
     * effectTick.
     */
    private boolean skillEffectApplied;
    /**
     * Ticks before the next skill may start; starts at 24 and is only counted down by
     * tickSkillCooldown.
     */
    private int nextSkillCooldownTicks = 24;
    /**
     * Counts consecutive still ticks while there is no target; tickIdleAlert rolls for an alert on
     * every 40th.
     */
    private int idleTicks;
    private int alertTicks;

    public PilgrimNecromancerEntity(EntityType<? extends ApocalypseCreature> entityType, Level level) {
        super(entityType, level);
        this.m_6593_(Component.m_237113_("朝圣死灵法师"));
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ANIMATION_STATE, (byte) SyncedAnimationState.IDLE.id);
        this.f_19804_.m_135372_(DATA_ANIMATION_SEQUENCE, 0);
        this.f_19804_.m_135372_(DATA_ANIMATION_END_TICK, 0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Zero transition ticks make every switch immediate; the predicate picks the animation
        // each time it is asked.
        controllers.add(new AnimationController(this, "pilgrimNecromancerController", 0, this::animationPredicate));
    }

    /**
     * Reads only synced fields and the entity's own velocity, never the server-side activeSkill.
     */
    private PlayState animationPredicate(AnimationState<PilgrimNecromancerEntity> event) {
        int sequence = this.f_19804_.m_135370_(DATA_ANIMATION_SEQUENCE);
        // A new sequence means the server started or cleared a state. The reset makes a PLAY_ONCE
        // animation replay from its start even when the state repeats, as with two ATTACK casts in
        // a row.
        if (sequence != this.lastClientAnimationSequence) {
            event.getController().forceAnimationReset();
            this.lastClientAnimationSequence = sequence;
        }

        SyncedAnimationState state = SyncedAnimationState.fromId(this.f_19804_.m_135370_(DATA_ANIMATION_STATE));
        // Checked before the switch so the dying pose wins over any state id that is still synced.
        if (this.m_21224_() || state == SyncedAnimationState.DEATH) {
            return event.setAndContinue(RawAnimation.begin().then(Anim.SUMMON.key, Animation.LoopType.PLAY_ONCE));
        }

        return switch (state) {
            case ALERT -> event.setAndContinue(RawAnimation.begin().then(Anim.ALERT.key, Animation.LoopType.PLAY_ONCE));
            case SUMMON -> event.setAndContinue(RawAnimation.begin().then(Anim.SUMMON.key, Animation.LoopType.PLAY_ONCE));
            case ATTACK -> event.setAndContinue(RawAnimation.begin().then(Anim.ATTACK.key, Animation.LoopType.PLAY_ONCE));
            case SPELL -> event.setAndContinue(RawAnimation.begin().then(Anim.SPELL.key, Animation.LoopType.PLAY_ONCE));
            // DEATH can't get here because of the check above; listing it keeps the switch
            // exhaustive.
            case IDLE, DEATH -> {
                Vec3 movement = this.m_20184_();
                // Squared horizontal speed avoids a square root, and vertical motion is left out
                // so falling doesn't count as walking.
                double horizontalSpeedSqr = movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_;
                // Hysteresis: a lower threshold keeps an already walking entity walking
                this.clientWalking = this.clientWalking ? horizontalSpeedSqr > 0.000025 : horizontalSpeedSqr > 0.0004;
                // With the thresholds above, walking starts above a horizontal speed of 0.02
                // blocks per tick and stops only below 0.005. A speed of 0.01 keeps a walking
                // entity walking but won't start the walk from idle.
                String key = this.clientWalking ? Anim.WALK.key : Anim.IDLE.key;
                yield event.setAndContinue(RawAnimation.begin().then(key, Animation.LoopType.LOOP));
            }
        };
    }

    /**
     * Client-side walk flag kept between predicate calls for the hysteresis; it starts false, so a
     * new entity starts idle.
     */
    private boolean clientWalking;

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object object) {
        // Uses f_19797_, the same counter the synced end ticks are based on.
        return this.f_19797_;
    }

    @Override
    public void m_8099_() {
        // Lower numbers win, so the combat goal outranks strolling and looking around, and
        // FloatGoal stays above it.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new PilgrimNecromancerCombatGoal(this));
        this.f_21345_.m_25352_(4, new WaterAvoidingRandomStrollGoal(this, 0.55D));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8107_() {
        // Everything below is server-only and skipped once m_21224_ is true, so the DEATH state
        // set in m_6667_ isn't overwritten.
        super.m_8107_();
        if (this.m_9236_().f_46443_ || this.m_21224_()) {
            return;
        }

        LivingEntity target = this.m_5448_();
        // With a live target, idle counting stops and any alert is cut short. The animation is
        // cleared only if no skill is running, so a cast already under way keeps its state.
        if (target != null && target.m_6084_()) {
            this.idleTicks = 0;
            if (this.alertTicks > 0) {
                this.alertTicks = 0;
                if (!this.isCasting()) {
                    this.clearAnimationState();
                }
            }
            return;
        }

        // Without a target a skill isn't advanced here. An ATTACK started at tick 100 has end tick
        // 120, so the watchdog cancels it at tick 126.
        if (this.isCasting()) {
            int endTick = this.f_19804_.m_135370_(DATA_ANIMATION_END_TICK);
            if (endTick > 0 && this.f_19797_ > endTick + 5) {
                this.cancelCurrentAction();
            }
            return;
        }

        // A running alert counts down and clears the animation on its last tick; idle detection
        // waits until it ends.
        if (this.alertTicks > 0) {
            this.alertTicks--;
            if (this.alertTicks <= 0) {
                this.clearAnimationState();
            }
            return;
        }

        this.tickIdleAlert();
    }

    /**
     * Every 40 consecutive still ticks there is a 22% chance of an alert, so about 182 still ticks
     * pass on average before one plays.
     */
    private void tickIdleAlert() {
        Vec3 movement = this.m_20184_();
        // The squared threshold of 0.00005 is about 0.007 blocks per tick, so the server judges
        // movement apart from the client's walk thresholds.
        boolean moving = movement.f_82479_ * movement.f_82479_ + movement.f_82481_ * movement.f_82481_ > 0.00005D;
        if (moving) {
            this.idleTicks = 0;
            return;
        }

        this.idleTicks++;
        if (this.idleTicks % 40 == 0 && this.f_19796_.m_188501_() < 0.22F) {
            this.alertTicks = ALERT_TICKS;
            this.beginAnimationState(SyncedAnimationState.ALERT, ALERT_TICKS);
            this.beginAnimationLock();
        }
    }

    /* 技能系统 */

    public boolean beginSkill(Skill skill) {
        // Refuses while another skill runs, so a cast can't be restarted partway; false tells the
        // caller that nothing started.
        if (skill == null || skill == Skill.NONE || this.isCasting() || this.m_21224_()) {
            return false;
        }

        this.activeSkill = skill;
        this.skillElapsedTicks = 0;
        this.skillEffectApplied = false;
        // The synced end tick is now plus durationTicks, which is also the base of the watchdog
        // deadline in m_8107_.
        this.beginAnimationState(skill.animationState, skill.durationTicks);
        this.beginAnimationLock();
        return true;
    }

    /**
     * Advances one tick and returns true only on the finishing tick. For SUMMON, calls 1 to 23
     * only count, call 24 spawns the skeletons and call 36 resets to NONE and returns true.
     */
    public boolean tickActiveSkill(LivingEntity target) {
        if (!this.isCasting()) {
            return false;
        }

        // Re-applied on every tick so the caster stays rooted for the whole cast, not only on the
        // start tick.
        this.maintainAnimationLock();
        if (target != null && target.m_6084_()) {
            this.m_21563_().m_24960_(target, 55.0F, 45.0F);
        }

        this.skillElapsedTicks++;
        // target may be null or dead here; each effect method checks that on its own.
        if (!this.skillEffectApplied && this.skillElapsedTicks >= this.activeSkill.effectTick) {
            this.skillEffectApplied = true;
            this.applySkillEffect(this.activeSkill, target);
        }

        if (this.skillElapsedTicks < this.activeSkill.durationTicks) {
            return false;
        }

        this.activeSkill = Skill.NONE;
        this.skillElapsedTicks = 0;
        this.skillEffectApplied = false;
        this.clearAnimationState();
        // The bound 22 is exclusive, so the next cooldown falls between 34 and 55 ticks.
        this.nextSkillCooldownTicks = 34 + this.f_19796_.m_188503_(22);
        return true;
    }

    private void applySkillEffect(Skill skill, LivingEntity target) {
        switch (skill) {
            case SUMMON -> this.doSummon(target);
            case ATTACK -> this.doAttackProjectile(target);
            case SPELL -> this.doSpellRings(target);
            default -> {
            }
        }
    }

    /**
     * Every call bumps the sequence, even for the same state, which makes the client replay the
     * animation. Negative durations are clamped so the end tick is never before now.
     */
    private void beginAnimationState(SyncedAnimationState state, int durationTicks) {
        if (this.m_9236_().f_46443_) {
            return;
        }
        this.f_19804_.m_135381_(DATA_ANIMATION_STATE, (byte) state.id);
        this.f_19804_.m_135381_(DATA_ANIMATION_END_TICK, this.f_19797_ + Math.max(0, durationTicks));
        this.f_19804_.m_135381_(DATA_ANIMATION_SEQUENCE, this.f_19804_.m_135370_(DATA_ANIMATION_SEQUENCE) + 1);
    }

    /**
     * The sequence is bumped only when the state or end tick actually changes, so repeated calls
     * while idle don't restart the client's idle or walk loop.
     */
    public void clearAnimationState() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        boolean changed = this.f_19804_.m_135370_(DATA_ANIMATION_STATE) != SyncedAnimationState.IDLE.id
                || this.f_19804_.m_135370_(DATA_ANIMATION_END_TICK) != 0;
        this.f_19804_.m_135381_(DATA_ANIMATION_STATE, (byte) SyncedAnimationState.IDLE.id);
        this.f_19804_.m_135381_(DATA_ANIMATION_END_TICK, 0);
        if (changed) {
            this.f_19804_.m_135381_(DATA_ANIMATION_SEQUENCE, this.f_19804_.m_135370_(DATA_ANIMATION_SEQUENCE) + 1);
        }
    }

    private void beginAnimationLock() {
        this.clearAiLocomotionIntent();
        Vec3 movement = this.m_20184_();
        // Keeps the vertical component so only horizontal motion stops.
        this.m_20334_(0.0D, movement.f_82480_, 0.0D);
        this.f_19864_ = true;
    }

    private void maintainAnimationLock() {
        this.clearAiLocomotionIntent();
        // Only while f_20916_ is not positive and m_20096_ holds is horizontal velocity cut to 35%
        // per tick, so 0.2 becomes 0.07 and then 0.0245.
        if (this.f_20916_ <= 0 && this.m_20096_()) {
            Vec3 movement = this.m_20184_();
            this.m_20334_(movement.f_82479_ * 0.35D, movement.f_82480_, movement.f_82481_ * 0.35D);
        }
    }

    /**
     * Stops the path, sets the move control to the current position with speed 0, and zeroes four
     * movement values.
     */
    private void clearAiLocomotionIntent() {
        this.m_21573_().m_26573_();
        this.m_21566_().m_6849_(this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0D);
        this.m_7910_(0.0F);
        this.m_21570_(0.0F);
        this.m_21567_(0.0F);
        this.m_21564_(0.0F);
    }

    /**
     * Drops any skill or alert without applying the pending effect or setting a new cooldown, so
     * nextSkillCooldownTicks keeps its current value.
     */
    public void cancelCurrentAction() {
        this.activeSkill = Skill.NONE;
        this.skillElapsedTicks = 0;
        this.skillEffectApplied = false;
        this.alertTicks = 0;
        this.idleTicks = 0;
        this.m_21573_().m_26573_();
        this.clearAnimationState();
    }

    public boolean isCasting() {
        return this.activeSkill != Skill.NONE;
    }

    public Skill getActiveSkill() {
        return this.activeSkill;
    }

    public int getSkillElapsedTicks() {
        return this.skillElapsedTicks;
    }

    public int getSkillCooldown() {
        return this.nextSkillCooldownTicks;
    }

    public void setSkillCooldown(int ticks) {
        this.nextSkillCooldownTicks = Math.max(0, ticks);
    }

    public void tickSkillCooldown() {
        if (this.nextSkillCooldownTicks > 0) {
            this.nextSkillCooldownTicks--;
        }
    }

    /**
     * Spawns 3 to 5 skeletons at a random angle, 1.5 to 3.5 blocks out, at the caster's own
     * height. A null from the factory skips that slot, so fewer may appear.
     */
    private void doSummon(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        int count = 3 + this.f_19796_.m_188503_(3);
        for (int i = 0; i < count; i++) {
            EndSkeletonEntity skeleton = ModEntities.END_SKELETON.get().m_20615_(this.m_9236_());
            if (skeleton == null) {
                continue;
            }

            double angle = this.f_19796_.m_188500_() * Math.PI * 2.0D;
            double distance = 1.5D + this.f_19796_.m_188500_() * 2.0D;
            skeleton.m_7678_(
                    this.m_20185_() + Math.cos(angle) * distance,
                    this.m_20186_(),
                    this.m_20189_() + Math.sin(angle) * distance,
                    this.f_19796_.m_188501_() * 360.0F,
                    0.0F
            );
            skeleton.setOwner(null);
            // Skeletons are given a target only when the caster has a living one.
            if (target != null && target.m_6084_()) {
                skeleton.m_6710_(target);
            }
            serverLevel.m_7967_(skeleton);
        }
    }

    /**
     * Leads the target by 0.45 ticks per block, capped at 10. A target 12 blocks away moving 0.2
     * blocks per tick is led by 5.4 ticks, so the aim point is 1.08 blocks ahead of it.
     */
    private void doAttackProjectile(LivingEntity target) {
        if (target == null || !target.m_6084_()) {
            return;
        }

        // Launches from 82% of the caster's m_20192_ value above its position; the aim point below
        // uses 65% of the target's.
        Vec3 from = this.m_20182_().m_82520_(0.0D, this.m_20192_() * 0.82D, 0.0D);
        double distance = Math.sqrt(this.m_20280_(target));
        double leadTicks = Math.min(10.0D, distance * 0.45D);
        Vec3 predicted = target.m_20182_().m_82549_(target.m_20184_().m_82490_(leadTicks))
                .m_82520_(0.0D, target.m_20192_() * 0.65D, 0.0D);

        Vec3 delta = predicted.m_82546_(from);
        // A near-zero vector can't be normalised, so no orb is fired when the aim point is on the
        // launch point.
        if (delta.m_82556_() < 1.0E-8D) {
            return;
        }

        YellowLightOrbEntity orb = new YellowLightOrbEntity(this.m_9236_(), this, delta.m_82541_());
        orb.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        orb.m_5602_(this);
        this.m_9236_().m_7967_(orb);
    }

    /**
     * The larger ring always goes on the caster, and the smaller one goes at the target's position
     * only when a living target exists. The two rings differ in their first two numbers (4.0 with
     * 160 against 2.0 with 80) and in the boolean.
     */
    private void doSpellRings(LivingEntity target) {
        YellowDustDamageRingEntity big = new YellowDustDamageRingEntity(
                ModEntities.YELLOW_DUST_DAMAGE_RING.get(),
                this.m_9236_(), this,
                4.0f, 160, 16, false, 0.01f, 2.0f
        );
        big.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        this.m_9236_().m_7967_(big);

        if (target != null && target.m_6084_()) {
            YellowDustDamageRingEntity small = new YellowDustDamageRingEntity(
                    ModEntities.YELLOW_DUST_DAMAGE_RING.get(),
                    this.m_9236_(), this,
                    2.0f, 80, 16, true, 0.01f, 2.0f
            );
            small.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            this.m_9236_().m_7967_(small);
        }
    }

    /**
     * Doesn't call the parent. Each call bumps f_20919_ and zeroes velocity, and on the server the
     * entity is removed at 36 ticks, matching the DEATH duration, after sending event byte 60.
     */
    @Override
    public void m_6153_() {
        this.f_20919_++;
        this.m_20256_(Vec3.f_82478_);
        if (this.f_20919_ >= DEATH_ANIMATION_TICKS && !this.m_9236_().f_46443_) {
            this.m_9236_().m_7605_(this, (byte) 60);
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    /**
     * The order matters: cancelCurrentAction clears the animation state, so DEATH has to be set
     * after it.
     */
    @Override
    public void m_6667_(DamageSource cause) {
        super.m_6667_(cause);
        if (!this.m_9236_().f_46443_) {
            this.cancelCurrentAction();
            this.beginAnimationState(SyncedAnimationState.DEATH, DEATH_ANIMATION_TICKS);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("NecromancerActiveSkill", this.activeSkill.ordinal());
        tag.m_128405_("NecromancerSkillElapsed", this.skillElapsedTicks);
        tag.m_128379_("NecromancerSkillEffectApplied", this.skillEffectApplied);
        tag.m_128405_("NecromancerSkillCooldown", this.nextSkillCooldownTicks);
        tag.m_128405_("NecromancerAlertTicks", this.alertTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        Skill[] skills = Skill.values();
        int skillOrdinal = tag.m_128451_("NecromancerActiveSkill");
        // An out-of-range ordinal loads as NONE, and the counters below are clamped to zero or
        // more.
        this.activeSkill = skillOrdinal >= 0 && skillOrdinal < skills.length ? skills[skillOrdinal] : Skill.NONE;
        this.skillElapsedTicks = Math.max(0, tag.m_128451_("NecromancerSkillElapsed"));
        this.skillEffectApplied = tag.m_128471_("NecromancerSkillEffectApplied");
        this.nextSkillCooldownTicks = Math.max(0, tag.m_128451_("NecromancerSkillCooldown"));
        this.alertTicks = Math.max(0, tag.m_128451_("NecromancerAlertTicks"));
        // An unfinished skill resumes for its remaining ticks, and its animation restarts from the
        // beginning because the sequence is bumped. A SPELL saved at 45 elapsed gets a 15-tick
        // end. Otherwise an alert resumes, or, when neither applies, the skill becomes NONE and
        // the animation is cleared.
        if (!this.m_9236_().f_46443_) {
            if (this.activeSkill != Skill.NONE && this.skillElapsedTicks < this.activeSkill.durationTicks) {
                int remaining = this.activeSkill.durationTicks - this.skillElapsedTicks;
                this.beginAnimationState(this.activeSkill.animationState, remaining);
            } else if (this.alertTicks > 0) {
                this.beginAnimationState(SyncedAnimationState.ALERT, this.alertTicks);
            } else {
                this.activeSkill = Skill.NONE;
                this.clearAnimationState();
            }
        }
    }

    /**
     * Raw synced values; the state id isn't passed through fromId here.
     */
    public int getSyncedAnimationStateId() {
        return this.f_19804_.m_135370_(DATA_ANIMATION_STATE);
    }

    public int getAnimationSequence() {
        return this.f_19804_.m_135370_(DATA_ANIMATION_SEQUENCE);
    }

    public int getAnimationEndTick() {
        return this.f_19804_.m_135370_(DATA_ANIMATION_END_TICK);
    }

    /**
     * Starts from ApocalypseCreature's attribute builder and overrides five of its values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return ApocalypseCreature.createAttributes()
                .m_22268_(Attributes.f_22276_, 85.0D)
                .m_22268_(Attributes.f_22284_, 12.0D)
                .m_22268_(Attributes.f_22281_, 8.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22277_, 48.0D);
    }
}
