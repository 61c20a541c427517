/*
 * Single-input recipe type that matches when container slot 0 passes the ingredient test and holds
 * at least count items, and yields result.m_41777_(). Instances come from JSON data or from a
 * network buffer through the nested Serializer, whose write and read orders mirror each other. Its
 * serializer and type are looked up through ModRecipes registry objects, so those must be
 * registered before m_7707_ or m_6671_ is called.
 */
package com.privitro.apocalypse_ends.recipes;

import com.google.gson.JsonObject;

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

/**
 * 晶锻台配方：容器槽 0 放入 count 个材料 → 产物
 */
public class JingDuanRecipe implements Recipe<Container> {

    private final ResourceLocation id;
    private final Ingredient input;
    private final int count;
    private final ItemStack result;

    public JingDuanRecipe(ResourceLocation id, Ingredient input, int count, ItemStack result) {
        this.id = id;
        this.input = input;
        // Counts below 1 become 1, so a JSON count of 0 or -2 still needs one item.
        this.count = Math.max(1, count);
        this.result = result;
    }

    public Ingredient getInput() { return input; }

    public ItemStack getResult() { return result; }

    public int getCount() { return count; }

    @Override
    public boolean m_5818_(Container container, Level level) {
        ItemStack stack = container.m_8020_(0);
        // Only slot 0 is inspected and other slots are ignored; with count 4, a stack of 3 fails
        // and a stack of 5 passes. Nothing here consumes the items.
        return input.test(stack) && stack.m_41613_() >= count;
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }

    @Override
    public boolean m_8004_(int width, int height) { return true; }

    @Override
    public ItemStack m_8043_(RegistryAccess access) { return result; }

    @Override
    public NonNullList<Ingredient> m_7527_() { return NonNullList.m_122783_(Ingredient.f_43901_, input); }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return ModRecipes.JING_DUAN_SERIALIZER.get(); }

    @Override
    public RecipeType<?> m_6671_() { return ModRecipes.JING_DUAN.get(); }

    public static class Serializer implements RecipeSerializer<JingDuanRecipe> {
        @Override
        public JingDuanRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // count is optional and defaults to 1, while the ingredient and the result object are
            // read unconditionally.
            int count = json.has("count") ? json.get("count").getAsInt() : 1;
            return new JingDuanRecipe(id, Ingredient.m_43917_(json.get("ingredient")), count,
                    OrbCraftingRecipe.itemFromJson(json.getAsJsonObject("result")));
        }

        @Override
        public JingDuanRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // Read order must match m_6178_: ingredient, then count, then result; the count passes
            // through the constructor again, so it stays at least 1.
            return new JingDuanRecipe(id, Ingredient.m_43940_(buf), buf.m_130242_(), buf.m_130267_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, JingDuanRecipe recipe) {
            recipe.input.m_43923_(buf);
            buf.m_130130_(recipe.count);
            buf.m_130055_(recipe.result);
        }
    }
}
