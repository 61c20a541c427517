// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.Snowball (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class Snowball extends ThrowableItemProjectile {
    public Snowball(EntityType<? extends Snowball> type, Level level) { super(type, level); }
    public Snowball(Level level, LivingEntity shooter) { super(EntityType.f_20477_, shooter, level); }
    public Snowball(Level level, double x, double y, double z) { super(EntityType.f_20477_, x, y, z, level); }
    @Override protected Item m_7881_() { return Items.f_42452_; }
    @Override public void m_5790_(EntityHitResult result) {
        Entity target = result.m_82443_();
        target.m_6469_(this.m_269291_().m_269390_(this, this.m_19749_()), target instanceof Blaze ? 3.0F : 0.0F);
    }
    @Override public void m_6532_(HitResult result) {
        super.m_6532_(result);
        // No entity event is sent before removal, so clients see no break particles as in
        // Minecraft.
        if (!this.m_9236_().f_46443_) this.m_146870_();
    }
}
