/*
 * Base for GeckoLib-animated mobs built on ApocalypseCreature that treat each other as allies and
 * fight with HopAttackGoal. The goal paths toward the target every tick and calls doHurtTarget
 * when the target is close enough and the 20-tick cooldown has run out. When its hop delay has
 * elapsed and m_20096_ holds, it also sets a velocity that launches the mob toward the target.
 * Subclasses supply a texture path and may override doHurtTarget to add effects to the hit. The
 * animation shows idle while m_20096_ holds and jump otherwise.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 笑脸史莱姆的基础：追向目标并不时跃起扑击，贴身时以 doHurtTarget 攻击（子类在其中附加阵营效果）。
 */
public abstract class AbstractSmileSlime extends ApocalypseCreature implements GeoEntity {
    private static final RawAnimation IDLE = RawAnimation.begin().then("idle", Animation.LoopType.LOOP);
    private static final RawAnimation JUMP = RawAnimation.begin().then("jump", Animation.LoopType.LOOP);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    protected AbstractSmileSlime(EntityType<? extends ApocalypseCreature> type, Level level) {
        super(type, level);
        this.f_21364_ = 8;
    }

    // 贴图路径（相对 apocalypse_ends 命名空间）
    public abstract String getTexturePath();

    // 贴身攻击；子类覆盖以附加效果
    public boolean doHurtTarget(LivingEntity target) {
        // Delegates to the superclass m_7327_. A subclass override that never calls
        // super.doHurtTarget replaces the base hit entirely.
        return super.m_7327_(target);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new HopAttackGoal());
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // Any subclass of this base counts as allied, on top of the superclass rule.
        return entity instanceof AbstractSmileSlime || super.m_7307_(entity);
    }

    private class HopAttackGoal extends Goal {
        /**
         * Ticks until the next hop. It starts at 0, so the first m_8037_ in which m_20096_ holds
         * hops straight away.
         */
        private int jumpDelay;
        /**
         * Ticks before another contact hit is allowed; set to 20 after each hit.
         */
        private int attackCooldown;

        HopAttackGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = AbstractSmileSlime.this.m_5448_();
            // Starts for any living target; distance only matters inside m_8037_.
            return target != null && target.m_6084_();
        }

        @Override
        public void m_8037_() {
            AbstractSmileSlime self = AbstractSmileSlime.this;
            LivingEntity target = self.m_5448_();
            if (target == null) return;
            self.m_21563_().m_24960_(target, 30.0F, 30.0F);
            if (this.attackCooldown > 0) this.attackCooldown--;
            // Compares squared distance with 2.25 (1.5 squared) plus the target's m_20205_ value.
            // For example, with 0.6 the hit lands within sqrt(2.85) ≈ 1.69 blocks.
            if (self.m_20280_(target) <= 2.25D + target.m_20205_() && this.attackCooldown <= 0) {
                self.doHurtTarget(target);
                this.attackCooldown = 20;
            }
            // The path toward the target is reissued every tick, even right after a hit.
            self.m_21573_().m_5624_(target, 1.0D);
            // jumpDelay counts down every tick but only triggers a hop when m_20096_ holds. Ticks
            // in which it does not hold push the counter negative, and the hop comes on the first
            // tick in which it holds again.
            if (--this.jumpDelay <= 0 && self.m_20096_()) {
                Vec3 dir = new Vec3(target.m_20185_() - self.m_20185_(), 0, target.m_20189_() - self.m_20189_());
                // Normalised only when non-zero, so a target straight above leaves a zero vector
                // and the hop goes straight up.
                if (dir.m_82556_() > 1.0E-4) dir = dir.m_82541_();
                // Horizontal speed is 1.6 times the attribute value. For example, 0.25 gives 0.4
                // horizontally, with a fixed vertical 0.42.
                double speed = self.m_21133_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_) * 1.6D;
                self.m_20334_(dir.f_82479_ * speed, 0.42D, dir.f_82481_ * speed);
                // The next hop comes 15 ticks plus a random draw later, so hops do not fall into a
                // fixed rhythm.
                this.jumpDelay = 15 + self.f_19796_.m_188503_(10);
            }
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "smile_controller", 3, this::predicate));
    }

    private PlayState predicate(AnimationState<AbstractSmileSlime> event) {
        // The animation is picked only from m_20096_, not from the goal's state.
        return event.setAndContinue(this.m_20096_() ? IDLE : JUMP);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
