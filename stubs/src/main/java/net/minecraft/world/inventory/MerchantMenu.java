// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.MerchantMenu (no registry serves the host).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    public MerchantMenu(int id, Inventory inventory, Merchant trader) { super(null, id); this.trader = trader; }
    public MerchantOffers m_40075_() { return trader.m_6616_(); }
    public int m_40079_() { return trader.m_7809_(); }
    public boolean m_6875_(Player player) { return trader.m_7962_() == player; }
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
    public void m_6877_(Player player) { super.m_6877_(player); trader.m_7189_(null); }
}
