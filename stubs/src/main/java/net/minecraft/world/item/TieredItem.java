// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.TieredItem (no registry serves the host).
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier tier;
    public TieredItem(Tier tier, Item.Properties p) { super(p.m_41499_(tier.m_6609_())); this.tier = tier; }
    public Tier m_43314_() { return tier; }
    public int m_6473_() { return tier.m_6601_(); }
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return tier.m_6282_().test(repair); }
}
