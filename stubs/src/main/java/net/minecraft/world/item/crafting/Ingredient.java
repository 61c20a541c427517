// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.Ingredient (no registry serves the host).
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(new ItemStack[0]);
    private final ItemStack[] items;
    protected Ingredient(ItemStack[] items) { this.items = items; }
    /**
     * Empty stacks made from these items are kept here, whereas Minecraft drops them as it does
     * for stacks.
     */
    public static Ingredient m_43929_(ItemLike... items) { return m_43921_(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new)); }
    public static Ingredient m_43927_(ItemStack... stacks) { return m_43921_(Arrays.stream(stacks).filter(s -> !s.m_41619_()).toArray(ItemStack[]::new)); }
    private static Ingredient m_43921_(ItemStack[] stacks) { return stacks.length == 0 ? f_43901_ : new Ingredient(stacks); }
    public ItemStack[] m_43908_() { return items; }
    public static Ingredient m_43917_(com.google.gson.JsonElement json) {
        java.util.List<ItemStack> out = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement e : json.isJsonArray() ? json.getAsJsonArray() : java.util.List.of(json)) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            // Only "item" entries are read in this stub; Minecraft also accepts "tag" entries that
            // name an item tag.
            if (!o.has("item")) throw new com.google.gson.JsonSyntaxException("Expected item in ingredient " + o);
            net.minecraft.world.item.Item item = net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7745_(new net.minecraft.resources.ResourceLocation(o.get("item").getAsString()));
            if (item == null) throw new com.google.gson.JsonSyntaxException("Unknown item '" + o.get("item").getAsString() + "'");
            out.add(new ItemStack(item));
        }
        return m_43921_(out.toArray(new ItemStack[0]));
    }
    public static Ingredient m_43940_(net.minecraft.network.FriendlyByteBuf buf) {
        ItemStack[] stacks = new ItemStack[buf.m_130242_()];
        for (int i = 0; i < stacks.length; i++) stacks[i] = buf.m_130267_();
        return m_43921_(stacks);
    }
    public void m_43923_(net.minecraft.network.FriendlyByteBuf buf) {
        buf.m_130130_(items.length);
        for (ItemStack s : items) buf.m_130055_(s);
    }
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (items.length == 0) return stack.m_41619_();
        for (ItemStack s : items) if (s.m_150930_(stack.m_41720_())) return true;
        return false;
    }
    public boolean m_43947_() { return items.length == 0; }
}
