// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.trading.Merchant (no registry serves the host).
package net.minecraft.world.item.trading;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.item.ItemStack;

public interface Merchant {
    void m_7189_(Player player);
    Player m_7962_();
    MerchantOffers m_6616_();
    void m_6255_(MerchantOffers offers);
    void m_6996_(MerchantOffer offer);
    void m_7713_(ItemStack stack);
    int m_7809_();
    void m_6621_(int xp);
    boolean m_7826_();
    SoundEvent m_7596_();
    boolean m_183595_();
    default boolean m_7862_() { return false; }
    /**
     * Level is unused and no offers are sent; Minecraft sends them once the menu opens.
     */
    default void m_45301_(Player player, Component name, int level) {
        m_7189_(player);
        player.m_5893_(new SimpleMenuProvider((id, inv, p) -> new MerchantMenu(id, inv, this), name));
    }
}
