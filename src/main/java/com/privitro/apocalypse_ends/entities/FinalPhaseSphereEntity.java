package com.privitro.apocalypse_ends.entities;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class FinalPhaseSphereEntity extends Entity {

    private static final int EXPANSION_TIME = 60; // 3 seconds to full size (20 ticks/sec)
    private static final float MAX_RADIUS = 50.0f;
    private static final float DAMAGE = 1000.0f;

    public FinalPhaseSphereEntity(EntityType<? extends FinalPhaseSphereEntity> type, Level level) {
        super(type, level);
        this.f_19794_ = true; // no physics
        this.m_20242_(true); // no gravity
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        float radius = (this.f_19797_ / (float) EXPANSION_TIME) * MAX_RADIUS;
        if (radius > MAX_RADIUS) radius = MAX_RADIUS;

        // Use AABB.ofSize for inflation
        AABB area = AABB.m_165882_(this.m_20182_(), radius * 2, radius * 2, radius * 2);
        
        // Living non-player entities only
        List<Entity> entities = this.m_9236_().m_6249_(null, area, entity -> !(entity instanceof Player) && entity instanceof LivingEntity);

        for (Entity entity : entities) {
            if (entity.m_20280_(this) <= radius * radius) { // 20280 is distanceToSqr
                entity.m_6469_(this.m_269291_().m_269264_(), DAMAGE);
            }
        }
        
        // Despawn one minute after full expansion
        if (this.f_19797_ > EXPANSION_TIME + 1200) {
            this.m_146870_();
        }
    }
    
    public float getRadius() {
        float radius = (this.f_19797_ / (float) EXPANSION_TIME) * MAX_RADIUS;
        return Math.min(radius, MAX_RADIUS);
    }

    // Entity abstract methods that need to be implemented
    @Override
    protected void m_8097_() {
        // No data to synchronize
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        // No data to read
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // No data to save
    }
}
