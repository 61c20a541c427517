/*
 * Runs a timed damage zone at a fixed spot. Each call of m_8119_ increments age. On the client it
 * calls spawnZoneParticles to draw a ground ring, scattered filler and rising columns. On the
 * server it calls applyZoneDamage once age reaches DAMAGE_DELAY, and on both sides the zone
 * removes itself when age reaches duration. applyZoneDamage reads the owning ApostleEntity on
 * every pass: without a valid owner the zone removes itself, and while the owner reports its
 * second-phase half-health state, fixed damage gives way to max-health percentage damage plus a
 * no-heal mark. Entities that are hit are marked through boolean keys in their persistent data.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModParticles;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Radius, damage and duration are fixed by the constructor; after that only age changes.
 */
public class ApocalypseAscensionZone extends Entity {
    
    // 区域属性
    private final int duration; // 持续时间（ticks）
    /**
     * Serves as the particle ring radius and also as the half-width of the square damage box, so
     * entities in the box corners just outside the ring are still hit.
     */
    private final float radius; // 范围半径
    /**
     * Used only while the owner is not in its second-phase half-health state; in that state, 0.03F
     * goes to ForceDamageUtil.damagePercentMaxHealth instead.
     */
    private final float damagePerTick; // 每刻伤害
    private final ApostleEntity owner; // 施法者
    /**
     * Incremented at the start of every m_8119_ call before any check, so the first call already
     * sees age 1.
     */
    private int age = 0; // 区域年龄
    
    // 伤害间隔（每刻受到一次伤害）
    private static final int DAMAGE_INTERVAL = 1;
    
    // 默认值常量
    private static final float DEFAULT_DURATION = 200.0F; // 默认持续时间（10秒）
    private static final float DEFAULT_RADIUS = 3.0F; // 默认范围半径3格
    private static final float DEFAULT_DAMAGE = 3.0F; // 默认每刻伤害3点
    
    // 特效和伤害延迟
    private static final int RISE_DELAY = 20; // 升空特效延迟时间（ticks）
    /**
     * Damage begins on the call where age reaches 20. With the default duration of 200, that gives
     * 181 damage passes (ages 20 through 200) if the owner stays valid.
     */
    private static final int DAMAGE_DELAY = 20; // 伤害判定延迟时间（ticks）
    /**
     * Caps the climb of the rising particles. Their step of 0.05 * RISE_HEIGHT / 10 is 0.05 blocks
     * per age unit, so the cap of 10 is reached 200 units after RISE_DELAY.
     */
    private static final float RISE_HEIGHT = 10.0F; // 升空高度（10格）
    /**
     * The columns are spaced evenly at 2π / RISE_COLUMN_COUNT around a circle of half the radius.
     */
    private static final int RISE_COLUMN_COUNT = 4; // 升空光柱数量
    
    // 默认构造函数（用于网络同步）
    public ApocalypseAscensionZone(EntityType<?> entityType, Level level) {
        super((EntityType<? extends ApocalypseAscensionZone>) entityType, level);
        this.duration = (int) DEFAULT_DURATION;
        this.radius = DEFAULT_RADIUS;
        this.damagePerTick = DEFAULT_DAMAGE;
        // A zone built through this constructor has no owner, so on the server its first damage
        // pass at age 20 removes it.
        this.owner = null;
        // 无重力且不可见
        this.m_20242_(true);
        this.m_6842_(true);
    }
    
    // 构造函数 - 使用默认参数
    public ApocalypseAscensionZone(Level level, Vec3 pos, ApostleEntity owner) {
        // Delegates with the defaults: a duration of 200 after the int cast, radius 3 and damage
        // 3.
        this(level, pos, (int) DEFAULT_DURATION, DEFAULT_RADIUS, DEFAULT_DAMAGE, owner);
    }
    
