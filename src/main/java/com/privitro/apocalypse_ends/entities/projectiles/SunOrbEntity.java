/*
 * An expanding sphere that grows from radius 1 toward maxRadius along an eased curve and damages
 * living entities inside a cube of that radius, unless isAlly accepts them. When the level's
 * f_46443_ flag is clear, m_8119_ advances expandTime, stores the new radius through
 * setCurrentRadius and spawns particles. It then calls handleExplosionDamage for mode 0 or
 * handleContinuousDamage for any other mode, and removes the entity once expandTime reaches
 * maxExpandTime plus 10. Mode, radius and target id are held in synced entity data. m_7350_ copies
 * incoming values into the local fields, and the interpolation and box methods read the synced
 * radius.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.FlameSunPillarEntity;
import com.privitro.apocalypse_ends.entities.RedSunPillarEntity;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;
import com.privitro.apocalypse_ends.entities.SunBlazeEntity;
import com.privitro.apocalypse_ends.entities.SunGhastEntity;
import com.privitro.apocalypse_ends.entities.SunPillarEntity;
import com.privitro.apocalypse_ends.entities.YellowLightOrbEntity;
import com.privitro.apocalypse_ends.utils.BMUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SunOrbEntity extends Entity {

    /**
     * Synced copies of mode, radius and target id; m_8097_ registers them with the defaults 0, 1.0
     * and -1, and each setter writes both the local field and its synced entry.
     */
    private static final EntityDataAccessor<Integer> DATA_MODE = SynchedEntityData.m_135353_(SunOrbEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_CURRENT_RADIUS = SynchedEntityData.m_135353_(SunOrbEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_TARGET_ID = SynchedEntityData.m_135353_(SunOrbEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Not synced or saved; when it is null, damage uses the orb's own source and isAlly skips the
     * owner-based m_7307_ check.
     */
    private LivingEntity owner;
    /**
     * -1 means no target; getTarget reads the synced entry rather than this field.
     */
    private int targetId = -1;

    private float currentRadius = 1.0f;
    /**
     * Defaults only: the owner constructor replaces maxRadius and maxExpandTime by mode, and
     * m_7378_ reloads them from the tag.
     */
    private float maxRadius = 10.0f;

    public int expandTime = 0;
    public int maxExpandTime = 60;

    private int mode = 0;

    private static final float PERCENT_DAMAGE = 0.10f;

    /**
     * Mode 0 grows to 30 and any other mode to 10.
     */
    private static final float EXPLOSION_MAX_RADIUS = 30.0f;
    private static final float FINAL_MAX_RADIUS = 10.0f;

    public static final float EXPLOSION_RENDER_MAX_RADIUS = 30.0f;
    public static final float FINAL_RENDER_MAX_RADIUS = 10.0f;
    public static final float OUTER_GLOW_SCALE = 1.4f;

    /**
     * Previous and current synced radius for smoothing; they are only updated while the level's
     * f_46443_ flag is set.
     */
    private float clientPreviousRadius = 1.0f;
    private float clientCurrentRadius = 1.0f;

    /**
     * Ids already hit by this explosion, so handleExplosionDamage hits each entity at most once
     * per orb; the list is not written by m_7380_.
     */
    private List<Integer> damagedEntities = new ArrayList<>();

    /**
     * handleContinuousDamage fires once every damageInterval counted calls.
     */
    private int damageInterval = 10;
    private int damageTimer = 0;

    /**
     * Leaves mode 0, radius 1 and the 10/60 growth defaults, with owner null until setOwner is
     * called.
     */
    public SunOrbEntity(EntityType<? extends Entity> entityType, Level level) {
        super(entityType, level);
        this.f_19811_ = true;
    }

    /**
     * Places the orb at the owner's x and z, at its m_20186_ plus half of its m_20206_ value, and
     * starts the radius at 1.
     */
    public SunOrbEntity(Level level, LivingEntity owner, int mode) {
        super(ModEntities.SUN_ORB.get(), level);
        this.owner = owner;
        this.mode = mode;

        setMode(mode);
        this.m_20242_(true);
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5, owner.m_20189_());

        setCurrentRadius(1.0f);

        // Mode 0 grows to 30 over 40 updates; other modes grow to 10 over 60 updates.
        if (mode == 0) {
            this.maxRadius = EXPLOSION_MAX_RADIUS;
            this.maxExpandTime = 40;
        } else {
            this.maxRadius = FINAL_MAX_RADIUS;
            this.maxExpandTime = 60;
        }

        this.m_5496_(SoundEvents.f_11736_, 2.0F, 0.6F);
    }

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_MODE, 0);
        this.f_19804_.m_135372_(DATA_CURRENT_RADIUS, 1.0f);
        this.f_19804_.m_135372_(DATA_TARGET_ID, -1);
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.f_19804_.m_135381_(DATA_MODE, mode);
    }

    public int getMode() {
        return this.f_19804_.m_135370_(DATA_MODE);
    }

    public void setCurrentRadius(float radius) {
        this.currentRadius = radius;
        this.f_19804_.m_135381_(DATA_CURRENT_RADIUS, radius);
    }

    public float getCurrentRadius() {
        return this.f_19804_.m_135370_(DATA_CURRENT_RADIUS);
    }

    /**
     * When the f_46443_ flag is clear, this returns the synced radius unchanged. Otherwise it
     * passes partialTicks, clientPreviousRadius and clientCurrentRadius to Mth.m_14179_. Because
     * m_7350_ normally stores the new value first, the check below only shifts the pair when that
     * callback has not already done so.
     */
    public float getInterpolatedRadius(float partialTicks) {
        float synchronizedRadius = getCurrentRadius();

        if (!this.f_19853_.f_46443_) {
            return synchronizedRadius;
        }

        // Restart interpolation whenever the synced radius changes.
        if (Math.abs(synchronizedRadius - this.clientCurrentRadius) > 1.0e-4f) {
            this.clientPreviousRadius = this.clientCurrentRadius;
            this.clientCurrentRadius = synchronizedRadius;
        }

        return Mth.m_14179_(partialTicks, this.clientPreviousRadius, this.clientCurrentRadius);
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> pKey) {
        super.m_7350_(pKey);
        if (DATA_CURRENT_RADIUS.equals(pKey)) {
            float synchronizedRadius = this.f_19804_.m_135370_(DATA_CURRENT_RADIUS);
            this.currentRadius = synchronizedRadius;

            if (this.f_19853_.f_46443_) {
                this.clientPreviousRadius = this.clientCurrentRadius;
                this.clientCurrentRadius = synchronizedRadius;
            }
        } else if (DATA_MODE.equals(pKey)) {
            this.mode = this.f_19804_.m_135370_(DATA_MODE);
        } else if (DATA_TARGET_ID.equals(pKey)) {
            this.targetId = this.f_19804_.m_135370_(DATA_TARGET_ID);
        }
    }

    public void setTargetId(int id) {
        this.targetId = id;
        this.f_19804_.m_135381_(DATA_TARGET_ID, id);
    }

    /**
     * Resolves the synced id through the level's m_6815_. It returns null for -1, for an id that
     * finds nothing, and for a non-living entity.
     */
    public LivingEntity getTarget() {
        int id = this.f_19804_.m_135370_(DATA_TARGET_ID);
        if (id != -1) {
            Entity entity = this.f_19853_.m_6815_(id);
            if (entity instanceof LivingEntity) {
                return (LivingEntity) entity;
            }
        }
        return null;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public LivingEntity getOwner() {
        return owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // Growth, movement, damage and removal are skipped entirely when the f_46443_ flag is set.
        if (this.f_19853_.f_46443_) {
            return;
        }

        this.expandTime++;

        // In mode 1 the orb jumps to the target's centre height on each update while the target
        // passes m_6084_; otherwise it stays where it is.
        if (this.mode == 1) {
            LivingEntity target = getTarget();
            if (target != null && target.m_6084_()) {
                this.m_6034_(target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_());
            }
        }

        // For example, in mode 0 at expandTime 20: progress is 20/40 = 0.5 and eased is 1 −
        // 0.5^1.5 ≈ 0.646, giving a radius of 1 + 29 × 0.646 ≈ 19.7. Progress is clamped at 1, so
        // the radius holds at maxRadius for the last 10 updates.
        float progress = Math.min(1.0f, (float) this.expandTime / this.maxExpandTime);
        float easedProgress = 1.0f - (float) Math.pow(1.0f - progress, 1.5);

        float newRadius = 1.0f + (this.maxRadius - 1.0f) * easedProgress;
        setCurrentRadius(newRadius);

        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            spawnParticles(serverLevel);
        }

        if (this.mode == 0) {
            handleExplosionDamage();
        } else {
            handleContinuousDamage();
        }

        // Mode 0 is removed at expandTime 50 and mode 1 at 70. Only mode 0 emits the final
        // particle and sound first.
        if (this.expandTime >= this.maxExpandTime + 10) {
            if (this.mode == 0 && this.f_19853_ instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 0.0, 0.0, 0.0, 0.0);
                this.m_5496_(SoundEvents.f_11913_, 3.0F, 0.8F);
            }

            this.m_146870_();
        }
    }

    /**
     * Damages each eligible entity inside a cube of the full current radius, so the reach is wider
     * than the half-radius box from m_20191_.
     */
    private void handleExplosionDamage() {
        if (this.f_19853_.f_46443_) {
            return;
        }

        // No hits during expandTime 1 to 4, while the radius is still small.
        if (this.expandTime < 5) {
            return;
        }

        float radius = getCurrentRadius();
        AABB box = new AABB(
                this.m_20185_() - radius, this.m_20186_() - radius, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + radius, this.m_20189_() + radius
        );

        List<LivingEntity> entities = this.f_19853_.m_45976_(LivingEntity.class, box);

        for (LivingEntity entity : entities) {
            // Skips the owner, entities failing m_6084_, players for which m_7500_ is true,
            // allies, and anything already in damagedEntities.
            if (entity == this.owner) continue;
            if (!entity.m_6084_()) continue;
            if (entity instanceof Player player && player.m_7500_()) continue;
            if (isAlly(entity)) continue;

            int entityId = entity.m_19879_();
            if (damagedEntities.contains(entityId)) continue;

            DamageSource damageSource;
            // A player owner yields m_269075_, any other owner yields m_269333_, and a null owner
            // falls back to the orb's own m_269425_ source.
            if (this.owner instanceof Player ownerPlayer) {
                damageSource = ownerPlayer.m_269291_().m_269075_(ownerPlayer);
            } else if (this.owner != null) {
                damageSource = this.owner.m_269291_().m_269333_(this.owner);
            } else {
                damageSource = this.m_269291_().m_269425_();
            }

            // Scales with the target's m_21233_ value: for example, 200 gives 20 damage.
            float damage = entity.m_21233_() * PERCENT_DAMAGE;

            BMUtil.forceHurt(entity, damageSource, damage, false);

            // Recorded right after the hit, so later updates of the same orb skip this entity even
            // as the radius grows past it again.
            damagedEntities.add(entityId);

            // Pushes 1.5 times the horizontal parts of the unit vector from orb to entity, with a
            // fixed vertical part of 0.5.
            Vec3 direction = entity.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            entity.m_5997_(direction.f_82479_ * 1.5, 0.5, direction.f_82481_ * 1.5);

            if (this.f_19853_ instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123813_,
                        entity.m_20185_(), entity.m_20186_() + 1, entity.m_20189_(),
                        10, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }

    /**
     * Repeats the explosion's filters but without damagedEntities, so the same entity can be hit
     * on every interval, each time for half the explosion's share.
     */
    private void handleContinuousDamage() {
        if (this.f_19853_.f_46443_) {
            return;
        }

        if (this.expandTime < 5) {
            return;
        }

        // The counter only starts once expandTime reaches 5. With damageInterval 10 and
        // maxExpandTime 60, hits land at expandTime 14, 24, 34, 44, 54 and 64, which is six in
        // total before removal at 70.
        this.damageTimer++;
        if (this.damageTimer < damageInterval) {
            return;
        }
        this.damageTimer = 0;

        float radius = getCurrentRadius();
        AABB box = new AABB(
                this.m_20185_() - radius, this.m_20186_() - radius, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + radius, this.m_20189_() + radius
        );

        List<LivingEntity> entities = this.f_19853_.m_45976_(LivingEntity.class, box);

        for (LivingEntity entity : entities) {
            if (entity == this.owner) continue;
            if (!entity.m_6084_()) continue;
            if (entity instanceof Player player && player.m_7500_()) continue;
            if (isAlly(entity)) continue;

            DamageSource damageSource;
            if (this.owner instanceof Player ownerPlayer) {
                damageSource = ownerPlayer.m_269291_().m_269075_(ownerPlayer);
            } else if (this.owner != null) {
                damageSource = this.owner.m_269291_().m_269333_(this.owner);
            } else {
                damageSource = this.m_269291_().m_269425_();
            }

            // For example, an m_21233_ value of 200 gives 10 damage per hit.
            float damage = entity.m_21233_() * PERCENT_DAMAGE * 0.5f;
            BMUtil.forceHurt(entity, damageSource, damage, false);

            if (this.f_19853_ instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_175827_,
                        entity.m_20185_(), entity.m_20186_() + 0.5, entity.m_20189_(),
                        3, 0.3, 0.3, 0.3, 0.05);
            }
        }
    }

    /**
     * Scatters points on a sphere of the current radius, using random theta over a full turn and
     * phi over a half turn. The count is 10 + 2 × radius, capped at 50: radius 10 gives 30, and
     * any radius of 20 or more gives 50.
     */
    private void spawnParticles(ServerLevel serverLevel) {
        float radius = getCurrentRadius();
        int particleCount = Math.min(50, (int) (10 + radius * 2));

        for (int i = 0; i < particleCount; i++) {
            double theta = this.f_19796_.m_188500_() * 2.0 * Math.PI;
            double phi = this.f_19796_.m_188500_() * Math.PI;

            double r = radius;
            double x = this.m_20185_() + r * Math.sin(phi) * Math.cos(theta);
            double y = this.m_20186_() + r * Math.cos(phi);
            double z = this.m_20189_() + r * Math.sin(phi) * Math.sin(theta);

            serverLevel.m_8767_(ParticleTypes.f_123810_, x, y, z, 0, 0.0, 0.0, 0.0, 0.05);

            // Each point has a 10% chance of adding a particle within a quarter radius of the
            // centre.
            if (this.f_19796_.m_188501_() < 0.1f) {
                serverLevel.m_8767_(ParticleTypes.f_175827_,
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * radius * 0.5,
                        this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * radius * 0.5,
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * radius * 0.5,
                        1, 0.0, 0.0, 0.0, 0.0);
            }
        }

        // Mode 1 only, with a 20% chance per update.
        if (this.mode == 1 && this.f_19796_.m_188501_() < 0.2f) {
            serverLevel.m_8767_(ParticleTypes.f_123745_,
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * radius * 0.3,
                    this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * radius * 0.3,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * radius * 0.3,
                    1, 0.0, 0.02, 0.0, 0.02);
        }
    }

    /**
     * Returns true for the owner, for instances of seven listed types, and for a
     * YellowLightOrbEntity whose persistent data has IsApostleOrb set. It also returns true for
     * anything the owner's m_7307_ accepts, and false otherwise.
     */
    private boolean isAlly(Entity entity) {
        if (entity == this.owner) {
            return true;
        }

        if (entity instanceof SunApostleEntity) {
            return true;
        }

        if (entity instanceof SunBlazeEntity) {
            return true;
        }

        if (entity instanceof SunPillarEntity) {
            return true;
        }

        if (entity instanceof SunGhastEntity) {
            return true;
        }

        if (entity instanceof SunDamnedEntity) {
            return true;
        }

        if (entity instanceof RedSunPillarEntity) {
            return true;
        }

        if (entity instanceof FlameSunPillarEntity) {
            return true;
        }

        if (entity instanceof YellowLightOrbEntity orb) {
            if (orb.getPersistentData().m_128471_("IsApostleOrb")) {
                return true;
            }
        }

        if (this.owner != null && this.owner.m_7307_(entity)) {
            return true;
        }

        return false;
    }

    @Override
    public AABB m_20191_() {
        // Half the synced radius on each side, so the box is as wide as the radius value, not
        // twice it.
        float radius = getCurrentRadius() * 0.5f;
        return new AABB(
                this.m_20185_() - radius, this.m_20186_() - radius, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + radius, this.m_20189_() + radius
        );
    }

    /**
     * On the side where the f_46443_ flag is set, this uses the largest of the synced, previous
     * and current radii so the box does not shrink while the two differ. It scales by half, then
     * by OUTER_GLOW_SCALE, adds 0.75 and enforces at least 1: radius 30 gives 21.75, and radius 1
     * gives 1.45.
     */
    public AABB getRenderBoundingBox() {
        float synchronizedRadius = getCurrentRadius();
        if (this.f_19853_.f_46443_) {
            synchronizedRadius = Math.max(synchronizedRadius, Math.max(this.clientPreviousRadius, this.clientCurrentRadius));
        }

        float outerRadius = Math.max(1.0f, (synchronizedRadius * 0.5f * OUTER_GLOW_SCALE) + 0.75f);
        return new AABB(
                this.m_20185_() - outerRadius, this.m_20186_() - outerRadius, this.m_20189_() - outerRadius,
                this.m_20185_() + outerRadius, this.m_20186_() + outerRadius, this.m_20189_() + outerRadius
        );
    }

    @Override
    public AABB m_6921_() {
        return getRenderBoundingBox();
    }

    @Override
    public boolean m_6783_(double pDistance) {
        // The threshold 1048576 equals 1024 squared.
        return pDistance < 1048576.0;
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Width and height both equal the synced radius, matching m_20191_.
        float radius = getCurrentRadius() * 0.5f;
        return EntityDimensions.m_20398_(radius * 2.0f, radius * 2.0f);
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    /**
     * damagedEntities, damageTimer and owner are not written.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        compound.m_128405_("Mode", this.mode);
        compound.m_128350_("CurrentRadius", this.currentRadius);
        compound.m_128350_("MaxRadius", this.maxRadius);
        compound.m_128405_("ExpandTime", this.expandTime);
        compound.m_128405_("MaxExpandTime", this.maxExpandTime);
        compound.m_128405_("TargetId", this.targetId);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        this.mode = compound.m_128451_("Mode");
        this.currentRadius = compound.m_128457_("CurrentRadius");
        this.maxRadius = compound.m_128457_("MaxRadius");
        this.expandTime = compound.m_128451_("ExpandTime");
        this.maxExpandTime = compound.m_128451_("MaxExpandTime");
        this.targetId = compound.m_128451_("TargetId");

        // Routes the loaded values through the setters, so the synced entries match the saved
        // fields.
        setMode(this.mode);
        setCurrentRadius(this.currentRadius);
        setTargetId(this.targetId);
    }
}
