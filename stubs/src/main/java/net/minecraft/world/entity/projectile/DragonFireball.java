// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.DragonFireball (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

// On impact the stand-in's dragon fireball harms the living entities within 4 blocks instead of leaving a breath cloud.
public class DragonFireball extends AbstractHurtingProjectile {
    public DragonFireball(EntityType<? extends DragonFireball> type, Level level) { super(type, level); }
    public DragonFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) { super(EntityType.f_20476_, shooter, dx, dy, dz, level); }
    @Override protected boolean m_5931_() { return false; }
    @Override public void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.m_9236_().f_46443_) return;
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82377_(4.0, 2.0, 4.0), x -> x != this.m_19749_())) e.m_6469_(this.projectileDamage(), 6.0F);
        this.m_146870_();
    }
}
