/*
 * Implements a bow-wielding boss. A server-side AI step chooses a pending spell at intervals, and
 * spell goals built with this entity drive the cast through the pendingSpell, spellTicks and
 * casting accessors, which are the state shared with them. When no spell is active it fires arrows
 * as a ranged attacker. Server fields are mirrored to clients through synched data, so several
 * getters read the field on the server and the synched value on the client. The hit that crosses
 * half health is capped at half health and switches to a second phase; a lethal hit in that phase
 * starts a 100-tick death sequence instead, which ends in an explosion and a forced death.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.goals.ApocalypseAscensionSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.ArrowRainSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.BlackBubbleSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.BrownBubbleSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.GrayBubbleSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.HolyStonePillarSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.OrangeBubbleSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.PinkBubbleSpellGoal;
import com.privitro.apocalypse_ends.entities.goals.SummonMinionsSpellGoal;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.SUpdateBossBar;
import com.privitro.apocalypse_ends.world.ApostleWorldEffects;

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
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 使徒：手持长弓的施法 Boss。每隔一段时间选定一个待施法术（pendingSpell），由对应的 SpellGoal 吟唱并释放。
 * 半血进入二阶段（短暂无敌、召唤两个使徒之影、解锁“启示飞升”）；二阶段生命耗尽时进入死亡序列（倒计时结束后爆炸死亡）。
 */
public class ApostleEntity extends ApocalypseDefendedEntity implements RangedAttackMob {
    /**
     * These ids are what DATA_SPELL and the PendingSpell tag store. getFromId maps any unknown id
     * to NONE, so an out-of-range value falls back to no spell.
     */
    public enum SpellType {
        NONE(0), BLACK_BUBBLE(1), BROWN_BUBBLE(2), GRAY_BUBBLE(3), ORANGE_BUBBLE(4), PINK_BUBBLE(5),
        ARROW_RAIN(6), SUMMON_MINIONS(7), HOLY_STONE_PILLAR(8), APOCALYPSE_ASCENSION(9);

        public final int id;

        SpellType(int id) {
            this.id = id;
        }

        public static SpellType getFromId(int id) {
            for (SpellType t : values()) if (t.id == id) return t;
            return NONE;
        }
    }

