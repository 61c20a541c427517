/*
 * Fires a flat sword slash at constant speed that hits at most one living entity and then
 * disappears. A constructor aims it from 1.5 blocks above the shooter along a unit direction with
 * no pitch. It stores its horizontal flag and visual style in synced entity data, so both sides
 * can read them. On each server tick it rebuilds its velocity from the stored direction, moves,
 * spawns particles for its style and checks a widened box for a victim. Clients move it by the
 * synced motion with Y dropped. A hit, a refused hit or reaching 60 ticks discards it, so it
 * travels at most about 24 blocks (60 × 0.40).
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.ModEntities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class FallenKnightSlashProjectile extends Projectile {
    public static final int STYLE_FALLEN_KNIGHT = 0;
    public static final int STYLE_CELESTIAL_STRATEGIST = 1;
    /**
     * Defaults for both synced values are registered in the data-definition override below:
     * horizontal true and the fallen-knight style.
     */
    private static final EntityDataAccessor<Boolean> DATA_HORIZONTAL = SynchedEntityData.m_135353_(FallenKnightSlashProjectile.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_STYLE = SynchedEntityData.m_135353_(FallenKnightSlashProjectile.class, EntityDataSerializers.f_135028_);

    private LivingEntity owner;
    private LivingEntity target;
    /**
     * Unit horizontal travel direction; it stays zero only on instances made by the level-only
     * constructor, where getRenderDirection then falls back to +Z.
     */
    private Vec3 direction = Vec3.f_82478_;
    private float damage;
    private int lifeTick;

    private static final int MAX_LIFE = 60;
    private static final float HITBOX_SIZE = 0.65f;
    private static final double SPEED = 0.40D;

    /**
     * Leaves owner, target, direction and damage at their defaults, so only the synced data and
     * flags are set here.
     */
    public FallenKnightSlashProjectile(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
        this.m_6842_(false);
        this.f_19811_ = true;
    }
    public FallenKnightSlashProjectile(Level level, FallenKnightEntity shooter, LivingEntity target, Vec3 direction, float damage, boolean horizontal) {
        this(level, (LivingEntity) shooter, target, direction, damage, horizontal, STYLE_FALLEN_KNIGHT);
    }

    /**
     * A near-zero direction is replaced by the shooter's look vector before flattening, so the
     * slash always gets a usable heading.
     */
    public FallenKnightSlashProjectile(Level level, LivingEntity shooter, LivingEntity target, Vec3 direction, float damage, boolean horizontal, int style) {
        super(ModEntities.FALLEN_KNIGHT_SLASH.get(), level);
        this.owner = shooter;
        this.m_5602_(shooter);
        // Tracking slashes ignore pitch so they act like ground-level shockwaves.
        this.target = target;
        this.direction = flattenDirection(direction.m_82556_() < 1.0E-8D ? shooter.m_20154_() : direction);
        this.damage = damage;
        this.f_19804_.m_135381_(DATA_HORIZONTAL, horizontal);
        this.f_19804_.m_135381_(DATA_STYLE, style);
        // Starts 1.5 blocks above the shooter's position.
        this.m_146884_(shooter.m_20182_().m_82520_(0.0D, 1.5D, 0.0D));
        this.m_20242_(true);
        this.m_6842_(false);
        this.f_19811_ = true;
        // The initial velocity is the unit direction times SPEED, which gives 0.40 blocks per
        // tick.
        this.m_20256_(this.direction.m_82490_(SPEED));
    }

    /**
     * Drops Y and normalises, so (3, 5, 4) becomes (3, 0, 4) and then (0.6, 0, 0.8); an input
     * pointing straight up or down has no horizontal part and yields +Z.
     */
    private static Vec3 flattenDirection(Vec3 input) {
        Vec3 horizontal = new Vec3(input.f_82479_, 0.0D, input.f_82481_);
        if (horizontal.m_82556_() < 1.0E-8D) {
            return new Vec3(0.0D, 0.0D, 1.0D);
        }
        return horizontal.m_82541_();
    }

    @Override protected void m_8097_() {
        this.f_19804_.m_135372_(DATA_HORIZONTAL, true);
        this.f_19804_.m_135372_(DATA_STYLE, STYLE_FALLEN_KNIGHT);
    }

    public LivingEntity getOwnerEntity() {
        // The projectile's own owner reference wins when it is a living entity; the stored field
        // is used when that lookup returns anything else.
        Entity projectileOwner = this.m_19749_();
        return (projectileOwner instanceof LivingEntity living) ? living : this.owner;
    }

    public boolean isHorizontalSlash() {
        return this.f_19804_.m_135370_(DATA_HORIZONTAL);
    }

    public int getVisualStyle() { return this.f_19804_.m_135370_(DATA_STYLE); }

    public static double getConfiguredSpeed() { return SPEED; }

    /**
     * Tries the current motion, then the stored direction, then +Z, flattening each, so particles
     * and knockback always get a unit horizontal vector.
     */
    public Vec3 getRenderDirection() {
        Vec3 motion = this.m_20184_();
        if (motion.m_82556_() > 1.0E-8D) {
            return flattenDirection(motion);
        }
        if (this.direction.m_82556_() > 1.0E-8D) {
            return flattenDirection(this.direction);
        }
        return new Vec3(0.0D, 0.0D, 1.0D);
    }

    @Override public void m_8119_() {
        super.m_8119_();
        this.lifeTick++;
        Vec3 rawMotion = this.m_20184_();
        // Y is zeroed so the slash never climbs or falls, even if the synced motion carries
        // vertical speed.
        Vec3 motion = new Vec3(rawMotion.f_82479_, 0.0D, rawMotion.f_82481_);

        if (!this.m_9236_().m_5776_()) {
            // The server resets the velocity every tick, so outside pushes never build up and the
            // speed stays at SPEED.
            motion = this.direction.m_82490_(SPEED);
            this.m_20256_(motion);
        }

        if (motion.m_82556_() > 1.0E-8D) {
            this.m_6478_(MoverType.SELF, motion);
        }

        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            spawnParticles(serverLevel);
            checkHit(serverLevel);
        }

        // Checked after the hit test, so on tick 60 a victim can still be struck before the slash
        // ends.
        if (this.lifeTick >= MAX_LIFE) {
            this.m_146870_();
        }
    }

    private void spawnParticles(ServerLevel level) {
        Vec3 dir = this.getRenderDirection();
        double x = this.m_20185_();
        double y = this.m_20186_() + 0.25D;
        double z = this.m_20189_();
        // This first particle always spawns; the style then picks two more bursts, and the default
        // style places its trailing burst 0.35 blocks behind along the render direction.
        level.m_8767_(ParticleTypes.f_123766_, x, y, z, 1, 0.05D, 0.02D, 0.05D, 0.0D);
        if (this.getVisualStyle() == STYLE_CELESTIAL_STRATEGIST) {
            level.m_8767_(ParticleTypes.f_123810_, x, y, z, 5, 0.30D, 0.08D, 0.30D, 0.025D);
            level.m_8767_(ParticleTypes.f_123815_, x, y, z, 2, 0.18D, 0.04D, 0.18D, 0.02D);
        } else {
            level.m_8767_(ParticleTypes.f_123808_, x, y, z, 5, 0.35D, 0.10D, 0.35D, 0.08D);
            level.m_8767_(ParticleTypes.f_123810_, x - dir.f_82479_ * 0.35D, y, z - dir.f_82481_ * 0.35D, 2, 0.12D, 0.04D, 0.12D, 0.01D);
        }
    }

    private void checkHit(ServerLevel level) {
        // Widens the box by 0.65 blocks on every side.
        AABB hitbox = this.m_20191_().m_82400_(HITBOX_SIZE);
        List<Entity> entities = level.m_45933_(this, hitbox);
        LivingEntity livingOwner = this.getOwnerEntity();

        for (Entity entity : entities) {
            if (!(entity instanceof LivingEntity living)) continue;
            // Skips the owner and any entity the owner's m_7307_ accepts; with no owner, every
            // living entity qualifies.
            if (entity == livingOwner || (livingOwner != null && livingOwner.m_7307_(living)))
                continue;

            living.f_19802_ = 0; // 绕过无敌帧，确保多次命中生效
            try {
                // Damage is credited to the owner when one exists; otherwise a generic source is
                // used.
                boolean hurtResult = living.m_6469_(
                        livingOwner != null ? livingOwner.m_269291_().m_269333_(livingOwner) : this.m_269291_().m_269264_(),
                        this.damage);
                if (!hurtResult) { // 伤害被拒绝（无敌/创造/格挡等）：不强行扣血，也不击退、不加仇恨
                    this.m_146870_();
                    return;
                }
                // The half-length direction is negated so the push of strength 0.3 follows the
                // slash's travel.
                Vec3 knockback = this.getRenderDirection().m_82490_(0.50D);
                living.m_147240_(0.3D, -knockback.f_82479_, -knockback.f_82481_);
                level.m_8767_(
                        ParticleTypes.f_123797_,
                        living.m_20185_(),
                        living.m_20186_() + living.m_20192_(),
                        living.m_20189_(),
                        8,
                        0.25D,
                        0.25D,
                        0.25D,
                        0.08D);
                // 仇恨应用：每道斩击额外增加仇恨积累。
                if (livingOwner instanceof FallenKnightEntity fallenKnight) {
                    // Hate grows by three times the damage, so a 10-damage slash adds 30.
                    fallenKnight.addHate(living, this.damage * 3f);
                }
            } catch (Exception e) {
                // Errors during hurt, knockback or hate are only logged; the slash is still
                // discarded below.
                CalleRixMod.LOGGER.error("Error applying slash damage to {}: {}", living.m_7755_().getString(), e.getMessage());
            }
            // Only the first qualifying entity in the list is struck per slash.
            this.m_146870_();
            return;
        }
    }
    @Override public boolean m_6097_() { return false; }
    /**
     * Renders while the argument is under 4096, which is 64 blocks when read as a squared
     * distance.
     */
    @Override public boolean m_6783_(double distance) { return distance < 4096; }
}
