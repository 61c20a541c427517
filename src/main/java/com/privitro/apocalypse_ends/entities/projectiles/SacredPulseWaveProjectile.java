/*
 * Expanding damage ring centred where it spawns. Its radius grows linearly from 0 to WAVE_RADIUS
 * over MAX_TICKS ticks, and then the entity removes itself. On the client it draws eight particles
 * on the current ring. On the server, every PARTICLE_INTERVAL ticks, it gathers entities in a box
 * around the ring and strikes living ones whose horizontal distance from the centre falls in a
 * band around the radius. hitEntities limits each entity to one strike per wave, and a strike only
 * deals damage while owner is non-null and passes its liveness checks.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.BrokenWillEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SacredPulseWaveProjectile extends Projectile {
    /**
     * Null when the type-only constructor builds the wave; onHitEntity then returns before dealing
     * damage, so that wave is only visual.
     */
    private final BrokenWillEntity owner;
    private final float damage;
    private final int waveNumber;
    private int tickCount = 0;
    /**
     * Set.add returns false for an entity already present, so an entity that stays on the ring
     * across several scans is struck once. An entity is added only after it passes the band test.
     */
    private final Set<Entity> hitEntities = new HashSet<>();
    private static final int MAX_TICKS = 40; // 2秒后消失
    private static final float WAVE_RADIUS = 8.0f;
    /**
     * Pads the search box by 1 on each side. Plus 0.5, it forms the band tolerance: a target is
     * struck when its distance differs from the radius by less than 1.5.
     */
    private static final float WAVE_WIDTH = 1.0f;
    /**
     * Also gates the server-side collision scan, so particles and hits both happen only on even
     * tick counts.
     */
    private static final int PARTICLE_INTERVAL = 2;

    public SacredPulseWaveProjectile(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
        this.owner = null;
        this.damage = 5.0f;
        this.waveNumber = 0;
        this.m_20242_(true);
        this.m_6842_(true);
    }

    /**
     * The owner's coordinates are read immediately, so owner must be non-null here.
     */
    public SacredPulseWaveProjectile(Level level, BrokenWillEntity owner, int waveNumber) {
        super(ModEntities.SACRED_PULSE_WAVE.get(), level);
        this.owner = owner;
        this.damage = 5.0f;
        this.waveNumber = waveNumber;
        
        // 在主人位置上方1格生成
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + 1.0, owner.m_20189_());
        this.m_20242_(true);
        this.m_6842_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickCount++;

        Level level = this.m_9236_();
        if (level == null) {
            this.m_146870_();
            return;
        }

        // 生成粒子效果
        if (level.f_46443_ && tickCount % PARTICLE_INTERVAL == 0) {
            // tickCount is already 1 on the first tick, so the first ring appears at tickCount 2
            // with radius 8 * 2 / 40 = 0.4.
            spawnWaveParticles();
        }

        // 碰撞检测（仅在服务端）
        if (!level.f_46443_ && tickCount % PARTICLE_INTERVAL == 0) {
            checkCollisions();
        }

        // 自动消失
        if (tickCount >= MAX_TICKS) {
            // By tickCount 40 the scan above has already run at the full radius of 8, so the last
            // ring still hits before removal.
            this.m_146870_();
        }
    }

    private void spawnWaveParticles() {
        // 在当前半径生成环形粒子
        float progress = (float) tickCount / MAX_TICKS;
        // Example: at tickCount 20, progress is 0.5 and the ring radius is 4.
        float currentRadius = WAVE_RADIUS * progress;

        int particleCount = 8;
        for (int i = 0; i < particleCount; i++) {
            double angle = 2 * Math.PI * i / particleCount;
            double x = m_20185_() + Math.cos(angle) * currentRadius;
            double z = m_20189_() + Math.sin(angle) * currentRadius;

            this.m_9236_().m_7106_(ParticleTypes.f_123808_,
                x, m_20186_() + 1.0, z,
                0, 0.02, 0);
        }
    }

    private void checkCollisions() {
        float progress = (float) tickCount / MAX_TICKS;
        float currentRadius = WAVE_RADIUS * progress;

        // Square box spanning radius plus width around the centre horizontally, from 2 below to 3
        // above; at radius 4 it reaches 5 along each axis.
        AABB waveArea = new AABB(
            m_20185_() - currentRadius - WAVE_WIDTH, m_20186_() - 2, m_20189_() - currentRadius - WAVE_WIDTH,
            m_20185_() + currentRadius + WAVE_WIDTH, m_20186_() + 3, m_20189_() + currentRadius + WAVE_WIDTH
        );

        List<Entity> entities = m_9236_().m_45933_(this, waveArea);

        for (Entity entity : entities) {
            if (!(entity instanceof LivingEntity) || entity == owner) {
                continue;
            }

            // Horizontal distance only; height matters only through the box's vertical bounds.
            double distance = Math.sqrt(
                Math.pow(entity.m_20185_() - m_20185_(), 2) +
                Math.pow(entity.m_20189_() - m_20189_(), 2)
            );

            // 检查是否在当前环的宽度内
            if (Math.abs(distance - currentRadius) < WAVE_WIDTH + 0.5 && hitEntities.add(entity)) {
                // At radius 4 the band covers distances from 2.5 to 5.5. Because add runs only
                // after the band test passes, an entity outside the band can still be struck when
                // the ring reaches it later.
                onHitEntity((LivingEntity) entity);
            }
        }
    }

    private void onHitEntity(LivingEntity target) {
        // The target is already in hitEntities by now, so a strike skipped here is not retried by
        // this wave.
        if (owner == null || owner.m_213877_() || !owner.m_6084_()) return;

        target.m_6469_(owner.m_269291_().m_269333_(owner), damage);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0));

        // Direction runs from the wave centre to the target and is normalised; its x and z are
        // negated before being passed with strength 0.3.
        Vec3 knockbackDir = target.m_20182_().m_82546_(m_20182_()).m_82541_();
        target.m_147240_(0.3, -knockbackDir.f_82479_, -knockbackDir.f_82481_);

        // Particle burst at the struck target, sent only when running on a ServerLevel.
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123808_,
                target.m_20185_(), target.m_20186_() + target.m_20192_(), target.m_20189_(),
                0, 0, 0.1, 0, 1.0);
        }
    }

    @Override
    public void m_8097_() {
        // 无需同步数据
    }

    @Override
    public boolean m_6783_(double distance) {
        return distance < 1024.0;
    }

    @Override
    public boolean m_6097_() {
        return false;
    }

    public BrokenWillEntity getOwnerEntity() {
        return owner;
    }

    public int getWaveNumber() {
        return waveNumber;
    }
}
