/*
 * A floating boss that spawns seated, stands once it has a target, and keeps at most one spell
 * goal in its goal selector at a time, swapping in a random one after each cast and a gap.
 * Animation state and phase live in synced entity data so the GeckoLib predicate on the client can
 * read them; a sequence counter bumped on every state change forces the client animation to
 * restart. In phase 1, a hit that would take it to half health is clipped to exactly half; the
 * boss then sits, heals 20% of max health over 60 ticks, stands and enters phase 2, where gaps
 * between spells are shorter. The spell goals share isCastingSpell and the other public cast
 * fields with this entity. The server tick runs the animation state machine, and the AI step runs
 * spell rotation.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.ArrayList;
import java.util.List;

import com.privitro.apocalypse_ends.entities.goals.BrokenWillBlackBubbleSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.BrokenWillHolyLightBarrageGoal;
import com.privitro.apocalypse_ends.entities.goals.BrokenWillLaserBeamGoal;
import com.privitro.apocalypse_ends.entities.goals.BrokenWillMovementGoal;
import com.privitro.apocalypse_ends.entities.goals.BrokenWillMultiScatterGoal;
import com.privitro.apocalypse_ends.entities.goals.BrokenWillPurpleBubbleSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.BrokenWillRedBubbleSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.BrokenWillShadowBurstGoal;
import com.privitro.apocalypse_ends.entities.goals.BrokenWillShadowTeleportGoal;
import com.privitro.apocalypse_ends.entities.goals.BrokenWillTrackingSplitGoal;
import com.privitro.apocalypse_ends.entities.goals.BrokenWillYellowBubbleSpellGoal;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.SUpdateBossBar;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 破碎意志：漂浮的施法 Boss。出生时跪坐，发现目标后起身；每次只“装填”一个法术目标，施放完毕后随机换下一个。
 * 半血时跪坐麻痹（无敌、回复 20% 生命），起身后进入二阶段，施法间隔缩短。
 */
public class BrokenWillEntity extends Monster implements GeoEntity {
    /**
     * Each state carries its GeckoLib animation and, for the two timed transitions, how many ticks
     * the server waits before moving on. A value of 0 means no fixed length; the state is left by
     * other logic.
     */
    public enum BossAnimState {
        IDLE(EntityAnimations.BrokenWill.ANIMATION_IDLE, 0),
        WALK(EntityAnimations.BrokenWill.ANIMATION_WALK, 0),
        CAST_PREPARE(EntityAnimations.BrokenWill.ANIMATION_CAST_PREPARE, 0),
        CAST_ATTACK(EntityAnimations.BrokenWill.ANIMATION_CAST_ATTACK, 0),
        SEATED(EntityAnimations.BrokenWill.ANIMATION_SEATED, 0),
        SIT_DOWN(EntityAnimations.BrokenWill.ANIMATION_SIT_DOWN, 30),
        STAND_UP(EntityAnimations.BrokenWill.ANIMATION_STAND_UP, 40),
        DEATH(EntityAnimations.BrokenWill.ANIMATION_DEATH, 0);

        public final RawAnimation animation;
        public final int durationTicks;

        BossAnimState(RawAnimation animation, int durationTicks) {
            this.animation = animation;
            this.durationTicks = durationTicks;
        }
    }

    public enum Phase { PHASE_1, PHASE_2 }