    // 构造函数
    public ApocalypseAscensionZone(Level level, Vec3 pos, int duration, float radius, float damagePerTick, ApostleEntity owner) {
        super(ModEntities.APOCALYPSE_ASCENSION_ZONE.get(), level);
        this.duration = duration;
        this.radius = radius;
        this.damagePerTick = damagePerTick;
        this.owner = owner;
        // All particle and damage geometry is measured from this position.
        this.m_146884_(pos);
        // 无重力且不可见
        this.m_20242_(true);
        this.m_6842_(true);
    }
    
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        age++;
        
        // 获取level（可能为null，需要处理）
        Level level = this.m_9236_();
        if (level == null) {
            // 如果level为null，直接移除
            this.m_146870_();
            return;
        }
        
        // 客户端生成粒子效果
        if (level.f_46443_) {
            spawnZoneParticles();
        }
        
        // 服务端逻辑
        if (!level.f_46443_) {
            // 每刻对范围内所有生物造成伤害
            // 前20 ticks有特效但不判定伤害
            if (age >= DAMAGE_DELAY && age % DAMAGE_INTERVAL == 0) {
                // DAMAGE_INTERVAL is 1, so the modulo test passes on every call and damage runs on
                // each update from age 20 onward.
                applyZoneDamage();
            }
        }
        
