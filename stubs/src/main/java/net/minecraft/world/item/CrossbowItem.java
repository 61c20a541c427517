// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.CrossbowItem (no registry serves the host).
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public class CrossbowItem extends Item {
    public CrossbowItem(Item.Properties p) { super(p); }
    public static boolean m_40932_(ItemStack stack) { CompoundTag t = stack.m_41783_(); return t != null && t.m_128471_("Charged"); }
    public static void m_40884_(ItemStack stack, boolean charged) { stack.m_41784_().m_128379_("Charged", charged); }
    /**
     * Fixed at 25 ticks; Minecraft subtracts 5 per Quick Charge level.
     */
    public static int m_40939_(ItemStack stack) { return 25; }
    public int m_8105_(ItemStack stack) { return m_40939_(stack) + 3; }
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.CROSSBOW; }
}
