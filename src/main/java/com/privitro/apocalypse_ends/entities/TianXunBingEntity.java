/*
 * Defines a flying monster that picks one of four timed skills against its current target, driven
 * each tick on the server side by m_8119_. The timers, skill state and hit flags live in fields
 * and are advanced in a fixed order: idle timer, height control, then the skill system. Only the
 * current skill index and the idle2 flag are copied into synced entity data. The getters and
 * GeckoLib predicates read that synced data, so a side that skips the timer logic still picks the
 * right animation. A main controller plays death and idle loops and stops whenever a skill is
 * active. A separate skill controller plays the skill clip.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.LargeMagicProjectile;
import com.privitro.apocalypse_ends.entities.projectiles.SmallMagicProjectile;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.util.EnumSet;
import java.util.Random;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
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
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * 天巡兵实体类
 * 实现GeoAnimatable接口以支持GeckoLib动画渲染
 */
public class TianXunBingEntity extends ApocalypseCreature implements GeoAnimatable {
    
    /**
     * 常量定义
     */
    private static final float MAX_HEALTH = 100.0f;  // 最大生命值
    private static final float ARMOR_VALUE = 10.0f;  // 装甲值
    private static final float ARMOR_TOUGHNESS = 3.0f;  // 装甲韧性
    private static final double MOVEMENT_SPEED = 0.30;  // 移动速度
    private static final double FLYING_SPEED = 0.35;  // 飞行速度
    private static final int MAX_FLY_HEIGHT = 10;  // 最大飞行高度
    /**
     * Used twice: as the first wait before any skill, and as the reset value each time a skill
     * starts. The countdown only runs on ticks where a live target exists.
     */
    private static final int SKILL_COOLDOWN = 100;  // 技能冷却时间（5秒 = 100 ticks）
    private static final float HEADBUTT_DAMAGE = 15f;  // 头锤伤害
    private static final float CHEST_CANNON_DAMAGE = 10f;  // 胸膛发射器伤害
    private static final float CHEST_CANNON_2_DAMAGE = 20f;  // 胸膛发射器2伤害
    private static final float SPINNING_BLADE_DAMAGE = 2f;  // 旋转巨刃每刀伤害
    /**
     * Both chase skills switch to their hit phase once distance drops below SKILL_RANGE + 0.5, so
     * below 2.5 blocks.
     */
    private static final double SKILL_RANGE = 2.0;  // 技能范围
    private static final int STUN_DURATION = 40;  // 眩晕时长（2秒 = 40 ticks）
    
    /**
     * 动画名称常量
     */
    private static final String ANIMATION_IDLE = "idle";
    private static final String ANIMATION_IDLE2 = "idle2";
    private static final String ANIMATION_DEATH = "death";
    private static final String ANIMATION_HEADBUTT = "headbutt";
    private static final String ANIMATION_CHEST_CANNON = "chest_cannon";
    private static final String ANIMATION_CHEST_CANNON_2 = "chest_cannon2";
    private static final String ANIMATION_SPINNING_BLADE = "spinning_blade";
    
