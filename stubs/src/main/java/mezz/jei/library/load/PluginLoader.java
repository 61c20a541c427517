// Stand-in for JEI (1.20.1) mezz.jei.library.load.PluginLoader: runs IModPlugins against registrations that keep what they register.
package mezz.jei.library.load;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

public class PluginLoader implements IJeiHelpers, IGuiHelper, IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration {
    public final List<IModPlugin> plugins = new ArrayList<>();
    public final List<IRecipeCategory<?>> categories = new ArrayList<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

    public PluginLoader(IModPlugin... plugins) {
        this.plugins.addAll(Arrays.asList(plugins));
        for (IModPlugin plugin : this.plugins) plugin.registerCategories(this);
        for (IModPlugin plugin : this.plugins) plugin.registerRecipes(this);
        for (IModPlugin plugin : this.plugins) plugin.registerRecipeCatalysts(this);
    }

    public IRecipeCategory<?> getCategory(RecipeType<?> type) {
        return this.categories.stream().filter(c -> c.getRecipeType().equals(type)).findFirst().orElse(null);
    }

    public <T> List<Slot> layout(IRecipeCategory<T> category, T recipe) {
        List<Slot> slots = new ArrayList<>();
        IRecipeLayoutBuilder builder = (role, x, y) -> {
            Slot slot = new Slot(role, x, y, new ArrayList<>());
            slots.add(slot);
            return slot;
        };
        category.setRecipe(builder, recipe, IFocusGroup.EMPTY);
        return slots;
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public void addRecipeCategories(IRecipeCategory<?>... recipeCategories) {
        for (IRecipeCategory<?> category : recipeCategories) {
            if (getCategory(category.getRecipeType()) != null) {
                throw new IllegalArgumentException("A RecipeCategory with this RecipeType has already been registered: " + category.getRecipeType());
            }
            this.categories.add(category);
        }
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
        this.recipes.computeIfAbsent(recipeType, t -> new ArrayList<>()).addAll(recipes);
    }

    @Override
    public void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) this.catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(ingredient);
    }

    @Override
    public IDrawable createBlankDrawable(int width, int height) {
        return new Drawable(width, height, null);
    }

    @Override
    public IDrawable createDrawable(ResourceLocation resourceLocation, int u, int v, int width, int height) {
        // u and v are ignored and nothing is drawn; JEI's drawable shows that region of the
        // texture.
        return new Drawable(width, height, resourceLocation);
    }

    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new Drawable(16, 16, stack);
    }

    /**
     * Only the size and source are kept; draw stays the empty default of IDrawable, whereas JEI's
     * drawables render.
     */
    public record Drawable(int width, int height, Object source) implements IDrawable {
        @Override
        public int getWidth() {
            return this.width;
        }

        @Override
        public int getHeight() {
            return this.height;
        }
    }

    public record Slot(RecipeIngredientRole role, int x, int y, List<Object> ingredients) implements IRecipeSlotBuilder {
        @Override
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            this.ingredients.add(ingredient);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            this.ingredients.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
            this.ingredients.addAll(stacks);
            return this;
        }
    }
}
