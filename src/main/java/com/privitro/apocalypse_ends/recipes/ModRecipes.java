/*
 * Declares the deferred registers for recipe types and serializers under the "apocalypse_ends"
 * namespace, with one type and one serializer per data-driven recipe class, plus RITUAL_RECIPES,
 * an immutable List.of holding sixteen built-in ritual recipes. The RegistryObject fields only
 * resolve after register(eventBus) has attached both registers and registration has run, so the
 * recipe classes' m_7707_ and m_6671_ must not be called earlier. Each recipe's type and
 * serializer share the same path string, e.g. "jing_duan".
 */
package com.privitro.apocalypse_ends.recipes;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 配方类型与序列化器注册 + 晶聚漩涡内置仪式配方
 */
public class ModRecipes {

    public static final DeferredRegister<RecipeType<?>> RECIPE_TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "apocalypse_ends");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "apocalypse_ends");

    public static final RegistryObject<RecipeType<JingDuanRecipe>> JING_DUAN =
            RECIPE_TYPES.register("jing_duan", () -> RecipeType.simple(new ResourceLocation("apocalypse_ends", "jing_duan")));
    public static final RegistryObject<RecipeType<PurpleLingJinAnvilRecipe>> PURPLE_LING_JIN_ANVIL =
            RECIPE_TYPES.register("purple_ling_jin_anvil", () -> RecipeType.simple(new ResourceLocation("apocalypse_ends", "purple_ling_jin_anvil")));
    public static final RegistryObject<RecipeType<OrbCraftingRecipe>> ORB_CRAFTING =
            RECIPE_TYPES.register("orb_crafting", () -> RecipeType.simple(new ResourceLocation("apocalypse_ends", "orb_crafting")));

    public static final RegistryObject<RecipeSerializer<JingDuanRecipe>> JING_DUAN_SERIALIZER =
            SERIALIZERS.register("jing_duan", JingDuanRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<PurpleLingJinAnvilRecipe>> PURPLE_LING_JIN_ANVIL_SERIALIZER =
            SERIALIZERS.register("purple_ling_jin_anvil", PurpleLingJinAnvilRecipe.Serializer::new);
    public static final RegistryObject<RecipeSerializer<OrbCraftingRecipe>> ORB_CRAFTING_SERIALIZER =
            SERIALIZERS.register("orb_crafting", OrbCraftingRecipe.Serializer::new);

    /** 晶聚漩涡内置仪式配方（按顺序匹配） */
    public static final List<IRecipe> RITUAL_RECIPES = List.of(
            new VerdantPoisonRecipe(), new TrapRecipe(), new BloodFlameRecipe(), new BloodDunShuRecipe(),
            new EightDirectionLightningRecipe(), new AdvancedFlightRecipe(), new SwapRecipe(), new TruesightRecipe(),
            new TimeStopRecipe(), new SunTornadoRecipe(), new FirePillarRecipe(), new ArrowStormRecipe(),
            new FireRainRecipe(), new BloodPillarRecipe(), new AttractRecipe(), new VoidRecipe());

    public static void register(IEventBus eventBus) {
        // Both registers must be attached; skipping either one leaves its RegistryObject fields
        // unresolved.
        RECIPE_TYPES.register(eventBus);
        SERIALIZERS.register(eventBus);
    }
}
