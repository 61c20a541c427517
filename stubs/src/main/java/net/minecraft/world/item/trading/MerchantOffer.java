// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.trading.MerchantOffer (no registry serves the host).
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

public class MerchantOffer {
    private final ItemStack baseCostA, costB, result;
    private int uses, specialPriceDiff;
    private final int maxUses, xp;
    private final float priceMultiplier;
    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) { this(costA, costB, result, 0, maxUses, xp, priceMultiplier); }
    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int uses, int maxUses, int xp, float priceMultiplier) {
        this.baseCostA = costA; this.costB = costB; this.result = result; this.uses = uses; this.maxUses = maxUses; this.xp = xp; this.priceMultiplier = priceMultiplier;
    }
    public ItemStack m_45352_() { return baseCostA; }
    /**
     * Returns the base cost unchanged; Minecraft adjusts its count by demand and the special price
     * difference, keeping it between one and the stack limit.
     */
    public ItemStack m_45358_() { return baseCostA; }
    public ItemStack m_45364_() { return costB; }
    public ItemStack m_45368_() { return result; }
    public int m_45371_() { return uses; }
    public int m_45373_() { return maxUses; }
    public void m_45374_() { uses++; }
    public boolean m_45380_() { return uses >= maxUses; }
    public int m_45379_() { return xp; }
    public float m_45378_() { return priceMultiplier; }
    public int m_45375_() { return specialPriceDiff; }
    public void m_45353_(int add) { specialPriceDiff += add; }
    public void m_45376_() { specialPriceDiff = 0; }
}
