/*
 * Sustained beam tied to a BrokenWillEntity owner. Each server tick it checks that the owner is
 * alive, picks a target, snaps to the owner and turns toward the target, and every fifth tick it
 * damages living entities near the line between them. Owner and target reach clients as synced
 * entity ids, with -1 meaning unset, and clients only draw particles along that line. The beam
 * lasts at most 60 server ticks and is removed early when the owner dies or no living target
 * remains.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 折羽新神射线实体
 * 从破碎的意志发射的持续性激光攻击
 */
public class HolyLaserBeamEntity extends Projectile {
    /**
     * Synced so that clients can resolve the owner and target for drawing; both start at -1 in
     * m_8097_.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER_ID = 
        SynchedEntityData.m_135353_(HolyLaserBeamEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID = 
        SynchedEntityData.m_135353_(HolyLaserBeamEntity.class, EntityDataSerializers.f_135028_);
    
    private final float damage = 4f;
    /**
     * Limits only how many particles are drawn; the damage line always spans the full distance to
     * the target.
     */
    private final double maxDistance = MAX_DISTANCE;
    private int lifetime = 0;
    private int damageCooldown = 0; // 伤害间隔
    
    private static final int MAX_LIFETIME = 60; // 3秒
    private static final float BEAM_WIDTH = 1.5f;
    private static final float DAMAGE_PER_TICK = 0.2f;
    private static final int DAMAGE_INTERVAL = 5; // 每5tick造成一次伤害
    private static final double MAX_DISTANCE = 30.0D;
    
    public HolyLaserBeamEntity(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
        this.m_6842_(false);
    }
    
