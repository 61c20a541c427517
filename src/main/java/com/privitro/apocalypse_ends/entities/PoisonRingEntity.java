/*
 * An area hazard that lasts a set number of ticks. On the server it hurts living entities nearby
 * every 10 ticks and applies a 40-tick effect at amplifier 1, while the client draws a rotating
 * ring and drifting particles. Radius, damage, duration and owner come from the setters after
 * construction. The owner and anything counted as its ally are spared. Radius, duration, damage
 * and elapsed ticks are saved and restored; the owner and the damage timer are not.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class PoisonRingEntity extends Entity {
    /**
     * Held only in memory and never written by the save method, so after a reload the owner
     * exclusion and ally checks no longer apply.
     */
    private LivingEntity owner;
    private float radius = 3.0f;
    private float damage = 2.0f;
    /**
     * Lifetime in ticks: the ring is discarded on the first tick where the counter passes it, so
     * 160 gives 160 active ticks.
     */
    private int duration = 160;
    private int tickCounter = 0;
    /**
     * Because it starts at 0 and is incremented before the check, the first pulse lands on the
     * tenth tick.
     */
    private int damageTimer = 0;

    public PoisonRingEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public float getDamage() {
        return this.damage;
    }

    @Override
    public void m_8097_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickCounter++;
        damageTimer++;

        if (tickCounter > duration) {
            this.m_146870_();
            return;
        }

        // With the default of 160 ticks, pulses land on ticks 10, 20 … 160, which makes 16 in all;
        // tick 161 discards the ring before it can deal damage.
        if (damageTimer >= 10) {
            damageTimer = 0;
            dealDamage();
        }

        // Particles are drawn only on the client; damage is limited to the server inside
        // dealDamage.
        if (f_19853_.f_46443_) {
            spawnParticles();
        }
    }

    private void dealDamage() {
        if (!(f_19853_ instanceof ServerLevel serverLevel)) return;
        
        // A damage value of zero or less turns off both the hurt and the effect.
        if (damage <= 0) return;

        // The box reaches radius blocks in each horizontal direction, so its corners extend past
        // the drawn circle; a radius of 3 gives a 6 by 6 area, from half a block below the base to
        // two blocks above it.
        AABB box = new AABB(
            m_20185_() - radius, m_20186_() - 0.5, m_20189_() - radius,
            m_20185_() + radius, m_20186_() + 2.0, m_20189_() + radius
        );

        // Skips dead entities, the ring itself, the owner, players for whom m_7500_ is true, and
        // allies.
        List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class, box, e -> {
            if (!e.m_6084_()) return false;
            if (e.m_19879_() == this.m_19879_()) return false;
            if (owner != null && e.m_19879_() == owner.m_19879_()) return false;
            if (e instanceof Player player && player.m_7500_()) return false;
            return !isAlly(e);
        });

        for (LivingEntity entity : entities) {
            entity.m_6469_(this.m_269291_().m_269425_(), damage);
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 40, 1));
        }
    }

    /**
     * The owner's type decides who counts as an ally: a VerdantApostleEntity owner decides itself,
     * a player owner spares only rings it also owns, and any other or missing owner treats nothing
     * as an ally.
     */
    private boolean isAlly(Entity entity) {
        if (owner instanceof VerdantApostleEntity apostle) {
            return apostle.isAlly(entity);
        }
        if (owner instanceof Player) {
            if (entity instanceof PoisonRingEntity other) {
                return other.owner != null && other.owner.m_19879_() == owner.m_19879_();
            }
        }
        return false;
    }

    private void spawnParticles() {
        // Ring particles
        for (int i = 0; i < 16; i++) {
            // The 16 points sit 22.5 degrees apart, and the offset of 0.02 radians per tick turns
            // the whole ring slowly; the sine term bobs each point up to 0.2 blocks with its own
            // phase.
            double angle = (i / 16.0) * 2 * Math.PI + tickCounter * 0.02;
            double particleX = m_20185_() + Math.cos(angle) * radius;
            double particleZ = m_20189_() + Math.sin(angle) * radius;
            double particleY = m_20186_() + 0.1 + Math.sin(tickCounter * 0.1 + i) * 0.2;
            
            f_19853_.m_7106_(ParticleTypes.f_123749_, particleX, particleY, particleZ, 0, 0.02, 0);
        }
        
        // Inner particles
        for (int i = 0; i < 5; i++) {
            double angle = f_19796_.m_188500_() * 2 * Math.PI;
            // Inner particles fall at random angles within 80% of the radius, and the third group
            // within 50%.
            double dist = f_19796_.m_188500_() * radius * 0.8;
            double particleX = m_20185_() + Math.cos(angle) * dist;
            double particleZ = m_20189_() + Math.sin(angle) * dist;
            double particleY = m_20186_() + 0.5 + f_19796_.m_188500_() * 1.5;
            
            f_19853_.m_7106_(ParticleTypes.f_123771_, particleX, particleY, particleZ, 
                (f_19796_.m_188500_() - 0.5) * 0.02, 
                0.05, 
                (f_19796_.m_188500_() - 0.5) * 0.02);
        }
        
        for (int i = 0; i < 2; i++) {
            double angle = f_19796_.m_188500_() * 2 * Math.PI;
            double dist = f_19796_.m_188500_() * radius * 0.5;
            double particleX = m_20185_() + Math.cos(angle) * dist;
            double particleZ = m_20189_() + Math.sin(angle) * dist;
            double particleY = m_20186_() + f_19796_.m_188500_() * 1.5;
            
            f_19853_.m_7106_(ParticleTypes.f_123751_, particleX, particleY, particleZ, 0, 0.02, 0);
        }
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        // A missing key reads back as zero, and a duration of 0 discards the ring on its next
        // tick.
        this.radius = nbt.m_128457_("Radius");
        this.duration = nbt.m_128451_("Duration");
        this.damage = nbt.m_128457_("Damage");
        this.tickCounter = nbt.m_128451_("TickCounter");
    }

    @Override
    public void m_7380_(CompoundTag nbt) {
        nbt.m_128350_("Radius", radius);
        nbt.m_128405_("Duration", duration);
        nbt.m_128350_("Damage", damage);
        nbt.m_128405_("TickCounter", tickCounter);
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
