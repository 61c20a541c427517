// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.ThrowableItemProjectile (no registry serves the host).
package net.minecraft.world.entity.projectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class ThrowableItemProjectile extends ThrowableProjectile {
    private ItemStack item = ItemStack.f_41583_;
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, Level level) { super(type, level); }
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, double x, double y, double z, Level level) { super(type, x, y, z, level); }
    protected ThrowableItemProjectile(EntityType<? extends ThrowableItemProjectile> type, LivingEntity shooter, Level level) { super(type, shooter, level); }
    /**
     * The item sits in a plain field, not in client-synced entity data, and keeps its full count,
     * where Minecraft stores a one-item copy.
     */
    public void m_37446_(ItemStack stack) { this.item = stack.m_41777_(); }
    protected abstract Item m_7881_();
    public ItemStack m_7846_() { return this.item.m_41619_() ? new ItemStack(this.m_7881_()) : this.item; }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); if (!this.item.m_41619_()) tag.m_128365_("Item", this.item.m_41739_(new CompoundTag())); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); if (tag.m_128441_("Item")) this.item = ItemStack.m_41712_(tag.m_128469_("Item")); }
}
