/*
 * Implements an immobile Monster that, on the server, counts down a lifespan and fires a
 * WitherSkull at its current target every 40 calls of m_8119_ while that target lives. The goal
 * selectors supply targeting, retaliation first and then players; m_8119_ only reads the resulting
 * target. Velocity is zeroed on every call, so the stroll goal cannot move it. Only the remaining
 * lifespan is saved; the shot timer restarts at 40 after loading.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.world.entity.projectile.WitherSkull;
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 凋灵方尖碑：寂礼司召唤的不可移动方尖碑，每2秒向目标发射凋灵之颅；存在时为使者分担伤害，30秒后崩塌。
 */
public class WitherObeliskEntity extends Monster {
    /**
     * Decremented only while a live target exists, so the countdown pauses without one.
     */
    private int shootCooldown = 40;
    /**
     * Reaches zero on the 600th server-side call, after which m_146870_ is called.
     */
    private int lifeTicks = 600;

    public WitherObeliskEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 60D).m_22268_(Attributes.f_22279_, 0.0D).m_22268_(Attributes.f_22284_, 10D).m_22268_(Attributes.f_22277_, 32D).m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs before the client check, so both sides hold the obelisk in place.
        this.m_20256_(Vec3.f_82478_);
        if (this.m_9236_().f_46443_) return;
        if (--this.lifeTicks <= 0) { this.m_146870_(); return; }
        LivingEntity target = this.m_5448_();
        // The || order means a missing or dead target returns before the cooldown is touched.
        if (target == null || !target.m_6084_() || --this.shootCooldown > 0) return;
        this.shootCooldown = 40;
        // Skulls leave from 3.5 blocks above the obelisk's base.
        Vec3 from = new Vec3(this.m_20185_(), this.m_20186_() + 3.5, this.m_20189_());
        // The direction is the raw, unnormalised offset to the target's m_146892_ point.
        Vec3 dir = target.m_146892_().m_82546_(from);
        WitherSkull skull = new WitherSkull(this.m_9236_(), this, dir.f_82479_, dir.f_82480_, dir.f_82481_);
        skull.m_6034_(from.f_82479_, from.f_82480_, from.f_82481_);
        this.m_9236_().m_7967_(skull);
    }
    @Override
    public boolean m_6094_() { return false; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LifeTicks", this.lifeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Guarded so that a tag without LifeTicks keeps the default 600.
        if (tag.m_128441_("LifeTicks")) this.lifeTicks = tag.m_128451_("LifeTicks");
    }
}
