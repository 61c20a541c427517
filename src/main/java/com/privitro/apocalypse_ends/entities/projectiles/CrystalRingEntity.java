/*
 * A zone that hovers above its target, passing damage 3.0 and duration 300 to the zone base along
 * with its particle, a reach of 8 below and 1 above. While the target is alive, each server tick
 * drifts it toward a point 5 blocks above that target. Each affected entity takes 4 damage and 40
 * ticks of the effect at amplifier 1.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 水晶环：悬在目标头顶并跟随，每秒向环下落下水晶碎片，伤害并减速环下的敌人。
 */
public class CrystalRingEntity extends AbstractZoneEntity {
    public CrystalRingEntity(EntityType<?> type, Level level) {
        super(type, level, 3.0F, 300);
        this.particle = ParticleTypes.f_123748_;
        this.below = 8;
        this.above = 1;
    }

    @Override
    protected void serverTick(float r) {
        if (this.target != null && this.target.m_6084_()) {
            Vec3 to = this.target.m_20182_().m_82520_(0, 5, 0).m_82546_(this.m_20182_());
            // Moves 15 percent of the remaining gap each call, so a 10-block gap becomes 8.5 and
            // then 7.225, closing gradually rather than snapping.
            this.m_146884_(this.m_20182_().m_82549_(to.m_82490_(0.15)));
        }
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_6469_(this.damageSource(), 4.0F);
        e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 1));
        // Returns true for every entity it affects, with no condition on the damage result.
        return true;
    }
}
