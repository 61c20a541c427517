/*
 * A GeckoLib monster whose animation is split into a looping locomotion choice and a one-shot
 * action, both kept in synced entity data so the client controller follows what server-side goals
 * request. The goals call setLocomotionAnimation, playActionAnimation and finishActionAnimation.
 * An action sequence counter lets the client restart an action even when the same one repeats. A
 * temporary speed multiplier remembers its base speed and saves it, so the base is never
 * compounded and is restored on reload.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.DesertScoutZombieLikeGoal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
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
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 沙漠斥候：僵尸式追击的 GeckoLib 怪物，由 DesertScoutZombieLikeGoal 驱动移动动画、普攻与冲刺技。
 */
public class DesertScoutEntity extends Monster implements GeoEntity {
    /**
     * Ordinal of the Anim played while moving with no action.
     */
    private static final EntityDataAccessor<Integer> DATA_LOCOMOTION = SynchedEntityData.m_135353_(DesertScoutEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Ordinal of the current action, or -1 for none, which byId turns into null.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTION = SynchedEntityData.m_135353_(DesertScoutEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ACTION_SEQ = SynchedEntityData.m_135353_(DesertScoutEntity.class, EntityDataSerializers.f_135028_);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Base speed captured when the first multiplier is applied; -1 means no multiplier is active.
     */
    private double originalSpeed = -1;
    /**
     * Client-side copy compared with the synced sequence to detect a new action.
     */
    private int lastActionSeq = -1;

    /**
     * The loop flag picks LOOP or PLAY_ONCE for the single-stage RawAnimation. durationTicks is
     * stored for callers and not read in this class.
     */
    public enum Anim {
        IDLE("idle", 0, true),
        WALK1("walk", 0, true),
        WALK2("walk2", 0, true),
        ATTACK1("attack1", 30, false),
        ATTACK2("attack2", 30, false),
        XL("xl", 40, false);

        public final String name;
        public final int durationTicks;
        public final RawAnimation raw;

        Anim(String name, int durationTicks, boolean loop) {
            this.name = name;
            this.durationTicks = durationTicks;
            this.raw = RawAnimation.begin().then(name, loop ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE);
        }

        /**
         * Returns null for any out-of-range id, including the -1 that means no action.
         */
        static Anim byId(int id) { return id >= 0 && id < values().length ? values()[id] : null; }
    }

    public DesertScoutEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 7.0D).m_22268_(Attributes.f_22277_, 32.0D).m_22268_(Attributes.f_22284_, 4.0D);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_LOCOMOTION, Anim.WALK1.ordinal());
        this.f_19804_.m_135372_(DATA_ACTION, -1);
        this.f_19804_.m_135372_(DATA_ACTION_SEQ, 0);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new DesertScoutZombieLikeGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public void setLocomotionAnimation(Anim anim) { this.f_19804_.m_135381_(DATA_LOCOMOTION, anim.ordinal()); }

    public void playActionAnimation(Anim anim) {
        this.f_19804_.m_135381_(DATA_ACTION, anim.ordinal());
        // Bumping the sequence makes the same action, played twice in a row, restart on the
        // client.
        this.f_19804_.m_135381_(DATA_ACTION_SEQ, this.f_19804_.m_135370_(DATA_ACTION_SEQ) + 1);
    }

    /**
     * Only the action id is cleared. The sequence stays, so the next play still differs from what
     * the client last saw.
     */
    public void finishActionAnimation() { this.f_19804_.m_135381_(DATA_ACTION, -1); }

    public Anim getActionAnimation() { return Anim.byId(this.f_19804_.m_135370_(DATA_ACTION)); }

    public void applyMovementSpeedMultiplier(float multiplier) {
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        // The base is captured only once, so multipliers never stack. With base 0.25, applying 0.5
        // then 2.0 gives 0.125 and then 0.5, not 0.25.
        if (this.originalSpeed < 0) this.originalSpeed = speed.m_22115_();
        speed.m_22100_(this.originalSpeed * multiplier);
    }

    public void restoreOriginalMovementSpeed() {
        AttributeInstance speed = this.m_21051_(Attributes.f_22279_);
        // Restores only if a base was captured, then clears it so the next multiplier captures a
        // fresh base.
        if (speed != null && this.originalSpeed >= 0) speed.m_22100_(this.originalSpeed);
        this.originalSpeed = -1;
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "controller", 3, state -> {
            Anim action = this.getActionAnimation();
            // An action takes precedence over locomotion. The controller resets only when the
            // sequence has changed, not every frame.
            if (action != null) {
                int seq = this.f_19804_.m_135370_(DATA_ACTION_SEQ);
                if (seq != this.lastActionSeq) {
                    this.lastActionSeq = seq;
                    state.getController().forceAnimationReset();
                }
                return state.setAndContinue(action.raw);
            }
            // When moving, plays the synced locomotion loop; otherwise IDLE.
            if (state.isMoving()) return state.setAndContinue(Anim.byId(this.f_19804_.m_135370_(DATA_LOCOMOTION)).raw);
            return state.setAndContinue(Anim.IDLE.raw);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The base is written only while a multiplier is active.
        if (this.originalSpeed >= 0) tag.m_128347_("OriginalSpeed", this.originalSpeed);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // On load, an active multiplier is undone by restoring the saved base. The scout then
        // starts at normal speed with nothing tracked.
        if (tag.m_128441_("OriginalSpeed")) this.restoreSpeedFrom(tag.m_128459_("OriginalSpeed"));
    }

    private void restoreSpeedFrom(double speed) {
        this.originalSpeed = speed;
        this.restoreOriginalMovementSpeed();
    }
}
