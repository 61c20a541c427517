/*
 * A ring that follows an ApostleTerminatorEntity 0.5 below it and removes itself once the owner is
 * null or fails m_6084_. On the client side it draws two particle circles every other m_8119_
 * call. On the server side, every fourth call it gathers living entities in a box and passes true
 * to m_21557_ for Mob instances. It also zeroes their motion and f_20916_ and deals 4% of m_21233_
 * as damage. frozenMobs records which mobs it flagged, so they get false again when they leave the
 * box or when the ring is removed. Nothing is saved, so a reloaded ring has no owner and discards
 * itself on its first update unless setOwner is called first.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class StagnantColdRingEntity extends Entity {

    /**
     * Half-width of the square damage box and radius of the outer particle circle.
     */
    private static final float RING_RADIUS = 2.0f;
    private static final double RING_HEIGHT = 0.1D;
    /**
     * DETECT_HEIGHT sets how far the damage box rises above the ring; RING_HEIGHT only jitters
     * particle heights.
     */
    private static final double DETECT_HEIGHT = 3.0D;
    private static final int DAMAGE_INTERVAL_TICKS = 4;
    private static final int PARTICLE_INTERVAL_TICKS = 2;

    /**
     * Used by spawnSnowflakeParticles for particle heights and upward speeds.
     */
    public final RandomSource random = RandomSource.m_216327_();
    private int damageTickCounter = 0;
    private int particleTickCounter = 0;
    /**
     * Mobs this ring has passed true to m_21557_; each one must later get false, so the set has to
     * stay in step with those calls. Being a set makes re-adding the same mob on later pulses
     * harmless.
     */
    private final Set<Mob> frozenMobs = new HashSet<>();

    /**
     * Not persisted; while null, the next m_8119_ discards the ring.
     */
    private ApostleTerminatorEntity owner;

    public StagnantColdRingEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
        this.m_6842_(true);
    }

    public StagnantColdRingEntity(Level level, ApostleTerminatorEntity owner) {
        this(ModEntities.STAGNANT_COLD_RING.get(), level);
        this.owner = owner;
        // Uses the same offset as the per-update follow, so the ring starts under its owner.
        this.m_6034_(owner.m_20185_(), owner.m_20186_() - 0.5D, owner.m_20189_());
    }

    @Override
    public void m_8097_() {}

    @Override
    public void m_7378_(CompoundTag compound) {}

    @Override
    public void m_7380_(CompoundTag compound) {}

    @Override
    public boolean m_6097_() {
        return false;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (owner != null && owner.m_6084_()) {
            this.m_6034_(owner.m_20185_(), owner.m_20186_() - 0.5D, owner.m_20189_());

            // f_46443_ splits the work: the true branch only spawns particles, the false branch
            // only deals damage, and each branch keeps its own counter.
            if (this.m_9236_().f_46443_) {
                spawnSnowflakeParticles();
            } else {
                damageTickCounter++;
                // With an interval of 4, the pulse runs on the 4th, 8th, 12th… call, and the
                // counter resets to 0 each time.
                if (damageTickCounter >= DAMAGE_INTERVAL_TICKS) {
                    damageTickCounter = 0;
                    AABB ringAABB = new AABB(
                            this.m_20185_() - RING_RADIUS, this.m_20186_(), this.m_20189_() - RING_RADIUS,
                            this.m_20185_() + RING_RADIUS, this.m_20186_() + DETECT_HEIGHT, this.m_20189_() + RING_RADIUS);
                    // The owner and anything failing m_6084_ are excluded, so the ring never flags
                    // or damages its own owner.
                    List<LivingEntity> entitiesInRing = this.m_9236_().m_6443_(LivingEntity.class, ringAABB,
                            entity -> entity.m_6084_() && entity != this.owner);
                    // The release step runs before the freeze loop: mobs still inside stay in the
                    // set, while others get false and are dropped, so a mob is released within one
                    // pulse of leaving.
                    frozenMobs.removeIf(mob -> {
                        if (entitiesInRing.contains(mob)) {
                            return false;
                        }
                        mob.m_21557_(false);
                        return true;
                    });
                    // 冻结环内实体，并造成其最大生命值4%的伤害
                    for (LivingEntity target : entitiesInRing) {
                        // Mobs that already return true from m_21525_ are not added, so the ring
                        // never later passes false to a mob whose flag it did not set.
                        if (target instanceof Mob mob && !mob.m_21525_()) {
                            mob.m_21557_(true);
                            frozenMobs.add(mob);
                        }
                        target.m_20256_(Vec3.f_82478_);
                        target.m_6862_(false);
                        target.f_20916_ = 0;
                        DamageSource source = this.m_269291_().m_269104_(this.owner, this);
                        // Example: a target whose m_21233_ is 50 takes 2.0 per pulse, from a
                        // source built with the owner and this ring.
                        float damage = target.m_21233_() * 0.04f;
                        target.m_6469_(source, damage);
                    }
                }
            }
        } else {
            // A null owner, or one failing m_6084_, ends the ring on this call.
            this.m_146870_();
        }
    }

    private void spawnSnowflakeParticles() {
        particleTickCounter++;
        // With PARTICLE_INTERVAL_TICKS at 2, particles are drawn on every second call.
        if (particleTickCounter < PARTICLE_INTERVAL_TICKS) {
            return;
        }
        particleTickCounter = 0;

        int particleCount = 32;
        for (int i = 0; i < particleCount; ++i) {
            // 32 points spaced 2π/32 apart and rotated by f_19797_ × 0.3, so the pattern turns as
            // that count grows. Example: i = 8 with f_19797_ = 0 gives angle π/2, an x offset of 0
            // and a z offset of 2.0.
            double angle = 2 * Math.PI * i / particleCount + this.f_19797_ * 0.3;
            double xOffset = RING_RADIUS * Math.cos(angle);
            double zOffset = RING_RADIUS * Math.sin(angle);
            
            // Heights vary within RING_HEIGHT above the ring, and upward speed lies between 0.02
            // and 0.07.
            double y = this.m_20186_() + random.m_188500_() * RING_HEIGHT;
            double dy = 0.02 + random.m_188500_() * 0.05;

            this.m_9236_().m_7106_(ParticleTypes.f_175821_,
                    this.m_20185_() + xOffset,
                    y,
                    this.m_20189_() + zOffset,
                    0, dy, 0);
        }

        // Inner circle of 16 fixed points at 0.7 × 2.0 = 1.4, raised 0.5 and not rotated.
        for (int i = 0; i < 16; ++i) {
            double angle = 2 * Math.PI * i / 16.0D;
            double radius = RING_RADIUS * 0.7D;
            double x = this.m_20185_() + radius * Math.cos(angle);
            double z = this.m_20189_() + radius * Math.sin(angle);
            this.m_9236_().m_7106_(ParticleTypes.f_175821_, x, this.m_20186_() + 0.5D, z, 0, 0.01, 0);
        }
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        // Every mob this ring flagged gets false before super runs, so none stays flagged once the
        // ring goes away.
        for (Mob mob : frozenMobs) {
            mob.m_21557_(false);
        }
        frozenMobs.clear();
        super.m_142687_(reason);
    }

    /**
     * Replaces the followed owner; passing null makes the next m_8119_ discard the ring.
     */
    public void setOwner(ApostleTerminatorEntity owner) {
        this.owner = owner;
    }
}
