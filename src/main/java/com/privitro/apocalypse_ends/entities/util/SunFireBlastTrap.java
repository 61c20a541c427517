/*
 * Trap on AbstractTrap that waits out its duration, 30 ticks by default, then blasts once on the
 * server. The blast damages living entities within areaOfEffect of its box for 6 plus extraDamage,
 * optionally applies m_20254_ with burning, and sends particles and a sound. It then calls
 * m_146870_. With immediate set it blasts on its first server tick. Its settings are applied
 * through setters after construction and are saved and loaded with the entity.
 */
package com.privitro.apocalypse_ends.entities.util;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 日火爆破陷阱：预警一段时间（或立即）后在原地炸开，对范围内敌人造成伤害并点燃。
 */
public class SunFireBlastTrap extends AbstractTrap {
    /**
     * How far the trap's bounding box is inflated to gather blast targets; it also sizes the
     * particle spread.
     */
    private float areaOfEffect = 2.0F;
    private float extraDamage = 0.0F;
    /**
     * Passed to m_20254_ only when above 0; at 0 that call is skipped.
     */
    private int burning = 0;
    private boolean immediate = false;

    public SunFireBlastTrap(EntityType<?> type, Level level) {
        super(type, level);
        this.setParticle(ParticleTypes.f_123744_);
        this.setDuration(30);
    }

    public SunFireBlastTrap(Level level, double x, double y, double z) {
        this(ModEntities.SUN_FIRE_BLAST_TRAP.get(), level);
        this.m_6034_(x, y, z);
    }

    public void setAreaOfEffect(float area) { this.areaOfEffect = area; }
    public void setExtraDamage(float damage) { this.extraDamage = damage; }
    public void setBurning(int seconds) { this.burning = seconds; }
    public void setImmediate(boolean immediate) { this.immediate = immediate; }

    @Override
    public void m_8119_() {
        // Checked before super.m_8119_ runs, so with duration 30 the blast happens when the age
        // read here is 29.
        if (!this.f_19853_.f_46443_ && (this.immediate || this.f_19797_ + 1 >= this.duration)) {
            this.blast();
            // Returning here skips super.m_8119_, so AbstractTrap's own tick does not run on the
            // blast tick.
            this.m_146870_();
            return;
        }
        super.m_8119_();
    }

    private void blast() {
        float damage = 6.0F + this.extraDamage;
        // Skips entities failing m_6084_, the owner and, when the owner is a SunApostleEntity, its
        // allies; with no owner every living entity in range is hit.
        for (LivingEntity e : this.f_19853_.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(this.areaOfEffect), e -> e.m_6084_() && e != this.owner
                && !(this.owner instanceof SunApostleEntity apostle && apostle.isAlly(e)))) {
            // Without an owner the m_269425_ source is used.
            e.m_6469_(this.owner != null ? this.m_269291_().m_269104_(this, this.owner) : this.m_269291_().m_269425_(), damage);
            if (this.burning > 0) e.m_20254_(this.burning);
        }
        if (this.f_19853_ instanceof ServerLevel level) {
            // The particle spread is half the area of effect horizontally; area 4 spreads 2 each
            // way.
            level.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 40, this.areaOfEffect * 0.5, 0.5, this.areaOfEffect * 0.5, 0.1);
            level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(), 1, 0, 0, 0, 0);
        }
        this.m_5496_(SoundEvents.f_11913_, 1.5F, 1.2F);
    }

    @Override
    public void m_7380_(CompoundTag nbt) {
        super.m_7380_(nbt);
        nbt.m_128350_("Area", this.areaOfEffect);
        nbt.m_128350_("ExtraDamage", this.extraDamage);
        nbt.m_128405_("Burning", this.burning);
        nbt.m_128379_("Immediate", this.immediate);
    }

    @Override
    public void m_7378_(CompoundTag nbt) {
        super.m_7378_(nbt);
        // Keys are read unconditionally, so a tag without them loads the tag's default reads (0
        // for Area) instead of field defaults such as 2.0.
        this.areaOfEffect = nbt.m_128457_("Area");
        this.extraDamage = nbt.m_128457_("ExtraDamage");
        this.burning = nbt.m_128451_("Burning");
        this.immediate = nbt.m_128471_("Immediate");
    }
}
