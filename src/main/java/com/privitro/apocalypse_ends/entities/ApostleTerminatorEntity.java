/*
 * Implements a two-phase melee boss whose server-side fields are mirrored into synced data, so the
 * client can read target, phase, invisibility, invincibility and health progress. Damage goes
 * through the hurt override, which clamps a first-phase hit at half health and then switches
 * phase. The tick counts down invincibility, cycles true invisibility while a live target exists,
 * and pushes health progress to both the synced value and the boss event. The bar is added and
 * removed per player along with an SUpdateBossBar packet, and the title, phase and ring flag are
 * stored in the tag.
 */
package com.privitro.apocalypse_ends.entities;

import javax.annotation.Nullable;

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
import net.minecraft.world.BossEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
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
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 使徒终结：近战 Boss。一阶段挥剑并施加缓慢；半血进入二阶段（短暂无敌、展开凝滞寒环），
 * 之后周期性进入“真正隐身”，现身时出现在目标身后。客户端血条进度单独同步。
 */
public class ApostleTerminatorEntity extends ApocalypseDefendedEntity {
    /**
     * Each accessor is registered against this class and given its starting value in the
     * data-setup override; the client reads them through the public getters.
     */
    private static final EntityDataAccessor<Boolean> DATA_HAS_TARGET = SynchedEntityData.m_135353_(ApostleTerminatorEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_SECOND_PHASE = SynchedEntityData.m_135353_(ApostleTerminatorEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> DATA_TRUE_INVISIBLE = SynchedEntityData.m_135353_(ApostleTerminatorEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_INVINCIBILITY = SynchedEntityData.m_135353_(ApostleTerminatorEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_HEALTH_PROGRESS = SynchedEntityData.m_135353_(ApostleTerminatorEntity.class, EntityDataSerializers.f_135029_);

    /**
     * One entry is picked at random in the constructor and becomes part of the custom name.
     */
    public static final String[] TITLES = {"终结宣判", "箭雨之主", "寒霜执刑", "启示终章"};
    /**
     * These are the ticks a second-phase boss stays visible before turning truly invisible, and
     * then the ticks it stays invisible. Both are counted by invisibleTimer, which resets at each
     * switch, so one full cycle is 200 + 60 = 260 ticks.
     */
    private static final int INVISIBLE_CYCLE = 200;
    private static final int INVISIBLE_TICKS = 60;

    public String apostleTitle;
    public final ServerBossEvent bossEvent;
    private boolean secondPhase = false;
    private boolean coldRingSpawned = false;
    private int invisibleTimer = 0;

    public ApostleTerminatorEntity(EntityType<? extends ApocalypseCreature> type, Level level) {
        super(type, level);
        // The title is rolled before the boss event is built, so the bar shows the same name.
        this.apostleTitle = TITLES[this.f_19796_.m_188503_(TITLES.length)];
        this.m_6593_(Component.m_237113_("使徒终结  " + this.apostleTitle));
        this.bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
        this.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42393_));
        this.f_21364_ = 500;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 800.0D)
                .m_22268_(Attributes.f_22284_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.32D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22281_, 22.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_HAS_TARGET, false);
        this.f_19804_.m_135372_(DATA_SECOND_PHASE, false);
        this.f_19804_.m_135372_(DATA_TRUE_INVISIBLE, false);
        this.f_19804_.m_135372_(DATA_INVINCIBILITY, 0);
        this.f_19804_.m_135372_(DATA_HEALTH_PROGRESS, 1.0F);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2D, true));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 24.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public float getClientHealthProgress() {
        return this.f_19804_.m_135370_(DATA_HEALTH_PROGRESS);
    }

    public int getInvincibilityTicks() {
        return this.f_19804_.m_135370_(DATA_INVINCIBILITY);
    }

    public boolean hasAggroTarget() {
        return this.f_19804_.m_135370_(DATA_HAS_TARGET);
    }

    public boolean hasJianYuZhiZhuTitle() {
        return ApostleEntity.JIAN_YU_ZHI_ZHU.equals(this.apostleTitle);
    }

    public boolean isSecondPhase() {
        // The client reads the synced flag; the server uses its own field.
        return this.m_9236_().f_46443_ ? this.f_19804_.m_135370_(DATA_SECOND_PHASE) : this.secondPhase;
    }

    public boolean isTrueInvisible() {
        return this.f_19804_.m_135370_(DATA_TRUE_INVISIBLE);
    }

