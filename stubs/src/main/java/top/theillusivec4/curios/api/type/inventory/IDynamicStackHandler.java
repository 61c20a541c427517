// Stand-in for Curios (1.20.1) top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler (no registry serves the host).
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);

    void grow(int amount);

    void shrink(int amount);
}
