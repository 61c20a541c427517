/*
 * A zone whose radius grows linearly over its lifetime and damages each living entity once as the
 * edge passes it. The parent zone drives ticking and hit checks. This class only sets the radius
 * each server tick and limits hits to the outer band.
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

/**
 * 扩张死亡之环：半径从0扩张到最大值，环的边缘扫过的敌人受到一次重创。
 */
public class ExpandingDeathRingEntity extends AbstractZoneEntity {
    /**
     * UUIDs already struck; not saved, so it starts empty after loading.
     */
    private final Set<UUID> hitEntities = new HashSet<>();
    private float maxRadius = 12.0F;

    public ExpandingDeathRingEntity(EntityType<?> type, Level level) {
        super(type, level, 0.1F, 60);
        this.particle = ParticleTypes.f_123762_;
        this.pulseInterval = 1;
    }

    @Override
    protected void serverTick(float r) {
        // Radius is maxRadius times elapsed ticks over the duration, floored at 0.1, with the
        // divisor kept at least 1. With 12 and a 60-tick duration, tick 30 gives 6.
        this.setRadius(Math.max(0.1F, this.maxRadius * this.f_19797_ / Math.max(1, this.getDuration())));
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        // Horizontal distance is measured at the entity's own height. Only entities no closer than
        // r minus 1.5 count, and only the first time: at r 6, anyone within 4.5 blocks is skipped.
        if (e.m_20275_(this.m_20185_(), e.m_20186_(), this.m_20189_()) < (r - 1.5) * (r - 1.5) || !this.hitEntities.add(e.m_20148_())) return false;
        e.m_6469_(this.damageSource(), 15.0F);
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
        // Keeps the default 12 when the key is absent.
        if (tag.m_128441_("MaxRadius")) this.maxRadius = tag.m_128457_("MaxRadius");
    }
}
