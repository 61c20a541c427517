// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.AbstractHurtingProjectile (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// Flies straight with its power added to the motion each tick (inertia 0.95), hitting the first box on its path.
public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_, f_36814_, f_36815_;
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, Level level) { super(type, level); }
    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
        this(type, level);
        this.m_6034_(x, y, z);
        double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (len != 0.0) { this.f_36813_ = dx / len * 0.1; this.f_36814_ = dy / len * 0.1; this.f_36815_ = dz / len * 0.1; }
    }
    public AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double dx, double dy, double dz, Level level) {
        this(type, shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), dx, dy, dz, level);
        this.m_5602_(shooter);
        this.m_146922_(shooter.m_146908_());
        this.m_146926_(shooter.m_146909_());
    }
    protected boolean m_5931_() { return true; }
    /**
     * Inertia stays 0.95 in water too, while Minecraft uses 0.8 there.
     */
    protected float m_6884_() { return 0.95F; }
    @Override public void m_8119_() {
        Entity owner = this.m_19749_();
        if (!this.m_9236_().f_46443_ && owner != null && owner.m_213877_()) { this.m_146870_(); return; }
        super.m_8119_();
        if (this.m_5931_()) this.m_20254_(1);
        this.hitAlongMotion();
        if (this.m_213877_()) return;
        Vec3 m = this.m_20184_();
        this.m_6034_(this.m_20185_() + m.f_82479_, this.m_20186_() + m.f_82480_, this.m_20189_() + m.f_82481_);
        this.m_20256_(m.m_82520_(this.f_36813_, this.f_36814_, this.f_36815_).m_82490_(this.m_6884_()));
    }
    @Override protected void m_6532_(HitResult result) { super.m_6532_(result); }
    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Power goes under three separate keys, unlike Minecraft, which stores it as one
        // three-element list named power, so saved power does not carry between the two.
        tag.m_128347_("power.x", this.f_36813_); tag.m_128347_("power.y", this.f_36814_); tag.m_128347_("power.z", this.f_36815_);
    }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_36813_ = tag.m_128459_("power.x"); this.f_36814_ = tag.m_128459_("power.y"); this.f_36815_ = tag.m_128459_("power.z");
    }
}
