/*
 * Homing orb that chases the LivingEntity given to setTarget. Each tick it heads straight for the
 * target's mid-height at a speed that wavers between 0.7 and 0.9, adds small seeded sine offsets
 * and an orbit drift, and then moves itself by that velocity. On the server it also leaves
 * particle trails. It is removed after maxLife ticks, when the target is null or fails m_6084_, or
 * right after it hits the target within 0.8 blocks or the first other eligible entity nearby. A
 * target must be set before the first tick or the orb vanishes at once; owner and damage are
 * optional.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.entities.LightningApostleEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 小型闪电球实体 - 追踪目标并造成伤害
 */
public class SmallLightningOrbEntity extends Projectile {
    /**
     * Only stored here, never passed to the superclass. It excludes the owner from bystander hits
     * and decides alliances in isAlly.
     */
    private LivingEntity owner;
    private LivingEntity target;
    private float damage = 10.0F;
    private int lifeTicks = 0;
    /**
     * Compared with >, so the orb survives through lifeTicks 80 and is removed on tick 81.
     */
    private int maxLife = 80;
    
    // 运动参数
    private int seed;
    private float orbitRadius = 0.5F;
    private float orbitSpeed = 0.1F;
    /**
     * The defaults for orbitSpeed and orbitAngle are replaced with random values in the
     * constructor.
     */
    private float orbitAngle = 0.0F;
    
    public SmallLightningOrbEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        this.m_20242_(true); // 无重力
        // seed is added into the phase of every wave and orbit term, so orbs created together
        // follow different wobbles.
        this.seed = this.f_19796_.m_188503_(1000); // 存储随机种子
        this.orbitAngle = this.f_19796_.m_188501_() * 2 * (float)Math.PI; // 随机环绕角度
        this.orbitSpeed = 0.05F + this.f_19796_.m_188501_() * 0.1F; // 随机环绕速度
    }
    
    /**
     * Plain assignment; the owner is not passed to the superclass.
     */
    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }
    
    public void setTarget(LivingEntity target) {
        this.target = target;
    }
    
    public void setDamage(float damage) {
        this.damage = damage;
    }
    
    @Override
    public void m_8097_() {
        // 无需同步数据
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        lifeTicks++;
        
        // Runs before movement, so a dead or missing target ends the orb without it moving that
        // tick.
        if (lifeTicks > maxLife || target == null || !target.m_6084_()) {
            this.m_146870_(); // 移除
            return;
        }
        
        // 更新位置
        Vec3 currentPos = this.m_20182_();
        // Aims at the target's position raised by half of m_20206_, not at its feet.
        Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        
        // 随机移动效果：添加正弦波动和随机偏移
        double t = lifeTicks * 0.02;
        // t grows by 0.02 per tick, so sin(t * 3) repeats about every 105 ticks.
        double waveX = Math.sin(t * 3 + seed) * 0.3;
        double waveY = Math.cos(t * 4 + seed * 2) * 0.2;
        double waveZ = Math.sin(t * 3.5 + seed * 1.5) * 0.3;
        
        // 基础方向向量
        Vec3 direction = targetPos.m_82546_(currentPos).m_82541_();
        
        // 应用随机移动
        double speed = 0.8 + Math.sin(t * 2 + seed) * 0.1; // 速度波动
        // The sin term is at most 0.1, so speed stays between 0.7 and 0.9 per tick. The wave
        // offsets added next (0.3, 0.2 and 0.3 scaled by 0.05) add at most 0.015, 0.01 and 0.015
        // per axis.
        Vec3 velocity = direction.m_82490_(speed);
        
        // 添加随机偏移
        velocity = velocity.m_82520_(waveX * 0.05, waveY * 0.05, waveZ * 0.05);
        
        // 添加环绕运动
        orbitAngle += orbitSpeed;
        // The orbit drift adds at most 0.02 on x and z and 0.01 on y, on top of the wobble.
        velocity = velocity.m_82520_(
            Math.cos(orbitAngle + seed) * 0.02,
            Math.sin(orbitAngle * 0.7 + seed) * 0.01,
            Math.sin(orbitAngle + seed * 1.3) * 0.02
        );
        
        this.m_20256_(velocity);
        // Position is set directly from the velocity, so all of the orb's movement comes from this
        // method.
        this.m_6034_(this.m_20185_() + velocity.f_82479_, this.m_20186_() + velocity.f_82480_, this.m_20189_() + velocity.f_82481_);
        
        // 生成粒子效果
        if (f_19853_ instanceof ServerLevel serverLevel) {
            // 主要粒子：闪电粒子
            serverLevel.m_8767_(ParticleTypes.f_175830_, 
                this.m_20185_(), this.m_20186_(), this.m_20189_(),
                0, 0, 0, 0, 0.05);
            
            // 次要粒子：末地烛花粒子（偶尔）
            if (f_19797_ % 3 == 0) {
                // Secondary particle only on every third f_19797_ tick.
                serverLevel.m_8767_(ParticleTypes.f_123810_, 
                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    0, 0, 0, 0, 0.05);
            }
        }
        
        // 检测碰撞
        if (this.m_20270_(target) < 0.8) {
            // Direct hit once within 0.8 blocks of the target; returning after removal skips the
            // bystander scan.
            hitTarget(target);
            this.m_146870_(); // 移除实体
            return;
        }
        
        // 检测范围内实体
        AABB box = this.m_20191_().m_82400_(0.5);
        List<LivingEntity> entities = f_19853_.m_6443_(LivingEntity.class, box, 
            e -> e != owner && e.m_6084_() && e != target && !isAlly(e));
        
        // Returns inside the loop, so each orb strikes at most one bystander.
        for (LivingEntity entity : entities) {
            hitTarget(entity);
            this.m_146870_(); // 移除实体
            return;
        }
    }
    
    /**
     * The parameter shadows the target field, so particles, damage and sound all centre on
     * whichever entity was struck. The ten particles are scattered around it half a block up.
     */
    private void hitTarget(LivingEntity target) {
        // 爆炸粒子效果
        if (f_19853_ instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 10; i++) {
                double theta = f_19796_.m_188500_() * 2.0 * Math.PI;
                double r = f_19796_.m_188500_() * 0.5;
                double px = target.m_20185_() + Math.cos(theta) * r;
                double pz = target.m_20189_() + Math.sin(theta) * r;
                serverLevel.m_8767_(ParticleTypes.f_175830_, px, target.m_20186_() + 0.5, pz, 
                    0, 0, 0, 0, 0.05);
            }
        }
        
        // 造成伤害
        target.m_6469_(this.m_269291_().m_269548_(), damage);
        
        // 播放音效
        this.m_5496_(SoundEvents.f_12090_, 0.5F, 1.0F);
    }
    
    /**
     * Delegates only when owner is a LightningApostleEntity; for any other owner, or none, nothing
     * counts as an ally.
     */
    private boolean isAlly(Entity entity) {
        if (owner instanceof LightningApostleEntity) {
            return ((LightningApostleEntity)owner).isAlly(entity);
        }
        return false;
    }
    
    @Override
    public void m_5790_(EntityHitResult result) {
        // 碰撞处理在tick中进行
    }
    
    /**
     * Block hits do nothing.
     */
    @Override
    public void m_8060_(BlockHitResult result) {
    }
    
    @Override
    public void m_7378_(CompoundTag tag) {
        // 读取NBT数据（如果需要）
    }
    
    /**
     * Neither hook writes or reads owner, target or damage. A reloaded orb therefore has a null
     * target and removes itself on its first tick.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        // 保存NBT数据（如果需要）
    }
    
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
