/*
 * Builds a boss on WitherBoss whose AI is a set of goals, each constructed with this entity. The
 * active skill is one synced integer, where 0 means none; startActiveSkill sets it and
 * endActiveSkill clears it. Ranged attacks launch a WitherSkull from each of three head positions.
 * An invincibilityTicks counter, counted down in m_8119_, makes m_6469_ refuse damage from all but
 * certain players. Both values are saved, and a white ServerBossEvent is shown in place of the
 * parent's bar.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.PreserverCannonGoal;
import com.privitro.apocalypse_ends.entities.goals.PreserverLawRingGoal;
import com.privitro.apocalypse_ends.entities.goals.PreserverMagicCycleGoal;
import com.privitro.apocalypse_ends.entities.goals.PreserverNormalAttackGoal;
import com.privitro.apocalypse_ends.entities.goals.PreserverSkillsGoal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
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
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 守序凋灵（首领）：三头凋灵。普攻由三个头轮流发射凋灵之颅；PreserverSkillsGoal 选出技能（1 音波炮 / 2 魔法循环 / 3 律法之环）
 * 后由对应子目标执行，技能期间短暂无敌。
 */
public class PreserverWitherEntity extends WitherBoss {
    private final ServerBossEvent bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.WHITE, BossEvent.BossBarOverlay.PROGRESS);
    /**
     * Synced so both sides can read the current skill. isPerformingSkill treats any non-zero value
     * as a skill in progress.
     */
    private static final EntityDataAccessor<Integer> DATA_ACTIVE_SKILL = SynchedEntityData.m_135353_(PreserverWitherEntity.class, EntityDataSerializers.f_135028_);
    /**
     * How long m_6469_ keeps refusing damage. It changes only through setInvincibilityTicks, NBT
     * loading and the countdown in m_8119_.
     */
    private int invincibilityTicks;

    public PreserverWitherEntity(EntityType<? extends WitherBoss> type, Level level) {
        super(type, level);
        this.f_21364_ = 500;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 800.0D).m_22268_(Attributes.f_22279_, 0.6D)
                .m_22268_(Attributes.f_22280_, 0.6D).m_22268_(Attributes.f_22277_, 48.0D).m_22268_(Attributes.f_22284_, 8.0D);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_ACTIVE_SKILL, 0);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Skill selection runs at priority 1, ahead of the three skill goals at 2 and the normal
        // attack at 3. A lower number wins when goals compete.
        this.f_21345_.m_25352_(1, new PreserverSkillsGoal(this));
        this.f_21345_.m_25352_(2, new PreserverCannonGoal(this));
        this.f_21345_.m_25352_(2, new PreserverLawRingGoal(this));
        this.f_21345_.m_25352_(2, new PreserverMagicCycleGoal(this));
        this.f_21345_.m_25352_(3, new PreserverNormalAttackGoal(this, 1.0D, 20.0D, 40));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, false));
    }

    public int getActiveSkill() { return this.f_19804_.m_135370_(DATA_ACTIVE_SKILL); }
    public void startActiveSkill(int skill) { this.f_19804_.m_135381_(DATA_ACTIVE_SKILL, skill); }
    public void endActiveSkill() { this.f_19804_.m_135381_(DATA_ACTIVE_SKILL, 0); }
    public boolean isPerformingSkill() { return this.getActiveSkill() != 0; }
    /**
     * No clamping is applied. A negative value behaves like 0, since both checks test > 0.
     */
    public void setInvincibilityTicks(int ticks) { this.invincibilityTicks = ticks; }

    // 头部位置：0 为中间的头，1/2 为两侧
    private Vec3 headPos(int head) {
        // Any head of 0 or below returns the centre point, 3 above the feet. Head 1 sits 1.3 out
        // at angle f_20883_ and head 2 sits at f_20883_ + 180 degrees, 2.2 up, so the side heads
        // face each other across the body.
        if (head <= 0) return new Vec3(this.m_20185_(), this.m_20186_() + 3.0, this.m_20189_());
        float yaw = (this.f_20883_ + 180 * (head - 1)) * ((float) Math.PI / 180F);
        return new Vec3(this.m_20185_() + Math.cos(yaw) * 1.3, this.m_20186_() + 2.2, this.m_20189_() + Math.sin(yaw) * 1.3);
    }

    public void performRangedAttack(int head, LivingEntity target, float velocity) {
        Vec3 from = this.headPos(head);
        // The raw, unnormalized vector goes to the skull constructor. m_20256_ below then sets the
        // motion to the unit direction times velocity × 0.5, so velocity 2 gives a speed of 1.
        Vec3 dir = target.m_146892_().m_82546_(from);
        WitherSkull skull = new WitherSkull(this.m_9236_(), this, dir.f_82479_, dir.f_82480_, dir.f_82481_);
        skull.m_5602_(this);
        // This is true only when velocity exceeds 2; exactly 2.0 gives false.
        skull.m_37629_(velocity > 2.0F);
        // Set after construction so the skull starts at the chosen head's position.
        skull.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        skull.m_20256_(dir.m_82541_().m_82490_(velocity * 0.5));
        this.m_9236_().m_7967_(skull);
        this.m_5496_(SoundEvents.f_11705_, 1.0F, 1.0F);
    }

    @Override
    public void m_6504_(LivingEntity target, float velocity) {
        // One call fires all three heads at the same target and velocity. Each m_6504_ therefore
        // launches three skulls and plays the sound three times.
        for (int head = 0; head < 3; head++) this.performRangedAttack(head, target, velocity);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Decrements once per m_8119_, only when the level's f_46443_ is false, and stops at 0.
        if (!this.m_9236_().f_46443_ && this.invincibilityTicks > 0) this.invincibilityTicks--;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // While the counter is positive, every hit is refused unless m_7639_() is a Player whose
        // m_7500_() is true. At 0, the parent decides.
        if (this.invincibilityTicks > 0 && !(source.m_7639_() instanceof Player player && player.m_7500_())) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("InvincibilityTicks", this.invincibilityTicks);
        tag.m_128405_("ActiveSkill", this.getActiveSkill());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.invincibilityTicks = tag.m_128451_("InvincibilityTicks");
        // Restored through startActiveSkill, so the synced value is written and isPerformingSkill
        // reflects the saved skill right away.
        this.startActiveSkill(tag.m_128451_("ActiveSkill"));
    }

    @Override
    public void m_6457_(ServerPlayer player) {
        // 不调用父类：凋灵自带的紫色血条不加给玩家，只显示白色血条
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
        // Example: 400 of 800 health sets the bar to 0.5.
        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
    }
}
