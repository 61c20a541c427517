// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.SmallFireball (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) { super(type, level); }
    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) { super(EntityType.f_20527_, shooter, dx, dy, dz, level); }
    public SmallFireball(Level level, double x, double y, double z, double dx, double dy, double dz) { super(EntityType.f_20527_, x, y, z, dx, dy, dz, level); }
    @Override public void m_5790_(EntityHitResult result) {
        if (this.m_9236_().f_46443_) return;
        Entity target = result.m_82443_();
        target.m_20254_(5);
        // Fire stays set even if the damage is refused, while Minecraft restores the earlier fire
        // time then.
        target.m_6469_(this.projectileDamage(), 5.0F);
    }
    @Override public void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) this.m_146870_();
    }
}