    /**
     * Starts one above the owner's position and copies the owner's current m_5448_() as the target
     * id when there is one.
     */
    public HolyLaserBeamEntity(Level level, BrokenWillEntity owner) {
        super(ModEntities.HOLY_LASER_BEAM.get(), level);
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_());
        this.setOwner(owner);
        if (owner.m_5448_() != null) {
            this.setTargetId(owner.m_5448_().m_19879_());
        }
        this.m_20242_(true);
        this.m_6842_(false);
    }
    
    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_OWNER_ID, -1);
        this.f_19804_.m_135372_(DATA_TARGET_ID, -1);
    }
    
    public void setOwner(LivingEntity owner) {
        super.m_5602_(owner);
        if (owner != null) {
            this.f_19804_.m_135381_(DATA_OWNER_ID, owner.m_19879_());
        }
    }
    
    public LivingEntity getOwner() {
        int id = this.f_19804_.m_135370_(DATA_OWNER_ID);
        if (id != -1) {
            Entity entity = this.m_9236_().m_6815_(id);
            if (entity instanceof LivingEntity) {
                return (LivingEntity) entity;
            }
        }
        // Falls back to the inherited owner when the id is unset or does not resolve to a
        // LivingEntity; it calls super.m_19749_ directly, so the override at the end of the class
        // does not recurse.
        return (LivingEntity) super.m_19749_();
    }
    
    public void setTargetId(int id) {
        this.f_19804_.m_135381_(DATA_TARGET_ID, id);
    }
    
    public LivingEntity getTarget() {
        int id = this.f_19804_.m_135370_(DATA_TARGET_ID);
        if (id != -1) {
            Entity entity = this.m_9236_().m_6815_(id);
            if (entity instanceof LivingEntity) {
                return (LivingEntity) entity;
            }
        }
        return null;
    }
    
    public BrokenWillEntity getOwnerEntity() {
        LivingEntity owner = this.getOwner();
        if (owner instanceof BrokenWillEntity) {
            return (BrokenWillEntity) owner;
        }
        return null;
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // 客户端处理
        if (this.m_9236_().f_46443_) {
            this.spawnLaserParticles();
            return;
        }
        
        // 服务端强检查
        Level level = this.m_9236_();
        if (level == null) {
            this.m_146870_();
            return;
        }
        
        // 检查owner的健康状态
        LivingEntity owner = this.getOwner();
        // Removed if the owner is missing, is not a BrokenWillEntity, reports m_213877_(), or is
        // not m_6084_().
        if (owner == null || !(owner instanceof BrokenWillEntity) || owner.m_213877_() || !owner.m_6084_()) {
            this.m_146870_();
            return;
        }
        
        // 更新持续时间
        lifetime++;
        
        // 检查目标是否存在
        LivingEntity target = ((BrokenWillEntity) owner).m_5448_();
        // The owner's live target wins and is stored as the synced id; only when that is null or
        // dead does the stored id serve as a fallback, and the beam ends if that fails too.
        if (target == null || !target.m_6084_()) {
            target = this.getTarget();
            if (target == null || !target.m_6084_()) {
                this.m_146870_();
                return;
            }
        } else {
            this.setTargetId(target.m_19879_());
        }
        
        // 更新位置和方向
        this.updatePosition();
        
        // 检查碰撞并造成伤害
        this.checkCollisionsAndDamage();
        
        // 检查是否超过生命周期
        if (lifetime >= MAX_LIFETIME) {
            // Removal comes after the damage pass, so the 60th tick still deals damage; with
            // passes at lifetime 5, 10, up to 60, an entity can take at most twelve 1.0 hits.
            this.m_146870_();
        }
    }
    
    private void updatePosition() {
        LivingEntity owner = this.getOwner();
        LivingEntity target = this.getTarget();
        // Snaps to 1.5 above the owner, then aims at the target's base position; yaw is atan2(x,
        // z) in degrees, so a direction of (1, 0, 0) gives 90, and the new angles are copied into
        // f_19859_ and f_19860_ too.
        if (owner != null && target != null) {
            Vec3 ownerPos = owner.m_20182_().m_82520_(0, 1.5, 0);
            this.m_146884_(ownerPos);
            Vec3 lookDir = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            this.m_146922_((float) (Math.atan2(lookDir.f_82479_, lookDir.f_82481_) * (180D / Math.PI)));
            this.m_146926_((float) (Math.atan2(lookDir.f_82480_, lookDir.m_165924_()) * (180D / Math.PI)));
            this.f_19859_ = this.m_146908_();
            this.f_19860_ = this.m_146909_();
        }
    }
    
    private void spawnLaserParticles() {
        LivingEntity target = this.getTarget();
        if (target == null) return;
        
        Vec3 startPos = this.m_20182_();
        Vec3 endPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        
        double distance = Math.min(startPos.m_82554_(endPos), this.maxDistance);
        // Two particles per unit of distance, truncated: 10.3 gives 20 particles at progress 0,
        // 0.05, up to 0.95, and the 30 cap holds the count at 60 or fewer.
        int particleCount = (int)(distance * 2);
        
        for (int i = 0; i < particleCount; i++) {
            double progress = (double)i / (double)particleCount;
            // Points run from startPos toward endPos by progress and are then jittered by up to
            // 0.375 on each axis, that is BEAM_WIDTH times 0.5 times a value between -0.5 and 0.5.
            Vec3 particlePos = startPos.m_165921_(endPos, progress);
            
            // 添加随机偏移
            particlePos = particlePos.m_82520_(
                (this.f_19796_.m_188500_() - 0.5) * BEAM_WIDTH * 0.5,
                (this.f_19796_.m_188500_() - 0.5) * BEAM_WIDTH * 0.5,
                (this.f_19796_.m_188500_() - 0.5) * BEAM_WIDTH * 0.5
            );
            
            // 生成主要光粒子
            this.m_9236_().m_7106_(
                ParticleTypes.f_123808_,
                particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                0.0D, 0.01D, 0.0D
            );
        }
        
        // 在末端生成特效
        this.m_9236_().m_7106_(
            ParticleTypes.f_123797_,
            endPos.f_82479_, endPos.f_82480_, endPos.f_82481_,
            0.0D, 0.05D, 0.0D
        );
    }
    
    private void checkCollisionsAndDamage() {
        LivingEntity owner = this.getOwner();
        LivingEntity target = this.getTarget();
        // Without an owner or target the cooldown does not advance on that tick.
        if (owner == null || target == null) return;
        
        Vec3 startPos = this.m_20182_();
        Vec3 endPos = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0);
        
        // 创建碰撞盒
        AABB beamArea = this.createBeamAABB(startPos, endPos);
        
        // 更新伤害计时器
        damageCooldown++;
        if (damageCooldown >= DAMAGE_INTERVAL) {
            damageCooldown = 0;
            
            // 检查碰撞
            List<Entity> entities = this.m_9236_().m_45933_(this, beamArea);
            // The AABB only narrows the candidates; each living entity other than the owner must
            // also pass isEntityOnBeamLine.
            for (Entity entity : entities) {
                if (entity instanceof LivingEntity livingEntity) {
                    if (entity != owner && isEntityOnBeamLine(startPos, endPos, livingEntity)) {
                        onHitEntity(livingEntity);
                    }
                }
            }
        }
    }
    
    private AABB createBeamAABB(Vec3 start, Vec3 end) {
        // Encloses both points, padded by BEAM_WIDTH: start (0, 0, 0) and end (10, 2, 0) give a
        // box from (-1.5, -1.5, -1.5) to (11.5, 3.5, 1.5).
        double minX = Math.min(start.f_82479_, end.f_82479_) - BEAM_WIDTH;
        double minY = Math.min(start.f_82480_, end.f_82480_) - BEAM_WIDTH;
        double minZ = Math.min(start.f_82481_, end.f_82481_) - BEAM_WIDTH;
        double maxX = Math.max(start.f_82479_, end.f_82479_) + BEAM_WIDTH;
        double maxY = Math.max(start.f_82480_, end.f_82480_) + BEAM_WIDTH;
        double maxZ = Math.max(start.f_82481_, end.f_82481_) + BEAM_WIDTH;
        
        return new AABB(minX, minY, minZ, maxX, maxY, maxZ);
    }
    
    private boolean isEntityOnBeamLine(Vec3 start, Vec3 end, LivingEntity entity) {
        Vec3 entityPos = entity.m_20182_().m_82520_(0, entity.m_20206_() * 0.5, 0);
        Vec3 direction = end.m_82546_(start).m_82541_();
        Vec3 toEntity = entityPos.m_82546_(start);
        
        // Projects the entity's mid-height onto the beam and rejects points behind the start or
        // past the end; for start (0, 0, 0), end (10, 0, 0) and a centre at (4, 1, 0), the
        // projection is 4, the closest point is (4, 0, 0), and the distance of 1 is within the 2.0
        // limit.
        double projection = toEntity.m_82526_(direction);
        
        if (projection < 0 || projection > start.m_82554_(end)) {
            return false;
        }
        
        Vec3 closestPoint = start.m_82549_(direction.m_82490_(projection));
        double distance = entityPos.m_82554_(closestPoint);
        
        return distance < 2.0;
    }
    
    private void onHitEntity(LivingEntity target) {
        LivingEntity owner = this.getOwner();
        // Without an owner nothing is dealt; otherwise each hit is a flat 1.0 from a source built
        // on the owner rather than on the beam.
        if (owner == null) return;
        
        // 造成伤害
        target.m_6469_(owner.m_269291_().m_269333_(owner), 1.0F);
        
        // 添加击退
        Vec3 knockback = this.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(0.1);
        // m_147240_ gets strength 0.1 plus the x and z parts of the vector from the target toward
        // the beam, scaled to length 0.1.
        target.m_147240_(0.1, knockback.f_82479_, knockback.f_82481_);
        
        // 生成粒子效果
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // Emits one particle at the target's m_20186_() plus m_20192_(), sent from the server
            // level.
            serverLevel.m_8767_(
                ParticleTypes.f_123808_,
                target.m_20185_(), target.m_20186_() + target.m_20192_(), target.m_20189_(),
                0, 0.0D, 0.05D, 0.0D, 1.0D
            );
        }
    }
    
    public int getRemainingTime() {
        // Reaches 0 on the tick the beam removes itself.
        return MAX_LIFETIME - lifetime;
    }
    
    @Override
    public boolean m_6783_(double distance) {
        return distance < 64.0 * 64.0; // 64格
    }
    
    @Override
    public boolean m_6097_() {
        return false;
    }
    
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("Lifetime", lifetime);
    }
    
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        lifetime = compound.m_128451_("Lifetime");
    }
    
    @Override
    public Entity m_19749_() {
        return this.getOwner();
    }
}
