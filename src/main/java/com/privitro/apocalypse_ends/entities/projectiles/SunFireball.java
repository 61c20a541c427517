/*
 * Runs a straight-flying fire projectile that moves itself each tick, damages the first non-allied
 * living entity it touches or stops at a block, and sometimes calls down a delayed beam strike
 * where it lands. The tick override does all of the movement, collision and lifetime work without
 * calling the inherited tick, and it calls hitEntity or hitBlock on the server. Both hit paths set
 * the shared hasHit flag and remove the entity, so each fireball resolves at most one impact.
 * Callers can tune damage through the two setters after construction and before the projectile
 * first hits.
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
import com.privitro.apocalypse_ends.entities.util.SunFireTornadoTrap;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Extends the small fireball but replaces its flight and impact behaviour; the inherited hit
 * callbacks below are emptied so the base class adds no effects of its own.
 */
public class SunFireball extends SmallFireball {
    
    /**
     * Scales the normalized launch direction, so speed is always 0.7 blocks per tick no matter how
     * long the aim vector passed in is.
     */
    private static final double SPEED_MULTIPLIER = 0.7;
    /**
     * Flat part of the entity-hit damage, added to the percentage part in hitEntity.
     */
    private float baseDamage = 10.0F;
    /**
     * Fraction of the target's maximum health added as extra damage: 0.02 on a 200-health target
     * adds 4.
     */
    private float percentDamage = 0.02F;
    /**
     * Set by the first hit on the server; the next tick sees it and discards the entity, and both
     * hit methods use it to refuse a second impact.
     */
    private boolean hasHit = false;
    
    /**
     * Spawns at the shooter's position, not offset from it, and records the shooter as owner,
     * which isAllied and the damage source both read later.
     */
    public SunFireball(Level level, LivingEntity shooter, double x, double y, double z) {
        this(ModEntities.SUN_FIREBALL.get(), level);
        this.m_6034_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_());
        this.m_5602_(shooter);
        
