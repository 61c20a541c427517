/*
 * A cyclone projectile built on AbstractCyclone; each constructor sets its size to 2.0. It plays a
 * sound whenever f_19797_ is a multiple of 20 and removes itself once a boss-tagged owner reports
 * m_21224_. fakeRemove replaces it with a new copy that carries the same owner id, target, life,
 * spin, size and damage, then removes the original through the overridden m_146870_. On the
 * server, and only when getLifespan has reached getTotalLife, that override emits a burst of
 * particles and adds MathHelper.secondsToTicks(45) to a SunApostleEntity owner's tornadoCoolDown.
 * hurtMobs picks the damage according to the kind of owner.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;
import com.privitro.apocalypse_ends.utils.MathHelper;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.Tags;

public class SunFireTornado extends AbstractCyclone {

    public SunFireTornado(EntityType<? extends AbstractCyclone> pType, Level level) {
        super(pType, level);
        setSize(2.0F);
    }

    public SunFireTornado(Level worldIn, LivingEntity shooter, double accelX, double accelY, double accelZ) {
        super(ModEntities.SUN_FIRE_TORNADO.get(), shooter, accelX, accelY, accelZ, worldIn);
        this.setSize(2.0F);
    }

    public SunFireTornado(Level worldIn, double x, double y, double z, double accelX, double accelY, double accelZ) {
        super(ModEntities.SUN_FIRE_TORNADO.get(), x, y, z, accelX, accelY, accelZ, worldIn);
        this.setSize(2.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ % 20 == 0) {
            m_5496_(SoundEvents.f_11936_, 1.0F, 0.8F);
        }
        // 首领所有者死亡时消失
        if (getTrueOwner() != null && getTrueOwner().m_6095_().m_204039_(Tags.EntityTypes.BOSSES) && getTrueOwner().m_21224_()) {
            m_146870_();
        }
    }

    @Override
    public void fakeRemove(double x, double y, double z) {
        // The x, y and z arguments go into the shooter constructor's acceleration parameters; the
        // position is copied separately below.
        SunFireTornado tor = new SunFireTornado(f_19853_, getTrueOwner(), x, y, z);
        tor.setOwnerId(this.ownerId);
        tor.setTarget(target);
        tor.setLifespan(this.getLifespan());
        tor.setTotalLife(this.getTotalLife());
        tor.setSpun(this.getSpun());
        tor.setSize(this.getSize());
        tor.setDamage(this.getDamage());
        tor.setExtraDamage(this.getExtraDamage());
        tor.m_6034_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        f_19853_.m_7967_(tor);
        // Removal goes through the override below, so if the lifespan has reached total life, the
        // burst and the cooldown still happen during the swap.
        m_146870_();
    }

    @Override
    public void m_146870_() {
        // Because of this check, a removal before getLifespan reaches getTotalLife, on either
        // side, adds no cooldown and emits no burst.
        if (!f_19853_.f_46443_ && getLifespan() >= this.getTotalLife()) {
            ServerLevel serverWorld = (ServerLevel)this.f_19853_;
            for (int count = 0; count < 200; ++count) {
                // Each of the 200 rounds sends two particle types from a point within 0.4 of the
                // centre horizontally and 0.3 above it, passing dx, dy and dz, with horizontal
                // size up to 4, as offsets at speed 0.5.
                float spread = this.f_19796_.m_188501_() * 4.0F;
                float angle = this.f_19796_.m_188501_() * ((float) Math.PI * 2F);
                double dx = Mth.m_14089_(angle) * spread;
                double dy = 0.01D + this.f_19796_.m_188500_() * 0.5D;
                double dz = Mth.m_14031_(angle) * spread;
                serverWorld.m_8767_(ParticleTypes.f_123810_, this.m_20185_() + dx * 0.1D, this.m_20186_() + 0.3D, this.m_20189_() + dz * 0.1D, 0, dx, dy, dz, 0.5);
                serverWorld.m_8767_(ParticleTypes.f_175827_, this.m_20185_() + dx * 0.1D, this.m_20186_() + 0.3D, this.m_20189_() + dz * 0.1D, 0, dx, dy, dz, 0.5);

            }
            if (getTrueOwner() instanceof SunApostleEntity sun) {
                // Adds to any cooldown already running instead of replacing it.
                sun.tornadoCoolDown += MathHelper.secondsToTicks(45);
            }
        }
        super.m_146870_();
    }

    @Override
    public void hurtMobs(LivingEntity living) {
        LivingEntity owner = getTrueOwner();
        if (owner != null) {
            // The damage depends on the owner: 6 plus m_20254_(5) and a 60-duration effect for a
            // SunApostleEntity, 5 for any other owner, and 4 with no owner, but only when m_5825_
            // is false.
            if (owner instanceof SunApostleEntity) {
                living.m_6469_(m_269291_().m_269104_(this, owner), 6.0F);
                living.m_20254_(5);
                living.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0));
            } else {
                living.m_6469_(m_269291_().m_269425_(), 5.0F);
            }
        } else if (!living.m_5825_()) {
            living.m_6469_(m_269291_().m_269387_(), 4.0F);
        }
        // Runs for every target whatever damage branch applied: a player for whom m_21254_ holds
        // gets m_36384_(true), and any other target gets m_5810_.
        if (living instanceof Player) {
            Player player = (Player)living;
            if (player.m_21254_())
                player.m_36384_(true);
        } else if (living != null) {
            living.m_5810_();
        }
    }

    protected ParticleOptions getTrailParticle() {
        return ParticleTypes.f_123810_;
    }
}
