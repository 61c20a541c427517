// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.AbstractContainerMenu (no registry serves the host).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int f_38840_;
    public final List<Slot> f_38839_ = new ArrayList<>();
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private int changeCount;
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.f_38840_ = containerId; }
    public MenuType<?> m_6772_() { if (menuType == null) throw new UnsupportedOperationException("Unable to construct this menu by type"); return menuType; }
    protected Slot m_38897_(Slot slot) { slot.f_40219_ = f_38839_.size(); f_38839_.add(slot); lastSlots.add(ItemStack.f_41583_); return slot; }
    protected void m_38884_(ContainerData data) { dataSlots.add(data); }
    public Slot m_38853_(int index) { return f_38839_.get(index); }
    /**
     * Changes are only counted here; Minecraft sends the changed slots and data to the player.
     */
    public void m_38946_() {
        for (int i = 0; i < f_38839_.size(); i++) {
            ItemStack now = f_38839_.get(i).m_7993_();
            if (!ItemStack.m_41728_(lastSlots.get(i), now)) { lastSlots.set(i, now.m_41777_()); changeCount++; }
        }
    }
    public int m_182424_() { return changeCount; }
    public abstract boolean m_6875_(Player player);
    public abstract ItemStack m_7648_(Player player, int index);
    /**
     * Empty here; Minecraft hands the carried stack back to the player.
     */
    public void m_6877_(Player player) {}
}
