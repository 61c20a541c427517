/*
 * A stationary damage zone. After an optional delay, on each server tick it hurts living entities
 * within a horizontal radius by 1% of their maximum health, and it removes itself once the delay
 * plus the duration have passed. The radius is kept twice: a final field the server uses for hit
 * tests, and a synced data value the client reads to draw a filled disc and an outline of
 * particles. The caster, end skeletons owned by the caster and creative players are skipped.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.utils.BMUtil;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * 星屑伤害环实体。
 * 持续在原地生成范围伤害：延迟期过后，每 tick 对半径内的生物造成其最大生命1%的伤害。
 * 施放者、施放者的末影骷髅以及创造模式玩家不受影响。
 */
public class YellowDustDamageRingEntity extends Entity {

    // 同步到客户端的半径
    private static final EntityDataAccessor<Float> DATA_RADIUS =
            SynchedEntityData.m_135353_(YellowDustDamageRingEntity.class, EntityDataSerializers.f_135029_);

    // 核心参数
    private final LivingEntity owner;          // 施放者
    /**
     * The server uses this radius for the damage box and the distance check; the client draws from
     * DATA_RADIUS instead.
     */
    private final float radius;               // 伤害环半径
    private final int durationTicks;          // 持续时间（tick）
    private final int delayTicks;             // 延迟生效时间（tick），期间不造成伤害
    private final float percentMaxHpPerTick;   // 目标最大生命百分比（当前未使用）
    private final float fixedPhysicalDamagePerTick;  // 每 tick 固定物理伤害（当前未使用）
    private final boolean smallRing;           // 是否小型伤害环（粒子更少）

    /**
     * Counted up at the start of every tick on both sides, so it is already 1 during the first
     * tick.
     */
    private int lifeTime;                     // 当前生命周期计数

    /**
     * 创建星屑伤害环
     * @param entityType 实体类型
     * @param level 世界
     * @param owner 施放者
     * @param radius 伤害环半径
     * @param durationTicks 持续时间（tick）
     * @param delayTicks 延迟生效时间（tick）
     * @param smallRing 是否小型伤害环
     * @param percentMaxHpPerTick 目标最大生命百分比（当前未使用）
     * @param fixedPhysicalDamagePerTick 每 tick 固定物理伤害（当前未使用）
     */
    public YellowDustDamageRingEntity(EntityType<?> entityType, Level level,
                                      LivingEntity owner, float radius,
                                      int durationTicks, int delayTicks,
                                      boolean smallRing,
                                      float percentMaxHpPerTick, float fixedPhysicalDamagePerTick) {
        super(entityType, level);
        this.owner = owner;
        this.radius = radius;
        // Pushes the radius into synced data so the client's particle disc matches the server's
        // hit area. m_8097_ has already defined the entry with 1.0 during the super constructor.
        this.f_19804_.m_135381_(DATA_RADIUS, radius);
        this.durationTicks = durationTicks;
        this.delayTicks = delayTicks;
        this.smallRing = smallRing;
        this.percentMaxHpPerTick = percentMaxHpPerTick;
        this.fixedPhysicalDamagePerTick = fixedPhysicalDamagePerTick;
        this.lifeTime = 0;
        this.f_19794_ = true;  // 无碰撞
    }

