// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.InventoryMenu (no registry serves the host).
package net.minecraft.world.inventory;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class InventoryMenu extends AbstractContainerMenu {
    public static final ResourceLocation f_39692_ = new ResourceLocation("textures/atlas/blocks.png");
    private final Player owner;
    /**
     * No slots are added, unlike Minecraft's crafting, armour, inventory and offhand slots.
     */
    public InventoryMenu(Inventory inventory, boolean active, Player owner) { super(null, 0); this.owner = owner; }
    public boolean m_6875_(Player player) { return true; }
    public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
