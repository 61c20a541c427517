/*
 * Declares the mod's items as deferred Forge registrations under the apocalypse_ends namespace.
 * Each public field queues a registry name and a supplier on one private DeferredRegister. Forge
 * calls each supplier once, during item registration, to build the item. Each field is a
 * RegistryObject handle whose get() returns the item only after that point. Spawn eggs and block
 * items reach ModEntities, BMModEntities and ModBlocks only through suppliers or from inside their
 * lambdas, so those registries are read late rather than while this class loads.
 * register(IEventBus) has to run before the registry events fire, or none of these entries reach
 * the game.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.init.BMModEntities;
import com.privitro.apocalypse_ends.items.armor.BicuiArmorItem;
import com.privitro.apocalypse_ends.items.armor.BicuiArmorMaterial;
import com.privitro.apocalypse_ends.items.armor.ShengYangArmorItem;
import com.privitro.apocalypse_ends.items.armor.ShengYangArmorMaterial;
import com.privitro.apocalypse_ends.items.armor.XueSeArmorItem;
import com.privitro.apocalypse_ends.items.armor.XueSeArmorMaterial;
import com.privitro.apocalypse_ends.items.armor.ZiTingArmorItem;
import com.privitro.apocalypse_ends.items.armor.ZiTingArmorMaterial;
import com.privitro.apocalypse_ends.items.badge.BumieBadgeItem;
import com.privitro.apocalypse_ends.items.badge.CanshiBadgeItem;
import com.privitro.apocalypse_ends.items.badge.CuilianBadgeItem;
import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;
import com.privitro.apocalypse_ends.items.badge.FenyongBadgeItem;
import com.privitro.apocalypse_ends.items.badge.GangyiBadgeItem;
import com.privitro.apocalypse_ends.items.badge.MingxiangBadgeItem;
import com.privitro.apocalypse_ends.items.badge.QiyuanBadgeItem;
import com.privitro.apocalypse_ends.items.badge.QunshouBadgeItem;
import com.privitro.apocalypse_ends.items.badge.ShengmingBadgeItem;
import com.privitro.apocalypse_ends.items.badge.YanyangBadgeItem;
import com.privitro.apocalypse_ends.items.badge.YuluoBadgeItem;
import com.privitro.apocalypse_ends.items.badge.ZhigeBadgeItem;
import com.privitro.apocalypse_ends.items.tool.BicuiAxeItem;
import com.privitro.apocalypse_ends.items.tool.BicuiHoeItem;
import com.privitro.apocalypse_ends.items.tool.BicuiPickaxeItem;
import com.privitro.apocalypse_ends.items.tool.BicuiShovelItem;
import com.privitro.apocalypse_ends.items.tool.BicuiSwordItem;
import com.privitro.apocalypse_ends.items.tool.BicuiToolMaterial;
import com.privitro.apocalypse_ends.items.tool.ShengYangAxeItem;
import com.privitro.apocalypse_ends.items.tool.ShengYangHoeItem;
import com.privitro.apocalypse_ends.items.tool.ShengYangPickaxeItem;
import com.privitro.apocalypse_ends.items.tool.ShengYangShovelItem;
import com.privitro.apocalypse_ends.items.tool.ShengYangSwordItem;
import com.privitro.apocalypse_ends.items.tool.ShengYangToolMaterial;
import com.privitro.apocalypse_ends.items.tool.XueSeAxeItem;
import com.privitro.apocalypse_ends.items.tool.XueSeHoeItem;
import com.privitro.apocalypse_ends.items.tool.XueSePickaxeItem;
import com.privitro.apocalypse_ends.items.tool.XueSeShovelItem;
import com.privitro.apocalypse_ends.items.tool.XueSeSwordItem;
import com.privitro.apocalypse_ends.items.tool.XueSeToolMaterial;
import com.privitro.apocalypse_ends.items.tool.ZiTingAxeItem;
import com.privitro.apocalypse_ends.items.tool.ZiTingHoeItem;
import com.privitro.apocalypse_ends.items.tool.ZiTingPickaxeItem;
import com.privitro.apocalypse_ends.items.tool.ZiTingShovelItem;
import com.privitro.apocalypse_ends.items.tool.ZiTingSwordItem;
import com.privitro.apocalypse_ends.items.tool.ZiTingToolMaterial;
import com.privitro.apocalypse_ends.skillbook.SkillBookItem;
import com.privitro.apocalypse_ends.utils.OrbHelper;

import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SpawnEggItem;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds only static members. The first use of the class, normally the call to register, runs the
 * field initializers below in source order. That way every ITEMS.register call has queued its
 * entry before the DeferredRegister is attached to the bus.
 */
public class ModItems {

