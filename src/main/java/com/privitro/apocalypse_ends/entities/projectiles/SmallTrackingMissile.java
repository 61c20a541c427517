/*
 * Homing missile fired by a BrokenWillEntity. The owner's id is kept in synced data, so getOwner
 * can resolve the owner on either side, falling back to the superclass owner. On the server, each
 * tick advances lifetime, bails out unless the owner is a live BrokenWillEntity, re-steers every
 * second tick toward the nearest living non-owner entity within 20 blocks, moves by velocity,
 * tests contact and expires at 120 ticks. The client only spawns trail particles. On contact the
 * missile deals owner-attributed damage, pushes the target and passes it to the owner's m_6710_.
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

public class SmallTrackingMissile extends Projectile {
    /**
     * Owner's entity id mirrored into synced data. m_8097_ defines it as -1, meaning no owner
     * recorded.
     */
    private static final EntityDataAccessor<Integer> DATA_OWNER_ID =
        SynchedEntityData.m_135353_(SmallTrackingMissile.class, EntityDataSerializers.f_135028_);

    /**
     * 3.0 when built from the entity type alone, otherwise the caller's value.
     */
    private final float damage;
    /**
     * Advanced only on the server and saved under "Lifetime". It drives the steering cadence, the
     * grace period after the owner is lost, and expiry.
     */
    private int lifetime = 0;
    private static final float TRACKING_RANGE = 20.0f;
    private static final float MOVEMENT_SPEED = 0.4f;
    private static final int MAX_LIFETIME = 120;
    /**
     * Weight of the unit direction toward the target, set against 0.92 of the current velocity in
     * each steering blend.
     */
    private static final float TRACKING_STRENGTH = 0.08f;
    private static final int PARTICLE_INTERVAL = 3;
    private static final int TRACKING_INTERVAL = 2; // 追踪间隔

    /**
     * On the client it gates trail particles; starting at 0 means the first client tick emits one.
     */
    private int tickCounter = 0; // tick计数器

    /**
     * Type-only construction leaves DATA_OWNER_ID at -1, so the missile finds no BrokenWillEntity
     * owner and is removed once lifetime passes 20.
     */
    public SmallTrackingMissile(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
        this.damage = 3.0f;
        this.m_20242_(true);
        this.m_6842_(false);
    }

    public SmallTrackingMissile(Level level, BrokenWillEntity owner, Vec3 direction, float damage) {
        super(ModEntities.SMALL_TRACKING_MISSILE.get(), level);
        this.damage = damage;
        
        // Spawns 1.5 above the owner; owner must be non-null because its coordinates are read
        // here.
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + 1.5, owner.m_20189_());
        this.setOwner(owner);
        
        // The initial velocity is the given direction normalised to length 0.4, the same speed
        // that steering keeps.
        this.m_20256_(direction.m_82541_().m_82490_(MOVEMENT_SPEED));
        this.m_20242_(true);
        this.m_6842_(false);
    }

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_OWNER_ID, -1);
    }

    /**
     * Stores the owner through the superclass and copies its id into synced data; a null owner
     * leaves the previous id in place.
     */
    public void setOwner(LivingEntity owner) {
        super.m_5602_(owner);
        if (owner != null) {
            this.f_19804_.m_135381_(DATA_OWNER_ID, owner.m_19879_());
        }
    }

    /**
     * The synced id takes priority. When it is -1 or names no living entity, the superclass owner
     * is used, cast to LivingEntity.
     */
    public LivingEntity getOwner() {
        int ownerId = this.f_19804_.m_135370_(DATA_OWNER_ID);
        if (ownerId != -1) {
            Entity entity = this.m_9236_().m_6815_(ownerId);
            if (entity instanceof LivingEntity) {
                return (LivingEntity) entity;
            }
        }
        
        return (LivingEntity) super.m_19749_();
    }

    public BrokenWillEntity getOwnerEntity() {
        LivingEntity owner = this.getOwner();
        return owner instanceof BrokenWillEntity ? (BrokenWillEntity) owner : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // The client only emits particles and returns, so lifetime, steering and collisions run
        // only on the server. The counter advances after the check.
        if (this.m_9236_().f_46443_) {
            // 客户端
            if (tickCounter % PARTICLE_INTERVAL == 0) {
                spawnSmallParticles();
            }
            tickCounter++;
            return;
        }
        
        this.lifetime++;
        this.tickCounter++;

        Level level = this.m_9236_();
        if (level == null) {
            this.m_146870_();
            return;
        }

        LivingEntity owner = this.getOwner();
        // Without a live BrokenWillEntity owner the missile skips steering, movement and hit
        // checks. It is removed once lifetime exceeds 20, on the 21st such server tick.
        if (!(owner instanceof BrokenWillEntity) || owner.m_213877_() || !owner.m_6084_()) {
            if (this.lifetime > 20) {
                this.m_146870_();
            }
            return;
        }

        // 追踪逻辑（每两个tick更新一次）
        if (this.lifetime % TRACKING_INTERVAL == 0) {
            updateTracking();
        }

        Vec3 motion = this.m_20184_();
        // Position is moved directly by velocity; at a steady 0.4 per tick over 120 ticks the
        // missile covers at most 48 blocks.
        this.m_6034_(this.m_20185_() + motion.f_82479_, this.m_20186_() + motion.f_82480_, this.m_20189_() + motion.f_82481_);

        // 碰撞检测
        checkCollisions();

        // Checked after movement and collision, so on its last tick the missile still moves and
        // can still hit.
        if (this.lifetime >= MAX_LIFETIME) {
            this.m_146870_();
        }
    }

    /**
     * Blends the current velocity scaled by 0.92 with the unit target direction scaled by 0.08,
     * then normalises and rescales to 0.4. Example: from a velocity of length 0.4 that is 0.368
     * along the heading plus 0.08 toward the target, so each update turns about 18 percent of the
     * way by weight.
     */
    private void updateTracking() {
        LivingEntity target = this.findNearestTarget();
        
        if (target != null) {
            Vec3 currentDir = this.m_20184_();
            Vec3 targetDir = target.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            
            // 平滑转向
            Vec3 newDir = currentDir.m_82490_(0.92f).m_82549_(targetDir.m_82490_(TRACKING_STRENGTH)).m_82541_();
            this.m_20256_(newDir.m_82490_(MOVEMENT_SPEED));
            
            // 更新朝向用于渲染
            Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20192_(), 0);
            Vec3 direction = targetPos.m_82546_(this.m_20182_()).m_82541_();
            
            // Yaw comes from atan2 of x over z, and pitch from atan2 of y over m_165924_, both
            // converted from radians to degrees.
            this.m_146922_((float)(Math.atan2(direction.f_82479_, direction.f_82481_) * (180 / Math.PI)));
            this.m_146926_((float)(Math.atan2(direction.f_82480_, direction.m_165924_()) * (180 / Math.PI)));
            
            // 将上一帧朝向设为当前朝向，避免插值
            this.f_19859_ = this.m_146908_();
            this.f_19860_ = this.m_146909_();
        } else {
            // With no target the heading is kept and its length reset to 0.4; a zero velocity
            // stays as it is.
            Vec3 dir = this.m_20184_().m_82541_();
            if (dir.m_82556_() > 0) {
                this.m_20256_(dir.m_82490_(MOVEMENT_SPEED));
            }
        }
    }

    /**
     * Scans a cube grown by 20 around the bounding box, so its corners reach beyond 20 blocks. Any
     * living entity other than the owner qualifies, and on a tie the first one found wins.
     */
    private LivingEntity findNearestTarget() {
        LivingEntity owner = this.getOwner();
        if (owner == null) return null;

        AABB searchArea = this.m_20191_().m_82400_(TRACKING_RANGE);
        List<Entity> entities = this.m_9236_().m_45933_(this, searchArea);

        LivingEntity nearestTarget = null;
        double nearestDistance = Double.MAX_VALUE;

        for (Entity entity : entities) {
            if (!(entity instanceof LivingEntity) || entity == owner) {
                continue;
            }

            double distance = this.m_20270_(entity);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearestTarget = (LivingEntity) entity;
            }
        }

        return nearestTarget;
    }

    /**
     * One particle per call, nudged by a small random offset on each axis around the missile.
     */
    private void spawnSmallParticles() {
        // 在导弹周围生成一个随机偏移的粒子
        this.m_9236_().m_7106_(ParticleTypes.f_123797_,
            this.m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.2,
            this.m_20186_() + (f_19796_.m_188500_() - 0.5) * 0.2,
            this.m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.2,
            0, 0.02, 0);
    }

    /**
     * Only the missile's own box is tested, after movement. The first living non-owner entity ends
     * the flight, and the missile is removed even when onHitEntity returns early without dealing
     * damage.
     */
    private void checkCollisions() {
        AABB hitbox = this.m_20191_();
        List<Entity> entities = this.m_9236_().m_45933_(this, hitbox);

        for (Entity entity : entities) {
            if (!(entity instanceof LivingEntity) || entity == this.getOwner()) {
                continue;
            }

            this.onHitEntity((LivingEntity) entity);
            this.m_146870_();
            return;
        }
    }

    /**
     * The damage source is attributed to the owner; if no owner resolves, nothing happens.
     */
    private void onHitEntity(LivingEntity target) {
        LivingEntity owner = this.getOwner();
        if (owner == null) return;

        target.m_6469_(owner.m_269291_().m_269333_(owner), this.damage);
        
        // The push uses the missile's heading scaled by 0.3, negated and passed with strength 0.2.
        Vec3 knockback = this.m_20184_().m_82541_().m_82490_(0.3);
        target.m_147240_(0.2, -knockback.f_82479_, -knockback.f_82481_);

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123808_,
                target.m_20185_(), target.m_20186_() + target.m_20192_(), target.m_20189_(),
                0, 0, 0.05, 0, 1.0);
        }

        // Passes the struck entity to the owner's m_6710_.
        if (owner instanceof BrokenWillEntity) {
            ((BrokenWillEntity) owner).m_6710_(target);
        }
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 1024.0;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    /**
     * Only lifetime is added to what the superclass saves. DATA_OWNER_ID is not written, so after
     * loading it is -1 and getOwner relies on the superclass owner.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Lifetime", this.lifetime);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.lifetime = tag.m_128451_("Lifetime");
    }

    /**
     * Routes the superclass owner lookup through getOwner, so the synced owner is tried first.
     */
    @Override
    public Entity m_19749_() {
        return this.getOwner();
    }
}
