/*
 * Drives a self-propelled projectile orb on the server. The constructors randomize three per-orb
 * values (angleOffset, verticalOffset, speedVariation) that updateMovement later reads to bend its
 * path with jitter and sine waves. Each m_8119_ call draws trail particles, moves the orb, then
 * sweeps the path just covered for the nearest living entity other than the owner. A hit, whether
 * found by that sweep or arriving through m_5790_, goes to applyIntegratedDamage, which takes 10%
 * of max health through a chain of fallbacks, and then the orb calls m_146870_.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.api.CalleRixMod;
import com.privitro.apocalypse_ends.power.AgentBridge;
import com.privitro.apocalypse_ends.power.HealthBreaker;
import com.privitro.apocalypse_ends.utils.BMUtil;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

public class LightFallingTrinketOrbEntity extends Projectile {
  /**
   * Excluded from hit detection in both m_8119_ and m_5790_, and picks which kind of damage source
   * is built; it stays null when the two-argument constructor is used.
   */
  private LivingEntity owner;
  private float baseDamage;
  /**
   * Unit launch direction, falling back to +Z when null; only the constructor reads it.
   */
  private Vec3 direction;
  /**
   * Random phase in [0, 2π) shared by the sideways wave and the speed pulse in updateMovement.
   */
  private double angleOffset;
  /**
   * Random phase in [-0.25, 0.25) for the vertical wave.
   */
  private double verticalOffset;
  /**
   * Multiplier in [0.8, 1.2) applied to every speed this orb uses.
   */
  private double speedVariation;

  private final Random random = new Random();

  /**
   * Length of one move before scaling, so launch speed ranges from 1.6 (2.0 × 0.8) to 2.4 (2.0 ×
   * 1.2).
   */
  private static final double BASE_SPEED = 2.0;
  /**
   * Random turns per move fall in [-0.075, 0.075) sideways and half that range vertically.
   */
  private static final double TURN_SPEED = 0.15;
  /**
   * Compared against f_19797_ before any movement, so the orb makes at most about 100 moves.
   */
  private static final int MAX_LIFETIME = 100;

  public LightFallingTrinketOrbEntity(EntityType<? extends Projectile> entityType, Level level) {
    super(entityType, level);
    this.f_19794_ = false;
    this.angleOffset = random.nextDouble() * Math.PI * 2;
    this.verticalOffset = (random.nextDouble() - 0.5) * 0.5;
    this.speedVariation = 0.8 + random.nextDouble() * 0.4;
  }

  public LightFallingTrinketOrbEntity(Level level, LivingEntity owner, Vec3 direction, float baseDamage) {
    super(ModEntities.LIGHT_FALLING_TRINKET_ORB.get(), level);
    this.owner = owner;
    this.baseDamage = baseDamage;
    // Normalized so the 0.35 spawn offset and the speed scaling below work on a unit vector.
    this.direction = direction == null ? new Vec3(0, 0, 1) : direction.m_82541_();

    this.angleOffset = random.nextDouble() * Math.PI * 2;
    this.verticalOffset = (random.nextDouble() - 0.5) * 0.5;
    this.speedVariation = 0.8 + random.nextDouble() * 0.4;

    if (owner != null) {
      // Spawns 0.35 ahead of the owner horizontally, and 0.1 below m_20188_ with up to ±0.15 of
      // vertical jitter.
      double spawnX = owner.m_20185_() + this.direction.f_82479_ * 0.35;
      double spawnY = owner.m_20188_() - 0.1 + (random.nextDouble() - 0.5) * 0.3;
      double spawnZ = owner.m_20189_() + this.direction.f_82481_ * 0.35;
      this.m_6034_(spawnX, spawnY, spawnZ);
    } else {
      this.m_6034_(0, 0, 0);
    }

    // Each axis is nudged by up to ±0.15 and the result renormalized, so the motion length is
    // exactly BASE_SPEED × speedVariation, e.g. 2.0 × 1.1 = 2.2.
    Vec3 randomDirection = this.direction.m_82520_(
        (random.nextDouble() - 0.5) * 0.3,
        (random.nextDouble() - 0.5) * 0.3,
        (random.nextDouble() - 0.5) * 0.3).m_82541_();
    this.m_20256_(randomDirection.m_82490_(BASE_SPEED * this.speedVariation));
  }

  @Override
  public void m_8097_() {
  }

  @Override
  public Packet<ClientGamePacketListener> m_5654_() {
    return NetworkHooks.getEntitySpawningPacket(this);
  }

  @Override
  public void m_8119_() {
    // Off the server the method only delegates to super, so movement, particles and hits all run
    // server-side.
    if (!(this.m_9236_() instanceof ServerLevel)) {
      super.m_8119_();
      return;
    }

    ServerLevel serverLevel = (ServerLevel) this.m_9236_();

    if (this.f_19797_ > MAX_LIFETIME) {
      this.m_146870_();
      return;
    }

    // start and end bracket updateMovement so the sweep covers exactly this call's displacement.
    Vec3 start = this.m_20182_();
    spawnParticles();
    updateMovement();
    Vec3 end = this.m_20182_();

    Vec3 moveVec = end.m_82546_(start);
    double dist = moveVec.m_82553_();
    // Skips the sweep for near-zero moves, which would otherwise normalize a zero vector.
    if (dist > 0.0001) {
      // Sweep the path travelled this tick and keep the closest living entity hit
      moveVec = moveVec.m_82541_();
      Vec3 rayEnd = start.m_82549_(moveVec.m_82490_(dist));
      EntityHitResult hit = null;
      // The orb's box is stretched along the move and inflated by 1.0 so fast orbs cannot skip
      // over entities between moves.
      AABB searchBox = this.m_20191_()
          .m_82369_(moveVec.m_82490_(dist))
          .m_82400_(1.0);
      List<Entity> targets = serverLevel.m_6249_(
          this,
          searchBox,
          ent -> ent instanceof LivingEntity && ent != owner);

      for (Entity e : targets) {
        LivingEntity living = (LivingEntity) e;
        // Each candidate box is inflated by 0.3 before clipping against the segment, so near
        // misses still count.
        AABB entityBox = living.m_20191_().m_82400_(0.3);
        Optional<Vec3> clip = entityBox.m_82371_(start, rayEnd);
        if (clip.isPresent()) {
          // Candidates are ranked by the squared distance from start to the entity's position, not
          // to the clip point, and both sides of the comparison use squared distances.
          double distSq = living.m_20238_(start);
          if (hit == null || distSq < start.m_82557_(hit.m_82443_().m_20182_())) {
            hit = new EntityHitResult(living, living.m_20182_());
          }
        }
      }
      // Only the single nearest entity is damaged, and the orb ends on that first hit.
      if (hit != null && hit.m_82443_() instanceof LivingEntity) {
        LivingEntity living = (LivingEntity) hit.m_82443_();
        spawnHitParticles();
        applyIntegratedDamage(living, owner);
        this.m_146870_();
      }
    }
  }

  private void applyIntegratedDamage(LivingEntity target, LivingEntity owner) {
    // Targets that fail either check on their own state are left untouched.
    if (target == null || target.m_213877_() || target.m_21224_()) {
      return;
    }
    if (target instanceof Player) {
      Player player = (Player) target;
      // Players whose UUID is a key in CalleRixMod.EOPL_PLAYERS take no damage at all.
      if (CalleRixMod.EOPL_PLAYERS.containsKey(player.m_20148_())) {
        return;
      }
    }
    float maxHealth = target.m_21233_();
    // Tenth of max health with a floor of 1, e.g. max 20 gives 2.0 and max 5 gives 0.5, raised to
    // 1.0.
    float damageAmount = Math.max(1.0f, maxHealth * 0.1f);
    DamageSource damageSource;
    if (owner instanceof Player) {
      Player ownerPlayer = (Player) owner;
      damageSource = ownerPlayer.m_269291_().m_269075_(ownerPlayer);
    } else if (owner != null) {
      damageSource = owner.m_269291_().m_269333_(owner);
    } else {
      damageSource = target.m_269291_().m_269425_();
    }
    // m_6469_ is tried only when forceHurt throws, so the damage is not applied twice.
    boolean forceHurtSuccess = false;
    // Captured before either damage call so the native step works from pre-hit health.
    float healthBefore = target.m_21223_();
    try {
      ForceDamageUtil.forceHurt(target, damageSource, damageAmount, true);
      forceHurtSuccess = true;
    } catch (Throwable t) {
    }
    if (!forceHurtSuccess) {
      try {
        target.m_6469_(damageSource, damageAmount);
      } catch (Throwable t) {
      }
    }
    if (AgentBridge.isNativeEnabled() && !target.m_213877_() && !target.m_21224_()) {
      try {
        float currentHealthNative = AgentBridge.getEntityHealthNative(target);
        // Takes the lower of the reported health and healthBefore minus damage, clamped at 0, e.g.
        // before 20 with damage 2: a reading of 20 gives 18, while a reading of 15 keeps 15.
        float newHealthNative = Math.max(0, Math.min(currentHealthNative, healthBefore - damageAmount));
        if (newHealthNative <= 0) {
          if (!target.m_213877_() && !target.m_21224_()) {
            AgentBridge.obliterateEntity(target);
            try {
              target.m_21153_(0);
            } catch (Throwable t) {
            }
          }
        } else {
          AgentBridge.forceSetHealthNative(target, newHealthNative);
          try {
            target.m_21153_(newHealthNative);
          } catch (Throwable t) {
          }
        }
      } catch (Throwable t) {
        // If any native call throws, damage is subtracted again from the current health, clamped
        // at 0.
        try {
          float currentHealth = target.m_21223_();
          float newHealth = Math.max(0, currentHealth - damageAmount);
          target.m_21153_(newHealth);
        } catch (Throwable t2) {
        }
      }
    }
    // Each of the remaining steps has its own try, so one failure does not skip the ones after it.
    try {
      HealthBreaker.apply(target, target.m_21223_());
    } catch (Throwable t) {
    }
    try {
      BMUtil.safeEntity(target);
    } catch (Throwable t) {
    }
    if (target.m_9236_() instanceof ServerLevel) {
      try {
        target.m_217006_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        target.m_6210_();
      } catch (Throwable t) {
      }
    }
  }

  /**
   * Draws a trail half a motion vector behind the orb on every call, and extra effects when
   * f_19797_ is a multiple of 2, 3 or 5.
   */
  private void spawnParticles() {
    if (this.m_9236_() instanceof ServerLevel) {
      ServerLevel serverLevel = (ServerLevel) this.m_9236_();
      double x = this.m_20185_();
      double y = this.m_20186_();
      double z = this.m_20189_();
      serverLevel.m_8767_(
          ParticleTypes.f_123810_,
          x - this.m_20184_().f_82479_ * 0.5,
          y - this.m_20184_().f_82480_ * 0.5,
          z - this.m_20184_().f_82481_ * 0.5,
          1, 0.02, 0.02, 0.02, 0.0);
      if (this.f_19797_ % 2 == 0) {
        serverLevel.m_8767_(
            ParticleTypes.f_123751_,
            x + (random.nextDouble() - 0.5) * 0.15,
            y + (random.nextDouble() - 0.5) * 0.15,
            z + (random.nextDouble() - 0.5) * 0.15,
            1, 0.0, 0.0, 0.0, 0.0);
      }
      if (this.f_19797_ % 3 == 0) {
        serverLevel.m_8767_(
            ParticleTypes.f_123747_,
            x + (random.nextDouble() - 0.5) * 0.3,
            y + (random.nextDouble() - 0.5) * 0.3,
            z + (random.nextDouble() - 0.5) * 0.3,
            1, 0.0, 0.0, 0.0, 0.0);
      }
      if (this.f_19797_ % 2 == 0) {
        // Four particles 90° apart rotate 0.1 rad per tick on a 0.2 ring, squashed to half height
        // vertically.
        double angle = this.f_19797_ * 0.1;
        double radius = 0.2;
        for (int i = 0; i < 4; i++) {
          double a = angle + (i * Math.PI / 2);
          serverLevel.m_8767_(
              ParticleTypes.f_123810_,
              x + Math.cos(a) * radius,
              y + Math.sin(a) * radius * 0.5,
              z + Math.sin(a) * radius,
              1, 0.01, 0.01, 0.01, 0.0);
        }
      }
      if (this.f_19797_ % 5 == 0) {
        serverLevel.m_8767_(
            ParticleTypes.f_123810_,
            x, y, z,
            2, 0.05, 0.05, 0.05, 0.05);
      }
    }
  }

  /**
   * Rebuilds the motion each call from a fresh local frame rather than adding to the old motion,
   * so turns do not accumulate drift in speed.
   */
  private void updateMovement() {
    Vec3 currentMotion = this.m_20184_();
    Vec3 currentDir = currentMotion.m_82541_();
    // Falls back to +Z when the current motion is too small to give a direction.
    if (currentDir.m_82556_() < 0.001) {
      currentDir = new Vec3(0, 0, 1);
    }
    double turnAngle = (random.nextDouble() - 0.5) * TURN_SPEED;
    double verticalTurn = (random.nextDouble() - 0.5) * TURN_SPEED * 0.5;
    Vec3 up = new Vec3(0, 1, 0);
    Vec3 right = currentDir.m_82537_(up).m_82541_();
    // When the direction is near vertical the cross product with up vanishes, so +X is used as the
    // side axis.
    if (right.m_82556_() < 0.01) {
      right = new Vec3(1, 0, 0);
    }
    // Up is recomputed to be perpendicular to both the direction and the side axis.
    up = right.m_82537_(currentDir).m_82541_();
    Vec3 newDir = currentDir.m_82549_(right.m_82490_(turnAngle))
        .m_82549_(up.m_82490_(verticalTurn)).m_82541_();
    double wave = Math.sin(this.f_19797_ * 0.05 + angleOffset) * 0.05;
    Vec3 waveDir = right.m_82490_(wave);
    newDir = newDir.m_82549_(waveDir).m_82541_();
    double verticalWave = Math.sin(this.f_19797_ * 0.07 + verticalOffset) * 0.03;
    newDir = newDir.m_82549_(up.m_82490_(verticalWave)).m_82541_();
    // Pulses between 0.9 and 1.1 of BASE_SPEED, e.g. with speedVariation 1.0 the speed is 1.8 to
    // 2.2.
    double speed = BASE_SPEED * (0.9 + 0.2 * Math.sin(this.f_19797_ * 0.03 + angleOffset));
    speed *= this.speedVariation;
    this.m_20256_(newDir.m_82490_(speed));
    Vec3 move = this.m_20184_();
    // Position is advanced here by adding the motion directly to the coordinates.
    this.m_6034_(this.m_20185_() + move.f_82479_, this.m_20186_() + move.f_82480_, this.m_20189_() + move.f_82481_);
  }

  @Override
  public void m_5790_(EntityHitResult result) {
    // Null results and hits on the owner are ignored and do not end the orb.
    if (result.m_82443_() == null) {
      return;
    }
    if (owner != null && result.m_82443_() == owner) {
      return;
    }

    spawnHitParticles();
    if (result.m_82443_() instanceof LivingEntity) {
      LivingEntity target = (LivingEntity) result.m_82443_();
      applyIntegratedDamage(target, owner);
    }
    this.m_146870_();
  }

  private void spawnHitParticles() {
    if (this.m_9236_() instanceof ServerLevel) {
      ServerLevel serverLevel = (ServerLevel) this.m_9236_();
      double x = this.m_20185_();
      double y = this.m_20186_();
      double z = this.m_20189_();
      for (int i = 0; i < 30; i++) {
        serverLevel.m_8767_(
            ParticleTypes.f_123810_,
            x + (random.nextDouble() - 0.5) * 1.0,
            y + (random.nextDouble() - 0.5) * 1.0,
            z + (random.nextDouble() - 0.5) * 1.0,
            2, 0.1, 0.1, 0.1, 0.1);
      }
      for (int i = 0; i < 20; i++) {
        serverLevel.m_8767_(
            ParticleTypes.f_123751_,
            x + (random.nextDouble() - 0.5) * 0.8,
            y + (random.nextDouble() - 0.5) * 0.8,
            z + (random.nextDouble() - 0.5) * 0.8,
            1, 0.05, 0.05, 0.05, 0.0);
      }
      serverLevel.m_8767_(
          ParticleTypes.f_123747_,
          x, y, z,
          1, 0.0, 0.0, 0.0, 0.0);
    }
  }

  /**
   * Block results have an empty body here.
   */
  @Override
  public void m_8060_(BlockHitResult result) {
  }

  @Override
  public boolean m_6087_() {
    return false;
  }

  public LivingEntity getOwner() {
    return owner;
  }

  public float getBaseDamage() {
    return baseDamage;
  }

  @Override
  public Entity m_19749_() {
    return getOwner();
  }
}
