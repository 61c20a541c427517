/*
 * Drives a GeckoLib-animated hostile mob with two melee attacks and a server-authoritative
 * animation state machine. The server writes three synced entity-data values (animation id, a
 * restart sequence counter and an action end tick), and the client animation predicate reads them
 * to choose and restart clips. Each server tick in the living update counts down the attack
 * cooldown, then either advances the multi-tick fight2 leap attack or ends a finished action and
 * picks walk or idle from horizontal speed. The attack hook starts either an immediate fight1 hit
 * or fight2, whose phases are kept in private fields and cleared by cancelFight2.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PaleDoomEntity extends ApocalypseCreature implements GeoAnimatable {
    /**
     * Synced values written only on the server: the current Anim id as a byte, a counter that the
     * client watches to force an animation restart, and the tick at which the current action clip
     * ends, with 0 meaning no action is pending.
     */
    private static final EntityDataAccessor<Byte> DATA_ANIM_STATE = SynchedEntityData.m_135353_(PaleDoomEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Integer> DATA_ANIM_SEQUENCE = SynchedEntityData.m_135353_(PaleDoomEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_ANIM_END_TICK = SynchedEntityData.m_135353_(PaleDoomEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Walk and idle use separate thresholds on squared horizontal speed: walking starts above a
     * speed of 0.02 blocks per tick and stops only below 0.005. For example, at speed 0.01
     * (squared 0.0001) a walking mob keeps walking and an idle mob stays idle, which stops flicker
     * near a single cutoff.
     */
    private static final double WALK_ENTER_SPEED_SQR = 0.0004D;
    private static final double WALK_EXIT_SPEED_SQR = 0.000025D;

    /**
     * The id is what gets stored in the synced byte, and durationTicks matters only for actions,
     * where it sets the end tick.
     */
    public enum Anim {
        IDEA(0, "idea", 0, true),
        WALK(1, "walk", 0, true),
        FIGHT1(2, "fight1", 50, false),
        FIGHT2(3, "fight2", 70, false),
        DIED(4, "died", 60, false);

        public final int id;
        public final String animName;
        public final int durationTicks;
        public final boolean looping;

        Anim(int id, String animName, int durationTicks, boolean looping) {
            this.id = id;
            this.animName = animName;
            this.durationTicks = durationTicks;
            this.looping = looping;
        }

        /**
         * An id with no matching constant falls back to IDEA rather than failing.
         */
        public static Anim fromId(int id) {
            for (Anim value : values()) {
                if (value.id == id) {
                    return value;
                }
            }

            return IDEA;
        }

        /**
         * DIED is not an action, so it never goes through the end-tick path; the death clip is
         * chosen from the dying state in the predicate instead.
         */
        public boolean isAction() {
            return this == FIGHT1 || this == FIGHT2;
        }
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Starts at Integer.MIN_VALUE so the first predicate call always differs from the synced
     * counter and resets the controller once.
     */
    private int lastClientAnimationSequence = Integer.MIN_VALUE;
    /**
     * Keeps the walk/idle hysteresis result between calls to updateLocomotionAnimation.
     */
    private boolean clientMoving;

    // 原版攻击动画战斗逻辑
    private int attackCooldown = 0;

    // 第二个动画（fight2）持续滞空战斗逻辑
    private net.minecraft.world.entity.LivingEntity fight2Target = null;
    // 0=无 1=起跳腾空 2=下落 3=命中结算
    private int fight2Phase = 0;
    /**
     * Tick at which fight2 began (elapsed time per phase is measured from it), and the Y of the
     * struck target at launch, used later to compute fall-distance bonus damage.
     */
    private int fight2StartTick = 0;
    private double fight2LaunchY = 0;

    public PaleDoomEntity(EntityType<? extends ApocalypseCreature> entityType, Level level) {
        super(entityType, level);
        this.m_6593_(Component.m_237113_("苍白厄运"));
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        // Defaults registered for all three synced values: idle, sequence 0 and no end tick.
        this.f_19804_.m_135372_(DATA_ANIM_STATE, (byte) Anim.IDEA.id);
        this.f_19804_.m_135372_(DATA_ANIM_SEQUENCE, 0);
        this.f_19804_.m_135372_(DATA_ANIM_END_TICK, 0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "paleDoomController", 0, this::animationPredicate));
    }

    /**
     * Runs on the client for each animation frame and turns the synced state into a clip.
     */
    private PlayState animationPredicate(AnimationState<PaleDoomEntity> event) {
        int sequence = this.f_19804_.m_135370_(DATA_ANIM_SEQUENCE);

        // A changed counter restarts the controller, so the same action can play again from frame
        // zero even when its id is unchanged.
        if (sequence != this.lastClientAnimationSequence) {
            event.getController().forceAnimationReset();
            this.lastClientAnimationSequence = sequence;
        }

        // While dying, DIED overrides whatever the synced state says.
        Anim anim = this.m_21224_() ? Anim.DIED : this.getCurrentAnim();
        Animation.LoopType loopType = anim.looping ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE;

        // The clip name is "animation" joined directly to animName, e.g. "animationfight1", and
        // looping follows the enum flag.
        return event.setAndContinue(RawAnimation.begin().then("animation" + anim.animName, loopType));
    }

    @Override
    public void m_8107_() {
        super.m_8107_();

        // All state changes happen only on the server while alive; clients only read the synced
        // values, so the cooldown also counts only here.
        if (this.m_9236_().f_46443_ || this.m_21224_()) {
            return;
        }

        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }

        // fight2 持续滞空战斗逻辑接管则跳过常规动画结束判定
        if (this.fight2Phase != 0) {
            this.tickFight2();
            return;
        }

        Anim current = this.getCurrentAnim();

        if (current.isAction()) {
            int endTick = this.f_19804_.m_135370_(DATA_ANIM_END_TICK);

            // A five-tick grace follows the clip end: FIGHT1 started at tick 100 ends at 150 and
            // is closed at tick 156.
            if (endTick > 0 && this.f_19797_ > endTick + 5) {
                this.finishActionAnimation();
            }
        } else {
            this.updateLocomotionAnimation(false);
        }
    }

    // 触发一次性动作动画
    public void playActionAnimation(Anim anim) {
        // Ignores null, non-action animations and client calls, so only FIGHT1 and FIGHT2 can be
        // started here.
        if (anim == null || !anim.isAction() || this.m_9236_().f_46443_) {
            return;
        }

        this.f_19804_.m_135381_(DATA_ANIM_STATE, (byte) anim.id);
        this.f_19804_.m_135381_(DATA_ANIM_END_TICK, this.f_19797_ + anim.durationTicks);
        // Bumping the counter makes the client restart even if the same attack repeats back to
        // back.
        this.f_19804_.m_135381_(DATA_ANIM_SEQUENCE, this.f_19804_.m_135370_(DATA_ANIM_SEQUENCE) + 1);
    }

    public void finishActionAnimation() {
        if (this.m_9236_().f_46443_) {
            return;
        }

        this.f_19804_.m_135381_(DATA_ANIM_END_TICK, 0);
        this.updateLocomotionAnimation(true);
    }

    /**
     * Picks WALK or IDEA from horizontal velocity, clears any action end tick, and bumps the
     * sequence only when something changed or the caller forces it.
     */
    public void updateLocomotionAnimation(boolean forceSequence) {
        double hSpeedSqr = this.m_20184_().f_82479_ * this.m_20184_().f_82479_
                + this.m_20184_().f_82481_ * this.m_20184_().f_82481_;

        if (this.clientMoving) {
            this.clientMoving = hSpeedSqr > WALK_EXIT_SPEED_SQR;
        } else {
            this.clientMoving = hSpeedSqr > WALK_ENTER_SPEED_SQR;
        }

        Anim desired = this.clientMoving ? Anim.WALK : Anim.IDEA;
        Anim old = this.getCurrentAnim();
        // A leftover end tick also counts as a change, so leaving an action always restarts the
        // locomotion clip.
        boolean changed = old != desired || this.f_19804_.m_135370_(DATA_ANIM_END_TICK) != 0;

        this.f_19804_.m_135381_(DATA_ANIM_STATE, (byte) desired.id);
        this.f_19804_.m_135381_(DATA_ANIM_END_TICK, 0);
        if (changed || forceSequence) {
            this.f_19804_.m_135381_(DATA_ANIM_SEQUENCE, this.f_19804_.m_135370_(DATA_ANIM_SEQUENCE) + 1);
        }
    }

    public Anim getCurrentAnim() {
        return Anim.fromId(this.f_19804_.m_135370_(DATA_ANIM_STATE).byteValue());
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object entity) {
        return this.f_19797_;
    }

    @Override
    public boolean m_7327_(Entity target) {
        if (this.attackCooldown > 0) {
            return false;
        }

        if (this.fight2Phase != 0) {
            return false;
        }

        // 0.3概率触发fight2 并进入持续滞空战斗阶段
        if (this.f_19796_.m_188501_() < 0.3F) {
            this.startFight2(target);
            // Returns true even though no damage is dealt yet; fight2 damage comes later from
            // tickFight2, and the longer 45-tick cooldown covers that sequence.
            this.attackCooldown = 45;
            return true;
        }

        this.playActionAnimation(Anim.FIGHT1);
        // fight1 gets a 20-tick cooldown and does its damage through the parent hit straight away.
        this.attackCooldown = 20;

        return super.m_7327_(target);
    }

    // 启动苍白厄运的fight2
    private void startFight2(Entity targetHint) {
        this.playActionAnimation(Anim.FIGHT2);
        this.fight2Phase = 1;
        this.fight2StartTick = this.f_19797_;
        // Non-living hints leave the target null, so phase 1 then searches for the nearest player
        // instead.
        this.fight2Target = (targetHint instanceof net.minecraft.world.entity.LivingEntity le) ? le : null;
        if (targetHint != null) {
            this.fight2LaunchY = targetHint.m_20186_();
        }
    }

    // fight2持续滞空战斗逻辑
    // 阶段定义：1=起跳腾空锁定目标 2=下落 3=命中结算（累积坠落伤害）
    private void tickFight2() {
        if (this.fight2Phase == 0) {
            return;
        }

        int elapsed = this.f_19797_ - this.fight2StartTick;

        // 阶段1：起跳腾空锁定前方目标，立即施加强击退与冲击
        if (this.fight2Phase == 1) {
            // Bounding box grown by 1.25 blocks on each side, then moved one block along the look
            // direction, giving a strike zone in front of the mob.
            AABB frontArea = this.m_20191_()
                    .m_82377_(1.25D, 1.25D, 1.25D)
                    .m_82383_(this.m_20154_().m_82490_(1.0D));

            LivingEntity candidate = null;

            // A living locked target is hit only when it is inside the zone; a missing or dead one
            // is replaced by the nearest player in the zone.
            if (this.fight2Target != null && this.fight2Target.m_6084_()) {
                if (frontArea.m_82390_(this.fight2Target.m_20182_())) {
                    candidate = this.fight2Target;
                }
            } else {
                candidate = this.findNearestPlayerInArea(frontArea);
            }

            if (candidate != null) {
                this.fight2Target = candidate;
                this.fight2LaunchY = candidate.m_20186_();

                // 直接空中击飞命中
                candidate.m_147240_(1.4F, this.m_20185_() - candidate.m_20185_(), this.m_20189_() - candidate.m_20189_());
                // Keeps horizontal velocity and sets upward speed to a random value from 1.1 up to
                // 1.4.
                candidate.m_20334_(
                        candidate.m_20184_().f_82479_,
                        1.1D + this.f_19796_.m_188500_() * 0.3D,
                        candidate.m_20184_().f_82481_
                );

                DamageSource source = this.m_269291_().m_269333_(this);
                // The launch hit does 40% of the attack-damage attribute, e.g. 15 × 0.4 = 6.
                candidate.m_6469_(source, (float) (this.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_) * 0.4D));

                this.fight2Phase = 2;
            }

            // 阶段1最长持续18tick即进入阶段2
            if (elapsed >= 18) {
                this.fight2Phase = 2;
            }

            return;
        }

        // 阶段2：下落阶段 等待目标落地或超时
        if (this.fight2Phase == 2) {
            net.minecraft.world.entity.LivingEntity victim = this.fight2Target;

            // Phase 2 needs a living victim in the same level; otherwise the attack is dropped
            // with no slam damage.
            if (victim == null || !victim.m_6084_() || victim.m_9236_() != this.m_9236_()) {
                this.cancelFight2();
                return;
            }

            double distSqr = this.m_20280_(victim);

            // 目标已落地且距离足够近则进入结算
            if (victim.m_20096_() && distSqr < 6.0D) {
                this.fight2Phase = 3;
            } else if (elapsed >= 55) {
                this.fight2Phase = 3;
            }

            return;
        }

        // 阶段3：命中结算 累积坠落伤害
        if (this.fight2Phase == 3) {
            net.minecraft.world.entity.LivingEntity victim = this.fight2Target;

            if (victim != null && victim.m_6084_()) {
                double distSqr = this.m_20280_(victim);
                AABB slamArea = this.m_20191_().m_82377_(1.8D, 0.5D, 1.8D);

                // Counts as a hit if the victim's position is inside a box grown by 1.8
                // horizontally and 0.5 vertically, or within 3 blocks (squared distance 9).
                boolean hit = slamArea.m_82390_(victim.m_20182_()) || distSqr < 9.0D;

                // 计算累积坠落伤害：起跳高度-当前高度 转换为额外伤害
                double fallDist = Math.max(0.0D, this.fight2LaunchY - victim.m_20186_());
                boolean bigFall = fallDist > 2.5D;

                // Parsed as hit || (bigFall && on ground), so a far victim is still struck after a
                // drop of more than 2.5 blocks once it lands.
                if (hit || bigFall && victim.m_20096_()) {
                    float baseDmg = (float) this.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_);
                    // 1.5 extra damage per block fallen, capped at 12: a 4-block drop on 15 attack
                    // damage gives 15 + 6 = 21.
                    float bonus = (float) Math.min(fallDist * 1.5D, 12.0D);
                    float totalDmg = baseDmg + bonus;

                    DamageSource source = this.m_269291_().m_269333_(this);
                    victim.m_6469_(source, totalDmg);
                    victim.m_20334_(victim.m_20184_().f_82479_, -0.6D, victim.m_20184_().f_82481_);
                    victim.m_147240_(0.8F, this.m_20185_() - victim.m_20185_(), this.m_20189_() - victim.m_20189_());
                }
            }

            // Phase 3 always lasts exactly one tick and then ends the sequence, hit or not.
            this.cancelFight2();
        }
    }

    /**
     * fight2LaunchY is kept; startFight2 and phase 1 overwrite it when they have a target.
     */
    private void cancelFight2() {
        this.fight2Target = null;
        this.fight2Phase = 0;
        this.fight2StartTick = 0;
    }

    /**
     * Returns the player in the box with the smallest squared distance to this mob, or null when
     * the box holds none.
     */
    private net.minecraft.world.entity.LivingEntity findNearestPlayerInArea(AABB area) {
        net.minecraft.world.entity.player.Player best = null;
        double bestSqr = Double.MAX_VALUE;

        for (net.minecraft.world.entity.player.Player player : this.m_9236_().m_45976_(
                net.minecraft.world.entity.player.Player.class, area)) {
            double distance = this.m_20280_(player);

            if (distance < bestSqr) {
                bestSqr = distance;
                best = player;
            }
        }

        return best;
    }

    @Override
    public void m_8099_() {
        // Lower numbers are higher priority: swimming first, then melee pursuit at 1.2× speed,
        // then strolling and looking around; targets are attackers first, then the nearest visible
        // player.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.2D, false));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 0.75D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(0, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Base stats on top of the shared creature attributes; the 15 attack damage here is what
        // both fight2 damage formulas scale from.
        return ApocalypseCreature.createAttributes()
                .m_22268_(Attributes.f_22276_, 80.0D)
                .m_22268_(Attributes.f_22284_, 15.0D)
                .m_22268_(Attributes.f_22281_, 15.0D)
                .m_22268_(Attributes.f_22279_, 0.28D)
                .m_22268_(Attributes.f_22277_, 35.0D);
    }
}
