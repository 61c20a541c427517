/*
 * Implements a shockwave whose radius grows linearly each server tick, from 0.5 toward maxRadius
 * over the zone's duration. onHit deals 10 damage and an outward, upward knockback to each living
 * entity the zone reports. A set of UUIDs lets each entity be struck only once per wave, even
 * though the pulse interval is 1 tick.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 天启践踏：从中心向外扩散的冲击波，波前扫过的敌人受到伤害并被掀飞（每个目标只命中一次）。
 */
public class ApocalypseStompZoneEntity extends AbstractZoneEntity {
    /**
     * Holds the UUIDs already struck by this wave. HashSet.add returning false is the
     * once-per-target guard.
     */
    private final Set<UUID> hitEntities = new HashSet<>();
    private float maxRadius = 8.0F;

    public ApocalypseStompZoneEntity(EntityType<?> type, Level level) {
        super(type, level, 0.5F, 20);
        this.particle = ParticleTypes.f_123812_;
        this.pulseInterval = 1;
    }

    @Override
    protected void serverTick(float r) {
        // The radius grows linearly. For example, with maxRadius 8 and a duration of 20, tick 10
        // gives 0.5 + 7.5 × 10 / 20 = 4.25. Math.max keeps a zero duration from dividing by zero.
        this.setRadius(0.5F + (this.maxRadius - 0.5F) * this.f_19797_ / Math.max(1, this.getDuration()));
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        if (!this.hitEntities.add(e.m_20148_())) return false;
        e.m_6469_(this.damageSource(), 10.0F);
        // The push points away from the zone centre. After normalising, its x and z are scaled by
        // 0.8 and a flat 0.6 is added upward, whatever the entity's distance.
        Vec3 push = e.m_20182_().m_82546_(this.m_20182_()).m_82541_();
        e.m_20256_(e.m_20184_().m_82520_(push.f_82479_ * 0.8, 0.6, push.f_82481_ * 0.8));
        // Flags the entity so its changed velocity is sent to clients.
        e.f_19864_ = true;
        return true;
    }

    public void setMaxRadius(float maxRadius) { this.maxRadius = maxRadius; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("MaxRadius", this.maxRadius);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("MaxRadius")) this.maxRadius = tag.m_128457_("MaxRadius");
    }
}
