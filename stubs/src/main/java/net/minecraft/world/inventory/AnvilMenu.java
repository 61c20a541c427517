// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.AnvilMenu (no registry serves the host): two input slots, a result and the player's inventory; the result comes from Forge's AnvilUpdateEvent, and taking it charges the level cost and the material.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeHooks;

public class AnvilMenu extends AbstractContainerMenu {
    private final Player player;
    private final SimpleContainer inputSlots = new SimpleContainer(2) {
        @Override public void m_6596_() { m_6199_(this); }
    };
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private int cost;
    public int f_39000_;

    public AnvilMenu(int id, Inventory inventory) {
        super(null, id);
        this.player = inventory.f_35978_;
        m_38897_(new Slot(inputSlots, 0, 27, 47));
        m_38897_(new Slot(inputSlots, 1, 76, 47));
        m_38897_(new Slot(resultSlots, 0, 134, 47));
        for (int i = 0; i < 36; i++) m_38897_(new Slot(inventory, i, 8 + i % 9 * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
    }

    /** An input slot changed: the result is computed again. */
    public void m_6199_(Container container) {
        if (container == inputSlots) m_6640_();
    }

    /** The result: empty without a left stack; otherwise what AnvilUpdateEvent gives (a cancelled event keeps the old one). */
    public void m_6640_() {
        ItemStack left = inputSlots.m_8020_(0);
        cost = 0;
        f_39000_ = 0;
        if (left.m_41619_()) {
            resultSlots.m_6836_(0, ItemStack.f_41583_);
            return;
        }
        if (ForgeHooks.onAnvilChange(this, left, inputSlots.m_8020_(1), resultSlots, "", 0, player)) resultSlots.m_6836_(0, ItemStack.f_41583_);
    }

    public void setMaximumCost(int value) { cost = value; }
    public int m_39028_() { return cost; }

    /** Creative, or enough levels for a cost above 0. */
    private boolean mayPickup(Player p) { return (p.m_150110_().f_35937_ || p.f_36078_ >= cost) && cost > 0; }

    /** Shift-click: the result goes into the inventory when it may be taken (charging the cost, using up the left stack and the material); an input goes back into the inventory; an inventory stack goes into the first empty input slot. */
    public ItemStack m_7648_(Player p, int index) {
        Slot slot = m_38853_(index);
        ItemStack stack = slot.m_7993_();
        if (stack.m_41619_() || index == 2 && !mayPickup(p)) return ItemStack.f_41583_;
        ItemStack moved = stack.m_41777_();
        if (index > 2) {
            int to = inputSlots.m_8020_(0).m_41619_() ? 0 : 1;
            if (!inputSlots.m_8020_(to).m_41619_()) return ItemStack.f_41583_;
            slot.m_5852_(ItemStack.f_41583_);
            inputSlots.m_6836_(to, moved);
            return moved;
        }
        if (!p.m_150109_().m_36054_(stack)) return ItemStack.f_41583_;
        slot.m_5852_(ItemStack.f_41583_);
        if (index == 2) onTake(p);
        return moved;
    }

    private void onTake(Player p) {
        if (!p.m_150110_().f_35937_) p.m_6749_(-cost);
        ItemStack right = inputSlots.m_8020_(1);
        inputSlots.f_19147_.set(0, ItemStack.f_41583_);
        if (f_39000_ > 0 && right.m_41613_() > f_39000_) {
            right.m_41774_(f_39000_);
            inputSlots.m_6836_(1, right);
        } else {
            inputSlots.m_6836_(1, ItemStack.f_41583_);
        }
        cost = 0;
    }

    public boolean m_6875_(Player p) { return true; }

    /** Closing gives the inputs back. */
    @Override public void m_6877_(Player p) {
        super.m_6877_(p);
        for (int i = 0; i < 2; i++) {
            ItemStack stack = inputSlots.m_8016_(i);
            if (!stack.m_41619_() && !p.m_150109_().m_36054_(stack)) p.m_36176_(stack, false);
        }
    }
}
