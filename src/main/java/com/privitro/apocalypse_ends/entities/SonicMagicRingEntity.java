/*
 * A zone that moves itself. serverTick fixes a heading once, toward the target's mid-height or
 * toward +z if there is no target, then steps 0.9 along it on every call. Hits deal 8 damage and
 * push along the heading, and afterPulse removes the ring after the first pulse that hit anything.
 * The heading is saved as HX, HY and HZ so a reloaded ring keeps its course.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.util.AbstractZoneEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 音波魔环：从施法者处朝目标飞出的音波圆环，穿过的敌人受到伤害并被击退，抵达目标位置后消散。
 */
public class SonicMagicRingEntity extends AbstractZoneEntity {
    /**
     * A zero vector means no heading yet, and serverTick recomputes it while it stays zero.
     */
    private Vec3 heading = Vec3.f_82478_;

    public SonicMagicRingEntity(EntityType<?> type, Level level) {
        super(type, level, 2.0F, 60);
        this.particle = ParticleTypes.f_235902_;
        this.pulseInterval = 2;
        this.below = 1;
        this.above = 1;
    }

    /**
     * Passes the registered SONIC_MAGIC_RING type to the four-argument constructor, which sets the
     * owner and target after the base setup.
     */
    public SonicMagicRingEntity(Level level, LivingEntity owner, LivingEntity target) {
        this(ModEntities.SONIC_MAGIC_RING.get(), level, owner, target);
    }

    public SonicMagicRingEntity(EntityType<?> type, Level level, LivingEntity owner, LivingEntity target) {
        this(type, level);
        this.setOwner(owner);
        this.setTarget(target);
    }

    @Override
    protected void serverTick(float r) {
        // Recomputed when f_19797_ is 1 or the heading is zero, for example after loading without
        // the H keys. Otherwise the first heading is kept even if the target moves.
        if (this.f_19797_ == 1 || this.heading.m_82556_() == 0) {
            // Without a target the aim point is one block along +z, so the ring travels along +z.
            Vec3 aim = this.target != null ? this.target.m_20182_().m_82520_(0, this.target.m_20206_() * 0.5, 0) : this.m_20182_().m_82520_(0, 0, 1);
            // Normalised, then scaled to 0.9, so an aim point 3 blocks along x gives (0.9, 0, 0).
            // If the aim point is the ring's own position the result is zero, and the check above
            // retries on the next call.
            this.heading = aim.m_82546_(this.m_20182_()).m_82541_().m_82490_(0.9);
        }
        // The position is set directly, so the ring advances exactly the heading length, 0.9, each
        // call.
        this.m_146884_(this.m_20182_().m_82549_(this.heading));
    }

    @Override
    protected boolean onHit(LivingEntity e, float r) {
        e.m_6469_(this.damageSource(), 8.0F);
        // Adds the heading rescaled to 1.2, plus 0.3 upward, to the current velocity. With heading
        // (0.9, 0, 0), an entity at rest gets (1.2, 0.3, 0).
        e.m_20256_(e.m_20184_().m_82549_(this.heading.m_82541_().m_82490_(1.2)).m_82520_(0, 0.3, 0));
        e.f_19864_ = true;
        return true;
    }

    @Override
    protected void afterPulse(float r, int hits) {
        // Any positive hit count removes the ring, whether one entity or several were hit.
        if (hits > 0) this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128347_("HX", this.heading.f_82479_); tag.m_128347_("HY", this.heading.f_82480_); tag.m_128347_("HZ", this.heading.f_82481_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.heading = new Vec3(tag.m_128459_("HX"), tag.m_128459_("HY"), tag.m_128459_("HZ"));
    }
}
