// Stand-in for Curios (1.20.1) top.theillusivec4.curios.api.SlotResult (no registry serves the host).
package top.theillusivec4.curios.api;

import net.minecraft.world.item.ItemStack;

public record SlotResult(SlotContext slotContext, ItemStack stack) {
}