    /**
     * 同步到客户端的动画状态（当前技能序号，-1为无；是否播放idle2）
     */
    private static final EntityDataAccessor<Integer> DATA_SKILL = SynchedEntityData.m_135353_(TianXunBingEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_IDLE2 = SynchedEntityData.m_135353_(TianXunBingEntity.class, EntityDataSerializers.f_135035_);
    
    /**
     * 技能类型枚举
     */
    private enum SkillType {
        /**
         * The declaration order sets both the ordinal written to DATA_SKILL and the uniform pick
         * in selectRandomSkill, where each of the four has a 1 in 4 chance.
         */
        HEADBUTT, // 头锤攻击
        CHEST_CANNON, // 胸膛发射器1
        CHEST_CANNON_2, // 胸膛发射器2
        SPINNING_BLADE // 旋转巨刃攻击
    }
    
    /**
     * 随机数生成器
     */
    private final Random random = new Random();
    
    /**
     * 死亡动画是否正在播放
     */
    private boolean isPlayingDeathAnimation = false;
    
    /**
     * 待机动画计时器
     */
    private int idleAnimationTimer = 0;
    
    /**
     * 下次切换待机动画的时间
     */
    private int nextIdleSwitchTime = 0;
    
    /**
     * 技能冷却计时器
     */
    private int skillCooldownTimer = 0;
    
    /**
     * 是否正在攻击
     */
    private boolean isPerformingSkill = false;
    
    /**
     * 当前技能类型
     */
    private SkillType currentSkill = null;
    
    /**
     * 当前技能动画计时器
     */
    private int skillAnimationTimer = 0;
    
    /**
     * 技能执行阶段（用于追踪攻击序列）
     */
    private int skillPhase = 0;
    
    /**
     * 是否已触发攻击效果
     */
    private boolean hasTriggeredSkillEffect = false;
    
    /**
     * GeckoLib动画实例缓存
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * 主要动画控制器
     */
    private AnimationController<TianXunBingEntity> mainController;
    
    /**
     * 技能动画控制器
     */
    private AnimationController<TianXunBingEntity> skillController;
    
    /**
     * 构造函数
     * @param entityType 实体类型
     * @param level 世界实例
     */
    public TianXunBingEntity(EntityType<? extends ApocalypseCreature> entityType, Level level) {
        // Both timers are seeded here. The first idle switch lands 100 to 299 ticks in. The first
        // skill waits SKILL_COOLDOWN ticks of having a live target.
        super(entityType, level);
        this.m_6593_(Component.m_237113_("天巡兵"));
        this.setElite(false); // 不是精英怪
        
        // Health is set only when m_5776_ is false, the same check m_8119_ uses to skip
        // client-side logic.
        if (!level.m_5776_()) {
            this.m_21153_(MAX_HEALTH);
        }
        
        // 初始化待机动画时间
        nextIdleSwitchTime = SKILL_COOLDOWN + random.nextInt(200);
        // 初始化技能冷却时间
        skillCooldownTimer = SKILL_COOLDOWN;
    }
    
    /**
     * 创建属性供应器
     * @return 属性供应器构建器
     */
    public static AttributeSupplier.Builder createAttributes() {
        // The value 30.0 is added under the same builder as the other stats. Unlike them, it has
        // no named constant.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, MAX_HEALTH)
                .m_22268_(Attributes.f_22279_, MOVEMENT_SPEED)
                .m_22268_(Attributes.f_22280_, FLYING_SPEED)
                .m_22268_(Attributes.f_22284_, ARMOR_VALUE)
                .m_22268_(Attributes.f_22285_, ARMOR_TOUGHNESS)
                .m_22268_(Attributes.f_22277_, 30.0);
    }
    
    @Override
    public void m_8097_() {
        super.m_8097_();
        // Both values must be defined here, before any m_135381_ write in the tick methods or
        // m_135370_ read in the getters touches them.
        this.f_19804_.m_135372_(DATA_SKILL, -1);
        this.f_19804_.m_135372_(DATA_IDLE2, false);
    }
    
    @Override
    public void m_8099_() {
        super.m_8099_();
        // 漂浮目标
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // 飞行追踪目标
        this.f_21345_.m_25352_(1, new TianXunBingChaseGoal(this));
        // 看向玩家
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 15.0f));
        // 随机看向周围
        this.f_21345_.m_25352_(3, new RandomLookAroundGoal(this));
        // 反击目标
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // 攻击玩家目标
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    
    @Override
    public void m_8119_() {
        // The super call runs on both sides. Everything after the m_5776_ return is server-only,
        // and its results reach the animation code only through DATA_SKILL and DATA_IDLE2.
        super.m_8119_();
        
        // 客户端不需要更新计时器和技能逻辑
        if (m_9236_().m_5776_()) {
            return;
        }
        
        // 更新待机动画计时器
        handleIdleAnimation();
        
        // 处理飞行高度
        handleFlying();
        
        // 处理技能系统
        handleSkillSystem();
        
        // 未执行技能时重置攻击效果触发状态
        if (!isPerformingSkill) {
            // This runs after handleSkillSystem, so a skill that just ended or was interrupted
            // this tick starts the next one with the flag cleared.
            hasTriggeredSkillEffect = false;
        }
    }
    