    /**
     * Stored as the enum ordinal, and saved the same way, so reordering BossAnimState changes the
     * meaning of synced and saved values.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIM_STATE = SynchedEntityData.m_135353_(BrokenWillEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Incremented on every setAnimationState call, even when the state is unchanged, so the client
     * can tell a fresh start from a continuing one.
     */
    private static final EntityDataAccessor<Integer> DATA_ANIM_SEQUENCE = SynchedEntityData.m_135353_(BrokenWillEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_PHASE = SynchedEntityData.m_135353_(BrokenWillEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The heal per tick is divided by this value, so the whole seated heal totals 20% of max
     * health.
     */
    private static final int SEATED_HEAL_TICKS = 60;

    // 施法目标共享的状态
    public boolean isCastingSpell = false;
    public int lastSpellCast = -100;
    public int spellCastTime = 0;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final ServerBossEvent bossEvent = new ServerBossEvent(Component.m_237113_("破碎意志"), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.NOTCHED_10);
    // 在父类构造期间由 m_8099_ 创建，不能带初始化器
    private List<Goal> spellGoals;
    /**
     * The one spell goal currently registered in the goal selector, or null during the gap between
     * spells.
     */
    private Goal armedSpell;
    /**
     * Set once the armed goal has been seen casting, so rotation can disarm as soon as the cast
     * ends rather than waiting for the timeout.
     */
    private boolean armedStarted = false;
    private int armedTicks = 0;
    private int stateTicks = 0;
    /**
     * Ticks left before another spell may be armed. It counts down every server tick and is set to
     * 40, or 20 in phase 2, on disarm.
     */
    private int spellGap = 0;
    private boolean awakened = false;
    /**
     * True from the hit that crosses half health until STAND_UP completes. It blocks a second
     * transition and makes SEATED heal instead of waiting for a target.
     */
    private boolean transitioning = false;
    /**
     * Client-side copy of the last seen sequence. Starting at MIN_VALUE makes the first predicate
     * call reset the controller.
     */
    private int lastClientSequence = Integer.MIN_VALUE;

    public BrokenWillEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_21364_ = 400;
        this.m_6593_(Component.m_237113_("破碎意志"));
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 600.0D)
                .m_22268_(Attributes.f_22284_, 15.0D)
                .m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22281_, 10.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // New bosses start SEATED with awakened false, so they stay put until a target appears.
        this.f_19804_.m_135372_(DATA_ANIM_STATE, BossAnimState.SEATED.ordinal());
        this.f_19804_.m_135372_(DATA_ANIM_SEQUENCE, 0);
        this.f_19804_.m_135372_(DATA_PHASE, Phase.PHASE_1.ordinal());
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(3, new BrokenWillMovementGoal(this));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        // The spell goals are only collected here, not added to the selector; tickSpellRotation
        // adds them one at a time.
        this.spellGoals = new ArrayList<>();
        this.spellGoals.add(new BrokenWillHolyLightBarrageGoal(this));
        this.spellGoals.add(new BrokenWillLaserBeamGoal(this));
        this.spellGoals.add(new BrokenWillMultiScatterGoal(this));
        this.spellGoals.add(new BrokenWillShadowBurstGoal(this));
        this.spellGoals.add(new BrokenWillShadowTeleportGoal(this));
        this.spellGoals.add(new BrokenWillTrackingSplitGoal(this));
        this.spellGoals.add(new BrokenWillBlackBubbleSpellGoal(this));
        this.spellGoals.add(new BrokenWillPurpleBubbleSpellGoal(this));
        this.spellGoals.add(new BrokenWillRedBubbleSpellGoal(this));
        this.spellGoals.add(new BrokenWillYellowBubbleSpellGoal(this));
    }

    // ===== 状态 =====
    public BossAnimState getAnimationState() {
        int id = this.f_19804_.m_135370_(DATA_ANIM_STATE);
        BossAnimState[] values = BossAnimState.values();
        // An out-of-range id falls back to IDLE instead of throwing.
        return id >= 0 && id < values.length ? values[id] : BossAnimState.IDLE;
    }

    private void setAnimationState(BossAnimState state) {
        this.f_19804_.m_135381_(DATA_ANIM_STATE, state.ordinal());
        // The sequence bumps even for the same state, and stateTicks resets, because the timed
        // states in the tick switch measure from this point.
        this.f_19804_.m_135381_(DATA_ANIM_SEQUENCE, this.f_19804_.m_135370_(DATA_ANIM_SEQUENCE) + 1);
        this.stateTicks = 0;
    }

    public Phase getCurrentPhase() {
        // Any stored value other than 1 reads as phase 1.
        return this.f_19804_.m_135370_(DATA_PHASE) == 1 ? Phase.PHASE_2 : Phase.PHASE_1;
    }

    public boolean isParalyzed() {
        BossAnimState s = this.getAnimationState();
        // While any of these three states holds, an awakened boss ignores damage and spell
        // rotation pauses.
        return s == BossAnimState.SEATED || s == BossAnimState.SIT_DOWN || s == BossAnimState.STAND_UP;
    }

    public boolean isPlayingCastAnimation() {
        BossAnimState s = this.getAnimationState();
        return s == BossAnimState.CAST_PREPARE || s == BossAnimState.CAST_ATTACK;
    }

    public boolean canAct() {
        return this.awakened && !this.m_21224_() && !this.isParalyzed() && !this.isCastingSpell;
    }

    public void startCastPrepareAnimation() {
        this.setAnimationState(BossAnimState.CAST_PREPARE);
    }

    public void startCastAttackAnimation() {
        this.setAnimationState(BossAnimState.CAST_ATTACK);
    }

