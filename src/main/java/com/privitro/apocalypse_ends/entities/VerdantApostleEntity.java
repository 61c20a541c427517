/*
 * Runs a boss mob that shoots a green bow, casts one randomly chosen spell at a time, and fights
 * in two phases that end in a scripted death. The server keeps its state in plain fields, and the
 * setters copy the values the client needs into synced data entries: spell id, casting flag,
 * target flag, phase, invisibility and health. Each tick, m_8119_ keeps the bow in hand, picks a
 * target, advances the warning timers, drives the heal-to-second-phase and death sequences, and
 * starts spells. m_8024_ runs the queued spell once its 40-tick cast has counted down. m_6469_
 * passes every hit through a chain of immunities, cooldowns and caps, and that chain is also where
 * both phase changes begin.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.entities.projectiles.CrystalRingEntity;
import com.privitro.apocalypse_ends.entities.projectiles.VerdantOrbEntity;
import com.privitro.apocalypse_ends.items.ModItems;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * 翠林使徒
 * 持绿弓远程攻击并随机施法；血量降至一半时免疫伤害并回满，进入第二阶段
 * 第二阶段受到致命伤害时进入死亡序列，结束后爆炸并掉落物品
 */
public class VerdantApostleEntity extends ApocalypseDefendedEntity implements net.minecraft.world.entity.monster.RangedAttackMob {
    
    /**
     * Holds the active SpellType id as a byte and is written only by setSpellType. On the client a
     * nonzero value makes isSpellcasting true and getSpellType decodes it, so NONE (id 0) is what
     * ends the casting pose.
     */
    public static final EntityDataAccessor<Byte> SPELL = SynchedEntityData.m_135353_(VerdantApostleEntity.class, EntityDataSerializers.f_135027_);
    /**
     * True from startSpellCasting until m_8024_ has run the spell. The death sequence also forces
     * it on every tick. While it is set, arrows are refused, no new spell is scheduled and the
     * second-phase explosion roll is skipped.
     */
    public static final EntityDataAccessor<Boolean> CASTING = SynchedEntityData.m_135353_(VerdantApostleEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Written by the m_21561_ override. hasAggroTarget reads DATA_HAS_TARGET instead, so this
     * entry and that one can differ.
     */
    public static final EntityDataAccessor<Boolean> AGGRESSIVE = SynchedEntityData.m_135353_(VerdantApostleEntity.class, EntityDataSerializers.f_135035_);
    public static final EntityDataAccessor<Boolean> DRAWING_BOW = SynchedEntityData.m_135353_(VerdantApostleEntity.class, EntityDataSerializers.f_135035_);
    
    // 使用BOOLEAN类型同步是否有目标（客户端需要知道是否有目标才能决定持弓姿态）
    public static final EntityDataAccessor<Boolean> DATA_HAS_TARGET = SynchedEntityData.m_135353_(VerdantApostleEntity.class, EntityDataSerializers.f_135035_);
    
    // 第二阶段状态同步
    public static final EntityDataAccessor<Boolean> DATA_SECOND_PHASE = SynchedEntityData.m_135353_(VerdantApostleEntity.class, EntityDataSerializers.f_135035_);
    
    // 隐身状态同步（二阶段被激怒后变为隐身）
    public static final EntityDataAccessor<Boolean> DATA_TRUE_INVISIBLE = SynchedEntityData.m_135353_(VerdantApostleEntity.class, EntityDataSerializers.f_135035_);
    
    // 血量同步（NBT 依旧用于重载世界保存）
    public static final EntityDataAccessor<Float> DATA_CUSTOM_HEALTH = SynchedEntityData.m_135353_(VerdantApostleEntity.class, EntityDataSerializers.f_135029_);
    public static final EntityDataAccessor<String> ENCRYPTED_CUSTOM_HEALTH = SynchedEntityData.m_135353_(VerdantApostleEntity.class, EntityDataSerializers.f_135030_);
    
    /**
     * The constructor picks one entry from NAMES and one from TITLES at random and joins them with
     * two spaces to form the display name. Both strings are saved to NBT, so a reloaded boss keeps
     * the same name.
     */
    public static final String[] NAMES = {"\u9752\u6a3e", "\u82cd\u82d3", "\u7fe0\u73e9", "\u679d\u7948",
            "\u677e\u664f", "\u82d4\u53d9", "\u673d\u8335", "\u68d8\u5f25", "\u70ec\u829c", "\u829c\u6749",
            "\u9752\u68d8", "\u7075\u829c", "\u7fe0\u884d", "\u68a7\u7948", "\u85ff\u5c18", "\u9752\u67d8",
            "\u82d4\u70ec", "\u6797\u72e9"};
    public static final String[] TITLES = {"\u7fe0\u6797\u5b88\u8a93", "\u9752\u82d4\u62a4\u9053",
            "\u4e07\u679d\u5de1\u536b", "\u78a7\u836b\u627f\u7075", "\u68d8\u5203\u88c1\u8352",
            "\u82cd\u829c\u65ad\u6d4a", "\u67af\u7fe0\u6267\u5211", "\u85e4\u9501\u90aa\u79fd",
            "\u751f\u7fe0\u4f7f\u5f92", "\u5343\u6728\u8046\u8c15", "\u78a7\u843d\u627f\u82bd",
            "\u4e07\u7075\u5f52\u836b"};
    
    // 核心属性
    public static final float HEALTH = 500.0F;         // 最大生命：500
    /**
     * Passed to createAttributes as the armor attribute. It is not used anywhere else in this
     * class.
     */
    public static final double ARMOR = 12.0D;          // 盔甲值：12
    public static final double KNOCKBACK_RESISTANCE = 0.95D; // 击退抗性：0.95（几乎免疫击退）
    /**
     * Used as a multiplier of 1 - 0.8 = 0.2 on the three damage types that m_6469_ treats as
     * ranged, before any cap applies. For example, a 25-point arrow becomes 5.
     */
    public static final float RANGED_DAMAGE_REDUCTION = 0.8F; // 远程攻击减免：0.8（80%减免，20%伤害）
    
    // 攻击间隔限制（0.5秒 = 10 tick）
    public static final int ATTACK_COOLDOWN_TICKS = 10;
    
    // 最大伤害封顶（近战15，投射物20，魔法25，爆炸30，默认15）
    public static final float MELEE_DAMAGE_CAP = 15.0F;
    /**
     * Returned by getDamageCapByType for the ranged types. Because the 0.2 multiplier runs first,
     * a ranged hit only reaches this cap when it was at least 100 before the reduction.
     */
    public static final float PROJECTILE_DAMAGE_CAP = 20.0F;
    public static final float MAGIC_DAMAGE_CAP = 25.0F;
    public static final float EXPLOSION_DAMAGE_CAP = 30.0F;
    public static final float DEFAULT_DAMAGE_CAP = 15.0F;
    
    // 无敌时间（tick）- 受击后20游戏刻无法再受到伤害
    public static final int INVULNERABLE_TICKS = 20;
    
    // 传送触发阈值（被击中3次后触发传送）
    public static final int HIT_TELEPORT_THRESHOLD = 3;
    
    /**
     * Restored from NBT in m_7378_ and used there to rebuild the display name. A tag without the
     * key yields an empty string.
     */
    public String apostleName;
    public String apostleTitle;
    /**
     * Set to 40 by startSpellCasting and decremented once per m_8024_ call. When it reaches zero
     * while CASTING is set, the active spell runs. On the server, isSpellcasting is true exactly
     * while this value is positive.
     */
    public int spellTicks;

    /**
     * Each id is what travels in the byte-sized SPELL entry, so ids must stay within byte range.
     * NONE must keep id 0 because the client reads any positive id as "casting".
     */
    public enum SpellType {
        NONE(0),
        SUMMON_ZOMBIE(1),
        SUMMON_MONOLITH(2),
        ORB_BARRAGE(3),
        BIG_ORB(4),
        CRYSTAL_RING(5),
        VERDANT_STORM(6),
        POISON_RING(7),
        VERDANT_PUNISHMENT(8);

        public final int id;

        SpellType(int id) {
            this.id = id;
        }

        /**
         * Walks values() looking for a matching id. Any unknown id, including a negative byte,
         * falls back to NONE instead of throwing.
         */
        public static SpellType getFromId(int id) {
            for (SpellType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return NONE;
        }
    }

    /**
     * activeSpell is the spell that m_8024_ executes. pendingSpell is only recorded when a spell
     * is chosen and reset to NONE after execution or on entering the heal phase. No shown logic
     * branches on it.
     */
    public SpellType activeSpell = SpellType.NONE;
    public SpellType pendingSpell = SpellType.NONE;

    // 技能间隔控制
    public int lastSpellTick = 0;
    
    // 连续受击与传送逻辑
    public int consecutiveHits = 0;
    /**
     * Set to 100 after the distance-triggered teleport in m_8119_ and counted down each tick
     * there. It gates only that teleport, not the hit-count teleports in m_6469_.
     */
    public int teleportCooldown = 0;
    /**
     * Set to ATTACK_COOLDOWN_TICKS by any hit that survives the earlier checks in m_6469_, and
     * decremented in m_8024_. Any later hit inside those 10 ticks is rejected outright.
     */
    public int attackCooldown = 0;
    
    // 无敌计时
    public int invincibilityTicks = 0;
    
    /**
     * The flags move in a fixed order: first phase; then settingUpSecond and healingPhase together
     * while healing; then secondPhase once health is full again. Only in second phase can a lethal
     * hit start the death sequence, and only then are POISON_RING and VERDANT_PUNISHMENT offered.
     */
    public boolean secondPhase = false;
    public boolean settingUpSecond = false;
    public boolean healingPhase = false; // 回复状态：免疫伤害并回复至满血
    /**
     * While true, m_6469_ ignores all normal damage, m_6667_ does nothing, and m_8119_ returns
     * early after advancing the sequence, so targeting and spells stop.
     */
    public boolean deathSequenceActive = false; // 最终阶段死亡序列
    /**
     * Set to 100 when the sequence begins and counted down in m_8119_. The explosion and drops
     * happen on the tick it reaches zero, 5 seconds later.
     */
    public int deathSequenceTicks = 0;
    /**
     * Counts up every tick of the death sequence and fires a knockback pulse whenever it reaches
     * 20. Over the 100-tick sequence that gives five pulses.
     */
    public int deathKnockbackTimer = 0; // 死亡序列击退周期计时
    public int healingTick = 0; // 回复阶段计时
    /**
     * Set to 100 when second phase begins. Spell scheduling in m_8119_ requires it to be exactly
     * zero, so no spell starts for 5 seconds after the heal.
     */
    public int spellCooldownAfterHealing = 0; // 进入二阶段后禁止施法时间 (5秒)
    /**
     * Set to INVULNERABLE_TICKS only after super.m_6469_ accepts a hit, and counted down in
     * m_8119_. While it is positive, every normal hit returns false early.
     */
    public int invulnerableTime = 0; // 受击后无敌时间
    public boolean trueInvisible = false; // 二阶段被激怒后的真正隐身状态

    /**
     * Its progress is set to current health divided by maximum health in both m_8024_ and m_8119_.
     * For example, 250 of 500 shows as 0.5.
     */
    public ServerBossEvent bossEvent;
    
    /**
     * Counts every hit that super.m_6469_ accepts. On the third such hit the boss teleports and
     * the counter resets to zero. It is saved so the count survives a reload.
     */
    public int hitCounter = 0;
    /**
     * Counts down from 30 while isExplosionWarning is set. The blast happens in
     * tickVerdantExplosion when it reaches zero.
     */
    public int explosionWarningTicks = 0;
    public boolean isExplosionWarning = false;
    
    // 二阶段惩罚技能相关
    public int punishmentWarningTicks = 0;
    /**
     * While true, a second punishment cannot start and spell scheduling pauses. It is cleared by
     * tickVerdantPunishment just before the blast runs.
     */
    public boolean isPunishmentWarning = false;
    /**
     * Fixed at the target's position when the punishment is triggered, so the blast lands where
     * the target stood, not where it has moved since.
     */
    public Vec3 punishmentTargetPos = null;
    
    // 强制渲染弓箭的标志
    private boolean forceBowRender = false;
    /**
     * Reset to 20 on each tick that has a live target and counted down on ticks without one.
     * forceBowRender is cleared only after a full 20 ticks without a target.
     */
    private int forceBowRenderTimer = 0;
    
    /**
     * Chooses the name and title with a fresh java.util.Random instead of the entity's random
     * source. The boss bar is created from the display name that has just been set, so the two
     * match.
     */
    public VerdantApostleEntity(EntityType<? extends ApocalypseCreature> type, Level worldIn) {
        super(type, worldIn);
        java.util.Random rand = new java.util.Random();
        this.apostleName = NAMES[rand.nextInt(NAMES.length)];
        this.apostleTitle = TITLES[rand.nextInt(TITLES.length)];
        // The name is a literal text component built from the chosen name and title. m_7378_
        // rebuilds it the same way after loading.
        this.m_6593_(Component.m_237113_(this.apostleName + "  " + this.apostleTitle));
        
        // 初始化二阶段状态同步
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, false);

        // The bar is green with a ten-notch overlay. Players are added and removed in m_6457_ and
        // m_6452_, not here.
        this.bossEvent = new ServerBossEvent(this.m_5446_(), BossEvent.BossBarColor.GREEN, BossEvent.BossBarOverlay.NOTCHED_10);
        this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.GREEN_BOW.get()));
        this.m_21008_(net.minecraft.world.InteractionHand.OFF_HAND, ItemStack.f_41583_);
        