    /**
     * 处理待机动画
     */
    private void handleIdleAnimation() {
        // 更新计时器
        idleAnimationTimer++;
        
        // 检查是否需要切换待机动画
        if (idleAnimationTimer >= nextIdleSwitchTime) {
            // Reaching the threshold restarts the cycle and draws a new length, from 100 to 299
            // ticks.
            idleAnimationTimer = 0;
            
            // 随机设置下次切换时间
            nextIdleSwitchTime = SKILL_COOLDOWN + random.nextInt(200);
        }
        // The flag is recomputed every tick as "past the halfway point". For example, with
        // nextIdleSwitchTime 180 it is true while the timer is 91 to 179, then false again after
        // the reset at 180.
        this.f_19804_.m_135381_(DATA_IDLE2, idleAnimationTimer > nextIdleSwitchTime / 2);
    }
    
    /**
     * 检查是否应该播放idle2动画
     * @return 是否应该播放idle2动画
     */
    public boolean shouldPlayIdle2() {
        // 当接近下次切换时间时

        return this.f_19804_.m_135370_(DATA_IDLE2) && 
               this.m_20184_().m_165925_() < 0.01;

    }
    
    /**
     * 处理飞行
     */
    private void handleFlying() {
        // Only the vertical velocity component is replaced here. The horizontal parts are carried
        // over from the current m_20184_ value.
        LivingEntity target = this.m_5448_();
        
        // 如果有目标且未执行技能，根据目标高度调整飞行高度
        if (target != null && !isPerformingSkill) {
            double targetY = target.m_20186_() + 2.0; // 目标高度+2格
            double currentY = this.m_20186_();
            double maxY = target.m_20186_() + MAX_FLY_HEIGHT;
            
            // 确保不超过最大飞行高度
            targetY = Math.min(targetY, maxY);
            
            // 只有当高度差大于0.5时才调整，避免频繁微调
            if (Math.abs(currentY - targetY) > 0.5) {
                double yDiff = targetY - currentY;
                // Vertical speed is proportional to the gap. For example, at Y 70 with a target at
                // 64, targetY is 66, the gap is -4, and vertical speed becomes -0.2. Gaps of 0.5
                // or less leave velocity untouched.
                this.m_20334_(this.m_20184_().f_82479_, yDiff * 0.05, this.m_20184_().f_82481_);
            }
        } else {
            // 没有目标或正在执行技能时，高度低于5则缓慢上升，避免掉落
            double currentY = this.m_20186_();
            // This compares the absolute world Y, not the height above the target or the ground,
            // against 5.0.
            if (currentY < 5.0) {
                this.m_20334_(this.m_20184_().f_82479_, 0.05, this.m_20184_().f_82481_);
            }
        }
    }
    
    /**
      * 处理技能系统
      */
     private void handleSkillSystem() {
        // While a skill runs, execution returns before the countdown, so the cooldown does not
        // tick during a skill.
        LivingEntity target = this.m_5448_();
        
        // 有存活目标且未在播放死亡动画时运行技能系统
        if (target != null && target.m_6084_() && !isPlayingDeathAnimation) {
            // 如果正在执行技能，处理技能执行逻辑
            if (isPerformingSkill) {
                handleSkillExecution(target);
                return;
            }
            
            // 技能冷却倒计时
            skillCooldownTimer--;
            
            // 技能冷却结束，选择随机技能并开始执行
            if (skillCooldownTimer <= 0) {
                // The countdown is not reset here; selectRandomSkill does that.
                selectRandomSkill(target);
            }
            return;
        }
        
        // 目标丢失或死亡时中断当前技能
        if (isPerformingSkill) {
            endSkill();
        }
    }
    