    /**
     * Clients cannot see the plain server fields, so these synched entries carry spell, casting,
     * target, phase, invincibility and death-countdown state to them.
     */
    private static final EntityDataAccessor<Byte> DATA_SPELL = SynchedEntityData.m_135353_(ApostleEntity.class, EntityDataSerializers.f_135027_);
    private static final EntityDataAccessor<Boolean> DATA_CASTING = SynchedEntityData.m_135353_(ApostleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_HAS_TARGET = SynchedEntityData.m_135353_(ApostleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SECOND_PHASE = SynchedEntityData.m_135353_(ApostleEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_INVINCIBILITY = SynchedEntityData.m_135353_(ApostleEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_DEATH_TICKS = SynchedEntityData.m_135353_(ApostleEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Holding this title cuts every incoming hit by 30 percent in the damage handler.
     */
    public static final String JIAN_YU_ZHI_ZHU = "箭雨之主";
    public static final String[] NAMES = {"瓦勒留斯", "雷蒙德", "戈弗雷", "马蒂亚斯", "塞维恩", "加雷斯", "罗文", "卡伦"};
    public static final String[] TITLES = {"启示之弓", "终末宣告", "圣裁执行", "箭雨之主", "天启引渡", "终焉守望"};
    public static final float HEALTH = 400.0F;
    public static final int PHASE_INVINCIBLE_TICKS = 60;
    public static final int DEATH_SEQUENCE_TICKS = 100;
    /**
     * The base pool for chooseSpell. APOCALYPSE_ASCENSION is left out here and added only in the
     * second phase.
     */
    private static final SpellType[] FIRST_PHASE_SPELLS = {SpellType.BLACK_BUBBLE, SpellType.BROWN_BUBBLE, SpellType.GRAY_BUBBLE,
            SpellType.ORANGE_BUBBLE, SpellType.PINK_BUBBLE, SpellType.ARROW_RAIN, SpellType.SUMMON_MINIONS, SpellType.HOLY_STONE_PILLAR};

    public String apostleName = "";
    public String apostleTitle = "";
    public final ServerBossEvent bossEvent;
    /**
     * activeSpell is the spell being cast right now, while pendingSpell has been chosen but not
     * started. A pending spell that waits more than 100 ticks without a cast is dropped.
     */
    protected SpellType activeSpell = SpellType.NONE;
    protected SpellType pendingSpell = SpellType.NONE;
    protected int spellTicks = 0;
    /**
     * The tick count at which the next spell may be chosen, so the first choice happens no earlier
     * than tick 60.
     */
    protected int nextSpellTick = 60;
    protected int pendingSince = 0;
    protected boolean secondPhase = false;
    protected boolean deathSequenceActive = false;
    protected int deathSequenceTicks = 0;
    /**
     * Set only when the death countdown finishes. It lets the final forced death pass the damage
     * handler without any of the custom rules.
     */
    private boolean dying = false;
    @Nullable
    private Vec3 blackBubbleCylinderPosition;

    public ApostleEntity(EntityType<? extends ApocalypseCreature> type, Level level) {
        super(type, level);
        // Name and title are drawn independently, so any of 8 × 6 = 48 pairs can appear; loading a
        // tag replaces them afterward.
        this.apostleName = NAMES[this.f_19796_.m_188503_(NAMES.length)];
        this.apostleTitle = TITLES[this.f_19796_.m_188503_(TITLES.length)];
        this.m_6593_(Component.m_237113_(this.apostleName + "  " + this.apostleTitle));
        // Created after the name is set because it reads the display name. It is null when
        // hasBossBar returns false, and every later use of bossEvent checks for that.
        this.bossEvent = this.hasBossBar() ? new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.NOTCHED_10) : null;
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
        this.f_21364_ = 300;
    }

    protected boolean hasBossBar() {
        return true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Max health comes from HEALTH (400), which the half-health phase threshold of 200 is
        // measured against.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, HEALTH)
                .m_22268_(Attributes.f_22284_, 14.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 48.0D)
                .m_22268_(Attributes.f_22281_, 12.0D)
                .m_22268_(Attributes.f_22278_, 0.9D);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SPELL, (byte) 0);
        this.f_19804_.m_135372_(DATA_CASTING, false);
        this.f_19804_.m_135372_(DATA_HAS_TARGET, false);
        this.f_19804_.m_135372_(DATA_SECOND_PHASE, false);
        this.f_19804_.m_135372_(DATA_INVINCIBILITY, 0);
        this.f_19804_.m_135372_(DATA_DEATH_TICKS, 0);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new ApocalypseAscensionSpellGoal(this));
        this.f_21345_.m_25352_(2, new BlackBubbleSpellGoal(this));
        this.f_21345_.m_25352_(2, new BrownBubbleSpellGoal(this));
        this.f_21345_.m_25352_(2, new GrayBubbleSpellGoal(this));
        this.f_21345_.m_25352_(2, new OrangeBubbleSpellGoal(this));
        this.f_21345_.m_25352_(2, new PinkBubbleSpellGoal(this));
        this.f_21345_.m_25352_(2, new ArrowRainSpellGoal(this));
        this.f_21345_.m_25352_(2, new SummonMinionsSpellGoal(this));
        this.f_21345_.m_25352_(2, new HolyStonePillarSpellGoal(this));
        // The ranged goal has priority 4, below the spell goals at 1 and 2. The attack method also
        // refuses to fire while casting, so spells take precedence.
        this.f_21345_.m_25352_(4, new RangedAttackGoal(this, 1.0D, 30, 24.0F));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        // Retaliation ignores damage dealt by other ApostleEntity instances.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, ApostleEntity.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ===== 法术状态 =====
    public SpellType getSpellType() {
        // The server returns the authoritative field; clients decode the synched byte.
        if (!this.m_9236_().f_46443_) return this.activeSpell;
        return SpellType.getFromId(this.f_19804_.m_135370_(DATA_SPELL));
    }

    public void setSpellType(SpellType type) {
        this.activeSpell = type;
        this.f_19804_.m_135381_(DATA_SPELL, (byte) type.id);
        // Switching to any other spell drops the stored cylinder position, so it never carries
        // into a later black-bubble cast.
        if (type != SpellType.BLACK_BUBBLE) this.blackBubbleCylinderPosition = null;
    }

    public SpellType getPendingSpell() {
        return this.pendingSpell;
    }

    public void setPendingSpell(SpellType type) {
        this.pendingSpell = type;
    }

    public int getSpellTicks() {
        return this.spellTicks;
    }

    public void setSpellTicks(int ticks) {
        this.spellTicks = ticks;
    }

    public void setCasting(boolean casting) {
        this.f_19804_.m_135381_(DATA_CASTING, casting);
    }

    public boolean isCasting() {
        return this.f_19804_.m_135370_(DATA_CASTING);
    }

    @Nullable
    public Vec3 getBlackBubbleCylinderPosition() {
        return this.blackBubbleCylinderPosition;
    }

    public void setBlackBubbleCylinderPosition(@Nullable Vec3 pos) {
        this.blackBubbleCylinderPosition = pos;
    }

    // 左手位置（施法粒子从这里冒出）
    public Vec3 getLeftHandParticlePosition() {
        // Body yaw in radians rotates a 0.4 sideways and 0.3 forward offset. At yaw 0 the point is
        // x + 0.4, z + 0.3; at 90 degrees it is x − 0.3, z + 0.4. The height is 60 percent of the
        // entity's height.
        float yaw = this.f_20883_ * ((float) Math.PI / 180F);
        double side = 0.4D, forward = 0.3D;
        double x = this.m_20185_() + Mth.m_14089_(yaw) * side - Mth.m_14031_(yaw) * forward;
        double z = this.m_20189_() + Mth.m_14031_(yaw) * side + Mth.m_14089_(yaw) * forward;
        return new Vec3(x, this.m_20186_() + this.m_20206_() * 0.6D, z);
    }

    // ===== 阶段 =====
    public boolean isSecondPhase() {
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(DATA_SECOND_PHASE) : this.secondPhase;
    }

    public boolean isSecondPhaseHalfHealth() {
        return this.isSecondPhase() && this.m_21223_() <= this.m_21233_() * 0.5F;
    }

    public int getInvincibilityTicks() {
        return this.f_19804_.m_135370_(DATA_INVINCIBILITY);
    }

    protected void setInvincibilityTicks(int ticks) {
        // Negative values are clamped to 0, so the countdown never goes below zero.
        this.f_19804_.m_135381_(DATA_INVINCIBILITY, Math.max(0, ticks));
    }

    public boolean isInSpecialInvincibilityPhase() {
        // Either state makes the damage handler refuse hits and stops the ranged attack.
        return this.getInvincibilityTicks() > 0 || this.isDeathSequenceActive();
    }

    public boolean isDeathSequenceActive() {
        // On clients, the sequence counts as active while the synched countdown is above zero.
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(DATA_DEATH_TICKS) > 0 : this.deathSequenceActive;
    }

    public int getDeathSequenceTicks() {
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(DATA_DEATH_TICKS) : this.deathSequenceTicks;
    }

    public boolean hasAggroTarget() {
        return this.f_19804_.m_135370_(DATA_HAS_TARGET);
    }

    public boolean hasJianYuZhiZhuTitle() {
        return JIAN_YU_ZHI_ZHU.equals(this.apostleTitle);
    }

    // 使徒之影为 true
    public boolean isClone() {
        return false;
    }

    public boolean isAlly(Entity entity) {
        if (entity == this) return true;
        if (entity instanceof ApostleEntity || entity instanceof HolyStonePillarEntity) return true;
        // Counts as allies: itself, any apostle, any holy stone pillar, and anything
        // ApostleSummonHelper reports as summoned by this apostle.
        return entity != null && ApostleSummonHelper.isSummonedBy(entity, this);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        return this.isAlly(entity) || super.m_7307_(entity);
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // An ally passed in is turned into null, so no path through this setter can ever target an
        // ally.
        if (target != null && this.isAlly(target)) target = null;
        super.m_6710_(target);
        // Only the server writes the flag, and it is true only for an accepted target that is
        // alive.
        if (!this.m_9236_().f_46443_) this.f_19804_.m_135381_(DATA_HAS_TARGET, target != null && target.m_6084_());
    }

    // ===== 伤害 / 阶段转换 / 死亡序列 =====
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Once dying is set, the final damage skips every rule below.
        if (this.dying) return super.m_6469_(source, amount);
        Entity attacker = source.m_7639_();
        // The checks run in this order: hits from allies, then either invincibility state, then
        // any client-side call are refused before any health math.
        if (attacker != null && this.isAlly(attacker)) return false;
        if (this.isInSpecialInvincibilityPhase()) return false;
        if (this.m_9236_().f_46443_) return false;
        // The title reduction comes before the phase checks, so the thresholds see the reduced
        // amount; for example, 100 becomes 70.
        if (this.hasJianYuZhiZhuTitle()) amount *= 0.7F;
        float after = this.m_21223_() - amount;
        // In phase one, only the part of the hit that brings health down to exactly half is dealt,
        // and the rest is discarded before the phase switch. For example, at 250/400 a hit of 100
        // deals 50, leaving 200.
        if (!this.secondPhase && after <= this.m_21233_() * 0.5F) {
            boolean hurt = super.m_6469_(source, Math.max(0.0F, this.m_21223_() - this.m_21233_() * 0.5F));
            this.enterSecondPhase();
            return hurt;
        }
        // A lethal hit in phase two sets health to 1 and starts the countdown instead of dying,
        // and the hit still reports as landed.
        if (this.secondPhase && after <= 0.0F && this.hasDeathSequence()) {
            this.m_21153_(1.0F);
            this.startDeathSequence();
            return true;
        }
        return super.m_6469_(source, amount);
    }

    // hurt 先把 f_19802_ 设为 20 再扣血，而 mixin 在 f_19802_ > 0 时拦下 setHealth：扣血时不计这次刚打开的无敌窗口
    @Override
    protected void m_6475_(DamageSource source, float amount) {
        int window = this.f_19802_;
        this.f_19802_ = 0;
        super.m_6475_(source, amount);
        // Putting the saved value back means only this health change sees zero, while the window
        // opened by the caller stays in effect afterward.
        this.f_19802_ = window;
    }

    protected boolean hasDeathSequence() {
        return true;
    }

    protected void enterSecondPhase() {
        this.secondPhase = true;
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, true);
        // Gives 60 invincible ticks, and the next spell cannot be chosen for 60 + 40 = 100 ticks.
        this.setInvincibilityTicks(PHASE_INVINCIBLE_TICKS);
        this.setSpellType(SpellType.NONE);
        this.setPendingSpell(SpellType.NONE);
        this.spellTicks = 0;
        this.setCasting(false);
        this.nextSpellTick = this.f_19797_ + PHASE_INVINCIBLE_TICKS + 40;
        // Phase two raises the base values of these attributes; the null checks skip any attribute
        // the entity lacks.
        if (this.m_21051_(Attributes.f_22281_) != null) this.m_21051_(Attributes.f_22281_).m_22100_(18.0D);
        if (this.m_21051_(Attributes.f_22279_) != null) this.m_21051_(Attributes.f_22279_).m_22100_(0.34D);
        this.m_5496_(SoundEvents.f_12317_, 2.0F, 0.6F);
        this.summonShades();
        ApostleWorldEffects.onApostleEnterSecondPhase(this);
    }

    private void summonShades() {
        // Runs only on the server, and a clone entering its own second phase summons no shades.
        if (!(this.m_9236_() instanceof ServerLevel level) || this.isClone()) return;
        for (int i = 0; i < 2; i++) {
            ApostleShadeEntity shade = ModEntities.APOSTLE_SHADE.get().m_20615_(level);
            if (shade == null) continue;
            // Angles of i·π plus a random offset from 0 to 1 radian put the two shades on opposite
            // sides, 3 blocks out. For example, an offset of 0.5 gives angles 0.5 and about 3.64.
            double angle = Math.PI * i + this.f_19796_.m_188500_();
            shade.m_7678_(this.m_20185_() + Math.cos(angle) * 3, this.m_20186_(), this.m_20189_() + Math.sin(angle) * 3, this.m_146908_(), 0);
            shade.setOwner(this);
            // Each shade starts on the apostle's current target, if it has one.
            if (this.m_5448_() != null) shade.m_6710_(this.m_5448_());
            level.m_7967_(shade);
        }
    }

    protected void startDeathSequence() {
        this.deathSequenceActive = true;
        // The caller has already set health to 1. Casting is set true so the ranged attack stays
        // blocked for the whole countdown.
        this.deathSequenceTicks = DEATH_SEQUENCE_TICKS;
        this.f_19804_.m_135381_(DATA_DEATH_TICKS, this.deathSequenceTicks);
        this.setSpellType(SpellType.NONE);
        this.setPendingSpell(SpellType.NONE);
        this.setCasting(true);
    }

    private void tickDeathSequence() {
        // Navigation is stopped and velocity zeroed every tick, so the boss stays in place.
        this.f_21344_.m_26573_();
        this.m_20256_(Vec3.f_82478_);
        if (this.m_9236_() instanceof ServerLevel level && this.f_19797_ % 3 == 0) {
            level.m_8767_(ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 10, 2.0, 1.0, 2.0, 0.05);
        }
        this.deathSequenceTicks--;
        this.f_19804_.m_135381_(DATA_DEATH_TICKS, Math.max(0, this.deathSequenceTicks));
        // At zero, an explosion of power 4 with no block interaction is created and the defence is
        // disabled. dying is set before health is set to 0 and death runs, so those steps bypass
        // the damage rules.
        if (this.deathSequenceTicks <= 0) {
            this.deathSequenceActive = false;
            this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 4.0F, Level.ExplosionInteraction.NONE);
            ApostleWorldEffects.onApostleRemoved(this);
            this.disableDefense();
            this.dying = true;
            this.m_21153_(0.0F);
            this.m_6667_(this.m_269291_().m_269264_());
        }
    }

