// Stand-in for Curios (1.20.1) top.theillusivec4.curios.common.capability.CurioInventory: the in-memory curios inventory of one living entity.
package top.theillusivec4.curios.common.capability;

import com.google.common.collect.MapMaker;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.common.inventory.CurioStacksHandler;
import top.theillusivec4.curios.common.slottype.SlotTypeManager;

public class CurioInventory implements ICuriosItemHandler {
    /**
     * Held only in this weak-keyed map, by entity identity, and never saved with the entity,
     * unlike Curios, which stores its inventory in the entity's saved data.
     */
    private static final Map<LivingEntity, CurioInventory> INVENTORIES = new MapMaker().weakKeys().makeMap();
    private final LivingEntity wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();

    public CurioInventory(LivingEntity wearer) {
        this.wearer = wearer;
    }

    public static CurioInventory of(LivingEntity entity) {
        return INVENTORIES.computeIfAbsent(entity, CurioInventory::new);
    }

    public static Optional<CurioInventory> existing(LivingEntity entity) {
        return Optional.ofNullable(INVENTORIES.get(entity));
    }

    private synchronized void sync() {
        for (SlotTypeManager.SlotType type : SlotTypeManager.getSlotTypes().values()) {
            ICurioStacksHandler handler = this.curios.get(type.identifier());
            if (handler == null) {
                this.curios.put(type.identifier(), new CurioStacksHandler(this.wearer, type.identifier(), type.size(), type.visible()));
            } else if (handler.getSlots() < type.size()) {
                handler.getStacks().grow(type.size() - handler.getSlots());
            } else if (handler.getSlots() > type.size()) {
                handler.getStacks().shrink(handler.getSlots() - type.size());
            }
        }
    }

    @Override
    public Map<String, ICurioStacksHandler> getCurios() {
        sync();
        return Collections.unmodifiableMap(this.curios);
    }

    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(getCurios().get(identifier));
    }

    @Override
    public LivingEntity getWearer() {
        return this.wearer;
    }

    @Override
    public int getSlots() {
        return getCurios().values().stream().mapToInt(ICurioStacksHandler::getSlots).sum();
    }

    @Override
    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> results = new ArrayList<>();
        for (ICurioStacksHandler handler : getCurios().values()) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStacks().getStackInSlot(i);
                if (!stack.m_41619_() && filter.test(stack)) {
                    results.add(new SlotResult(((CurioStacksHandler) handler).context(i), stack));
                }
            }
        }
        return results;
    }

    public void tick() {
        for (ICurioStacksHandler handler : getCurios().values()) ((CurioStacksHandler) handler).tick();
    }
}