    /**
     * 选择随机技能
     * @param target 目标实体
     */
    private void selectRandomSkill(LivingEntity target) {
        SkillType[] skills = SkillType.values();
        // Each skill is drawn uniformly. The same skill can be picked several times in a row.
        currentSkill = skills[random.nextInt(skills.length)];
        
        // 设置技能阶段
        switch (currentSkill) {
            case HEADBUTT:
                skillPhase = 0; // 追击阶段
                break;
            case CHEST_CANNON:
                skillPhase = 1; // 发射阶段
                break;
            case CHEST_CANNON_2:
                skillPhase = 1; // 发射阶段
                break;
            case SPINNING_BLADE:
                skillPhase = 0; // 追击阶段
                break;
        }
        
        // The server field and the synced index are set together. Server logic reads the field,
        // while the public isPerformingSkill() and the animation predicates read the synced index.
        isPerformingSkill = true;
        this.f_19804_.m_135381_(DATA_SKILL, currentSkill.ordinal());
        skillAnimationTimer = 0;
        hasTriggeredSkillEffect = false;
        // Because the reset happens at skill start and nothing decrements it while the skill runs,
        // the next skill needs 100 further ticks with a target after this one ends.
        skillCooldownTimer = SKILL_COOLDOWN; // 重置冷却时间，结束后5秒才会再次尝试释放
    }
    
    /**
     * 执行技能逻辑
     * @param target 目标实体
     */
    private void handleSkillExecution(LivingEntity target) {
        // 确保 currentSkill 不为 null
        if (currentSkill == null) {
            endSkill();
            return;
        }
        
        // The distance is measured once per tick before dispatch, and only the two melee skills
        // use it.
        double distanceToTarget = this.m_20270_(target);
        
        switch (currentSkill) {
            case HEADBUTT:
                handleHeadbutt(target, distanceToTarget);
                break;
            case CHEST_CANNON:
                handleChestCannon(target);
                break;
            case CHEST_CANNON_2:
                handleChestCannon2(target);
                break;
            case SPINNING_BLADE:
                handleSpinningBlade(target, distanceToTarget);
                break;
        }
        
        // 更新技能动画计时器
        skillAnimationTimer++;
        
        // 检查技能是否完成
        if (isSkillComplete()) {
            // The handler runs before the timer increment, so on a skill's first tick handlers see
            // 0. A 35-tick completion limit means the skill ends at the end of its 35th tick.
            endSkill();
        }
    }
    
     /**
      * 处理头锤技能
      * @param target 目标实体
      * @param distanceToTarget 与目标的距离
      */
     private void handleHeadbutt(LivingEntity target, double distanceToTarget) {
        // Phase 0 ticks also advance skillAnimationTimer, and isSkillComplete checks it during the
        // chase too. If the target is not reached within 30 ticks, the headbutt ends without a
        // hit.
        if (skillPhase == 0) {
            // 阶段0：追击目标
            Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
            Vec3 direction = toTarget.m_82541_();
            this.m_20334_(direction.f_82479_ * FLYING_SPEED * 1.5, direction.f_82480_ * 0.1, direction.f_82481_ * FLYING_SPEED * 1.5);
            this.m_21391_(target, 30.0f, 30.0f);
            
            if (distanceToTarget < SKILL_RANGE + 0.5) {
                // Resetting the timer here starts the 30-tick completion count over for the
                // strike. The hit window, timer 10 to 15, is measured from when the target came
                // within 2.5 blocks.
                skillPhase = 1; // 进入撞击阶段
                skillAnimationTimer = 0;
            }
        } else {
            // 阶段1：撞击判定
            if (skillPhase == 1 && skillAnimationTimer >= 10 && skillAnimationTimer <= 15) {
                // The hit needs the two entities' m_20191_ boxes to pass m_82381_ on some tick in
                // the window. The flag limits it to one hit per headbutt.
                if (!hasTriggeredSkillEffect && this.m_20191_().m_82381_(target.m_20191_())) {
                    // 使用DamageSource造成伤害
                    target.m_6469_(this.m_269291_().m_269333_(this), HEADBUTT_DAMAGE);
                    
                    // 清除目标动量
                    target.m_20256_(Vec3.f_82478_); // 防止动量累积回弹
                    
                    // 施加强力缓慢效果（眩晕）
                    target.m_7292_(new MobEffectInstance(
                            MobEffects.f_19597_, STUN_DURATION, 5
                    ));
                    
                    // The hit applies 15 damage through the normal m_6469_ path. It zeroes the
                    // target's motion, then applies the effect for 40 ticks at amplifier 5.
                    hasTriggeredSkillEffect = true;
                }
            }
        }
     }
    
