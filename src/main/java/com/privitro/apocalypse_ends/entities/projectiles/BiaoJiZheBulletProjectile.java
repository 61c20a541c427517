/*
 * A bullet that carries one of five element types in a synced integer, then applies that element's
 * extra effect on an entity hit. The type is written as an ordinal by setEffectType and read back
 * through a modulo, so any stored integer maps to a valid constant. Base damage is 5 and lifetime
 * 60 ticks. Damage, age and effect are saved to the tag and restored from it.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

/**
 * 标记者子弹：按发射者的属性附带翠绿（中毒）、雷电（麻痹）、血（吸血）、太阳（灼烧）、苍白（虚弱致盲）效果。
 */
public class BiaoJiZheBulletProjectile extends ModProjectile {
    /**
     * Holds the EffectType ordinal; it is synced, so the value set on the server is what
     * getEffectType returns on every side.
     */
    private static final EntityDataAccessor<Integer> DATA_EFFECT = SynchedEntityData.m_135353_(BiaoJiZheBulletProjectile.class, EntityDataSerializers.f_135028_);

    public enum EffectType { VERDANT, LIGHTNING, BLOOD, SUN, PALE }

    public BiaoJiZheBulletProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 5.0F, 60);
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123797_;
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        if (result.m_82443_() instanceof LivingEntity e) {
            // The hit always deals the projectile's damage first; the element switch below only
            // adds its extra on top.
            e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage);
            switch (this.getEffectType()) {
                case VERDANT -> e.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 80, 1));
                case LIGHTNING -> e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 3));
                // BLOOD heals a living shooter by half the damage (5 heals 2.5) and adds nothing
                // to the target; the heal happens even if the damage call did not land.
                case BLOOD -> { if (owner instanceof LivingEntity shooter) shooter.m_5634_(this.damage * 0.5F); }
                case SUN -> e.m_20254_(4);
                case PALE -> { e.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 80, 1)); e.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0)); }
            }
        }
        // Every entity hit removes the bullet, whether or not the struck entity was living.
        this.m_146870_();
    }

    @Override
    public void m_8097_() {
        // Registers the synced slot with default 0, so a bullet whose type was never set behaves
        // as VERDANT.
        this.f_19804_.m_135372_(DATA_EFFECT, 0);
    }

    public void setEffectType(EffectType type) { this.f_19804_.m_135381_(DATA_EFFECT, type.ordinal()); }
    /**
     * floorMod keeps any stored integer in range: 7 reads as BLOOD (7 mod 5 = 2) and -1 reads as
     * PALE (4).
     */
    public EffectType getEffectType() { return EffectType.values()[Math.floorMod(this.f_19804_.m_135370_(DATA_EFFECT), EffectType.values().length)]; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Damage and Age are written again here after the superclass call; the keys and values are
        // the same as those the superclass writes.
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128405_("Effect", this.getEffectType().ordinal());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.damage = tag.m_128457_("Damage");
        this.f_19797_ = tag.m_128451_("Age");
        // The raw integer from the tag goes straight into the synced slot; out-of-range values are
        // tolerated because the getter wraps them.
        this.f_19804_.m_135381_(DATA_EFFECT, tag.m_128451_("Effect"));
    }
}
