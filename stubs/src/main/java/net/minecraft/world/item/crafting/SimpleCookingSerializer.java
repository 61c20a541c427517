// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.SimpleCookingSerializer (no registry serves the host).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    public interface CookieBaker<T extends AbstractCookingRecipe> { T create(ResourceLocation id, String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime); }
    private final CookieBaker<T> factory;
    private final int defaultCookingTime;
    public SimpleCookingSerializer(CookieBaker<T> factory, int defaultCookingTime) { this.factory = factory; this.defaultCookingTime = defaultCookingTime; }
    /** {"ingredient": …, "result": "<item>" (or {"item": …}), "experience": 0.7, "cookingtime": 200, "group": …}. */
    @Override public T m_6729_(ResourceLocation id, JsonObject json) {
        // No "category" field is read here; Minecraft 1.20.1 reads one into a cooking book
        // category.
        String group = json.has("group") ? json.get("group").getAsString() : "";
        Ingredient ingredient = Ingredient.m_43917_(json.get("ingredient"));
        JsonElement r = json.get("result");
        String name = r.isJsonObject() ? r.getAsJsonObject().get("item").getAsString() : r.getAsString();
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(name));
        if (item == null) throw new JsonSyntaxException("Item: " + name + " does not exist");
        float experience = json.has("experience") ? json.get("experience").getAsFloat() : 0.0F;
        int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultCookingTime;
        return factory.create(id, group, ingredient, new ItemStack(item), experience, time);
    }
    /**
     * The packet holds no category in this stub, unlike Minecraft 1.20.1, which writes it right
     * after the group.
     */
    @Override public T m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        return factory.create(id, buf.m_130277_(), Ingredient.m_43940_(buf), buf.m_130267_(), buf.readFloat(), buf.m_130242_());
    }
    @Override public void m_6178_(FriendlyByteBuf buf, T recipe) {
        buf.m_130070_(recipe.group);
        recipe.ingredient.m_43923_(buf);
        buf.m_130055_(recipe.result);
        buf.writeFloat(recipe.experience);
        buf.m_130130_(recipe.cookingTime);
    }
}
