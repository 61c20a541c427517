/*
 * Data-driven ritual recipe usable both as a Recipe<Container> and through IRecipe. A match needs
 * the center stack's m_41720_() to equal ModItems.BLANK_SOURCE_CRYSTAL.get(), and the outer stacks
 * that are not m_41619_() to pair one-to-one with the ingredient list in any order, found by
 * augmenting-path bipartite matching. The Recipe<Container> path maps container slot 0 to the
 * center and slots 1-8 to the ring, then reuses the same check. The Serializer builds instances
 * from JSON (1 to 8 ingredients, optional group and craft time) or from a network buffer, and
 * itemFromJson here is shared by the other recipe classes.
 */
package com.privitro.apocalypse_ends.recipes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privitro.apocalypse_ends.items.ModItems;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 晶聚漩涡数据配方：中心空白源晶（容器槽 0）+ 周围 8 个材料（槽 1-8，无序）→ 法晶
 */
public class OrbCraftingRecipe implements Recipe<Container>, IRecipe {

    /**
     * Its path (m_135815_) doubles as the IRecipe name.
     */
    private final ResourceLocation id;
    /**
     * Comes from the JSON "group" field, defaulting to "orb_crafting", and is handed out by
     * getParticleType.
     */
    private final String group;
    private final NonNullList<Ingredient> ingredients;
    private final ItemStack result;
    /**
     * Duration in ticks from JSON "craft_time", defaulting to 40, with no range check.
     */
    private final int craftTime;

    public OrbCraftingRecipe(ResourceLocation id, String group, NonNullList<Ingredient> ingredients, ItemStack result, int craftTime) {
        this.id = id;
        this.group = group;
        this.ingredients = ingredients;
        this.result = result;
        this.craftTime = craftTime;
    }

    // ===== IRecipe（晶聚漩涡使用） =====
    @Override
    public String getName() { return id.m_135815_(); }

    @Override
    public boolean matches(ItemStack centerItem, ItemStack[] outerSlots, Level level) {
        if (centerItem.m_41619_() || centerItem.m_41720_() != ModItems.BLANK_SOURCE_CRYSTAL.get()) return false;
        List<ItemStack> remaining = new ArrayList<>();
        for (ItemStack stack : outerSlots) if (!stack.m_41619_()) remaining.add(stack);
        // Counts must be equal, so with 3 ingredients and 4 outer items the result is false even
        // if three of them match; m_41619_() stacks are skipped, so the ring may have gaps.
        if (remaining.size() != ingredients.size()) return false;
        // owner[i] is the index of the ingredient currently holding outer stack i, or -1 while it
        // is free.
        int[] owner = new int[remaining.size()];
        Arrays.fill(owner, -1);
        for (int k = 0; k < ingredients.size(); k++) {
            // Each ingredient gets a fresh seen array so earlier searches do not block re-routing;
            // since counts are equal, placing every ingredient means every outer stack is used.
            if (!assign(k, remaining, owner, new boolean[remaining.size()])) return false;
        }
        return true;
    }

    /** 为第 k 个材料寻找可用物品，必要时为已分配的材料改配其他物品 */
    private boolean assign(int k, List<ItemStack> stacks, int[] owner, boolean[] seen) {
        for (int i = 0; i < stacks.size(); i++) {
            if (seen[i] || !ingredients.get(k).test(stacks.get(i))) continue;
            // Marking before recursing keeps a stack from being revisited within one search, which
            // bounds the recursion depth.
            seen[i] = true;
            // A free stack is taken directly, an owned one only if its current ingredient can move
            // elsewhere. Example: A accepts x or y, B accepts only x, stacks [x, y]: A first takes
            // x; B finds x owned, recursion moves A to y, and B gets x.
            if (owner[i] < 0 || assign(owner[i], stacks, owner, seen)) {
                owner[i] = k;
                return true;
            }
        }
        return false;
    }

    @Override
    public ItemStack craft(ItemStack centerItem, ItemStack[] outerSlots, Level level) { return result.m_41777_(); }

    @Override
    public String getRecipeDisplay() { return "§d" + result.m_41786_().getString(); }

    @Override
    public int getCraftTime() { return craftTime; }

    @Override
    public String getParticleType() { return group; }

    public ItemStack getResult() { return result; }

    // ===== Recipe<Container>（配方管理器 / JEI 使用） =====
    @Override
    public boolean m_5818_(Container container, Level level) {
        // Fewer than 9 from m_6643_() fails before slots 0-8 are read.
        if (container.m_6643_() < 9) return false;
        ItemStack[] outer = new ItemStack[8];
        // Slots 1-8 become outer indexes 0-7; their order does not matter to matches.
        for (int i = 0; i < 8; i++) outer[i] = container.m_8020_(i + 1);
        return matches(container.m_8020_(0), outer, level);
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }

    @Override
    public boolean m_8004_(int width, int height) { return true; }

    @Override
    public ItemStack m_8043_(RegistryAccess access) { return result; }

    @Override
    public NonNullList<Ingredient> m_7527_() { return ingredients; }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return ModRecipes.ORB_CRAFTING_SERIALIZER.get(); }

    @Override
    public RecipeType<?> m_6671_() { return ModRecipes.ORB_CRAFTING.get(); }

    /** 读取 JSON 中的 {"item": "...", "count": n} 物品 */
    static ItemStack itemFromJson(JsonObject json) {
        ItemStack stack = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(json.get("item").getAsString())));
        // count is optional; without it the stack keeps the count the ItemStack constructor gave
        // it.
        if (json.has("count")) stack.m_41764_(json.get("count").getAsInt());
        return stack;
    }

    public static class Serializer implements RecipeSerializer<OrbCraftingRecipe> {
        @Override
        public OrbCraftingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            NonNullList<Ingredient> list = NonNullList.m_122779_();
            JsonArray array = json.getAsJsonArray("ingredients");
            for (int i = 0; i < array.size(); i++) list.add(Ingredient.m_43917_(array.get(i)));
            // Rejects zero or more than eight ingredients, since the ring has only eight outer
            // slots.
            if (list.isEmpty() || list.size() > 8) throw new IllegalArgumentException("晶聚漩涡配方需要 1-8 个外围材料: " + id);
            String group = json.has("group") ? json.get("group").getAsString() : "orb_crafting";
            int time = json.has("craft_time") ? json.get("craft_time").getAsInt() : 40;
            return new OrbCraftingRecipe(id, group, list, itemFromJson(json.getAsJsonObject("result")), time);
        }

        @Override
        public OrbCraftingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // Read order mirrors m_6178_: group, ingredient count and ingredients, result, then
            // craft time.
            String group = buf.m_130277_();
            int n = buf.m_130242_();
            NonNullList<Ingredient> list = NonNullList.m_122779_();
            for (int i = 0; i < n; i++) list.add(Ingredient.m_43940_(buf));
            // Java evaluates arguments left to right, so the result is read before the craft time,
            // matching the write order.
            return new OrbCraftingRecipe(id, group, list, buf.m_130267_(), buf.m_130242_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, OrbCraftingRecipe recipe) {
            buf.m_130070_(recipe.group);
            buf.m_130130_(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) ingredient.m_43923_(buf);
            buf.m_130055_(recipe.result);
            buf.m_130130_(recipe.craftTime);
        }
    }
}
