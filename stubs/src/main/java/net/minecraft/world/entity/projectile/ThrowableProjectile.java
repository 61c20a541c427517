// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.ThrowableProjectile (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class ThrowableProjectile extends Projectile {
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, Level level) { super(type, level); }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, double x, double y, double z, Level level) { this(type, level); this.m_6034_(x, y, z); }
    protected ThrowableProjectile(EntityType<? extends ThrowableProjectile> type, LivingEntity shooter, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20188_() - 0.1, shooter.m_20189_(), level);
        this.m_5602_(shooter);
    }
    protected float m_7139_() { return 0.03F; }
    @Override public void m_8119_() {
        super.m_8119_();
        this.hitAlongMotion();
        if (this.m_213877_()) return;
        Vec3 m = this.m_20184_();
        this.m_6034_(this.m_20185_() + m.f_82479_, this.m_20186_() + m.f_82480_, this.m_20189_() + m.f_82481_);
        // Drag stays 0.99 in water too, while Minecraft uses 0.8 for thrown projectiles there.
        m = m.m_82490_(0.99);
        this.m_20256_(this.m_20068_() ? m : m.m_82520_(0.0, -this.m_7139_(), 0.0));
    }
}
