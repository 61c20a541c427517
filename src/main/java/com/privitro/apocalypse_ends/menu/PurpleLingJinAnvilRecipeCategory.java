/*
 * Registers the purple_ling_jin_anvil recipe type with JEI. Each recipe is shown in one row on a
 * blank 120 × 30 panel: a base input slot, an addition input slot, then the result. The panel uses
 * the PURPLE_LING_JIN_ANVIL block as its icon. Both input slots show every item their Ingredient
 * accepts.
 */
package com.privitro.apocalypse_ends.menu;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.recipes.PurpleLingJinAnvilRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * JEI：紫灵金砧配方
 */
public class PurpleLingJinAnvilRecipeCategory implements IRecipeCategory<PurpleLingJinAnvilRecipe> {

    public static final RecipeType<PurpleLingJinAnvilRecipe> RECIPE_TYPE =
            RecipeType.create("apocalypse_ends", "purple_ling_jin_anvil", PurpleLingJinAnvilRecipe.class);

    private final IDrawable background;
    private final IDrawable icon;

    public PurpleLingJinAnvilRecipeCategory(IGuiHelper guiHelper) {
        // 120 pixels wide fits the slots at x 4, 40 and 98. All three sit at y 7.
        this.background = guiHelper.createBlankDrawable(120, 30);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.PURPLE_LING_JIN_ANVIL.get()));
    }

    @Override
    public RecipeType<PurpleLingJinAnvilRecipe> getRecipeType() { return RECIPE_TYPE; }

    @Override
    public Component getTitle() { return Component.m_237113_("紫灵金砧"); }

    @Override
    public IDrawable getBackground() { return background; }

    @Override
    public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, PurpleLingJinAnvilRecipe recipe, IFocusGroup focuses) {
        // Slot order is base, addition, output, from left to right.
        builder.addSlot(RecipeIngredientRole.INPUT, 4, 7).addIngredients(recipe.getBase());
        builder.addSlot(RecipeIngredientRole.INPUT, 40, 7).addIngredients(recipe.getAddition());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 98, 7).addItemStack(recipe.getResult());
    }
}