    /**
     * Shared queue for all items in this file, keyed by the string names below inside the
     * apocalypse_ends namespace, so "wood_zao" becomes apocalypse_ends:wood_zao. Names must be
     * unique. DeferredRegister rejects a second entry under the same name and accepts no entries
     * after the item registry event has fired.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "apocalypse_ends");


    // 注册凿
    public static final RegistryObject<Item> WOOD_ZAO = ITEMS.register("wood_zao", () -> new ZaoPickaxeItem(2.0F, new Item.Properties().m_41503_(40)));  // 木凿
    /**
     * The chisels differ only in the float given to ZaoPickaxeItem and the count passed to
     * m_41503_. Stone moves from wood's 2.0F and 40 to 3.0F and 80, one full step on the float and
     * a doubled count.
     */
    public static final RegistryObject<Item> STONE_ZAO = ITEMS.register("stone_zao", () -> new ZaoPickaxeItem(3.0F, new Item.Properties().m_41503_(80)));  // 石凿
    /**
     * Iron uses 4.5F and 200, which is 1.5 above stone on the float and two and a half times its
     * count.
     */
    public static final RegistryObject<Item> IRON_ZAO = ITEMS.register("iron_zao", () -> new ZaoPickaxeItem(4.5F, new Item.Properties().m_41503_(200)));  // 铁凿
    /**
     * Gold keeps wood's count of 40 but takes a float of 2.5F. Sorted by float, the chisels run
     * wood, gold, stone, iron, diamond, black, then the holy chisel registered further down.
     */
    public static final RegistryObject<Item> GOLD_ZAO = ITEMS.register("gold_zao", () -> new ZaoPickaxeItem(2.5F, new Item.Properties().m_41503_(40)));  // 金凿
    /**
     * Diamond uses 6.0F and 800, four times iron's count of 200.
     */
    public static final RegistryObject<Item> DIAMOND_ZAO = ITEMS.register("diamond_zao", () -> new ZaoPickaxeItem(6.0F, new Item.Properties().m_41503_(800)));  // 钻石凿
    /**
     * Black is the highest entry of this block at 6.5F and 1000. Only holy_zao, registered later,
     * goes past it.
     */
    public static final RegistryObject<Item> BLACK_ZAO = ITEMS.register("black_zao", () -> new ZaoPickaxeItem(6.5F, new Item.Properties().m_41503_(1000)));  // 黑凿
    /**
     * ForgeSpawnEggItem receives the RegistryObject itself as its entity supplier, because
     * RegistryObject implements Supplier. The BLOOD_APOSTLE entity type is therefore resolved only
     * when the egg needs it, not while this field initializes. The two ints are the egg's base and
     * spot colours in 0xRRGGBB form.
     */
    public static final RegistryObject<Item> BLOOD_APOSTLE_SPAWN_EGG = ITEMS.register("blood_apostle_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.BLOOD_APOSTLE,
                    0x8B0000,  // 主色（深红）
                    0x4A0000,  // 点缀色（暗红）
                    new Item.Properties() // 无耐久限制
            ));
    /**
     * Same shape as the entry above, bound to BLOOD_BLAZE. Only the entity supplier and the colour
     * pair change, and the Properties carry no further settings.
     */
    public static final RegistryObject<Item> BLOOD_BLAZE_SPAWN_EGG = ITEMS.register("blood_blaze_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.BLOOD_BLAZE,
                    0xCC0000,  // 主色：亮红
                    0x660000,  // 点缀色：暗红
                    new Item.Properties()
            )
    );

    /**
     * Both builder calls act on the same Properties object before SunBow is constructed, so SunBow
     * sees the combined result of m_41487_(1) and m_41503_(0) rather than either call alone.
     */
    public static final RegistryObject<Item> SUN_BOW = ITEMS.register("sun_bow",
            () -> new SunBow(new Item.Properties().m_41487_(1).m_41503_(0))); // 无耐久
    /**
     * Egg for SUN_BLAZE, with colours passed inline as hex RGB ints. The entity lookup is deferred
     * through the RegistryObject, as in the other eggs.
     */
    public static final RegistryObject<Item> SUN_BLAZE_SPAWN_EGG = ITEMS.register("sun_blaze_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.SUN_BLAZE,
                    0xFFAA00,  // 主色：橙金
                    0xFF6600,  // 点缀色：橙红
                    new Item.Properties()
            ));
    /**
     * Bound to SUN_APOSTLE. The SummonType.SUN_APOSTLE constant used by suncrest_emblem further
     * down is a separate enum value handed to SummonItem, not a reference to this egg.
     */
    public static final RegistryObject<Item> SUN_APOSTLE_SPAWN_EGG = ITEMS.register("sun_apostle_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.SUN_APOSTLE,
                    0xFF4400,  // 主色：橙红
                    0xFFDD00,  // 点缀色：亮黄
                    new Item.Properties()
            ));

    /**
     * BLOOD_ZOMBIE egg. As with every ForgeSpawnEggItem entry here, the supplier creates a fresh
     * default Properties each time it runs, so no builder state is shared between items.
     */
    public static final RegistryObject<Item> BLOOD_ZOMBIE_SPAWN_EGG = ITEMS.register("blood_zombie_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.BLOOD_ZOMBIE,
                    0x990000,   // 主皮肤色（深血红）
                    0x330000,   // 点缀色（暗血斑）
                    new Item.Properties()
            ));

    /**
     * Top of the chisel ladder at 8.0F and 10000, ten times black_zao's count. It sits apart from
     * the other chisels in the file but is built by the same ZaoPickaxeItem constructor.
     */
    public static final RegistryObject<Item> HOLY_ZAO = ITEMS.register("holy_zao",
            () -> new ZaoPickaxeItem(8.0F, new Item.Properties().m_41503_(10000)));  // 圣凿

    /**
     * BloodBow gets m_41487_(1) and m_41503_(2000) on one builder. 2000 is below the 2300 of
     * ben_mo_chang_gong and the 2800 of soul_reaper_crossbow registered later.
     */
    public static final RegistryObject<Item> BLOOD_BOW = ITEMS.register("blood_bow",
            () -> new BloodBow(new Item.Properties()
                    .m_41487_(1) // 不可堆叠
                    .m_41503_(2000))); // 耐久

    /**
     * This entry carries no colour notes. By the ForgeSpawnEggItem constructor's argument order,
     * 0xC2B280 is the base colour and 0x8B4513 the spot colour.
     */
    public static final RegistryObject<Item> DESERT_SCOUT_SPAWN_EGG = ITEMS.register("desert_scout_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.DESERT_SCOUT,
                    0xC2B280, 0x8B4513,
                    new Item.Properties()));
    /**
     * Bound to PALE_DOOM. The later pale entries, pale_slime here and pale_biaojizhe near the end,
     * use their own colour pairs.
     */
    public static final RegistryObject<Item> PALE_DOOM_SPAWN_EGG = ITEMS.register("pale_doom_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.PALE_DOOM,
                    0xE8E8E8, 0x808080, // 惨白主色，灰色点缀
                    new Item.Properties()));
    /**
     * PALE_SLIME egg. Both of its colours sit in the same light range as pale_doom's base colour.
     */
    public static final RegistryObject<Item> PALE_SLIME_SPAWN_EGG = ITEMS.register("pale_slime_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.PALE_SLIME,
                    0xF5F5F5, 0xCDCDCD,
                    new Item.Properties()));
    /**
     * VERDANT_SLIME egg. The same 0x2E8B57 base colour returns on verdant_believer and
     * verdant_biaojizhe, each with a different spot colour.
     */
    public static final RegistryObject<Item> VERDANT_SLIME_SPAWN_EGG = ITEMS.register("verdant_slime_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.VERDANT_SLIME,
                    0x2E8B57, 0x006400,
                    new Item.Properties()));
    /**
     * LIGHTNING_SLIME egg. Its 0x9370DB base colour is reused by lightning_believer and
     * lightning_biaojizhe.
     */
    public static final RegistryObject<Item> LIGHTNING_SLIME_SPAWN_EGG = ITEMS.register("lightning_slime_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.LIGHTNING_SLIME,
                    0x9370DB, 0x4B0082, // 紫色主色，靛紫点缀
                    new Item.Properties()));
    /**
     * SUN_SLIME egg. Its 0xFFD700 base colour also appears on several later eggs, including
     * sun_believer and apostle, so the spot colour is what sets them apart.
     */
    public static final RegistryObject<Item> SUN_SLIME_SPAWN_EGG = ITEMS.register("sun_slime_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.SUN_SLIME,
                    0xFFD700, 0xFF8C00, // 金色与深橙点缀
                    new Item.Properties()));
    /**
     * APOCALYPSE_LEVIATHAN egg, registered with a plain default Properties like its neighbours.
     */
    public static final RegistryObject<Item> APOCALYPSE_LEVIATHAN_SPAWN_EGG = ITEMS.register("apocalypse_leviathan_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.APOCALYPSE_LEVIATHAN,
                    0xFFF04A, 0xC9C8B4, // 浅金主色，灰褐点缀
                    new Item.Properties()));

    /**
     * LightningBow gets a stack limit call of 1 and the same m_41503_ count of 384 that
     * mo_jin_chang_gong uses below.
     */
    public static final RegistryObject<Item> LIGHTNING_BOW = ITEMS.register("lightning_bow",
            () -> new LightningBow(new Item.Properties()
                    .m_41487_(1)
                    .m_41503_(384)));
    /**
     * LIGHTNING_APOSTLE egg. Unlike most eggs here, its closing parenthesis and semicolon sit on
     * separate lines, but the call is the same.
     */
    public static final RegistryObject<Item> LIGHTNING_APOSTLE_SPAWN_EGG = ITEMS.register("lightning_apostle_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.LIGHTNING_APOSTLE,
                    0xFFD700, 0x8B008B, // 金色主蛋，紫色点缀
                    new Item.Properties()
            )
    );

    /**
     * The amulet sets only m_41487_(1) and no m_41503_ count. That pattern repeats for the trinket
     * group that follows.
     */
    public static final RegistryObject<Item> APOCALYPSE_AMULET = ITEMS.register("apocalypse_amulet",
            () -> new ApocalypseAmulet(new Item.Properties()
                    .m_41487_(1))); // 最大堆叠数
    //饰品
    public static final RegistryObject<Item> PURE_BARRIER_TRINKET = ITEMS.register("pure_btrans_trinket",
            () -> new PureBarrierTrinket(new Item.Properties().m_41487_(1)));
    /**
     * Part of the trinket group. Each entry there passes a single-stack Properties to its own
     * class, and any effect belongs to that class rather than to this registration.
     */
    public static final RegistryObject<Item> GODFALL_CARAPACE_TRINKET = ITEMS.register("godfall_carapace_trinket",
            () -> new GodfallCarapaceTrinket(new Item.Properties().m_41487_(1)));
    /**
     * The registry name is "void_sanctum_heart", without the field's "_trinket" suffix. Models,
     * lang keys and saved stacks follow this string, not the Java field name.
     */
    public static final RegistryObject<Item> VOID_SANCTUM_HEART_TRINKET = ITEMS.register("void_sanctum_heart",
            () -> new VoidSanctumHeartTrinket(new Item.Properties().m_41487_(1)));
    /**
     * The field is VOIDS_SLAYER_BAND_TRINKET but the ID is "voidslayer_band". Changing either side
     * alone leaves the other unaffected, since lookups go by the string.
     */
    public static final RegistryObject<Item> VOIDS_SLAYER_BAND_TRINKET = ITEMS.register("voidslayer_band",
            () -> new VoidslayerBandTrinket(new Item.Properties().m_41487_(1)));
    /**
     * Registered as "entropy_seal". The class name carries a Trinket suffix while the field and ID
     * do not.
     */
    public static final RegistryObject<Item> ENTROPY_SEAL = ITEMS.register("entropy_seal",
            () -> new EntropySealTrinket(new Item.Properties().m_41487_(1)));
    /**
     * BenMoShenHuan closes the trinket group with the same single-stack Properties.
     */
    public static final RegistryObject<Item> BENMO_SHEN_HUAN = ITEMS.register("benmo_shen_huan",
            () -> new BenMoShenHuan(new Item.Properties().m_41487_(1)));
    //饰品

    public static final RegistryObject<Item> END_DECAY_CORPSE_SPAWN_EGG = ITEMS.register("end_decay_corpse_spawn_egg",
            () -> new net.minecraftforge.common.ForgeSpawnEggItem(
                    ModEntities.END_DECAY_CORPSE,
                    0x800080,  // 主色：紫色 (Purple)
                    0x000000,  // 副色：黑色 (Black)
                    new Item.Properties()
            ));

    // 4. 终末骷髅刷怪蛋
    public static final RegistryObject<Item> END_SKELETON_SPAWN_EGG = ITEMS.register("end_skeleton_spawn_egg",
            () -> new net.minecraftforge.common.ForgeSpawnEggItem(
                    () -> ModEntities.END_SKELETON.get(),
                    0x800080,  // 主色：紫色 (Purple)
                    0xFFFFFF,  // 副色：白色 (White)
                    new Item.Properties()
            ));

    // 5. 终末爬行者刷怪蛋
    public static final RegistryObject<Item> END_CRAWLER_SPAWN_EGG = ITEMS.register("end_crawler_spawn_egg",
            () -> new net.minecraftforge.common.ForgeSpawnEggItem(
                    ModEntities.END_CRAWLER,
                    0x000000,    // 主色：黑色 (Black)
                    0x8B4513,    // 副色：棕色 (Brown)
                    new Item.Properties()
            ));
    /**
     * Uses the PILGRIM_ENTITY supplier. The "_new" egg below points at a different ModEntities
     * field, PILGRIM, so the two eggs can spawn different entity types.
     */
    public static final RegistryObject<Item> PILGRIM_SPAWN_EGG = ITEMS.register("pilgrim_spawn_egg",
            () -> new net.minecraftforge.common.ForgeSpawnEggItem(
                    ModEntities.PILGRIM_ENTITY,  // 注意：确保这是你注册时使用的名称
                    0xFFFF00,  // 主色：黄色
                    0x800080,  // 副色：紫色
                    new Item.Properties()
            ));
    /**
     * Bound to ModEntities.PILGRIM rather than PILGRIM_ENTITY. Its registry name
     * "pilgrim_spawn_egg_new" keeps it distinct from the egg above.
     */
    public static final RegistryObject<Item> PILGRIM_SPAWN_EGG_NEW = ITEMS.register("pilgrim_spawn_egg_new",
            () -> new net.minecraftforge.common.ForgeSpawnEggItem(
                    ModEntities.PILGRIM,  // 注意：确保这是你注册时使用的名称
                    0x4B0082,  // 主色：靛紫
                    0x8B4513,  // 副色：棕色
                    new Item.Properties()
            ));
    /**
     * A dedicated class in this same package, written with its full name. No entity supplier or
     * colours are passed here, so whatever it spawns is decided inside that class.
     */
    public static final RegistryObject<Item> SACRED_ABYSS_MACHINE_GUN_SPAWN_EGG = ITEMS.register("sacred_abyss_machine_gun_spawn_egg",
            () -> new com.privitro.apocalypse_ends.items.SacredAbyssMachineGunSpawnEgg(
                    new Item.Properties()));
    /**
     * The entity supplier is a lambda calling get(), not the RegistryObject directly. That defers
     * the lookup exactly as passing the handle would: get() runs only when the egg asks for the
     * type.
     */
    public static final RegistryObject<Item> PRESERVER_WITHER_SPAWN_EGG = ITEMS.register("preserver_wither_spawn_egg",
            () -> new net.minecraftforge.common.ForgeSpawnEggItem(
                    () -> ModEntities.PRESERVER_WITHER.get(), // 引用实体Supplier
                    0x1A1A1A,      // 主蛋色：接近黑色
                    0x9933FF,      // 斑点色：紫色
                    new Item.Properties()          // 无耐久限制
            ));
    /**
     * HOLY_SPIRIT egg, passing the RegistryObject straight through as the supplier.
     */
    public static final RegistryObject<Item> HOLY_SPIRIT_SPAWN_EGG = ITEMS.register("holy_spirit_spawn_egg",
            () -> new net.minecraftforge.common.ForgeSpawnEggItem(
                    ModEntities.HOLY_SPIRIT, // 确保使用定义的 Supplier
                    0xFFFFFF, // 主颜色：白色（圣洁）
                    0xFFD700, // 点缀颜色：金色（神圣）
                    new Item.Properties() // 物品属性
            ));

    /**
     * END_SPIDER egg. broken_will below uses the identical pair 0x000000 and 0x8B0000, so those
     * two eggs render with the same colours.
     */
    public static final RegistryObject<Item> END_SPIDER_SPAWN_EGG = ITEMS.register("end_spider_spawn_egg",
            () -> new net.minecraftforge.common.ForgeSpawnEggItem(
                    ModEntities.END_SPIDER,
                    0x000000, 0x8B0000,
                    new Item.Properties()
            ));
    /**
     * FIRE_MANIPULATOR egg. ascended_ghast further down passes the same two ints.
     */
    public static final RegistryObject<Item> FIRE_MANIPULATOR_SPAWN_EGG = ITEMS.register("fire_manipulator_spawn_egg",
            () -> new net.minecraftforge.common.ForgeSpawnEggItem(
                    ModEntities.FIRE_MANIPULATOR,
                    0xFF4500, 0x000000,
                    new Item.Properties()
            ));
    /**
     * Shares end_spider's colour pair, so only the registry name and entity tell these eggs apart.
     */
    public static final RegistryObject<Item> BROKEN_WILL_SPAWN_EGG = ITEMS.register("broken_will_spawn_egg",
            () -> new net.minecraftforge.common.ForgeSpawnEggItem(
                    ModEntities.BROKEN_WILL,
                    0x000000, 0x8B0000,
                    new Item.Properties()
            ));

    /**
     * Custom egg class taking only Properties, so its entity and appearance come from
     * OriginBeginningEndSpawnEgg itself.
     */
    public static final RegistryObject<Item> ORIGIN_BEGINNING_END_SPAWN_EGG = ITEMS.register("origin_beginning_end_spawn_egg",
            () -> new OriginBeginningEndSpawnEgg(new Item.Properties())
    );

    /**
     * APOSTLE egg, bound to the plain APOSTLE entity rather than one of the coloured apostle
     * variants registered elsewhere in this file.
     */
    public static final RegistryObject<Item> APOSTLE_SPAWN_EGG = ITEMS.register("apostle_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.APOSTLE,
                    0xFFD700,  // 主色：金色
                    0x8B4513,  // 点缀色：棕色
                    new Item.Properties()
            )
    );
    /**
     * Unlike the other bows it sets no stack limit here, only m_41503_(384). Any stack rule it has
     * comes from the Properties defaults or from MoJinChangGong.
     */
    public static final RegistryObject<Item> MO_JIN_CHANG_GONG = ITEMS.register("mo_jin_chang_gong",
            () -> new MoJinChangGong(new Item.Properties()
                    .m_41503_(384))); // 384耐久

    /**
     * Same pattern as mo_jin_chang_gong, with 2300 passed to m_41503_.
     */
    public static final RegistryObject<Item> BEN_MO_CHANG_GONG = ITEMS.register("ben_mo_chang_gong",
            () -> new BenMoChangGong(new Item.Properties()
                    .m_41503_(2300))); // 2300耐久

    /**
     * SUN_GHAST egg, with its colour ints in the same 0xRRGGBB order as the others.
     */
    public static final RegistryObject<Item> SUN_GHAST_SPAWN_EGG = ITEMS.register("sun_ghast_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.SUN_GHAST, // 使用关联的EntityType
                    0xFFCC00,   // 主色：金色
                    0xFF8800,   // 副色：橙色
                    new Item.Properties() // 物品属性
            ));

    /**
     * A plain Item with no subclass, so apart from what m_41486_ sets on its Properties it has no
     * behaviour of its own.
     */
    public static final RegistryObject<Item> DIVINE_FRAGMENT = ITEMS.register("divine_fragment",
                () -> new Item(new Item.Properties()
                                .m_41486_() // 防火
                )
        );

    /**
     * Registered through a constructor reference, which needs RetrospectiveGoldenStone to have an
     * accessible no-argument constructor. Such classes build their own Properties internally
     * instead of receiving them here.
     */
    public static final RegistryObject<Item> RETROSPECTIVE_GOLDEN_STONE = ITEMS.register("retrospective_golden_stone",
            RetrospectiveGoldenStone::new);

    /**
     * Constructor reference again, so ExtinctionDivineLight chooses its own Properties.
     */
    public static final RegistryObject<Item> EXTINCTION_DIVINE_LIGHT = ITEMS.register("extinction_divine_light",
            ExtinctionDivineLight::new);

    /**
     * Takes an explicit single-stack Properties, unlike the constructor-reference entries around
     * it.
     */
    public static final RegistryObject<Item> BROKEN_DIVINE_LIGHT_ORIGIN_BADGE = ITEMS.register("broken_divine_light_origin_badge",
            () -> new BrokenDivineLightOriginBadge(new Item.Properties().m_41487_(1)));

    /**
     * AscensionTotem supplies its own Properties through its no-argument constructor.
     */
    public static final RegistryObject<Item> ASCENSION_TOTEM = ITEMS.register("ascension_totem",
            AscensionTotem::new);

    /**
     * Constructor reference. This is the purple_ling_jin material item, distinct from
     * purple_ling_jin_ore registered later as a plain Item.
     */
    public static final RegistryObject<Item> PURPLE_LING_JIN_DIAMOND = ITEMS.register("purple_ling_jin_diamond",
            PurpleLingJinDiamond::new);

    /**
     * The hammer is built by its own no-argument constructor, so any durability or tier lives in
     * PurpleLingJinHammer.
     */
    public static final RegistryObject<Item> PURPLE_LING_JIN_HAMMER = ITEMS.register("purple_ling_jin_hammer",
            PurpleLingJinHammer::new);

    /**
     * PilgrimAxe is registered the same way, with its stats set inside the class.
     */
    public static final RegistryObject<Item> PILGRIM_AXE = ITEMS.register("pilgrim_axe",
            PilgrimAxe::new);

    /**
     * BrokenFeather uses its own constructor defaults.
     */
    public static final RegistryObject<Item> BROKEN_FEATHER = ITEMS.register("broken_feather",
            BrokenFeather::new);

    /**
     * AscendedFeather is a separate class from broken_feather, not a variant of it sharing one
     * Properties.
     */
    public static final RegistryObject<Item> ASCENDED_FEATHER = ITEMS.register("ascended_feather",
            AscendedFeather::new);

    /**
     * ASCENDED_PHANTOM egg. Its pair reverses the base and spot roles of the two colours that
     * other eggs in this file use separately.
     */
    public static final RegistryObject<Item> ASCENDED_PHANTOM_SPAWN_EGG = ITEMS.register("ascended_phantom_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.ASCENDED_PHANTOM,
                    0x4B0082, // 主色：紫色
                    0xFFD700, // 副色：金色
                    new Item.Properties()
            ));

    /**
     * AscendedTearItem receives a default Properties, so stacking follows the Item defaults unless
     * the class changes it.
     */
    public static final RegistryObject<Item> ASCENDED_TEAR = ITEMS.register("ascended_tear",
            () -> new AscendedTearItem(new Item.Properties()));

    /**
     * AscendedFlameItem is built the same way as ascended_tear.
     */
    public static final RegistryObject<Item> ASCENDED_FLAME = ITEMS.register("ascended_flame",
            () -> new AscendedFlameItem(new Item.Properties()));

    /**
     * SacredFireballItem gets a default Properties.
     */
    public static final RegistryObject<Item> SACRED_FIREBALL = ITEMS.register("sacred_fireball",
            () -> new SacredFireballItem(new Item.Properties()));

    /**
     * ASCENDED_GHAST egg, with the same two ints as fire_manipulator.
     */
    public static final RegistryObject<Item> ASCENDED_GHAST_SPAWN_EGG = ITEMS.register("ascended_ghast_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.ASCENDED_GHAST,
                    0xFF4500, // 主色：橙红色
                    0x000000, // 副色：黑色
                    new Item.Properties()
            ));

    /**
     * MoJinHaiGu takes a default Properties passed from here.
     */
    public static final RegistryObject<Item> MO_JIN_HAI_GU = ITEMS.register("mo_jin_hai_gu",
            () -> new MoJinHaiGu(new Item.Properties()));

    /**
     * HaiGuLingZhi is built the same way.
     */
    public static final RegistryObject<Item> HAI_GU_LING_ZHI = ITEMS.register("hai_gu_ling_zhi",
            () -> new HaiGuLingZhi(new Item.Properties()));

    /**
     * SpiritStonePowder uses a no-argument constructor.
     */
    public static final RegistryObject<Item> SPIRIT_STONE_POWDER = ITEMS.register("spirit_stone_powder",
            SpiritStonePowder::new);

    /**
     * SoulMoisteningSpiderEye uses a no-argument constructor as well.
     */
    public static final RegistryObject<Item> SOUL_MOISTENING_SPIDER_EYE = ITEMS.register("soul_moistening_spider_eye",
            SoulMoisteningSpiderEye::new);

    /**
     * APOCALYPSE_WITCH egg. apocalypse_splitter later passes the identical pair 0x00FF00 and
     * 0x800080.
     */
    public static final RegistryObject<Item> APOCALYPSE_WITCH_SPAWN_EGG = ITEMS.register("apocalypse_witch_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.APOCALYPSE_WITCH,
                    0x00FF00,  // 主色：绿色
                    0x800080,  // 副色：紫色
                    new Item.Properties()
            ));

    /**
     * ADVANCED_WITCH egg, a separate entity type from apocalypse_witch.
     */
    public static final RegistryObject<Item> ADVANCED_WITCH_SPAWN_EGG = ITEMS.register("advanced_witch_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.ADVANCED_WITCH,
                    0xFFD700,  // 主色：金色
                    0x8B0000,  // 副色：深红色
                    new Item.Properties()
            ));

    /**
     * ApocalypseProcessBell receives a default Properties.
     */
    public static final RegistryObject<Item> APOCALYPSE_PROCESS_BELL = ITEMS.register("apocalypse_process_bell",
            () -> new ApocalypseProcessBell(new Item.Properties()));

    /**
     * Written on one line, but the arguments follow the same order as the other eggs: entity
     * supplier, base colour, spot colour, Properties.
     */
    public static final RegistryObject<Item> APOCALYPSE_PUPPET_SPAWN_EGG = ITEMS.register("apocalypse_puppet_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntities.APOCALYPSE_PUPPET, 0x8B4513, 0x000000, new Item.Properties()));

    /**
     * Constructor reference, so EndIronDetermination builds its own Properties.
     */
    public static final RegistryObject<Item> END_IRON_DETERMINATION = ITEMS.register("end_iron_determination",
            EndIronDetermination::new);

    /**
     * EndRose registered the same way.
     */
    public static final RegistryObject<Item> END_ROSE = ITEMS.register("end_rose",
            EndRose::new);

    /**
     * EndGem registered the same way.
     */
    public static final RegistryObject<Item> END_GEM = ITEMS.register("end_gem",
            EndGem::new);

    /**
     * APOCALYPSE_DISCIPLE egg.
     */
    public static final RegistryObject<Item> APOCALYPSE_DISCIPLE_SPAWN_EGG = ITEMS.register("apocalypse_disciple_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.APOCALYPSE_DISCIPLE,
                    0xF5DEB3,  // 主色：小麦色
                    0x800080,  // 副色：紫色
                    new Item.Properties()
            ));

    /**
     * PILGRIM_PIGLIN_BRUTE egg.
     */
    public static final RegistryObject<Item> PILGRIM_PIGLIN_BRUTE_SPAWN_EGG = ITEMS.register("pilgrim_piglin_brute_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.PILGRIM_PIGLIN_BRUTE,
                    0xFFFF00,  // 主色：黄色
                    0xFF0000,  // 副色：红色
                    new Item.Properties()
            ));

    /**
     * SOUL_REAPER egg. soul_reaver just below is a different entity despite the similar name.
     */
    public static final RegistryObject<Item> SOUL_REAPER_SPAWN_EGG = ITEMS.register("soul_reaper_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.SOUL_REAPER,
                    0x0000FF,  // 主色：蓝色
                    0xFFFFFF,  // 副色：白色
                    new Item.Properties()
            ));

    /**
     * SOUL_REAVER egg, with its own colour pair.
     */
    public static final RegistryObject<Item> SOUL_REAVER_SPAWN_EGG = ITEMS.register("soul_reaver_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.SOUL_REAVER,
                    0x8B0000,  // 主色：深红色
                    0x000000,  // 副色：黑色
                    new Item.Properties()
            ));

    /**
     * SoulReaperArrowItem gets a default Properties.
     */
    public static final RegistryObject<Item> SOUL_REAPER_ARROW = ITEMS.register("soul_reaper_arrow",
            () -> new SoulReaperArrowItem(new Item.Properties()));

    /**
     * SoulReaperCrossbow passes 2800 to m_41503_, the largest such count among the ranged weapons
     * in this file.
     */
    public static final RegistryObject<Item> SOUL_REAPER_CROSSBOW = ITEMS.register("soul_reaper_crossbow",
            () -> new SoulReaperCrossbow(new Item.Properties().m_41503_(2800)));

    /**
     * SoulDevouringFang uses its own constructor defaults.
     */
    public static final RegistryObject<Item> SOUL_DEVOURING_FANG = ITEMS.register("soul_devouring_fang",
            SoulDevouringFang::new);

    /**
     * NetherPilgrimEssence receives a default Properties.
     */
    public static final RegistryObject<Item> NETHER_PILGRIM_ESSENCE = ITEMS.register("nether_pilgrim_essence",
            () -> new NetherPilgrimEssence(new Item.Properties()));

    /**
     * ResidualSoulFragment registered by constructor reference.
     */
    public static final RegistryObject<Item> RESIDUAL_SOUL_FRAGMENT = ITEMS.register("residual_soul_fragment",
            ResidualSoulFragment::new);

    /**
     * EndApocalypseGunpowder receives a default Properties.
     */
    public static final RegistryObject<Item> END_APOCALYPSE_GUNPOWDER = ITEMS.register("end_apocalypse_gunpowder",
            () -> new EndApocalypseGunpowder(new Item.Properties()));

    /**
     * PilgrimSpiritEssence registered by constructor reference.
     */
    public static final RegistryObject<Item> PILGRIM_SPIRIT_ESSENCE = ITEMS.register("pilgrim_spirit_essence",
            PilgrimSpiritEssence::new);

    /**
     * HolyFireFlameStick receives a default Properties.
     */
    public static final RegistryObject<Item> HOLY_FIRE_FLAME_STICK = ITEMS.register("holy_fire_flame_stick",
            () -> new HolyFireFlameStick(new Item.Properties()));

    /**
     * PILGRIM_SPIRIT_PIG egg.
     */
    public static final RegistryObject<Item> PILGRIM_SPIRIT_PIG_SPAWN_EGG = ITEMS.register("pilgrim_spirit_pig_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.PILGRIM_SPIRIT_PIG,
                    0xFFC0CB,  // 主色：粉色
                    0xFFFF00,  // 副色：黄色
                    new Item.Properties()
            ));

    /**
     * Registered as a plain Item, not a BlockItem, so holding it places no block. Any ore block
     * would need its own BlockItem entry like the spawner items below.
     */
    public static final RegistryObject<Item> PURPLE_LING_JIN_ORE = ITEMS.register("purple_ling_jin_ore",
            () -> new Item(new Item.Properties()));

    /**
     * ApocalypseSlimeBall receives a default Properties.
     */
    public static final RegistryObject<Item> APOCALYPSE_SLIME_BALL = ITEMS.register("apocalypse_slime_ball",
            () -> new ApocalypseSlimeBall(new Item.Properties()));

    /**
     * A trinket class registered away from the trinket group above, but with the same single-stack
     * Properties.
     */
    public static final RegistryObject<Item> GODFALL_LIGHT_PENDANT = ITEMS.register("godfall_light_pendant",
            () -> new GodfallLightPendantTrinket(new Item.Properties().m_41487_(1)));

    /**
     * SplitDust receives a default Properties.
     */
    public static final RegistryObject<Item> SPLIT_DUST = ITEMS.register("split_dust",
            () -> new SplitDust(new Item.Properties()));

    /**
     * APOCALYPSE_SPLITTER egg, with the same colour pair as apocalypse_witch.
     */
    public static final RegistryObject<Item> APOCALYPSE_SPLITTER_SPAWN_EGG = ITEMS.register("apocalypse_splitter_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.APOCALYPSE_SPLITTER,
                    0x00FF00,  // 主色：绿色
                    0x800080,  // 副色：紫色
                    new Item.Properties()
            ));

    /**
     * APOCALYPSE_GUARDIAN egg.
     */
    public static final RegistryObject<Item> APOCALYPSE_GUARDIAN_SPAWN_EGG = ITEMS.register("apocalypse_guardian_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.APOCALYPSE_GUARDIAN,
                    0xFFD700,  // 主色：金色
                    0x000000,  // 副色：黑色
                    new Item.Properties()
            ));

    /**
     * ENDER egg. ender_worm below uses the same 0x800080 and 0x000000, as does end_decay_corpse
     * above.
     */
    public static final RegistryObject<Item> ENDER_SPAWN_EGG = ITEMS.register("ender_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.ENDER,
                    0x800080,  // 主色：紫色
                    0x000000,  // 副色：黑色
                    new Item.Properties()
            ));

    /**
     * ENDER_WORM egg, identical in colour to the ender egg, so only the name and model distinguish
     * them.
     */
    public static final RegistryObject<Item> ENDER_WORM_SPAWN_EGG = ITEMS.register("ender_worm_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.ENDER_WORM,
                    0x800080,  // 主色：紫色
                    0x000000,  // 副色：黑色
                    new Item.Properties()
            ));

    /**
     * APOCALYPSE_SHULKER egg.
     */
    public static final RegistryObject<Item> APOCALYPSE_SHULKER_SPAWN_EGG = ITEMS.register("apocalypse_shulker_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.APOCALYPSE_SHULKER,
                    0x8B4513,  // 主色：棕色
                    0x000000,  // 副色：黑色
                    new Item.Properties()
            ));

    /**
     * PILGRIM_SNOW_GOLEM egg.
     */
    public static final RegistryObject<Item> PILGRIM_SNOW_GOLEM_SPAWN_EGG = ITEMS.register("pilgrim_snow_golem_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.PILGRIM_SNOW_GOLEM,
                    0xFFFFFF,  // 主色：白色
                    0x000000,  // 副色：黑色
                    new Item.Properties()
            ));

    /**
     * AncientScale receives a default Properties.
     */
    public static final RegistryObject<Item> ANCIENT_SCALE = ITEMS.register("ancient_scale",
            () -> new AncientScale(new Item.Properties()));

    /**
     * UncarvedSeal and apocalypse_seal below are separate classes, each given its own default
     * Properties.
     */
    public static final RegistryObject<Item> UNCARVED_SEAL = ITEMS.register("uncarved_seal",
            () -> new UncarvedSeal(new Item.Properties()));

    /**
     * ApocalypseSeal receives a default Properties.
     */
    public static final RegistryObject<Item> APOCALYPSE_SEAL = ITEMS.register("apocalypse_seal",
            () -> new ApocalypseSeal(new Item.Properties()));

    /**
     * Only specific vanilla item classes are imported, so EnderPearlItem resolves to this
     * package's class. Its ID is apocalypse_ends:ender_pearl, which sits beside the vanilla
     * minecraft:ender_pearl rather than replacing it.
     */
    public static final RegistryObject<Item> ENDER_PEARL = ITEMS.register("ender_pearl",
            () -> new EnderPearlItem(new Item.Properties()));

    /**
     * Same namespace rule as above: the full ID is apocalypse_ends:ender_eye, and EnderEyeItem
     * comes from this package.
     */
    public static final RegistryObject<Item> ENDER_EYE = ITEMS.register("ender_eye",
            () -> new EnderEyeItem(new Item.Properties()));

    /**
     * EnderFragmentItem receives a default Properties.
     */
    public static final RegistryObject<Item> ENDER_FRAGMENT = ITEMS.register("ender_fragment",
            () -> new EnderFragmentItem(new Item.Properties()));

    /**
     * EnderWormShell registered by constructor reference.
     */
    public static final RegistryObject<Item> ENDER_WORM_SHELL = ITEMS.register("ender_worm_shell",
            EnderWormShell::new);

    /**
     * ApocalypseShell registered by constructor reference.
     */
    public static final RegistryObject<Item> APOCALYPSE_SHELL = ITEMS.register("apocalypse_shell",
            ApocalypseShell::new);

    /**
     * ApocalypseFragment registered by constructor reference.
     */
    public static final RegistryObject<Item> APOCALYPSE_FRAGMENT = ITEMS.register("apocalypse_fragment",
            ApocalypseFragment::new);

    /**
     * The field ends in _ITEM but the registry name is "pilgrim_snowball".
     */
    public static final RegistryObject<Item> PILGRIM_SNOWBALL_ITEM = ITEMS.register("pilgrim_snowball",
            () -> new PilgrimSnowballItem(new Item.Properties()));

    /**
     * A plain Item with default Properties. The core items here carry no behaviour beyond what
     * Item provides.
     */
    public static final RegistryObject<Item> TIAN_CE_CORE = ITEMS.register("tian_ce_core",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item, same as tian_ce_core.
     */
    public static final RegistryObject<Item> INDUCTION_CORE = ITEMS.register("induction_core",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item, same as the two cores above.
     */
    public static final RegistryObject<Item> COLLECTION_CORE = ITEMS.register("collection_core",
            () -> new Item(new Item.Properties()));

    /**
     * A plain Item, and not the AscensionScrollItem class used by ascension_scroll further down.
     */
    public static final RegistryObject<Item> BREAK_ASCENSION_SCROLL = ITEMS.register("break_ascension_scroll",
            () -> new Item(new Item.Properties()));

    /**
     * FallenKnightSpawnEgg chooses its own entity. It is a separate entry from the
     * fallen_knight_spawner block item below.
     */
    public static final RegistryObject<Item> FALLEN_KNIGHT_SPAWN_EGG =
            ITEMS.register("fallen_knight_spawn_egg",
                    () -> new FallenKnightSpawnEgg(new Item.Properties()));

    /**
     * ModBlocks.BEAST_FLY_SPAWNER.get() sits inside the supplier on purpose. Forge registers
     * blocks before items, so the block exists by the time this lambda runs. Calling get() while
     * the field initializes would fail, because the block registry would not yet be filled.
     */
    public static final RegistryObject<Item> BEAST_FLY_SPAWNER_ITEM = ITEMS.register("beast_fly_spawner",
            () -> new BlockItem(ModBlocks.BEAST_FLY_SPAWNER.get(), new Item.Properties()));

    /**
     * Block item for the necromancer spawner block. It relies on the same block-before-item order
     * as the entry above.
     */
    public static final RegistryObject<Item> PILGRIM_NECROMANCER_SPAWNER_ITEM = ITEMS.register("pilgrim_necromancer_spawner",
            () -> new BlockItem(ModBlocks.PILGRIM_NECROMANCER_SPAWNER.get(), new Item.Properties()));

    /**
     * Block item for FALLEN_KNIGHT_SPAWNER, with the block resolved lazily inside the lambda.
     */
    public static final RegistryObject<Item> FALLEN_KNIGHT_SPAWNER_ITEM = ITEMS.register("fallen_knight_spawner",
            () -> new BlockItem(ModBlocks.FALLEN_KNIGHT_SPAWNER.get(), new Item.Properties()));

    /**
     * Block item for the automaton spawner. The matching spawn egg is registered separately below.
     */
    public static final RegistryObject<Item> CELESTIAL_STRATEGIST_AUTOMATON_SPAWNER_ITEM = ITEMS.register("celestial_strategist_automaton_spawner",
            () -> new BlockItem(ModBlocks.CELESTIAL_STRATEGIST_AUTOMATON_SPAWNER.get(), new Item.Properties()));

    /**
     * HolyEnglishStonePillarSpawnEgg chooses its own entity and appearance.
     */
    public static final RegistryObject<Item> HOLY_ENGLISH_STONE_PILLAR_SPAWN_EGG = ITEMS.register("holy_english_stone_pillar_spawn_egg",
            () -> new HolyEnglishStonePillarSpawnEgg(new Item.Properties()));

    /**
     * TIAN_LING egg. Its pair repeats on pilgrim_lord below.
     */
    public static final RegistryObject<Item> TIAN_LING_SPAWN_EGG = ITEMS.register("tian_ling_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.TIAN_LING,
                    0xFFFF00, // 主色：黄色
                    0xFFFFFF, // 副色：白色
                    new Item.Properties()
            ));

    /**
     * TIAN_XUN_BING egg.
     */
    public static final RegistryObject<Item> TIAN_XUN_BING_SPAWN_EGG = ITEMS.register("tian_xun_bing_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.TIAN_XUN_BING,
                    0x00BFFF, // 主色：天蓝
                    0xFFFFFF, // 副色：白色
                    new Item.Properties()
            ));

    /**
     * PILGRIM_LORD egg, with the same colours as tian_ling.
     */
    public static final RegistryObject<Item> PILGRIM_LORD_SPAWN_EGG = ITEMS.register("pilgrim_lord_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.PILGRIM_LORD,
                    0xFFFF00, // 主色：黄色
                    0xFFFFFF, // 副色：白色
                    new Item.Properties()
            ));

    /**
     * Egg for the PILGRIM_NECROMANCER entity, separate from the pilgrim_necromancer_spawner block
     * item above.
     */
    public static final RegistryObject<Item> PILGRIM_NECROMANCER_SPAWN_EGG = ITEMS.register("pilgrim_necromancer_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.PILGRIM_NECROMANCER,
                    0x8B0000, // 主色：深红色
                    0x2F4F4F, // 副色：深灰色
                    new Item.Properties()
            ));

    /**
     * PILGRIM_FANATIC egg. It shares pilgrim_spawn_egg's colour pair.
     */
    public static final RegistryObject<Item> PILGRIM_FANATIC_SPAWN_EGG = ITEMS.register("pilgrim_fanatic_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.PILGRIM_FANATIC,
                    0xFFFF00, // 主色：黄色
                    0x800080, // 副色：紫色
                    new Item.Properties()
            ));

    /**
     * Egg for CELESTIAL_STRATEGIST_AUTOMATON, next to the spawner block item for the same name.
     */
    public static final RegistryObject<Item> CELESTIAL_STRATEGIST_AUTOMATON_SPAWN_EGG = ITEMS.register("celestial_strategist_automaton_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.CELESTIAL_STRATEGIST_AUTOMATON,
                    0xFFD700, // 主色：金色
                    0x00BFFF, // 副色：天蓝
                    new Item.Properties()
            ));

    /**
     * The entity comes from BMModEntities rather than ModEntities. Base and spot colours are the
     * same value, so the egg shows no contrasting spots.
     */
    public static final RegistryObject<Item> BEN_MO_ORIGIN_SPAWN_EGG = ITEMS.register("ben_mo_origin_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    BMModEntities.BEN_MO_ORIGIN,
                    0xFFFF00, // 主色：黄色
                    0xFFFF00, // 副色：黄色
                    new Item.Properties()
            ));

    /**
     * Declared as RegistryObject<SpawnEggItem> instead of <Item>. The generic register method
     * allows this because the supplier returns a ForgeSpawnEggItem, so callers get a SpawnEggItem
     * from get() without a cast. The entity supplier wraps BMModEntities.ENTITY_303.get() in a
     * lambda, which keeps that lookup deferred.
     */
    public static final RegistryObject<SpawnEggItem> ENTITY_303_SPAWN_EGG = ITEMS.register("entity_303_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    () -> BMModEntities.ENTITY_303.get(),
                    0x4A0000, // 主色：血红
                    0x00FF00, // 副色：翠绿
                    new Item.Properties()
            ));

    /**
     * HOLY_WARDEN egg.
     */
    public static final RegistryObject<Item> HOLY_WARDEN_SPAWN_EGG = ITEMS.register("holy_warden_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.HOLY_WARDEN,
                    0xFFFFFF, // 主色：白色
                    0x4169E1, // 副色：宝蓝
                    new Item.Properties()
            ));

    // 蛋：翠绿 + 深绿
    public static final RegistryObject<Item> VERDANT_APOSTLE_SPAWN_EGG = ITEMS.register("verdant_apostle_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.VERDANT_APOSTLE,
                    0x4CAF50, // 主色：翠绿
                    0x2E7D32, // 副色：深绿
                    new Item.Properties()
            ));

    /**
     * The supplier is a lambda over SHOU_YING.get(), which behaves the same as passing the
     * RegistryObject.
     */
    public static final RegistryObject<Item> SHOU_YING_SPAWN_EGG = ITEMS.register("shou_ying_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    () -> ModEntities.SHOU_YING.get(),
                    0x00AA00,   // 主色：亮绿
                    0x55FF55,   // 副色：浅绿
                    new Item.Properties()
            ));

    /**
     * PROMOTION_AZURE_DRAGON egg. The RegistryObject is passed directly as the supplier.
     */
    public static final RegistryObject<Item> PROMOTION_AZURE_DRAGON_SPAWN_EGG = ITEMS.register("promotion_azure_dragon_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.PROMOTION_AZURE_DRAGON, // 确保此EntityType已注册
                    0x9933FF,      // 主色：紫色
                    0x00BFFF,      // 副色：天蓝
                    new Item.Properties()
            ));

    /**
     * HolyStonePillarSpawnEgg is a custom class taking only Properties.
     */
    public static final RegistryObject<Item> HOLY_STONE_PILLAR_SPAWN_EGG = ITEMS.register("holy_stone_pillar_spawn_egg",
            () -> new HolyStonePillarSpawnEgg(new Item.Properties()));

    /**
     * HolyTornadoSpawnEgg is a custom class taking only Properties.
     */
    public static final RegistryObject<Item> HOLY_TORNADO_SPAWN_EGG = ITEMS.register("holy_tornado_spawn_egg",
            () -> new HolyTornadoSpawnEgg(new Item.Properties()));

    /**
     * Passes a method reference to get(). That is a third way of writing the same deferred lookup
     * used by the other eggs.
     */
    public static final RegistryObject<Item> APOSTLE_TERMINATOR_SPAWN_EGG = ITEMS.register("apostle_terminator_spawn_egg",
                    () -> new ForgeSpawnEggItem(
                            ModEntities.APOSTLE_TERMINATOR::get,
                            0xFF4500,      // 橙红
                            0xFFD700,      // 金色补色（强调圣洁）
                            new Item.Properties()
                    )
            );

    /**
     * DisasterPotionWitchKingSpawnEgg is a custom class taking only Properties.
     */
    public static final RegistryObject<Item> DISASTER_POTION_WITCH_KING_SPAWN_EGG = ITEMS.register("disaster_potion_witch_king_spawn_egg",
            () -> new DisasterPotionWitchKingSpawnEgg(new Item.Properties()));

    /**
     * Both m_41487_(1) and m_41486_() are applied to one builder before AscensionScrollItem sees
     * it.
     */
    public static final RegistryObject<Item> ASCENSION_SCROLL = ITEMS.register("ascension_scroll",
            () -> new AscensionScrollItem(new Item.Properties().m_41487_(1).m_41486_()));

    /**
     * StarOfConservation receives a default Properties.
     */
    public static final RegistryObject<Item> STAR_OF_CONSERVATION = ITEMS.register("star_of_conservation",
            () -> new StarOfConservation(new Item.Properties()));

    /**
     * This is the item form. The spawn egg for the entity of the same name is registered
     * separately with a "_spawn_egg" suffix.
     */
    public static final RegistryObject<Item> SILENT_RITEMASTER_NETHER_ENVOY = ITEMS.register("silent_ritemaster_nether_envoy",
            () -> new SilentRitemasterNetherEnvoyItem(new Item.Properties().m_41487_(1)));


    /**
     * Plain Item with default Properties.
     */
    public static final RegistryObject<Item> PILGRIM_TOKEN = ITEMS.register("pilgrim_token",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item with default Properties.
     */
    public static final RegistryObject<Item> KNIGHT_CREST = ITEMS.register("knight_crest",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item with default Properties.
     */
    public static final RegistryObject<Item> CELESTIAL_ECHO = ITEMS.register("celestial_echo",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item with default Properties.
     */
    public static final RegistryObject<Item> ASCENDANT_DRAGON_SCALE = ITEMS.register("ascendant_dragon_scale",
            () -> new Item(new Item.Properties()));

    // 刷怪蛋（深灰 #1A1A1A + 灰 #4A4A4A）
    public static final RegistryObject<Item> SILENT_RITEMASTER_NETHER_ENVOY_SPAWN_EGG = ITEMS.register("silent_ritemaster_nether_envoy_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.SILENT_RITEMASTER_NETHER_ENVOY,
                    0x1A1A1A,        // 极深的黑/灰，突出沉默
                    0x4A4A4A,        // 暗灰
                    new Item.Properties()
            ));

    /**
     * PHANTOM_APOSTLE egg.
     */
    public static final RegistryObject<Item> PHANTOM_APOSTLE_SPAWN_EGG = ITEMS.register("phantom_apostle_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.PHANTOM_APOSTLE,
                    0x8B8B8B, // 主色：幽灵的惨灰色
                    0x9370DB, // 点缀色：淡紫
                    new Item.Properties()
            ));

    /**
     * WITHER_OBELISK egg. Its base colour matches the silent ritemaster egg just above, with a
     * different spot colour.
     */
    public static final RegistryObject<Item> WITHER_OBELISK_SPAWN_EGG = ITEMS.register("wither_obelisk_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.WITHER_OBELISK,
                    0x1A1A1A,        // 极深的灰黑
                    0x4A0080,        // 暗紫
                    new Item.Properties()
            ));
    /**
     * Passes 64 explicitly to m_41487_, unlike the many entries that pass 1.
     */
    public static final RegistryObject<Item> PHANTOM_SIGIL = ITEMS.register("phantom_sigil",
            () -> new PhantomSigilItem(new Item.Properties().m_41487_(64)));

    /**
     * DestroyedDivineLight registered by constructor reference.
     */
    public static final RegistryObject<Item> DESTROYED_DIVINE_LIGHT = ITEMS.register("destroyed_divine_light",
            DestroyedDivineLight::new);

    /**
     * BoneErodeBow passes only m_41503_(1800), with no stack limit call.
     */
    public static final RegistryObject<Item> BONE_ERODE_BOW = ITEMS.register("bone_erode_bow",
            () -> new BoneErodeBow(new Item.Properties()
                    .m_41503_(1800)));           //耐久

    /**
     * The class name contains an underscore. The registry name is the all-lowercase
     * "shen_yun_zhi_qi_po_jie_wan_ge".
     */
    public static final RegistryObject<Item> SHEN_YUN_ZHI_QI_PO_JIE_WAN_GE = ITEMS.register("shen_yun_zhi_qi_po_jie_wan_ge",
            () -> new ShenYunZhiQi_PoJieWanGeBow(new Item.Properties().m_41487_(1)));

    /**
     * GreenBow takes m_41487_(1) and m_41503_(1384) on one builder.
     */
    public static final RegistryObject<Item> GREEN_BOW = ITEMS.register("green_bow",
            () -> new GreenBow(new Item.Properties()
                    .m_41487_(1)  // 不可叠放
                    .m_41503_(1384)));  // 1384耐久

    /**
     * TianluXinwu receives a single-stack Properties.
     */
    public static final RegistryObject<Item> TIANLU_XINWU = ITEMS.register("tianlu_xinwu",
            () -> new TianluXinwu(new Item.Properties().m_41487_(1)));

    /**
     * ShouhengXinwu receives a single-stack Properties.
     */
    public static final RegistryObject<Item> SHOUHENG_XINWU = ITEMS.register("shouheng_xinwu",
            () -> new ShouhengXinwu(new Item.Properties().m_41487_(1)));

    /**
     * Unlike its neighbours this xinwu is a plain Item. The field is CHAO_SHENG_XIN_WU but the ID
     * is "chaosheng_xinwu".
     */
    public static final RegistryObject<Item> CHAO_SHENG_XIN_WU = ITEMS.register("chaosheng_xinwu",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * BenMoXinwu receives a single-stack Properties.
     */
    public static final RegistryObject<Item> BENMO_XINWU = ITEMS.register("benmo_xinwu",
            () -> new BenMoXinwu(new Item.Properties().m_41487_(1)));

    /**
     * The ID "tiance_xinwu" has no underscore between tian and ce, unlike "tian_ce_core" above.
     */
    public static final RegistryObject<Item> TIAN_CE_XIN_WU = ITEMS.register("tiance_xinwu",
            () -> new TianceXinwu(new Item.Properties().m_41487_(1)));

    /**
     * Plain Item with a single-stack Properties.
     */
    public static final RegistryObject<Item> CANJIE_KEYIN = ITEMS.register("canjie_keyin",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * The four blood bottles share one shape: a plain Item with 16 passed to m_41487_.
     */
    public static final RegistryObject<Item> BICUI_SHENSHI_BLOOD_BOTTLE = ITEMS.register("bicui_shenshi_blood_bottle",
            () -> new Item(new Item.Properties().m_41487_(16))); // 可叠到16个
    /**
     * Same as the bicui bottle, keyed "ziting_shenshi_blood_bottle".
     */
    public static final RegistryObject<Item> ZITING_SHENSHI_BLOOD_BOTTLE = ITEMS.register("ziting_shenshi_blood_bottle",
            () -> new Item(new Item.Properties().m_41487_(16))); // 可叠到16个
    /**
     * Same shape, keyed "xuese_shenshi_blood_bottle".
     */
    public static final RegistryObject<Item> XUESE_SHENSHI_BLOOD_BOTTLE = ITEMS.register("xuese_shenshi_blood_bottle",
            () -> new Item(new Item.Properties().m_41487_(16))); // 可叠到16个
    /**
     * Same shape, keyed "shengyang_shenshi_blood_bottle".
     */
    public static final RegistryObject<Item> SHENGYANG_SHENSHI_BLOOD_BOTTLE = ITEMS.register("shengyang_shenshi_blood_bottle",
            () -> new Item(new Item.Properties().m_41487_(16))); // 可叠到16个

    //==========================================戒指======================================
    public static final RegistryObject<Item> WOOD_RING = ITEMS.register("wood_ring",
            () -> new RingItem(new Item.Properties().m_41487_(1), 20));

    /**
     * RingItem takes a single-stack Properties and an int. Stone passes 50, above wood's 20.
     */
    public static final RegistryObject<Item> STONE_RING = ITEMS.register("stone_ring",
            () -> new RingItem(new Item.Properties().m_41487_(1), 50));

    /**
     * Gold passes 35, which falls between wood's 20 and stone's 50, so the ints are not in file
     * order.
     */
    public static final RegistryObject<Item> GOLD_RING = ITEMS.register("gold_ring",
            () -> new RingItem(new Item.Properties().m_41487_(1), 35));

    /**
     * Iron passes 80.
     */
    public static final RegistryObject<Item> IRON_RING = ITEMS.register("iron_ring",
            () -> new RingItem(new Item.Properties().m_41487_(1), 80));

    /**
     * Diamond passes 120.
     */
    public static final RegistryObject<Item> DIAMOND_RING = ITEMS.register("diamond_ring",
            () -> new RingItem(new Item.Properties().m_41487_(1), 120));

    /**
     * Nether passes 200.
     */
    public static final RegistryObject<Item> NETHER_RING = ITEMS.register("nether_ring",
            () -> new RingItem(new Item.Properties().m_41487_(1), 200));

    /**
     * Holy passes 1000, five times the nether ring's 200.
     */
    public static final RegistryObject<Item> HOLY_RING = ITEMS.register("holy_ring",
            () -> new RingItem(new Item.Properties().m_41487_(1), 1000));
    //==========================================戒指======================================

    //==========================================修复材料======================================
    public static final RegistryObject<Item> WOOD_REPAIR = ITEMS.register("wood_repair",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * The repair items are plain Items with a single-stack Properties and no behaviour of their
     * own.
     */
    public static final RegistryObject<Item> STONE_REPAIR = ITEMS.register("stone_repair",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * Same as the stone repair item.
     */
    public static final RegistryObject<Item> GOLD_REPAIR = ITEMS.register("gold_repair",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * Same as the stone repair item.
     */
    public static final RegistryObject<Item> IRON_REPAIR = ITEMS.register("iron_repair",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * Same as the stone repair item.
     */
    public static final RegistryObject<Item> DIAMOND_REPAIR = ITEMS.register("diamond_repair",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * Registered as "nether_repair".
     */
    public static final RegistryObject<Item> NETHER_REPAIR = ITEMS.register("nether_repair",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * A separate item from NETHER_REPAIR above, registered under the string "neither_repair" with
     * identical Properties. Stacks saved under either ID map to different items.
     */
    public static final RegistryObject<Item> NETHER_REPAIR_LEGACY = ITEMS.register("neither_repair",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * Same shape as the other repair items.
     */
    public static final RegistryObject<Item> HOLY_REPAIR = ITEMS.register("holy_repair",
            () -> new Item(new Item.Properties().m_41487_(1)));
    //==========================================修复材料======================================

    // ==================== 召唤道具 ====================
    public static final RegistryObject<Item> VERDANT_SEAL = ITEMS.register("verdant_seal",
            () -> new SummonItem(new Item.Properties(), SummonItem.SummonType.VERDANT_APOSTLE));

    /**
     * SummonItem is told what to summon only through the SummonType constant. Here that is
     * LIGHTNING_APOSTLE, while verdant_seal above uses VERDANT_APOSTLE.
     */
    public static final RegistryObject<Item> THUNDER_RUNE = ITEMS.register("thunder_rune",
            () -> new SummonItem(new Item.Properties(), SummonItem.SummonType.LIGHTNING_APOSTLE));

    /**
     * SummonItem with SummonType.BLOOD_APOSTLE.
     */
    public static final RegistryObject<Item> BLOODCURSE_SIGIL = ITEMS.register("bloodcurse_sigil",
            () -> new SummonItem(new Item.Properties(), SummonItem.SummonType.BLOOD_APOSTLE));

    /**
     * SummonItem with SummonType.SUN_APOSTLE.
     */
    public static final RegistryObject<Item> SUNCREST_EMBLEM = ITEMS.register("suncrest_emblem",
            () -> new SummonItem(new Item.Properties(), SummonItem.SummonType.SUN_APOSTLE));

    // ==================== 升天黄泉 ====================
    public static final RegistryObject<Item> ASCENSION_SCRIPTURE = ITEMS.register("ascension_scripture",
            () -> new AscensionScriptureItem(new Item.Properties().m_41487_(1).m_41486_()));

    /**
     * Plain Item with default Properties.
     */
    public static final RegistryObject<Item> THE_YONGZHE = ITEMS.register("the_yongzhe",
            () -> new Item(new Item.Properties()));

    // ==================== 规则碎片 Orb系统 ====================

    public static final RegistryObject<Item> SOURCE_BOTTLE = ITEMS.register("source_bottle",
            () -> new SourceBottleItem(new Item.Properties().m_41487_(1).m_41503_(4)));

    /**
     * Plain Item with 64 passed to m_41487_. The crystals that follow pass 1 and override m_7968_
     * instead.
     */
    public static final RegistryObject<Item> BLANK_SOURCE_CRYSTAL = ITEMS.register("blank_source_crystal",
            () -> new Item(new Item.Properties().m_41487_(64)));

    // === 规则碎片注册（神域规则碎·缀阶）===
    // L1 毒相关

    public static final RegistryObject<Item> VERDANT_POISON_CRYSTAL = ITEMS.register("verdant_poison_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Each crystal is an anonymous subclass of Item whose only change is this m_7968_
                // override, so it differs from a plain Item only in the stack this method returns.
                @Override
                public ItemStack m_7968_() {
                    // The stack comes entirely from OrbHelper. OrbHelper runs only when m_7968_ is
                    // called, well after registration, not while the supplier builds the item.
                    return OrbHelper.createVerdantPoisonCrystal();
                }
            });

    // L1 日相关

    public static final RegistryObject<Item> SUN_DAMNED_CRYSTAL = ITEMS.register("sun_damned_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override pattern. It replaces the stack Item would otherwise build with the
                // one OrbHelper prepares.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to OrbHelper.createSunDamnedCrystal, so any data the crystal needs
                    // has to be set there.
                    return OrbHelper.createSunDamnedCrystal();
                }
            });

    /**
     * Registered as "sun_strike_crystal", a separate item from sun_damned_crystal despite the
     * shared sun grouping.
     */
    public static final RegistryObject<Item> SUN_STRIKE_CRYSTAL = ITEMS.register("sun_strike_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Override identical in form to the others. Only the OrbHelper factory differs.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createSunStrikeCrystal.
                    return OrbHelper.createSunStrikeCrystal();
                }
            });

    // L1 陷阱/虚空相关

    public static final RegistryObject<Item> TRAP_CRYSTAL = ITEMS.register("trap_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same anonymous subclass pattern, one class per crystal.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createTrapCrystal.
                    return OrbHelper.createTrapCrystal();
                }
            });

    /**
     * Registered as "sun_orb_crystal". It sits under the trap heading but calls a sun-named
     * factory.
     */
    public static final RegistryObject<Item> SUN_ORB_CRYSTAL = ITEMS.register("sun_orb_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createSunOrbCrystal.
                    return OrbHelper.createSunOrbCrystal();
                }
            });

    // L1 血相关

    public static final RegistryObject<Item> BLOOD_FLAME_CRYSTAL = ITEMS.register("blood_flame_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createBloodFlameCrystal.
                    return OrbHelper.createBloodFlameCrystal();
                }
            });

    /**
     * Registered as "blood_dun_shu_crystal".
     */
    public static final RegistryObject<Item> BLOOD_DUN_SHU_CRYSTAL = ITEMS.register("blood_dun_shu_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createBloodDunShuCrystal.
                    return OrbHelper.createBloodDunShuCrystal();
                }
            });

    // L1 雷相关

    public static final RegistryObject<Item> STRAIGHT_LIGHTNING_CRYSTAL = ITEMS.register("straight_lightning_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createStraightLightningCrystal.
                    return OrbHelper.createStraightLightningCrystal();
                }
            });

    /**
     * Registered as "eight_direction_lightning_crystal".
     */
    public static final RegistryObject<Item> EIGHT_DIRECTION_LIGHTNING_CRYSTAL = ITEMS.register("eight_direction_lightning_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createEightDirectionLightningCrystal.
                    return OrbHelper.createEightDirectionLightningCrystal();
                }
            });

    // L1 通用

    public static final RegistryObject<Item> FLIGHT_CRYSTAL = ITEMS.register("flight_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createFlightCrystal. advanced_flight_crystal below is a
                    // separate item with its own factory.
                    return OrbHelper.createFlightCrystal();
                }
            });

    // L2 整合 - 增强升级

    public static final RegistryObject<Item> ADVANCED_FLIGHT_CRYSTAL = ITEMS.register("advanced_flight_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createAdvancedFlightCrystal, not to createFlightCrystal.
                    return OrbHelper.createAdvancedFlightCrystal();
                }
            });

    // L2 整合 - 增强

    public static final RegistryObject<Item> GROWTH_CRYSTAL = ITEMS.register("growth_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createGrowthCrystal.
                    return OrbHelper.createGrowthCrystal();
                }
            });

    // L2 整合 - 平衡

    public static final RegistryObject<Item> SWAP_CRYSTAL = ITEMS.register("swap_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createSwapCrystal.
                    return OrbHelper.createSwapCrystal();
                }
            });

    // L3 更新 - 战争整合

    public static final RegistryObject<Item> POWER_WAR_CRYSTAL = ITEMS.register("power_war_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createPowerWarCrystal.
                    return OrbHelper.createPowerWarCrystal();
                }
            });

    // L3 更迭 - 生命

    public static final RegistryObject<Item> LIFE_CRYSTAL = ITEMS.register("life_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createLifeCrystal.
                    return OrbHelper.createLifeCrystal();
                }
            });

    // L1 见

    public static final RegistryObject<Item> TRUESIGHT_CRYSTAL = ITEMS.register("truesight_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createTruesightCrystal.
                    return OrbHelper.createTruesightCrystal();
                }
            });

    // L1 通用 - 仆从

    public static final RegistryObject<Item> SERVANT_CRYSTAL = ITEMS.register("servant_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createServantCrystal.
                    return OrbHelper.createServantCrystal();
                }
            });

    // L5 时间停止

    public static final RegistryObject<Item> TIME_STOP_CRYSTAL = ITEMS.register("time_stop_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createTimeStopCrystal.
                    return OrbHelper.createTimeStopCrystal();
                }
            });

    /**
     * Registered as "sun_tornado_crystal". It follows the time stop entry without a heading of its
     * own.
     */
    public static final RegistryObject<Item> SUN_TORNADO_CRYSTAL = ITEMS.register("sun_tornado_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createSunTornadoCrystal.
                    return OrbHelper.createSunTornadoCrystal();
                }
            });

    // L2 整合 - 日相关

    public static final RegistryObject<Item> SUN_PILLAR_CRYSTAL = ITEMS.register("sun_pillar_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createSunPillarCrystal.
                    return OrbHelper.createSunPillarCrystal();
                }
            });

    // L2 整合 - 火相关

    public static final RegistryObject<Item> FIRE_PILLAR_CRYSTAL = ITEMS.register("fire_pillar_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createFirePillarCrystal.
                    return OrbHelper.createFirePillarCrystal();
                }
            });

    // L2 整合 - 箭矢相关

    public static final RegistryObject<Item> ARROW_STORM_CRYSTAL = ITEMS.register("arrow_storm_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createArrowStormCrystal.
                    return OrbHelper.createArrowStormCrystal();
                }
            });

    // L2 整合 - 火雨

    public static final RegistryObject<Item> FIRE_RAIN_CRYSTAL = ITEMS.register("fire_rain_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createFireRainCrystal.
                    return OrbHelper.createFireRainCrystal();
                }
            });

    // L2 整合 - 血相关

    public static final RegistryObject<Item> BLOOD_PILLAR_CRYSTAL = ITEMS.register("blood_pillar_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createBloodPillarCrystal.
                    return OrbHelper.createBloodPillarCrystal();
                }
            });

    // L2 整合 - 雷相关

    public static final RegistryObject<Item> LIGHTNING_PILLAR_CRYSTAL = ITEMS.register("lightning_pillar_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createLightningPillarCrystal.
                    return OrbHelper.createLightningPillarCrystal();
                }
            });

    // L1 通用 - 吸引

    public static final RegistryObject<Item> ATTRACT_CRYSTAL = ITEMS.register("attract_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createAttractCrystal.
                    return OrbHelper.createAttractCrystal();
                }
            });

    // L1 通用 - 挖矿

    public static final RegistryObject<Item> MINING_CRYSTAL = ITEMS.register("mining_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createMiningCrystal.
                    return OrbHelper.createMiningCrystal();
                }
            });

    // L1 虚空

    public static final RegistryObject<Item> VOID_CRYSTAL = ITEMS.register("void_crystal",
            () -> new Item(new Item.Properties().m_41487_(1)) {
                // Last crystal, with the same override form.
                @Override
                public ItemStack m_7968_() {
                    // Delegates to createVoidCrystal.
                    return OrbHelper.createVoidCrystal();
                }
            });

    // ===== 深渊BOSS战利品 =====
    public static final RegistryObject<Item> EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN =
            ITEMS.register("ember_extinguishing_divine_light_sigil_of_origin",
                    () -> new EmberExtinguishingDivineLightSigilOfOrigin(
                            new Item.Properties().m_41487_(1).m_41486_()));
    // —— 圣章类 ——
