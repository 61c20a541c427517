/*
 * A boss mob that combines melee targeting, bow attacks and several kinds of teleporting around
 * its target. The damage handler re-targets attackers and reflects damage during a 10-tick
 * invulnerability window. It also caps incoming amounts from config and counts accepted hits,
 * teleporting after three. The per-tick method decays those counters, picks the nearest eligible
 * player when idle, and teleports toward a distant target or away from one that lingers too close.
 * Two synced flags feed the arm pose, and the boss bar is refreshed each tick and shown to
 * tracking players through packets. Servant UUID strings are persisted through MasterServantUtil
 * and pruned every 100 ticks.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.config.ApocalypseConfig;
import com.privitro.apocalypse_ends.entities.goals.PilgrimLordMovementGoal;
import com.privitro.apocalypse_ends.entities.goals.PilgrimLordPeriodicTeleportGoal;
import com.privitro.apocalypse_ends.entities.goals.PilgrimLordSkillGoal;
import com.privitro.apocalypse_ends.items.BenMoChangGong;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.network.PacketHandler;
import com.privitro.apocalypse_ends.network.SUpdateBossBar;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * 朝圣教主实体类
 * 具有技能、远程攻击和瞬移能力的Boss
 * 继承自ApocalypseDefendedEntity
 */
public class PilgrimLordEntity extends ApocalypseDefendedEntity implements RangedAttackMob {
    // Boss血条显示
    private final ServerBossEvent bossEvent;
    
    // 仆从UUID列表，用于追踪召唤的仆从
    private List<String> servantUUIDs = new ArrayList<>();
    
    // 数据同步访问器：拉弓状态
    private static final EntityDataAccessor<Boolean> DRAWING_BOW =
            SynchedEntityData.m_135353_(PilgrimLordEntity.class, EntityDataSerializers.f_135035_);
    
    // 数据同步访问器：是否有仇恨目标
    private static final EntityDataAccessor<Boolean> DATA_HAS_TARGET =
            SynchedEntityData.m_135353_(PilgrimLordEntity.class, EntityDataSerializers.f_135035_);
    
    // 技能控制目标，负责Boss的技能使用
    private PilgrimLordSkillGoal skillGoal;
    
    // 无敌时间（受击后短暂无敌）
    private int invincibilityTicks = 0;
    /**
     * Raised by one on each accepted hit and cleared when it reaches 3 and triggers teleportAway;
     * the tick method also lowers it by one every 100 ticks, so slow hits drain away before they
     * add up.
     */
    private int consecutiveHits = 0; // 连续受击次数
    /**
     * Gates only the long-range teleportToTarget path in the tick method; set to 100 after that
     * jump, counted down once per tick, and saved to NBT.
     */
    private int teleportCooldown = 0; // 瞬移冷却时间
    /**
     * Counts consecutive ticks with the live target within 4 blocks; any tick farther away resets
     * it, and it is not written to NBT, so it restarts at 0 after a reload.
     */
    private int tooCloseTicks = 0;
    
    // Boss名称
    private final String pilgrimLordName = "朝圣教主";

    public PilgrimLordEntity(EntityType<? extends ApocalypseCreature> entityType, Level level) {
        super(entityType, level);
        // The name is assigned before the boss bar is built in the next statement, which takes its
        // title from this entity.
        this.m_6593_(Component.m_237113_(this.pilgrimLordName));
        
        // 初始化Boss血条
        this.bossEvent = new ServerBossEvent(
                this.m_5446_(),
                BossEvent.BossBarColor.PURPLE,
                BossEvent.BossBarOverlay.NOTCHED_10
        );
        
    }

    /**
     * 设置自定义血量
     * 同步设置最大血量和当前血量
     */
    @Override
    public void setCustomHealth(int health) {
        // The attribute and the current value receive the same number, so after the spawn path
        // both sit at 600 rather than leaving current health at an older value.
        this.m_21051_(Attributes.f_22276_).m_22100_(health);
        this.m_21153_(health);
    }