    /**
     * 处理胸膛发射器1技能
     * @param target 目标实体
     */
    private void handleChestCannon(LivingEntity target) {
        // 在动画的第10帧发射魔法弹
        if (skillAnimationTimer == 10 && !hasTriggeredSkillEffect) {
            // The projectile leaves on the handler's 11th call, when the timer reads 10. The flag
            // keeps it to one shot even though the check is already an exact match.
            fireSmallMagicProjectile(target);
            hasTriggeredSkillEffect = true;
        }
    }
    
    /**
     * 发射小魔法弹
     * @param target 目标实体
     */
    private void fireSmallMagicProjectile(LivingEntity target) {
        // The direction is normalised from the position difference. The projectile's speed and
        // behaviour come from its own class, and only the heading and damage are passed in.
        if (target == null) {
            return;
        }
        
        // 计算发射方向（从实体指向目标）
        Vec3 direction = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
        
        // 创建小魔法弹
        SmallMagicProjectile projectile =
                new SmallMagicProjectile(
                        m_9236_(), this, direction, CHEST_CANNON_DAMAGE);
        
        // 将弹体添加到世界
        m_9236_().m_7967_(projectile);
    }
    
    /**
     * 处理胸膛发射器2技能
     * @param target 目标实体
     */
    private void handleChestCannon2(LivingEntity target) {
        // 在动画的第10帧发射魔法弹
        if (skillAnimationTimer == 10 && !hasTriggeredSkillEffect) {
            // This follows the same timing as the first cannon, firing on timer 10. It differs
            // only in projectile class and its 20 damage.
            fireLargeMagicProjectile(target);
            hasTriggeredSkillEffect = true;
        }
    }
    
    /**
     * 发射大魔法弹
     * @param target 目标实体
     */
    private void fireLargeMagicProjectile(LivingEntity target) {
        if (target == null) {
            return;
        }
        
        // 计算发射方向（从实体指向目标）
        Vec3 direction = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
        
        // 创建大魔法弹
        LargeMagicProjectile projectile =
                new LargeMagicProjectile(
                        m_9236_(), this, direction, CHEST_CANNON_2_DAMAGE);
        
        // 将弹体添加到世界
        m_9236_().m_7967_(projectile);
    }
    
    /**
     * 处理旋转巨刃攻击
     * @param target 目标实体
     * @param distanceToTarget 与目标的距离
     */
    private void handleSpinningBlade(LivingEntity target, double distanceToTarget) {
        // The chase works like the headbutt's: it ends after 30 ticks if the target is never
        // reached, because isSkillComplete checks 40 for this skill. The strike then runs a fresh
        // 40-tick count from the phase switch.
        if (skillPhase == 0) {
            // 追击目标
            Vec3 toTarget = target.m_20182_().m_82546_(this.m_20182_());
            Vec3 direction = toTarget.m_82541_();
            this.m_20334_(direction.f_82479_ * FLYING_SPEED * 1.5, direction.f_82480_ * 0.1, direction.f_82481_ * FLYING_SPEED * 1.5);
            this.m_21391_(target, 30.0f, 30.0f);
            
            if (distanceToTarget < SKILL_RANGE + 0.5) {
                skillPhase = 1; // 进入攻击阶段
                skillAnimationTimer = 0;
            }
        } else if (skillPhase == 1) {
            // 攻击阶段 - 每5tick造成一次2伤害，无视无敌帧
            if (skillAnimationTimer >= 5 && skillAnimationTimer <= 35) {
                // 每5tick触发一次
                if (skillAnimationTimer % 5 == 0 && !hasTriggeredSkillEffect) {
                    // 检查目标是否在攻击范围内
                    if (this.m_20191_().m_82381_(target.m_20191_())) {
                        // 重置无敌时间，确保伤害能够造成
                        ForceDamageUtil.resetInvulnerability(target);

                        // 直接扣除生命值，不受护甲减免
                        float newHealth = Math.max(0.0f, target.m_21223_() - SPINNING_BLADE_DAMAGE);
                        target.m_21153_(newHealth);
                        // Setting health to zero does not by itself run the death handling. For
                        // example, a target at 1.5 health drops to 0, and if f_20890_ is still
                        // false, m_6667_ is called with this entity as the source.
                        if (target.m_21223_() <= 0.0f && !target.f_20890_) {
                            // 生命值归零时走正常死亡流程
                            target.m_6667_(this.m_269291_().m_269333_(this));
                        }
                        
                        hasTriggeredSkillEffect = true;
                    }
                }
            }
            // 下一个5tick的间隔，重置触发状态
            if (skillAnimationTimer % 5 != 0) {
                // The flag only stays set on the multiple-of-5 tick where a cut landed. It is
                // cleared on the tick after, so each multiple of 5 is a separate chance.
                hasTriggeredSkillEffect = false;
            }
        }
    }
    
