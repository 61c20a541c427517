/*
 * WitherSkull subclass whose entity hit deals 12 to the struck living entity, unless it is the
 * owner, and applies two effect instances. It then deals 4 to other living entities within 2 of
 * that target's box. Hits are handled only on the server. A block hit just calls m_146870_, and
 * the server also calls it once the age reaches 150. m_6532_ routes each hit result to the
 * matching handler instead of the superclass logic.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

/**
 * 晋升凋灵之颅：更强的蓝色凋灵头颅，命中施加凋零II与缓慢，并在命中点小范围爆裂。
 */
public class PromotionWitherSkullEntity extends WitherSkull {
    public PromotionWitherSkullEntity(EntityType<? extends WitherSkull> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The client only spawns a trail particle each tick; the 150-tick age limit is enforced
        // only in the server branch.
        if (this.m_9236_().f_46443_) this.m_9236_().m_7106_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 0.0, 0.0, 0.0);
        else if (this.f_19797_ >= 150) this.m_146870_();
    }

    @Override
    public void m_5790_(EntityHitResult hitResult) {
        if (this.m_9236_().f_46443_) return;
        Entity owner = this.m_19749_();
        // The owner is excluded so the skull cannot hurt whoever fired it; a non-living hit or the
        // owner falls straight through to m_146870_ with no effects.
        if (hitResult.m_82443_() instanceof LivingEntity target && target != owner) {
            target.m_6469_(this.m_269291_().m_269104_(this, owner), 12.0F);
            // Durations are in ticks, 200 and 60, both with amplifier 1.
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
        // The splash box is the target's bounding box inflated by 2.0 on every side; the filter
        // skips the main target, which already took 12, the owner, and entities failing m_6084_.
        for (LivingEntity n : this.m_9236_().m_6443_(LivingEntity.class, target.m_20191_().m_82400_(2.0), n -> n != target && n != owner && n.m_6084_()))
            n.m_6469_(this.m_269291_().m_269104_(this, owner), 4.0F);
        }
        this.m_146870_();
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        // Dispatching here keeps all removal logic inside the two handlers.
        if (hitResult instanceof EntityHitResult entityHit) this.m_5790_(entityHit);
        else if (hitResult instanceof BlockHitResult blockHit) this.m_8060_(blockHit);
    }

    @Override
    public void m_8060_(BlockHitResult hitResult) {
        if (!this.m_9236_().f_46443_) this.m_146870_();
    }
}
