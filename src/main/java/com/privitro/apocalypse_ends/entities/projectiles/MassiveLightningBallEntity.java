/*
 * A projectile that flies in a straight line toward a preset point and explodes on arrival, on
 * coming near a living non-ally, or on entering a solid block. Each server tick draws a particle
 * shell around it. explode deals distance-scaled damage and two status effects within a 4-block
 * box, then discards the ball. setTargetPos must be called before the first tick. Nothing is
 * saved, so a reloaded ball has no target and is discarded at once.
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
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class MassiveLightningBallEntity extends Projectile {
    private LivingEntity owner;
    private float damage = 15.0F;
    private int lifeTicks = 0;
    /**
     * After more than 80 ticks the ball is discarded without exploding; at 0.5 per tick that caps
     * its reach at about 40 blocks.
     */
    private int maxLife = 80;
    private Vec3 targetPos;
    /**
     * Sets both the particle shell size and how far the proximity box is inflated.
     */
    private float radius = 3.0F;
    private float speed = 0.5F;
    /**
     * Stops explode from running twice.
     */
    private boolean hasExploded = false;

    public MassiveLightningBallEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public void setTargetPos(Vec3 pos) {
        this.targetPos = pos;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    @Override
    public void m_8097_() {}

    @Override
    public void m_8119_() {
        super.m_8119_();
        lifeTicks++;

        // Checked before moving, so a ball that exploded on the client, where explode does not
        // discard, still goes one tick later.
        if (lifeTicks > maxLife || hasExploded) {
            this.m_146870_();
            return;
        }

        // No target means no direction, as with a ball spawned without setTargetPos or restored
        // from save.
        if (targetPos == null) {
            this.m_146870_();
            return;
        }

        Vec3 currentPos = this.m_20182_();
        Vec3 direction = targetPos.m_82546_(currentPos).m_82541_();
        
        double distance = currentPos.m_82554_(targetPos);
        // 到达目标点或爆炸
        if (distance < 0.5D) {
            explode();
            return;
        }

        // Clamping the step to the remaining distance prevents overshoot: at 0.3 blocks away it
        // moves exactly 0.3, then explodes on the next tick.
        double currentSpeed = Math.min(speed, distance);
        this.m_20256_(direction.m_82490_(currentSpeed));
        // Position is set directly rather than by a collision move, so blocks are noticed only by
        // the solid-block check below.
        this.m_6034_(this.m_20185_() + this.m_20184_().f_82479_, this.m_20186_() + this.m_20184_().f_82480_, this.m_20189_() + this.m_20184_().f_82481_);

        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            for (int i = 0; i < 30; i++) {
                // 在球体表面生成粒子
                double theta = this.f_19796_.m_188500_() * 2 * Math.PI;
                // acos(2u − 1) with uniform u spreads points evenly over the sphere instead of
                // bunching them at the poles.
                double phi = Math.acos(2 * this.f_19796_.m_188500_() - 1);
                // With radius 3 the shell lies between 2.4 and 2.8 blocks from the centre.
                double r = radius * 0.8 + this.f_19796_.m_188500_() * 0.4; // 集中在表面
                double px = this.m_20185_() + r * Math.sin(phi) * Math.cos(theta);
                double py = this.m_20186_() + r * Math.sin(phi) * Math.sin(theta);
                double pz = this.m_20189_() + r * Math.cos(phi);
                serverLevel.m_8767_(ParticleTypes.f_175830_, px, py, pz, 0, 0.0D, 0.0D, 0.0D, 0.15D);
            }
            
            // 添加一些电流粒子
            for (int i = 0; i < 10; i++) {
                serverLevel.m_8767_(ParticleTypes.f_123799_, 
                    this.m_20185_() + (this.f_19796_.m_188500_() - 0.5D) * radius,
                    this.m_20186_() + (this.f_19796_.m_188500_() - 0.5D) * radius,
                    this.m_20189_() + (this.f_19796_.m_188500_() - 0.5D) * radius,
                    0, 0.0D, 0.0D, 0.0D, 0.1D);
            }
        }
        
        AABB box = this.m_20191_().m_82400_(radius);
        // The owner and its allies are excluded, so the ball passes them without detonating.
        List<LivingEntity> entities = this.f_19853_.m_6443_(LivingEntity.class, box, e -> e != owner && e.m_6084_() && !isAlly(e));
        
        if (!entities.isEmpty()) {
            explode();
        }

        // Only the block at the ball's own block position is tested, not its whole volume.
        if (this.f_19853_.m_8055_(this.m_20183_()).m_280296_()) {
            explode();
        }
    }

    private void explode() {
        if (hasExploded) return;
        hasExploded = true;
        
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0, 1.0D, 1.0D, 1.0D, 1.0D);
            for (int i = 0; i < 80; i++) {
                double theta = this.f_19796_.m_188500_() * 2 * Math.PI;
                double phi = Math.acos(2 * this.f_19796_.m_188500_() - 1);
                double r = 2.0 + this.f_19796_.m_188500_() * 4.0; // 爆炸范围更广
                double px = this.m_20185_() + r * Math.sin(phi) * Math.cos(theta);
                double py = this.m_20186_() + r * Math.sin(phi) * Math.sin(theta);
                double pz = this.m_20189_() + r * Math.cos(phi);
                serverLevel.m_8767_(ParticleTypes.f_175830_, px, py, pz, 0, 0.0D, 0.0D, 0.0D, 0.2D);
            }
            
            AABB box = this.m_20191_().m_82400_(4.0D);
            List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class, box, e -> e != owner && e.m_6084_() && !isAlly(e));
            for (LivingEntity entity : entities) {
                double distance = this.m_20270_(entity);
                // Linear falloff over 4 blocks with a 20% floor: at 1 block the default 15 becomes
                // 11.25, and from 3.2 blocks on it is 3.0.
                float damageMultiplier = (float) Math.max(0.2D, 1.0D - (distance / 4.0D)); // 伤害随距离衰减
                entity.m_6469_(this.m_269291_().m_269548_(), this.damage * damageMultiplier);
                // Each victim also gets two effects for 100 ticks, at amplifiers 255 and 10.
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 255));
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 10));
            }

            this.m_5496_(SoundEvents.f_12090_, 3.0F, 0.5F);
            this.m_5496_(SoundEvents.f_11913_, 2.0F, 0.6F);

            // Discarding only happens on the server; on the client, hasExploded makes the next
            // tick discard.
            this.m_146870_();
        }
    }

    /**
     * Only a LightningApostleEntity owner can name allies; any other or missing owner leaves every
     * entity a valid target.
     */
    private boolean isAlly(Entity entity) {
        if (owner instanceof LightningApostleEntity apostle) {
            return apostle.isAlly(entity);
        }
        return false;
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        // 不使用原版碰撞，使用包围盒检测
    }

    /**
     * Block hits are covered by the solid-block test in m_8119_ instead.
     */
    @Override
    public void m_8060_(BlockHitResult result) {
    }

    /**
     * Nothing is loaded or saved, so owner and targetPos are lost on reload.
     */
    @Override
    public void m_7378_(CompoundTag nbt) {}

    @Override
    public void m_7380_(CompoundTag nbt) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        // Spawn packet so clients create the entity.
        return new ClientboundAddEntityPacket(this);
    }
}
