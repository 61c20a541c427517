/*
 * Defines a floating hostile mob whose server-side tick regenerates health, teleports it to a
 * random nearby spot on a re-rolled 100–299 tick timer, and, on ticks where level time is a
 * multiple of 20, stacks a status effect on living entities within 5 blocks. Two nested goals move
 * it by setting its velocity directly: a melee goal within 2.5 blocks and a hovering chase goal
 * between 2.5 and 30 blocks. Melee damage grows with crits and with the target's stacked effect
 * level. Each attack sets a flag and a countdown; the tick clears the flag, and the GeckoLib
 * predicate reads it to pick the attack animation over walk or idle.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEffects;
import com.privitro.apocalypse_ends.client.model.TianLingModel;
import com.privitro.apocalypse_ends.effects.TianLingEffect;
import com.privitro.apocalypse_ends.entities.goals.YellowSphereSpellGoal;

import java.util.EnumSet;
import java.util.List;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 天灵
 * 属性：
 * - 生命值：75血
 * - 护甲：8
 * - 攻击伤害：12
 * - 暴击率：0.2 (20%，暴击伤害1.5倍)
 * - 移动速度：0.35
 * - 自动回复1血/秒
 * - 能力：对周围生物叠加天灵效果
 * - 特性：定时随机传送
 * 动画：
 * - idle：静止
 * - walking：移动
 * - attack：攻击
 */
public class TianLingEntity extends ApocalypseDefendedEntity implements GeoAnimatable {

    // ========== 属性常量 ==========
    private static final float MAX_HEALTH = 75.0f;
    private static final float ARMOR_VALUE = 8.0f;
    private static final float ATTACK_DAMAGE = 12.0f;
    /**
     * Checked against nextFloat() in [0,1), so a roll below 0.2 is a crit; a crit multiplies 12
     * damage to 18.
     */
    private static final float CRITICAL_RATE = 0.2f;
    private static final double MOVEMENT_SPEED = 0.35;

    // ========== 能力常量 ==========
    private static final int BUFF_RANGE = 5;
    /**
     * regenTimer counts up to this value and then resets, so regeneration fires on every 20th
     * server tick.
     */
    private static final int REGEN_INTERVAL = 20; // 1秒 = 20 ticks

    // ========== 传送常量 ==========
    private static final int TELEPORT_MIN_INTERVAL = 100;  // 最小传送间隔 (5秒)
    /**
     * Used as an exclusive bound: nextInt(300 - 100) yields 0–199, so each interval falls between
     * 100 and 299 ticks.
     */
    private static final int TELEPORT_MAX_INTERVAL = 300;  // 最大传送间隔 (15秒)

    // ========== 状态变量 ==========
    private int regenTimer = 0;
    /**
     * Ticks since the last teleport, compared against nextTeleportTime, which is re-rolled after
     * each teleport.
     */
    private int teleportTimer = 0;
    private int nextTeleportTime = 0;
    /**
     * Doubles as the attack cooldown, because the attack goal only strikes while this is false,
     * and the animation predicate also reads it.
     */
    private boolean isPlayingAttackAnimation = false;
    private int attackAnimationTimer = 0;
    private final Random random = new Random();

    // GeckoLib
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Assigned only in registerControllers.
     */
    private AnimationController<TianLingEntity> mainController;

