/*
 * A Blaze subclass whose m_8099_ does not call the parent's, so only the float, stroll, look and
 * target goals listed are active. Its m_8119_ fires SunFireball shots when m_9236_().f_46443_ is
 * false, paced by attackCooldown and burst into groups of three. Damage caused by a
 * SunApostleEntity or another SunBlazeEntity is refused. Only the cooldown is saved.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.SunFireball;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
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
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 日炎烈焰人：太阳使徒召唤的随从，三连发太阳火球，不伤害太阳阵营。
 */
public class SunBlazeEntity extends Blaze {
    /**
     * Counts down only on calls with a target passing m_6084_(), and a shot becomes possible once
     * it reaches 0 or below.
     */
    private int attackCooldown = 40;
    /**
     * Total shots fired, never reset, where only the value modulo 3 matters.
     */
    private int burst = 0;

    public SunBlazeEntity(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
        this.f_21364_ = 20;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 50.0D).m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22281_, 8.0D).m_22268_(Attributes.f_22279_, 0.23D).m_22268_(Attributes.f_22277_, 48.0D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        LivingEntity target = this.m_5448_();
        // Without a usable target the cooldown is frozen rather than counting down.
        if (target == null || !target.m_6084_()) return;
        this.m_21563_().m_24960_(target, 10.0F, 10.0F);
        // Pre-decrement, so after the cooldown is set to 8 the next shot comes on the eighth
        // following call.
        if (--this.attackCooldown > 0) return;
        double dx = target.m_20185_() - this.m_20185_(), dy = target.m_20227_(0.5D) - this.m_20227_(0.5D), dz = target.m_20189_() - this.m_20189_();
        // Squared distance is compared with 48 squared, 2304, to avoid a square root. Out of range
        // the cooldown stays at 0 or below, so the blaze fires on the first call once the target
        // comes within range.
        if (dx * dx + dy * dy + dz * dz > 48 * 48) return;
        SunFireball fireball = new SunFireball(this.m_9236_(), this, dx, dy, dz);
        // Only y is replaced. x and z stay as the fireball's constructor placed them, and y is 0.5
        // above this blaze's m_20227_(0.5D).
        fireball.m_6034_(fireball.m_20185_(), this.m_20227_(0.5D) + 0.5D, fireball.m_20189_());
        this.m_9236_().m_7967_(fireball);
        this.m_5496_(SoundEvents.f_11705_, 1.0F, 1.0F);
        // burst is incremented before the modulo, so shots 1 and 2 set 8, shot 3 sets 60, and shot
        // 4 starts the next group with 8.
        this.attackCooldown = ++this.burst % 3 == 0 ? 60 : 8;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only the entity from m_7639_() is checked, so an attack is refused whenever that entity
        // is an apostle or sun blaze, whatever the direct source.
        if (source.m_7639_() instanceof SunApostleEntity || source.m_7639_() instanceof SunBlazeEntity) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // burst is not stored, so the three-shot grouping restarts from 0 after loading.
        tag.m_128405_("AttackCooldown", this.attackCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A missing tag reads as 0, so the first call with a target in range fires at once.
        this.attackCooldown = tag.m_128451_("AttackCooldown");
    }
}
