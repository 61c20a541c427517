/*
 * Registers this mod's three recipe views with JEI. registerCategories creates the category
 * objects, registerRecipes fills each one from the client world's RecipeManager, and
 * registerRecipeCatalysts ties each one to the block that performs it. The RECIPE_TYPE constants
 * on the category classes are the shared keys that connect these three callbacks, so a recipe list
 * or catalyst reaches a panel only through that key. Orb recipes come from two sources: those
 * loaded in the RecipeManager and a hard-coded list built by getManualOrbRecipes. Manual entries
 * that the manager already resolves are dropped before registration.
 */
package com.privitro.apocalypse_ends.menu;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.recipes.JingDuanRecipe;
import com.privitro.apocalypse_ends.recipes.ModRecipes;
import com.privitro.apocalypse_ends.recipes.OrbCraftingRecipe;
import com.privitro.apocalypse_ends.recipes.PurpleLingJinAnvilRecipe;

import java.util.ArrayList;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.fml.ModList;

/**
 * JEI 插件：注册阵法产晶配方查看面板 + 晶聚漩涡配方（手动加载）+ 紫灵金具配方
 */
@JeiPlugin
public class JEIPlugin implements IModPlugin {

    /**
     * JEI identifies this plugin by the location apocalypse_ends:jei_plugin, built from the mod
     * namespace and a fixed path.
     */
    @Override
    public ResourceLocation getPluginUid() {
        return new ResourceLocation("apocalypse_ends", "jei_plugin");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // Each of the three registration callbacks starts with the same ModList check for the mod
        // id "jei" and does nothing when that mod is not reported as loaded.
        if (!ModList.get().isLoaded("jei")) return;
        
        // One IGuiHelper is shared by all three category constructors, which build their drawables
        // from it.
        IGuiHelper guiHelper = registration.getJeiHelpers().getGuiHelper();

        // A category must be registered here before registerRecipes and registerRecipeCatalysts
        // can refer to its RECIPE_TYPE. Removing any of these three calls leaves the matching
        // recipes and catalyst with no category to attach to.
        registration.addRecipeCategories(
                new JingDuanRecipeCategory(guiHelper)
        );

        registration.addRecipeCategories(
                new PurpleLingJinAnvilRecipeCategory(guiHelper)
        );

        registration.addRecipeCategories(
                new OrbCraftingRecipeCategory(guiHelper)
        );
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The ModList guard repeats here, so in that case no recipe of any kind is added.
        if (!ModList.get().isLoaded("jei")) return;
        
        // When Minecraft.m_91087_().f_91073_ is null there is no RecipeManager to read. The method
        // returns before any call to addRecipes, so all three panels stay empty, including the
        // hard-coded orb recipes added at the end.
        if (Minecraft.m_91087_().f_91073_ == null) return;

        // The RecipeManager is read once. The three typed queries below and the filter lambda on
        // the manual orb recipes all reuse it.
        RecipeManager rm = Minecraft.m_91087_().f_91073_.m_7465_();

        // m_44013_ is queried with the recipe type registered in ModRecipes, and its typed list
        // goes straight to addRecipes. If no recipes of that type are loaded, the list is empty
        // and the panel simply has no entries.
        List<JingDuanRecipe> jingduanRecipes = rm.m_44013_(ModRecipes.JING_DUAN.get());
        registration.addRecipes(JingDuanRecipeCategory.RECIPE_TYPE, jingduanRecipes);

        // The anvil recipes follow the same pattern: the manager's list for PURPLE_LING_JIN_ANVIL
        // is paired with the anvil category's RECIPE_TYPE.
        List<PurpleLingJinAnvilRecipe> purpleAnvilRecipes = rm.m_44013_(ModRecipes.PURPLE_LING_JIN_ANVIL.get());
        registration.addRecipes(PurpleLingJinAnvilRecipeCategory.RECIPE_TYPE, purpleAnvilRecipes);

        // Orb recipes loaded by the manager are added first. The hard-coded list on the next
        // statement goes into the same category.
        List<OrbCraftingRecipe> orbRecipes = rm.m_44013_(ModRecipes.ORB_CRAFTING.get());
        registration.addRecipes(OrbCraftingRecipeCategory.RECIPE_TYPE, orbRecipes);

        // A manual recipe passes the filter only when rm.m_44043_ returns an empty result for that
        // recipe's m_6423_() value. Because createOrbRecipe gives each entry the key
        // apocalypse_ends:orb_crafting/<name>, a loaded recipe under that same key suppresses the
        // hard-coded copy, so it is not shown twice next to the list from the previous statement.
        registration.addRecipes(OrbCraftingRecipeCategory.RECIPE_TYPE, getManualOrbRecipes().stream().filter(r -> rm.m_44043_(r.m_6423_()).isEmpty()).toList());
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Same ModList guard as the other two callbacks.
        if (!ModList.get().isLoaded("jei")) return;
        
        // Each catalyst is a fresh ItemStack of one block with the default count of one. JEI shows
        // it as the workstation for the category named by the paired RECIPE_TYPE.
        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.JING_DUAN_TAI.get()),
                JingDuanRecipeCategory.RECIPE_TYPE
        );

        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.PURPLE_LING_JIN_ANVIL.get()),
                PurpleLingJinAnvilRecipeCategory.RECIPE_TYPE
        );

        // The orb crafting table is the catalyst for both orb sources, because manual and loaded
        // orb recipes share OrbCraftingRecipeCategory.RECIPE_TYPE.
        registration.addRecipeCatalyst(
                new ItemStack(ModBlocks.ORB_CRAFTING_TABLE.get()),
                OrbCraftingRecipeCategory.RECIPE_TYPE
        );
    }

    /**
     * 手动注册晶聚漩涡配方，用于 JEI 显示
     */
    private List<OrbCraftingRecipe> getManualOrbRecipes() {
        // A new list is built on every call, so all 28 recipe objects are created again each time
        // registerRecipes runs. Filtering happens in the caller, not here.
        List<OrbCraftingRecipe> recipes = new ArrayList<>();

        // Every call passes a name suffix, a Chinese display name, the result stack and exactly
        // eight single-item Ingredients. An item repeated in the argument list fills that many
        // slots. For example, verdant_poison uses f_41896_ four times, f_42591_ twice and f_42592_
        // twice, which adds up to eight.
        recipes.add(createOrbRecipe("verdant_poison", "翠绿毒晶",
                new ItemStack(ModItems.VERDANT_POISON_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_41896_), Ingredient.m_43929_(Items.f_41896_), Ingredient.m_43929_(Items.f_41896_), Ingredient.m_43929_(Items.f_41896_),
                Ingredient.m_43929_(Items.f_42591_), Ingredient.m_43929_(Items.f_42591_),
                Ingredient.m_43929_(Items.f_42592_), Ingredient.m_43929_(Items.f_42592_)));

        recipes.add(createOrbRecipe("sun_damned", "太阳咒怨法晶",
                new ItemStack(ModItems.SUN_DAMNED_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42054_), Ingredient.m_43929_(Items.f_42054_),
                Ingredient.m_43929_(Items.f_42054_), Ingredient.m_43929_(Items.f_42054_),
                Ingredient.m_43929_(Items.f_42747_), Ingredient.m_43929_(Items.f_42747_),
                Ingredient.m_43929_(Items.f_41996_), Ingredient.m_43929_(Items.f_42679_)));

        // Counts do not need to come in pairs. sun_strike splits as 3, 2, 1 and 2, which still
        // totals eight.
        recipes.add(createOrbRecipe("sun_strike", "升阳神罚法晶",
                new ItemStack(ModItems.SUN_STRIKE_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42054_), Ingredient.m_43929_(Items.f_42054_), Ingredient.m_43929_(Items.f_42054_),
                Ingredient.m_43929_(Items.f_42157_), Ingredient.m_43929_(Items.f_42157_),
                Ingredient.m_43929_(Items.f_42713_), Ingredient.m_43929_(Items.f_151041_),
                Ingredient.m_43929_(Items.f_151041_)));

        recipes.add(createOrbRecipe("fire_trap", "爆裂陷阱法晶",
                new ItemStack(ModItems.TRAP_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42153_), Ingredient.m_43929_(Items.f_42153_),
                Ingredient.m_43929_(Items.f_42157_), Ingredient.m_43929_(Items.f_42157_),
                Ingredient.m_43929_(Items.f_41996_), Ingredient.m_43929_(Items.f_42403_),
                Ingredient.m_43929_(Items.f_42585_), Ingredient.m_43929_(Items.f_42585_)));

        recipes.add(createOrbRecipe("sun_orb", "升阳结界法晶",
                new ItemStack(ModItems.SUN_ORB_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_41912_), Ingredient.m_43929_(Items.f_41912_),
                Ingredient.m_43929_(Items.f_42054_), Ingredient.m_43929_(Items.f_42054_),
                Ingredient.m_43929_(Items.f_41996_), Ingredient.m_43929_(Items.f_42613_),
                Ingredient.m_43929_(Items.f_42585_), Ingredient.m_43929_(Items.f_42585_)));

        // blood_flame and blood_dun_shu both start from f_42153_ and f_42678_ but take different
        // amounts of each, so they appear as separate entries producing different crystals.
        recipes.add(createOrbRecipe("blood_flame", "血焰之术法晶",
                new ItemStack(ModItems.BLOOD_FLAME_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42153_), Ingredient.m_43929_(Items.f_42153_),
                Ingredient.m_43929_(Items.f_42153_),
                Ingredient.m_43929_(Items.f_42678_), Ingredient.m_43929_(Items.f_42678_),
                Ingredient.m_43929_(Items.f_42747_), Ingredient.m_43929_(Items.f_42613_),
                Ingredient.m_43929_(Items.f_42613_)));

        recipes.add(createOrbRecipe("blood_dun_shu", "血遁之术法晶",
                new ItemStack(ModItems.BLOOD_DUN_SHU_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42153_), Ingredient.m_43929_(Items.f_42153_),
                Ingredient.m_43929_(Items.f_42153_), Ingredient.m_43929_(Items.f_42153_),
                Ingredient.m_43929_(Items.f_42678_), Ingredient.m_43929_(Items.f_42678_),
                Ingredient.m_43929_(Items.f_42679_), Ingredient.m_43929_(Items.f_42679_)));

        // straight_lightning and the next recipe use the same four items in different counts: 2,
        // 2, 1 and 3 here versus 4, 2, 1 and 1 for eight_direction_lightning.
        recipes.add(createOrbRecipe("straight_lightning", "直线闪电法晶",
                new ItemStack(ModItems.STRAIGHT_LIGHTNING_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_151041_), Ingredient.m_43929_(Items.f_151041_),
                Ingredient.m_43929_(Items.f_42411_), Ingredient.m_43929_(Items.f_42411_),
                Ingredient.m_43929_(Items.f_42713_), Ingredient.m_43929_(Items.f_151000_),
                Ingredient.m_43929_(Items.f_151000_), Ingredient.m_43929_(Items.f_151000_)));

        recipes.add(createOrbRecipe("eight_direction_lightning", "八方闪电法晶",
                new ItemStack(ModItems.EIGHT_DIRECTION_LIGHTNING_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_151041_), Ingredient.m_43929_(Items.f_151041_),
                Ingredient.m_43929_(Items.f_151041_), Ingredient.m_43929_(Items.f_151041_),
                Ingredient.m_43929_(Items.f_42411_), Ingredient.m_43929_(Items.f_42411_),
                Ingredient.m_43929_(Items.f_42713_), Ingredient.m_43929_(Items.f_151000_)));

        // The result of this recipe, FLIGHT_CRYSTAL, is used as an ingredient of advanced_flight
        // below.
        recipes.add(createOrbRecipe("flight", "低阶飞行法晶",
                new ItemStack(ModItems.FLIGHT_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42402_), Ingredient.m_43929_(Items.f_42402_),
                Ingredient.m_43929_(Items.f_42402_), Ingredient.m_43929_(Items.f_42402_),
                Ingredient.m_43929_(Items.f_41870_), Ingredient.m_43929_(Items.f_41870_),
                Ingredient.m_43929_(Items.f_42401_), Ingredient.m_43929_(Items.f_42401_)));

        // advanced_flight mixes mod items with vanilla ones. It takes four ASCENDED_FEATHER and
        // two FLIGHT_CRYSTAL from ModItems, so in JEI the two flight recipes form a chain.
        recipes.add(createOrbRecipe("advanced_flight", "高阶飞行法晶",
                new ItemStack(ModItems.ADVANCED_FLIGHT_CRYSTAL.get()),
                Ingredient.m_43929_(ModItems.ASCENDED_FEATHER.get()), Ingredient.m_43929_(ModItems.ASCENDED_FEATHER.get()),
                Ingredient.m_43929_(ModItems.ASCENDED_FEATHER.get()), Ingredient.m_43929_(ModItems.ASCENDED_FEATHER.get()),
                Ingredient.m_43929_(Items.f_42402_), Ingredient.m_43929_(Items.f_42402_),
                Ingredient.m_43929_(ModItems.FLIGHT_CRYSTAL.get()), Ingredient.m_43929_(ModItems.FLIGHT_CRYSTAL.get())));

        recipes.add(createOrbRecipe("growth", "生长法晶",
                new ItemStack(ModItems.GROWTH_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42499_), Ingredient.m_43929_(Items.f_42499_),
                Ingredient.m_43929_(Items.f_42499_), Ingredient.m_43929_(Items.f_42499_),
                Ingredient.m_43929_(Items.f_42262_), Ingredient.m_43929_(Items.f_42262_),
                Ingredient.m_43929_(Items.f_42404_), Ingredient.m_43929_(Items.f_42404_)));

        // swap uses f_42584_ five times and f_42545_ twice, and fills its eighth slot with the
        // mod's own ModItems.ENDER_EYE rather than a vanilla item.
        recipes.add(createOrbRecipe("swap", "换位法晶",
                new ItemStack(ModItems.SWAP_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42584_), Ingredient.m_43929_(Items.f_42584_),
                Ingredient.m_43929_(Items.f_42584_), Ingredient.m_43929_(Items.f_42584_),
                Ingredient.m_43929_(Items.f_42584_), Ingredient.m_43929_(Items.f_42545_),
                Ingredient.m_43929_(Items.f_42545_), Ingredient.m_43929_(ModItems.ENDER_EYE.get())));

        recipes.add(createOrbRecipe("power_war", "力战争法晶",
                new ItemStack(ModItems.POWER_WAR_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42383_), Ingredient.m_43929_(Items.f_42383_),
                Ingredient.m_43929_(Items.f_42383_), Ingredient.m_43929_(Items.f_42383_),
                Ingredient.m_43929_(Items.f_42648_), Ingredient.m_43929_(Items.f_42648_),
                Ingredient.m_43929_(Items.f_42593_), Ingredient.m_43929_(Items.f_42593_)));

        recipes.add(createOrbRecipe("life", "生命法晶",
                new ItemStack(ModItems.LIFE_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42436_), Ingredient.m_43929_(Items.f_42436_),
                Ingredient.m_43929_(Items.f_42436_), Ingredient.m_43929_(Items.f_42436_),
                Ingredient.m_43929_(Items.f_42747_), Ingredient.m_43929_(Items.f_42747_),
                Ingredient.m_43929_(Items.f_42473_), Ingredient.m_43929_(Items.f_42473_)));

        recipes.add(createOrbRecipe("truesight", "透视法晶",
                new ItemStack(ModItems.TRUESIGHT_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42545_), Ingredient.m_43929_(Items.f_42545_),
                Ingredient.m_43929_(Items.f_42545_), Ingredient.m_43929_(Items.f_42545_),
                Ingredient.m_43929_(Items.f_42677_), Ingredient.m_43929_(Items.f_42677_),
                Ingredient.m_43929_(Items.f_42593_), Ingredient.m_43929_(Items.f_42593_)));

        // servant splits its slots 3, 3 and 2 across three items.
        recipes.add(createOrbRecipe("servant", "仆从法晶",
                new ItemStack(ModItems.SERVANT_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42388_), Ingredient.m_43929_(Items.f_42388_),
                Ingredient.m_43929_(Items.f_42388_), Ingredient.m_43929_(Items.f_42400_),
                Ingredient.m_43929_(Items.f_42400_), Ingredient.m_43929_(Items.f_42400_),
                Ingredient.m_43929_(Items.f_42718_), Ingredient.m_43929_(Items.f_42718_)));

        // time_stop reuses f_42153_ and f_42686_. Both also appear in other entries, blood_flame
        // and void_kill, with other partners.
        recipes.add(createOrbRecipe("time_stop", "时停法晶",
                new ItemStack(ModItems.TIME_STOP_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42524_), Ingredient.m_43929_(Items.f_42524_),
                Ingredient.m_43929_(Items.f_42777_), Ingredient.m_43929_(Items.f_42777_),
                Ingredient.m_43929_(Items.f_42153_), Ingredient.m_43929_(Items.f_42153_),
                Ingredient.m_43929_(Items.f_42686_), Ingredient.m_43929_(Items.f_42686_)));

        recipes.add(createOrbRecipe("sun_tornado", "升阳龙卷法晶",
                new ItemStack(ModItems.SUN_TORNADO_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42054_), Ingredient.m_43929_(Items.f_42054_),
                Ingredient.m_43929_(Items.f_42054_), Ingredient.m_43929_(Items.f_42054_),
                Ingredient.m_43929_(Items.f_42613_), Ingredient.m_43929_(Items.f_42613_),
                Ingredient.m_43929_(Items.f_42593_), Ingredient.m_43929_(Items.f_42593_)));

        recipes.add(createOrbRecipe("sun_pillar", "升阳石柱法晶",
                new ItemStack(ModItems.SUN_PILLAR_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42054_), Ingredient.m_43929_(Items.f_42054_),
                Ingredient.m_43929_(Items.f_41999_), Ingredient.m_43929_(Items.f_41999_),
                Ingredient.m_43929_(Items.f_42593_), Ingredient.m_43929_(Items.f_42593_),
                Ingredient.m_43929_(Items.f_42740_), Ingredient.m_43929_(Items.f_42740_)));

        recipes.add(createOrbRecipe("fire_pillar", "升阳火柱法晶",
                new ItemStack(ModItems.FIRE_PILLAR_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42691_), Ingredient.m_43929_(Items.f_42691_),
                Ingredient.m_43929_(Items.f_41999_), Ingredient.m_43929_(Items.f_41999_),
                Ingredient.m_43929_(Items.f_42593_), Ingredient.m_43929_(Items.f_42593_),
                Ingredient.m_43929_(Items.f_42448_), Ingredient.m_43929_(Items.f_42448_)));

        recipes.add(createOrbRecipe("arrow_storm", "万箭法晶",
                new ItemStack(ModItems.ARROW_STORM_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42411_), Ingredient.m_43929_(Items.f_42411_),
                Ingredient.m_43929_(Items.f_42412_), Ingredient.m_43929_(Items.f_42412_),
                Ingredient.m_43929_(Items.f_42593_), Ingredient.m_43929_(Items.f_42593_),
                Ingredient.m_43929_(Items.f_42448_), Ingredient.m_43929_(Items.f_42448_)));

        recipes.add(createOrbRecipe("fire_rain", "火之雨法晶",
                new ItemStack(ModItems.FIRE_RAIN_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42585_), Ingredient.m_43929_(Items.f_42585_),
                Ingredient.m_43929_(Items.f_42613_), Ingredient.m_43929_(Items.f_42613_),
                Ingredient.m_43929_(Items.f_42593_), Ingredient.m_43929_(Items.f_42593_),
                Ingredient.m_43929_(Items.f_42448_), Ingredient.m_43929_(Items.f_42448_)));

        // blood_pillar's last two slots hold two different items, f_42679_ and f_42681_, unlike
        // most entries, which end with a pair of the same item.
        recipes.add(createOrbRecipe("blood_pillar", "血柱法晶",
                new ItemStack(ModItems.BLOOD_PILLAR_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42153_), Ingredient.m_43929_(Items.f_42153_),
                Ingredient.m_43929_(Items.f_42678_), Ingredient.m_43929_(Items.f_42678_),
                Ingredient.m_43929_(Items.f_42740_), Ingredient.m_43929_(Items.f_42740_),
                Ingredient.m_43929_(Items.f_42679_), Ingredient.m_43929_(Items.f_42681_)));

        recipes.add(createOrbRecipe("lightning_pillar", "雷柱法晶",
                new ItemStack(ModItems.LIGHTNING_PILLAR_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_151000_), Ingredient.m_43929_(Items.f_151000_),
                Ingredient.m_43929_(Items.f_42740_), Ingredient.m_43929_(Items.f_42740_),
                Ingredient.m_43929_(Items.f_42713_), Ingredient.m_43929_(Items.f_42713_),
                Ingredient.m_43929_(Items.f_151041_), Ingredient.m_43929_(Items.f_151041_)));

        recipes.add(createOrbRecipe("attract", "吸附法晶",
                new ItemStack(ModItems.ATTRACT_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_41855_), Ingredient.m_43929_(Items.f_41855_),
                Ingredient.m_43929_(Items.f_42584_), Ingredient.m_43929_(Items.f_42584_),
                Ingredient.m_43929_(Items.f_42545_), Ingredient.m_43929_(Items.f_42545_),
                Ingredient.m_43929_(Items.f_42402_), Ingredient.m_43929_(Items.f_42402_)));

        recipes.add(createOrbRecipe("mining", "挖矿法晶",
                new ItemStack(ModItems.MINING_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_41855_), Ingredient.m_43929_(Items.f_41855_),
                Ingredient.m_43929_(Items.f_42390_), Ingredient.m_43929_(Items.f_42390_),
                Ingredient.m_43929_(Items.f_42545_), Ingredient.m_43929_(Items.f_42545_),
                Ingredient.m_43929_(Items.f_41912_), Ingredient.m_43929_(Items.f_41912_)));

        // void_kill is the last of the 28 entries. A new crystal added below it follows the same
        // pattern: a unique name suffix, a result stack and its ingredient list.
        recipes.add(createOrbRecipe("void_kill", "归墟法晶",
                new ItemStack(ModItems.VOID_CRYSTAL.get()),
                Ingredient.m_43929_(Items.f_42686_), Ingredient.m_43929_(Items.f_42686_),
                Ingredient.m_43929_(Items.f_42747_), Ingredient.m_43929_(Items.f_42747_),
                Ingredient.m_43929_(Items.f_42791_), Ingredient.m_43929_(Items.f_42791_),
                Ingredient.m_43929_(Items.f_42612_), Ingredient.m_43929_(Items.f_42612_)));

        // The list is returned unfiltered. The check against recipes the manager already knows is
        // done in registerRecipes.
        return recipes;
    }

    /**
     * createOrbRecipe builds one OrbCraftingRecipe from a short name, a result stack and a varargs
     * list of Ingredients. The name becomes the path of the recipe's key, and that key is what
     * registerRecipes uses to skip duplicates.
     */
    private OrbCraftingRecipe createOrbRecipe(String name, String displayName, ItemStack result, Ingredient... ingredients) {
        // For example, name "flight" yields apocalypse_ends:orb_crafting/flight. Two calls with
        // the same name would share a key, so suffixes must stay unique for the duplicate filter
        // to behave.
        ResourceLocation id = new ResourceLocation("apocalypse_ends", "orb_crafting/" + name);
        // The ingredients are copied into a NonNullList in argument order, so slot positions in
        // the recipe follow the order of the call.
        NonNullList<Ingredient> ingredientList = NonNullList.m_122779_();
        // The count is not checked. A call with no Ingredients yields an empty list, and any
        // number of Ingredients is accepted as given.
        for (Ingredient ing : ingredients) {
            ingredientList.add(ing);
        }
        // Every manual recipe gets the same type string "orb_crafting" and the same value 40. Only
        // the key, ingredients and result differ between entries.
        return new OrbCraftingRecipe(id, "orb_crafting", ingredientList, result, 40);
    }
}
