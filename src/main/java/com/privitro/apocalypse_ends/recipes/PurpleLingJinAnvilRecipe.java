/*
 * Two-slot recipe type: it matches when the container has at least two slots, slot 0 passes the
 * base ingredient and slot 1 the addition, and it gives result.m_41777_(). No stack size is
 * checked and nothing here consumes the inputs. The nested Serializer reads base, addition and
 * result from JSON keys or from a network buffer in one fixed order that its writer mirrors, with
 * the JSON result going through OrbCraftingRecipe.itemFromJson. Type and serializer come from
 * ModRecipes registry objects, so they must be registered first.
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
 * 紫灵金砧配方：底材（槽 0）+ 附加材料（槽 1），用紫灵金锤锻打 → 产物
 */
public class PurpleLingJinAnvilRecipe implements Recipe<Container> {

    private final ResourceLocation id;
    private final Ingredient base;
    private final Ingredient addition;
    private final ItemStack result;

    public PurpleLingJinAnvilRecipe(ResourceLocation id, Ingredient base, Ingredient addition, ItemStack result) {
        this.id = id;
        this.base = base;
        this.addition = addition;
        this.result = result;
    }

    public Ingredient getBase() { return base; }

    public Ingredient getAddition() { return addition; }

    public ItemStack getResult() { return result; }

    @Override
    public boolean m_5818_(Container container, Level level) {
        // The size check comes first and && short-circuits, so slot 1 is never read from a
        // container with fewer than two slots.
        return container.m_6643_() >= 2 && base.test(container.m_8020_(0)) && addition.test(container.m_8020_(1));
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }

    @Override
    public boolean m_8004_(int width, int height) { return true; }

    @Override
    public ItemStack m_8043_(RegistryAccess access) { return result; }

    /**
     * Lists base before addition, the same order as slots 0 and 1.
     */
    @Override
    public NonNullList<Ingredient> m_7527_() { return NonNullList.m_122783_(Ingredient.f_43901_, base, addition); }

    @Override
    public ResourceLocation m_6423_() { return id; }

    @Override
    public RecipeSerializer<?> m_7707_() { return ModRecipes.PURPLE_LING_JIN_ANVIL_SERIALIZER.get(); }

    @Override
    public RecipeType<?> m_6671_() { return ModRecipes.PURPLE_LING_JIN_ANVIL.get(); }

    public static class Serializer implements RecipeSerializer<PurpleLingJinAnvilRecipe> {
        @Override
        public PurpleLingJinAnvilRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // Needs "base", "addition" and a "result" object; unlike JingDuanRecipe, no count
            // field is read.
            return new PurpleLingJinAnvilRecipe(id, Ingredient.m_43917_(json.get("base")), Ingredient.m_43917_(json.get("addition")),
                    OrbCraftingRecipe.itemFromJson(json.getAsJsonObject("result")));
        }

        @Override
        public PurpleLingJinAnvilRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            // Arguments evaluate left to right, so base is read before addition, matching m_6178_;
            // swapping the two reads would swap the ingredients on the reading side.
            return new PurpleLingJinAnvilRecipe(id, Ingredient.m_43940_(buf), Ingredient.m_43940_(buf), buf.m_130267_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, PurpleLingJinAnvilRecipe recipe) {
            recipe.base.m_43923_(buf);
            recipe.addition.m_43923_(buf);
            buf.m_130055_(recipe.result);
        }
    }
}
