// Stand-in for Curios (1.20.1) top.theillusivec4.curios.api.event.CurioChangeEvent (no registry serves the host).
package top.theillusivec4.curios.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;

public class CurioChangeEvent extends LivingEvent {
    private final String identifier;
    private final int index;
    private final ItemStack from;
    private final ItemStack to;

    public CurioChangeEvent(LivingEntity living, String curioId, int slotIndex, ItemStack from, ItemStack to) {
        super(living);
        this.identifier = curioId;
        this.index = slotIndex;
        this.from = from;
        this.to = to;
    }

    public String getIdentifier() {
        return this.identifier;
    }

    public int getSlotIndex() {
        return this.index;
    }

    public ItemStack getFrom() {
        return this.from;
    }

    public ItemStack getTo() {
        return this.to;
    }
}
