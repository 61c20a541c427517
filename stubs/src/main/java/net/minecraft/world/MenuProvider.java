// Stand-in for Minecraft 1.20.1 net.minecraft.world.MenuProvider (no registry serves the host).
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public interface MenuProvider {
    Component m_5446_();
    AbstractContainerMenu m_7208_(int containerId, Inventory inventory, Player player);
}
