// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.Arrow (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(EntityType<? extends Arrow> type, Level level) { super(type, level); }
    public Arrow(Level level, double x, double y, double z) { super(EntityType.f_20548_, x, y, z, level); }
    public Arrow(Level level, LivingEntity shooter) { super(EntityType.f_20548_, shooter, level); }
    /**
     * This is always a plain arrow item, while Minecraft's Arrow gives a tipped arrow when it
     * carries effects.
     */
    @Override protected ItemStack m_7941_() { return new ItemStack(Items.f_42412_); }
}