    // 默认参数构造
    public YellowDustDamageRingEntity(EntityType<?> entityType, Level level) {
        // With no owner, radius 1, duration 1 and delay 0, the first server tick has lifeTime 1 ≥
        // 0 + 1, so this ring removes itself without dealing damage.
        this(entityType, level, null, 1.0F, 1, 0, false, 0.01F, 2.0F);
    }

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, 1.0F);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
    }

    @Override
    public void m_7380_(CompoundTag tag) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Timing example with delay 20 and duration 100: lifeTime 1 to 19 does nothing, 20 to 119
        // deals damage for 100 ticks, and at 120 the ring is removed.
        lifeTime++;

        // On the client only particles run; damage and removal are decided on the server.
        if (m_9236_().f_46443_) {
            spawnParticles();
            return;
        }

        if (m_9236_() instanceof ServerLevel serverLevel) {
            // 延迟期不作用伤害
            if (lifeTime < delayTicks) return;
            // 持续结束消失
            if (lifeTime >= delayTicks + durationTicks) {
                m_146870_();
                return;
            }
            applyTickDamage(serverLevel);
        }
    }

    /**
     * 生成粒子效果 - 填充圆面并勾勒外圈
     */
    private void spawnParticles() {
        double cx = m_20185_();
        double cy = m_20186_();
        double cz = m_20189_();
        float radius = this.f_19804_.m_135370_(DATA_RADIUS);
        if (f_19797_ % 1 != 0) return;

        // fillCount is the number of tries, not of particles. Points are drawn in the bounding
        // square and those outside the circle are dropped, so about π/4 of them survive, roughly
        // 50 of 64.
        int fillCount = smallRing ? 36 : 64;
        double r2 = radius * radius;
        for (int i = 0; i < fillCount; i++) {
            double rx = (Math.random() * 2.0 - 1.0) * radius;
            double rz = (Math.random() * 2.0 - 1.0) * radius;
            if (rx * rx + rz * rz > r2) continue;
            double px = cx + rx;
            double pz = cz + rz;
            // Heights run from the ring's base to 1.5 blocks above it: 0.5 plus a random value in
            // [-0.5, 1.0).
            double py = cy + 0.5 + (Math.random() * 1.5 - 0.5);
            m_9236_().m_7106_(ParticleTypes.f_123809_, px, py, pz, 0.0D, 0.0D, 0.0D);
        }

        // 外圈：沿半径边界均匀分布的点
        int ringCount = smallRing ? 24 : 32;
        for (int i = 0; i < ringCount; i++) {
            // The angles are evenly spaced; with 32 points, neighbours are 11.25 degrees apart.
            double angle = 2 * Math.PI * i / ringCount;
            double px = cx + Math.cos(angle) * radius;
            double pz = cz + Math.sin(angle) * radius;
            m_9236_().m_7106_(ParticleTypes.f_123809_, px, cy + 0.5, pz, 0.0D, 0.0D, 0.0D);
        }
    }

    /**
     * 每 tick 计算伤害
     */
    private void applyTickDamage(ServerLevel serverLevel) {
        // The box reaches 1 block below and 2 above, and ±radius horizontally. The distance test
        // below trims the square's corners to a circle, while height is limited only by the box.
        AABB box = new AABB(
                m_20185_() - radius, m_20186_() - 1, m_20189_() - radius,
                m_20185_() + radius, m_20186_() + 2, m_20189_() + radius
        );

        List<LivingEntity> entities = serverLevel.m_45976_(LivingEntity.class, box);
        DamageSource physical = serverLevel.m_269111_().m_269264_(); // 通用伤害源

        for (LivingEntity e : entities) {
            // Dead entities still inside the box are ignored.
            if (!e.m_6084_()) continue;
            // 施放者自身不受影响
            if (e == owner) continue;
            // 施放者的末影骷髅不受影响
            if (e instanceof EndSkeletonEntity shadow && shadow.getOwner() == owner) continue;
            // 创造模式玩家免疫
            if (e instanceof Player p && p.m_7500_()) continue;

            double dx = e.m_20185_() - m_20185_();
            double dz = e.m_20189_() - m_20189_();
            double dist2 = dx * dx + dz * dz;
            // Distance is measured horizontally only; an entity exactly on the edge, where dist2
            // equals radius squared, is still hit.
            if (dist2 > radius * radius) continue;

            // 计算伤害（目标最大生命的1%）
            float percentDamage;
            // For any owner the result is 1% of the target's m_21233_. An entity with 40 there
            // takes 0.4 per tick, or 8 per second at 20 ticks per second.
            if (owner instanceof Player) {
                // 玩家施放
                percentDamage = e.m_21233_() * 0.01F;
            } else {
                // 非玩家施放
                percentDamage = e.m_21233_() * 0.01F;
            }
            BMUtil.forceHurt(e, physical, percentDamage);
        }
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }
}
