/*
 * A boss mob whose spells come from SilentRitemasterSkillGoal. This class holds two synced values,
 * DATA_CASTING and DATA_SPELL, exposed through getters and setters. setCasting records the
 * f_19797_ value when casting begins, and getVisualRotationalOffset turns the time since then into
 * an angle. Damage is halved while any WitherObeliskEntity passing m_6084_() is near, and a
 * ServerBossEvent follows health and the players handed to m_6457_ and m_6452_.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.SilentRitemasterSkillGoal;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 寂礼司·下界使者（首领）：由 SilentRitemasterSkillGoal 施放骷髅雨、速射与召唤凋灵方尖碑；施法时同步施法状态与法术类型，渲染据此旋转身体。
 */
public class SilentRitemasterNetherEnvoyEntity extends Monster {
    /**
     * The bar's name is taken from m_5446_() once, during construction, and nothing in this class
     * changes it afterwards.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
    private static final EntityDataAccessor<Boolean> DATA_CASTING = SynchedEntityData.m_135353_(SilentRitemasterNetherEnvoyEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Byte with a default of 0. Its values get their meaning only from the callers of
     * setSpellType.
     */
    private static final EntityDataAccessor<Byte> DATA_SPELL = SynchedEntityData.m_135353_(SilentRitemasterNetherEnvoyEntity.class, EntityDataSerializers.f_135027_);
    /**
     * Neither synced nor saved, and set only inside setCasting.
     */
    private int castStartTick;

    public SilentRitemasterNetherEnvoyEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
        this.f_21364_ = 300;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 500D).m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22281_, 12D).m_22268_(Attributes.f_22284_, 12D).m_22268_(Attributes.f_22277_, 48D).m_22268_(Attributes.f_22278_, 0.8D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // The skill goal is at priority 1 and melee at 4, so the skill goal wins when the two
        // compete, because lower numbers take precedence.
        this.f_21345_.m_25352_(1, new SilentRitemasterSkillGoal(this));
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CASTING, false);
        this.f_19804_.m_135372_(DATA_SPELL, (byte) 0);
    }

    public boolean isCasting() { return this.f_19804_.m_135370_(DATA_CASTING); }

    public void setCasting(boolean casting) {
        // The start tick is recorded only on a false-to-true change, so calling setCasting(true)
        // again mid-cast does not restart the spin.
        if (casting && !this.isCasting()) this.castStartTick = this.f_19797_;
        this.f_19804_.m_135381_(DATA_CASTING, casting);
    }

    public byte getSpellType() { return this.f_19804_.m_135370_(DATA_SPELL); }
    public void setSpellType(byte spellType) { this.f_19804_.m_135381_(DATA_SPELL, spellType); }

    // Boss 血条读取的生命值
    public float bmGetHealth() { return this.m_21223_(); }

    // 施法时身体绕竖轴旋转的角度（度）
    public float getVisualRotationalOffset(float partialTick) {
        if (!this.isCasting()) return 0.0F;
        // Elapsed ticks plus partialTick, times 12 degrees, wrapped at 360. For example, 10 ticks
        // with partialTick 0.5 gives 126 degrees, and 31 ticks gives 372 % 360 = 12.
        return ((this.f_19797_ - this.castStartTick + partialTick) * 12.0F) % 360.0F;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 有凋灵方尖碑存活时受到的伤害减半
        boolean shielded = !this.m_9236_().m_6443_(WitherObeliskEntity.class, this.m_20191_().m_82400_(10.0), e -> e.m_6084_()).isEmpty();
        // Only the amount changes and the source passes through unchanged. For example, 20
        // incoming damage becomes 10 while an obelisk counts.
        return super.m_6469_(source, shielded ? amount * 0.5F : amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Adds nothing to the parent's data, so the casting flag, spell type and castStartTick are
        // not written.
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        // Each player passed to m_6457_ joins the bar, and m_6452_ removes that player again, so
        // the bar's viewers follow these two calls.
        this.bossEvent.m_6543_(player);
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
    }

    @Override
    public void m_8024_() {
        super.m_8024_();
        // Progress is m_21223_() divided by m_21233_(), refreshed on each m_8024_ call. If
        // m_21233_() is 500 and health is 250, the bar shows 0.5.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }
}