    /**
     * 检查技能是否完成
     * @return 技能是否完成
     */
    private boolean isSkillComplete() {
        // 如果 currentSkill 为 null，视为完成
        if (currentSkill == null) {
            return true;
        }
        // These limits count ticks since the last timer reset. For the chase skills that is since
        // the phase switch if they reached the target, otherwise since the skill began.
        switch (currentSkill) {
            case HEADBUTT:
                return skillAnimationTimer >= 30; // 动画总时长30tick
            case CHEST_CANNON:
                return skillAnimationTimer >= 35; // 动画总时长35tick
            case CHEST_CANNON_2:
                return skillAnimationTimer >= 35; // 动画总时长35tick
            case SPINNING_BLADE:
                return skillAnimationTimer >= 40; // 旋转巨刃动画总时长40tick
            default:
                return true;
        }
    }
    
    /**
      * 结束技能
      */
     private void endSkill() {
         // This is reached from normal completion, a null skill, or loss of the target. It clears
         // the synced index so both animation controllers switch back.
         isPerformingSkill = false;
         currentSkill = null;
         this.f_19804_.m_135381_(DATA_SKILL, -1);
         skillPhase = 0;
         skillAnimationTimer = 0;
         hasTriggeredSkillEffect = false;
         // 不重置skillCooldownTimer，让它继续自然倒计时
     }
    
    @Override
    public void m_6667_(DamageSource source) {
        // The flag is set after the super call. From then on handleSkillSystem refuses to act and
        // the main controller plays the death clip.
        super.m_6667_(source);
        
        // 设置死亡动画播放标志
        this.isPlayingDeathAnimation = true;
    }
    
    /**
     * 获取是否正在播放死亡动画
     * @return 是否正在播放死亡动画
     */
    public boolean isPlayingDeathAnimation() {
        return isPlayingDeathAnimation;
    }
    
    /**
     * 获取是否正在执行技能
     * @return 是否正在执行技能
     */
    public boolean isPerformingSkill() {
        // This reads the synced index rather than the private field of the same name, so it also
        // answers on the side where the field is never updated.
        return this.f_19804_.m_135370_(DATA_SKILL) >= 0;
    }
    
    /**
     * 获取当前技能类型
     * @return 当前技能类型
     */
    public SkillType getCurrentSkill() {
        int id = this.f_19804_.m_135370_(DATA_SKILL);
        // Any id from 0 up is used directly as an index into values().
        return id < 0 ? null : SkillType.values()[id];
    }
    
    /**
     * 获取当前技能动画名称
     * @return 当前技能动画名称
     */
    public String getCurrentSkillAnimation() {
        SkillType skill = getCurrentSkill();
        if (skill == null) {
            return null;
        }
        switch (skill) {
            case HEADBUTT:
                return ANIMATION_HEADBUTT;
            case CHEST_CANNON:
                return ANIMATION_CHEST_CANNON;
            case CHEST_CANNON_2:
                return ANIMATION_CHEST_CANNON_2;
            case SPINNING_BLADE:
                return ANIMATION_SPINNING_BLADE;
            default:
                return null;
        }
    }
    
    // 允许实体在空中飞行
    @Override
    public boolean m_20068_() {
        // An override that unconditionally returns true.
        return true;
    }
    
    // 禁用碰撞
    public boolean canPassThrough() {
        return true;
    }
    
    // 允许实体穿过其他实体
    public boolean m_6090_() {
        return true;
    }
    
    /**
     * 天巡兵追踪目标的AI目标
     */
    static class TianXunBingChaseGoal extends Goal {
        private final TianXunBingEntity entity;
        
