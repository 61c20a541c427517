/*
 * Projectile that applies its damage field to a living entity it hits. Any entity or block hit
 * then runs burst, which may spawn a PromotionBreathDamageZoneEntity at its position and then
 * calls m_146870_. The leaveZone flag decides whether that zone appears. It is true by default,
 * only the six-argument constructor sets it, and it is saved with damage and age so a reloaded
 * projectile behaves the same.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.PromotionBreathDamageZoneEntity;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

/**
 * 晋升龙息弹：苍龙喷出的龙息，命中时（可选）留下龙息伤害区。
 */
public class PromotionDragonBreathProjectile extends ModProjectile {
    /**
     * Defaults to true, so the registry constructor and the five-argument constructor both leave a
     * zone unless told otherwise.
     */
    private boolean leaveZone = true;

    public PromotionDragonBreathProjectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level, 12.0F, 200);
    }

    public PromotionDragonBreathProjectile(Level level, LivingEntity owner, double x, double y, double z) {
        this(level, owner, x, y, z, true);
    }

    public PromotionDragonBreathProjectile(Level level, LivingEntity owner, double x, double y, double z, boolean leaveZone) {
        // Delegates to the registry constructor first, so owner, position and flag are applied on
        // top of its defaults; the flag is assigned last and replaces the true default.
        this(ModEntities.PROMOTION_DRAGON_BREATH_PROJECTILE.get(), level);
        this.m_5602_(owner);
        this.m_6034_(x, y, z);
        this.leaveZone = leaveZone;
    }

    @Override
    protected ParticleOptions trailParticle() {
        return ParticleTypes.f_123799_;
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        // Only living entities take damage, but any entity hit still goes through burst, so the
        // zone is left either way.
        if (result.m_82443_() instanceof LivingEntity e) {
            e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage);
        }
        this.burst();
    }

    @Override
    public void m_8060_(BlockHitResult result) {
        this.burst();
    }

    private void burst() {
        // The zone is placed at this projectile's current position before m_146870_ runs.
        if (this.leaveZone) {
            PromotionBreathDamageZoneEntity zone = new PromotionBreathDamageZoneEntity(this.m_9236_());
            zone.m_146884_(this.m_20182_());
            this.m_9236_().m_7967_(zone);
        }
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Damage, Age and LeaveZone are written after the superclass data, and the load method
        // reads the same keys back, so the two lists must stay in step.
        tag.m_128350_("Damage", this.damage);
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128379_("LeaveZone", this.leaveZone);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.damage = tag.m_128457_("Damage");
        this.f_19797_ = tag.m_128451_("Age");
        this.leaveZone = tag.m_128471_("LeaveZone");
    }
}