    public TianLingEntity(EntityType<? extends ApocalypseCreature> entityType, Level level) {
        super(entityType, level);
        this.m_6593_(Component.m_237113_("天灵"));
        this.setElite(false);
        // Skipped when m_5776_() is true, the same check the tick method uses to bail out of its
        // server logic.
        if (!level.m_5776_()) {
            this.m_21153_(MAX_HEALTH);
        }
        // 初始化传送计时器
        this.nextTeleportTime = TELEPORT_MIN_INTERVAL + random.nextInt(TELEPORT_MAX_INTERVAL - TELEPORT_MIN_INTERVAL);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the Monster attribute defaults and overrides them with the class constants.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22279_, MOVEMENT_SPEED)
                .m_22268_(Attributes.f_22281_, ATTACK_DAMAGE)
                .m_22268_(Attributes.f_22277_, 35.0)
                .m_22268_(Attributes.f_22284_, ARMOR_VALUE);
    }

    @Override
    public void m_8099_() {
        // Lower numbers win. The attack goal (≤2.5 blocks) and the chase goal (>2.5 and <30
        // blocks) have disjoint ranges, so control passes between them as the distance crosses
        // 2.5.
        super.m_8099_();
        // 行为目标
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new TianLingAttackGoal(this));
        this.f_21345_.m_25352_(2, new TianLingChaseGoal(this));
        // 黄球法术
        this.f_21345_.m_25352_(3, new YellowSphereSpellGoal(this));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 15.0f));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));

        // 目标选择
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    // ========== 核心能力实现 ==========

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Everything below, including the attack animation countdown, runs only on the side where
        // m_5776_() is false.
        if (this.m_9236_().m_5776_()) return;

        // 1. 自动回血
        handleRegeneration();

        // 2. 随机传送
        handleTeleport();

        // 3. 范围天灵效果
        applyTianLingBuff();

        // 动画计时器
        if (this.isPlayingAttackAnimation) {
            // With the 15 set by performAttack, the flag clears 15 ticks after an attack.
            this.attackAnimationTimer--;
            if (this.attackAnimationTimer <= 0) {
                this.isPlayingAttackAnimation = false;
            }
        }
    }

    /**
     * 自动回血（每秒1点）
     */
    private void handleRegeneration() {
        this.regenTimer++;
        if (this.regenTimer >= REGEN_INTERVAL) {
            this.regenTimer = 0;

            // 未满血时回复1点
            if (this.m_21223_() < this.m_21233_()) {
                // Heals only below maximum health, so at full health the interval still resets
                // without effect.
                this.m_5634_(1.0f);
            }
        }
    }

    /**
     * 定时随机传送
     */
    private void handleTeleport() {
        this.teleportTimer++;

        // 检查是否可以传送
        if (this.teleportTimer >= this.nextTeleportTime) {
            // The timer resets and the next interval is rolled before teleporting, so the spacing
            // between teleports never depends on where it lands.
            this.teleportTimer = 0;
            this.nextTeleportTime = TELEPORT_MIN_INTERVAL +
                    random.nextInt(TELEPORT_MAX_INTERVAL - TELEPORT_MIN_INTERVAL);

            // 执行随机传送
            performRandomTeleport();
        }
    }

    /**
     * 执行随机传送
     * 在附近随机位置传送
     */
    private void performRandomTeleport() {
        // 随机传送角度
        double angle = random.nextDouble() * 2 * Math.PI;
        // 传送距离 5-14格
        double distance = 5 + random.nextInt(10);
        // 传送高度变化 ±2格
        double heightChange = random.nextBoolean() ? 2 : -2;

        // Distance is a whole number from 5 to 14, and the vertical change is exactly +2 or −2,
        // never 0. For example, angle 0 and distance 5 move x by +5 and leave z unchanged.
        double newX = this.m_20185_() + Math.cos(angle) * distance;
        double newZ = this.m_20189_() + Math.sin(angle) * distance;
        // The Y value is then clamped to one block inside the level's two height bounds.
        double newY = this.m_20186_() + heightChange;

        // 确保Y坐标合理
        newY = Math.max(this.m_9236_().m_141937_() + 1, Math.min(newY, this.m_9236_().m_151558_() - 1));

        // 执行传送
        this.m_6021_(newX, newY, newZ);

        // 传送粒子效果
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Reads the position again after the m_6021_ call, so a single particle with zero
            // spread appears at the destination.
            serverLevel.m_8767_(
                    ParticleTypes.f_123760_,
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    1, 0, 0, 0, 0
            );
        }
    }

    /**
     * 给周围生物添加天灵效果
     * 每秒对5格内的生物施加
     */
    private void applyTianLingBuff() {
        // Uses level game time rather than its own counter, so every such entity in the level
        // pulses on the same ticks.
        if (this.m_9236_().m_46467_() % 20 != 0) return;

        // Grows the entity's bounding box by 5 on every axis, so the area is a box measured from
        // the entity's edges, not a sphere.
        AABB area = this.m_20191_().m_82377_(BUFF_RANGE, BUFF_RANGE, BUFF_RANGE);
        List<LivingEntity> nearbyEntities = this.m_9236_().m_45976_(LivingEntity.class, area);

        for (LivingEntity entity : nearbyEntities) {
            // Only itself is skipped; other entities of this type and other monsters in range also
            // receive the effect.
            if (entity == this) continue;
            if (!entity.m_6084_()) continue;

            // 获取现有效果
            MobEffectInstance existingEffect = entity.m_21124_(ModEffects.TIAN_LING.get());
            // An absent effect counts as −1, so the first pulse applies amplifier 0 and each later
            // pulse adds 1. Three consecutive pulses give 0, 1, then 2.
            int currentAmp = existingEffect != null ? existingEffect.m_19564_() : -1;

            // 叠加效果（每次等级+1）
            entity.m_7292_(new MobEffectInstance(
                    ModEffects.TIAN_LING.get(),
                    200,  // 持续10秒，但会不断刷新
                    currentAmp + 1,
                    false,
                    false,
                    true
            ));
        }
    }

    /**
     * 执行攻击
     */
    public void performAttack(LivingEntity target) {
        // Returning here also means no attack animation or cooldown starts.
        if (target == null) return;

        float damage = ATTACK_DAMAGE;

        // 暴击检定
        boolean isCritical = random.nextFloat() < CRITICAL_RATE;
        if (isCritical) {
            damage *= 1.5f;
        }

        // 检查目标是否有天灵debuff，加成伤害
        MobEffectInstance tianLingEffect = target.m_21124_(ModEffects.TIAN_LING.get());
        if (tianLingEffect != null) {
            // For example, a crit against a target with the effect deals 18 plus whatever
            // TianLingEffect.getExtraDamage returns for its amplifier.
            damage += (float) TianLingEffect.getExtraDamage(tianLingEffect.m_19564_());
        }

        // The damage source is built from this entity through m_269291_().m_269333_(this).
        target.m_6469_(this.m_269291_().m_269333_(this), damage);

        // 播放攻击动画
        this.isPlayingAttackAnimation = true;
        // These 15 ticks set both how long the attack animation runs and the minimum gap between
        // strikes.
        this.attackAnimationTimer = 15;
        this.m_6674_(getUsedHand());

        // 攻击音效
        this.m_5496_(SoundEvents.f_12316_, 1.0f, 1.0f);
    }

    /**
     * 获取使用的手
     */
    public InteractionHand getUsedHand() {
        // Fixed to the main hand and passed to the m_6674_ call in performAttack.
        return InteractionHand.MAIN_HAND;
    }

    // ========== 重写方法 ==========
    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    @Override
    public boolean m_20068_() {
        return true;  // 无重力（浮空）
    }

    @Override
    public boolean m_6097_() {
        return true;
    }

    public boolean isCollidable() {
        return true;
    }
    
    @Override
    public boolean m_5829_() {
        return true;
    }

    public boolean canPassThrough() {
        return true;
    }

    @Override
    public boolean m_6090_() {
        return true;
    }

    // ========== 行为目标 ==========

    /**
     * 攻击目标AI
     */
    static class TianLingAttackGoal extends Goal {
        private final TianLingEntity entity;

        public TianLingAttackGoal(TianLingEntity entity) {
            this.entity = entity;
            // Claims both MOVE and LOOK, so while it runs, lower-priority goals that need either
            // flag are kept from running.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.entity.m_5448_();
            // Starts only with a target within 2.5 blocks, the boundary where the chase goal
            // stops.
            return target != null && this.entity.m_20270_(target) <= 2.5;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.entity.m_5448_();
            if (target == null) return;

            // 看向目标
            this.entity.m_21563_().m_24960_(target, 30.0f, 30.0f);

            // 贴近目标
            if (this.entity.m_20270_(target) > 1.5) {
                // Beyond 1.5 blocks, velocity is replaced by the unit direction to the target
                // scaled by 0.3, including the vertical part, so it flies straight at the target.
                Vec3 direction = target.m_20182_()
                        .m_82546_(this.entity.m_20182_())
                        .m_82541_();
                this.entity.m_20334_(
                        direction.f_82479_ * 0.3,
                        direction.f_82480_ * 0.3,
                        direction.f_82481_ * 0.3
                );
            }

            // 攻击
            if (!this.entity.isPlayingAttackAnimation) {
                // Gated on the animation flag, which limits it to one strike per 15-tick window.
                this.entity.performAttack(target);
            }
        }
    }

    /**
     * 追击目标AI（浮空追击）
     */
    static class TianLingChaseGoal extends Goal {
        private final TianLingEntity entity;

        public TianLingChaseGoal(TianLingEntity entity) {
            this.entity = entity;
            // Claims only MOVE, unlike the attack goal.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.entity.m_5448_();
            // The target must be alive and between 2.5 and 30 blocks away; closer than that, the
            // attack goal takes over.
            return target != null && target.m_6084_()
                    && this.entity.m_20270_(target) > 2.5
                    && this.entity.m_20270_(target) < 30;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.entity.m_5448_();
            if (target == null) return;

            // 向目标浮空移动
            Vec3 toTarget = target.m_20182_()
                    .m_82546_(this.entity.m_20182_());
            Vec3 direction = toTarget.m_82541_();

            // 保持在目标位置上方约1格
            double targetHeight = target.m_20186_() + 1.0;
            // Vertical speed is proportional to the gap. With the target at y 64 and this entity
            // at y 60, the aim is 65, the difference 5, and the vertical velocity 0.5, easing off
            // as it closes in.
            double heightDiff = targetHeight - this.entity.m_20186_();

            // Only the horizontal parts of the unit direction are used, scaled by 0.25; height is
            // handled by the line above alone.
            this.entity.m_20334_(
                    direction.f_82479_ * 0.25,
                    heightDiff * 0.1,  // 缓慢调整高度
                    direction.f_82481_ * 0.25
            );

            this.entity.m_21391_(target, 30.0f, 30.0f);
        }

        @Override
        public boolean m_183429_() {
            return true;
        }
    }

    // ========== 动画系统 ==========

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The controller blends over 5 ticks between the animations chosen by animationPredicate.
        this.mainController = new AnimationController<>(this, "tianLingController", 5, this::animationPredicate);
        controllers.add(this.mainController);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    @Override
    public double getTick(Object object) {
        return this.f_19797_;
    }

    /**
     * The attack animation wins whenever the flag is set; otherwise the current velocity chooses
     * between walk and idle.
     */
    private PlayState animationPredicate(AnimationState<TianLingEntity> event) {
        TianLingEntity entity = event.getAnimatable();

        // 攻击动画优先
        if (entity.isPlayingAttackAnimation) {
            return event.setAndContinue(TianLingModel.ANIMATION_ATTACK);
        }

        // 移动判断
        boolean isMoving = entity.m_20184_().m_165925_() > 0.01;

        // Velocity is set directly by the goals, so chasing at 0.25 per tick clears the 0.01
        // threshold, while hovering with no goal setting velocity falls to idle.
        if (isMoving) {
            return event.setAndContinue(TianLingModel.ANIMATION_WALK);
        } else {
            return event.setAndContinue(TianLingModel.ANIMATION_IDLE);
        }
    }
}