        // 重置血量，确保同步
        this.setCustomHealth(500); // 500 血
        
        // 启用重力
        this.m_20242_(false);
        // Runs the overridden m_6210_, which replaces a near-zero bounding box with the 0.6 by 1.8
        // fallback box.
        this.m_6210_(); // 更新碰撞箱
    }
    
    @Override
    public boolean m_6087_() {
        return true;
    }
    
    @Override
    public boolean m_6097_() {
        return true;
    }
    
    /**
     * Builds on the monster attribute defaults and sets maximum health to HEALTH, armor to ARMOR,
     * speed 0.28, follow range 48, attack 15 and knockback resistance. m_8119_ reads the follow
     * range of 48 to find players.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return net.minecraft.world.entity.monster.Monster.m_33035_()
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_, HEALTH) // 500
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22284_, ARMOR) // 盔甲：12
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_, 0.28D) // 移动速度：0.28
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22277_, 48.0D) // 跟随范围：48
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22281_, 15.0D) // 攻击伤害：15
                .m_22268_(net.minecraft.world.entity.ai.attributes.Attributes.f_22278_, KNOCKBACK_RESISTANCE); // 击退抗性：0.95（几乎免疫击退）
    }
    
    /**
     * 设置最大血量并将当前血量设为该值
     */
    @Override
    public void setCustomHealth(int customHealth) {
        // The order matters: the attribute base is raised first, so when m_21153_ clamps against
        // m_21233_ the new maximum already applies. Otherwise a value above the old maximum would
        // be cut down.
        super.setCustomHealth(customHealth);
        this.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(customHealth);
        this.m_21153_((float) customHealth);
    }
    
    @Override
    public float m_21223_() {
        // Reads health from the synced DATA_CUSTOM_HEALTH entry, so client and server report the
        // same value. A null, or any throwable raised while reading the entry, yields HEALTH
        // (500).
        try {
            Float h = this.f_19804_.m_135370_(DATA_CUSTOM_HEALTH);
            return h != null ? h : HEALTH;
        } catch (Throwable t) {
            return HEALTH;
        }
    }
    
    @Override
    public boolean m_20068_() {
        return false;
    }
    
    /**
     * 刷新尺寸，碰撞箱过小时重置为默认大小
     */
    @Override
    public void m_6210_() {
        // After the normal size refresh, a box whose m_82309_ measure is under 0.01 is replaced by
        // a 0.6 wide, 1.8 tall box whose base sits at the entity's feet.
        super.m_6210_();
        // 确保碰撞箱合理
        if (this.m_20191_().m_82309_() < 0.01D) {
            this.m_20011_(new net.minecraft.world.phys.AABB(
                this.m_20185_() - 0.3D, this.m_20186_(), this.m_20189_() - 0.3D,
                this.m_20185_() + 0.3D, this.m_20186_() + 1.8D, this.m_20189_() + 0.3D
            ));
        }
    }

    /**
     * 重写 m_21153_，限制血量范围并同步
     */
    @Override
    public void m_21153_(float health) {
        // Clamps to the range 0 to m_21233_ before storing the value, so both the synced entry and
        // the parent see the same number. For example, 600 becomes 500 and -5 becomes 0.
        float clamped = Mth.m_14036_(health, 0.0F, this.m_21233_());
        this.f_19804_.m_135381_(DATA_CUSTOM_HEALTH, clamped);
        super.m_21153_(clamped);
    }
    
    @Override
    public float m_21233_() {
        // The maximum comes from the health attribute, so setCustomHealth changing the base also
        // moves the clamp bound and the boss-bar denominator.
        return (float) this.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_);
    }

    @Override
    public void m_8097_() {
        // Registers every synced entry with its default value. DATA_CUSTOM_HEALTH starts at HEALTH
        // so the health read returns 500 before anything has been written.
        super.m_8097_();
        this.f_19804_.m_135372_(SPELL, (byte)0);
        this.f_19804_.m_135372_(CASTING, false);
        this.f_19804_.m_135372_(AGGRESSIVE, false);
        this.f_19804_.m_135372_(DRAWING_BOW, false);
        this.f_19804_.m_135372_(DATA_HAS_TARGET, false);
        this.f_19804_.m_135372_(DATA_SECOND_PHASE, false);
        this.f_19804_.m_135372_(DATA_TRUE_INVISIBLE, false);
        this.f_19804_.m_135372_(DATA_CUSTOM_HEALTH, HEALTH);
        this.f_19804_.m_135372_(ENCRYPTED_CUSTOM_HEALTH, "");
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Goes through setSecondPhase rather than writing the field directly, so the client's
        // synced phase flag is restored too. healingPhase and settingUpSecond are plain fields
        // with no synced copy.
        this.setSecondPhase(compound.m_128471_("SecondPhase"));
        this.settingUpSecond = compound.m_128471_("SettingUpSecond");
        this.apostleName = compound.m_128461_("ApostleName");
        this.apostleTitle = compound.m_128461_("ApostleTitle");
        this.invincibilityTicks = compound.m_128451_("InvincibilityTicks");
        this.consecutiveHits = compound.m_128451_("ConsecutiveHits");
        this.teleportCooldown = compound.m_128451_("TeleportCooldown");
        this.healingPhase = compound.m_128471_("HealingPhase");
        this.healingTick = compound.m_128451_("HealingTick");
        this.spellCooldownAfterHealing = compound.m_128451_("SpellCooldownAfterHealing");
        this.hitCounter = compound.m_128451_("HitCounter");
        // Rebuilds the display name from the loaded strings and passes it to the boss bar, because
        // the constructor's random name was set before loading.
        this.m_6593_(Component.m_237113_(this.apostleName + "  " + this.apostleTitle));
        if (this.bossEvent != null) this.bossEvent.m_6456_(this.m_5446_());
        
        // 确保加载后有弓
        if (this.m_21205_().m_41619_()) {
            // A saved boss with an empty main hand gets a fresh green bow. m_8119_ would also
            // replace it on the next tick.
            this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.GREEN_BOW.get()));
        }
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        // Saves the phase flags, name, timers and hit counter. Death-sequence state, attack
        // cooldown and warning timers are not written, so they start from their defaults after a
        // reload.
        super.m_7380_(compound);
        compound.m_128379_("SecondPhase", this.secondPhase);
        compound.m_128379_("SettingUpSecond", this.settingUpSecond);
        compound.m_128359_("ApostleName", this.apostleName);
        compound.m_128359_("ApostleTitle", this.apostleTitle);
        compound.m_128405_("InvincibilityTicks", this.invincibilityTicks);
        compound.m_128405_("ConsecutiveHits", this.consecutiveHits);
        compound.m_128405_("TeleportCooldown", this.teleportCooldown);
        compound.m_128379_("HealingPhase", this.healingPhase);
        compound.m_128405_("HealingTick", this.healingTick);
        compound.m_128405_("SpellCooldownAfterHealing", this.spellCooldownAfterHealing);
        compound.m_128405_("HitCounter", this.hitCounter);
    }

    public boolean isSpellcasting() {
        // The client has no spellTicks, so it reads the synced spell id instead. The server uses
        // the countdown.
        if (this.f_19853_.f_46443_) return this.f_19804_.m_135370_(SPELL) > 0;
        return this.spellTicks > 0;
    }

    /**
     * 设置施法状态
     */
    public void setCasting(boolean casting) {
        this.f_19804_.m_135381_(CASTING, casting);
    }
    
    /**
     * 设置强制渲染弓箭
     */
    public void setForceBowRender(boolean force) {
        this.forceBowRender = force;
    }
    
    /**
     * 检查是否应该强制渲染弓箭
     */
    public boolean shouldForceBowRender() {
        return this.forceBowRender;
    }
    
    public boolean isCasting() {
        return this.f_19804_.m_135370_(CASTING);
    }
    
    /**
     * 设置仇恨状态（由AI目标系统控制）
     */
    @Override
    public void m_21561_(boolean hasTarget) {
        // Stores the flag in AGGRESSIVE only. The separate DATA_HAS_TARGET entry, which getArmPose
        // and the invisibility rule use, is written by m_6710_.
        this.f_19804_.m_135381_(AGGRESSIVE, hasTarget);
    }
    
    public boolean hasAggroTarget() {
        // Reads the entry that m_6710_ writes on the server. It is true only for a non-null target
        // that passed m_6084_ at the moment it was set.
        return this.f_19804_.m_135370_(DATA_HAS_TARGET);
    }
    
    public boolean isSecondPhase() {
        // 客户端从 EntityData 读取，确保与服务端状态一致
        if (f_19853_.f_46443_) {
            // A null read falls back to false, so a client that has not yet received the entry
            // treats the boss as first phase.
            Boolean val = this.f_19804_.m_135370_(DATA_SECOND_PHASE);
            return val != null ? val : false;
        }
        return this.secondPhase;
    }

    public void setSecondPhase(boolean secondPhase) {
        // Writes the field and the synced entry together. Assigning secondPhase directly would
        // leave clients reading the old value.
        this.secondPhase = secondPhase;
        this.f_19804_.m_135381_(DATA_SECOND_PHASE, secondPhase);
    }
    
    public boolean isSettingUpSecond() {
        return this.settingUpSecond;
    }
    
    public void setSettingUpSecond(boolean settingUpSecond) {
        this.settingUpSecond = settingUpSecond;
    }
    
    public boolean isHealingPhase() {
        return this.healingPhase;
    }
    
    public void setHealingPhase(boolean healingPhase) {
        this.healingPhase = healingPhase;
    }
    
    public boolean isTrueInvisible() {
        // Clients read the synced entry and the server reads the field. setTrueInvisible keeps the
        // two in step.
        return this.f_19853_.f_46443_ ? this.f_19804_.m_135370_(DATA_TRUE_INVISIBLE) : this.trueInvisible;
    }
    
    public void setTrueInvisible(boolean trueInvisible) {
        this.trueInvisible = trueInvisible;
        this.f_19804_.m_135381_(DATA_TRUE_INVISIBLE, trueInvisible);
    }
    
    public boolean isDeathSequenceActive() {
        return this.deathSequenceActive;
    }
    
    public int getDeathSequenceTicks() {
        return this.deathSequenceTicks;
    }
    
    public void setSpellType(SpellType type) {
        this.activeSpell = type;
        // The id is cast to a byte. Every SpellType id is between 0 and 8, so the cast keeps its
        // value.
        this.f_19804_.m_135381_(SPELL, (byte)type.id);
    }
    
    public SpellType getSpellType() {
        // The server returns the field directly. Clients decode the synced byte through getFromId,
        // which returns NONE for any unknown id.
        if (!this.f_19853_.f_46443_) return this.activeSpell;
        return SpellType.getFromId(this.f_19804_.m_135370_(SPELL));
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

    @Override
    public void m_6457_(ServerPlayer player) {
        // Adds the player to the server boss bar and also sends an SUpdateBossBar packet with the
        // remove flag false, keyed by the bar's id.
        super.m_6457_(player);
        if (bossEvent != null) {
            this.bossEvent.m_6543_(player);
            // 同步Boss血条
            com.privitro.apocalypse_ends.network.PacketHandler.sendToPlayer(player, 
                new com.privitro.apocalypse_ends.network.SUpdateBossBar(this.bossEvent.m_18860_(), this, false));
        }
    }

    @Override
    public void m_6452_(ServerPlayer player) {
        // The mirror of m_6457_: removes the player from the bar and sends the same packet with
        // the remove flag true.
        super.m_6452_(player);
        if (bossEvent != null) {
            this.bossEvent.m_6539_(player);
            // 通知客户端移除Boss血条
            com.privitro.apocalypse_ends.network.PacketHandler.sendToPlayer(player, 
                new com.privitro.apocalypse_ends.network.SUpdateBossBar(this.bossEvent.m_18860_(), this, true));
        }
    }
    
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // Only the server writes DATA_HAS_TARGET. Clearing the target, or setting one that fails
        // m_6084_, stores false.
        super.m_6710_(target);
        // 在服务器端同步是否有目标（客户端需要知道是否有目标才能决定持弓姿态）
        if (!this.f_19853_.f_46443_) {
            boolean hasTarget = target != null && target.m_6084_();
            this.f_19804_.m_135381_(DATA_HAS_TARGET, hasTarget);
        }
    }
    
    @Override
    public void m_8024_() {
        // Completes the cast that startSpellCasting began. After 40 decrements the active spell
        // runs once, CASTING is cleared and the spell id is reset so the client leaves the casting
        // pose.
        super.m_8024_();
        if (spellTicks > 0) spellTicks--;
        if (spellTicks <= 0 && isCasting()) {
            executeSpell(activeSpell);
            setCasting(false);
            setSpellType(SpellType.NONE);
        }
        // Refreshes the boss bar fraction. m_8119_ repeats the same update each tick.
        if (bossEvent != null) this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        // This is the only place attackCooldown counts down, so the 10-tick window that m_6469_
        // opens depends on this method running.
        if (attackCooldown > 0) attackCooldown--;
    }
    
    @Override
    public net.minecraft.sounds.SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.NEW_HURT.get();
    }
    
    @Override
    public net.minecraft.sounds.SoundEvent m_5592_() {
        return ModSounds.DEATH1.get();
    }
    
    @Override
    public ApocalypseCreatureArmPose getArmPose() {
        // The poses are checked in priority order. Casting or healing shows SPELL_AND_WEAPON.
        // Otherwise aiming needs a bow in hand, the synced target flag and a live target from
        // m_5448_. Anything else shows CROSSED.
        if (this.m_21224_()) {
            return ApocalypseCreatureArmPose.DYING;
        } else {
            boolean hasBow = !this.m_21205_().m_41619_() && this.m_21205_().m_41720_() instanceof net.minecraft.world.item.BowItem;
            boolean hasTarget = this.hasAggroTarget();
            // 确保 getTarget 不是 null
            net.minecraft.world.entity.LivingEntity target = this.m_5448_();
            boolean hasRealTarget = target != null && target.m_6084_();
            
            // On the client isSettingUpSecond reads a field with no synced copy, so only the spell
            // id can trigger this pose there.
            if (this.isSpellcasting() || this.isSettingUpSecond()) {
                // 施法或进入二阶段：使用SPELL_AND_WEAPON姿态
                return ApocalypseCreatureArmPose.SPELL_AND_WEAPON;
            } else if (hasBow && hasTarget && hasRealTarget) {
                // 弓箭状态：只有当有目标时才持弓瞄准
                return ApocalypseCreatureArmPose.BOW_AND_ARROW;
            } else {
                // 默认状态：交叉姿态
                return ApocalypseCreatureArmPose.CROSSED;
            }
        }
    }
    
    /**
     * Called from m_8119_ once the random interval has passed. It also calls m_26573_ on f_21344_
     * and faces the target, so the boss stands and looks at its target for the 2-second cast.
     */
    public void startSpellCasting(SpellType type) {
        this.setSpellType(type);
        this.spellTicks = 40; // 固定为2秒读条
        this.setCasting(true);
        this.f_21344_.m_26573_();
        // Ends any bow use already in progress, using the same m_6117_ and m_5810_ pair that
        // m_8119_ uses to stop drawing.
        if (m_6117_()) this.m_5810_();
        if (this.m_5448_() != null) {
            this.m_21563_().m_148051_(this.m_5448_());
        }
    }
    
    /**
     * Only the server runs spell effects. The client sees the cast solely through the synced id.
     */
    private void executeSpell(SpellType type) {
        if (this.f_19853_.f_46443_) return;
        switch (type) {
            case SUMMON_ZOMBIE: summonZombieMinions(); break;
            case SUMMON_MONOLITH: summonVerdantMonoliths(); break;
            case ORB_BARRAGE: launchOrbBarrage(); break;
            case BIG_ORB: launchBigOrb(); break;
            case CRYSTAL_RING: createCrystalRing(); break;
            case VERDANT_STORM: createVerdantStorm(); break;
            // The phase is checked again here because the spell was chosen 40 ticks earlier. If
            // the phase flag is false at execution time, these two spells do nothing.
            case POISON_RING: 
                // 只有在二阶段才使用毒圈技能
                if (this.isSecondPhase()) {
                    createPoisonRings(); 
                }
                break;
            case VERDANT_PUNISHMENT: 
                // 只有在二阶段才使用翠绿惩罚技能
                if (this.isSecondPhase()) {
                    triggerVerdantPunishment(); 
                }
                break;
            default: break;
        }
        // Clears the recorded pending spell whether or not a spell actually ran.
        this.setPendingSpell(SpellType.NONE);
    }
    
    /**
     * The ranged-attack callback. It refuses to shoot while casting or counting down a spell,
     * without a current target, or unless the main hand holds exactly the green bow item.
     */
    @Override
    public void m_6504_(LivingEntity target, float distanceFactor) {
        // 施法时禁止射箭
        if (this.isCasting() || this.getSpellTicks() > 0) {
            return;
        }
        
        // 如果没有目标，也不射箭
        if (this.m_5448_() == null) {
            return;
        }
        
        ItemStack shotBow = this.m_21205_();
        // 需要手持绿弓
        if (shotBow.m_41619_() || shotBow.m_41720_() != ModItems.GREEN_BOW.get()) return;
        
        // Builds the arrow from the held bow, then lets GreenBow replace it through customArrow.
        // The instanceof check is what allows that call on the item.
        net.minecraft.world.entity.projectile.AbstractArrow arrowEntity = net.minecraft.world.entity.projectile.ProjectileUtil.m_37300_(this, shotBow, distanceFactor);
        if (shotBow.m_41720_() instanceof com.privitro.apocalypse_ends.items.GreenBow greenBow) {
            arrowEntity = greenBow.customArrow(arrowEntity);
        }
        
        double dx = target.m_20185_() - this.m_20185_();
        // Aims one third of the way up the target's height, measured from the arrow's own spawn
        // height.
        double dy = target.m_20227_(0.3333333333333333D) - arrowEntity.m_20186_();
        double dz = target.m_20189_() - this.m_20189_();
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // Adds 0.2 times the horizontal distance to the vertical aim so the shot arcs over
        // gravity; a target 20 blocks away gets 4 extra upward units. Speed is 1.6, and inaccuracy
        // is 14 minus four times the difficulty id: 2 on hard (id 3), 10 on easy (id 1).
        arrowEntity.m_6686_(dx, dy + horizontalDistance * 0.20000000298023224D, dz, 1.6F, 14 - this.f_19853_.m_46791_().m_19028_() * 4);
        
        // The pitch is 1 / (r * 0.4 + 0.8) for a random r between 0 and 1, which spans about 0.83
        // to 1.25.
        this.m_5496_(net.minecraft.sounds.SoundEvents.f_12382_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
        this.f_19853_.m_7967_(arrowEntity);
    }
    
    /**
     * The checks run in this order: forced damage, allies and self, retaliation, then the
     * immunities. Next come the explosion roll, the attack cooldown, ranged reduction and caps,
     * and the two phase triggers. Finally the parent call applies the hit, followed by
     * invulnerability and the teleport counters. Moving a step changes which hits are counted or
     * ignored.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 处理强制伤害
        if (source.m_19385_() != null && source.m_19385_().equals("bm_force_hurt")) {
            // A source whose id is "bm_force_hurt" skips every check below, including
            // death-sequence immunity. It subtracts the full amount directly, and at zero or less
            // it sets health to 0 and calls m_6667_.
            float newHealth = this.m_21223_() - amount;
            if (newHealth <= 0) {
                this.m_21153_(0.0f);
                this.m_6667_(source);
                return true;
            }
            this.m_21153_(newHealth);
            return true;
        }

        // 最先拦截友方伤害（召唤物误伤、自残等）
        Entity attacker = source.m_7639_();
        // Allies are filtered out first, so summoned zombies and owned monoliths neither hurt the
        // boss nor become its retaliation target.
        if (attacker != null && isAlly(attacker)) {
            return false;
        }
        if (source.m_7639_() == this) return false;
        
        // 设置报复目标，但排除创造模式玩家和盟友
        if (attacker instanceof LivingEntity livingAttacker) {
            boolean canSee = true;
            if (attacker instanceof Player p) {
                if (p.m_7500_()) canSee = false;
            }
            
            // The retaliation target is set before any of the immunity checks. A hit that is
            // ignored afterwards, for example while monoliths stand or during healing, still turns
            // the boss toward a non-creative attacker.
            if (canSee && !isAlly(attacker)) {
                this.m_6710_(livingAttacker);
                this.m_21561_(true);
            }
        }

        // 免疫特定类型伤害
        if (source.m_276093_(DamageTypes.f_268671_)) return false;
        
        // 死亡序列中免疫所有伤害
        if (this.deathSequenceActive) return false;
        
        // 回复阶段期间免疫伤害
        if (this.healingPhase || this.settingUpSecond) return false;
        
        // 检查是否有翠绿树原
        if (this.hasVerdantMonoliths()) return false;
        
        // 检查无敌时间（受击后20游戏刻无法再受到伤害）
        if (this.invulnerableTime > 0) return false;
        
        // 二阶段：有概率触发爆炸（但死亡序列中不触发）
        if (this.isSecondPhase() && !this.isCasting() && !this.deathSequenceActive && this.f_19796_.m_188501_() < 0.6F) {
            // This roll comes before the attack-cooldown check, so a hit that the cooldown then
            // rejects can still arm the explosion. Each eligible hit has a 60 percent chance, and
            // triggerVerdantExplosion ignores the call while a warning is already running.
            this.triggerVerdantExplosion();
        }
        
        // 检查攻击间隔限制（0.5秒 = 10 tick）
        if (this.attackCooldown > 0) return false;
        // Only hits that reach this point start the 10-tick window. Hits blocked earlier, for
        // example by invulnerableTime, do not extend it.
        this.attackCooldown = ATTACK_COOLDOWN_TICKS;
        
        // 远程攻击减免
        if (source.m_276093_(DamageTypes.f_268739_) || 
            source.m_276093_(DamageTypes.f_268714_) ||
            source.m_276093_(DamageTypes.f_268534_)) {
            // The ranged reduction comes before the caps. A 120-point projectile becomes 24, and
            // PROJECTILE_DAMAGE_CAP then lowers it to 20.
            amount = amount * (1.0F - RANGED_DAMAGE_REDUCTION);
        }
        
        // 最大伤害封顶（根据伤害类型）
        float typeBasedCap = getDamageCapByType(source);
        // Cap by type, then by the configured global cap; the smaller wins. A 40-point hit that
        // matches the melee check becomes 15, even if the config allows more.
        if (amount > typeBasedCap) amount = typeBasedCap;
        
        float maxDamageCap = (float) com.privitro.apocalypse_ends.config.ApocalypseConfig.getApostleMaxDamageCap();
        if (amount > maxDamageCap) amount = maxDamageCap;
        
        // 50%血量检查：第一次进入回复状态
        if (this.m_21223_() <= this.m_21233_() / 2.0F && !this.healingPhase && !this.secondPhase) {
            // Uses health before this hit is applied. At 260 of 500, a 15-point hit lands and
            // leaves 245. The next hit that gets this far sees 245 ≤ 250, starts healing instead,
            // and deals nothing.
            this.setHealingPhase(true);
            this.setSettingUpSecond(true);
            this.setPendingSpell(SpellType.NONE);
            return false; // 这一次伤害被免疫
        }
        
        // 最终阶段：避免直接死亡，触发死亡序列
        // 注意：仅在第二阶段触发
        if (this.secondPhase && this.m_21223_() - amount <= 0.0F && !this.deathSequenceActive) {
            // Fires when the capped amount would bring second-phase health to zero or below.
            // Health is pinned at 1 so the parent death path never runs, and the real end comes
            // from the countdown in m_8119_.
            this.deathSequenceActive = true;
            this.deathSequenceTicks = 100; // 5秒的死亡序列
            // m_21153_ also refreshes the synced health entry, so the boss bar shows the 1-point
            // remainder during the sequence.
            this.m_21153_(1.0F); // 保留1点血
            this.setCasting(true);
            this.m_5810_();
            return false;
        }
        
        // The parent applies the reduced, capped amount. Its boolean result decides whether
        // invulnerability and the hit counters below advance.
        boolean result = super.m_6469_(source, amount);
        
        // 被击中处理
        if (result) {
            // 设置无敌时间
            this.invulnerableTime = INVULNERABLE_TICKS;
            this.f_20916_ = 10;
            
            // 被击中3次必定触发传送
            this.hitCounter++;
            // Every third accepted hit calls teleportAway and emits 50 particles at the new spot.
            // teleportAway can fail to move the boss, and the counter still resets.
            if (this.hitCounter >= HIT_TELEPORT_THRESHOLD) {
                this.teleportAway();
                this.hitCounter = 0;
                // 传送时粒子
                if (this.f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123749_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 
                            50, 1.0, 1.0, 1.0, 0.1);
                }
            }
            
            // 连续3次击中，强制传送
            this.consecutiveHits++;
            // A second counter on the same accepted hits, also with threshold 3. Unlike hitCounter
            // it is lowered by one every 100 ticks in m_8119_, so slow attacks may never reach the
            // threshold.
            if (consecutiveHits >= HIT_TELEPORT_THRESHOLD) {
                this.teleportAway();
                consecutiveHits = 0;
            }
        }
        
        return result;
    }
    
    /**
     * 根据伤害类型获取伤害封顶
     */
    public float getDamageCapByType(DamageSource damageSource) {
        // 近战攻击
        if (damageSource.m_276093_(DamageTypes.f_268464_)) {
            // The first matching check wins. Two groups map to MAGIC_DAMAGE_CAP, and any type
            // matched by no check gets DEFAULT_DAMAGE_CAP.
            return MELEE_DAMAGE_CAP;
        }
        
        // 投射物攻击
        if (damageSource.m_276093_(DamageTypes.f_268739_) ||
            damageSource.m_276093_(DamageTypes.f_268714_) ||
            damageSource.m_276093_(DamageTypes.f_268534_)) {
            return PROJECTILE_DAMAGE_CAP;
        }
        
        // 魔法攻击
        if (damageSource.m_276093_(DamageTypes.f_268515_) ||
            damageSource.m_276093_(DamageTypes.f_268530_)) {
            return MAGIC_DAMAGE_CAP;
        }
        
        // 爆炸攻击
        if (damageSource.m_276093_(DamageTypes.f_268565_)) {
            return EXPLOSION_DAMAGE_CAP;
        }
        
        // 其他按魔法封顶的伤害
        if (damageSource.m_276093_(DamageTypes.f_268546_) ||
            damageSource.m_276093_(DamageTypes.f_268631_) ||
            damageSource.m_276093_(DamageTypes.f_268468_)) {
            return MAGIC_DAMAGE_CAP;
        }
        
        // 默认封顶
        return DEFAULT_DAMAGE_CAP;
    }

    /**
     * During the death sequence this returns at once, so the scripted end in m_8119_ handles the
     * drops. Otherwise the server drops a green bow and notifies ApostleWorldEffects before normal
     * death.
     */
    @Override
    public void m_6667_(DamageSource cause) {
        // 死亡序列中不执行标准死亡
        if (this.deathSequenceActive) return;
        
        if (!this.f_19853_.f_46443_) {
            this.m_19983_(new ItemStack(ModItems.GREEN_BOW.get()));
            com.privitro.apocalypse_ends.world.ApostleWorldEffects.onApostleRemoved(this);
        }
        super.m_6667_(cause);
    }

    public void teleportAway() {
        // Works only on the server with a target. It picks a point 5 to 10 blocks from the target
        // at a random angle, then moves up one block at a time from the target's feet, up to 10
        // tries.
        if (this.f_19853_.f_46443_) return;
        
        if (this.m_5448_() != null) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 5 + this.f_19796_.m_188500_() * 5;
            double x = this.m_5448_().m_20185_() + Math.cos(angle) * distance;
            double z = this.m_5448_().m_20189_() + Math.sin(angle) * distance;
            double y = this.m_5448_().m_20186_();
            
            for (int i = 0; i < 10; i++) {
                // Both the block at the chosen spot and the one above it must pass m_60795_,
                // leaving two blocks of room for the 1.8-tall box. If none of the 10 heights
                // qualify, the boss stays where it is.
                if (this.f_19853_.m_8055_(BlockPos.m_274561_(x, y, z)).m_60795_() &&
                    this.f_19853_.m_8055_(BlockPos.m_274561_(x, y + 1, z)).m_60795_()) {
                    this.m_6021_(x, y, z);
                    return;
                }
                y += 1;
            }
        }
    }
    
    /**
     * 判断实体是否为友方
     */
    public boolean isAlly(Entity entity) {
        // 其他翠林使徒视为友方
        if (entity instanceof VerdantApostleEntity) return entity != this;

        // 1. 主人与盟友
        LivingEntity owner = getTrueOwner();
        // This check is reached only for entities that are not apostles: another apostle has
        // already returned true, and the boss itself has already returned false.
        if (owner != null && entity == owner) return true;

        // 2. 自己召唤的翠绿树原
        if (entity instanceof VerdantMonolithEntity monolith) {
            // A monolith counts as an ally only if its owner is this exact boss. Monoliths owned
            // by another apostle fall through and return false.
            return monolith.getTrueOwner() == this;
        }

        // 3. 身穿皮革胸甲的僵尸全部视同友方
        if (entity instanceof Zombie zombie) {
            // Zombies are matched by the chest item alone. Every zombie wearing that item counts
            // as an ally whatever its colour tag, which spares it from the explosion and
            // punishment and keeps it out of the priority-3 target goal.
            ItemStack chest = zombie.m_6844_(EquipmentSlot.CHEST);
            if (chest.m_41720_() == Items.f_42408_) {
                net.minecraft.nbt.CompoundTag tag = chest.m_41783_();
                if (tag != null && tag.m_128441_("display")) {
                    net.minecraft.nbt.CompoundTag display = tag.m_128469_("display");
                    if (display.m_128441_("color") && display.m_128451_("color") == 0xFF00) {
                        return true;
                    }
                    return true; 
                }
                return true;
            }
        }
        
        return false;
    }
    
    @Nullable
    public LivingEntity getTrueOwner() {
        // 暂时保留接口，当前逻辑主要依赖外观识别
        return null;
    }
    
    /**
     * 染色装备
     */
    private ItemStack dyeArmor(ItemStack armor, int color) {
        // Writes the colour into the stack's display compound and puts that compound back on the
        // tag, so the value is stored even when display did not exist before.
        CompoundTag nbt = armor.m_41784_();
        CompoundTag display = nbt.m_128469_("display");
        display.m_128405_("color", color);
        nbt.m_128365_("display", display);
        armor.m_41751_(nbt);
        return armor;
    }
    
    /**
     * 给生物装备翠绿装备并染色（使用指定等级的保护）
     */
    private void equipGreenArmor(Zombie entity, int level) {
        // All four pieces get the same enchantment at the given level and the colour 0xFF00. The
        // chest colour is what teleportMinionsNearby later matches exactly.
        ItemStack headArmor = new ItemStack(net.minecraft.world.item.Items.f_42407_);
        headArmor.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44965_, level);
        entity.m_8061_(EquipmentSlot.HEAD, this.dyeArmor(headArmor, 0xFF00));
        
        ItemStack chestArmor = new ItemStack(net.minecraft.world.item.Items.f_42408_);
        chestArmor.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44965_, level);
        entity.m_8061_(EquipmentSlot.CHEST, this.dyeArmor(chestArmor, 0xFF00));
        
        ItemStack legsArmor = new ItemStack(net.minecraft.world.item.Items.f_42462_);
        legsArmor.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44965_, level);
        entity.m_8061_(EquipmentSlot.LEGS, this.dyeArmor(legsArmor, 0xFF00));
        
        ItemStack feetArmor = new ItemStack(net.minecraft.world.item.Items.f_42463_);
        feetArmor.m_41663_(net.minecraft.world.item.enchantment.Enchantments.f_44965_, level);
        entity.m_8061_(EquipmentSlot.FEET, this.dyeArmor(feetArmor, 0xFF00));
    }
    
    /**
     * 检查是否有翠绿树原存在
     */
    public boolean hasVerdantMonoliths() {
        // Searches 50 blocks in each axis for live monoliths owned by this boss. While any exist,
        // m_6469_ ignores all normal damage, so the monoliths must be destroyed first.
        net.minecraft.world.phys.AABB searchBox = new net.minecraft.world.phys.AABB(
            this.m_20185_() - 50, this.m_20186_() - 50, this.m_20189_() - 50,
            this.m_20185_() + 50, this.m_20186_() + 50, this.m_20189_() + 50
        );
        
        List<VerdantMonolithEntity> monoliths = this.f_19853_.m_6443_(
            VerdantMonolithEntity.class,
            searchBox,
            m -> m.m_6084_() && m.getTrueOwner() == this
        );
        
        return !monoliths.isEmpty();
    }
    
    /**
     * 僵尸召唤 - 翠绿僵尸(初始属性)
     */
    public void summonZombieMinions() {
        // Runs only on a server level. The count is 3 plus m_188503_(3), which gives 3, 4 or 5
        // zombies, each placed 3 to 8 blocks away at a random angle.
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            // 召唤3-5个翠绿僵尸（初始属性）
            int count = 3 + this.f_19796_.m_188503_(3); // 3-5个
            
            for (int i = 0; i < count; i++) {
                // 随机位置（周围3-8格）
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double distance = 3 + this.f_19796_.m_188500_() * 5;
                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;
                BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
                
                // 找到地面位置
                while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                    // Steps down while m_46859_ holds for the position, without going below the
                    // level's minimum height, then one block back up. This lands on the first open
                    // block above the surface under the chosen point.
                    pos = pos.m_7495_();
                }
                pos = pos.m_7494_();
                
                // 召唤僵尸
                net.minecraft.world.entity.monster.Zombie zombie = new net.minecraft.world.entity.monster.Zombie(EntityType.f_20501_, f_19853_);
                zombie.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
                
                // A zombie whose box would collide at that spot is skipped, not moved, so fewer
                // than the rolled count may appear.
                if (f_19853_.m_45772_(zombie.m_20191_())) {
                    // 装备翠绿盔甲（保护7）
                    this.equipGreenArmor(zombie, 7);
                    
                    // 不掉落装备
                    zombie.m_21530_();
                    // Sets the drop chance of every equipment slot to zero so the protected armour
                    // never drops on death.
                    for (EquipmentSlot slot : EquipmentSlot.values()) zombie.m_21409_(slot, 0.0F);
                    
                    // 设置基础属性（初始属性：30血）
                    zombie.m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22276_).m_22100_(30.0D);
                    // The maximum-health base drops to 30 and the current value is then set to 30,
                    // so the zombie spawns at full health.
                    zombie.m_21153_(30.0F);
                    
                    // 攻击召唤者当前的目标
                    if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
                        zombie.m_6710_(this.m_5448_());
                    }
                    
                    // 标记为翠绿召唤者召唤的僵尸
                    CompoundTag nbt = new CompoundTag();
                    nbt.m_128379_("VerdantMinion", true);
                    // Writes the minion's own save data into a new tag and discards the tag
                    // afterwards. The VerdantMinion key set just before is overwritten in that
                    // same tag.
                    zombie.m_7380_(nbt);
                    
                    // 初始化Mob属性
                    zombie.m_6518_(sl, sl.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
                    
                    // The zombie is added after m_6518_ spawn setup. The particle burst marks each
                    // zombie that was actually placed.
                    f_19853_.m_7967_(zombie);
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123748_, pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D,
                            10, 0.5D, 0.5D, 0.5D, 0.1D);
                }
            }
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_12616_, 1.0F, 1.0F);

        }
    }
    
    /**
     * 召唤翠绿树原
     */
    public void summonVerdantMonoliths() {
        // Always attempts two monoliths 5 to 8 blocks away, each using the same ground search as
        // the zombies.
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            int count = 2; // 召唤2个树原
            
            for (int i = 0; i < count; i++) {
                // 随机位置（周围5-8格）
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double distance = 5 + this.f_19796_.m_188500_() * 3;
                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;
                BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);
                
                // 找到地面位置
                while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                    pos = pos.m_7495_();
                }
                pos = pos.m_7494_();
                
                // 召唤树原
                VerdantMonolithEntity monolith = new VerdantMonolithEntity(ModEntities.VERDANT_MONOLITH.get(), f_19853_);
                monolith.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
                
                // 设置从属于使徒
                monolith.setTrueOwner(this);
                // Owner and spawn limits are set before the collision check, so a rejected
                // monolith is simply discarded. Setting maxSpawns to 0 and shouldSpawnMinions to
                // false keeps monoliths from summoning their own zombies.
                monolith.maxSpawns = 0;  // 禁止树原再次召唤僵尸
                monolith.shouldSpawnMinions = false;
                
                if (f_19853_.m_45772_(monolith.m_20191_())) {
                    monolith.m_6518_(sl, sl.m_6436_(pos), MobSpawnType.MOB_SUMMONED, null, null);
                    f_19853_.m_7967_(monolith);

                }
            }
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_12376_, 1.0F, 1.0F);

        }
    }
    
    /**
     * 发射翠绿光球弹幕（10发）
     */
    public void launchOrbBarrage() {
        // Fires 10 homing orbs. Each one is assigned the current target, 15 base damage and 2
        // percent of maximum health as percentage damage.
        if (this.m_5448_() == null) return;
        
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            LivingEntity target = this.m_5448_();
            // 发射10发翠绿光球
            int orbCount = 10;
            for (int i = 0; i < orbCount; i++) {
                // 计算弧线的Y轴偏移（正弦曲线）
                double angleOffset = (i - orbCount / 2.0) * 0.25;
                
                // 以面向目标为基准
                double baseYaw = (this.m_146908_() * Math.PI / 180.0) + Math.PI; 
                
                // 发射点靠近怪物身后
                double spawnRadius = 2.0;
                // All orbs share one base point 2 blocks from the boss along its yaw plus π, then
                // each is jittered by up to ±1 block in x and z.
                double spawnX = this.m_20185_() - Math.sin(baseYaw) * spawnRadius;
                double spawnZ = this.m_20189_() - Math.cos(baseYaw) * spawnRadius;
                // The height follows sin((i - 5) * 0.25) * 0.5 over i from 0 to 9. The first orb
                // sits about 0.47 below 0.6 of the boss height and the last about 0.42 above it.
                double spawnY = this.m_20186_() + this.m_20206_() * 0.6 + Math.sin(angleOffset) * 0.5; // 弧线升降
                
                // 增加随机偏移
                spawnX += (this.f_19796_.m_188500_() - 0.5) * 2.0;
                spawnZ += (this.f_19796_.m_188500_() - 0.5) * 2.0;
                

                VerdantOrbEntity orb = new VerdantOrbEntity(ModEntities.VERDANT_ORB.get(), f_19853_);
                orb.m_6034_(spawnX, spawnY, spawnZ);
                orb.setOwner(this);
                orb.setTarget(target);
                orb.setBaseDamage(15.0F); // 15固定伤害
                orb.setPercentDamage(0.02F); // 2%最大血量伤害
                orb.setOrbType(0);
                f_19853_.m_7967_(orb);
            }
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_11932_, 1.0F, 0.8F);

        }
    }
    
    /**
     * 发射大绿光球
     */
    public void launchBigOrb() {
        // Fires one large orb directly along the normalised vector from the boss to the target,
        // with 30 base damage and 5 percent percentage damage.
        if (this.m_5448_() == null) return;
        
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            LivingEntity target = this.m_5448_();
            
            // 计算方向
            Vec3 direction = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            
            // 起始位置
            double spawnX = this.m_20185_() + direction.f_82479_ * 2.0;
            // The spawn point is 2 blocks along that direction, at half the boss height plus the
            // direction's vertical component.
            double spawnY = this.m_20186_() + this.m_20206_() * 0.5 + direction.f_82480_ * 1.0;
            double spawnZ = this.m_20189_() + direction.f_82481_ * 2.0;
            
            // 创建大绿光球
            VerdantOrbEntity bigOrb = new VerdantOrbEntity(ModEntities.VERDANT_ORB.get(), f_19853_);
            bigOrb.m_6034_(spawnX, spawnY, spawnZ);
            bigOrb.setOwner(this);
            bigOrb.setTarget(target);
            bigOrb.setBaseDamage(30.0F); // 30固定伤害
            bigOrb.setPercentDamage(0.05F); // 5%最大血量伤害
            
            bigOrb.setOrbType(1);
            bigOrb.setBigOrb(true);
            // The initial speed is 1.8 times the unit direction plus 0.2 upward. A level shot
            // therefore starts at 1.8 horizontally and 0.2 vertically.
            bigOrb.m_20334_(direction.f_82479_ * 1.8D, direction.f_82480_ * 1.8D + 0.2D, direction.f_82481_ * 1.8D);
            
            f_19853_.m_7967_(bigOrb);
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123799_, spawnX, spawnY, spawnZ,
                    20, 1.0, 1.0, 1.0, 0.1);
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_11928_, 1.5F, 0.6F);

        }
    }
    
    /**
     * 创建翠绿水晶环
     */
    public void createCrystalRing() {
        // Places one ring 5 blocks above the target with a radius of 3 and a duration of 300
        // ticks. Its behaviour is defined in CrystalRingEntity.
        if (this.m_5448_() == null) return;
        
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            LivingEntity target = this.m_5448_();
            
            // 水晶环生成在目标头顶5格
            CrystalRingEntity ring = new CrystalRingEntity(ModEntities.CRYSTAL_RING.get(), f_19853_);
            // The position is taken once, at cast time. Any later following of the target comes
            // from CrystalRingEntity through setTarget.
            ring.m_6034_(target.m_20185_(), target.m_20186_() + 5.0, target.m_20189_());
            ring.setOwner(this);
            ring.setTarget(target);
            ring.setDuration(300); // 15秒持续时间
            ring.setRadius(3.0F); // 半径3格
            f_19853_.m_7967_(ring);
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_11736_, 1.0F, 1.2F);

        }
    }
    
    /**
     * 创建翠绿风暴（绿色龙卷风）
     */
    public void createVerdantStorm() {
        // Spawns the storm at the target's feet with a duration of 200 ticks. Like the ring, it
        // gets both its owner and its target.
        if (this.m_5448_() == null) return;
        
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            LivingEntity target = this.m_5448_();
            
            // 在目标脚下生成风暴
            VerdantStormEntity storm = new VerdantStormEntity(ModEntities.VERDANT_STORM.get(), f_19853_);
            storm.m_6034_(target.m_20185_(), target.m_20186_(), target.m_20189_());
            storm.setOwner(this);
            storm.setTarget(target);
            storm.setDuration(200); // 10秒持续时间
            f_19853_.m_7967_(storm);
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_11696_, 1.0F, 0.5F);

        }
    }

    /**
     * 创建毒圈（二阶段技能）
     * 生成10个毒圈，随机位置
     */
    public void createPoisonRings() {
        // Scatters 10 rings, each 5 to 50 blocks from the boss at a random angle. Each has a
        // radius of 3 and lasts 160 ticks, and each uses the same downward ground search as the
        // summons.
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            int ringCount = 10;

            for (int i = 0; i < ringCount; i++) {
                // 在附近随机位置生成(5-50格范围)
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double distance = 5 + this.f_19796_.m_188500_() * 45;
                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;
                BlockPos pos = BlockPos.m_274561_(x, this.m_20186_(), z);

                while (pos.m_123342_() > this.f_19853_.m_141937_() && this.f_19853_.m_46859_(pos)) {
                    pos = pos.m_7495_();
                }
                pos = pos.m_7494_();

                PoisonRingEntity poisonRing = new PoisonRingEntity(ModEntities.POISON_RING.get(), f_19853_);
                // Unlike the summons, rings skip the collision check and are placed half a block
                // up from the found block.
                poisonRing.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
                poisonRing.setOwner(this);
                poisonRing.setRadius(3.0F);
                poisonRing.setDuration(160);
                f_19853_.m_7967_(poisonRing);
            }
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_12437_, 1.0F, 0.8F);

        }
    }

    /**
     * 触发翠绿爆炸（二阶段技能）
     */
    public void triggerVerdantExplosion() {
        // Does nothing while a warning is already counting or during the death sequence, so a
        // burst of hits arms at most one explosion.
        if (this.isExplosionWarning) return;
        
        // 死亡序列中不触发爆炸
        if (this.deathSequenceActive) return;
        
        this.isExplosionWarning = true;
        // The 30-tick countdown is advanced by tickVerdantExplosion from m_8119_. Spell scheduling
        // pauses while the warning runs.
        this.explosionWarningTicks = 30; // 1.5秒预警
        this.m_5496_(net.minecraft.sounds.SoundEvents.f_11871_, 1.0F, 0.3F);
        
        // 生成预警粒子
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    50, 3.0, 3.0, 3.0, 0.1);
        }
    }
    
    /**
     * 更新翠绿爆炸
     */
    private void tickVerdantExplosion() {
        // Emits five ring particles 2 to 5 blocks out each tick. The flag is cleared before the
        // blast runs, so the next hit can arm a new warning.
        if (!this.isExplosionWarning) return;
        
        this.explosionWarningTicks--;
        
        // 预警阶段粒子效果
        if (this.f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            for (int i = 0; i < 5; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double radius = 2 + this.f_19796_.m_188500_() * 3;
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175828_,
                        this.m_20185_() + Math.cos(angle) * radius,
                        this.m_20186_() + this.f_19796_.m_188500_() * 3,
                        this.m_20189_() + Math.sin(angle) * radius,
                        0, 0, 0.1, 0, 1.0);
            }
        }
        
        // The blast uses the boss's position at the moment the countdown ends, not where the
        // warning started.
        if (this.explosionWarningTicks <= 0) {
            this.isExplosionWarning = false;
            this.executeVerdantExplosion();
        }
    }

    /**
     * 执行翠绿爆炸效果
     */
    private void executeVerdantExplosion() {
        // Hits every live non-ally inside a box reaching 4 blocks out in x and z, from 2 below to
        // 3 above the boss's feet.
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            // 爆炸范围
            net.minecraft.world.phys.AABB area = new net.minecraft.world.phys.AABB(
                    this.m_20185_() - 4, this.m_20186_() - 2, this.m_20189_() - 4,
                    this.m_20185_() + 4, this.m_20186_() + 3, this.m_20189_() + 4);

            // 伤害范围内目标
            List<LivingEntity> entities = sl.m_6443_(LivingEntity.class, area,
                    e -> e != this && e.m_6084_() && !this.isAlly(e));
            
            for (LivingEntity entity : entities) {
                // Each target takes 30 damage from the source returned by m_269425_ and gets the
                // effect at amplifier 2 for 200 ticks. Allies, including marked zombies, are
                // excluded by the filter.
                entity.m_6469_(this.m_269291_().m_269425_(), 30.0F);
                entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19614_, 200, 2));

            }
            
            // 爆炸效果
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    0, 1.0, 1.0, 1.0, 1.0);
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123799_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(),
                    50, 3.0, 3.0, 3.0, 0.1);
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_11913_, 1.0F, 0.5F);

        }
    }
    
    /**
     * 触发翠绿惩罚（二阶段技能）
     * 预警一秒后在目标原位置触发高伤害爆炸
     */
    public void triggerVerdantPunishment() {
        // Requires a target and no punishment already pending. The blast follows 20 ticks later
        // through tickVerdantPunishment.
        if (this.m_5448_() == null) return;
        if (this.isPunishmentWarning) return;
        
        this.isPunishmentWarning = true;
        this.punishmentWarningTicks = 20; // 1秒预警
        
        // 记录目标位置
        LivingEntity target = this.m_5448_();
        // m_20182_ is read once and stored, so the target can escape by leaving the 2-block radius
        // during the warning.
        this.punishmentTargetPos = target.m_20182_();
        
        this.m_5496_(net.minecraft.sounds.SoundEvents.f_11699_, 1.0F, 0.5F);
        
        // 生成预警粒子
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123810_,
                    this.punishmentTargetPos.f_82479_,
                    this.punishmentTargetPos.f_82480_ + 0.5,
                    this.punishmentTargetPos.f_82481_,
                    30, 2.0, 0.5, 2.0, 0.1);
        }
    }
    
    /**
     * 更新翠绿惩罚 - 显示AOE预警圈
     */
    private void tickVerdantPunishment() {
        // Draws ten particles per tick in a 1.5 to 2.5 block ring around the stored spot, then
        // runs the blast when the 20 ticks are up.
        if (!this.isPunishmentWarning) return;
        
        this.punishmentWarningTicks--;
        
        // 预警阶段显示AOE圈
        if (this.punishmentTargetPos != null && this.f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            for (int i = 0; i < 10; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double radius = 1.5 + this.f_19796_.m_188500_() * 1.0;
                sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_175827_,
                        this.punishmentTargetPos.f_82479_ + Math.cos(angle) * radius,
                        this.punishmentTargetPos.f_82480_ + 0.1,
                        this.punishmentTargetPos.f_82481_ + Math.sin(angle) * radius,
                        0, 0, 0.05, 0, 1.0);
            }
        }
        
        if (this.punishmentWarningTicks <= 0) {
            this.isPunishmentWarning = false;
            this.executeVerdantPunishment();
        }
    }
    
    /**
     * 将距离过远的召唤物传送回使徒附近
     */
    private void teleportMinionsNearby() {
        // Runs on the server every 20th tick. It looks for live owned monoliths and strictly
        // coloured zombies inside a box 30 blocks out in each axis.
        if (f_19853_.f_46443_) return;
        
        // 每20刻检测一次
        if (f_19797_ % 20 != 0) return;
        
        // 搜索范围（各方向30格）
        net.minecraft.world.phys.AABB searchBox = new net.minecraft.world.phys.AABB(
            this.m_20185_() - 30, this.m_20186_() - 30, this.m_20189_() - 30,
            this.m_20185_() + 30, this.m_20186_() + 30, this.m_20189_() + 30
        );
        
        // 传送翠绿树原
        List<VerdantMonolithEntity> monoliths = this.f_19853_.m_6443_(
            VerdantMonolithEntity.class,
            searchBox,
            m -> m.m_6084_() && m.getTrueOwner() == this
        );
        for (VerdantMonolithEntity monolith : monoliths) {
            double dist = this.m_20280_(monolith);
            // The box reaches 30 blocks per axis, but the test uses squared distance, 900. So only
            // entities within the box yet more than 30 blocks away in a straight line are moved:
            // an offset of 25, 0, 25 gives 1250 and is moved, while an offset of 31, 0, 0 is
            // outside the box and never found.
            if (dist > 30 * 30) { // 距离超过30格传送
                this.teleportEntityToOwner(monolith);
            }
        }
        
        // 传送翠绿僵尸
        List<net.minecraft.world.entity.monster.Zombie> zombies = this.f_19853_.m_6443_(
            net.minecraft.world.entity.monster.Zombie.class,
            searchBox,
            z -> {
                // Stricter than isAlly: the chest must carry a display colour equal to 0xFF00, so
                // zombies wearing plain or differently coloured chest items are not pulled back.
                if (!z.m_6084_()) return false;
                ItemStack chest = z.m_6844_(EquipmentSlot.CHEST);
                if (chest.m_41720_() != Items.f_42408_) return false;
                
                // 严格判定：胸甲颜色必须为0xFF00
                net.minecraft.nbt.CompoundTag tag = chest.m_41783_();
                if (tag != null && tag.m_128441_("display")) {
                    net.minecraft.nbt.CompoundTag display = tag.m_128469_("display");
                    if (display.m_128441_("color") && display.m_128451_("color") == 0xFF00) {
                        return true;
                    }
                }
                return false;
            }
        );
        for (net.minecraft.world.entity.monster.Zombie zombie : zombies) {
            double dist = this.m_20280_(zombie);
            if (dist > 30 * 30) { // 距离超过30格传送
                this.teleportEntityToOwner(zombie);
            }
        }
    }
    
    /**
     * 传送实体到使徒附近的随机位置
     */
    private void teleportEntityToOwner(net.minecraft.world.entity.Entity entity) {
        // Makes up to 20 attempts at a random point 3 to 8 blocks from the boss, using the usual
        // ground search. The entity's own box is shifted to the candidate spot and must pass
        // m_45772_.
        if (f_19853_.f_46443_) return;
        
        int attempts = 0;
        while (attempts < 20) {
            double angle = f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 3 + f_19796_.m_188500_() * 5; // 距离使徒3-8格内
            double x = this.m_20185_() + Math.cos(angle) * distance;
            double z = this.m_20189_() + Math.sin(angle) * distance;
            double y = this.m_20186_();
            
            // 找到地面
            BlockPos pos = BlockPos.m_274561_(x, y, z);
            while (pos.m_123342_() > f_19853_.m_141937_() && f_19853_.m_46859_(pos)) {
                pos = pos.m_7495_();
            }
            pos = pos.m_7494_();
            
            // 检查目标位置是否安全（将碰撞箱平移到目标位置）
            if (f_19853_.m_45772_(entity.m_20191_().m_82386_(pos.m_123341_() + 0.5 - entity.m_20185_(), pos.m_123342_() - entity.m_20186_(), pos.m_123343_() + 0.5 - entity.m_20189_()))) {
                // The entity is centred on the block and placed at the found height. If all 20
                // attempts fail, it stays where it is without particles.
                entity.m_6021_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
                
                // 传送粒子
                if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
                    sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123760_, 
                            entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(), 
                            30, 0.5, 0.5, 0.5, 0.1);
                }
                return;
            }
            // Counts failed candidates only; success returns inside the loop.
            attempts++;
        }
    }
    
    /**
     * 执行翠绿惩罚
     * 生成惩罚标记圈，对范围内目标造成高额伤害并抛向空中
     */
    private void executeVerdantPunishment() {
        // Spawns a marker of radius 2 at the stored position, then damages everything inside a box
        // reaching 2 blocks out in x and z and from 1 below to 3 above that point.
        if (f_19853_ instanceof net.minecraft.server.level.ServerLevel sl) {
            if (this.punishmentTargetPos == null) return;
            
            Vec3 targetPos = this.punishmentTargetPos;
            
            // 1. 生成惩罚标记圈
            PunishmentMarkerEntity marker = new PunishmentMarkerEntity(ModEntities.PUNISHMENT_MARKER.get(), f_19853_);
            marker.m_6034_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
            marker.setOwner(this);
            // The damage box below uses the same radius, 2.0, so the marker shows the area that is
            // actually hit.
            marker.setRadius(2.0F); // 惩罚标记圈半径2.0
            f_19853_.m_7967_(marker);

            // 2. 计算伤害范围（与标记圈半径一致）
            double damageRadius = 2.0;
            
            net.minecraft.world.phys.AABB area = new net.minecraft.world.phys.AABB(
                    targetPos.f_82479_ - damageRadius,
                    targetPos.f_82480_ - 1,
                    targetPos.f_82481_ - damageRadius,
                    targetPos.f_82479_ + damageRadius,
                    targetPos.f_82480_ + 3,
                    targetPos.f_82481_ + damageRadius);
                    
            List<LivingEntity> entities = sl.m_6443_(LivingEntity.class, area,
                    e -> e != this && e.m_6084_() && !this.isAlly(e));
            
            for (LivingEntity entity : entities) {
                // 造成直接伤害
                entity.m_6469_(this.m_269291_().m_269425_(), 50.0F); // 高额伤害
                
                // 附加debuff
                entity.m_7292_(new net.minecraft.world.effect.MobEffectInstance(net.minecraft.world.effect.MobEffects.f_19614_, 200, 2));
                
                // Overwrites the entity's velocity with 1.5 straight up and removes any horizontal
                // motion.
                entity.m_20334_(0, 1.5, 0); // 抛到空中
            }
            
            // 3. 视觉与音效
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123812_,
                    targetPos.f_82479_,
                    targetPos.f_82480_ + 1.0,
                    targetPos.f_82481_,
                    0, 1.0, 1.0, 1.0, 1.0);
            
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123799_,
                    targetPos.f_82479_,
                    targetPos.f_82480_ + 1.0,
                    targetPos.f_82481_,
                    100, 3.0, 3.0, 3.0, 0.2);
            
            sl.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123813_,
                    targetPos.f_82479_,
                    targetPos.f_82480_ + 0.5,
                    targetPos.f_82481_,
                    20, 1.0, 1.0, 1.0, 0.1);
            
            // Plays two sounds at the boss's position, not at the blast point.
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_11913_, 1.5F, 0.5F); // 更低沉的爆炸声
            this.m_5496_(net.minecraft.sounds.SoundEvents.f_12090_, 1.0F, 0.5F);
        }
    }
    
    /**
     * Builds the choices on every call. There are six options in first phase and eight in second,
     * each drawn uniformly, so each spell has a 1 in 6 or 1 in 8 chance.
     */
    private SpellType selectRandomSpell() {
        // 构建技能池
        List<SpellType> availableSpells = new ArrayList<>();
        
        availableSpells.add(SpellType.SUMMON_ZOMBIE);
        availableSpells.add(SpellType.SUMMON_MONOLITH);
        availableSpells.add(SpellType.ORB_BARRAGE);
        availableSpells.add(SpellType.BIG_ORB);
        availableSpells.add(SpellType.CRYSTAL_RING);
        availableSpells.add(SpellType.VERDANT_STORM);
        
        if (this.isSecondPhase()) {
            availableSpells.add(SpellType.POISON_RING);
            availableSpells.add(SpellType.VERDANT_PUNISHMENT);
        }
        
        // m_188503_ returns a value from 0 up to the list size minus one, so the index is always
        // valid.
        return availableSpells.get(this.f_19796_.m_188503_(availableSpells.size()));
    }

    /**
     * Runs on both sides. The client part is limited to the death particles and reading synced
     * state, while targeting, timers and spells act on server state.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        this.m_20242_(false);

        // 强制维持弓箭持有
        this.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(ModItems.GREEN_BOW.get()));
        // The main hand gets a new green bow and the off hand is emptied on every tick, so other
        // code cannot swap the weapon for long.
        this.m_21008_(net.minecraft.world.InteractionHand.OFF_HAND, ItemStack.f_41583_);

        // 将走远的召唤物传送回来
        teleportMinionsNearby();

        // 根据当前状态或目标动态开始/停止拉弓
        LivingEntity target = this.m_5448_();
        // With a live target and no cast or heal, the boss starts drawing with the main hand if it
        // is not already. Otherwise any draw is ended.
        if (target != null && target.m_6084_()) {
            if (!this.isCasting() && !this.isSpellcasting() && !this.isSettingUpSecond()) {
                if (!this.m_6117_()) {
                    this.m_6672_(net.minecraft.world.InteractionHand.MAIN_HAND);
                }
            } else if (this.m_6117_()) {
                this.m_5810_();
            }
        } else if (this.m_6117_()) {
            this.m_5810_();
        }

        if (target != null && target.m_6084_()) {
            // 更新强制渲染弓箭标志
            this.setForceBowRender(true);
            // The 20-tick grace keeps forceBowRender true through brief target loss and then
            // clears it.
            this.forceBowRenderTimer = 20; // 设置计时器，目标丢失后延迟20tick清除
            
            // 有目标且未施法时进入拉弓状态
            if (!this.isCasting() && !this.isSpellcasting() && !this.isSettingUpSecond()) {
                if (!this.m_6117_()) {
                    this.m_6672_(net.minecraft.world.InteractionHand.MAIN_HAND);
                }
            }
        } else {
            // 如果没有目标，延迟清除强制渲染标志
            // 使用计时器来处理，避免目标短暂丢失时就清除
            if (this.forceBowRenderTimer > 0) {
                this.forceBowRenderTimer--;
            } else {
                this.setForceBowRender(false);
                if (this.m_6117_()) {
                    this.m_5810_();
                }
            }
        }

        // 更新Boss条
        if (this.bossEvent != null) this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        
        // 更新受击无敌时间
        if (this.invulnerableTime > 0) this.invulnerableTime--;
        
        // 更新无敌计时
        if (this.invincibilityTicks > 0) this.invincibilityTicks--;
        
        // 更新传送冷却时间
        if (this.teleportCooldown > 0) this.teleportCooldown--;
        
        // 更新二阶段开始后的禁止施法计时
        if (this.spellCooldownAfterHealing > 0) this.spellCooldownAfterHealing--;
        
        // 更新爆炸预警
        if (this.isExplosionWarning) this.tickVerdantExplosion();
        
        // 更新惩罚预警
        if (this.isPunishmentWarning) this.tickVerdantPunishment();
        
        // 连续受击计数每5秒减一
        if (this.consecutiveHits > 0 && this.f_19797_ % 100 == 0) {
            // Removes one point from the counter on ticks that are multiples of 100, so unhurried
            // attackers slowly reset the consecutive-hit teleport.
            this.consecutiveHits--; // 慢慢下降
        }
        
        // 回复阶段处理 - 无敌回复直到满血
        if (this.isSettingUpSecond()) {
            // Each healing tick the boss stays still, stops drawing, and calls m_5634_ with 1
            // percent of the maximum. At 500 maximum that is 5 per call, so healing from 250 takes
            // about 50 ticks.
            this.f_21344_.m_26573_();
            this.m_5810_();
            if (this.m_21223_() < this.m_21233_()) {
                // 每个tick回复1%最大血量
                this.m_5634_(this.m_21233_() * 0.01F);
            }
            // 回满后进入二阶段
            if (this.m_21223_() >= this.m_21233_()) {
                // Full health ends healing: second phase is set, both healing flags clear
                // together, and m_6469_ starts accepting damage again.
                this.setSecondPhase(true);
                this.setHealingPhase(false);
                this.setSettingUpSecond(false);
                // 二阶段开始后禁止施法时间 (100 ticks)
                this.spellCooldownAfterHealing = 100;
                
                // 进入二阶段记录
                if (!this.f_19853_.f_46443_) {
                    // ApostleWorldEffects is told only on the server and only once, because
                    // settingUpSecond is false from here on.
                    com.privitro.apocalypse_ends.world.ApostleWorldEffects.onApostleEnterSecondPhase(this);
                }
            }
        }
        
        if (this.deathSequenceActive) {
            this.f_21344_.m_26573_();
            // Invincibility is refreshed to 5 and CASTING is forced on every tick, so no spell or
            // arrow can start during the sequence.
            this.invincibilityTicks = 5;
            this.setCasting(true);
            this.m_5810_();
            
            // Only the client draws the swirl, ten particles every third tick within 4 blocks; the
            // server skips this block.
            if (this.f_19853_.f_46443_) {
                if (this.f_19797_ % 3 == 0) {
                    for (int i = 0; i < 10; i++) {
                        double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                        double radius = this.f_19796_.m_188500_() * 4.0D;
                        this.f_19853_.m_7106_(net.minecraft.core.particles.ParticleTypes.f_123810_, 
                                this.m_20185_() + Math.cos(angle) * radius, this.m_20186_() + this.f_19796_.m_188500_() * (double)this.m_20206_(), this.m_20189_() + Math.sin(angle) * radius, 0.0D, 0.1D, 0.0D);
                    }
                }
            }
            
            this.deathKnockbackTimer++;
            if (this.deathKnockbackTimer >= 20) {
                this.deathKnockbackTimer = 0;
                // Pushes nearby entities 1.5 outward from within 6 blocks on every 20th tick of
                // the sequence.
                if (!this.f_19853_.f_46443_) this.knockbackNearbyEntities(6.0D, 1.5D);
            }
            
            // Pre-decrement: a value of 100 ends on the 100th tick. The flag is cleared before
            // m_142687_, so m_6667_ would not be skipped if it were reached afterwards.
            if (--this.deathSequenceTicks <= 0) {
                this.deathSequenceActive = false;

                // 死亡爆炸
                if (!this.f_19853_.f_46443_) {
                    // The explosion has power 4 and MOB interaction, centred on the boss and
                    // credited to it.
                    this.f_19853_.m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 4.0F, net.minecraft.world.level.Level.ExplosionInteraction.MOB);
                    
                    // 掉落物品
                    this.m_19983_(new ItemStack(ModItems.SHENGMING_YINHEN.get(), 1));
                    // The scripted end drops the extra item and a bow, then calls m_6668_, since
                    // the normal death path that m_6667_ would take is bypassed.
                    this.m_19983_(new ItemStack(ModItems.GREEN_BOW.get()));
                    
                    // 掉落死亡战利品
                    this.m_6668_(this.m_269291_().m_269264_());
                    
                    // 移除世界记录
                    com.privitro.apocalypse_ends.world.ApostleWorldEffects.onApostleRemoved(this);
                    // Removes the entity directly with reason KILLED after ApostleWorldEffects has
                    // been notified.
                    this.m_142687_(net.minecraft.world.entity.Entity.RemovalReason.KILLED);
                }

            }
            
            // The early return skips targeting, invisibility, teleport and spell scheduling for
            // the whole sequence.
            return;
        }

        // 没有目标时，锁定附近最近的玩家
        if (this.m_5448_() == null && !this.f_19853_.f_46443_) {
            // Runs only on ticks that start without a target. It finds living players within the
            // follow range who fail m_7500_ and m_5833_, and picks the one with the smallest
            // squared distance.
            double followRange = this.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22277_);
            List<Player> nearbyPlayers = this.f_19853_.m_6443_(Player.class, 
                    this.m_20191_().m_82400_(followRange), 
                    player -> player.m_6084_() && !player.m_7500_() && !player.m_5833_());
            
            // 有玩家存在 -> 锁定最近的玩家并激怒
            if (!nearbyPlayers.isEmpty()) {
                // A strict less-than keeps the first player found when two are at the same
                // distance.
                Player nearestPlayer = null;
                double nearestDist = Double.MAX_VALUE;
                for (Player p : nearbyPlayers) {
                    double dist = this.m_20280_(p);
                    if (dist < nearestDist) {
                        nearestDist = dist;
                        nearestPlayer = p;
                    }
                }
                if (nearestPlayer != null) {
                    this.m_6710_(nearestPlayer);
                    this.m_21561_(true);
                }
            }
            
            // 服务器端将目标同步给附近的 BloodZombie/BloodBlaze
            if (!this.f_19853_.f_46443_ && this.m_5448_() != null && this.m_5448_().m_6084_()) {
                // This runs only on the tick a target was just acquired. It passes that target to
                // BloodZombieEntity and BloodBlazeEntity without a target inside a 64 by 32 by 64
                // box around the boss.
                net.minecraft.world.phys.AABB syncArea = new net.minecraft.world.phys.AABB(
                    this.m_20185_() - 32, this.m_20186_() - 16, this.m_20189_() - 32,
                    this.m_20185_() + 32, this.m_20186_() + 16, this.m_20189_() + 32
                );
                // 同步给附近无目标的血色僵尸和血色烈焰人
                List<com.privitro.apocalypse_ends.entities.BloodZombieEntity> zombies = f_19853_.m_6443_(com.privitro.apocalypse_ends.entities.BloodZombieEntity.class, syncArea, z -> z.m_6084_() && z.m_5448_() == null);
                for (var z : zombies) z.m_6710_(this.m_5448_());
                
                List<com.privitro.apocalypse_ends.entities.BloodBlazeEntity> blazes = f_19853_.m_6443_(com.privitro.apocalypse_ends.entities.BloodBlazeEntity.class, syncArea, b -> b.m_6084_() && b.m_5448_() == null);
                for (var b : blazes) b.m_6710_(this.m_5448_());
            }
        }
        
        // A target that fails m_6084_ is cleared; in second phase true invisibility also ends, and
        // the next tick starts the search for a new player.
        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            this.m_6710_(null);
            this.m_21561_(false);
            // 目标失效，解除真隐身
            if (this.isSecondPhase()) {
                this.setTrueInvisible(false);
            }
        }

        // 第二阶段：被激怒后进入真隐身
        if (this.isSecondPhase() && this.hasAggroTarget() && !this.isTrueInvisible()) {
            // Invisibility follows the synced DATA_HAS_TARGET flag, so it comes back on the first
            // second-phase tick with a live target.
            this.setTrueInvisible(true);
        }
        
        // A target more than 20 blocks away makes the boss teleport 5 to 10 blocks from it. The
        // 100-tick cooldown starts even if no spot was found.
        if (this.m_5448_() != null && this.teleportCooldown == 0) {
            double distance = this.m_20270_(this.m_5448_());
            if (distance > 20.0D) {
                this.teleportAway();
                this.teleportCooldown = 100; 
            }
        }

        // 随机施法逻辑
        if (this.m_5448_() != null && this.spellCooldownAfterHealing == 0 && !this.isCasting() && !this.isExplosionWarning && !this.isPunishmentWarning) {
            // 4~7秒（80~140 tick）施法间隔
            if (this.f_19797_ - this.lastSpellTick >= 80 + this.f_19796_.m_188503_(61)) {
                // The threshold 80 + m_188503_(61) is drawn again every tick, so a cast can come
                // as soon as 80 ticks after the last and always comes by 140. It also needs a
                // target, a zero heal cooldown, no cast and no pending warning.
                SpellType spell = selectRandomSpell();
                this.setPendingSpell(spell);
                this.lastSpellTick = this.f_19797_;
                this.startSpellCasting(spell);
            }
        }

        // 重要：如果没有目标或者目标死了，禁止继续处于拉弓状态
        if ((this.m_5448_() == null || !this.m_5448_().m_6084_())) {
            // A final guard: even if a draw was started earlier in this tick, losing the target
            // ends the bow use before the tick finishes.
            if (this.m_6117_()) this.m_5810_();
        }
    }
    
    /**
     * Uses the boss's box grown by range and skips the boss and players that pass m_7500_. The
     * push is along the normalised direction away from the boss.
     */
    public void knockbackNearbyEntities(double range, double strength) {
        List<LivingEntity> nearby = this.f_19853_.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(range),
                entity -> entity != this && entity.m_6084_() && !(entity instanceof Player && ((Player)entity).m_7500_()));
        for (LivingEntity entity : nearby) {
            Vec3 dir = entity.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            // Only the x and z parts of the unit vector are scaled by strength, and vertical is
            // fixed at 0.3. Because the vector includes height, an entity well above or below the
            // boss is pushed less sideways.
            entity.m_5997_(dir.f_82479_ * strength, 0.3D, dir.f_82481_ * strength);
        }
    }
    
    @Override
    public void m_213945_(RandomSource randomSource, DifficultyInstance difficulty) {
        // After the parent fills in equipment, the hands are overwritten with the green bow and an
        // empty off hand.
        super.m_213945_(randomSource, difficulty);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.GREEN_BOW.get()));
        this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
    }
    
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Adds a bow only when the main hand is still empty after parent setup, but always clears
        // the off hand.
        SpawnGroupData result = super.m_6518_(world, difficulty, reason, data, tag);
        if (this.m_21205_().m_41619_()) {
            this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.GREEN_BOW.get()));
        }
        this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        return result;
    }
    
    @Override
    public void m_8099_() {
        super.m_8099_();
        
        // The bow goal (speed 1.0, interval 20, range 30) calls m_6504_, which refuses to shoot
        // while a spell is being cast.
        this.f_21345_.m_25352_(2, new net.minecraft.world.entity.ai.goal.RangedBowAttackGoal(this, 1.0D, 20, 30.0F));
        this.f_21345_.m_25352_(8, new net.minecraft.world.entity.ai.goal.RandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(9, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(10, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(this));
        
        // 目标优先级：
        this.f_21346_.m_25352_(1, new net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal(this));
        // 优先攻击玩家
        this.f_21346_.m_25352_(2, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, Player.class, true));
        
        // 其次攻击非友方的其他生物（随机间隔10）
        this.f_21346_.m_25352_(3, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(
                this, LivingEntity.class, 10, true, false, entity -> {
                    // Only Mob instances are considered. Other apostles, the boss itself and
                    // anything isAlly accepts are skipped, so marked zombies and owned monoliths
                    // are never chosen.
                    if (!(entity instanceof net.minecraft.world.entity.Mob)) return false;
                    if (entity == this || entity instanceof VerdantApostleEntity) return false;
                    if (this.isAlly(entity)) return false;
                    return true;
                }));
    }

}
