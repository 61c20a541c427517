/*
 * A projectile orb that deals damage on hit and ends in an explosion. It has two behaviours chosen
 * by isApostleOrb. In phase 0 an apostle orb grows from radius 1 to maxRadius while rising, then
 * in phase 1 it homes on the entity whose id is targetId. Any other orb moves at constantVelocity
 * each tick. Both kinds scan for living entities and pass them to m_5790_, which records each id
 * in hitIds and ends the orb on a player or on the third other hit. Radius and phase are mirrored
 * into synced data, so the box and dimensions follow getCurrentRadius.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractHurtingProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class YellowLightOrbEntity extends AbstractHurtingProjectile {

    /**
     * Synced copies of currentRadius and phase; m_8097_ registers them with defaults 1.0 and 0,
     * and the getters read these rather than the fields.
     */
    private static final EntityDataAccessor<Float> DATA_CURRENT_RADIUS = SynchedEntityData.m_135353_(YellowLightOrbEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_PHASE = SynchedEntityData.m_135353_(YellowLightOrbEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Starting value; the shooter constructor recomputes it and setDamage can override it.
     */
    private float damage = 13.0f;
    /**
     * Counts only non-player entities damaged; reaching 3 ends the orb.
     */
    private int pierceCount = 0;
    /**
     * Ids already damaged; Set.add returning false stops a second hit on the same entity, and the
     * per-tick scans filter these ids out.
     */
    private final Set<Integer> hitIds = new HashSet<>();
    /**
     * Null when built by the EntityType constructor, in which case the damage source has no owner;
     * otherwise the owner is also left out of hit scans.
     */
    private LivingEntity owner;
    /**
     * Left at the shared zero instance, the reference check in m_8119_ skips the constant-velocity
     * movement block.
     */
    private Vec3 constantVelocity = Vec3.f_82478_;

    // 光球大小：初始1格，最大5格
    private float currentRadius = 1.0f;
    private float maxRadius = 5.0f;
    /**
     * Counts phase 0 ticks; growth lasts maxExpandTicks ticks, then one more tick switches to
     * phase 1.
     */
    private int expandTimer = 0;
    /**
     * Default 80 ticks.
     */
    private int maxExpandTicks = 5 * 16;

    private int phase = 0;
    /**
     * Entity id looked up every phase 1 tick.
     */
    private int targetId = -1;

    // 升天球配置
    private boolean isApostleOrb = false;
    /**
     * Vertical velocity set on each phase 0 tick.
     */
    private double riseSpeed = 0.1;
    /**
     * Upper bound on phase 1 speed per tick.
     */
    private double launchSpeed = 0.5;
    /**
     * Counts every tick; reset to 0 when phase 1 starts, so homing gets its own MAX_LIFE budget.
     */
    private int lifeTimer = 0;
    private static final int MAX_LIFE = 300; // 15秒最大存活时间

    public YellowLightOrbEntity(EntityType<? extends YellowLightOrbEntity> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
    }

    /**
     * Spawns one block above the shooter's height, at the shooter's x and z.
     */
    public YellowLightOrbEntity(Level level, LivingEntity shooter, Vec3 velocity) {
        super(ModEntities.YELLOW_LIGHT_ORB.get(), level);
        this.owner = shooter;
        this.m_6034_(shooter.m_20185_(), shooter.m_20186_() + shooter.m_20206_() + 1.0, shooter.m_20189_());

        // Example: if m_19028_ returns 3, difficultyLevel is 2 and damage is 13 + 2 * 3 = 19.
        int difficultyLevel = level.m_46791_().m_19028_() - 1;
        this.damage = 13.0f + (difficultyLevel * 3.0f);

        this.m_20242_(true);
        this.setCurrentRadius(1.0f);
        this.constantVelocity = velocity;
    }

    public void setDamage(float damage) { this.damage = damage; }

    public float getCurrentRadius() { return this.f_19804_.m_135370_(DATA_CURRENT_RADIUS); }
    /**
     * Keeps the field (used for saving) and the synced value in step; call this rather than
     * writing either alone.
     */
    public void setCurrentRadius(float radius) {
        this.currentRadius = radius;
        this.f_19804_.m_135381_(DATA_CURRENT_RADIUS, radius);
        this.m_6210_();
    }

    public int getPhase() { return this.f_19804_.m_135370_(DATA_PHASE); }
    public void setPhase(int phase) {
        this.phase = phase;
        this.f_19804_.m_135381_(DATA_PHASE, phase);
    }

    public void setMaxRadius(float radius) { this.maxRadius = radius; }
    public void setIsApostleOrb(boolean isApostle) { this.isApostleOrb = isApostle; }
    public void setTargetId(int id) { this.targetId = id; }
    /**
     * If set to 0 or less, expandTimer 1 fails the <= check on the first phase 0 tick, so the orb
     * goes straight to phase 1 with no division.
     */
    public void setMaxExpandTicks(int ticks) { this.maxExpandTicks = ticks; }
    public void setRiseSpeed(double speed) { this.riseSpeed = speed; }
    public void setLaunchSpeed(double speed) { this.launchSpeed = speed; }

    @Override
    public AABB m_20191_() {
        // currentRadius is used as the full width: radius 5 gives half-extent 2.5 and a 5-block
        // cube centred on the orb.
        double r = this.getCurrentRadius() * 0.5;
        return new AABB(
                this.m_20185_() - r, this.m_20186_() - r, this.m_20189_() - r,
                this.m_20185_() + r, this.m_20186_() + r, this.m_20189_() + r
        );
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Width and height both equal getCurrentRadius, e.g. 3.0 gives 1.5 * 2 = 3.0.
        float radius = this.getCurrentRadius() * 0.5f;
        return EntityDimensions.m_20398_(radius * 2.0f, radius * 2.0f);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CURRENT_RADIUS, 1.0f);
        this.f_19804_.m_135372_(DATA_PHASE, 0);
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // Writes the fields, not the synced values; setCurrentRadius and setPhase keep them equal.
        compound.m_128350_("CurrentRadius", this.currentRadius);
        compound.m_128350_("MaxRadius", this.maxRadius);
        compound.m_128405_("ExpandTimer", this.expandTimer);
        compound.m_128405_("MaxExpandTicks", this.maxExpandTicks);
        compound.m_128405_("Phase", this.phase);
        compound.m_128405_("TargetId", this.targetId);
        compound.m_128379_("IsApostleOrb", this.isApostleOrb);
        compound.m_128347_("RiseSpeed", this.riseSpeed);
        compound.m_128347_("LaunchSpeed", this.launchSpeed);
        compound.m_128350_("Damage", this.damage);
        if (this.constantVelocity != null) {
            compound.m_128347_("ConstVX", this.constantVelocity.f_82479_);
            compound.m_128347_("ConstVY", this.constantVelocity.f_82480_);
            compound.m_128347_("ConstVZ", this.constantVelocity.f_82481_);
        }
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.currentRadius = compound.m_128457_("CurrentRadius");
        this.maxRadius = compound.m_128457_("MaxRadius");
        this.expandTimer = compound.m_128451_("ExpandTimer");
        this.maxExpandTicks = compound.m_128451_("MaxExpandTicks");
        this.phase = compound.m_128451_("Phase");
        this.targetId = compound.m_128451_("TargetId");
        this.isApostleOrb = compound.m_128471_("IsApostleOrb");
        this.riseSpeed = compound.m_128459_("RiseSpeed");
        this.launchSpeed = compound.m_128459_("LaunchSpeed");
        this.damage = compound.m_128457_("Damage");
        // Without ConstVX the zero default is kept.
        if (compound.m_128441_("ConstVX")) {
            double x = compound.m_128459_("ConstVX");
            double y = compound.m_128459_("ConstVY");
            double z = compound.m_128459_("ConstVZ");
            this.constantVelocity = new Vec3(x, y, z);
        }
        // Pushes the loaded radius and phase back into synced data so getters match the restored
        // fields.
        this.setCurrentRadius(this.currentRadius);
        this.setPhase(this.phase);
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        // Non-living results and repeat hits on an id skip the damage and go straight to super.
        if (result.m_82443_() instanceof LivingEntity target && this.hitIds.add(target.m_19879_())) {
            DamageSource source;
            if (this.owner != null) {
                source = this.m_9236_().m_269111_().m_269104_(this, this.owner);
            } else {
                source = this.m_9236_().m_269111_().m_269264_();
            }
            target.m_6469_(source, this.damage);

            // A player ends the orb at once; other entities only advance pierceCount, e.g. the
            // third distinct mob hit makes it 3 and explodes the orb.
            if (target instanceof Player) {
                this.explode();
                this.m_146870_();
                return;
            } else {
                this.pierceCount++;
                if (this.pierceCount >= 3) {
                    this.explode();
                    this.m_146870_();
                    return;
                }
            }
        }
        // Reached for non-living results, repeat hits, and the first and second non-player hits.
        super.m_5790_(result);
    }

    @Override
    public void m_8060_(BlockHitResult result) {
        // Any block hit explodes the orb, whatever its phase.
        this.explode();
        this.m_146870_();
    }

    private void explode() {
        // Power 3 at the orb's position; ExplosionInteraction.NONE leaves blocks intact.
        this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), 3.0f, Level.ExplosionInteraction.NONE);
    }

    @Override
    public void m_8119_() {
        // With MAX_LIFE 300 the orb is discarded on tick 301.
        lifeTimer++;

        // 最大生命周期限制
        if (lifeTimer > MAX_LIFE) {
            this.m_146870_();
            return;
        }

        // ===== 处理升天球 =====
        if (this.isApostleOrb) {
            int currentPhase = this.getPhase();

            // 第一阶段：生长 + 上升
            if (currentPhase == 0) {
                // Growth only happens while phase is 0; the other phases never touch expandTimer.
                this.expandTimer++;

                if (this.expandTimer <= this.maxExpandTicks) {
                    float progress = (float) this.expandTimer / this.maxExpandTicks;
                    // Ease-out: with maxExpandTicks 80 and maxRadius 5, tick 20 gives progress
                    // 0.25, eased 1 - 0.75^1.5 ≈ 0.35, radius 1 + 4 * 0.35 ≈ 2.4; tick 80 gives
                    // exactly 5.
                    float easedProgress = 1.0f - (float) Math.pow(1.0f - progress, 1.5);
                    float newRadius = 1.0f + (this.maxRadius - 1.0f) * easedProgress;
                    this.setCurrentRadius(newRadius);

                    // 持续上升
                    this.m_20334_(0, this.riseSpeed, 0);
                    this.m_6478_(MoverType.SELF, this.m_20184_());

                    // 生长期间的粒子
                    if (this.f_19853_ instanceof ServerLevel serverLevel) {
                        // Grows with size and caps at 30: radius 2.4 gives 19 particles and radius
                        // 5 gives 30.
                        int particleCount = Math.min(30, (int)(10 + newRadius * 4));
                        for (int i = 0; i < particleCount; i++) {
                            // Random angles place each particle on a shell of radius newRadius *
                            // 0.5, the same half-extent as the box.
                            double theta = this.f_19796_.m_188500_() * 2 * Math.PI;
                            double phi = this.f_19796_.m_188500_() * Math.PI;
                            double r = newRadius * 0.5;

                            double px = this.m_20185_() + r * Math.sin(phi) * Math.cos(theta);
                            double py = this.m_20186_() + r * Math.cos(phi);
                            double pz = this.m_20189_() + r * Math.sin(phi) * Math.sin(theta);

                            serverLevel.m_8767_(ParticleTypes.f_123810_, px, py, pz, 0, 0, 0, 0, 0.05);
                        }

                        // The second particle burst only runs when f_19797_ is even.
                        if (this.f_19797_ % 2 == 0) {
                            serverLevel.m_8767_(ParticleTypes.f_175827_,
                                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                                    3, newRadius * 0.3, newRadius * 0.3, newRadius * 0.3, 0.01);
                        }
                    }
                } else {
                    // 生长结束，进入蓄力发射阶段
                    this.setPhase(1);
                    // Clears the rising velocity before homing starts.
                    this.m_20334_(0, 0, 0);
                    this.lifeTimer = 0;
                }
                // Phase 0 never reaches the normal-orb logic below.
                return;
            }

            // 第二阶段：追踪目标
            if (currentPhase == 1) {
                // If the id no longer resolves to a living entity for which m_6084_ is true, the
                // else branch explodes the orb.
                Entity target = this.f_19853_.m_6815_(this.targetId);
                if (target instanceof LivingEntity targetLiving && targetLiving.m_6084_()) {
                    // 计算指向目标的方向
                    Vec3 targetCenter = targetLiving.m_20182_().m_82520_(0, targetLiving.m_20206_() * 0.5, 0);
                    Vec3 direction = targetCenter.m_82546_(this.m_20182_());
                    double distance = direction.m_82553_();

                    // Within 0.1 blocks the previous velocity is kept, so normalising a near-zero
                    // vector is avoided.
                    if (distance > 0.1) {
                        direction = direction.m_82541_();

                        // 速度与距离相关
                        double speed = Math.min(this.launchSpeed, distance * 0.05 + 0.1);

                        this.m_20334_(
                                direction.f_82479_ * speed,
                                direction.f_82480_ * speed,
                                direction.f_82481_ * speed
                        );
                    }

                    this.m_6478_(MoverType.SELF, this.m_20184_());

                    // ===== 碰撞检测 =====
                    AABB hitBox = this.m_20191_().m_82400_(0.5);
                    List<Entity> nearbyEntities = this.f_19853_.m_6249_(this, hitBox,
                            e -> e != this && e != this.owner && e.m_6084_() && !(e instanceof YellowLightOrbEntity) && !this.hitIds.contains(e.m_19879_())
                    );

                    for (Entity entity : nearbyEntities) {
                        if (entity instanceof LivingEntity) {
                            EntityHitResult hitResult = new EntityHitResult(entity);
                            this.m_5790_(hitResult);
                            return;
                        }
                    }

                    // 靠近目标自动爆炸
                    if (this.m_20280_(target) < 4.0) {
                        this.explode();
                        this.m_146870_();
                        return;
                    }

                    // 拖尾粒子
                    if (this.f_19853_ instanceof ServerLevel serverLevel) {
                        if (this.f_19797_ % 2 == 0) {
                            serverLevel.m_8767_(ParticleTypes.f_123744_,
                                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                                    5, 0.2, 0.2, 0.2, 0.05);
                            serverLevel.m_8767_(ParticleTypes.f_175827_,
                                    this.m_20185_(), this.m_20186_(), this.m_20189_(),
                                    2, 0.1, 0.1, 0.1, 0.02);
                        }
                    }

                    // 保持无重力
                    this.m_20242_(true);

                    // Either flag set after the move ends the orb with an explosion.
                    if (this.f_19862_ || this.f_19863_) {
                        this.explode();
                        this.m_146870_();
                        return;
                    }
                } else {
                    this.explode();
                    this.m_146870_();
                }
                // Phase 1 also skips the normal logic; any other phase value falls through to it.
                return;
            }
        }

        // ===== 普通光球逻辑 =====
        if (this.constantVelocity != null && this.constantVelocity != Vec3.f_82478_) {
            // Resetting the velocity every tick keeps the orb moving in a straight line at a fixed
            // speed.
            this.m_20256_(this.constantVelocity);
            this.m_6478_(MoverType.SELF, this.m_20184_());

            // Same scan and filter as phase 1, with the same one-entity-per-tick limit.
            AABB hitBox = this.m_20191_().m_82400_(0.5);
            List<Entity> nearbyEntities = this.f_19853_.m_6249_(this, hitBox,
                    e -> e != this && e != this.owner && e.m_6084_() && !(e instanceof YellowLightOrbEntity) && !this.hitIds.contains(e.m_19879_())
            );

            for (Entity entity : nearbyEntities) {
                if (entity instanceof LivingEntity) {
                    EntityHitResult hitResult = new EntityHitResult(entity);
                    this.m_5790_(hitResult);
                    return;
                }
            }

            // Non-apostle orbs explode on the same flags as homing orbs.
            if (this.f_19862_ || this.f_19863_) {
                this.explode();
                this.m_146870_();
                return;
            }
        }

        // 普通光球粒子效果
        if (this.f_19853_.f_46443_) {
            for (int i = 0; i < 3; ++i) {
                double rx = (this.f_19796_.m_188500_() - 0.5) * 0.1;
                double ry = (this.f_19796_.m_188500_() - 0.5) * 0.1;
                double rz = (this.f_19796_.m_188500_() - 0.5) * 0.1;
                this.f_19853_.m_7106_(ParticleTypes.f_123744_, this.m_20185_() + rx, this.m_20186_() + ry, this.m_20189_() + rz, 0, 0, 0);
            }
        }
    }

    /**
     * Returns true for every orb, whatever its state.
     */
    public boolean isGlowing() { return true; }
}
