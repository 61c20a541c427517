/*
 * Runs a boss creature whose server tick drives a boss bar, contact damage, a shared hate sound, a
 * timed skill picker and custom hovering movement, while synced entity data carries the current
 * action animation to the client. Server code changes the action animation only through
 * playActionAnimation and finishActionAnimation, which write the animation id, an end tick and a
 * sequence counter. The client animation predicate reads that counter to know when to restart a
 * clip. The active skill object and the action-animation lock decide whether default movement and
 * the skill countdown run. Phase, the skill countdown and the spawn-animation flag are saved with
 * the entity; the active skill is not.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.client.model.ShouYingModel;
import com.privitro.apocalypse_ends.entities.shouying.skills.ShouYingSkill;
import com.privitro.apocalypse_ends.entities.shouying.skills.ShouYingSkillRushForward;
import com.privitro.apocalypse_ends.entities.shouying.skills.ShouYingSkillWooSummon;
import com.privitro.apocalypse_ends.entities.shouying.skills.ShouYingSkillXiaZaDrop;
import com.privitro.apocalypse_ends.utils.ClientOnlyBridge;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Only one skill runs at a time, held in activeSkill; while it is set, default movement is
 * suspended and the countdown to the next skill is paused.
 */
public class ShouYingEntity extends ApocalypseCreature implements GeoAnimatable {
    private static final float MAX_HEALTH = 650.0f;
    private static final float ARMOR = 7.0f;
    /**
     * Phase two starts once health drops below this, which is 230 points below the 650 maximum.
     */
    private static final float SECOND_PHASE_SELF_HP_THRESHOLD = 420.0f;
    private static final double IDLE_WANDER_HORIZONTAL_RANGE = 2.0d;
    private static final double IDLE_WANDER_VERTICAL_RANGE = 1.0d;
    private static final int IDLE_WANDER_TARGET_REFRESH_MIN_TICKS = 20;
    private static final int IDLE_WANDER_TARGET_REFRESH_MAX_TICKS = 40;
    /**
     * Default movement keeps the vertical gap to the target at no more than this many blocks.
     */
    private static final double NO_XIAZA_MAX_Y_DIFF = 5.0d;

    /**
     * Both the spawn roar and the phase-two roar use this length, and it is passed on as the WOO
     * lock duration.
     */
    public static final int WOO_DURATION_TICKS = 40;

