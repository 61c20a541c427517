// Stand-in for Curios (1.20.1) top.theillusivec4.curios.common.inventory.CurioStacksHandler: one slot type's stacks on one wearer.
package top.theillusivec4.curios.common.inventory;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CurioStacksHandler implements ICurioStacksHandler {
    private final LivingEntity wearer;
    private final String identifier;
    private final boolean visible;
    private final DynamicStackHandler stacks;

    public CurioStacksHandler(LivingEntity wearer, String identifier, int size, boolean visible) {
        this.wearer = wearer;
        this.identifier = identifier;
        this.visible = visible;
        this.stacks = new DynamicStackHandler(size);
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return this.stacks;
    }

    @Override
    public int getSlots() {
        return this.stacks.getSlots();
    }

    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    public SlotContext context(int index) {
        return new SlotContext(this.identifier, this.wearer, index, false, this.visible);
    }

    public void tick() {
        for (int i = 0; i < this.stacks.getSlots(); i++) {
            ItemStack stack = this.stacks.getStackInSlot(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) curio.curioTick(context(i), stack);
        }
    }

    public class DynamicStackHandler implements IDynamicStackHandler {
        private final List<ItemStack> stacks = new ArrayList<>();

        public DynamicStackHandler(int size) {
            grow(size);
        }

        @Override
        public int getSlots() {
            return this.stacks.size();
        }

        private void check(int slot) {
            if (slot < 0 || slot >= this.stacks.size()) {
                throw new IndexOutOfBoundsException("Slot " + slot + " not in valid range - [0," + this.stacks.size() + ")");
            }
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            check(slot);
            return this.stacks.get(slot);
        }

        @Override
        public void setStackInSlot(int slot, ItemStack stack) {
            check(slot);
            ItemStack from = this.stacks.get(slot);
            ItemStack to = stack == null ? ItemStack.f_41583_ : stack;
            this.stacks.set(slot, to);
            // Unlike Curios, which finds a changed stack on the wearer's next tick and only then
            // posts CurioChangeEvent, moves attribute modifiers and calls onUnequip and onEquip,
            // this stub does all of that at once inside the set.
            if (from == to || from.m_41619_() && to.m_41619_() || ItemStack.m_41728_(from, to)) return;
            MinecraftForge.EVENT_BUS.post(new CurioChangeEvent(wearer, identifier, slot, from, to));
            SlotContext context = context(slot);
            UUID uuid = UUID.nameUUIDFromBytes((identifier + slot).getBytes(StandardCharsets.UTF_8));
            if (!from.m_41619_() && from.m_41720_() instanceof ICurioItem curio) wearer.m_21204_().m_22178_(curio.getAttributeModifiers(context, uuid, from));
            if (!to.m_41619_() && to.m_41720_() instanceof ICurioItem curio) wearer.m_21204_().m_22161_(curio.getAttributeModifiers(context, uuid, to));
            if (!from.m_41619_() && from.m_41720_() instanceof ICurioItem curio) curio.onUnequip(context, to, from);
            if (!to.m_41619_() && to.m_41720_() instanceof ICurioItem curio) curio.onEquip(context, from, to);
        }

        @Override
        public void grow(int amount) {
            for (int i = 0; i < amount; i++) this.stacks.add(ItemStack.f_41583_);
        }

        @Override
        public void shrink(int amount) {
            int n = Math.min(amount, this.stacks.size());
            for (int i = 0; i < n; i++) setStackInSlot(this.stacks.size() - 1 - i, ItemStack.f_41583_);
            for (int i = 0; i < n; i++) this.stacks.remove(this.stacks.size() - 1);
        }
    }
}