    private void setTrueInvisible(boolean trueInvisible) {
        this.f_19804_.m_135381_(DATA_TRUE_INVISIBLE, trueInvisible);
        // The same value is also passed to the inherited setter, so both flags change together.
        this.m_6842_(trueInvisible);
    }

    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        super.m_6710_(target);
        // Only the server writes the synced flag, and a null or dead target clears it.
        if (!this.m_9236_().f_46443_) this.f_19804_.m_135381_(DATA_HAS_TARGET, target != null && target.m_6084_());
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A hit from the boss itself, or any hit during phase invincibility, is refused before any
        // reduction is applied.
        if (this.getInvincibilityTicks() > 0 || source.m_7639_() == this) return false;
        // The titled variant takes 70% damage, so a 20-point hit becomes 14.
        if (this.hasJianYuZhiZhuTitle()) amount *= 0.7F;
        // A first-phase hit that would reach half health is cut to exactly the amount left above
        // half. Example: with max 800, health 450 and an incoming 100, only 50 is passed on,
        // health lands on 400 and the phase switch fires; the rest of the hit is lost.
        if (!this.secondPhase && this.m_21223_() - amount <= this.m_21233_() * 0.5F) {
            boolean hurt = super.m_6469_(source, Math.max(0.0F, this.m_21223_() - this.m_21233_() * 0.5F));
            // Checked after the call, because the parent may reject or reduce the hit and leave
            // health above half.
            if (this.m_21223_() <= this.m_21233_() * 0.5F) this.enterSecondPhase();
            return hurt;
        }
        boolean hurt = super.m_6469_(source, amount);
        // A killing hit clears the defense and notifies world effects here; the death override
        // below also clears the defense whenever health is zero.
        if (hurt && this.m_21223_() <= 0.0F) {
            this.disableDefense();
            ApostleWorldEffects.onApostleRemoved(this);
        }
        return hurt;
    }

    @Override
    public void m_6667_(DamageSource cause) {
        if (this.m_21223_() <= 0.0F) this.disableDefense();
        super.m_6667_(cause);
    }

    /**
     * Sets the invincibility counter that the tick decrements and the hurt method checks.
     */
    private void enterSecondPhase() {
        this.secondPhase = true;
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, true);
        this.f_19804_.m_135381_(DATA_INVINCIBILITY, ApostleEntity.PHASE_INVINCIBLE_TICKS);
        this.spawnColdRing();
        this.m_5496_(SoundEvents.f_12317_, 2.0F, 0.5F);
        ApostleWorldEffects.onApostleEnterSecondPhase(this);
    }

    private void spawnColdRing() {
        // The guard lets only one ring spawn per load, and none on the client.
        if (this.coldRingSpawned || this.m_9236_().f_46443_) return;
        this.coldRingSpawned = true;
        this.m_9236_().m_7967_(new StagnantColdRingEntity(this.m_9236_(), this));
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity living) {
            // The effect lasts 60 ticks at amplifier 1 in the first phase and 100 ticks at
            // amplifier 2 in the second. The no-heal deadline below adds the same durations to the
            // current game time.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, this.secondPhase ? 100 : 60, this.secondPhase ? 2 : 1));
            // 终止者不可回血：直到该游戏时间前无法回复生命（LivingEntityMixin 拦截并到期清理）
            living.getPersistentData().m_128356_("terminator_noheal_end", this.m_9236_().m_46467_() + (this.secondPhase ? 100 : 60));
        }
        return hit;
    }

    @Override
    public void m_8024_() {
        super.m_8024_();
        int inv = this.getInvincibilityTicks();
        // The counter drops by one per server update and stops at zero.
        if (inv > 0) this.f_19804_.m_135381_(DATA_INVINCIBILITY, inv - 1);
        // Respawns the ring after a reload, because the read method resets the ring flag while the
        // phase stays set.
        if (this.secondPhase && !this.coldRingSpawned) this.spawnColdRing();
        LivingEntity target = this.m_5448_();
        // The cycle runs only in the second phase with a live target. Otherwise any true
        // invisibility is dropped at once, while invisibleTimer keeps its value.
        if (this.secondPhase && target != null && target.m_6084_()) {
            this.invisibleTimer++;
            if (!this.isTrueInvisible() && this.invisibleTimer >= INVISIBLE_CYCLE) {
                this.invisibleTimer = 0;
                this.setTrueInvisible(true);
            } else if (this.isTrueInvisible() && this.invisibleTimer >= INVISIBLE_TICKS) {
                this.invisibleTimer = 0;
                this.setTrueInvisible(false);
                // The point is two blocks opposite the target's facing vector, and the height
                // comes from the target's own y. Example: a target at (10, 64, 0) facing +X puts
                // the boss at (8, 64, 0).
                Vec3 behind = target.m_20182_().m_82549_(target.m_20154_().m_82490_(-2.0D));
                this.m_6021_(behind.f_82479_, target.m_20186_(), behind.f_82481_);
                if (this.m_9236_() instanceof ServerLevel level) {
                    level.m_8767_(ParticleTypes.f_123759_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 40, 0.4, 0.9, 0.4, 0.05);
                }
            }
        } else if (this.isTrueInvisible()) {
            this.setTrueInvisible(false);
        }
        // Guarded against a zero max health, which would otherwise divide to NaN or infinity.
        float progress = this.m_21233_() > 0 ? this.m_21223_() / this.m_21233_() : 0.0F;
        this.f_19804_.m_135381_(DATA_HEALTH_PROGRESS, progress);
        this.bossEvent.m_142711_(progress);
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        super.m_6457_(player);
        this.bossEvent.m_6543_(player);
        // Sent after the player is added to the bar; the flag is false when adding and true when
        // removing.
        PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, false));
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        this.bossEvent.m_6539_(player);
        PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, true));
    }

    @Override
    public boolean m_6785_(double distance) {
        return false;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("ApostleTitle", this.apostleTitle);
        tag.m_128379_("SecondPhase", this.secondPhase);
        tag.m_128379_("ColdRingSpawned", this.coldRingSpawned);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without ApostleTitle keeps the title rolled in the constructor, and the name and
        // bar are rebuilt either way.
        if (tag.m_128441_("ApostleTitle")) this.apostleTitle = tag.m_128461_("ApostleTitle");
        this.m_6593_(Component.m_237113_("使徒终结  " + this.apostleTitle));
        this.bossEvent.m_6456_(this.m_5446_());
        this.secondPhase = tag.m_128471_("SecondPhase");
        // The synced flag is set to match the field. Invincibility, invisibility and
        // invisibleTimer are not stored, so they start from their defaults after loading.
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, this.secondPhase);
        // 寒环不存档，读档后二阶段会重新展开
        this.coldRingSpawned = false;
    }
}