    public static final EntityDataAccessor<Integer> DATA_SKILL_ANIM_STAGE =
            SynchedEntityData.m_135353_(ShouYingEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> DATA_SKILL_ANIM_TRIGGER =
            SynchedEntityData.m_135353_(ShouYingEntity.class, EntityDataSerializers.f_135028_);
    public static final EntityDataAccessor<Integer> DATA_WOO_SUMMON_TICKS =
            SynchedEntityData.m_135353_(ShouYingEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Stored as a byte holding an ActionAnimation id.
     */
    private static final EntityDataAccessor<Byte> DATA_ACTION_ANIMATION =
            SynchedEntityData.m_135353_(ShouYingEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Raised by one for each new action animation, so the client restarts the clip even when the
     * same animation plays twice in a row.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION_ANIMATION_SEQUENCE =
            SynchedEntityData.m_135353_(ShouYingEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Value of the tick counter at which the current action animation stops locking; zero when
     * idle.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION_ANIMATION_END_TICK =
            SynchedEntityData.m_135353_(ShouYingEntity.class, EntityDataSerializers.f_135028_);

    /**
     * The ids are what travel through synced data, so each constant needs a distinct id that fits
     * in a byte.
     */
    public enum ActionAnimation {
        STAY(0),
        RUSH(1),
        XIAZA(2),
        WOO(3);

        private final int id;

        ActionAnimation(int id) {
            this.id = id;
        }

        /**
         * Any unknown id resolves to STAY, so a stray value shows the idle clip instead of
         * failing.
         */
        private static ActionAnimation fromId(int id) {
            for (ActionAnimation value : values()) {
                if (value.id == id) {
                    return value;
                }
            }
            return STAY;
        }
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Starts at Integer.MIN_VALUE so the first predicate call always sees a new sequence and
     * resets once.
     */
    private int lastClientAnimationSequence = Integer.MIN_VALUE;
    private ShouYingSkill activeSkill;
    private boolean secondPhase;
    /**
     * Ticks left before the next skill may start; counted down only while a living target exists
     * and no animation lock holds.
     */
    private int nextSkillIntervalTicks = 60;
    /**
     * Ensures the spawn roar plays once per entity, and survives save and load.
     */
    private boolean spawnAnimationPlayed;
    /**
     * Local point the creature drifts toward while it has no target; cleared whenever a skill, a
     * lock or a target takes over.
     */
    private Vec3 idleWanderTarget;
    private int idleWanderTargetTicks;
    /**
     * Tracks whether this entity currently has a boss bar registered, so add and remove calls stay
     * paired.
     */
    private boolean hasBossBar;

    public ShouYingEntity(EntityType<? extends ApocalypseCreature> entityType, Level level) {
        super(entityType, level);
        m_6593_(Component.m_237113_("兽蝇"));
    }

    /**
     * Sets maximum health and armor from the constants above and gives three further attributes
     * fixed values on top of the parent's defaults.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return ApocalypseCreature.createAttributes()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22284_, ARMOR)
                .m_22268_(Attributes.f_22280_, 0.25d)
                .m_22268_(Attributes.f_22279_, 0.3d)
                .m_22268_(Attributes.f_22277_, 35.0d);
    }

    @Override
    public void m_8097_() {
        // Each accessor gets a default here; the action animation starts as STAY with an end tick
        // and sequence of zero.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ACTION_ANIMATION, (byte) ActionAnimation.STAY.id);
        this.f_19804_.m_135372_(DATA_ACTION_ANIMATION_SEQUENCE, 0);
        this.f_19804_.m_135372_(DATA_ACTION_ANIMATION_END_TICK, 0);
        this.f_19804_.m_135372_(DATA_SKILL_ANIM_STAGE, 0);
        this.f_19804_.m_135372_(DATA_SKILL_ANIM_TRIGGER, 0);
        this.f_19804_.m_135372_(DATA_WOO_SUMMON_TICKS, 0);
    }

    public void registerControllers(AnimatableManager.ControllerRegistrar controllerRegistrar) {
        // A transition length of zero switches clips without blending.
        controllerRegistrar.add(new AnimationController(this, "shouYingController", 0, this::animationPredicate));
    }

    private PlayState animationPredicate(software.bernie.geckolib.core.animation.AnimationState<ShouYingEntity> state) {
        int sequence = this.f_19804_.m_135370_(DATA_ACTION_ANIMATION_SEQUENCE);
        // Forcing a reset when the counter changes makes a repeated animation start again from its
        // first frame.
        if (sequence != this.lastClientAnimationSequence) {
            state.getController().forceAnimationReset();
            this.lastClientAnimationSequence = sequence;
        }
        // A dying entity always shows the idle clip, whatever action was last synced.
        if (this.m_21224_()) {
            return state.setAndContinue(ShouYingModel.ANIMATION_STAY);
        }
        return switch (getActionAnimation()) {
            case RUSH -> state.setAndContinue(ShouYingModel.ANIMATION_RUSH);
            case XIAZA -> state.setAndContinue(ShouYingModel.ANIMATION_XIAZA);
            case WOO -> state.setAndContinue(ShouYingModel.ANIMATION_WOO);
            case STAY -> state.setAndContinue(ShouYingModel.ANIMATION_STAY);
        };
    }

    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Uses the entity's tick counter as the animation clock.
     */
    public double getTick(Object object) {
        return this.f_19797_;
    }

    @Override
    public void m_8099_() {
        super.m_8099_();
        // Lower numbers take priority; the stroll speed of 0.05 is slow because
        // tickDefaultMovement sets the velocity directly.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new WaterAvoidingRandomStrollGoal(this, 0.05d));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public boolean m_20068_() {
        return true;
    }

    public boolean canPassThrough() {
        return true;
    }

    public boolean m_6090_() {
        return true;
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // Boss bars are added only on the server side; ensureBossBar re-adds one later if this
        // does not run.
        if (!this.m_9236_().f_46443_) {
            ClientOnlyBridge.addBossBar(this.m_19879_(), this);
            this.hasBossBar = true;
        }
    }

    @Override
    public void onRemovedFromWorld() {
        if (!this.m_9236_().f_46443_ && this.hasBossBar) {
            ClientOnlyBridge.removeBossBar(this.m_19879_(), this);
            this.hasBossBar = false;
        }
        super.onRemovedFromWorld();
    }

    /**
     * Server-only; a null animation is ignored. The duration is clamped to at least one tick, so a
     * duration of 0 still locks for one tick.
     */
    public void playActionAnimation(ActionAnimation animation, int durationTicks) {
        if (this.m_9236_().f_46443_ || animation == null) {
            return;
        }
        this.f_19804_.m_135381_(DATA_ACTION_ANIMATION, (byte) animation.id);
        this.f_19804_.m_135381_(DATA_ACTION_ANIMATION_END_TICK, this.f_19797_ + Math.max(1, durationTicks));
        // The counter is raised after the id and end tick are written, so when the client sees the
        // new sequence it also has the new animation.
        this.f_19804_.m_135381_(DATA_ACTION_ANIMATION_SEQUENCE, this.f_19804_.m_135370_(DATA_ACTION_ANIMATION_SEQUENCE) + 1);
    }

    public void finishActionAnimation() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        // The sequence only advances when something was active or an end tick was set, so calling
        // this on an idle entity does not make the client restart the idle clip.
        boolean changed = this.getActionAnimation() != ActionAnimation.STAY
                || this.f_19804_.m_135370_(DATA_ACTION_ANIMATION_END_TICK) != 0;
        this.f_19804_.m_135381_(DATA_ACTION_ANIMATION, (byte) ActionAnimation.STAY.id);
        this.f_19804_.m_135381_(DATA_ACTION_ANIMATION_END_TICK, 0);
        if (changed) {
            this.f_19804_.m_135381_(DATA_ACTION_ANIMATION_SEQUENCE, this.f_19804_.m_135370_(DATA_ACTION_ANIMATION_SEQUENCE) + 1);
        }
    }

    public ActionAnimation getActionAnimation() {
        return ActionAnimation.fromId(this.f_19804_.m_135370_(DATA_ACTION_ANIMATION));
    }

    public int getActionAnimationSequence() {
        return this.f_19804_.m_135370_(DATA_ACTION_ANIMATION_SEQUENCE);
    }

    public int getActionAnimationEndTick() {
        return this.f_19804_.m_135370_(DATA_ACTION_ANIMATION_END_TICK);
    }

    /**
     * Locked means a non-STAY animation whose end tick is still ahead; for example, a WOO played
     * at tick 100 with 40 ticks locks until tick 140.
     */
    public boolean isActionAnimationLocked() {
        return this.getActionAnimation() != ActionAnimation.STAY
                && this.f_19797_ < this.f_19804_.m_135370_(DATA_ACTION_ANIMATION_END_TICK);
    }

    /**
     * Drops back to STAY once the end tick is reached, even if no skill calls
     * finishActionAnimation.
     */
    private void tickActionAnimationState() {
        if (this.getActionAnimation() != ActionAnimation.STAY
                && this.f_19797_ >= this.f_19804_.m_135370_(DATA_ACTION_ANIMATION_END_TICK)) {
            this.finishActionAnimation();
        }
    }

    /**
     * The server tick order matters: boss bar upkeep, death cleanup, roars, animation expiry,
     * contact damage, facing, sound, skills, then movement.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            return;
        }
        this.ensureBossBar();
        if (!this.m_6084_()) {
            this.cleanupDeadState();
            return;
        }
        // The spawn roar raises the skill countdown to at least the roar length; since the lock
        // also pauses the countdown, the default 60 ticks start counting after the roar.
        if (!this.spawnAnimationPlayed) {
            this.spawnAnimationPlayed = true;
            this.playActionAnimation(ActionAnimation.WOO, WOO_DURATION_TICKS);
            this.nextSkillIntervalTicks = Math.max(this.nextSkillIntervalTicks, WOO_DURATION_TICKS);
        }
        // Entering phase two cancels any running skill and plays a fresh roar, then sets the
        // countdown to 40 ticks after the lock ends.
        if (!this.secondPhase && this.m_21223_() < SECOND_PHASE_SELF_HP_THRESHOLD) {
            this.secondPhase = true;
            this.cancelActiveSkill();
            this.playActionAnimation(ActionAnimation.WOO, WOO_DURATION_TICKS);
            this.nextSkillIntervalTicks = WOO_DURATION_TICKS;
        }
        this.tickActionAnimationState();
        // A roar with no skill behind it holds the creature still by stopping navigation and
        // zeroing velocity.
        if (this.getActionAnimation() == ActionAnimation.WOO && this.activeSkill == null) {
            this.m_21573_().m_26573_();
            this.m_20256_(Vec3.f_82478_);
        }
        this.tickContactDamage();
        LivingEntity target = this.m_5448_();
        if (target != null && target.m_6084_()) {
            // Turns toward a living target by up to 30 degrees per tick on each axis.
            this.m_21391_(target, 30.0f, 30.0f);
        }
        this.tickHateSound(target);
        this.tickSkillStateMachine(target);
        this.tickDefaultMovement(target);
    }

    /**
     * Re-registers the bar each tick when it is missing, unless the entity is already dying.
     */
    private void ensureBossBar() {
        if (!this.hasBossBar && !this.m_21224_()) {
            ClientOnlyBridge.addBossBar(this.m_19879_(), this);
            this.hasBossBar = true;
        }
    }

    /**
     * Clears the hate-sound keys stored under this entity's id and removes its boss bar once it is
     * no longer alive.
     */
    private void cleanupDeadState() {
        this.getPersistentData().m_128473_("shouying_hate_sound_next_" + this.m_19879_());
        this.getPersistentData().m_128379_("shouying_hate_sound_playing_" + this.m_19879_(), false);
        if (this.hasBossBar) {
            ClientOnlyBridge.removeBossBar(this.m_19879_(), this);
            this.hasBossBar = false;
        }
    }

    /**
     * With a living target, only one nearby creature of this type plays the looping sound, and it
     * replays every 77 × 20 = 1540 game ticks. Without a target, the schedule is cleared so the
     * sound starts at once on the next aggro.
     */
    private void tickHateSound(LivingEntity target) {
        String playingKey = "shouying_hate_sound_playing_" + this.m_19879_();
        String nextKey = "shouying_hate_sound_next_" + this.m_19879_();
        if (target != null && target.m_6084_()) {
            this.getPersistentData().m_128379_(playingKey, true);
            boolean soundOwner = true;
            int myId = this.m_19879_();
            // Of all living creatures of this type within 64 blocks that have a living target,
            // only the one with the lowest entity id owns the sound; the others return here.
            for (ShouYingEntity other : this.m_9236_().m_6443_(ShouYingEntity.class,
                    this.m_20191_().m_82400_(64.0d), entity -> entity.m_6084_()
                            && entity.m_5448_() != null && entity.m_5448_().m_6084_())) {
                if (other != this && other.m_19879_() < myId) {
                    soundOwner = false;
                    break;
                }
            }
            if (!soundOwner) {
                return;
            }
            long now = this.m_9236_().m_46467_();
            long next = this.getPersistentData().m_128454_(nextKey);
            // A stored value of 0 means the sound has not played yet, so it plays right away.
            if (next == 0L || now >= next) {
                this.getPersistentData().m_128356_(nextKey, now + 77L * 20L);
                this.m_9236_().m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                        ModSounds.SHOUYING.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
            }
        } else {
            this.getPersistentData().m_128473_(nextKey);
            this.getPersistentData().m_128379_(playingKey, false);
        }
    }

    /**
     * A running skill is ticked and ended as soon as it reports finished. Otherwise a new skill is
     * picked once the countdown reaches zero, but only while no action animation is locked.
     */
    private void tickSkillStateMachine(LivingEntity target) {
        if (this.activeSkill != null) {
            this.activeSkill.tick(this, target);
            if (this.activeSkill.isFinished()) {
                this.finishActiveSkill(target);
            }
            return;
        }
        if (this.isActionAnimationLocked()) {
            return;
        }
        if (target != null && target.m_6084_()) {
            this.nextSkillIntervalTicks--;
            if (this.nextSkillIntervalTicks > 0) {
                return;
            }
            // Phase two picks each of three skills with chance one in three; phase one flips
            // between rush and drop.
            if (this.secondPhase) {
                int pick = this.f_19796_.m_188503_(3);
                this.activeSkill = pick == 0 ? new ShouYingSkillRushForward()
                        : pick == 1 ? new ShouYingSkillXiaZaDrop()
                        : new ShouYingSkillWooSummon();
            } else {
                this.activeSkill = this.f_19796_.m_188499_() ? new ShouYingSkillRushForward() : new ShouYingSkillXiaZaDrop();
            }
            this.activeSkill.start(this, target);
            // The next countdown is drawn from 60 to 100 ticks inclusive and only starts running
            // after this skill ends.
            this.nextSkillIntervalTicks = 60 + this.f_19796_.m_188503_(41);
        } else {
            // Without a target the countdown stays where it is, raised to at least 1 so a skill
            // cannot fire on the tick a target appears without first counting down.
            this.nextSkillIntervalTicks = Math.max(this.nextSkillIntervalTicks, 1);
        }
    }

    /**
     * The field is cleared before calling end, so a skill ending cannot see itself as still
     * active; the creature is then set idle and stopped.
     */
    private void finishActiveSkill(LivingEntity target) {
        ShouYingSkill finished = this.activeSkill;
        this.activeSkill = null;
        if (finished != null) {
            finished.end(this, target);
        }
        this.finishActionAnimation();
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Unlike finishActiveSkill, this ends the skill with the entity's current target and still
     * resets animation and movement when no skill is running.
     */
    private void cancelActiveSkill() {
        if (this.activeSkill != null) {
            this.activeSkill.end(this, this.m_5448_());
            this.activeSkill = null;
        }
        this.finishActionAnimation();
        this.m_21573_().m_26573_();
        this.m_20256_(Vec3.f_82478_);
    }

    /**
     * Damages every other living entity touching a box at least 3 blocks on each side around this
     * creature. Each target has a 20-tick cooldown per creature, and each hit removes 20% of the
     * target's maximum health.
     */
    private void tickContactDamage() {
        AABB selfBox = this.m_20191_();
        double targetSize = 3.0d;
        double inflateX = (targetSize - selfBox.m_82362_()) / 2.0d;
        double inflateY = (targetSize - selfBox.m_82376_()) / 2.0d;
        double inflateZ = (targetSize - selfBox.m_82385_()) / 2.0d;
        // The box grows evenly by the largest shortfall on any axis; for a box 1 wide and 2 tall,
        // the shortfalls are 1.0 and 0.5, so it grows by 1.0 to 3 × 4 × 3. It never shrinks.
        double hitInflate = Math.max(0.0d, Math.max(inflateX, Math.max(inflateY, inflateZ)));
        AABB contactBox = selfBox.m_82400_(hitInflate);

        long now = this.m_9236_().m_46467_();
        for (LivingEntity target : this.m_9236_().m_6443_(LivingEntity.class, contactBox, entity -> entity != this && entity.m_6084_())) {
            // The key includes this creature's id and lives in the target's own persistent data,
            // so each creature keeps its own cooldown on each target.
            String cooldownKey = "shouying_touch_cooldown_" + this.m_19879_() + "_lastTick";
            long last = target.getPersistentData().m_128454_(cooldownKey);
            // A missing timestamp reads as 0 and is treated as no previous hit.
            if (last != 0L && now - last < 20L) {
                continue;
            }
            target.getPersistentData().m_128356_(cooldownKey, now);
            ForceDamageUtil.damagePercentMaxHealth(target, 0.20f, target.m_269291_().m_269104_(target, this));
        }
    }

    /**
     * Suspended while a skill runs or an animation lock holds, and the idle wander point is
     * dropped so a fresh one is picked later.
     */
    private void tickDefaultMovement(LivingEntity target) {
        if (this.activeSkill != null || this.isActionAnimationLocked()) {
            this.idleWanderTarget = null;
            this.idleWanderTargetTicks = 0;
            return;
        }
        if (target != null && target.m_6084_()) {
            Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
            Vec3 horizontal = new Vec3(toTarget.f_82479_, 0.0d, toTarget.f_82481_);
            double targetY = target.m_20186_();
            double yDiff = targetY - this.m_20186_();
            // The creature only moves vertically when the target is more than 5 blocks above or
            // below; for example, with the target 8 blocks above, desiredY is the target's Y minus
            // 5, so the step is 3.
            double desiredY = Math.abs(yDiff) > NO_XIAZA_MAX_Y_DIFF
                    ? targetY - Math.signum(yDiff) * NO_XIAZA_MAX_Y_DIFF
                    : this.m_20186_();
            double step = desiredY - this.m_20186_();

            Vec3 current = this.m_20184_();
            // When the target is straight above or below, the creature's own facing gives the
            // horizontal direction so that normalising never divides by zero.
            Vec3 horizontalDirection = horizontal.m_82556_() < 1.0E-6 ? this.m_20156_() : horizontal.m_82541_();
            // Keeping 85% of the old speed and adding 0.015 toward the target levels off near
            // 0.015 / 0.15 = 0.1 blocks per tick, with jitter of up to ±0.01 on each axis.
            double nextX = current.f_82479_ * 0.85d + horizontalDirection.f_82479_ * 0.015d
                    + (this.f_19796_.m_188500_() * 0.02d - 0.01d);
            double nextZ = current.f_82481_ * 0.85d + horizontalDirection.f_82481_ * 0.015d
                    + (this.f_19796_.m_188500_() * 0.02d - 0.01d);
            double nextY = Math.abs(step) > 1.0E-4d ? step * 0.04d : 0.0d;
            this.m_20334_(nextX, nextY, nextZ);

            // The whole vertical step is applied by moving the position directly, so the 5-block
            // gap is restored in one tick; the small vertical velocity only adds a little on top.
            if (Math.abs(step) > 1.0E-4d) {
                this.m_6034_(this.m_20185_(), this.m_20186_() + step, this.m_20189_());
            }
            this.idleWanderTarget = null;
            this.idleWanderTargetTicks = 0;
            return;
        }
        // A new wander point within ±2 blocks horizontally and ±1 vertically is drawn when none
        // exists or its timer runs out; the timer is drawn from 20 to 40 ticks inclusive.
        if (this.idleWanderTarget == null || this.idleWanderTargetTicks-- <= 0) {
            Vec3 base = this.m_20182_();
            double dx = (this.f_19796_.m_188500_() * 2.0d - 1.0d) * IDLE_WANDER_HORIZONTAL_RANGE;
            double dz = (this.f_19796_.m_188500_() * 2.0d - 1.0d) * IDLE_WANDER_HORIZONTAL_RANGE;
            double dy = (this.f_19796_.m_188500_() * 2.0d - 1.0d) * IDLE_WANDER_VERTICAL_RANGE;
            this.idleWanderTarget = base.m_82520_(dx, dy, dz);
            this.idleWanderTargetTicks = IDLE_WANDER_TARGET_REFRESH_MIN_TICKS
                    + this.f_19796_.m_188503_(IDLE_WANDER_TARGET_REFRESH_MAX_TICKS - IDLE_WANDER_TARGET_REFRESH_MIN_TICKS + 1);
        }

        Vec3 to = this.idleWanderTarget.m_82546_(this.m_20182_());
        // Within 0.1 blocks of the point, it is dropped and velocity is left as is for this tick.
        if (to.m_82556_() < 0.01d) {
            this.idleWanderTarget = null;
            return;
        }
        Vec3 direction = to.m_82541_();
        Vec3 current = this.m_20184_();
        double nextX = current.f_82479_ * 0.80d + direction.f_82479_ * 0.03d;
        double nextZ = current.f_82481_ * 0.80d + direction.f_82481_ * 0.03d;
        // Horizontal speed levels off near 0.03 / 0.2 = 0.15 blocks per tick, and vertical speed
        // is held to ±0.10.
        double nextY = current.f_82480_ * 0.70d + direction.f_82480_ * 0.025d;
        nextY = Math.max(-0.10d, Math.min(0.10d, nextY));
        this.m_20334_(nextX, nextY, nextZ);
    }

    /**
     * On the server, the skill is cancelled, motion is stopped and the boss bar is removed before
     * the parent's death handling runs.
     */
    @Override
    public void m_6667_(DamageSource cause) {
        if (!this.m_9236_().f_46443_) {
            this.cancelActiveSkill();
            this.m_21573_().m_26573_();
            this.m_20256_(Vec3.f_82478_);
            if (this.hasBossBar) {
                ClientOnlyBridge.removeBossBar(this.m_19879_(), this);
                this.hasBossBar = false;
            }
        }
        super.m_6667_(cause);
    }

    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        // 单次伤害上限 20，并忽略部分伤害类型
        if (!this.m_9236_().f_46443_) {
            // On the server, filtered damage types are rejected and return false without calling
            // the parent.
            amount = Math.min(amount, 20.0f);
            if (damageSource.m_276093_(DamageTypes.f_268546_)
                    || damageSource.m_276093_(DamageTypes.f_268631_)
                    || damageSource.m_276093_(DamageTypes.f_268468_)
                    || damageSource.m_269533_(DamageTypeTags.f_268745_)) {
                return false;
            }
        }

        // After an accepted hit, two hurt counters are zeroed.
        boolean accepted = super.m_6469_(damageSource, amount);
        if (accepted) {
            this.f_20917_ = 0;
            this.f_20916_ = 0;
        }
        if (accepted && !this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            // Particles fly away from the entity that caused the damage. With no such entity, they
            // go against the current motion, or against the facing direction if the creature is
            // still.
            Vec3 sourcePosition = damageSource.m_7639_() != null ? damageSource.m_7639_().m_20182_() : null;
            Vec3 away;
            if (sourcePosition != null) {
                away = this.m_20182_().m_82546_(sourcePosition);
            } else if (this.m_20184_().m_82556_() > 1.0E-6d) {
                away = this.m_20184_().m_82490_(-1.0d);
            } else {
                away = this.m_20154_().m_82490_(-1.0d);
            }
            // If the chosen vector has almost no length, the particles go straight up instead.
            Vec3 direction = away.m_82556_() < 1.0E-6d
                    ? new Vec3(0.0d, 1.0d, 0.0d)
                    : away.m_82541_();
            double particleY = this.m_20186_() + this.m_20206_() * 0.5d;
            // Fourteen particles are spawned at mid-height, each with a speed between 0.20 and
            // 0.35 along the direction plus a small random spread.
            for (int i = 0; i < 14; i++) {
                Vec3 randomOffset = new Vec3(
                        (this.f_19796_.m_188500_() - 0.5d) * 0.35d,
                        this.f_19796_.m_188500_() * 0.25d,
                        (this.f_19796_.m_188500_() - 0.5d) * 0.35d
                );
                Vec3 velocity = direction.m_82490_(0.20d + this.f_19796_.m_188500_() * 0.15d).m_82549_(randomOffset);
                serverLevel.m_8767_(
                        ParticleTypes.f_123810_,
                        this.m_20185_(),
                        particleY,
                        this.m_20189_(),
                        1,
                        velocity.f_82479_,
                        velocity.f_82480_,
                        velocity.f_82481_,
                        0.0d
                );
            }
        }
        // If the accepted hit brings health to zero, the boss bar is removed right away instead of
        // waiting for the death path.
        if (!this.m_9236_().f_46443_ && accepted && this.m_21223_() <= 0.0f && this.hasBossBar) {
            ClientOnlyBridge.removeBossBar(this.m_19879_(), this);
            this.hasBossBar = false;
        }
        return accepted;
    }

    /**
     * Only phase, countdown and spawn flag are saved; any running skill and action animation are
     * lost.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("ShouYingSecondPhase", this.secondPhase);
        tag.m_128405_("ShouYingNextSkillInterval", this.nextSkillIntervalTicks);
        tag.m_128379_("ShouYingSpawnAnimationPlayed", this.spawnAnimationPlayed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.secondPhase = tag.m_128471_("ShouYingSecondPhase");
        // A saved countdown of zero or less, or a missing one, loads as 1.
        this.nextSkillIntervalTicks = Math.max(1, tag.m_128451_("ShouYingNextSkillInterval"));
        this.spawnAnimationPlayed = tag.m_128471_("ShouYingSpawnAnimationPlayed");
        // No skill survives loading, so the synced animation is reset to STAY on the server so
        // that the creature does not stay locked in an animation without a skill behind it.
        this.activeSkill = null;
        if (!this.m_9236_().f_46443_) {
            this.finishActionAnimation();
        }
    }
}
