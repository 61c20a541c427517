// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.FurnaceMenu (no registry serves the host): input, fuel and result, then the player's inventory; a shift-click moves a smeltable stack into the input, a fuel into the fuel slot, and a furnace stack back into the inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.common.ForgeHooks;

public class FurnaceMenu extends AbstractContainerMenu {
    private final Container container;
    private final ContainerData data;
    public FurnaceMenu(int id, Inventory inventory, Container container, ContainerData data) {
        super(null, id); this.container = container; this.data = data;
        m_38897_(new Slot(container, 0, 56, 17));
        m_38897_(new Slot(container, 1, 56, 53));
        m_38897_(new Slot(container, 2, 116, 35));
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inventory, i, 8 + i % 9 * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
        m_38884_(data);
    }
    public int m_38995_() { int p = data.m_6413_(2), t = data.m_6413_(3); return t != 0 && p != 0 ? p * 24 / t : 0; }
    public boolean m_38997_() { return data.m_6413_(0) > 0; }
    public boolean m_6875_(Player player) { return container.m_6542_(player); }
    public ItemStack m_7648_(Player player, int index) {
        ItemStack stack = m_38853_(index).m_7993_();
        if (stack.m_41619_()) return ItemStack.f_41583_;
        ItemStack moved = stack.m_41777_();
        if (index < 3) {
            // Taking the result awards no experience here, unlike Minecraft's furnace result slot.
            if (!player.m_150109_().m_36054_(stack)) return ItemStack.f_41583_;
            m_38853_(index).m_5852_(ItemStack.f_41583_);
            return moved;
        }
        boolean smeltable = player.m_9236_().m_7465_().m_44015_(RecipeType.f_44108_, new SimpleContainer(stack), player.m_9236_()).isPresent();
        // A stack that is neither smeltable nor fuel stays put here; Minecraft moves it between
        // the main inventory and the hotbar.
        int to = smeltable ? 0 : ForgeHooks.getBurnTime(stack, RecipeType.f_44108_) > 0 ? 1 : -1;
        ItemStack there = to < 0 ? stack : container.m_8020_(to);
        if (to < 0 || !there.m_41619_() && !ItemStack.m_150942_(there, stack)) return ItemStack.f_41583_;
        int n = Math.min(stack.m_41613_(), stack.m_41741_() - there.m_41613_());
        if (n <= 0) return ItemStack.f_41583_;
        ItemStack put = stack.m_41777_();
        put.m_41764_(there.m_41613_() + n);
        container.m_6836_(to, put);
        stack.m_41774_(n);
        m_38853_(index).m_6654_();
        return moved;
    }
}