    /**
     * 创建Boss的属性配置
     * 设置Boss的基础血量、攻击力、移动速度等属性
     */
    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the parent's builder and sets five attributes on top of it; the 600.0
        // matches setCustomHealth(600) in the spawn method, and the 48.0 is read back in the tick
        // method as the radius of the player search.
        return ApocalypseCreature.createAttributes()
                .m_22268_(Attributes.f_22276_, 600.0) // 高血量
                .m_22268_(Attributes.f_22284_, 10.0) // 盔甲值
                .m_22268_(Attributes.f_22279_, 0.3) // 移动速度
                .m_22268_(Attributes.f_22277_, 48.0) // 追踪范围
                .m_22268_(Attributes.f_22281_, 18.0); // 攻击力
    }

    /**
     * 定义同步数据
     * 用于同步拉弓状态和是否有目标等信息到客户端
     */
    @Override
    public void m_8097_() {
        // The parent registers its entries first; both flags start false and must be defined here
        // before setDrawingBow, isDrawingBow or hasAggroTarget touch them.
        super.m_8097_();
        this.f_19804_.m_135372_(DRAWING_BOW, false);
        this.f_19804_.m_135372_(DATA_HAS_TARGET, false);
    }

    /**
     * 难度相关的装备初始化
     * 直接调用父类初始化方法
     */
    @Override
    public void m_213945_(RandomSource random, DifficultyInstance difficulty) {
        // Adds nothing beyond the parent's equipment handling.
        super.m_213945_(random, difficulty);
    }

    /**
     * 处理特殊生成逻辑
     * 在Boss生成时设置高血量
     */
    @Nullable
    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, 
                                @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        // Parent spawn handling runs first, then health is forced to 600; the parent's result is
        // passed back unchanged.
        SpawnGroupData result = super.m_6518_(world, difficulty, reason, spawnData, dataTag);
        
        // 设置高血量
        this.setCustomHealth(600);
        
        return result;
    }

    /**
     * 设置拉弓状态（同步到客户端）
     */
    public void setDrawingBow(boolean drawingBow) {
        // Writes the synced flag that isDrawingBow reads, so both sides see the same bow state.
        this.f_19804_.m_135381_(DRAWING_BOW, drawingBow);
    }

    /**
     * 检查是否正在拉弓
     */
    public boolean isDrawingBow() {
        return this.f_19804_.m_135370_(DRAWING_BOW);
    }
    
    /**
     * 检查是否有目标
     */
    public boolean hasAggroTarget() {
        // Only the target-setting override writes this flag, and getArmPose reads it to choose the
        // pose.
        return this.f_19804_.m_135370_(DATA_HAS_TARGET);
    }
    
    /**
     * 获取当前无敌时间
     */
    public int getInvincibilityTicks() {
        return invincibilityTicks;
    }

    /**
     * 设置攻击目标
     * 重写方法以在目标变化时更新相关状态
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        // The old target is captured before super replaces it, so a real change can be detected
        // afterwards.
        LivingEntity previousTarget = m_5448_();
        super.m_6710_(target);
        
        // 如果目标发生变化，更新数据同步值
        if (!this.m_9236_().f_46443_) { // 只在服务端执行
            // True only for a non-null target that passes m_6084_; a target that fails that check
            // counts as no target.
            boolean hasTarget = target != null && target.m_6084_();
            
            // 只有当目标真正发生变化时才更新
            if (previousTarget != target) {
                this.f_19804_.m_135381_(DATA_HAS_TARGET, hasTarget);
            }
        }
    }

    /**
     * 每Tick更新Boss血条
     */
    @Override
    public void m_8024_() {
        super.m_8024_();
        // 更新Boss血条
        float healthPercentage = Mth.m_14036_(this.m_21223_() / this.m_21233_(), 0.0f, 1.0f);
        
        if (this.bossEvent != null) {
            this.bossEvent.m_142711_(healthPercentage);
        }
    }

    // 声音效果
    @Override
    public SoundEvent m_7975_(DamageSource damageSource) {
        return ModSounds.NEW_HURT.get();
    }

    @Override
    public SoundEvent m_5592_() {
        return ModSounds.DEATH1.get();
    }

    // Boss不怕火
    @Override
    public boolean m_5912_() {
        return true;
    }

    /**
     * 获取手臂姿势
     * 根据当前状态返回不同的手臂姿势（施法、持武器等）
     */
    @Override
    public ApocalypseCreatureArmPose getArmPose() {
        // 优先检查是否有攻击目标
        if (this.hasAggroTarget()) {
            // A target takes precedence, so the spellcasting pose only appears while casting with
            // no target; with neither, the pose is crossed arms.
            return ApocalypseCreatureArmPose.SPELL_AND_WEAPON;
        } 
        // 然后检查技能施法状态
        else if (this.skillGoal != null && this.skillGoal.isCasting()) {
            return ApocalypseCreatureArmPose.SPELLCASTING;
        }
        // 默认姿势为双手交叉
        else {
            return ApocalypseCreatureArmPose.CROSSED;
        }
    }
    
    /**
     * 获取技能控制目标
     * 用于外部访问技能控制状态
     */
    public PilgrimLordSkillGoal getSkillGoal() {
        // Stays null until m_8099_ has run, so callers must handle null.
        return this.skillGoal;
    }
    
    /**
     * 检查是否正在施法
     */
    public boolean isCasting() {
        // Null-safe, so it is false before the goals are registered.
        return this.skillGoal != null && this.skillGoal.isCasting();
    }

    /**
     * 处理伤害逻辑
     * 实现无敌时间和连续受击机制
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // 处理仇恨逻辑
        Entity attacker = source.m_7639_();
        // Re-targeting happens before the invulnerability check, so even a blocked hit turns any
        // non-creative living attacker into the target.
        if (attacker instanceof LivingEntity target) {
            // 检查是否为创造模式玩家，创造模式玩家不应该引发Boss的反击
            boolean isCreativePlayer = target instanceof Player && ((Player)target).m_7500_();
            
            // 非创造模式玩家或非玩家实体可以引发Boss反击
            if (!isCreativePlayer) {
                this.m_6710_(target);
                this.m_21561_(true);
            }
        }

        // 处理无敌状态
        if (invincibilityTicks > 0) {
            // BOSS在无敌期间可以反伤，但这不会影响其无敌状态
            if (attacker instanceof LivingEntity target) {
                // While invulnerable, the attacker takes 1.5 times the raw, uncapped amount (20
                // becomes 30) and the boss heals 5; the hit itself is then rejected.
                target.m_6469_(this.m_269291_().m_269425_(), amount * 1.5f);
                
                // 恢复少量生命值
                this.m_5634_(5.0f);
            }
            // 重置受伤动画时间
            this.f_20916_ = 10 ;
            // Returning false tells callers the damage was not applied, although the
            // hurt-animation counter was still reset to 10.
            return false;
        }
        
        // 应用最大伤害限制（可配置的上限，防止玩家通过高攻击力武器秒杀BOSS）
        float maxDamage = (float) ApocalypseConfig.getApostleMaxDamageCap();
        // Amounts above the configured cap are cut to it; with a cap of 50, a 200-point hit is
        // applied as 50.
        if (amount > maxDamage) {
            amount = maxDamage;
        }
        
        // 调用父类方法处理伤害
        boolean hit = super.m_6469_(source, amount);
        
        // Only accepted hits start the window: both the inherited field and the custom counter get
        // 10, and the custom counter is what the tick method counts down.
        if (hit) {
            // 设置无敌状态
            this.f_19802_ = 10; // 设置无敌帧
            this.invincibilityTicks = 10; // 设置自定义无敌时间
            // 重置受伤动画时间
            this.f_20916_ = 10;
            
            // 增加连续受击计数
            this.consecutiveHits++;
            
            // 连续受击三次触发瞬移
            if (this.consecutiveHits >= 3) {
                // A third accepted hit before decay triggers a random jump of 5 to 10 blocks
                // around the target; for example, hits at ticks 10, 30 and 50 trigger it.
                this.teleportAway();
                this.consecutiveHits = 0;
            }
        }
        
        return hit;
    }

    /**
     * 每Tick更新Boss状态
     * 处理无敌时间递减、冷却时间递减等逻辑
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // 定期清理已死亡的仆从
        if (this.f_19797_ % 100 == 0) { // 每5秒清理一次
            // f_19797_ modulo 100 fires on one tick in every hundred, the same tick on which the
            // hit counter decays further down.
            this.cleanupDeadServants();
        }
        
        // 无敌时间递减
        if (invincibilityTicks > 0) invincibilityTicks--;
        
        // 瞬移冷却时间递减
        if (this.teleportCooldown > 0) {
            this.teleportCooldown--;
        }
        
        // 连续受击计数递减（每5秒减一次）
        if (this.consecutiveHits > 0 && this.f_19797_ % 100 == 0) {
            this.consecutiveHits--;
        }
        
        // 如果有目标，确保Boss始终面向目标
        if (this.m_5448_() != null && this.m_5448_().m_6084_()) {
            // Runs every tick while the target passes m_6084_, turning the head toward it by at
            // most 30 per step on each axis.
            this.m_21563_().m_24960_(this.m_5448_(), 30.0F, 30.0F);
        }
        
        // 远距离瞬移逻辑 - 当目标距离Boss很远时传送到目标旁边
        if (this.m_5448_() != null && this.teleportCooldown == 0) {
            // A target more than 20 blocks away triggers teleportToTarget, and the 100-tick
            // cooldown is set even if no open spot was found.
            double distanceToTarget = this.m_20270_(this.m_5448_());
            if (distanceToTarget > 20.0) {
                this.teleportToTarget();
                this.teleportCooldown = 100; // 设置较长的冷却时间
            }
        }

        // 主动索敌逻辑 - 当BOSS没有目标时，自动寻找合适的攻击目标
        if (this.m_5448_() == null && !this.m_9236_().f_46443_) // 服务器端执行
        {
            // 在追踪范围内查找所有可能的目标
            double range = this.m_21133_(Attributes.f_22277_);
            
            // 使用实体获取方法查找附近的玩家
            List<Player> nearbyPlayers = this.m_9236_().m_6443_(
                Player.class,
                this.m_20191_().m_82400_(range),
                (player) -> player.m_6084_() && !player.m_7500_() && !player.m_5833_() // 不是创造或旁观者
            );
            
            // 如果有符合条件的玩家，选择最近的一个作为目标
            if (!nearbyPlayers.isEmpty()) {
                // A linear scan keeps the player with the smallest m_20280_ value; on a tie the
                // earlier player in list order stays.
                Player closestPlayer = null;
                double closestDistance = Double.MAX_VALUE;
                
                for (Player player : nearbyPlayers) {
                    double distance = this.m_20280_(player);
                    if (distance < closestDistance) {
                        closestDistance = distance;
                        closestPlayer = player;
                    }
                }
                
                if (closestPlayer != null) {
                    // The same two calls as in the damage handler, so a target found by search
                    // behaves like one that attacked first.
                    this.m_6710_(closestPlayer);
                    this.m_21561_(true);
                }
            }
        }
        
        // 检查BOSS和目标是否过于接近，如果是则传送到远离目标的位置
        if (!this.m_9236_().f_46443_ && this.m_5448_() != null && this.m_5448_().m_6084_()) {
            // Within 4 blocks the counter climbs by one per tick; after 80 such ticks in a row the
            // boss jumps 7 to 13 blocks away from the target and the count starts over.
            double distanceToTarget = this.m_20270_(this.m_5448_());
            // 如果距离小于4格
            if (distanceToTarget <= 4.0) {
                // 增加计数器
                this.tooCloseTicks++;
                
                // 持续4秒（80 ticks）过于接近则触发闪现
                if (this.tooCloseTicks >= 80) {
                    this.teleportToFarFromTarget(7.0); // 传送到至少7格远的位置
                    this.tooCloseTicks = 0; // 重置计数器
                }
            } else {
                // 距离足够远，重置计数器
                this.tooCloseTicks = 0;
            }
        }

        // 如果目标死亡或无效，重置目标和状态
        if (this.m_5448_() != null && !this.m_5448_().m_6084_()) {
            // Clearing to null is a change, so the override also sets DATA_HAS_TARGET to false and
            // the arm pose returns to crossed.
            this.m_6710_(null);
            this.m_21561_(false);
            
            // 停止使用物品状态
            if (this.m_6117_()) {
                // Any item in use is stopped together with the lost target.
                this.m_5810_();
            }
        }
    }

    /**
     * 添加仆从
     * 用于记录由Boss召唤的仆从
     */
    public void addServant(LivingEntity servant) {
        // Stored as a string with no duplicate check, so adding the same servant twice leaves two
        // entries until cleanup removes them.
        this.servantUUIDs.add(servant.m_20148_().toString());
    }

    /**
     * 获取所有仆从的UUID
     */
    public List<String> getServantUUIDs() {
        // Returns a fresh list, so callers cannot alter the tracked entries through it.
        return new ArrayList<>(servantUUIDs);
    }
    
    /**
     * 清理已死亡的仆从
     * 定期清理UUID列表中已死亡的仆从
     */
    private void cleanupDeadServants() {
        // Runs only on a server level; entries whose entity is not found or fails m_6084_ are
        // dropped, and so are strings that do not parse as UUIDs.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            servantUUIDs.removeIf(uuidStr -> {
                try {
                    UUID uuid = UUID.fromString(uuidStr);
                    // 按UUID查找实体
                    Entity entity = serverLevel.m_8791_(uuid);
                    return entity == null || !entity.m_6084_();
                } catch (IllegalArgumentException e) {
                    // UUID格式无效，移除该记录
                    return true;
                }
            });
        }
    }

    /**
     * 实现RangedAttackMob接口的方法
     * 定义Boss的远程攻击行为
     */
    @Override
    public void m_6504_(LivingEntity target, float velocity) {
        // 没有攻击目标时不射击
        if (this.m_5448_() == null) {
            // The aim uses the target argument, but shooting is skipped whenever the mob's own
            // current target is null.
            return;
        }
        
        ItemStack itemstack = this.m_21205_();
        
        // 仅在手持本魔长弓时射击
        if (!itemstack.m_41619_() && itemstack.m_41720_() == ModItems.BEN_MO_CHANG_GONG.get()) {
            // The arrow is built from the held stack, and the bow's customArrow may swap it for a
            // different arrow before aiming.
            AbstractArrow arrow = ProjectileUtil.m_37300_(this, itemstack, velocity);
            if (itemstack.m_41720_() instanceof BenMoChangGong benMoChangGong) {
                arrow = benMoChangGong.customArrow(arrow);
            }
            
            // 按目标位置计算抛物线
            double dx = target.m_20185_() - this.m_20185_();
            // Aims at one third of the target's height relative to the arrow's start, then adds
            // 0.2 of the horizontal distance for arc; at 20 blocks horizontally the aim rises by
            // 4.
            double dy = target.m_20227_(0.3333333333333333D) - arrow.m_20186_();
            double dz = target.m_20189_() - this.m_20189_();
            double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
            
            // 设置箭矢速度
            arrow.m_6686_(dx, dy + horizontalDistance * (double)0.2F, dz, 1.6F, (float)(14 - this.m_9236_().m_46791_().m_19028_() * 4));
            
            // 播放发射声音
            this.m_5496_(SoundEvents.f_12382_, 1.0F, 1.0F / (this.m_217043_().m_188501_() * 0.4F + 0.8F));
            
            // 在世界中生成箭矢
            this.m_9236_().m_7967_(arrow);
        }
    }

    /**
     * 注册AI目标
     * 定义Boss的各种AI行为目标
     */
    @Override
    public void m_8099_() {
        // The skill goal is created only once and reused on later calls, so state the skill goal
        // holds survives re-registration.
        super.m_8099_();
        
        // 确保技能控制目标被正确初始化
        if (skillGoal == null) {
            skillGoal = new PilgrimLordSkillGoal(this);
        }
        
        // 技能相关目标，优先级最高
        this.f_21345_.m_25352_(0, skillGoal);
        
        // 定期瞬移目标
        this.f_21345_.m_25352_(1, new PilgrimLordPeriodicTeleportGoal(this));
        
        // 移动和策略目标
        this.f_21345_.m_25352_(2, new PilgrimLordMovementGoal(this)); // 基础移动控制
        
        // 然后是移动相关目标
        this.f_21345_.m_25352_(6, new RandomStrollGoal(this, 0.25D)); // 随机游荡
        // Priority comes from the number, not the registration order, so the stroll goal added
        // above with 6 still ranks below the look goals at 3 and 4.
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F)); // 看向玩家
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this)); // 随机查看
        
        // 环境交互
        this.f_21345_.m_25352_(5, new AvoidEntityGoal<>(this, Wolf.class, 6.0F, 1.0D, 1.2D)); // 避开狼

        // 攻击目标
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this)); // 被攻击时反击
        // The target selector first reacts to attackers, then the nearest player, then monsters
        // other than itself and other instances of this boss.
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true)); // 攻击最近的玩家
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, Monster.class, 10, true, false, 
            entity -> entity != this && !(entity instanceof PilgrimLordEntity))); // 攻击敌对生物
    }

    /**
     * 免疫击退
     */
    @Override
    public void m_147240_(double strength, double x, double z) {
    }

    /**
     * 瞬移到远离当前目标的位置
     * @param minDistance 至少要远离目标的距离（格数）
     */
    private void teleportToFarFromTarget(double minDistance) {
        // Tries 24 random angles at 7 to 13 blocks from the target (minDistance plus up to 6), and
        // for each one climbs up to 20 blocks looking for two stacked blocks that pass m_60795_.
        if (this.m_9236_().f_46443_) return; // 仅在服务端执行
        
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) return;
        
        // 尝试找到一个安全的传送位置
        for (int i = 0; i < 24; i++) {
            // 生成随机角度
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            // 距离至少为minDistance加上随机值
            double distance = minDistance + this.f_19796_.m_188500_() * 6;
            double x = target.m_20185_() + Math.cos(angle) * distance;
            double z = target.m_20189_() + Math.sin(angle) * distance;
            double y = target.m_20186_();
            
            // 尝试找到可行的落脚点
            for (int attempt = 0; attempt < 20; attempt++) {
                // Coordinates are floored to a block, and the block above is checked too, so the
                // boss gets two blocks of vertical room.
                BlockPos pos = new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z));
                if (this.m_9236_().m_8055_(pos).m_60795_() && 
                    this.m_9236_().m_8055_(pos.m_7494_()).m_60795_()) {
                    this.m_20280_(target);
                    // 传送到新位置
                    this.m_6021_(x, y, z);
                    return;
                }
                // Each failed height moves one block up from the target's feet; after all 24
                // angles fail, teleportAway is tried as a fallback.
                y++;
            }
        }
        
        // 如果找不到理想位置，尝试随机闪现
        this.teleportAway();
    }
    
    /**
     * 瞬移 - 随机移动到目标周围的位置
     */
    private void teleportAway() {
        // Picks one angle at 5 to 10 blocks from the target and climbs up to 10 blocks for open
        // space; if none is found the boss stays put, and no cooldown is set.
        if (this.m_9236_().f_46443_) return; // 仅在服务端执行
        
        if (this.m_5448_() != null) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 5.0 + this.f_19796_.m_188500_() * 5.0;
            double x = this.m_5448_().m_20185_() + Math.cos(angle) * distance;
            double z = this.m_5448_().m_20189_() + Math.sin(angle) * distance;
            double y = this.m_5448_().m_20186_();
            
            // 尝试找到可行的落脚点
            for (int i = 0; i < 10; i++) {
                if (this.m_9236_().m_8055_(new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z))).m_60795_() && 
                    this.m_9236_().m_8055_(new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y) + 1, Mth.m_14107_(z))).m_60795_()) {
                    // 传送到新位置
                    this.m_6021_(x, y, z);
                    break;
                }
                y += 1.0;
            }
        }
    }
    
    /**
     * 瞬移到目标附近
     * 将Boss瞬移到目标周围的随机空旷位置
     */
    private void teleportToTarget() {
        // Same search as teleportAway but 3 to 8 blocks from the target, so the boss lands closer
        // when closing a long gap.
        if (this.m_9236_().f_46443_) return; // 仅在服务端执行
        
        if (this.m_5448_() != null) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double distance = 3.0 + this.f_19796_.m_188500_() * 5.0;
            double x = this.m_5448_().m_20185_() + Math.cos(angle) * distance;
            double z = this.m_5448_().m_20189_() + Math.sin(angle) * distance;
            double y = this.m_5448_().m_20186_();
            
            // 尝试找到可行的落脚点
            for (int i = 0; i < 10; i++) {
                if (this.m_9236_().m_8055_(new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z))).m_60795_() && 
                    this.m_9236_().m_8055_(new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y) + 1, Mth.m_14107_(z))).m_60795_()) {
                    // 传送到新位置
                    this.m_6021_(x, y, z);
                    break;
                }
                y += 1.0;
            }
        }
    }

    /**
     * 防止Boss被任何药水效果影响
     */
    @Override
    public boolean m_7301_(MobEffectInstance effectInstance) {
        // Boss不受任何药水效果影响
        return false;
    }

    /**
     * 可被选中
     */
    @Override
    public boolean m_6087_() {
         return true;
    }

    /**
     * 可被攻击
     */
    @Override
    public boolean m_6097_() {
        return true; 
    }

    /**
     * 主手设置为右手
     */
    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    /**
     * 服务器玩家开始追踪时
     * 确保Boss血条正确显示给玩家
     */
    @Override
    public void m_6457_(ServerPlayer player) {
        // Adds the player to the boss bar and sends SUpdateBossBar with false, pairing with the
        // untracking method, which sends true with the same bar id.
        super.m_6457_(player);
        if (this.bossEvent != null) {
            this.bossEvent.m_6543_(player);
            
            // 确保通过网络包更新Boss血条显示
            PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, false));
        }
    }

    /**
     * 服务器玩家停止追踪时
     * 从Boss血条移除该玩家
     */
    @Override
    public void m_6452_(ServerPlayer player) {
        super.m_6452_(player);
        if (this.bossEvent != null) {
            // Removes the player from the bar and sends the same packet with true, so that client
            // drops the bar.
            this.bossEvent.m_6539_(player);
            
            // 通知客户端移除Boss血条
            PacketHandler.sendToPlayer(player, new SUpdateBossBar(this.bossEvent.m_18860_(), this, true));
        }
    }

    /**
     * 从NBT加载数据
     * 恢复Boss的无敌时间、连续受击计数、瞬移冷却和仆从信息
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        // Key names must match the save method exactly; tooCloseTicks is not stored, so it
        // restarts at 0 after loading.
        invincibilityTicks = compound.m_128451_("InvincibilityTicks");
        consecutiveHits = compound.m_128451_("ConsecutiveHits");
        teleportCooldown = compound.m_128451_("TeleportCooldown");

        // 加载仆从UUID列表
        List<String> loadedUUIDs = MasterServantUtil.loadServantUUIDs(compound);
        // A null result becomes an empty list, so addServant and the cleanup's removeIf can always
        // run.
        if (loadedUUIDs != null) {
            this.servantUUIDs = new ArrayList<>(loadedUUIDs);
        } else {
            this.servantUUIDs = new ArrayList<>();
        }
    }

    /**
     * 保存数据到NBT
     * 保存Boss的无敌时间、连续受击计数、瞬移冷却和仆从信息
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Writes the three counters under the keys the load method reads, then hands the servant
        // list to MasterServantUtil.
        compound.m_128405_("InvincibilityTicks", invincibilityTicks);
        compound.m_128405_("ConsecutiveHits", consecutiveHits);
        compound.m_128405_("TeleportCooldown", teleportCooldown);

        // 保存仆从UUID列表
        MasterServantUtil.saveServantUUIDs(compound, this.servantUUIDs);
    }
}