        // 检查是否超时
        if (age >= duration) {
            // This check comes after the damage step, so the last damage pass happens on the same
            // call that removes the zone, when age equals duration.
            this.m_146870_(); // 移除实体
        }
    }
    
    /**
     * Called only from the client branch. It uses the entity's random source for every angle and
     * radius, so each call scatters particles to new spots. The cadence is staggered by age: ring
     * every 2, inner every 3, yellow every 4, and rising columns every 2 once age reaches
     * RISE_DELAY.
     */
    private void spawnZoneParticles() {
        // 绘制圆形范围边界（地面）
        // 圆形空心，不填充中间
        
        // 边界粒子（圆形空心，只绘制边缘）
        if (age % 2 == 0) { // 每2刻生成一次，减少粒子数量
            int ringParticleCount = 4; // 减少粒子数量，只绘制边缘
            for (int i = 0; i < ringParticleCount; i++) {
                // Each angle is random rather than evenly spaced, so four particles every second
                // update gradually trace the whole ring over time.
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double x = this.m_20185_() + this.radius * Math.cos(angle);
                double z = this.m_20189_() + this.radius * Math.sin(angle);
                double y = this.m_20186_() + 0.1; // 贴近地面
                
                this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                    x, y, z, 0, 0.02, 0);
            }
        }
        
        // 添加一些随机散布的粒子，让圆形更明显
        if (age % 3 == 0) {
            int innerParticleCount = 3; // 减少中间区域的粒子
            for (int i = 0; i < innerParticleCount; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                // r is drawn uniformly in [0, 0.9 × radius), which puts more particles per unit
                // area near the centre than near the edge.
                double r = this.f_19796_.m_188500_() * this.radius * 0.9; // 限制在圆内，靠近边缘
                double x = this.m_20185_() + r * Math.cos(angle);
                double z = this.m_20189_() + r * Math.sin(angle);
                double y = this.m_20186_() + 0.2 + this.f_19796_.m_188500_() * 0.3; // 稍微高一点
                
                this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                    x, y, z, 0, 0.01, 0);
            }
        }
        
        // 添加黄色粒子（随机分布在圆内）
        if (age % 4 == 0) { // 每4刻生成一次
            int yellowParticleCount = 2; // 黄色粒子数量
            for (int i = 0; i < yellowParticleCount; i++) {
                // 使用极坐标，角度和半径都随机
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                // A maximum of 0.85 × radius keeps the yellow particles slightly inside the 0.9
                // band of the grey filler.
                double r = this.f_19796_.m_188500_() * this.radius * 0.85; // 限制在圆内，留一点边界
                double x = this.m_20185_() + r * Math.cos(angle);
                double z = this.m_20189_() + r * Math.sin(angle);
                double y = this.m_20186_() + 0.3 + this.f_19796_.m_188500_() * 0.4; // 更高一点
                
                this.m_9236_().m_7106_(ModParticles.YELLOW_WITCH.get(),
                    x, y, z, 0, 0.01, 0);
            }
        }
        
        // 升空锁链特效（20刻后开始）
        if (age >= RISE_DELAY && age % 2 == 0) {
            // 在四个方向形成光柱
            for (int column = 0; column < RISE_COLUMN_COUNT; column++) {
                // Columns 0 through 3 give angles 0, π/2, π and 3π/2; with the default radius of
                // 3, each column stands 1.5 blocks from the centre.
                double columnAngle = 2 * Math.PI * column / RISE_COLUMN_COUNT;
                double columnR = this.radius * 0.5; // 光柱位于范围内
                double columnX = this.m_20185_() + columnR * Math.cos(columnAngle);
                double columnZ = this.m_20189_() + columnR * Math.sin(columnAngle);
                
                // 在光柱位置生成升空粒子（向上移动）
                int particlesPerColumn = 2;
                for (int p = 0; p < particlesPerColumn; p++) {
                    // 在光柱周围随机分布一些粒子
                    double offsetX = (this.f_19796_.m_188500_() - 0.5) * 0.4;
                    double offsetZ = (this.f_19796_.m_188500_() - 0.5) * 0.4;
                    double baseY = this.m_20186_() + 0.1;
                    // 根据年龄计算粒子高度，让粒子从低处向上移动
                    double particleY = baseY + (age - RISE_DELAY) * 0.05 * RISE_HEIGHT / 10.0;
                    particleY = Math.min(particleY, baseY + RISE_HEIGHT); // 限制在升空高度内
                    
                    // 如果粒子在升空过程中，生成粒子
                    if (particleY <= baseY + RISE_HEIGHT) {
                        this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                            columnX + offsetX, particleY, columnZ + offsetZ,
                            0, 0.05, 0); // 向上移动
                    }
                }
            }
            
        // 生成随机分布在锁链范围内的点（使用相同的粒子效果）
        // 在锁链范围内随机生成多个分布点
        int randomRiseParticles = 3;
        // This loop is still inside the RISE_DELAY branch, so it runs only on even ages from 20
        // onward, using the same height formula as the columns.
        for (int i = 0; i < randomRiseParticles; i++) {
            // 随机选择锁链范围内的任意位置
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            // A maximum radius of 0.6 × radius lets these points reach slightly past the column
            // circle at 0.5 × radius.
            double r = this.f_19796_.m_188500_() * this.radius * 0.6; // 在圆内
            double x = this.m_20185_() + r * Math.cos(angle);
            double z = this.m_20189_() + r * Math.sin(angle);
            
            double baseY = this.m_20186_() + 0.1;
            // 计算升空位置
            double particleY = baseY + (age - RISE_DELAY) * 0.05 * RISE_HEIGHT / 10.0;
            particleY = Math.min(particleY, baseY + RISE_HEIGHT);
            
            // 如果粒子在升空过程中，生成粒子
            if (particleY <= baseY + RISE_HEIGHT) {
                this.m_9236_().m_7106_(ParticleTypes.f_123810_,
                    x, particleY, z, 0, 0.05, 0); // 向上移动
            }
        }
        }
    }
    
    /**
     * Reads the owner's phase again on every pass, so the damage mode switches partway through a
     * zone's life if the owner enters or leaves its second-phase half-health state.
     */
    private void applyZoneDamage() {
        // 检查施法者是否存在且有效
        if (this.owner == null || this.owner.m_213877_() || !this.owner.m_6084_()) {
            this.m_146870_();
            return;
        }
        
        // 检查施法者是否处于二阶段半血状态
        boolean isSecondPhaseHalfHealth = this.owner.isSecondPhaseHalfHealth();
        
        // 根据施法者状态调整伤害
        float actualRadius = this.radius;
        float damageAmount = isSecondPhaseHalfHealth ? 0.03F : this.damagePerTick;
        
        
        // 查找包围盒范围内的所有生物
        AABB damageArea = new AABB(
            this.m_20185_() - actualRadius, this.m_20186_() - 1,
            this.m_20189_() - actualRadius, this.m_20185_() + actualRadius,
            this.m_20186_() + 2, this.m_20189_() + actualRadius);
        
        // The box runs from one block below the zone's y to two blocks above it and ±radius on x
        // and z, which is 6 × 3 × 6 at the default radius. The filter excludes the owner, every
        // ApostleEntity and any Player for which m_7500_ returns true.
        List<LivingEntity> entities = this.m_9236_().m_6443_(LivingEntity.class, damageArea,
            entity -> entity != this.owner && entity.m_6084_() && !(entity instanceof ApostleEntity) && 
                (!(entity instanceof Player) || 
                    !((Player) entity).m_7500_()));
        
        // 对范围内的所有生物造成伤害并应用控制效果
        for (LivingEntity entity : entities) {
            if (!entity.m_6084_()) continue;
            
                // 强制造成伤害
                if (isSecondPhaseHalfHealth) {
                    // 二阶段半血状态：百分比伤害
                    ForceDamageUtil.damagePercentMaxHealth(entity, damageAmount, this.owner.m_269291_().m_269425_());
                } else {
                    // 正常状态：固定伤害
                    ForceDamageUtil.damageFixed(entity, damageAmount, this.owner.m_269291_().m_269425_());
                }
            
            // Checked again after damage, so an entity that failed m_6084_ after this pass's hit
            // gets no marks and no particle.
            if (!entity.m_6084_()) continue;
            
            // 二阶段半血状态：禁止治疗
            if (isSecondPhaseHalfHealth) {
                // The no-heal mark is written only in the second-phase state, and this class never
                // clears it, so it stays on the entity after the zone is gone.
                entity.getPersistentData().m_128379_("apocalypse_zone_no_heal", true);
            }
            
            // 禁止末影传送
            entity.getPersistentData().m_128379_("apocalypse_zone_no_teleport", true);
            
            // 生成粒子效果
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // Runs only when the level is a ServerLevel and spawns a single particle at the
                // entity's x, y plus m_20192_(), and z.
                serverLevel.m_8767_(ParticleTypes.f_123810_,
                    entity.m_20185_(), entity.m_20186_() + entity.m_20192_(), entity.m_20189_(),
                    0, 0, 0.1, 0, 1.0);
            }
        }
    }
    
    public float getRadius() {
        return this.radius;
    }
    
    public int getRemainingTime() {
        // Counts down from duration and reaches 0 on the call that removes the zone.
        return this.duration - this.age;
    }
    
    public ApostleEntity getOwner() {
        return this.owner;
    }
    
    @Override
    public void m_8097_() {
    }
    
    @Override
    public void m_7380_(CompoundTag compound) {
        // Writes only the numeric fields; the owner gets no key in this data.
        compound.m_128350_("radius", this.radius);
        compound.m_128350_("damagePerTick", this.damagePerTick);
        compound.m_128405_("duration", this.duration);
        compound.m_128405_("age", this.age);
    }
    
    @Override
    public void m_7378_(CompoundTag compound) {
        // 在构造函数中已经初始化了final字段，这里不需要赋值
    }
    
    @Override
    public boolean m_6783_(double distance) {
        return distance < 256.0;
    }
    
    @Override
    public boolean m_6097_() {
        return false;
    }
    
    @Override
    public boolean m_6087_() {
        return false; // 不可被选中
    }
    
    @Override
    public boolean m_20068_() {
        return true; // 不需要重力
    }
    
    @Override
    public boolean m_6051_() {
        return false;
    }
}
