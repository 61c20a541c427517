// Stand-in for Curios (1.20.1) top.theillusivec4.curios.api.CuriosApi (no registry serves the host).
package top.theillusivec4.curios.api;

import java.util.Map;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.LazyOptional;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.common.capability.CurioInventory;
import top.theillusivec4.curios.common.slottype.SlotTypeManager;

public final class CuriosApi {
    public static final String MODID = "curios";

    private CuriosApi() {
    }

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity livingEntity) {
        if (livingEntity == null) return LazyOptional.empty();
        // Present for any non-null entity; Curios gives empty for entities without its capability.
        CurioInventory inventory = CurioInventory.of(livingEntity);
        return LazyOptional.of(() -> inventory);
    }

    public static Map<String, SlotTypeManager.SlotType> getSlots() {
        return SlotTypeManager.getSlotTypes();
    }
}
