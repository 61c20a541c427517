/*
 * Short-lived invisible sphere that grows and damages nearby living entities. lifeTicks counts
 * m_8119_ calls. The radius rises linearly to 2 over the first 20 ticks, and the entity removes
 * itself once the count passes 40. On the server, each tick hits every live LivingEntity other
 * than the owner whose position lies within the current radius for 0.2% of its max health. On the
 * client, each tick spawns five particles on a pulsing shell. The owner comes only from setOwner
 * and is not saved, since the tag methods are empty.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * 半径2格的球形伤害区，持续2秒。
 * 每1tick对半径内所有实体造成一次最大生命值0.2%的伤害。
 */
public class PromotionSphereZoneEntity extends Entity {
    private static final double MAX_RADIUS = 2.0;
    private static final int EXPAND_TICKS = 20; // 展开动画
    private static final int TOTAL_TICKS = 40;  // 总存活 2秒
    private int lifeTicks = 0;
    /**
     * Excluded from damage. It stays null unless setOwner is called.
     */
    private Entity owner;

    public int getLifeTicks() {
        return lifeTicks;
    }

    public PromotionSphereZoneEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true); // 禁止重力
        this.m_6842_(true); // 不可见
    }

    public PromotionSphereZoneEntity(Level level) {
        this(ModEntities.PROMOTION_SPHERE_ZONE.get(), level);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        lifeTicks++;
        // This runs before any damage, so no hit happens on tick 41, and an already removed entity
        // stops at once.
        if (lifeTicks > TOTAL_TICKS || this.m_213877_()) {
            this.m_146870_();
            return;
        }

        // 实时计算半径
        float progress = Math.min(1.0F, (float)lifeTicks / (float)EXPAND_TICKS);
        double radius = MAX_RADIUS * progress;

        // 每tick伤害
        if (!this.m_9236_().f_46443_) {
            // The cube only narrows the query. isWithinRadius then drops entities in the corners
            // that lie beyond the sphere.
            AABB aabb = new AABB(
                this.m_20185_() - radius, this.m_20186_() - radius, this.m_20189_() - radius,
                this.m_20185_() + radius, this.m_20186_() + radius, this.m_20189_() + radius
            );
            List<LivingEntity> livings = this.m_9236_().m_6443_(LivingEntity.class, aabb, e -> e != owner && e.m_6084_()
                && isWithinRadius(e, radius));
            for (LivingEntity e : livings) {
                float trueDmg = (float)(e.m_21233_() * 0.002);
                float healthBefore = e.m_21223_();
                // Clearing f_19802_ before each hit keeps the per-tick hits from being blocked.
                e.f_19802_ = 0; // 每tick伤害，清除受击无敌时间
                if (e.m_6469_(this.m_9236_().m_269111_().m_269425_(), trueDmg)) {
                    // 真实伤害，绕过护甲
                    e.m_21153_(Math.min(e.m_21223_(), Math.max(0.0F, healthBefore - trueDmg)));
                }
            }
        } else {
        if (this.m_9236_() instanceof ServerLevel serverLevel) { return; }
            // 球体表面粒子密集度适中
            double amp = 0.1;
            double base = 0.9;
            // The shell radius swings between 0.8 and 1.0 with the sine of lifeTicks times 0.2. It
            // does not depend on the damage radius.
            double sphereR = base + Mth.m_14031_(lifeTicks * 0.2f) * amp;
            int count = 5;
            for (int i = 0; i < count; i++) {
                double theta = this.f_19796_.m_188500_() * Math.PI * 2.0;
                double phi = this.f_19796_.m_188500_() * Math.PI;
                double px = this.m_20185_() + sphereR * Math.sin(phi) * Math.cos(theta);
                double py = this.m_20186_() + sphereR * Math.sin(phi) * Math.sin(theta);
                double pz = this.m_20189_() + sphereR * Math.cos(phi);
                this.m_9236_().m_7106_(
                    ParticleTypes.f_123810_,
                    px, py, pz, 0, 0, 0);
            }
        }
    }

    public void setOwner(Entity owner) {
        this.owner = owner;
    }

    /**
     * Compares squared distance against the squared radius, using each entity's position rather
     * than its box.
     */
    private boolean isWithinRadius(Entity e, double radius) {
        double dx = e.m_20185_() - this.m_20185_();
        double dy = e.m_20186_() - this.m_20186_();
        double dz = e.m_20189_() - this.m_20189_();
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }

    @Override
    public void m_8097_() {
    }

    @Override
    public void m_7378_(CompoundTag tag) {}
    @Override
    public void m_7380_(CompoundTag tag) {}

    public MobCategory getCategory() {
        return MobCategory.MISC;
    }
}
