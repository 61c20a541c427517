/*
 * Runs a magic ring that grows as a particle circle on clients over EXPAND_TICKS. From tick 38 on
 * the server it sinks with growing downward speed. Once it is within one block above the ground
 * height recorded at spawn, or after LIFE_TICKS, it halves the current health of every living
 * entity near it except the caster. Its progress, radius and ground height are kept in NBT.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class MagicCycleUpperRingEntity extends Entity {
  private static final int EXPAND_TICKS = 28;
  /**
   * Added to the vertical velocity on each server tick, so the fall speeds up by 0.1 per tick.
   */
  private static final float DESCEND_SPEED = 0.1f;
  private static final int LIFE_TICKS = 120;

  private int lifeTicks = 0;
  private LivingEntity caster;
  private float targetRadius;
  /**
   * x and z come from the start position; y is the MOTION_BLOCKING heightmap top at the floored
   * start coordinates.
   */
  private Vec3 groundPos;

  public int getLifeTicks() {
    return lifeTicks;
  }

  private boolean descending = false;
  private RandomSource random = RandomSource.m_216327_();

  public MagicCycleUpperRingEntity(EntityType<? extends Entity> type, Level level) {
    super(type, level);
    this.m_20242_(true);
    this.m_6842_(true);
  }

  public MagicCycleUpperRingEntity(Level level, LivingEntity caster, float radius, Vec3 startPos) {
    this(ModEntities.MAGIC_CYCLE_UPPER_RING.get(), level);
    this.caster = caster;
    this.targetRadius = radius;
    this.groundPos = new Vec3(startPos.f_82479_, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, Mth.m_14107_(startPos.f_82479_), Mth.m_14107_(startPos.f_82481_)), startPos.f_82481_);
    this.m_146884_(startPos);
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    lifeTicks++;

    // A timeout cap for rings that never come within one block of groundPos.
    if (lifeTicks > LIFE_TICKS) {
      // The explosion needs a server level; clients only remove the entity
      if (!this.m_9236_().f_46443_) {
        explodeOnGround();
      }
      this.m_146870_();
      return;
    }

    // Clients only draw particles; the server alone moves the ring and checks the ground.
    if (this.m_9236_().f_46443_) {
      spawnExpandingParticles();
    } else {
      // Starts sinking 10 ticks after the expansion length, at lifeTicks 38.
      if (lifeTicks >= EXPAND_TICKS + 10) {
        descending = true;
        Vec3 descendDir = new Vec3(0, -DESCEND_SPEED, 0);
        this.m_20256_(this.m_20184_().m_82549_(descendDir));
        this.m_6478_(MoverType.SELF, this.m_20184_());
      }
      // Explodes once within 1.0 above the ground height, so the explosion happens above the
      // surface.
      if (descending && this.m_20186_() <= groundPos.f_82480_ + 1.0) {
        explodeOnGround();
        this.m_146870_();
      }
    }
  }

  private void spawnExpandingParticles() {
    // Radius grows linearly without a cap, e.g. targetRadius 6 gives 3.0 at tick 14 and 12.0 at
    // tick 56.
    float currentR = (lifeTicks / (float) EXPAND_TICKS) * targetRadius;
    // Particle count is 36 × lifeTicks / 28, e.g. 18 at tick 14; with targetRadius 0 the ratio is
    // NaN, which casts to 0, so no particles are drawn.
    int count = (int) (36 * (currentR / targetRadius));
    double rotation = lifeTicks * 0.05;

    for (int i = 0; i < count; i++) {
      double angle = Math.PI * 2 * i / count + rotation;
      double dx = Math.cos(angle) * currentR;
      double dz = Math.sin(angle) * currentR;
      Vec3 pos = this.m_20182_().m_82520_(dx, 0, dz);

      this.m_9236_().m_7106_(ParticleTypes.f_123809_,
          pos.f_82479_, pos.f_82480_, pos.f_82481_,
          0, 0.01, 0);

      this.m_9236_().m_7106_(ParticleTypes.f_175827_,
          pos.f_82479_, pos.f_82480_ + 0.2, pos.f_82481_,
          0, 0, 0);
    }
  }

  private void explodeOnGround() {
    // Cube of side 15 centered on the ring: a 1×1×1 box inflated by 7 on every side.
    AABB aabb = AABB.m_165882_(this.m_20182_(), 1, 1, 1).m_82400_(7.0);
    for (LivingEntity living : this.m_9236_().m_6443_(LivingEntity.class, aabb, e -> e != caster)) {
      // Halves current health directly, with no damage source involved.
      living.m_21153_(living.m_21223_() * 0.5f);
    }

    ((ServerLevel) this.m_9236_()).m_8767_(ParticleTypes.f_123813_,
        this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
  }

  @Override
  public void m_8097_() {
  }

  @Override
  public void m_7380_(CompoundTag compound) {
    compound.m_128405_("LifeTicks", lifeTicks);
    compound.m_128379_("Descending", descending);
    compound.m_128350_("TargetRadius", targetRadius);
    compound.m_128347_("GroundY", groundPos.f_82480_);
  }

  @Override
  public void m_7378_(CompoundTag compound) {
    lifeTicks = compound.m_128451_("LifeTicks");
    descending = compound.m_128471_("Descending");
    targetRadius = compound.m_128457_("TargetRadius");
    groundPos = new Vec3(this.m_20185_(), compound.m_128459_("GroundY"), this.m_20189_());
  }

  @Override
  public boolean m_6097_() {
    return false;
  }
}
