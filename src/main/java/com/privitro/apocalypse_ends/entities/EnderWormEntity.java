/*
 * A silverfish-based mob that adds burrowing and short teleports to normal melee, and shares three
 * visual states with clients in one synched byte. Each server tick counts down the two goals'
 * cooldowns and detects a teleport from how far the entity moved since the last tick. It then ages
 * the teleport and attack timers and rebuilds the byte. Clients read the result through
 * isBurrowing, isTeleporting and isAttacking.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.BurrowGoal;
import com.privitro.apocalypse_ends.entities.goals.EnderWormTeleportGoal;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.phys.Vec3;

import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 末影蠕虫（蠹虫的变种，渲染沿用蠹虫渲染器）：会钻地潜行并从目标脚下钻出、也会短距瞬移的小型虫子；钻地/瞬移/攻击状态同步给渲染。
 */
public class EnderWormEntity extends Silverfish {
    /**
     * Bit 1 means burrowing, bit 2 teleporting and bit 4 attacking; the byte is rebuilt from
     * scratch every server tick.
     */
    private static final EntityDataAccessor<Byte> DATA_STATE = SynchedEntityData.m_135353_(EnderWormEntity.class, EntityDataSerializers.f_135027_);
    private BurrowGoal burrowGoal;
    private EnderWormTeleportGoal teleportGoal;
    /**
     * Position at the previous server tick; null at first, so no jump is seen on the first tick.
     */
    private Vec3 lastPos;
    /**
     * Ticks left for the teleport flag; like attackTicks, it is not saved.
     */
    private int teleportTicks;
    private int attackTicks;

    public EnderWormEntity(EntityType<? extends Silverfish> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 16D).m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22281_, 4D).m_22268_(Attributes.f_22277_, 24D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.burrowGoal = new BurrowGoal(this);
        this.teleportGoal = new EnderWormTeleportGoal(this);
        // Burrow ranks above teleport, and both above melee.
        this.f_21345_.m_25352_(2, this.burrowGoal);
        this.f_21345_.m_25352_(3, this.teleportGoal);
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        if (this.burrowGoal != null) this.burrowGoal.decrementCooldown();
        if (this.teleportGoal != null) this.teleportGoal.decrementCooldown();
        Vec3 pos = this.m_20182_();
        // A squared move over 4 means more than 2 blocks in one tick, which is treated as a
        // teleport.
        if (this.lastPos != null && pos.m_82557_(this.lastPos) > 4.0) this.teleportTicks = 10;
        this.lastPos = pos;
        // Because the countdown runs in the same tick that set 10, the teleport bit stays on for 9
        // ticks.
        if (this.teleportTicks > 0) this.teleportTicks--;
        if (this.attackTicks > 0) this.attackTicks--;
        // Bit 1 comes from the x rotation going past 90 degrees, and bits 2 and 4 from the timers.
        // E.g. x rotation 0, teleportTicks 3 and attackTicks 0 give state 2.
        int state = (this.m_146909_() > 90.0F ? 1 : 0) | (this.teleportTicks > 0 ? 2 : 0) | (this.attackTicks > 0 ? 4 : 0);
        this.f_19804_.m_135381_(DATA_STATE, (byte) state);
    }
    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_STATE, (byte) 0);
    }

    /**
     * True when any bit of the given mask is set in the synched byte.
     */
    private boolean flag(int bit) { return (this.f_19804_.m_135370_(DATA_STATE) & bit) != 0; }
    public boolean isBurrowing() { return this.flag(1); }
    public boolean isTeleporting() { return this.flag(2); }
    public boolean isAttacking() { return this.flag(4); }

    @Override
    public boolean m_7327_(net.minecraft.world.entity.Entity target) {
        // Opens the attack flag window before the parent attack runs, whether or not the attack
        // lands.
        this.attackTicks = 10;
        return super.m_7327_(target);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Only the parent data is stored; the timers and lastPos reset after loading.
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }
}
