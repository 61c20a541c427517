// Stand-in for Curios (1.20.1) top.theillusivec4.curios.api.SlotContext (no registry serves the host).
package top.theillusivec4.curios.api;

import net.minecraft.world.entity.LivingEntity;

public record SlotContext(String identifier, LivingEntity entity, int index, boolean cosmetic, boolean visible) {
}
