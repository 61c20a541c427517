// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Items (no registry serves the host).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.food.FoodProperties;

public class Items {
    public static final Item f_41852_ = reg("air", new Item(new Item.Properties()));
    /**
     * Block items here are plain Items, not BlockItems as in Minecraft, so they place no block and
     * put nothing in Item.f_41373_.
     */
    public static final Item f_41854_ = reg("lapis_block", new Item(new Item.Properties()));
    public static final Item f_41855_ = reg("dispenser", new Item(new Item.Properties()));
    public static final Item f_41870_ = reg("cobweb", new Item(new Item.Properties()));
    public static final Item f_41896_ = reg("oak_leaves", new Item(new Item.Properties()));
    public static final Item f_41912_ = reg("gold_block", new Item(new Item.Properties()));
    public static final Item f_41913_ = reg("iron_block", new Item(new Item.Properties()));
    public static final Item f_41959_ = reg("diamond_block", new Item(new Item.Properties()));
    public static final Item f_41996_ = reg("tnt", new Item(new Item.Properties()));
    public static final Item f_41999_ = reg("obsidian", new Item(new Item.Properties()));
    public static final Item f_42054_ = reg("glowstone", new Item(new Item.Properties()));
    /**
     * Minecraft gives the dragon egg EPIC rarity; every entry here keeps COMMON, as do the skulls,
     * nether star, totem, experience bottle and enchanted book that Minecraft makes UNCOMMON.
     */
    public static final Item f_42104_ = reg("dragon_egg", new Item(new Item.Properties()));
    public static final Item f_42110_ = reg("emerald_block", new Item(new Item.Properties()));
    public static final Item f_42129_ = reg("hay_block", new Item(new Item.Properties()));
    public static final Item f_42153_ = reg("redstone_block", new Item(new Item.Properties()));
    public static final Item f_42157_ = reg("quartz_block", new Item(new Item.Properties()));
    public static final Item f_42200_ = reg("coal_block", new Item(new Item.Properties()));
    public static final Item f_42262_ = reg("oak_sapling", new Item(new Item.Properties()));
    public static final Item f_42383_ = reg("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item f_42388_ = reg("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
    public static final Item f_42390_ = reg("diamond_pickaxe", new PickaxeItem(Tiers.DIAMOND, 1, -2.8F, new Item.Properties()));
    /**
     * Missing the fire resistance Minecraft gives netherite swords.
     */
    public static final Item f_42393_ = reg("netherite_sword", new SwordItem(Tiers.NETHERITE, 3, -2.4F, new Item.Properties()));
    /**
     * A plain Item: Minecraft's stew hands back a bowl when eaten, which this does not.
     */
    public static final Item f_42400_ = reg("mushroom_stew", new Item(new Item.Properties().m_41487_(1).m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38767_())));
    public static final Item f_42401_ = reg("string", new Item(new Item.Properties()));
    public static final Item f_42402_ = reg("feather", new Item(new Item.Properties()));
    public static final Item f_42403_ = reg("gunpowder", new Item(new Item.Properties()));
    public static final Item f_42404_ = reg("wheat_seeds", new Item(new Item.Properties()));
    public static final Item f_42406_ = reg("bread", new Item(new Item.Properties().m_41487_(64).m_41489_(new FoodProperties.Builder().m_38760_(5).m_38758_(0.6F).m_38767_())));
    public static final Item f_42407_ = reg("leather_helmet", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item f_42408_ = reg("leather_chestplate", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item f_42411_ = reg("bow", new BowItem(new Item.Properties().m_41503_(384)));
    public static final Item f_42412_ = reg("arrow", new ArrowItem(new Item.Properties()));
    public static final Item f_42415_ = reg("diamond", new Item(new Item.Properties()));
    public static final Item f_42417_ = reg("gold_ingot", new Item(new Item.Properties()));
    public static final Item f_42418_ = reg("netherite_ingot", new Item(new Item.Properties().m_41486_()));
    public static final Item f_42420_ = reg("wooden_sword", new SwordItem(Tiers.WOOD, 3, -2.4F, new Item.Properties()));
    /**
     * Minecraft's golden apple is RARE and gives Regeneration and Absorption; this one has
     * neither.
     */
    public static final Item f_42436_ = reg("golden_apple", new Item(new Item.Properties().m_41487_(64).m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_().m_38767_())));
    /**
     * Minecraft's is EPIC, glints and gives stronger effects; none of that here.
     */
    public static final Item f_42437_ = reg("enchanted_golden_apple", new Item(new Item.Properties().m_41487_(64).m_41489_(new FoodProperties.Builder().m_38760_(4).m_38758_(1.2F).m_38765_().m_38767_())));
    /**
     * No bucket remains after use or smelting, unlike Minecraft's lava bucket, and it cannot place
     * lava.
     */
    public static final Item f_42448_ = reg("lava_bucket", new Item(new Item.Properties().m_41487_(1)));
    /**
     * Cannot be thrown, unlike Minecraft's snowball; likewise the ender pearl and trident.
     */
    public static final Item f_42452_ = reg("snowball", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42462_ = reg("leather_leggings", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final Item f_42463_ = reg("leather_boots", new ArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.BOOTS, new Item.Properties()));
    public static final Item f_42472_ = reg("diamond_helmet", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.HELMET, new Item.Properties()));
    public static final Item f_42473_ = reg("diamond_chestplate", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item f_42474_ = reg("diamond_leggings", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final Item f_42475_ = reg("diamond_boots", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.BOOTS, new Item.Properties()));
    public static final Item f_42499_ = reg("bone_meal", new BoneMealItem(new Item.Properties()));
    public static final Item f_42516_ = reg("paper", new Item(new Item.Properties()));
    public static final Item f_42517_ = reg("book", new Item(new Item.Properties()));
    public static final Item f_42524_ = reg("clock", new Item(new Item.Properties()));
    public static final Item f_42545_ = reg("ender_eye", new Item(new Item.Properties()));
    public static final Item f_42584_ = reg("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42585_ = reg("blaze_rod", new Item(new Item.Properties()));
    public static final Item f_42589_ = reg("potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42591_ = reg("spider_eye", new Item(new Item.Properties()));
    public static final Item f_42592_ = reg("fermented_spider_eye", new Item(new Item.Properties()));
    public static final Item f_42593_ = reg("blaze_powder", new Item(new Item.Properties()));
    public static final Item f_42612_ = reg("experience_bottle", new Item(new Item.Properties()));
    public static final Item f_42613_ = reg("fire_charge", new Item(new Item.Properties()));
    public static final Item f_42616_ = reg("emerald", new Item(new Item.Properties()));
    public static final Item f_42648_ = reg("armor_stand", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42656_ = reg("name_tag", new Item(new Item.Properties()));
    public static final Item f_42677_ = reg("golden_carrot", new Item(new Item.Properties().m_41487_(64).m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(1.2F).m_38767_())));
    public static final Item f_42678_ = reg("skeleton_skull", new Item(new Item.Properties()));
    public static final Item f_42679_ = reg("wither_skeleton_skull", new Item(new Item.Properties()));
    public static final Item f_42681_ = reg("zombie_head", new Item(new Item.Properties()));
    public static final Item f_42686_ = reg("nether_star", new Item(new Item.Properties()));
    public static final Item f_42690_ = reg("enchanted_book", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42691_ = reg("nether_brick", new Item(new Item.Properties()));
    public static final Item f_42713_ = reg("trident", new Item(new Item.Properties().m_41503_(250)));
    public static final Item f_42718_ = reg("suspicious_stew", new Item(new Item.Properties().m_41487_(1).m_41489_(new FoodProperties.Builder().m_38760_(6).m_38758_(0.6F).m_38767_())));
    public static final Item f_42736_ = reg("splash_potion", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42740_ = reg("shield", new Item(new Item.Properties().m_41503_(336)));
    public static final Item f_42747_ = reg("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42749_ = reg("iron_nugget", new Item(new Item.Properties()));
    public static final Item f_42777_ = reg("bell", new Item(new Item.Properties()));
    public static final Item f_42791_ = reg("netherite_block", new Item(new Item.Properties()));
    public static final Item f_151000_ = reg("copper_block", new Item(new Item.Properties()));
    public static final Item f_151041_ = reg("lightning_rod", new Item(new Item.Properties()));
    /** The game's smelting inputs, results and fuels that its recipes (data/minecraft/recipes) name, by id only: no mod file names them. */
    static {
        for (String id : new String[]{"raw_iron", "raw_gold", "raw_copper", "copper_ingot", "iron_ingot", "coal", "charcoal"}) reg(id, new Item(new Item.Properties()));
        food("beef", 3, 0.3F); food("cooked_beef", 8, 0.8F); food("porkchop", 3, 0.3F); food("cooked_porkchop", 8, 0.8F);
        // Raw chicken here lacks the chance of Hunger that Minecraft's gives.
        food("chicken", 2, 0.3F); food("cooked_chicken", 6, 0.6F); food("mutton", 2, 0.3F); food("cooked_mutton", 6, 0.8F);
    }
    private static void food(String id, int nutrition, float saturation) { reg(id, new Item(new Item.Properties().m_41489_(new FoodProperties.Builder().m_38760_(nutrition).m_38758_(saturation).m_38767_()))); }
    private static Item reg(String id, Item item) { return Registry.m_122961_(BuiltInRegistries.f_257033_, id, item); }
}
