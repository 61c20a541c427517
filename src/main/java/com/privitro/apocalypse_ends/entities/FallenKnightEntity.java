/*
 * Runs a boss mob whose AI on the server picks melee swings or one of two skills, and writes the
 * chosen animation state into synced entity data; the GeckoLib predicate on the client only
 * replays what the server chose. Each m_8119_ call first runs the stand-up phase until it ends.
 * After that it counts down cooldowns and sends control to tickSkill, tickMelee or the idle/walk
 * choice. m_8024_ refreshes the hate target and starts a skill or swing only when the knight is
 * not busy. Actions lock a yaw into synced data so the body cannot turn mid-action, and every
 * setAnimState call bumps a sequence counter so the client restarts even a repeated state.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 堕落骑士：服务端决定动画状态（起身、横斩、下劈、新月斩、跳劈），客户端只按同步的状态播放。
 * 仇恨值决定目标；技能期间锁定朝向（actionYaw）。
 */
public class FallenKnightEntity extends Monster implements GeoEntity {
    /**
     * Chosen in m_8024_ by distance and a coin flip; startSkill maps each value to its own
     * animation state.
     */
    public enum SkillType { CRESCENT_SLASH, JUMP_SLAM }

    /**
     * Holds the id of the current AnimationState, turned back into the enum through
     * AnimationState.byId on both sides.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIM_STATE = SynchedEntityData.m_135353_(FallenKnightEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Every setAnimState call increments this. The client predicate resets its controller whenever
     * the value differs from lastClientSequence, so re-entering the same state still restarts the
     * animation.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIM_SEQUENCE = SynchedEntityData.m_135353_(FallenKnightEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Computed once in lockFacing when an action starts; tickSkill writes it back onto the entity
     * on each of its calls.
     */
    private static final EntityDataAccessor<Float> DATA_ACTION_YAW = SynchedEntityData.m_135353_(FallenKnightEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Set by lockFacing, and cleared by endSkill and by tickMelee when a swing finishes.
     */
    private static final EntityDataAccessor<Boolean> DATA_ACTION_FACING = SynchedEntityData.m_135353_(FallenKnightEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Stays false until STAND_UP has run for its full duration. While it is false, both update
     * overrides skip all combat logic. Saved as StoodUp.
     */
    private static final EntityDataAccessor<Boolean> DATA_STOOD_UP = SynchedEntityData.m_135353_(FallenKnightEntity.class, EntityDataSerializers.f_135035_);

    /**
     * Set as meleeCooldown when a swing starts and counted down on every update, so it spaces the
     * starts of successive swings whatever the animation length.
     */
    private static final int MELEE_INTERVAL_HORIZONTAL = 40;
    private static final int MELEE_INTERVAL_VERTICAL = 44;
    /**
     * Stopping distance for melee, compared squared (12.25). The hit check in tickMelee allows 1.5
     * times that square, 18.375, so a target that steps back slightly is still hit.
     */
    private static final double MELEE_RANGE = 3.5D;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Damage totals per attacker UUID, added together by merge. Entries are dropped only in
     * refreshHateTarget, when the entity cannot be found, is not alive or is 48 or more blocks
     * away.
     */
    private final Map<UUID, Float> hate = new HashMap<>();
    /**
     * Used only on the client. Starting at MIN_VALUE, it differs from the synced sequence, which
     * starts at 0, so the first predicate call forces a reset.
     */
    private int lastClientSequence = Integer.MIN_VALUE;
    /**
     * Counts calls since the current state began. setAnimState sets it to 0, and the stand-up
     * branch, tickSkill or tickMelee advance it.
     */
    private int actionTick = 0;
    /**
     * Non-null while a skill runs. This field, not the animation state, sends the update to
     * tickSkill.
     */
    private SkillType activeSkill = null;
    /**
     * Starts at 100, so a knight that has just stood up waits before its first skill; endSkill
     * sets it again from a base of 160.
     */
    private int skillCooldown = 100;
    private int meleeCooldown = 0;
    /**
     * Makes swings alternate: horizontal, vertical, horizontal, and so on.
     */
    private boolean nextHorizontal = true;
    /**
     * Leap endpoints, set only for JUMP_SLAM and cleared by endSkill.
     */
    private Vec3 jumpStart = null;
    private Vec3 jumpEnd = null;

    public FallenKnightEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 80;
    }

    /**
     * The f_22281_ value of 18 set here is the base that tickSkill and slamImpact scale: 14.4 per
     * crescent projectile (x0.8) and 27 for the slam (x1.5), as long as the attribute is
     * unmodified.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 400.0D)
                .m_22268_(Attributes.f_22284_, 16.0D)
                .m_22268_(Attributes.f_22281_, 18.0D)
                .m_22268_(Attributes.f_22279_, 0.26D)
                .m_22268_(Attributes.f_22277_, 40.0D)
                .m_22268_(Attributes.f_22278_, 0.9D);
    }

    /**
     * No movement goal is added. m_8024_ issues path and look calls itself, while the two target
     * goals and refreshHateTarget both feed m_5448_.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * The knight starts IDLE, with the stand-up not yet played and no facing lock.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ANIM_STATE, AnimationState.IDLE.id);
        this.f_19804_.m_135372_(DATA_ANIM_SEQUENCE, 0);
        this.f_19804_.m_135372_(DATA_ACTION_YAW, 0.0F);
        this.f_19804_.m_135372_(DATA_ACTION_FACING, false);
        this.f_19804_.m_135372_(DATA_STOOD_UP, false);
    }

    // ===== 动画时长（服务端校验用） =====
    public static int getAnimationDurationTicks(AnimationState state) {
        return state.durationTicks;
    }

    /**
     * The two melee states use their own interval constants; any other state falls back to its
     * animation length.
     */
    public static int getMeleeIntervalTicks(AnimationState state) {
        return switch (state) {
            case ATTACK_HORIZONTAL -> MELEE_INTERVAL_HORIZONTAL;
            case ATTACK_VERTICAL -> MELEE_INTERVAL_VERTICAL;
            default -> state.durationTicks;
        };
    }

    // ===== 同步状态 =====
    public AnimationState getCurrentAnimState() {
        return AnimationState.byId(this.getSyncedAnimationStateId());
    }

    public int getSyncedAnimationStateId() {
        return this.f_19804_.m_135370_(DATA_ANIM_STATE);
    }

    public int getAnimationSequence() {
        return this.f_19804_.m_135370_(DATA_ANIM_SEQUENCE);
    }

    public float getSyncedActionYaw() {
        return this.f_19804_.m_135370_(DATA_ACTION_YAW);
    }

    public boolean isActionFacingActive() {
        return this.f_19804_.m_135370_(DATA_ACTION_FACING);
    }

    public boolean hasPlayedStandUpAnimation() {
        return this.f_19804_.m_135370_(DATA_STOOD_UP);
    }

    public boolean isUsingSkill() {
        return this.activeSkill != null;
    }

    /**
     * Every state change goes through here. It bumps the sequence even when the new state equals
     * the old one and zeroes actionTick, and the action timers depend on that reset.
     */
    private void setAnimState(AnimationState state) {
        this.f_19804_.m_135381_(DATA_ANIM_STATE, state.id);
        this.f_19804_.m_135381_(DATA_ANIM_SEQUENCE, this.getAnimationSequence() + 1);
        this.actionTick = 0;
    }

    /**
     * Counts both a running skill and any action animation, such as a swing, so m_8024_ never
     * starts a second action on top of one.
     */
    private boolean isBusy() {
        return this.activeSkill != null || this.getCurrentAnimState().isAction();
    }

    // ===== 仇恨 =====
    public void addHate(LivingEntity entity, float amount) {
        if (entity == null || entity == this) return;
        this.hate.merge(entity.m_20148_(), amount, Float::sum);
    }

    /**
     * Runs on the server only. It loops over a copy so it can remove entries from the live map
     * during the loop. The highest positive total wins, and it replaces any target the goals
     * picked whenever another entity holds more hate.
     */
    private void refreshHateTarget() {
        if (!(this.m_9236_() instanceof ServerLevel level) || this.hate.isEmpty()) return;
        LivingEntity best = null;
        float bestHate = 0;
        for (Map.Entry<UUID, Float> e : Map.copyOf(this.hate).entrySet()) {
            // 48 * 48 = 2304, compared with the squared distance.
            if (level.m_8791_(e.getKey()) instanceof LivingEntity living && living.m_6084_() && living.m_20280_(this) < 48 * 48) {
                if (e.getValue() > bestHate) { best = living; bestHate = e.getValue(); }
            } else {
                this.hate.remove(e.getKey());
            }
        }
        if (best != null && best != this.m_5448_()) this.m_6710_(best);
    }

    /**
     * Hate gets the raw amount passed in. It is added only when the super call reports the hit
     * landed and the causing entity is living.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (hurt && source.m_7639_() instanceof LivingEntity attacker) this.addHate(attacker, amount);
        return hurt;
    }

    // ===== 朝向锁定 =====
    private void lockFacing(LivingEntity target) {
        float yaw = this.m_146908_();
        if (target != null) {
            yaw = (float) (Mth.m_14136_(-(target.m_20185_() - this.m_20185_()), target.m_20189_() - this.m_20189_()) * (180D / Math.PI));
        }
        this.f_19804_.m_135381_(DATA_ACTION_YAW, yaw);
        this.f_19804_.m_135381_(DATA_ACTION_FACING, true);
        this.applyYaw(yaw);
    }

    /**
     * Writes the yaw into every rotation setter and field set here and zeroes the pitch. tickSkill
     * calls this on each call to undo turning by the look goals.
     */
    private void applyYaw(float yaw) {
        this.m_146922_(yaw);
        this.m_146926_(0.0F);
        this.f_19859_ = yaw;
        this.m_5616_(yaw);
        this.m_5618_(yaw);
        this.f_20884_ = yaw;
        this.f_20886_ = yaw;
    }

    // ===== 技能 =====
    public void startSkill(SkillType type) {
        if (this.m_9236_().f_46443_) return;
        this.activeSkill = type;
        LivingEntity target = this.m_5448_();
        this.lockFacing(target);
        this.setAnimState(type == SkillType.CRESCENT_SLASH ? AnimationState.SKILL_CRESCENT : AnimationState.SKILL_JUMP_SLAM);
        if (type == SkillType.JUMP_SLAM) {
            this.jumpStart = this.m_20182_();
            Vec3 dir = target != null ? new Vec3(target.m_20185_() - this.m_20185_(), 0, target.m_20189_() - this.m_20189_()) : this.m_20154_();
            double dist = dir.m_82553_();
            // A zero-length direction, for example a target straight above or below, falls back to
            // +z rather than dividing by zero.
            Vec3 flat = dist > 1.0E-4 ? dir.m_82490_(1.0 / dist) : new Vec3(0, 0, 1);
            double leap = Mth.m_14008_(dist + 1.5D, 8.5D, 16.0D);
            // The landing height is the target's y, or the knight's own y when there is no target.
            double endY = target != null ? target.m_20186_() : this.m_20186_();
            this.jumpEnd = new Vec3(this.jumpStart.f_82479_ + flat.f_82479_ * leap, endY, this.jumpStart.f_82481_ + flat.f_82481_ * leap);
        }
    }

    /**
     * Resets skill state, unlocks facing and returns to IDLE; the new cooldown is 160 plus a
     * random part.
     */
    public void endSkill() {
        this.activeSkill = null;
        this.jumpStart = null;
        this.jumpEnd = null;
        this.skillCooldown = 160 + this.f_19796_.m_188503_(80);
        this.f_19804_.m_135381_(DATA_ACTION_FACING, false);
        this.setAnimState(AnimationState.IDLE);
    }

    /**
     * The end check runs after the skill's effect, so an effect due on the final tick still fires
     * before endSkill.
     */
    private void tickSkill() {
        this.actionTick++;
        this.applyYaw(this.getSyncedActionYaw());
        LivingEntity target = this.m_5448_();
        if (this.activeSkill == SkillType.CRESCENT_SLASH) {
            // 第 18 tick 挥出三道新月剑气
            if (this.actionTick == 18) {
                // Fans three projectiles around the locked yaw, at offsets -0.35, 0 and +0.35
                // passed to m_82524_, each carrying 0.8 of attack damage.
                Vec3 forward = Vec3.m_82498_(0, this.getSyncedActionYaw());
                for (int i = -1; i <= 1; i++) {
                    Vec3 dir = forward.m_82524_(i * 0.35F);
                    this.m_9236_().m_7967_(new FallenKnightSlashProjectile(this.m_9236_(), this, target, dir,
                            (float) this.m_21133_(Attributes.f_22281_) * 0.8F, true));
                }
                this.m_5496_(SoundEvents.f_12317_, 1.5F, 0.7F);
            }
        } else if (this.activeSkill == SkillType.JUMP_SLAM && this.jumpStart != null) {
            // 第 20~60 tick 平滑跃向目标，落地造成范围伤害
            int from = 20, to = 60;
            // Calls 21 to 60 move the knight, with p running from 0.025 to 1.0 in steps of 1/40. x
            // and z move from start to end in proportion to p, and y adds a sine arc that peaks 4
            // blocks up at p = 0.5 (call 40).
            if (this.actionTick > from && this.actionTick <= to) {
                double p = (this.actionTick - from) / (double) (to - from);
                double x = Mth.m_14139_(p, this.jumpStart.f_82479_, this.jumpEnd.f_82479_);
                double z = Mth.m_14139_(p, this.jumpStart.f_82481_, this.jumpEnd.f_82481_);
                double y = Mth.m_14139_(p, this.jumpStart.f_82480_, this.jumpEnd.f_82480_) + Math.sin(p * Math.PI) * 4.0D;
                // Velocity is zeroed and position is set outright on each call, so the path
                // follows the arc exactly.
                this.m_20256_(Vec3.f_82478_);
                this.m_6034_(x, y, z);
                this.f_19789_ = 0;
                // The impact fires once, on the last arc call, when the knight sits at jumpEnd.
                if (this.actionTick == to) this.slamImpact();
            }
        }
        AnimationState state = this.getCurrentAnimState();
        if (this.actionTick >= state.durationTicks) this.endSkill();
    }

    /**
     * Hits each living entity other than the knight inside its box grown by 4 blocks, for 1.5
     * times attack damage. Only those the hit actually damages get a push away from the knight,
     * scaled to 1.2, with 0.5 added upward.
     */
    private void slamImpact() {
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        float damage = (float) this.m_21133_(Attributes.f_22281_) * 1.5F;
        AABB box = this.m_20191_().m_82400_(4.0D);
        for (LivingEntity e : level.m_6443_(LivingEntity.class, box, e -> e != this && e.m_6084_())) {
            if (e.m_6469_(this.m_269291_().m_269333_(this), damage)) {
                e.m_20256_(e.m_20182_().m_82546_(this.m_20182_()).m_82541_().m_82490_(1.2D).m_82520_(0, 0.5D, 0));
            }
        }
        level.m_8767_(ParticleTypes.f_123813_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3, 1.5, 0.2, 1.5, 0);
        this.m_5496_(SoundEvents.f_11913_, 2.0F, 0.6F);
    }

    // ===== 普攻 =====
    private void startMelee(LivingEntity target) {
        this.lockFacing(target);
        AnimationState state = this.nextHorizontal ? AnimationState.ATTACK_HORIZONTAL : AnimationState.ATTACK_VERTICAL;
        this.setAnimState(state);
        this.meleeCooldown = getMeleeIntervalTicks(state);
        this.nextHorizontal = !this.nextHorizontal;
    }

    /**
     * Damage lands once, at half the duration by integer division (a 25-call swing hits at call
     * 12), and only on a live target inside the widened range. When the duration is reached,
     * facing unlocks and IDLE resumes.
     */
    private void tickMelee() {
        this.actionTick++;
        AnimationState state = this.getCurrentAnimState();
        LivingEntity target = this.m_5448_();
        if (this.actionTick == state.durationTicks / 2 && target != null && target.m_6084_()
                && this.m_20280_(target) <= MELEE_RANGE * MELEE_RANGE * 1.5) {
            this.m_7327_(target);
        }
        if (this.actionTick >= state.durationTicks) {
            this.f_19804_.m_135381_(DATA_ACTION_FACING, false);
            this.setAnimState(AnimationState.IDLE);
        }
    }

    /**
     * Past the super call it runs on the server only, and not once m_21224_ holds. Until the flag
     * is set, only STAND_UP plays; setting it once resets actionTick, and the flag flips when the
     * count reaches the duration.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_ || this.m_21224_()) return;
        if (!this.hasPlayedStandUpAnimation()) {
            if (this.getCurrentAnimState() != AnimationState.STAND_UP) this.setAnimState(AnimationState.STAND_UP);
            if (++this.actionTick >= AnimationState.STAND_UP.durationTicks) {
                this.f_19804_.m_135381_(DATA_STOOD_UP, true);
                this.setAnimState(AnimationState.IDLE);
            }
            return;
        }
        // Both cooldowns keep counting down while a skill or swing runs.
        if (this.skillCooldown > 0) this.skillCooldown--;
        if (this.meleeCooldown > 0) this.meleeCooldown--;
        if (this.activeSkill != null) {
            this.tickSkill();
        } else if (this.getCurrentAnimState().isAction()) {
            this.tickMelee();
        } else {
            // A horizontal speed squared above 1e-4 counts as walking. The state is set only on a
            // change, so the sequence does not bump on every call.
            boolean moving = this.m_20184_().m_165925_() > 1.0E-4D;
            AnimationState loco = moving ? AnimationState.WALK : AnimationState.IDLE;
            if (this.getCurrentAnimState() != loco) this.setAnimState(loco);
        }
    }

    /**
     * The hate target refreshes when age is a multiple of 20. A spent skill cooldown beats melee:
     * beyond 6 blocks (36 squared) the skill is always JUMP_SLAM, and closer in it is a coin flip.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        if (!this.hasPlayedStandUpAnimation()) return;
        if (this.f_19797_ % 20 == 0) this.refreshHateTarget();
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_() || this.isBusy()) return;
        double distSq = this.m_20280_(target);
        if (this.skillCooldown <= 0) {
            this.startSkill(distSq > 36.0D ? SkillType.JUMP_SLAM : (this.f_19796_.m_188499_() ? SkillType.CRESCENT_SLASH : SkillType.JUMP_SLAM));
            return;
        }
        // Inside melee range the knight stops pathing even while the melee cooldown is still
        // running; outside it paths toward the target and looks at it.
        if (distSq <= MELEE_RANGE * MELEE_RANGE) {
            this.m_21573_().m_26573_();
            if (this.meleeCooldown <= 0) this.startMelee(target);
        } else {
            this.m_21573_().m_5624_(target, 1.0D);
            this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        }
    }

    /**
     * Only the stand-up flag and the skill cooldown are saved. Hate, melee cooldown and any skill
     * or swing in progress start fresh after loading.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("StoodUp", this.hasPlayedStandUpAnimation());
        tag.m_128405_("SkillCooldown", this.skillCooldown);
    }

    /**
     * Puts the stand-up flag back into synced data, so a loaded knight that already stood up skips
     * the stand-up phase.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19804_.m_135381_(DATA_STOOD_UP, tag.m_128471_("StoodUp"));
        this.skillCooldown = tag.m_128451_("SkillCooldown");
    }

    // ===== GeckoLib =====
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // One controller with a transition time of 2 drives every state through predicate.
        controllers.add(new AnimationController<>(this, "fallenKnightController", 2, this::predicate));
    }

    /**
     * A changed sequence forces a reset so repeated states restart. While m_21224_ holds, DEATH
     * overrides the synced state.
     */
    private PlayState predicate(software.bernie.geckolib.core.animation.AnimationState<FallenKnightEntity> event) {
        int sequence = this.getAnimationSequence();
        if (sequence != this.lastClientSequence) {
            event.getController().forceAnimationReset();
            this.lastClientSequence = sequence;
        }
        AnimationState state = this.m_21224_() ? AnimationState.DEATH : this.getCurrentAnimState();
        return event.setAndContinue(state.animation);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