    public void endCastAnimation() {
        // This only leaves the cast states, so it does not undo a sit-down that has already
        // replaced the cast animation.
        if (this.isPlayingCastAnimation()) this.setAnimationState(BossAnimState.IDLE);
    }

    // ===== 法术轮换：每次只装填一个法术目标，施放完毕后卸下，间隔一段时间（期间自由移动）再随机装填下一个 =====
    private void disarmSpell() {
        // The goal is removed from the selector, then the gap is set to 40 ticks in phase 1 or 20
        // in phase 2.
        if (this.armedSpell != null) this.f_21345_.m_25363_(this.armedSpell);
        this.armedSpell = null;
        this.spellGap = this.getCurrentPhase() == Phase.PHASE_2 ? 20 : 40;
    }

    private void tickSpellRotation() {
        // Nothing rotates if goal registration has not filled the list.
        if (this.spellGoals == null || this.spellGoals.isEmpty()) return;
        if (this.armedSpell == null) {
            // A spell is armed only once the gap has run out and a target exists. The pick is
            // uniform over the ten goals and may repeat the previous one.
            if (this.spellGap > 0 || this.m_5448_() == null) return;
            this.armedSpell = this.spellGoals.get(this.f_19796_.m_188503_(this.spellGoals.size()));
            // Priority 2 ranks the spell ahead of the movement goal at 3.
            this.f_21345_.m_25352_(2, this.armedSpell);
            this.armedStarted = false;
            this.armedTicks = 0;
            return;
        }
        // armedStarted sticks once isCastingSpell is seen. The spell is disarmed on the first
        // non-casting tick after that, or after 200 armed ticks if it never starts, so a goal that
        // cannot begin is swapped out after 10 seconds.
        this.armedTicks++;
        if (this.isCastingSpell) this.armedStarted = true;
        else if (this.armedStarted || this.armedTicks > 200) this.disarmSpell();
    }

