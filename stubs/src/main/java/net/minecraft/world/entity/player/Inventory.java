// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Inventory (no registry serves the host).
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class Inventory implements net.minecraft.world.Container {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    public int f_35977_;
    public final Player f_35978_;
    private int timesChanged;
    public Inventory(Player player) { this.f_35978_ = player; }
    public static int m_36059_() { return 9; }
    public static boolean m_36045_(int slot) { return slot >= 0 && slot < 9; }
    public ItemStack m_36056_() { return m_36045_(f_35977_) ? f_35974_.get(f_35977_) : ItemStack.f_41583_; }
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }
    private NonNullList<ItemStack> compartment(int[] slot) {
        for (NonNullList<ItemStack> c : compartments) { if (slot[0] < c.size()) return c; slot[0] -= c.size(); }
        return null;
    }
    public ItemStack m_8020_(int slot) { int[] s = {slot}; NonNullList<ItemStack> c = compartment(s); return c == null ? ItemStack.f_41583_ : c.get(s[0]); }
    /**
     * Minecraft's setItem only stores the stack; this stub also bumps the change count, so copying
     * another inventory adds one per slot.
     */
    public void m_6836_(int slot, ItemStack stack) { int[] s = {slot}; NonNullList<ItemStack> c = compartment(s); if (c != null) { c.set(s[0], stack); m_6596_(); } }
    public ItemStack m_8016_(int slot) { int[] s = {slot}; NonNullList<ItemStack> c = compartment(s); if (c == null || c.get(s[0]).m_41619_()) return ItemStack.f_41583_; ItemStack r = c.get(s[0]); c.set(s[0], ItemStack.f_41583_); return r; }
    public ItemStack m_7407_(int slot, int count) {
        int[] s = {slot}; NonNullList<ItemStack> c = compartment(s);
        if (c == null || c.get(s[0]).m_41619_()) return ItemStack.f_41583_;
        ItemStack r = c.get(s[0]).m_41620_(count);
        if (c.get(s[0]).m_41619_()) c.set(s[0], ItemStack.f_41583_);
        // Minecraft's removeItem neither bumps the change count nor swaps in the empty stack; this
        // stub does both.
        m_6596_();
        return r;
    }
    /**
     * Minecraft clears this stack in every compartment holding it; this stub stops at the first
     * match.
     */
    public void m_36057_(ItemStack stack) { for (NonNullList<ItemStack> c : compartments) for (int i = 0; i < c.size(); i++) if (c.get(i) == stack) { c.set(i, ItemStack.f_41583_); return; } }
    public int m_36062_() { for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i; return -1; }
    private int slotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpace(m_8020_(f_35977_), stack)) return f_35977_;
        if (hasRemainingSpace(m_8020_(40), stack)) return 40;
        for (int i = 0; i < f_35974_.size(); i++) if (hasRemainingSpace(f_35974_.get(i), stack)) return i;
        return -1;
    }
    private static boolean hasRemainingSpace(ItemStack have, ItemStack add) {
        return !have.m_41619_() && ItemStack.m_150942_(have, add) && have.m_41753_() && have.m_41613_() < have.m_41741_();
    }
    public boolean m_36054_(ItemStack stack) { return m_36040_(-1, stack); }
    public boolean m_36040_(int slot, ItemStack stack) {
        if (stack.m_41619_()) return false;
        if (stack.m_41768_() || !stack.m_41753_()) {
            if (slot == -1) slot = m_36062_();
            if (slot < 0) return false;
            f_35974_.set(slot, stack.m_41777_());
            stack.m_41764_(0);
            m_6596_();
            return true;
        }
        int before;
        do {
            before = stack.m_41613_();
            int target = slot == -1 ? slotWithRemainingSpace(stack) : slot;
            if (target == -1) target = m_36062_();
            if (target == -1) break;
            ItemStack have = m_8020_(target);
            if (have.m_41619_()) { ItemStack put = stack.m_41777_(); put.m_41764_(0); m_6836_(target, put); have = put; }
            int room = Math.min(have.m_41741_(), 64) - have.m_41613_();
            int moved = Math.min(room, stack.m_41613_());
            if (moved <= 0) break;
            have.m_41769_(moved);
            stack.m_41774_(moved);
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        m_6596_();
        // Minecraft reports true once any items moved and, in creative mode, discards a stack none
        // of which fit; this stub reports true only when the whole stack fit.
        return stack.m_41613_() <= 0;
    }
    public boolean m_36063_(ItemStack stack) {
        for (NonNullList<ItemStack> c : compartments) for (ItemStack s : c) if (!s.m_41619_() && ItemStack.m_150942_(s, stack)) return true;
        return false;
    }
    public boolean m_7983_() { for (NonNullList<ItemStack> c : compartments) for (ItemStack s : c) if (!s.m_41619_()) return false; return true; }
    public void m_6211_() { for (NonNullList<ItemStack> c : compartments) for (int i = 0; i < c.size(); i++) c.set(i, ItemStack.f_41583_); m_6596_(); }
    public void m_36071_() {
        for (NonNullList<ItemStack> c : compartments) for (int i = 0; i < c.size(); i++) {
            ItemStack s = c.get(i);
            if (!s.m_41619_()) { f_35978_.m_7197_(s, true, false); c.set(i, ItemStack.f_41583_); }
        }
    }
    public ItemStack m_36052_(int i) { return f_35975_.get(i); }
    public void m_6596_() { timesChanged++; }
    public int m_36072_() { return timesChanged; }
    public void m_36006_(Inventory other) { for (int i = 0; i < m_6643_(); i++) m_6836_(i, other.m_8020_(i)); f_35977_ = other.f_35977_; }
    public ListTag m_36026_(ListTag list) {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (s.m_41619_()) continue;
            int slot = i < 36 ? i : i < 40 ? 100 + i - 36 : 150;
            CompoundTag t = new CompoundTag(); t.m_128344_("Slot", (byte) slot); s.m_41739_(t); list.add(t);
        }
        return list;
    }
    public void m_36035_(ListTag list) {
        // Minecraft empties the lists directly on load; this call bumps the change count too.
        m_6211_();
        for (int n = 0; n < list.size(); n++) {
            CompoundTag t = list.m_128728_(n);
            int slot = t.m_128445_("Slot") & 255;
            ItemStack s = ItemStack.m_41712_(t);
            if (s.m_41619_()) continue;
            if (slot < 36) f_35974_.set(slot, s); else if (slot >= 100 && slot < 104) f_35975_.set(slot - 100, s); else if (slot == 150) f_35976_.set(0, s);
        }
    }
}
