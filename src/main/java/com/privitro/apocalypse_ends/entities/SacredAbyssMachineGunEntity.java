/*
 * A turret mob whose m_8119_ alternates between a countdown and a burst of eight
 * SacredAbyssMagicBallProjectile shots. The burst state is copied into the synced DATA_FIRING
 * flag. isFiring() reads that flag, and the GeckoLib controller uses it to choose the attack
 * animation over the two idle ones. Only the cooldown is written to NBT, so a burst in progress is
 * not restored after loading.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.client.model.SacredAbyssMachineGunModel;
import com.privitro.apocalypse_ends.entities.projectiles.SacredAbyssMagicBallProjectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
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
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 圣渊机枪：固定炮台，每3秒对目标进行8发的圣渊魔球扫射（扫射期间播放攻击动画）。
 */
public class SacredAbyssMachineGunEntity extends Monster implements GeoEntity {
    /**
     * Boolean defined through SynchedEntityData so that every copy of the entity can read it in
     * isFiring(). It becomes true when a burst starts and false after the eighth ball or when the
     * target is lost.
     */
    private static final EntityDataAccessor<Boolean> DATA_FIRING = SynchedEntityData.m_135353_(SacredAbyssMachineGunEntity.class, EntityDataSerializers.f_135035_);
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counts down only while there is a target and no burst is running. It is reset to 60 each
     * time a burst starts.
     */
    private int cooldown = 60;
    /**
     * Balls still to fire in the current burst, where 0 means no burst is running. It is not
     * saved, so it is 0 after loading.
     */
    private int burst;

    public SacredAbyssMachineGunEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 15;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 60.0D).m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22284_, 10.0D).m_22268_(Attributes.f_22277_, 32.0D).m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        // The accessor must get its default here, before isFiring() or any m_135381_ update uses
        // it.
        this.f_19804_.m_135372_(DATA_FIRING, false);
    }

    @Override
    public void m_8099_() {
        // No movement or attack goal is registered, so all firing comes from m_8119_.
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public boolean isFiring() { return this.f_19804_.m_135370_(DATA_FIRING); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Zeroes x and z and clamps y to at most 0, so the turret can only move downward. For
        // example, (0.4, 0.2, -0.1) becomes (0, 0, 0) and (0.4, -0.3, 0) becomes (0, -0.3, 0).
        this.m_20256_(new Vec3(0, Math.min(0, this.m_20184_().f_82480_), 0));
        // Velocity clamping runs on both sides, but the targeting and firing below are skipped
        // when m_9236_().f_46443_ is true.
        if (this.m_9236_().f_46443_) return;
        LivingEntity target = this.m_5448_();
        // A null target or one failing m_6084_() cancels the burst and clears the flag. The
        // cooldown keeps its current value.
        if (target == null || !target.m_6084_()) {
            this.burst = 0;
            this.f_19804_.m_135381_(DATA_FIRING, false);
            return;
        }
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // The cooldown is not decremented while a burst runs.
        if (this.burst > 0) {
            // Shots fall only where f_19797_ is a multiple of 3, so the eight balls span 22
            // consecutive counts, with the first and last 21 apart.
            if (this.f_19797_ % 3 == 0) {
                SacredAbyssMagicBallProjectile ball = new SacredAbyssMagicBallProjectile(ModEntities.SACRED_ABYSS_MAGIC_BALL_PROJECTILE.get(), this.m_9236_());
                ball.m_5602_(this);
                // The spawn point must be set before dir is computed, because dir is measured from
                // ball.m_20182_(), not from the turret.
                ball.m_6034_(this.m_20185_(), this.m_20188_(), this.m_20189_());
                Vec3 dir = target.m_146892_().m_82546_(ball.m_20182_()).m_82541_();
                // Each axis gets an m_188583_() sample times 0.03 before the vector is scaled by
                // 1.5. For example, (1, 0, 0) with offsets (0.02, -0.01, 0) becomes (1.02, -0.01,
                // 0), then (1.53, -0.015, 0).
                ball.m_20256_(dir.m_82520_(this.f_19796_.m_188583_() * 0.03, this.f_19796_.m_188583_() * 0.03, this.f_19796_.m_188583_() * 0.03).m_82490_(1.5));
                this.m_9236_().m_7967_(ball);
                this.m_5496_(SoundEvents.f_11705_, 0.6F, 1.6F);
                // The pre-decrement clears the flag on the same call that fires the eighth ball.
                if (--this.burst == 0) this.f_19804_.m_135381_(DATA_FIRING, false);
            }
        } else if (--this.cooldown <= 0 && this.m_21574_().m_148306_(target)) {
            this.cooldown = 60;
            this.burst = 8;
            this.f_19804_.m_135381_(DATA_FIRING, true);
        }
    }

    @Override
    public boolean m_6094_() { return false; }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller uses a transition length of 2. Its handler checks death first, then
        // DATA_FIRING, then whether m_5448_() is non-null, falling back to ANIMATION_IDLE.
        controllers.add(new AnimationController<>(this, "controller", 2, state -> {
            if (this.m_21224_()) return state.setAndContinue(SacredAbyssMachineGunModel.ANIMATION_DEATH);
            return state.setAndContinue(this.isFiring() ? SacredAbyssMachineGunModel.ANIMATION_ATTACK
                    : this.m_5448_() != null ? SacredAbyssMachineGunModel.ANIMATION_IDLE2 : SacredAbyssMachineGunModel.ANIMATION_IDLE);
        }));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only Cooldown is stored, so burst and DATA_FIRING start at their defaults after loading.
        tag.m_128405_("Cooldown", this.cooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // m_128451_ returns 0 for a missing key. With a cooldown of 0, the first call with a
        // target can already start a burst.
        this.cooldown = tag.m_128451_("Cooldown");
    }
}