    // ===== 服务端 AI =====
    @Override
    public void m_8024_() {
        super.m_8024_();
        // While the death sequence runs, nothing else in this method happens: no invincibility
        // countdown, no spell scheduling and no boss bar update.
        if (this.deathSequenceActive) {
            this.tickDeathSequence();
            return;
        }
        if (this.getInvincibilityTicks() > 0) {
            this.setInvincibilityTicks(this.getInvincibilityTicks() - 1);
            this.f_21344_.m_26573_();
        }
        if (this.spellTicks > 0) this.spellTicks--;
        // The casting flag is cleared only once the spell timer has run out and nothing is
        // pending.
        if (this.spellTicks <= 0 && this.isCasting() && this.pendingSpell == SpellType.NONE) this.setCasting(false);
        // 选定的法术 5 秒内没有开始吟唱（例如目标丢失）则作废
        if (this.pendingSpell != SpellType.NONE && this.spellTicks <= 0 && !this.isCasting() && this.f_19797_ - this.pendingSince > 100) {
            this.setPendingSpell(SpellType.NONE);
            this.setSpellType(SpellType.NONE);
        }
        LivingEntity target = this.m_5448_();
        if (target != null && !target.m_6084_()) this.m_6710_(null);
        // A new spell is chosen only when all hold: a live target, no invincibility, nothing
        // pending or running, and nextSpellTick reached. The next choice is then 120 ticks later
        // in phase two, or 180 in phase one.
        if (target != null && target.m_6084_() && this.getInvincibilityTicks() <= 0 && this.pendingSpell == SpellType.NONE
                && this.spellTicks <= 0 && this.f_19797_ >= this.nextSpellTick) {
            this.setPendingSpell(this.chooseSpell());
            this.pendingSince = this.f_19797_;
            this.nextSpellTick = this.f_19797_ + (this.secondPhase ? 120 : 180);
        }
        // The bar shows the health fraction; for example, 200 of 400 gives 0.5.
        if (this.bossEvent != null) this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }

