// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.FurnaceMenu (no registry serves the host).
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class FurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;
    public FurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(null, id); this.container = container; this.data = data;
        for (int i = 0; i < 3; i++) m_38897_(new Slot(container, i, 56 + i * 30, 17));
        m_38884_(data);
    }
    public int m_38995_() { int p = data.m_6413_(2), t = data.m_6413_(3); return t != 0 && p != 0 ? p * 24 / t : 0; }
    public boolean m_38997_() { return data.m_6413_(0) > 0; }
    public boolean m_6875_(Player player) { return container.m_6542_(player); }
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
