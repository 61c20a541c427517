// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.WitherSkull (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class WitherSkull extends AbstractHurtingProjectile {
    private boolean dangerous;
    public WitherSkull(EntityType<? extends WitherSkull> type, Level level) { super(type, level); }
    public WitherSkull(Level level, LivingEntity shooter, double dx, double dy, double dz) { super(EntityType.f_20498_, shooter, dx, dy, dz, level); }
    @Override protected float m_6884_() { return this.dangerous ? 0.73F : super.m_6884_(); }
    @Override protected boolean m_5931_() { return false; }
    public boolean m_37635_() { return this.dangerous; }
    public void m_37629_(boolean dangerous) { this.dangerous = dangerous; }
    @Override public void m_5790_(EntityHitResult result) {
        if (this.m_9236_().f_46443_) return;
        Entity target = result.m_82443_();
        boolean hurt = target.m_6469_(this.projectileDamage(), this.m_19749_() instanceof LivingEntity ? 8.0F : 5.0F);
        // This always gives Wither II for 200 ticks; Minecraft sets 10 or 40 seconds by
        // difficulty, and none on easy.
        if (hurt && target instanceof LivingEntity living) living.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 200, 1));
    }
    @Override protected void m_6532_(HitResult result) {
        // Nothing explodes here, unlike Minecraft's skull, which explodes before it is discarded.
        super.m_6532_(result);
        if (!this.m_9236_().f_46443_) this.m_146870_();
    }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("dangerous", this.dangerous); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); this.dangerous = tag.m_128471_("dangerous"); }
}