        // Normalizing drops the magnitude: an aim of (3, 0, 4) becomes (0.6, 0, 0.8) and then
        // (0.42, 0, 0.56) after the multiplier.
        Vec3 currentMotion = new Vec3(x, y, z).m_82541_();
        this.m_20334_(currentMotion.f_82479_ * SPEED_MULTIPLIER, 
                      currentMotion.f_82480_ * SPEED_MULTIPLIER, 
                      currentMotion.f_82481_ * SPEED_MULTIPLIER);
    }
    
    /**
     * Entity-type constructor used by the other constructor and by entity registration; it sets no
     * owner or motion.
     */
    public SunFireball(EntityType<? extends SmallFireball> type, Level level) {
        super((EntityType<? extends SmallFireball>) type, level);
    }
    
    /**
     * 设置基础伤害
     */
    public void setBaseDamage(float damage) {
        this.baseDamage = damage;
    }
    
    /**
     * 设置百分比伤害
     */
    public void setPercentDamage(float percent) {
        this.percentDamage = percent;
    }
    
    @Override
    public void m_8119_() {
        // Backup removal in case a hit set the flag but the entity was not yet removed.
        if (this.hasHit) {
            this.m_146870_();
            return;
        }
        
        // Hard lifetime: a fireball that hits nothing is removed once its tick count passes 100,
        // about 5 seconds at 20 ticks per second.
        if (this.f_19797_ > 100) {
            this.m_146870_();
            return;
        }
        
        // Removes projectiles that fall more than 64 blocks below the world's minimum build
        // height.
        if (this.m_20186_() < this.m_9236_().m_141937_() - 64) {
            this.m_146870_();
            return;
        }

        // Moves by the full velocity each tick with no gravity or drag, so the path is a straight
        // line at constant speed.
        Vec3 motion = this.m_20184_();
        this.m_6034_(
            this.m_20185_() + motion.f_82479_,
            this.m_20186_() + motion.f_82480_,
            this.m_20189_() + motion.f_82481_
        );

        if (!this.m_9236_().f_46443_) {
            // Grows the hitbox by 0.5 on every side, so targets within about half a block of the
            // fireball count as touched.
            AABB box = this.m_20191_().m_82400_(0.5);
            List<LivingEntity> entities = this.m_9236_().m_6443_(
                LivingEntity.class, 
                box, 
                e -> {
                    // Skips the owner, dead entities and anything isAllied accepts as friendly.
                    if (e == this.m_19749_()) return false;
                    if (!e.m_6084_()) return false;
                    if (isAllied(e)) return false;
                    return true;
                }
            );
            
            // Only the first entity in the returned list is hit; the method returns at once, so
            // block checks and particles are skipped for that tick.
            for (LivingEntity entity : entities) {
                hitEntity(entity);
                return;
            }
        }
        
        if (!this.m_9236_().f_46443_) {
            BlockPos pos = this.m_20183_();
            // Tests the block the fireball is now in; if the check passes the fireball stops here.
            if (this.m_9236_().m_8055_(pos).m_60804_(this.m_9236_(), pos)) {
                hitBlock();
                return;
            }
            
            // Also looks half a block ahead along the unit direction, so at 0.7 blocks per tick it
            // stops just before passing into a solid face.
            Vec3 nextPos = this.m_20182_().m_82549_(this.m_20184_().m_82541_().m_82490_(0.5));
            BlockPos nextBlockPos = BlockPos.m_274446_(nextPos);
            if (this.m_9236_().m_8055_(nextBlockPos).m_60804_(this.m_9236_(), nextBlockPos)) {
                hitBlock();
                return;
            }
        }
        
        // Trail particles are spawned only on the client, jittered by up to 0.15 blocks around the
        // current position.
        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 3; i++) {
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123744_,
                    this.m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.3,
                    this.m_20186_() + (f_19796_.m_188500_() - 0.5) * 0.3,
                    this.m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.3,
                    (f_19796_.m_188500_() - 0.5) * 0.1,
                    (f_19796_.m_188500_() - 0.5) * 0.1,
                    (f_19796_.m_188500_() - 0.5) * 0.1
                );
            }
            
            // One extra particle each client tick at the exact centre, with no motion.
            this.m_9236_().m_7106_(
                ParticleTypes.f_175827_,
                this.m_20185_(),
                this.m_20186_(),
                this.m_20189_(),
                0, 0, 0
            );
        }
    }
    
    /**
     * 击中实体
     */
    private void hitEntity(LivingEntity target) {
        // Hits are resolved only on the server; the client learns of the result through the
        // removal and the sent particles.
        if (this.m_9236_().f_46443_) return;
        if (this.hasHit) return;
        
        this.hasHit = true;
        
        Entity owner = this.m_19749_();
        
        // Damage mixes a flat and a health-scaled part: with defaults, a 20-health target takes 10
        // + 20 × 0.02 = 10.4.
        float totalDamage = baseDamage + target.m_21233_() * percentDamage;
        
        DamageSource damageSource;
        // Uses a different damage source depending on whether the owner is a living entity; a
        // missing owner takes the second branch.
        if (owner instanceof LivingEntity livingOwner) {
            damageSource = this.m_269291_().m_269299_(this, livingOwner);
        } else {
            damageSource = this.m_269291_().m_269390_(this, owner);
        }
        
        target.m_6469_(damageSource, totalDamage);
        
        target.m_20254_(3);
        
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0));
        
        // About one hit in five also calls down a sun strike at the target's feet.
        if (this.f_19796_.m_188501_() < 0.2F) {
            triggerSunStrike(target.m_20182_());
        }
        
        // Server particles are sent to clients here because the client-side trail code in tick
        // does not run for impacts.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                ParticleTypes.f_123813_,
                target.m_20185_(),
                target.m_20186_() + 0.5,
                target.m_20189_(),
                1, 0, 0, 0, 0.1
            );
            serverLevel.m_8767_(
                ParticleTypes.f_123744_,
                target.m_20185_(),
                target.m_20186_() + 0.5,
                target.m_20189_(),
                30, 0.5, 0.5, 0.5, 0.1
            );
        }
        
        this.m_5496_(SoundEvents.f_11913_, 1.0F, 0.8F);
        
        // Removes the fireball at once; hasHit still covers any later call in the same tick.
        this.m_146870_();
    }
    
    /**
     * 击中方块
     */
    private void hitBlock() {
        // Same guards as hitEntity, so a block hit and an entity hit can never both resolve.
        if (this.m_9236_().f_46443_) return;
        if (this.hasHit) return;
        
        this.hasHit = true;
        
        // The impact point is the fireball's current position, not an exact block face.
        Vec3 hitPos = this.m_20182_();
        
        // 20%概率触发日光打击
        if (this.f_19796_.m_188501_() < 0.2F) {
            triggerSunStrike(hitPos);
        }
        
        // 服务器端发送粒子效果
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(
                ParticleTypes.f_123813_,
                hitPos.f_82479_,
                hitPos.f_82480_,
                hitPos.f_82481_,
                1, 0, 0, 0, 0.1
            );
            serverLevel.m_8767_(
                ParticleTypes.f_123744_,
                hitPos.f_82479_,
                hitPos.f_82480_,
                hitPos.f_82481_,
                20, 0.5, 0.5, 0.5, 0.1
            );
        }
        
        this.m_5496_(SoundEvents.f_11913_, 1.0F, 0.8F);
        
        this.m_146870_();
    }
    
    /**
     * 触发日光打击
     */
    private void triggerSunStrike(Vec3 position) {
        // Places a delayed beam on the ground below the given point and announces it with sound
        // and a ring of particles.
        if (this.m_9236_().f_46443_) return;
        
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            BlockPos pos = BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
            
            // Walks down through empty blocks until it reaches something or the minimum build
            // height, so a strike in mid-air lands on the surface below it.
            while (pos.m_123342_() > this.m_9236_().m_141937_() && this.m_9236_().m_46859_(pos)) {
                pos = pos.m_7495_();
            }
            // Steps back up one so the beam stands in the first empty block above the ground.
            pos = pos.m_7494_();
            
            // Centres the beam on the block in X and Z and keeps the block's bottom Y.
            Vec3 strikePos = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            
            SunBeamEntity sunBeam = new SunBeamEntity(
                ModEntities.SUN_BEAM.get(), 
                this.m_9236_()
            );
            sunBeam.m_6034_(strikePos.f_82479_, strikePos.f_82480_, strikePos.f_82481_);
            
            Entity owner = this.m_19749_();
            if (owner instanceof LivingEntity livingOwner) {
                sunBeam.setOwner(livingOwner);
            }
            
            // The beam waits 20 ticks (about one second) before it acts and then hits much harder
            // than the fireball: base 50 plus 5 percent of maximum health.
            sunBeam.setWarningTicks(20);
            sunBeam.setRadius(1.0F);
            sunBeam.setBaseDamage(50.0F);
            sunBeam.setPercentDamage(0.05F);
            
            this.m_9236_().m_7967_(sunBeam);
            
            this.m_9236_().m_6263_(
                null,
                strikePos.f_82479_,
                strikePos.f_82480_,
                strikePos.f_82481_,
                SoundEvents.f_11699_,
                SoundSource.PLAYERS,
                1.0F,
                0.5F
            );
            
            // Thirty particles placed at random angles on a ring between 1 and 2 blocks from the
            // strike point, slightly above the ground.
            for (int i = 0; i < 30; i++) {
                double angle = this.m_9236_().f_46441_.m_188500_() * 2 * Math.PI;
                double radius = 1.0 + this.m_9236_().f_46441_.m_188500_();
                
                serverLevel.m_8767_(
                    ParticleTypes.f_123810_,
                    strikePos.f_82479_ + Math.cos(angle) * radius,
                    strikePos.f_82480_ + 0.1,
                    strikePos.f_82481_ + Math.sin(angle) * radius,
                    0, 0, 0.05, 0, 0.1
                );
            }
        }
    }
    
    /**
     * 检查是否是友方
     */
    private boolean isAllied(Entity entity) {
        // Friendliness depends on what kind of entity the owner is; owners outside these three
        // groups make every entity hostile except through the owner check in tick.
        Entity owner = this.m_19749_();
        
        // Apostle-owned fireballs spare the widest set, including beams, tornadoes and traps.
        if (owner instanceof SunApostleEntity) {
            return entity instanceof SunApostleEntity
                || entity instanceof SunBlazeEntity
                || entity instanceof SunPillarEntity
                || entity instanceof RedSunPillarEntity
                || entity instanceof FlameSunPillarEntity
                || entity instanceof SunGhastEntity
                || entity instanceof SunDamnedEntity
                || entity instanceof YellowLightOrbEntity
                || entity instanceof SunCloudEntity
                || entity instanceof SunBeamEntity
                || entity instanceof SunFireTornado
                || entity instanceof SunFireTornadoTrap
                || entity == owner;
        } else if (owner instanceof SunBlazeEntity) {
            // Blaze-owned fireballs spare a smaller set than the apostle branch: orbs, clouds,
            // beams and tornadoes are not included.
            return entity instanceof SunApostleEntity
                || entity instanceof SunBlazeEntity
                || entity instanceof SunPillarEntity
                || entity instanceof RedSunPillarEntity
                || entity instanceof FlameSunPillarEntity
                || entity instanceof SunGhastEntity
                || entity instanceof SunDamnedEntity
                || entity == owner;
        } else if (owner instanceof SunPillarEntity || owner instanceof RedSunPillarEntity || owner instanceof FlameSunPillarEntity) {
            // Pillars pass on allegiance through the true owner they report, not through the
            // pillar itself.
            LivingEntity trueOwner = null;
            if (owner instanceof SunPillarEntity pillar) {
                trueOwner = pillar.getTrueOwner();
            } else if (owner instanceof RedSunPillarEntity redPillar) {
                trueOwner = redPillar.getTrueOwner();
            } else if (owner instanceof FlameSunPillarEntity flamePillar) {
                trueOwner = flamePillar.getTrueOwner();
            }
            
            // With no true owner, a pillar's fireball treats everything as hostile.
            if (trueOwner != null) {
                if (entity == trueOwner) return true;
                
                if (entity instanceof SunApostleEntity) return true;
                if (entity instanceof SunBlazeEntity) return true;
                if (entity instanceof SunPillarEntity) return true;
                if (entity instanceof RedSunPillarEntity) return true;
                if (entity instanceof FlameSunPillarEntity) return true;
                if (entity instanceof SunGhastEntity) return true;
                if (entity instanceof SunDamnedEntity) return true;
                if (entity instanceof YellowLightOrbEntity) return true;
                if (entity instanceof SunCloudEntity) return true;
                if (entity instanceof SunBeamEntity) return true;
            }
        }
        return false;
    }
    
    /**
     * Left empty on purpose: impacts are found and handled in the tick override, so inherited hit
     * handling must not also run.
     */
    @Override
    public void m_5790_(EntityHitResult result) {
    }
    
    @Override
    public void m_8060_(BlockHitResult result) {
    }
    
    @Override
    public void m_6532_(HitResult result) {
    }
    
    /**
     * Returns a fixed false, turning off the base-class behaviour tied to this flag for this
     * projectile.
     */
    @Override
    public boolean m_6060_() {
        return false;
    }
    
    @Override
    public boolean m_5931_() {
        return false;
    }
    
    /**
     * Builds the standard spawn packet so clients create a matching entity and can draw its trail.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
