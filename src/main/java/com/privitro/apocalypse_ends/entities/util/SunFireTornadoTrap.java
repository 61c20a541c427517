/*
 * A trap that, once its duration runs out, spawns a SunFireTornado with a 1200-tick life at its
 * own position and removes itself. With an owner, the tornado is built from the owner and given
 * the owner's UUID. It is aimed at the owner's current target when the owner is a Mob. Without an
 * owner, it is built from the registered tornado type and gets no owner or target.
 */
package com.privitro.apocalypse_ends.entities.util;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.projectiles.SunFireTornado;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * 日火龙卷风能力对应的陷阱实体
 */
public class SunFireTornadoTrap extends AbstractTrap {

    public SunFireTornadoTrap(EntityType<?> entityTypeIn, Level worldIn) {
        super(entityTypeIn, worldIn);
        // Both constructors pass through here, so every instance uses this particle instead of the
        // base default.
        this.setParticle(ParticleTypes.f_175827_);
    }

    /**
     * Builds the trap from the registered trap type and places it at the given coordinates.
     */
    public SunFireTornadoTrap(Level worldIn, double x, double y, double z) {
        this(ModEntities.SUN_FIRE_TORNADO_TRAP.get(), worldIn);
        this.m_6034_(x, y, z);
    }

    @Override
    public void m_8119_() {
        // The parent tick already removes the entity at the same threshold, but this method keeps
        // running in the same tick, so the tornado is still spawned.
        super.m_8119_();
        // 时间到时在原地生成日火龙卷
        if (this.f_19797_ >= this.getDuration()) {
            if (this.owner != null) {
                LivingEntity target = null;
                if (this.owner instanceof Mob mob) {
                    // Owners that are not a Mob, such as players, leave target null.
                    target = mob.m_5448_();
                }
                SunFireTornado tornado = new SunFireTornado(this.f_19853_, owner, 0.0, 0.0, 0.0);
                tornado.setOwnerId(this.owner.m_20148_());
                tornado.setTarget(target);
                tornado.setTotalLife(1200);
                tornado.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                this.f_19853_.m_7967_(tornado);
                this.m_146870_();
            } else {
                SunFireTornado tornado = new SunFireTornado(ModEntities.SUN_FIRE_TORNADO.get(), this.f_19853_);
                tornado.setTotalLife(1200);
                tornado.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
                this.f_19853_.m_7967_(tornado);
                this.m_146870_();
            }
        }
    }
}