    protected SpellType chooseSpell() {
        // Phase two adds APOCALYPSE_ASCENSION twice to the 8 base spells, giving it 2 in 10 odds
        // against 1 in 10 for each of the others. In phase one each spell has 1 in 8.
        List<SpellType> choices = new ArrayList<>(List.of(FIRST_PHASE_SPELLS));
        if (this.secondPhase) {
            choices.add(SpellType.APOCALYPSE_ASCENSION);
            choices.add(SpellType.APOCALYPSE_ASCENSION);
        }
        return choices.get(this.f_19796_.m_188503_(choices.size()));
    }

    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // No arrows are fired while casting, while a spell timer runs, or in either invincibility
        // state.
        if (this.isCasting() || this.spellTicks > 0 || this.isInSpecialInvincibilityPhase()) return;
        // Uses a fresh bow when the main hand is empty.
        ItemStack bow = this.m_21205_().m_41619_() ? new ItemStack(Items.f_42411_) : this.m_21205_();
        AbstractArrow arrow = ProjectileUtil.m_37300_(this, bow, distanceFactor);
        double dx = target.m_20185_() - this.m_20185_();
        // Aims at one third of the target's height, measured from the arrow's spawn height.
        double dy = target.m_20227_(0.3333333333333333D) - arrow.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // Base damage is raised by 2 in phase one and by 4 in phase two.
        arrow.m_36781_(arrow.m_36789_() + (this.secondPhase ? 4.0D : 2.0D));
        // The vertical aim is raised by a fifth of the horizontal distance; for example, 20 blocks
        // away adds 4. Shot speed is 1.8 with inaccuracy 2.
        arrow.m_6686_(dx, dy + horizontalDistance * 0.2D, dz, 1.8F, 2.0F);
        this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.m_9236_().m_7967_(arrow);
    }

    // ===== Boss 血条 =====
    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        if (this.bossEvent != null) {
            this.bossEvent.m_6543_(player);
            // A player who starts tracking joins the bar and is also sent SUpdateBossBar with
            // false; the removal path sends true.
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

    @Override
    public void m_6593_(@Nullable Component name) {
        super.m_6593_(name);
        // Keeps the bar title in step with renames; a null name leaves the bar's title as it was.
        if (this.bossEvent != null && name != null) this.bossEvent.m_6456_(name);
    }

    @Override
    public boolean m_6785_(double distance) {
        // The boss is never removed for being far from players.
        return false;
    }

    // ===== 存档 =====
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("ApostleName", this.apostleName);
        tag.m_128359_("ApostleTitle", this.apostleTitle);
        tag.m_128379_("SecondPhase", this.secondPhase);
        // Invincibility has no plain field, so it is saved from the synched value.
        tag.m_128405_("InvincibilityTicks", this.getInvincibilityTicks());
        tag.m_128379_("DeathSequence", this.deathSequenceActive);
        tag.m_128405_("DeathSequenceTicks", this.deathSequenceTicks);
        tag.m_128405_("PendingSpell", this.pendingSpell.id);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("ApostleName")) this.apostleName = tag.m_128461_("ApostleName");
        if (tag.m_128441_("ApostleTitle")) this.apostleTitle = tag.m_128461_("ApostleTitle");
        // The display name is rebuilt from the loaded pair, which also retitles the boss bar
        // through the rename override.
        this.m_6593_(Component.m_237113_(this.apostleName + "  " + this.apostleTitle));
        this.secondPhase = tag.m_128471_("SecondPhase");
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, this.secondPhase);
        this.setInvincibilityTicks(tag.m_128451_("InvincibilityTicks"));
        this.deathSequenceActive = tag.m_128471_("DeathSequence");
        this.deathSequenceTicks = tag.m_128451_("DeathSequenceTicks");
        // Clients see the countdown only when the sequence was active when saved; otherwise they
        // see 0.
        this.f_19804_.m_135381_(DATA_DEATH_TICKS, this.deathSequenceActive ? this.deathSequenceTicks : 0);
        // Of the spell state, only the pending spell is saved. activeSpell, spellTicks,
        // nextSpellTick and pendingSince keep their field defaults after loading.
        this.pendingSpell = SpellType.getFromId(tag.m_128451_("PendingSpell"));
    }
}
