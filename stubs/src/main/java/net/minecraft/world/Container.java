// Stand-in for Minecraft 1.20.1 net.minecraft.world.Container (no registry serves the host).
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    int m_6643_();
    boolean m_7983_();
    ItemStack m_8020_(int slot);
    ItemStack m_7407_(int slot, int count);
    ItemStack m_8016_(int slot);
    void m_6836_(int slot, ItemStack stack);
    default int m_6893_() { return 64; }
    default boolean m_7013_(int slot, ItemStack stack) { return true; }
    void m_6596_();
    /**
     * Defaults to true in this stub, while in Minecraft this method has no default body.
     */
    default boolean m_6542_(Player player) { return true; }
    void m_6211_();
    default void m_5856_(Player player) {}
    default void m_5785_(Player player) {}
}
