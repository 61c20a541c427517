// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.LargeFireball (no registry serves the host): the ghast's fireball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class LargeFireball extends AbstractHurtingProjectile {
    /**
     * The stub never saves this, so a reloaded fireball explodes with power 1, while Minecraft
     * saves it as ExplosionPower.
     */
    public int f_37197_ = 1;
    public LargeFireball(EntityType<? extends LargeFireball> type, Level level) { super(type, level); }
    public LargeFireball(Level level, LivingEntity shooter, double dx, double dy, double dz, int power) { super(EntityType.f_20463_, shooter, dx, dy, dz, level); this.f_37197_ = power; }
    /** Burns through whoever it hits for 6, then explodes where it hit. */
    @Override public void m_5790_(EntityHitResult result) {
        if (!this.m_9236_().f_46443_) result.m_82443_().m_6469_(this.projectileDamage(), 6.0F);
    }
    @Override public void m_6532_(HitResult result) {
        super.m_6532_(result);
        if (this.m_9236_().f_46443_) return;
        this.m_9236_().m_254849_(this, this.m_20185_(), this.m_20186_(), this.m_20189_(), this.f_37197_, Level.ExplosionInteraction.MOB);
        this.m_146870_();
    }
}