    // ===== 伤害与阶段 =====
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Seated invulnerability applies only after the first awakening. At spawn the seated boss
        // can be hit, and the hit wakes it through the target set below.
        if (this.isParalyzed() && this.awakened) return false;
        // Damage whose source entity is the boss itself is ignored.
        if (source.m_7639_() == this) return false;
        // Before awakening, a living attacker becomes the target, which makes the SEATED tick
        // start standing up.
        if (!this.awakened && source.m_7639_() instanceof LivingEntity attacker) this.m_6710_(attacker);
        // Only the first such hit in phase 1 triggers the transition, because transitioning then
        // blocks the branch until phase 2 is set.
        if (this.getCurrentPhase() == Phase.PHASE_1 && !this.transitioning && this.m_21223_() - amount <= this.m_21233_() * 0.5F) {
            // The hit is cut to what lands exactly on half. For example, with 600 max health, 350
            // health and 80 damage, 350 - 80 = 270 ≤ 300, so only 50 is applied. Math.max keeps
            // the amount at zero or above if health is already at or below half.
            boolean hurt = super.m_6469_(source, Math.max(0.0F, this.m_21223_() - this.m_21233_() * 0.5F));
            this.transitioning = true;
            // Clearing the casting flag and stopping motion makes an interrupted spell no longer
            // count as casting while the boss sits in place.
            this.isCastingSpell = false;
            this.setAnimationState(BossAnimState.SIT_DOWN);
            this.m_20256_(Vec3.f_82478_);
            // Returns the result of the clipped hit, not one for the original amount.
            return hurt;
        }
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The state machine and boss bar run only on the server; the client only reads synced
        // data.
        if (this.m_9236_().f_46443_) return;
        this.stateTicks++;
        // The spell gap keeps counting down in every state, including while seated.
        if (this.spellGap > 0) this.spellGap--;
        BossAnimState state = this.getAnimationState();
        switch (state) {
            case SEATED -> {
                // Zeroing velocity every seated tick holds the floating body still.
                this.m_20256_(Vec3.f_82478_);
                if (this.transitioning) {
                    // During the transition, 20% of max health is spread over 60 ticks. For
                    // example, with 600 max health that is 2 per tick and 120 in total, after
                    // which the boss stands.
                    this.m_5634_(this.m_21233_() * 0.2F / SEATED_HEAL_TICKS);
                    if (this.stateTicks >= SEATED_HEAL_TICKS) this.setAnimationState(BossAnimState.STAND_UP);
                } else if (this.m_5448_() != null) {
                    this.setAnimationState(BossAnimState.STAND_UP);
                }
            }
            case SIT_DOWN -> {
                this.m_20256_(Vec3.f_82478_);
                // SIT_DOWN becomes SEATED after its 30 ticks.
                if (this.stateTicks >= state.durationTicks) this.setAnimationState(BossAnimState.SEATED);
            }
            case STAND_UP -> {
                this.m_20256_(Vec3.f_82478_);
                // After 40 standing ticks the boss is awake. If this ends a transition, phase 2 is
                // stored, so the phase only ever goes from 1 to 2.
                if (this.stateTicks >= state.durationTicks) {
                    this.awakened = true;
                    if (this.transitioning) {
                        this.transitioning = false;
                        this.f_19804_.m_135381_(DATA_PHASE, Phase.PHASE_2.ordinal());
                        this.m_5496_(SoundEvents.f_12317_, 2.0F, 0.5F);
                        if (this.m_9236_() instanceof ServerLevel level) {
                            level.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(), 60, 1.5, 1.5, 1.5, 0.1);
                        }
                    }
                    this.setAnimationState(BossAnimState.IDLE);
                }
            }
            case IDLE, WALK -> {
                // Chooses WALK or IDLE by squared speed above 1.0E-4. Setting the state only when
                // it differs avoids bumping the sequence and restarting the loop every tick.
                BossAnimState loco = this.m_20184_().m_165925_() > 1.0E-4D ? BossAnimState.WALK : BossAnimState.IDLE;
                if (loco != state) this.setAnimationState(loco);
            }
            // CAST_PREPARE and CAST_ATTACK are left only through the public cast methods, and
            // nothing here sets DEATH.
            default -> {
            }
        }
        // Boss bar progress is health divided by max health, updated every server tick.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }

    @Override
    protected void m_8024_() {
        super.m_8024_();
        // Rotation runs only when awake and not seated, so armedTicks and disarming freeze during
        // the phase transition.
        if (this.awakened && !this.isParalyzed()) this.tickSpellRotation();
        LivingEntity target = this.m_5448_();
        // The boss turns to face its target every AI step, limited to 30 degrees per axis.
        if (target != null) this.m_21563_().m_24960_(target, 30.0F, 30.0F);
    }

    @Override
    public boolean m_6785_(double distance) {
        // Returns false for every distance.
        return false;
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
        // Besides the vanilla boss event, a custom SUpdateBossBar packet with the event's id goes
        // to the player. The flag is false here and true on removal.
        PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, false));
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
        PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, true));
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Phase and animation state are saved as ordinals; the animation sequence counter is not
        // saved.
        tag.m_128405_("Phase", this.getCurrentPhase().ordinal());
        tag.m_128379_("Awakened", this.awakened);
        tag.m_128379_("Transitioning", this.transitioning);
        tag.m_128405_("AnimState", this.getAnimationState().ordinal());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // The saved phase is written back without a range check; getCurrentPhase treats anything
        // but 1 as phase 1.
        this.f_19804_.m_135381_(DATA_PHASE, tag.m_128451_("Phase"));
        this.awakened = tag.m_128471_("Awakened");
        this.transitioning = tag.m_128471_("Transitioning");
        // The ordinal is clamped into range, so a stored 12 becomes DEATH at index 7 and a
        // negative value becomes IDLE.
        BossAnimState saved = BossAnimState.values()[Math.max(0, Math.min(BossAnimState.values().length - 1, tag.m_128451_("AnimState")))];
        // 施法动画不存档，读档后回到待机
        this.setAnimationState(saved == BossAnimState.CAST_PREPARE || saved == BossAnimState.CAST_ATTACK ? BossAnimState.IDLE : saved);
    }

    // ===== GeckoLib =====
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with a 3-tick transition, driven by predicate.
        controllers.add(new AnimationController<>(this, "brokenWillController", 3, this::predicate));
    }

    private PlayState predicate(AnimationState<BrokenWillEntity> event) {
        int sequence = this.f_19804_.m_135370_(DATA_ANIM_SEQUENCE);
        if (sequence != this.lastClientSequence) {
            // A changed sequence forces a restart, so setting the same cast state again replays it
            // from the beginning.
            event.getController().forceAnimationReset();
            this.lastClientSequence = sequence;
        }
        // Death overrides the synced state locally.
        BossAnimState state = this.m_21224_() ? BossAnimState.DEATH : this.getAnimationState();
        return event.setAndContinue(state.animation);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
