/*
 * Defines a GeckoLib-animated melee monster whose animation choice is written to synced entity
 * data and read back by the animation controller. The combat goal calls setAttackingState or
 * playActionAnimation to start one of three timed attack clips. Each tick, m_8107_ either ends an
 * attack clip once its end tick has passed or picks WALK or IDLE from horizontal speed. A sequence
 * counter is bumped on every real change, and animationPredicate compares it with the last value
 * it saw to restart the clip. Death plays a fixed-length clip before the entity is removed.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.PilgrimFanaticAttackGoal;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PilgrimFanaticEntity extends ApocalypseDefendedEntity implements GeoAnimatable {
    /**
     * Synced keys for the current Anim id, a change counter, the tick an action clip ends (0 when
     * none is running) and two flags, all registered with their defaults in m_8097_.
     */
    private static final EntityDataAccessor<Byte> DATA_ANIMATION = SynchedEntityData.m_135353_(PilgrimFanaticEntity.class,
            EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Integer> DATA_ANIMATION_SEQUENCE = SynchedEntityData.m_135353_(PilgrimFanaticEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ANIMATION_END_TICK = SynchedEntityData.m_135353_(PilgrimFanaticEntity.class,
            EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_USING_SKILL = SynchedEntityData.m_135353_(PilgrimFanaticEntity.class,
            EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SHIELD_ACTIVE = SynchedEntityData.m_135353_(PilgrimFanaticEntity.class,
            EntityDataSerializers.f_135035_);
    /**
     * Squared per-tick horizontal speeds: 0.0004 is 0.02 squared and 2.5e-05 is 0.005 squared, so
     * walking starts above 0.02 and keeps going until speed falls to 0.005 or below.
     */
    private static final double WALK_ENTER_SPEED_SQR = 0.0004;
    private static final double WALK_EXIT_SPEED_SQR = 2.5e-05;

    /**
     * Each clip has an id stored in the synced byte, the key passed to GeckoLib, a length in
     * ticks, and a flag that picks LOOP or PLAY_ONCE.
     */
    public enum Anim {
        IDLE(0, "idle", 0, true),
        WALK(1, "walk", 0, true),
        HORIZONTAL_SLASH(2, "horizontal_slash", 31, false),
        HORIZONTAL_SLASH_STAB(3, "horizontal_slash_stab", 47, false),
        RUSH_UPPERCUT(4, "rush_uppercut", 45, false),
        DEATH(5, "death", 55, false);

        public final int id;
        public final String key;
        public final int durationTicks;
        public final boolean looping;

        Anim(int id, String key, int durationTicks, boolean looping) {
            this.id = id;
            this.key = key;
            this.durationTicks = durationTicks;
            this.looping = looping;
        }

        /**
         * Only these three clips take the timed path through DATA_ANIMATION_END_TICK; IDLE, WALK
         * and DEATH never set an end tick.
         */
        public boolean isAction() {
            return this == HORIZONTAL_SLASH || this == HORIZONTAL_SLASH_STAB || this == RUSH_UPPERCUT;
        }

        /**
         * An id that matches no constant falls back to IDLE, so a bad byte never yields null.
         */
        public static Anim fromId(int id) {
            for (Anim value : values()) {
                if (value.id == id) {
                    return value;
                }
            }
            return IDLE;
        }
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Starts at Integer.MIN_VALUE so that the first animationPredicate call always differs from
     * the synced counter, which starts at 0, and resets the controller once.
     */
    private int lastClientAnimationSequence = Integer.MIN_VALUE;
    /**
     * Holds the last walk decision so updateLocomotionAnimation can pick the enter or the exit
     * threshold.
     */
    private boolean clientMoving;

    /**
     * Stays null until m_8099_ builds it; the combat getters below report placeholder values until
     * then.
     */
    private PilgrimFanaticAttackGoal combatGoal;

    public PilgrimFanaticEntity(EntityType<? extends ApocalypseDefendedEntity> entityType, Level level) {
        super(entityType, level);
        this.m_6210_();
        this.m_6593_(Component.m_237113_("朝圣狂徒"));
        this.m_21153_(80.0F);
    }

    /**
     * Adds six attribute values to Monster's builder; the 12.0 given to f_22281_ is the amount
     * m_7327_ reads back as attack damage.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 80.0)
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22281_, 12.0)
                .m_22268_(Attributes.f_22277_, 30.0)
                .m_22268_(Attributes.f_22284_, 35.0)
                .m_22268_(Attributes.f_22285_, 10.0);
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // The size is 0.6 by 1.95 whatever the pose.
        return EntityDimensions.m_20398_(0.6F, 1.95F);
    }

    @Override
    public void m_8097_() {
        // These defaults mean "IDLE, no action pending": an end tick of 0 is what m_8107_ and
        // setAnimationStateIfChanged treat as no clip running.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ANIMATION, (byte) Anim.IDLE.id);
        this.f_19804_.m_135372_(DATA_ANIMATION_SEQUENCE, 0);
        this.f_19804_.m_135372_(DATA_ANIMATION_END_TICK, 0);
        this.f_19804_.m_135372_(DATA_USING_SKILL, false);
        this.f_19804_.m_135372_(DATA_SHIELD_ACTIVE, false);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Kept in a field so getCombatPhaseName and getCombatCooldownTicks can query it.
        this.combatGoal = new PilgrimFanaticAttackGoal(this);
        this.f_21345_.m_25352_(1, this.combatGoal);
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // Animation state is only driven when the level flag f_46443_ is false and m_21224_ is
        // false; m_21224_ is also what makes the predicate show DEATH.
        if (this.m_9236_().f_46443_ || this.m_21224_()) {
            return;
        }
        Anim current = this.getAnimationState();
        if (current.isAction()) {
            int endTick = this.f_19804_.m_135370_(DATA_ANIMATION_END_TICK);
            // A 5-tick grace follows the clip: a HORIZONTAL_SLASH begun at tick 100 ends at 131,
            // and it is only cleared once the tick count passes 136.
            if (endTick > 0 && this.f_19797_ > endTick + 5) {
                this.finishActionAnimation();
            }
            // While an action clip runs, locomotion is not re-evaluated, so walking cannot cut an
            // attack short.
            return;
        }
        this.updateLocomotionAnimation(false);
    }

    @Override
    public void m_6153_() {
        // Removal happens once this counter reaches 55, the DEATH length, so the whole clip plays
        // before the entity disappears.
        this.f_20919_++;
        if (this.f_20919_ >= Anim.DEATH.durationTicks) {
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A transition length of 0 means clips switch without blending.
        controllers.add(new AnimationController<>(this, "pilgrimFanaticController", 0, this::animationPredicate));
    }

    private PlayState animationPredicate(AnimationState<PilgrimFanaticEntity> event) {
        int sequence = this.f_19804_.m_135370_(DATA_ANIMATION_SEQUENCE);
        // A new counter value means the server started or changed a clip; forcing a reset replays
        // it from the start, even when the same attack repeats back to back.
        if (sequence != this.lastClientAnimationSequence) {
            event.getController().forceAnimationReset();
            this.lastClientAnimationSequence = sequence;
        }

        Anim anim = this.m_21224_() ? Anim.DEATH : this.getAnimationState();
        Animation.LoopType loopType = anim.looping ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE;
        // The controller gets a single clip, looping for IDLE and WALK and played once for attacks
        // and DEATH.
        return event.setAndContinue(RawAnimation.begin().then(anim.key, loopType));
    }

    public void playActionAnimation(Anim anim) {
        // Only the three action clips are accepted here; locomotion goes through
        // setLocomotionAnimation instead.
        if (anim == null || !anim.isAction() || this.m_9236_().f_46443_) {
            return;
        }
        this.f_19804_.m_135381_(DATA_ANIMATION, (byte) anim.id);
        // The end tick is the current f_19797_ plus the clip length, which m_8107_ and
        // getAttackAnimationTimer later compare against.
        this.f_19804_.m_135381_(DATA_ANIMATION_END_TICK, this.f_19797_ + anim.durationTicks);
        // This counter is always bumped, so triggering the same attack twice still restarts the
        // clip on the client.
        this.f_19804_.m_135381_(DATA_ANIMATION_SEQUENCE, this.f_19804_.m_135370_(DATA_ANIMATION_SEQUENCE) + 1);
    }

    public void finishActionAnimation() {
        if (this.m_9236_().f_46443_) {
            return;
        }
        // Clearing the end tick first, and then passing true, makes sure the counter is bumped so
        // the client leaves the attack pose.
        this.f_19804_.m_135381_(DATA_ANIMATION_END_TICK, 0);
        this.updateLocomotionAnimation(true);
    }

    public void setLocomotionAnimation(Anim anim) {
        // Rejects action clips and DEATH so this method can only choose IDLE or WALK.
        if (this.m_9236_().f_46443_ || anim == null || anim.isAction() || anim == Anim.DEATH) {
            return;
        }
        this.setAnimationStateIfChanged(anim, false);
    }

    public void updateLocomotionAnimation(boolean forceSequence) {
        double horizontalSpeedSqr = this.m_20184_().f_82479_ * this.m_20184_().f_82479_ + this.m_20184_().f_82481_ * this.m_20184_().f_82481_;
        // Separate enter/exit thresholds keep walk/idle from flickering near the boundary
        if (this.clientMoving) {
            // The navigation check m_21573_().m_26572_() can keep WALK even when speed is low.
            this.clientMoving = horizontalSpeedSqr > WALK_EXIT_SPEED_SQR || this.m_21573_().m_26572_();
        } else {
            this.clientMoving = horizontalSpeedSqr > WALK_ENTER_SPEED_SQR || this.m_21573_().m_26572_();
        }
        this.setAnimationStateIfChanged(this.clientMoving ? Anim.WALK : Anim.IDLE, forceSequence);
    }

    private void setAnimationStateIfChanged(Anim anim, boolean forceSequence) {
        Anim old = this.getAnimationState();
        // A non-zero end tick means an action clip was still marked as running, which counts as a
        // change even when the id is the same.
        boolean changed = old != anim || this.f_19804_.m_135370_(DATA_ANIMATION_END_TICK) != 0;
        // The id is rewritten and the end tick cleared every call; only the counter bump depends
        // on changed or forceSequence.
        this.f_19804_.m_135381_(DATA_ANIMATION, (byte) anim.id);
        this.f_19804_.m_135381_(DATA_ANIMATION_END_TICK, 0);
        if (changed || forceSequence) {
            this.f_19804_.m_135381_(DATA_ANIMATION_SEQUENCE, this.f_19804_.m_135370_(DATA_ANIMATION_SEQUENCE) + 1);
        }
    }

    public Anim getAnimationState() {
        return Anim.fromId(this.f_19804_.m_135370_(DATA_ANIMATION));
    }

    public int getAnimationSequence() {
        return this.f_19804_.m_135370_(DATA_ANIMATION_SEQUENCE);
    }

    public int getAnimationEndTick() {
        return this.f_19804_.m_135370_(DATA_ANIMATION_END_TICK);
    }

    public String getCombatPhaseName() {
        // Both getters return sentinels ("UNINITIALIZED", -1) until m_8099_ has created the goal.
        return this.combatGoal == null ? "UNINITIALIZED" : this.combatGoal.getPhaseName();
    }

    public int getCombatCooldownTicks() {
        return this.combatGoal == null ? -1 : this.combatGoal.getCooldownTicks();
    }

    public boolean m_7327_(net.minecraft.world.entity.Entity target) {
        // Only LivingEntity targets take damage, with the amount taken from the f_22281_
        // attribute; anything else returns false without being hit.
        if (target instanceof LivingEntity living) {
            return living.m_6469_(this.m_269291_().m_269333_(this), (float) this.m_21133_(Attributes.f_22281_));
        }
        return false;
    }

    public boolean isAttacking() {
        return this.getAnimationState().isAction();
    }

    public void setAttackingState(boolean attacking, String attackState) {
        // false ends any running clip and returns to locomotion, with no regard to attackState.
        if (!attacking) {
            this.finishActionAnimation();
            return;
        }
        Anim anim;
        // A null or unrecognised state falls back to HORIZONTAL_SLASH.
        switch (attackState == null ? "" : attackState) {
            case "horizontal_slash_stab" -> anim = Anim.HORIZONTAL_SLASH_STAB;
            case "rush_uppercut" -> anim = Anim.RUSH_UPPERCUT;
            default -> anim = Anim.HORIZONTAL_SLASH;
        }
        this.playActionAnimation(anim);
    }

    public String getAttackState() {
        // Returns the current clip key, such as "walk" when not attacking; the action keys match
        // the strings setAttackingState accepts.
        return this.getAnimationState().key;
    }

    public boolean isUsingSkill() {
        // These two flags have no logic in this class beyond being stored and synced.
        return this.f_19804_.m_135370_(DATA_USING_SKILL);
    }

    public void setUsingSkill(boolean usingSkill) {
        this.f_19804_.m_135381_(DATA_USING_SKILL, usingSkill);
    }

    public boolean isShieldActive() {
        return this.f_19804_.m_135370_(DATA_SHIELD_ACTIVE);
    }

    public void setShieldActive(boolean shieldActive) {
        this.f_19804_.m_135381_(DATA_SHIELD_ACTIVE, shieldActive);
    }

    public int getAttackAnimationTimer() {
        // Ticks left in the current clip, clamped to 0: a clip ending at tick 131 gives 11 at tick
        // 120 and 0 from tick 131 on, as it also does when no clip is set.
        return Math.max(0, this.f_19804_.m_135370_(DATA_ANIMATION_END_TICK) - this.f_19797_);
    }

    public void performAttack(LivingEntity target) {
        if (target != null) {
            this.m_7327_(target);
        }
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object object) {
        // GeckoLib advances animations with the same tick counter that the end ticks are measured
        // against.
        return this.f_19797_;
    }

    @Override
    public net.minecraft.world.entity.HumanoidArm m_5737_() {
        // The main arm is always the right one.
        return net.minecraft.world.entity.HumanoidArm.RIGHT;
    }
}