        public TianXunBingChaseGoal(TianXunBingEntity entity) {
            this.entity = entity;
            // Claiming only the MOVE flag lets the look goals at lower priority keep running
            // alongside this one.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
        }
        
        @Override
        public boolean m_8036_() {
            LivingEntity target = this.entity.m_5448_();
            // 如果正在执行技能，不允许追踪
            if (this.entity.isPerformingSkill()) {
                // Because the goal stops whenever a skill is synced as active, the skill handlers
                // are left to set velocity during skills.
                return false;
            }
            return target != null && target.m_6084_() && this.entity.m_20270_(target) < 25.0;
        }
        
        @Override
        public void m_8037_() {
            LivingEntity target = this.entity.m_5448_();
            if (target == null) return;
            
            // 飞向目标
            Vec3 toTarget = target.m_20182_().m_82546_(this.entity.m_20182_());
            Vec3 direction = toTarget.m_82541_();
            
            // 计算目标高度
            double targetY = target.m_20186_() + 2.0; // 目标高度+2格
            double yDiff = targetY - this.entity.m_20186_();
            
            // 确保不超过最大飞行高度
            double maxY = target.m_20186_() + MAX_FLY_HEIGHT;
            if (this.entity.m_20186_() > maxY) {
                // Above the cap, the vertical gap is replaced by a fixed -0.1, giving a vertical
                // speed of only -0.01. For example, 5 blocks above the target gives yDiff -3, so
                // vertical speed is -0.3.
                yDiff = -0.1; // 向下飞
            }
            
            // The horizontal speed equals FLYING_SPEED along the normalised heading. The skill
            // chases use 1.5 times this value.
            this.entity.m_20334_(direction.f_82479_ * FLYING_SPEED, yDiff * 0.1, direction.f_82481_ * FLYING_SPEED);
            this.entity.m_21391_(target, 30.0f, 30.0f);
        }
        
        @Override
        public boolean m_183429_() {
            return true; // 每tick都更新
        }
    }
    
     // 注册动画控制器
     @Override
     public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
         // 主要动画控制器
         this.mainController = new AnimationController<>(this, "tianXunBingController", 5, this::animationPredicate);
         // A transition length of 5 blends between idle, idle2 and death. The skill controller
         // uses 0, so skill clips start immediately.
         controllers.add(this.mainController);
         
         // 技能动画控制器
         this.skillController = new AnimationController<>(this, "tianXunBingSkillController", 0, this::skillAnimationPredicate);
         controllers.add(this.skillController);
     }
    
    // 获取动画实例缓存
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
    
    @Override
    public double getTick(Object object) {
        return this.f_19797_; // GeckoLib需要的tick方法
    }
    
    // 动画控制逻辑
     private PlayState animationPredicate(AnimationState<TianXunBingEntity> event) {
         // 检查死亡状态
         if (event.getAnimatable().isPlayingDeathAnimation()) {
             return event.setAndContinue(RawAnimation.begin().thenPlay(ANIMATION_DEATH));
         }
         
         // 执行技能时由技能控制器负责
         if (event.getAnimatable().isPerformingSkill()) {
             // Returning STOP while a skill is synced leaves the skill controller as the only one
             // animating.
             return PlayState.STOP;
         }
         
         // 播放idle或idle2动画
         if (event.getAnimatable().shouldPlayIdle2()) {
             return event.setAndContinue(RawAnimation.begin().thenPlay(ANIMATION_IDLE2));
         }
         return event.setAndContinue(RawAnimation.begin().thenPlay(ANIMATION_IDLE));
     }
    
     /**
      * 技能动画控制逻辑
      * @param event 动画状态事件
      * @return 游戏状态
      */
     private PlayState skillAnimationPredicate(AnimationState<TianXunBingEntity> event) {
         // 检查是否正在执行技能
         if (!event.getAnimatable().isPerformingSkill()) {
             return PlayState.STOP;
         }
         
         // 播放当前技能对应的动画
         String animationName = event.getAnimatable().getCurrentSkillAnimation();
         // A null name only occurs when the synced index is -1, and the check above has already
         // handled that.
         if (animationName == null) {
             return PlayState.STOP;
         }
         
         return event.setAndContinue(RawAnimation.begin().thenPlay(animationName));
     }
}
