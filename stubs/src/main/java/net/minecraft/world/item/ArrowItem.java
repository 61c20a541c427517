// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ArrowItem (no registry serves the host).
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;

public class ArrowItem extends Item {
    public ArrowItem(Item.Properties p) { super(p); }
    /**
     * The stack is ignored, so tipped-arrow effects are not copied, unlike Minecraft.
     */
    public AbstractArrow m_6394_(Level level, ItemStack stack, LivingEntity shooter) { return new Arrow(level, shooter); }
}
