// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.ShulkerBullet (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.core.Direction;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// Homes straight at its target at 0.15 blocks per tick.
public class ShulkerBullet extends Projectile {
    /**
     * The stub never saves the target, so a reloaded bullet stops homing, while Minecraft saves
     * the target's UUID.
     */
    private Entity finalTarget;
    public ShulkerBullet(EntityType<? extends ShulkerBullet> type, Level level) { super(type, level); this.m_20242_(true); }
    /**
     * The axis is ignored here, while Minecraft uses it to choose the first step direction.
     */
    public ShulkerBullet(Level level, LivingEntity owner, Entity target, Direction.Axis axis) {
        this(EntityType.f_20522_, level);
        this.m_5602_(owner);
        this.finalTarget = target;
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5, owner.m_20189_());
    }
    @Override public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        if (this.finalTarget != null && this.finalTarget.m_6084_()) {
            Vec3 to = new Vec3(this.finalTarget.m_20185_(), this.finalTarget.m_20186_() + this.finalTarget.m_20206_() * 0.5, this.finalTarget.m_20189_());
            Vec3 d = to.m_82546_(this.m_20182_());
            if (d.m_82556_() > 1.0E-6) this.m_20256_(d.m_82541_().m_82490_(0.15));
        } else if (!this.m_20068_()) {
            this.m_20256_(this.m_20184_().m_82520_(0.0, -0.04, 0.0));
        }
        this.hitAlongMotion();
        if (this.m_213877_()) return;
        Vec3 m = this.m_20184_();
        this.m_6034_(this.m_20185_() + m.f_82479_, this.m_20186_() + m.f_82480_, this.m_20189_() + m.f_82481_);
    }
    @Override public void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        if (target.m_6469_(this.projectileDamage(), 4.0F) && target instanceof LivingEntity living)
            living.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 200));
    }
    @Override public void m_6532_(HitResult result) { super.m_6532_(result); this.m_146870_(); }
}
