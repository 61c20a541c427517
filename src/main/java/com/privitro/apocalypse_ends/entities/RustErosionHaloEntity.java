/*
 * A zone that stays on its owner. Each serverTick moves it to the owner's position, it expires
 * once ownerGone() is true, and each hit deals 2 damage plus two 60-tick effects at amplifier 1.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 锈蚀光环：跟随主人的锈环，每秒侵蚀环内敌人（伤害、虚弱、挖掘疲劳）。
 */
public class RustErosionHaloEntity extends AbstractZoneEntity {
    public RustErosionHaloEntity(EntityType<?> type, Level level) {
        super(type, level, 2.5F, 300);
        this.particle = ParticleTypes.f_123797_;
    }

    @Override
    protected boolean shouldExpire() { return this.ownerGone(); }

    @Override
    protected void serverTick(float r) {
        // The null check goes through getOwner(), but the coordinates are read from the owner
        // field. This depends on getOwner() leaving that field set whenever it returns non-null.
        if (this.getOwner() != null) this.m_6034_(this.owner.m_20185_(), this.owner.m_20186_(), this.owner.m_20189_());
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_6469_(this.damageSource(), 2.0F);
        e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 1));
        e.m_7292_(new MobEffectInstance(MobEffects.f_19599_, 60, 1));
        return true;
    }
}
