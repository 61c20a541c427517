// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.MerchantMenu (no registry serves the host): two payment slots, a result and the player's inventory; choosing an offer moves its payment from the inventory, and taking the result pays for one trade.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;

public class MerchantMenu extends AbstractContainerMenu {
    private final Merchant trader;
    private final Inventory inventory;
    private final SimpleContainer payment = new SimpleContainer(2), result = new SimpleContainer(1);
    private int selected;
    public MerchantMenu(int id, Inventory inventory, Merchant trader) {
        super(null, id);
        this.trader = trader;
        this.inventory = inventory;
        m_38897_(new Slot(payment, 0, 136, 37));
        m_38897_(new Slot(payment, 1, 162, 37));
        m_38897_(new Slot(result, 0, 220, 37));
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inventory, i, 108 + i % 9 * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
    }
    public MerchantOffers m_40075_() { return trader.m_6616_(); }
    public int m_40079_() { return trader.m_7809_(); }
    public boolean m_6875_(Player player) { return trader.m_7962_() == player; }

    /** An offer chosen in the list (the select-trade packet): the payment slots go back to the inventory and are filled from it with the offer's costs. */
    public void selectOffer(int index) {
        if (index < 0 || index >= m_40075_().size()) return;
        selected = index;
        MerchantOffer offer = m_40075_().get(index);
        ItemStack[] costs = {offer.m_45358_(), offer.m_45364_()};
        for (int s = 0; s < 2; s++) {
            ItemStack back = payment.m_8016_(s);
            if (!back.m_41619_()) inventory.m_36054_(back);
            for (int i = 0; i < 36 && !costs[s].m_41619_() && payment.m_8020_(s).m_41613_() < costs[s].m_41613_(); i++) {
                ItemStack have = inventory.m_8020_(i);
                if (!ItemStack.m_150942_(have, costs[s])) continue;
                int take = Math.min(have.m_41613_(), costs[s].m_41613_() - payment.m_8020_(s).m_41613_());
                ItemStack moved = have.m_41620_(take);
                if (payment.m_8020_(s).m_41619_()) payment.m_6836_(s, moved); else payment.m_8020_(s).m_41769_(take);
            }
        }
        result.m_6836_(0, paid(offer) ? offer.m_45368_().m_41777_() : ItemStack.f_41583_);
    }

    private boolean paid(MerchantOffer offer) {
        return !offer.m_45380_() && payment.m_8020_(0).m_41613_() >= offer.m_45358_().m_41613_() && ItemStack.m_150942_(payment.m_8020_(0), offer.m_45358_())
                && (offer.m_45364_().m_41619_() || payment.m_8020_(1).m_41613_() >= offer.m_45364_().m_41613_() && ItemStack.m_150942_(payment.m_8020_(1), offer.m_45364_()));
    }

    /** Shift-click on the result: the trade is paid, the merchant notified, the result goes into the inventory (and the payment is filled again for the next one). */
    public ItemStack m_7648_(Player player, int index) {
        if (index != 2 || result.m_8020_(0).m_41619_() || selected >= m_40075_().size()) return ItemStack.f_41583_;
        MerchantOffer offer = m_40075_().get(selected);
        ItemStack got = result.m_8016_(0);
        payment.m_8020_(0).m_41774_(offer.m_45358_().m_41613_());
        if (!offer.m_45364_().m_41619_()) payment.m_8020_(1).m_41774_(offer.m_45364_().m_41613_());
        trader.m_6996_(offer);
        if (!inventory.m_36054_(got.m_41777_())) player.m_36176_(got, false);
        selectOffer(selected);
        return got;
    }

    /** Closing gives the payment back. */
    public void m_6877_(Player player) {
        super.m_6877_(player);
        trader.m_7189_(null);
        for (int s = 0; s < 2; s++) {
            ItemStack back = payment.m_8016_(s);
            if (!back.m_41619_() && !inventory.m_36054_(back)) player.m_36176_(back, false);
        }
    }
}
