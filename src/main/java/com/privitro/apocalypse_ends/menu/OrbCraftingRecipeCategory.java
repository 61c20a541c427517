/*
 * Registers the orb_crafting recipe type with JEI. Each recipe is drawn on a 120 × 60 blank panel
 * as a ring of up to eight ingredient slots around a fixed centre slot, with the result to the
 * right. The centre slot always shows BLANK_SOURCE_CRYSTAL rather than anything read from the
 * recipe. The outer ingredients are placed by indexing OUTER with the ingredient's position in the
 * recipe list.
 */
package com.privitro.apocalypse_ends.menu;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.recipes.OrbCraftingRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * JEI：晶聚漩涡（法晶合成台）配方，中心空白源晶，外围 8 格环绕
 */
public class OrbCraftingRecipeCategory implements IRecipeCategory<OrbCraftingRecipe> {

    public static final RecipeType<OrbCraftingRecipe> RECIPE_TYPE = RecipeType.create("apocalypse_ends", "orb_crafting", OrbCraftingRecipe.class);

    /** 外围 8 格相对中心的偏移（从上方顺时针） */
    private static final int[][] OUTER = {{0, -1}, {1, -1}, {1, 0}, {1, 1}, {0, 1}, {-1, 1}, {-1, 0}, {-1, -1}};

    private final IDrawable background;
    private final IDrawable icon;

    public OrbCraftingRecipeCategory(IGuiHelper guiHelper) {
        // 120 × 60 holds the 3 × 3 ring, whose slots span x 2–42 and y 1–41, plus the output at x
        // 96.
        this.background = guiHelper.createBlankDrawable(120, 60);
        this.icon = guiHelper.createDrawableItemStack(new ItemStack(ModBlocks.ORB_CRAFTING_TABLE.get()));
    }

    @Override
    public RecipeType<OrbCraftingRecipe> getRecipeType() { return RECIPE_TYPE; }

    @Override
    public Component getTitle() { return Component.m_237113_("晶聚漩涡"); }

    @Override
    public IDrawable getBackground() { return background; }

    @Override
    public IDrawable getIcon() { return icon; }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, OrbCraftingRecipe recipe, IFocusGroup focuses) {
        // The centre of the ring. The outer slots sit 20 pixels from it on each axis.
        int cx = 22, cy = 21;
        builder.addSlot(RecipeIngredientRole.INPUT, cx, cy).addItemStack(new ItemStack(ModItems.BLANK_SOURCE_CRYSTAL.get()));
        // Stops at whichever is shorter, the recipe list or OUTER. Ingredients after the eighth
        // are not shown, and shorter lists leave the later ring positions empty.
        for (int i = 0; i < recipe.m_7527_().size() && i < OUTER.length; i++) {
            Ingredient ingredient = recipe.m_7527_().get(i);
            // For example, i = 0 gives (22, 1), i = 3 gives (42, 41) and i = 7 gives (2, 1).
            builder.addSlot(RecipeIngredientRole.INPUT, cx + OUTER[i][0] * 20, cy + OUTER[i][1] * 20).addIngredients(ingredient);
        }
        // The output shares the centre row's y, so it lines up with the blank crystal.
        builder.addSlot(RecipeIngredientRole.OUTPUT, 96, cy).addItemStack(recipe.getResult());
    }
}