//📜 灼灭纹・焚甬 —— [勇者的逆鳞]
    public static final RegistryObject<Item> FENYONG_BADGE = ITEMS.register("fenyong_badge",
            () -> new FenyongBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

//📜 灼灭纹・灼义 —— [正义的誓言]
    public static final RegistryObject<Item> GANGYI_BADGE = ITEMS.register("gangyi_badge",
            () -> new GangyiBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

//📜 灼灭纹・生命 —— [生命的呼唤]
    public static final RegistryObject<Item> SHENGMING_BADGE = ITEMS.register("shengming_badge",
            () -> new ShengmingBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

//📜 灼灭纹・执戈 —— [无畏的执着]
    public static final RegistryObject<Item> ZHIGE_BADGE = ITEMS.register("zhige_badge",
            () -> new ZhigeBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

//📜 灼灭纹・淬炼 —— [考验的磨砺]
    public static final RegistryObject<Item> CUILIAN_BADGE = ITEMS.register("cuilian_badge",
            () -> new CuilianBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

//📜 灼灭纹・羽落 —— [怜悯的祝福]
    public static final RegistryObject<Item> YULUO_BADGE = ITEMS.register("yuluo_badge",
            () -> new YuluoBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

//📜 灼灭纹・焱阳 —— [审判的默认]
    public static final RegistryObject<Item> YANYANG_BADGE = ITEMS.register("yanyang_badge",
            () -> new YanyangBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

    /**
     * Each of the twelve badge entries, and the ember sigil above them, passes the same chain
     * m_41487_(1).m_41486_() to its own badge class.
     */
    public static final RegistryObject<Item> CANSHI_BADGE = ITEMS.register("canshi_badge",
            () -> new CanshiBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

//📜 灼灭纹・冥响 —— [审判的庇护]
    public static final RegistryObject<Item> MINGXIANG_BADGE = ITEMS.register("mingxiang_badge",
            () -> new MingxiangBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

//📜 灼灭纹・群首 —— [领袖的使命]
    public static final RegistryObject<Item> QUNSHOU_BADGE = ITEMS.register("qunshou_badge",
            () -> new QunshouBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

//📜 灼灭纹・不灭 —— [无瑕的灵魂]
    public static final RegistryObject<Item> BUMIE_BADGE = ITEMS.register("bumie_badge",
            () -> new BumieBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));

//📜 灼灭纹・起源 —— [起源之神]
    public static final RegistryObject<Item> QIYUAN_BADGE = ITEMS.register("qiyuan_badge",
            () -> new QiyuanBadgeItem(new Item.Properties().m_41487_(1).m_41486_()));


    // —— 虚者的遗誓·碎章组件 ——

    //🗡残逝之钟 —— [光之誓言]
    public static final RegistryObject<Item> CANSHI_ZHIZHONG =
            ITEMS.register("canshizhizhong", CanshiZhizhongItem::new);
    //🔥焚甬镇印 —— [勇者之息]
    public static final RegistryObject<Item> FENYONG_YINJI =
            ITEMS.register("fenyong_yinji", FenyongYinjiItem::new);
    //🪱 罡焱 —— [光之力]
    public static final RegistryObject<Item> GANG_YAN =
            ITEMS.register("gangyan", GangYanItem::new);
    //🧿罡义印记 —— [正义之光]
    public static final RegistryObject<Item> GANGYI_YINJI =
            ITEMS.register("gangyi_yinji", GangYiYinJiItem::new);
    //✨幻梦碎片 —— [真实之信]
    public static final RegistryObject<Item> HUANMENG_SUIPIAN =
            ITEMS.register("huanmeng_suipian", HuanMengSuiPianItem::new);
    //🍒回响残誓 —— [终幕之力]
    public static final RegistryObject<Item> HUIXIANG_CANSHI =
            ITEMS.register("huixiang_canshi", HuiXiangCanShiItem::new);
    //🧬余烬之种 —— [真相之力]
    public static final RegistryObject<Item> HUIXIANG_YINHEN =
            ITEMS.register("huixiang_yinhen", HuiXiangYinHenItem::new);
    //🌙活跃始杯 —— [起源之影]
    public static final RegistryObject<Item> HUOYUE_SHI_BEI =
            ITEMS.register("huoyue_shibei", HuoYueShiBeiItem::new);
    //🧂苦孤 —— [错误之影]
    public static final RegistryObject<Item> KU_GU =
            ITEMS.register("ku_gu", KuGuItem::new);

    //💢猎火残誓 —— [勇者之影]
    public static final RegistryObject<Item> LIEHUO_CANSHI =
            ITEMS.register("liehuo_canshi", LieHuoCanShiItem::new);
    //🍄梦幻印记 —— [烬灭之力]
    public static final RegistryObject<Item> MENGHUAN_YINHEN =
            ITEMS.register("menghuan_yinhen", MengHuanYinHenItem::new);
    //🐉玉落印记 —— [碾压之影]
    public static final RegistryObject<Item> YULUO_YINHEN =
            ITEMS.register("yuluo_yinhen", YuLuoYinHenItem::new);

    //🕯️余烬碎环 —— [逝者之影]
    public static final RegistryObject<Item> MOYUAN_SUIHUAN =
            ITEMS.register("moyuan_suihuan", MoYuanSuiHuanItem::new);

    //🩸破戒印记 —— [终极之影]
    public static final RegistryObject<Item> POJIE_YINHEN =
            ITEMS.register("pojie_yinhen", PoJieYinHenItem::new);

    //🌒残破符刃 —— [审判之信]
    public static final RegistryObject<Item> CANPO_FUREN =
            ITEMS.register("canpo_furen", CanPoFuRenItem::new);

    //🗝️群兽印记 —— [领导之力]
    public static final RegistryObject<Item> QUNSHOU_YINHEN =
            ITEMS.register("qunshou_yinhen", QunShouYinHenItem::new);

    // 杯：八角 -》血系
    public static final RegistryObject<Item> SHAN_BEI =
            ITEMS.register("shan_bei", ShanBeiItem::new);
    // 盟：神龙 -》 圣章3
    public static final RegistryObject<Item> SHENGMING_YINHEN =
            ITEMS.register("shengming_yinhen", ShengMingYinHenItem::new);

    // 盟：神龙 -》 圣章3
    public static final RegistryObject<Item> SHENGMING_ZHONG =
            ITEMS.register("shengming_zhong", ShengMingZhongItem::new);

    //🧵碎魂 —— [光之追忆]
    public static final RegistryObject<Item> SUI_HUN =
            ITEMS.register("sui_hun", SuiHunItem::new);
    //🧨醒焱 —— [光之力]
    public static final RegistryObject<Item> XING_YAN =
            ITEMS.register("xing_yan", XingYanItem::new);

    /**
     * The fragment group from here on is registered by constructor references, so each class sets
     * its own Properties.
     */
    public static final RegistryObject<Item> MINGXIANG_LIEYANG =
            ITEMS.register("mingxiang_lieyang", MingXiangLieYangItem::new);

    /**
     * CanShiYinHenItem builds its own Properties.
     */
    public static final RegistryObject<Item> CANSHI_YINHEN =
            ITEMS.register("canshi_yinhen", CanShiYinHenItem::new);
    //🔑 鹰拥誓昭 —— [光铸圣章之力]
    public static final RegistryObject<Item> YINGYONG_SHI =
            ITEMS.register("yingyong_shi", YingYongShiItem::new);
    /**
     * BuMieYinHenItem builds its own Properties.
     */
    public static final RegistryObject<Item> BUMIE_YINHEN =
            ITEMS.register("bumie_yinhen", BuMieYinHenItem::new);
    /**
     * ZhongYanYinHenItem builds its own Properties.
     */
    public static final RegistryObject<Item> ZHONGYAN_YINHEN =
            ITEMS.register("zhongyan_yinhen", ZhongYanYinHenItem::new);


    /**
     * TheFoodItem gets 64 passed to m_41487_.
     */
    public static final RegistryObject<Item> THE_FOOD = ITEMS.register("the_food",
            () -> new TheFoodItem(new Item.Properties().m_41487_(64)));

    /**
     * SkillBookItem comes from the skillbook package and gets the same single-stack plus m_41486_
     * chain as the badges.
     */
    public static final RegistryObject<Item> SKILL_BOOK = ITEMS.register("skill_book",
            () -> new SkillBookItem(new Item.Properties().m_41487_(1).m_41486_()));

    /**
     * Plain material Item with default Properties.
     */
    public static final RegistryObject<Item> BLOOD_RAW_IRON = ITEMS.register("blood_raw_iron",
            () -> new Item(new Item.Properties()));

    /**
     * Plain material Item.
     */
    public static final RegistryObject<Item> BLOOD_IRON_INGOT = ITEMS.register("blood_iron_ingot",
            () -> new Item(new Item.Properties()));

    /**
     * Plain material Item.
     */
    public static final RegistryObject<Item> BICUI_JING = ITEMS.register("bicui_jing",
            () -> new Item(new Item.Properties()));

    /**
     * Plain material Item.
     */
    public static final RegistryObject<Item> BICUI_JING_INGOT = ITEMS.register("bicui_jing_ingot",
            () -> new Item(new Item.Properties()));

    /**
     * Plain material Item.
     */
    public static final RegistryObject<Item> SHENG_YANG_RAW_GOLD = ITEMS.register("sheng_yang_raw_gold",
            () -> new Item(new Item.Properties()));

    /**
     * Plain material Item.
     */
    public static final RegistryObject<Item> SHENG_YANG_GOLD_INGOT = ITEMS.register("sheng_yang_gold_ingot",
            () -> new Item(new Item.Properties()));

    /**
     * Plain material Item.
     */
    public static final RegistryObject<Item> ZI_TING_DIAMOND = ITEMS.register("zi_ting_diamond",
            () -> new Item(new Item.Properties()));

    /**
     * Plain material Item.
     */
    public static final RegistryObject<Item> CANG_BAI_ORE_RAW = ITEMS.register("cang_bai_ore_raw",
            () -> new Item(new Item.Properties()));

    /**
     * Each armor set passes its material constant, an ArmorItem.Type slot and a single-stack
     * Properties. The four pieces of a set differ only in the Type.
     */
    public static final RegistryObject<Item> BICUI_HELMET = ITEMS.register("bicui_helmet",
            () -> new BicuiArmorItem(BicuiArmorMaterial.BICUI, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));

    /**
     * Chestplate slot for the bicui set.
     */
    public static final RegistryObject<Item> BICUI_CHESTPLATE = ITEMS.register("bicui_chestplate",
            () -> new BicuiArmorItem(BicuiArmorMaterial.BICUI, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));

    /**
     * Leggings slot for the bicui set.
     */
    public static final RegistryObject<Item> BICUI_LEGGINGS = ITEMS.register("bicui_leggings",
            () -> new BicuiArmorItem(BicuiArmorMaterial.BICUI, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    /**
     * Boots slot for the bicui set.
     */
    public static final RegistryObject<Item> BICUI_BOOTS = ITEMS.register("bicui_boots",
            () -> new BicuiArmorItem(BicuiArmorMaterial.BICUI, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

    /**
     * The xue_se set uses XueSeArmorMaterial.XUE_SE with its own item class.
     */
    public static final RegistryObject<Item> XUE_SE_HELMET = ITEMS.register("xue_se_helmet",
            () -> new XueSeArmorItem(XueSeArmorMaterial.XUE_SE, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));

    /**
     * Chestplate slot for the xue_se set.
     */
    public static final RegistryObject<Item> XUE_SE_CHESTPLATE = ITEMS.register("xue_se_chestplate",
            () -> new XueSeArmorItem(XueSeArmorMaterial.XUE_SE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));

    /**
     * Leggings slot for the xue_se set.
     */
    public static final RegistryObject<Item> XUE_SE_LEGGINGS = ITEMS.register("xue_se_leggings",
            () -> new XueSeArmorItem(XueSeArmorMaterial.XUE_SE, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    /**
     * Boots slot for the xue_se set.
     */
    public static final RegistryObject<Item> XUE_SE_BOOTS = ITEMS.register("xue_se_boots",
            () -> new XueSeArmorItem(XueSeArmorMaterial.XUE_SE, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

    /**
     * The zi_ting set uses ZiTingArmorMaterial.ZI_TING.
     */
    public static final RegistryObject<Item> ZI_TING_HELMET = ITEMS.register("zi_ting_helmet",
            () -> new ZiTingArmorItem(ZiTingArmorMaterial.ZI_TING, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));

    /**
     * Chestplate slot for the zi_ting set.
     */
    public static final RegistryObject<Item> ZI_TING_CHESTPLATE = ITEMS.register("zi_ting_chestplate",
            () -> new ZiTingArmorItem(ZiTingArmorMaterial.ZI_TING, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));

    /**
     * Leggings slot for the zi_ting set.
     */
    public static final RegistryObject<Item> ZI_TING_LEGGINGS = ITEMS.register("zi_ting_leggings",
            () -> new ZiTingArmorItem(ZiTingArmorMaterial.ZI_TING, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    /**
     * Boots slot for the zi_ting set.
     */
    public static final RegistryObject<Item> ZI_TING_BOOTS = ITEMS.register("zi_ting_boots",
            () -> new ZiTingArmorItem(ZiTingArmorMaterial.ZI_TING, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

    /**
     * The sheng_yang set uses ShengYangArmorMaterial.SHENG_YANG.
     */
    public static final RegistryObject<Item> SHENG_YANG_HELMET = ITEMS.register("sheng_yang_helmet",
            () -> new ShengYangArmorItem(ShengYangArmorMaterial.SHENG_YANG, ArmorItem.Type.HELMET, new Item.Properties().m_41487_(1)));

    /**
     * Chestplate slot for the sheng_yang set.
     */
    public static final RegistryObject<Item> SHENG_YANG_CHESTPLATE = ITEMS.register("sheng_yang_chestplate",
            () -> new ShengYangArmorItem(ShengYangArmorMaterial.SHENG_YANG, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41487_(1)));

    /**
     * Leggings slot for the sheng_yang set.
     */
    public static final RegistryObject<Item> SHENG_YANG_LEGGINGS = ITEMS.register("sheng_yang_leggings",
            () -> new ShengYangArmorItem(ShengYangArmorMaterial.SHENG_YANG, ArmorItem.Type.LEGGINGS, new Item.Properties().m_41487_(1)));

    /**
     * Boots slot for the sheng_yang set.
     */
    public static final RegistryObject<Item> SHENG_YANG_BOOTS = ITEMS.register("sheng_yang_boots",
            () -> new ShengYangArmorItem(ShengYangArmorMaterial.SHENG_YANG, ArmorItem.Type.BOOTS, new Item.Properties().m_41487_(1)));

    /**
     * Every tool family passes the same two numbers per tool shape, and only the material constant
     * and class change. The sword takes 4 and -2.4F.
     */
    public static final RegistryObject<Item> BICUI_SWORD = ITEMS.register("bicui_sword",
            () -> new BicuiSwordItem(BicuiToolMaterial.BICUI, 4, -2.4F, new Item.Properties().m_41487_(1)));

    /**
     * The pickaxe takes 1 and -2.8F in all four families.
     */
    public static final RegistryObject<Item> BICUI_PICKAXE = ITEMS.register("bicui_pickaxe",
            () -> new BicuiPickaxeItem(BicuiToolMaterial.BICUI, 1, -2.8F, new Item.Properties().m_41487_(1)));

    /**
     * The shovel passes 1.5F and -3.0F, a float where the sword and pickaxe pass an int.
     */
    public static final RegistryObject<Item> BICUI_SHOVEL = ITEMS.register("bicui_shovel",
            () -> new BicuiShovelItem(BicuiToolMaterial.BICUI, 1.5F, -3.0F, new Item.Properties().m_41487_(1)));

    /**
     * The hoe passes -4 and 0.0F, the only negative first argument in the group.
     */
    public static final RegistryObject<Item> BICUI_HOE = ITEMS.register("bicui_hoe",
            () -> new BicuiHoeItem(BicuiToolMaterial.BICUI, -4, 0.0F, new Item.Properties().m_41487_(1)));

    /**
     * The axe passes 6.0F and -3.1F.
     */
    public static final RegistryObject<Item> BICUI_AXE = ITEMS.register("bicui_axe",
            () -> new BicuiAxeItem(BicuiToolMaterial.BICUI, 6.0F, -3.1F, new Item.Properties().m_41487_(1)));

    /**
     * The zi_ting sword repeats bicui's 4 and -2.4F.
     */
    public static final RegistryObject<Item> ZI_TING_SWORD = ITEMS.register("zi_ting_sword",
            () -> new ZiTingSwordItem(ZiTingToolMaterial.ZI_TING, 4, -2.4F, new Item.Properties().m_41487_(1)));

    /**
     * The zi_ting pickaxe takes 1 and -2.8F.
     */
    public static final RegistryObject<Item> ZI_TING_PICKAXE = ITEMS.register("zi_ting_pickaxe",
            () -> new ZiTingPickaxeItem(ZiTingToolMaterial.ZI_TING, 1, -2.8F, new Item.Properties().m_41487_(1)));

    /**
     * The zi_ting shovel takes 1.5F and -3.0F.
     */
    public static final RegistryObject<Item> ZI_TING_SHOVEL = ITEMS.register("zi_ting_shovel",
            () -> new ZiTingShovelItem(ZiTingToolMaterial.ZI_TING, 1.5F, -3.0F, new Item.Properties().m_41487_(1)));

    /**
     * The zi_ting hoe takes -4 and 0.0F.
     */
    public static final RegistryObject<Item> ZI_TING_HOE = ITEMS.register("zi_ting_hoe",
            () -> new ZiTingHoeItem(ZiTingToolMaterial.ZI_TING, -4, 0.0F, new Item.Properties().m_41487_(1)));

    /**
     * The zi_ting axe takes 6.0F and -3.1F.
     */
    public static final RegistryObject<Item> ZI_TING_AXE = ITEMS.register("zi_ting_axe",
            () -> new ZiTingAxeItem(ZiTingToolMaterial.ZI_TING, 6.0F, -3.1F, new Item.Properties().m_41487_(1)));

    /**
     * The xue_se sword takes 4 and -2.4F.
     */
    public static final RegistryObject<Item> XUE_SE_SWORD = ITEMS.register("xue_se_sword",
            () -> new XueSeSwordItem(XueSeToolMaterial.XUE_SE, 4, -2.4F, new Item.Properties().m_41487_(1)));

    /**
     * The xue_se pickaxe takes 1 and -2.8F.
     */
    public static final RegistryObject<Item> XUE_SE_PICKAXE = ITEMS.register("xue_se_pickaxe",
            () -> new XueSePickaxeItem(XueSeToolMaterial.XUE_SE, 1, -2.8F, new Item.Properties().m_41487_(1)));

    /**
     * The xue_se shovel takes 1.5F and -3.0F.
     */
    public static final RegistryObject<Item> XUE_SE_SHOVEL = ITEMS.register("xue_se_shovel",
            () -> new XueSeShovelItem(XueSeToolMaterial.XUE_SE, 1.5F, -3.0F, new Item.Properties().m_41487_(1)));

    /**
     * The xue_se hoe takes -4 and 0.0F.
     */
    public static final RegistryObject<Item> XUE_SE_HOE = ITEMS.register("xue_se_hoe",
            () -> new XueSeHoeItem(XueSeToolMaterial.XUE_SE, -4, 0.0F, new Item.Properties().m_41487_(1)));

    /**
     * The xue_se axe takes 6.0F and -3.1F.
     */
    public static final RegistryObject<Item> XUE_SE_AXE = ITEMS.register("xue_se_axe",
            () -> new XueSeAxeItem(XueSeToolMaterial.XUE_SE, 6.0F, -3.1F, new Item.Properties().m_41487_(1)));

    /**
     * The sheng_yang sword takes 4 and -2.4F.
     */
    public static final RegistryObject<Item> SHENG_YANG_SWORD = ITEMS.register("sheng_yang_sword",
            () -> new ShengYangSwordItem(ShengYangToolMaterial.SHENG_YANG, 4, -2.4F, new Item.Properties().m_41487_(1)));

    /**
     * The sheng_yang pickaxe takes 1 and -2.8F.
     */
    public static final RegistryObject<Item> SHENG_YANG_PICKAXE = ITEMS.register("sheng_yang_pickaxe",
            () -> new ShengYangPickaxeItem(ShengYangToolMaterial.SHENG_YANG, 1, -2.8F, new Item.Properties().m_41487_(1)));

    /**
     * The sheng_yang shovel takes 1.5F and -3.0F.
     */
    public static final RegistryObject<Item> SHENG_YANG_SHOVEL = ITEMS.register("sheng_yang_shovel",
            () -> new ShengYangShovelItem(ShengYangToolMaterial.SHENG_YANG, 1.5F, -3.0F, new Item.Properties().m_41487_(1)));

    /**
     * The sheng_yang hoe takes -4 and 0.0F.
     */
    public static final RegistryObject<Item> SHENG_YANG_HOE = ITEMS.register("sheng_yang_hoe",
            () -> new ShengYangHoeItem(ShengYangToolMaterial.SHENG_YANG, -4, 0.0F, new Item.Properties().m_41487_(1)));

    /**
     * The sheng_yang axe takes 6.0F and -3.1F.
     */
    public static final RegistryObject<Item> SHENG_YANG_AXE = ITEMS.register("sheng_yang_axe",
            () -> new ShengYangAxeItem(ShengYangToolMaterial.SHENG_YANG, 6.0F, -3.1F, new Item.Properties().m_41487_(1)));

    //=======================================四键===========================================
    public static final RegistryObject<Item> BICUI_LOCK = ITEMS.register("bicui_lock",
            () -> new Item(new Item.Properties()));

    /**
     * The lock items are plain Items with default Properties, one per colour family.
     */
    public static final RegistryObject<Item> ZITING_LOCK = ITEMS.register("ziting_lock",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item.
     */
    public static final RegistryObject<Item> XUESE_LOCK = ITEMS.register("xuese_lock",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item.
     */
    public static final RegistryObject<Item> SHENGYANG_LOCK = ITEMS.register("shengyang_lock",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item, adding a cangbai entry that has no matching armor or tool set here.
     */
    public static final RegistryObject<Item> CANGBAI_LOCK = ITEMS.register("cangbai_lock",
            () -> new Item(new Item.Properties()));
    //==============================================神印===========================================
    public static final RegistryObject<Item> BICUI_SHENYIN = ITEMS.register("bicui_shenyin",
            () -> new Item(new Item.Properties()));

    /**
     * The shenyin items are plain Items. Only shenyin_zongzhang below has its own class.
     */
    public static final RegistryObject<Item> ZITING_SHENYIN = ITEMS.register("ziting_shenyin",
            () -> new Item(new Item.Properties()));

    /**
     * Registered as "xue_shenyin", not "xuese_shenyin" like the lock and shenge entries.
     */
    public static final RegistryObject<Item> XUE_SHENYIN = ITEMS.register("xue_shenyin",
            () -> new Item(new Item.Properties()));

    /**
     * Registered as "taiyang_shenyin", where the other families use "shengyang".
     */
    public static final RegistryObject<Item> TAIYANG_SHENYIN = ITEMS.register("taiyang_shenyin",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item.
     */
    public static final RegistryObject<Item> CANGBAI_SHENYIN = ITEMS.register("cangbai_shenyin",
            () -> new Item(new Item.Properties()));

    // 神印总章
    public static final RegistryObject<Item> SHENYIN_ZONGZHANG = ITEMS.register("shenyin_zongzhang",
            () -> new ShenyinZongzhangItem(new Item.Properties().m_41487_(1)));
    //==============================================神阁===========================================

    public static final RegistryObject<Item> BICUI_SHENGE = ITEMS.register("bicui_shenge",
            () -> new Item(new Item.Properties()));

    /**
     * The shenge items are plain Items with default Properties.
     */
    public static final RegistryObject<Item> ZITING_SHENGE = ITEMS.register("ziting_shenge",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item.
     */
    public static final RegistryObject<Item> XUESE_SHENGE = ITEMS.register("xuese_shenge",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item.
     */
    public static final RegistryObject<Item> SHENGYANG_SHENGE = ITEMS.register("shengyang_shenge",
            () -> new Item(new Item.Properties()));

    /**
     * Plain Item, the last non-egg entry before the believer and biaojizhe eggs.
     */
    public static final RegistryObject<Item> CANGBAI_SHENGE = ITEMS.register("cangbai_shenge",
            () -> new Item(new Item.Properties()));

    // 翠神徒（Verdant Believer）
    public static final RegistryObject<Item> VERDANT_BELIEVER_SPAWN_EGG = ITEMS.register("verdant_believer_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.VERDANT_BELIEVER,
                    0x2E8B57, // 主色：翠绿
                    0x004400, // 点缀：深绿
                    new Item.Properties()
            ));

    // 电神徒（Lightning Believer）
    public static final RegistryObject<Item> LIGHTNING_BELIEVER_SPAWN_EGG = ITEMS.register("lightning_believer_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.LIGHTNING_BELIEVER,
                    0x9370DB, // 主色：紫色
                    0x2A0052, // 点缀：暗紫
                    new Item.Properties()
            ));

    // 日神徒（Sun Believer）

    public static final RegistryObject<Item> SUN_BELIEVER_SPAWN_EGG = ITEMS.register("sun_believer_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.SUN_BELIEVER,
                    0xFFD700, // 主色：金色
                    0xFF6600, // 点缀：橙红
                    new Item.Properties()
            ));

    // 血神徒（Blood Believer）

    public static final RegistryObject<Item> BLOOD_BELIEVER_SPAWN_EGG = ITEMS.register("blood_believer_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.BLOOD_BELIEVER,
                    0xC00000, // 主色：深血红
                    0x500000, // 点缀：暗红
                    new Item.Properties()
            ));

    // ==================== 翠神使 ====================
    public static final RegistryObject<Item> VERDANT_BIAO_JI_ZHE_SPAWN_EGG = ITEMS.register("verdant_biaojizhe_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.VERDANT_BIAO_JI_ZHE,
                    0x2E8B57, 0x004400,
                    new Item.Properties()
            )
    );

    // ==================== 电神使 ====================
    public static final RegistryObject<Item> LIGHTNING_BIAO_JI_ZHE_SPAWN_EGG = ITEMS.register("lightning_biaojizhe_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.LIGHTNING_BIAO_JI_ZHE,
                    0x9370DB, 0x2A0052,
                    new Item.Properties()
            )
    );
    // ==================== 血神使 ====================

    public static final RegistryObject<Item> BLOOD_BIAO_JI_ZHE_SPAWN_EGG = ITEMS.register("blood_biaojizhe_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.BLOOD_BIAO_JI_ZHE,
                    0xC00000, 0x500000,
                    new Item.Properties()
            )
    );
    // ==================== 日神使 ====================

    public static final RegistryObject<Item> SUN_BIAO_JI_ZHE_SPAWN_EGG = ITEMS.register("sun_biaojizhe_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.SUN_BIAO_JI_ZHE,
                    0xFFD700, 0xFF6600,
                    new Item.Properties()
            )
    );
    // ==================== 苍猎者（Pale Biao Ji Zhe） ====================

    public static final RegistryObject<Item> PALE_BIAO_JI_ZHE_SPAWN_EGG = ITEMS.register("pale_biaojizhe_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.PALE_BIAO_JI_ZHE,
                    0xF0F0F0, 0x888888, // 淡白主色 + 灰色辅助色
                    new Item.Properties()));

    // 追踪者
    public static final RegistryObject<Item> TRACKER_SPAWN_EGG = ITEMS.register("tracker_spawn_egg",
            () -> new ForgeSpawnEggItem(
                    ModEntities.TRACKER,
                    0x1A0000, // 主色：暗红
                    0x8B0000, // 点缀：深红（暗示血色威胁）
                    new Item.Properties()));


    /**
     * Attaches the DeferredRegister to the mod event bus so Forge runs the queued suppliers during
     * item registration. Calling it also loads this class, which runs every field initializer
     * above first.
     */
    public static void register(IEventBus modEventBus) {
        // After this call the entries are fixed. An ITEMS.register call made after the item
        // registry event fires would be rejected.
        ITEMS.register(modEventBus);
    }
}
