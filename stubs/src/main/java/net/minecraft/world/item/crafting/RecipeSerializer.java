// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.RecipeSerializer (no registry serves the host).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the smelting serializer is defined in this stub, while Minecraft's interface also declares
 * many others, such as the crafting ones.
 */
public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<SmeltingRecipe> f_44091_ = net.minecraft.core.Registry.m_122961_(net.minecraft.core.registries.BuiltInRegistries.f_256769_, "smelting", new SimpleCookingSerializer<>(SmeltingRecipe::new, 200));
    T m_6729_(ResourceLocation id, JsonObject json);
    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);
    void m_6178_(FriendlyByteBuf buf, T recipe);
}
