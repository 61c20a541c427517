// Stand-in for Minecraft 1.20.1 net.minecraft.world.SimpleContainer (no registry serves the host).
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    public final List<ItemStack> f_19147_;
    public SimpleContainer(int size) { this.size = size; f_19147_ = new ArrayList<>(); for (int i = 0; i < size; i++) f_19147_.add(ItemStack.f_41583_); }
    public SimpleContainer(ItemStack... stacks) { this(stacks.length); for (int i = 0; i < stacks.length; i++) f_19147_.set(i, stacks[i]); }
    public int m_6643_() { return size; }
    public boolean m_7983_() { for (ItemStack s : f_19147_) if (!s.m_41619_()) return false; return true; }
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < size ? f_19147_.get(slot) : ItemStack.f_41583_; }
    public ItemStack m_7407_(int slot, int count) { ItemStack s = m_8020_(slot); if (s.m_41619_() || count <= 0) return ItemStack.f_41583_; ItemStack r = s.m_41620_(count); m_6596_(); return r; }
    public ItemStack m_8016_(int slot) { ItemStack s = m_8020_(slot); if (s.m_41619_()) return ItemStack.f_41583_; f_19147_.set(slot, ItemStack.f_41583_); return s; }
    public void m_6836_(int slot, ItemStack stack) { f_19147_.set(slot, stack); if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_()); m_6596_(); }
    /**
     * Works in a single pass, so an empty slot before a matching one takes the whole rest.
     * Minecraft tops up matching stacks first and only then uses empty slots.
     */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            ItemStack s = f_19147_.get(i);
            if (s.m_41619_()) { f_19147_.set(i, rest); rest = ItemStack.f_41583_; }
            else if (ItemStack.m_150942_(s, rest)) { int mv = Math.min(rest.m_41613_(), Math.min(m_6893_(), s.m_41741_()) - s.m_41613_()); if (mv > 0) { s.m_41769_(mv); rest.m_41774_(mv); } }
        }
        m_6596_();
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }
    /**
     * Empty in this stub, whereas Minecraft's setChanged notifies the container's registered
     * listeners.
     */
    public void m_6596_() {}
    public void m_6211_() { for (int i = 0; i < size; i++) f_19147_.set(i, ItemStack.f_41583_); m_6596_(); }
}
