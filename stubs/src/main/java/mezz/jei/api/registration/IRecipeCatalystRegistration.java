// Stand-in for JEI (1.20.1) mezz.jei.api.registration.IRecipeCatalystRegistration (no registry serves the host).
package mezz.jei.api.registration;

import mezz.jei.api.recipe.RecipeType;
import net.minecraft.world.item.ItemStack;

public interface IRecipeCatalystRegistration {
    void addRecipeCatalyst(ItemStack ingredient, RecipeType<?>... recipeTypes);
}
