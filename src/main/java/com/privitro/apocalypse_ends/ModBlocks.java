/*
 * Declares the mod's blocks and their inventory items as static fields, using two Forge
 * DeferredRegisters under the apocalypse_ends namespace, plus four fixed lists of item suppliers
 * for rituals and activation. Each field pairs a registry path with a supplier. Nothing is built
 * when the class loads: the game calls each supplier during its registry event, and each
 * RegistryObject resolves only after that. Every block gets a BlockItem under the same path except
 * the four spawner blocks. Item suppliers read their block's RegistryObject, which works because
 * the game fills the block registry before the item registry.
 */
package com.privitro.apocalypse_ends;

import com.privitro.apocalypse_ends.blocks.BeastFlySpawnerBlock;
import com.privitro.apocalypse_ends.blocks.BenMoAnvilBlock;
import com.privitro.apocalypse_ends.blocks.BicuiCaoBlock;
import com.privitro.apocalypse_ends.blocks.BicuiFenceBlock;
import com.privitro.apocalypse_ends.blocks.BicuiLeavesBlock;
import com.privitro.apocalypse_ends.blocks.BicuiLogBlock;
import com.privitro.apocalypse_ends.blocks.BicuiNianZhuBlock;
import com.privitro.apocalypse_ends.blocks.BicuiPlanksBlock;
import com.privitro.apocalypse_ends.blocks.BicuiSaplingBlock;
import com.privitro.apocalypse_ends.blocks.CangBaiCaoBlock;
import com.privitro.apocalypse_ends.blocks.CangBaiFurnaceBlock;
import com.privitro.apocalypse_ends.blocks.CanjieFeishengHexinBlock;
import com.privitro.apocalypse_ends.blocks.CanjieFeishengShiBlock;
import com.privitro.apocalypse_ends.blocks.CanjiePortalBlock;
import com.privitro.apocalypse_ends.blocks.CelestialStrategistAutomatonSpawnerBlock;
import com.privitro.apocalypse_ends.blocks.CorruptedSpiderWebBlock;
import com.privitro.apocalypse_ends.blocks.FallenKnightSpawnerBlock;
import com.privitro.apocalypse_ends.blocks.HolyLeavesBlock;
import com.privitro.apocalypse_ends.blocks.HolyLogBlock;
import com.privitro.apocalypse_ends.blocks.HolyPlanksBlock;
import com.privitro.apocalypse_ends.blocks.HolySaplingBlock;
import com.privitro.apocalypse_ends.blocks.JingDuanTableBlock;
import com.privitro.apocalypse_ends.blocks.LavaPlatformBlock;
import com.privitro.apocalypse_ends.blocks.LockBlock;
import com.privitro.apocalypse_ends.blocks.OrbCraftingTableBlock;
import com.privitro.apocalypse_ends.blocks.PilgrimAltarBlock;
import com.privitro.apocalypse_ends.blocks.PilgrimDirtBlock;
import com.privitro.apocalypse_ends.blocks.PilgrimGrassBlock;
import com.privitro.apocalypse_ends.blocks.PilgrimNecromancerSpawnerBlock;
import com.privitro.apocalypse_ends.blocks.PilgrimStoneBlock;
import com.privitro.apocalypse_ends.blocks.PunchMachineBlock;
import com.privitro.apocalypse_ends.blocks.PurpleLingJinAnvilBlock;
import com.privitro.apocalypse_ends.blocks.ShengYangCaoBlock;
import com.privitro.apocalypse_ends.blocks.ShengYangFenceBlock;
import com.privitro.apocalypse_ends.blocks.ShengYangLeavesBlock;
import com.privitro.apocalypse_ends.blocks.ShengYangSaplingBlock;
import com.privitro.apocalypse_ends.blocks.ShengyangNianZhuBlock;
import com.privitro.apocalypse_ends.blocks.XueSeCaoBlock;
import com.privitro.apocalypse_ends.blocks.XueSeFenceBlock;
import com.privitro.apocalypse_ends.blocks.XueSeLeavesBlock;
import com.privitro.apocalypse_ends.blocks.XueSeSaplingBlock;
import com.privitro.apocalypse_ends.blocks.XueseNianZhuBlock;
import com.privitro.apocalypse_ends.blocks.ZhuangDingBlock;
import com.privitro.apocalypse_ends.blocks.ZiTingCaoBlock;
import com.privitro.apocalypse_ends.blocks.ZiTingFenceBlock;
import com.privitro.apocalypse_ends.blocks.ZiTingLeavesBlock;
import com.privitro.apocalypse_ends.blocks.ZiTingSaplingBlock;
import com.privitro.apocalypse_ends.blocks.ZitingNianZhuBlock;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.world.gen.BicuiTreeGrower;
import com.privitro.apocalypse_ends.world.gen.ShengYangTreeGrower;
import com.privitro.apocalypse_ends.world.gen.XueSeTreeGrower;
import com.privitro.apocalypse_ends.world.gen.ZiTingTreeGrower;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.DoubleHighBlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.FenceGateBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.WoodType;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All fields are static and are assigned in textual order when the class first loads. BLOCKS is
 * declared first because every later BLOCKS.register call runs in the same static initialisation
 * and would hit a null reference if the register were declared below it. Entries reach the game
 * only after each DeferredRegister's register method is given the mod event bus. A path repeated
 * within one register makes DeferredRegister throw at the second register call.
 */
public class ModBlocks {

    // 命名空间，仅限小写字母和下划线
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "apocalypse_ends");

    /**
     * Item register for the same namespace. A block and its item can share a path such as
     * purple_ling_jin_anvil because the block and item registries are separate name spaces. Two
     * item entries with the same path here would clash.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "apocalypse_ends");

    /**
     * The lambda only describes how to build the block. The PurpleLingJinAnvilBlock instance is
     * created when the block registry event runs, not when this field is initialised. The chain
     * starts from m_284310_ and passes the float pair 5 and 1200 to m_60913_. BENMO_ANVIL uses the
     * identical chain, so changing one pair without the other makes the two anvils differ.
     */
    public static final RegistryObject<Block> PURPLE_LING_JIN_ANVIL = BLOCKS.register("purple_ling_jin_anvil",
            () -> new PurpleLingJinAnvilBlock(BlockBehaviour.Properties.m_284310_().m_60913_(5f, 1200f)));

    /**
     * PURPLE_LING_JIN_ANVIL.get() works here only because it runs inside the supplier, after the
     * block registry has been filled. Calling get on a block field directly during class
     * initialisation would fail, because no entry is present yet.
     */
    public static final RegistryObject<Item> PURPLE_LING_JIN_ANVIL_ITEM = ITEMS.register("purple_ling_jin_anvil",
            () -> new BlockItem(PURPLE_LING_JIN_ANVIL.get(), new Item.Properties()));

    /**
     * No properties are passed, so the web's settings come entirely from CorruptedSpiderWebBlock's
     * own constructor. Adjust that class, not this line, to change how the block behaves.
     */
    public static final RegistryObject<Block> CORRUPTED_SPIDER_WEB = BLOCKS.register("corrupted_spider_web", () -> new CorruptedSpiderWebBlock());

    /**
     * A plain BlockItem with a fresh Item.Properties, so the item keeps the library's default
     * stack size and rarity. Nearly every item entry in this class follows this pattern; the door
     * is the only one that uses a different item class.
     */
    public static final RegistryObject<Item> CORRUPTED_SPIDER_WEB_ITEM = ITEMS.register("corrupted_spider_web",
            () -> new BlockItem(CORRUPTED_SPIDER_WEB.get(), new Item.Properties()));

    /**
     * The altar and holy leaves blocks are declared before their items and interleaved with them.
     * Blocks and items live in separate registers, and every item looks up its block lazily, so
     * this interleaving does not affect whether an item finds its block.
     */
    public static final RegistryObject<Block> PILGRIM_ALTAR = BLOCKS.register("pilgrim_altar",
            () -> new PilgrimAltarBlock());

    /**
     * Like the altar, HolyLeavesBlock gets no properties from here, so its settings, including
     * anything leaf-specific, are fixed in its own class.
     */
    public static final RegistryObject<Block> HOLY_LEAVES = BLOCKS.register("holy_leaves",
            () -> new HolyLeavesBlock());

    /**
     * Resolves PILGRIM_ALTAR only when the item registry runs. By then the block register has
     * built the altar, so get returns that single shared instance.
     */
    public static final RegistryObject<Item> PILGRIM_ALTAR_ITEM = ITEMS.register("pilgrim_altar",
            () -> new BlockItem(PILGRIM_ALTAR.get(), new Item.Properties()));

    /**
     * Same lazy lookup as the altar item. Renaming the holy_leaves path in only one of the two
     * registers would leave the item and block under different names.
     */
    public static final RegistryObject<Item> HOLY_LEAVES_ITEM = ITEMS.register("holy_leaves",
            () -> new BlockItem(HOLY_LEAVES.get(), new Item.Properties()));

    /**
     * A constructor reference, equivalent to () -> new HolyLogBlock(). It compiles only because
     * HolyLogBlock has an accessible no-argument constructor. The register calls it once per
     * registration pass, so exactly one log instance exists in the registry.
     */
    public static final RegistryObject<Block> HOLY_LOG = BLOCKS.register("holy_log", HolyLogBlock::new);

    public static final RegistryObject<Item> HOLY_LOG_ITEM = ITEMS.register("holy_log",
            () -> new BlockItem(HOLY_LOG.get(), new Item.Properties()));

    /**
     * Same constructor-reference pattern as the log. The holy planks take whatever properties
     * HolyPlanksBlock sets for itself.
     */
    public static final RegistryObject<Block> HOLY_PLANKS = BLOCKS.register("holy_planks", HolyPlanksBlock::new);

    public static final RegistryObject<Item> HOLY_PLANKS_ITEM = ITEMS.register("holy_planks",
            () -> new BlockItem(HOLY_PLANKS.get(), new Item.Properties()));

    /**
     * This path ends in _block, while pilgrim_dirt and pilgrim_stone below do not. Saved worlds
     * and model and texture files look entries up by the path string, not the field name, so
     * renaming a path breaks existing worlds and asset lookups.
     */
    public static final RegistryObject<Block> PILGRIM_GRASS_BLOCK =
            BLOCKS.register("pilgrim_grass_block",
                    PilgrimGrassBlock::new);

    public static final RegistryObject<Item> PILGRIM_GRASS_BLOCK_ITEM =
            ITEMS.register("pilgrim_grass_block",
                    () -> new BlockItem(PILGRIM_GRASS_BLOCK.get(), new Item.Properties()));

    /**
     * Pilgrim dirt follows the grass block with the same no-argument constructor pattern. Its
     * behaviour is defined entirely in PilgrimDirtBlock.
     */
    public static final RegistryObject<Block> PILGRIM_DIRT =
            BLOCKS.register("pilgrim_dirt",
                    PilgrimDirtBlock::new);

    public static final RegistryObject<Item> PILGRIM_DIRT_ITEM =
            ITEMS.register("pilgrim_dirt",
                    () -> new BlockItem(PILGRIM_DIRT.get(), new Item.Properties()));

    /**
     * Pilgrim stone closes the pilgrim terrain trio. It keeps its item in step by using the
     * identical path string pilgrim_stone in both registers.
     */
    public static final RegistryObject<Block> PILGRIM_STONE =
            BLOCKS.register("pilgrim_stone",
                    PilgrimStoneBlock::new);

    public static final RegistryObject<Item> PILGRIM_STONE_ITEM =
            ITEMS.register("pilgrim_stone",
                    () -> new BlockItem(PILGRIM_STONE.get(), new Item.Properties()));

    /**
     * Unlike the other saplings, this one builds its properties with m_60926_ from the vanilla
     * constant Blocks.f_50746_ and then m_60955_, instead of starting from m_284310_. It also
     * passes no tree grower, so any growth behaviour lives in HolySaplingBlock. Vanilla blocks are
     * registered before any mod registry event, so the constant is already usable when this
     * supplier runs.
     */
    public static final RegistryObject<Block> HOLY_SAPLING = BLOCKS.register("holy_sapling", () -> new HolySaplingBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50746_).m_60955_()));

    public static final RegistryObject<Item> HOLY_SAPLING_ITEM =
            ITEMS.register("holy_sapling",
                    () -> new BlockItem(HOLY_SAPLING.get(), new Item.Properties()));

    /**
     * LavaPlatformBlock is built with its no-argument constructor. It has a normal BlockItem, so
     * players can hold and place it.
     */
    public static final RegistryObject<Block> LAVA_PLATFORM = BLOCKS.register("lava_platform", LavaPlatformBlock::new);

    public static final RegistryObject<Item> LAVA_PLATFORM_ITEM = ITEMS.register("lava_platform",
            () -> new BlockItem(LAVA_PLATFORM.get(), new Item.Properties()));

    /**
     * The path zuankongj is held by a PunchMachineBlock instance. Other code and asset files refer
     * to the path, so keep it unchanged even though it differs from the class name. The chain
     * passes the single float 2 to m_60978_, then calls m_60999_ with no argument.
     */
    public static final RegistryObject<Block> ZUANKONGJ = BLOCKS.register("zuankongj",
            () -> new PunchMachineBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2f).m_60999_()));

    public static final RegistryObject<Item> ZUANKONGJ_ITEM = ITEMS.register("zuankongj",
            () -> new BlockItem(ZUANKONGJ.get(), new Item.Properties()));

    /**
     * Uses the same m_284310_ start and 5/1200 pair as the purple anvil, so the two anvils differ
     * only in their block classes.
     */
    public static final RegistryObject<Block> BENMO_ANVIL = BLOCKS.register("benmo_anvil",
            () -> new BenMoAnvilBlock(BlockBehaviour.Properties.m_284310_().m_60913_(5f, 1200f)));

    public static final RegistryObject<Item> BENMO_ANVIL_ITEM = ITEMS.register("benmo_anvil",
            () -> new BlockItem(BENMO_ANVIL.get(), new Item.Properties()));

    /**
     * The path jing_duan_tai maps to a JingDuanTableBlock. Here m_60978_ takes the single value 5,
     * the same call ZHUANGDING uses. The anvils instead use the two-argument m_60913_.
     */
    public static final RegistryObject<Block> JING_DUAN_TAI = BLOCKS.register("jing_duan_tai",
            () -> new JingDuanTableBlock(BlockBehaviour.Properties.m_284310_().m_60978_(5f)));

    public static final RegistryObject<Item> JING_DUAN_TAI_ITEM = ITEMS.register("jing_duan_tai",
            () -> new BlockItem(JING_DUAN_TAI.get(), new Item.Properties()));

    /**
     * Shares JING_DUAN_TAI's chain exactly, so changing the value 5 on only one of them makes the
     * two blocks diverge.
     */
    public static final RegistryObject<Block> ZHUANGDING = BLOCKS.register("zhuangding",
            () -> new ZhuangDingBlock(BlockBehaviour.Properties.m_284310_().m_60978_(5f)));

    public static final RegistryObject<Item> ZHUANGDING_ITEM = ITEMS.register("zhuangding",
            () -> new BlockItem(ZHUANGDING.get(), new Item.Properties()));

    /**
     * Passes the pair 3 and 6 to m_60913_ and adds m_60999_. This pair differs from the anvils'
     * 5/1200 and from the 1.5/6 used by the stone family below.
     */
    public static final RegistryObject<Block> ORB_CRAFTING_TABLE = BLOCKS.register("orb_crafting_table",
            () -> new OrbCraftingTableBlock(BlockBehaviour.Properties.m_284310_().m_60913_(3f, 6f).m_60999_()));

    public static final RegistryObject<Item> ORB_CRAFTING_TABLE_ITEM = ITEMS.register("orb_crafting_table",
            () -> new BlockItem(ORB_CRAFTING_TABLE.get(), new Item.Properties()));

    /**
     * This is the first of four spawner blocks registered without any matching BlockItem. No item
     * exists for them in the ITEMS register, so they cannot be held or placed from an inventory
     * through this class. They can still be put in the world directly, for example with a setblock
     * command.
     */
    public static final RegistryObject<Block> BEAST_FLY_SPAWNER = BLOCKS.register("beast_fly_spawner", BeastFlySpawnerBlock::new);

    /**
     * The second of the four spawners without an item. It is built by its no-argument constructor.
     */
    public static final RegistryObject<Block> PILGRIM_NECROMANCER_SPAWNER =
            BLOCKS.register("pilgrim_necromancer_spawner", PilgrimNecromancerSpawnerBlock::new);

    /**
     * The third of the four spawners without an item. Its properties come from
     * FallenKnightSpawnerBlock itself.
     */
    public static final RegistryObject<Block> FALLEN_KNIGHT_SPAWNER =
            BLOCKS.register("fallen_knight_spawner", FallenKnightSpawnerBlock::new);

    /**
     * The last spawner without an item. The path celestial_strategist_automaton_spawner must match
     * its asset files exactly.
     */
    public static final RegistryObject<Block> CELESTIAL_STRATEGIST_AUTOMATON_SPAWNER =
            BLOCKS.register("celestial_strategist_automaton_spawner",
                    CelestialStrategistAutomatonSpawnerBlock::new);

    /**
     * A vanilla Block with no custom class. All eight tai_yan and yuan_shi blocks, and
     * SHANG_JIE_CANG_BAI_SHI, use the identical chain: m_60913_(1.5, 6), m_60999_, then m_60918_
     * with SoundType.f_56742_. They therefore behave identically and differ only by path and
     * assets.
     */
    public static final RegistryObject<Block> BICUI_TAI_YAN =
            BLOCKS.register("bicui_tai_yan",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5f, 6f).m_60999_()
                            .m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Item> BICUI_TAI_YAN_ITEM =
            ITEMS.register("bicui_tai_yan",
                    () -> new BlockItem(BICUI_TAI_YAN.get(), new Item.Properties()));

    /**
     * Same chain as BICUI_TAI_YAN. Editing the 1.5/6 pair here without editing its siblings would
     * make this one stone out of nine behave differently.
     */
    public static final RegistryObject<Block> BICUI_YUAN_SHI =
            BLOCKS.register("bicui_yuan_shi",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5f, 6f).m_60999_()
                            .m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Item> BICUI_YUAN_SHI_ITEM =
            ITEMS.register("bicui_yuan_shi",
                    () -> new BlockItem(BICUI_YUAN_SHI.get(), new Item.Properties()));

    /**
     * This begins the zi_ting pair of stones. The copies are written out one per field rather than
     * built from a shared Properties object.
     */
    public static final RegistryObject<Block> ZI_TING_TAI_YAN =
            BLOCKS.register("zi_ting_tai_yan",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5f, 6f).m_60999_()
                            .m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Item> ZI_TING_TAI_YAN_ITEM =
            ITEMS.register("zi_ting_tai_yan",
                    () -> new BlockItem(ZI_TING_TAI_YAN.get(), new Item.Properties()));

    public static final RegistryObject<Block> ZI_TING_YUAN_SHI =
            BLOCKS.register("zi_ting_yuan_shi",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5f, 6f).m_60999_()
                            .m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Item> ZI_TING_YUAN_SHI_ITEM =
            ITEMS.register("zi_ting_yuan_shi",
                    () -> new BlockItem(ZI_TING_YUAN_SHI.get(), new Item.Properties()));

    /**
     * The xue_se pair of stones repeats the same chain. Each copy builds a separate Properties
     * instance, so no builder state is shared between blocks.
     */
    public static final RegistryObject<Block> XUE_SE_TAI_YAN =
            BLOCKS.register("xue_se_tai_yan",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5f, 6f).m_60999_()
                            .m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Item> XUE_SE_TAI_YAN_ITEM =
            ITEMS.register("xue_se_tai_yan",
                    () -> new BlockItem(XUE_SE_TAI_YAN.get(), new Item.Properties()));

    public static final RegistryObject<Block> XUE_SE_YUAN_SHI =
            BLOCKS.register("xue_se_yuan_shi",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5f, 6f).m_60999_()
                            .m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Item> XUE_SE_YUAN_SHI_ITEM =
            ITEMS.register("xue_se_yuan_shi",
                    () -> new BlockItem(XUE_SE_YUAN_SHI.get(), new Item.Properties()));

    /**
     * The sheng_yang pair of stones completes the four wood families' stone blocks.
     */
    public static final RegistryObject<Block> SHENG_YANG_TAI_YAN =
            BLOCKS.register("sheng_yang_tai_yan",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5f, 6f).m_60999_()
                            .m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Item> SHENG_YANG_TAI_YAN_ITEM =
            ITEMS.register("sheng_yang_tai_yan",
                    () -> new BlockItem(SHENG_YANG_TAI_YAN.get(), new Item.Properties()));

    public static final RegistryObject<Block> SHENG_YANG_YUAN_SHI =
            BLOCKS.register("sheng_yang_yuan_shi",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5f, 6f).m_60999_()
                            .m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Item> SHENG_YANG_YUAN_SHI_ITEM =
            ITEMS.register("sheng_yang_yuan_shi",
                    () -> new BlockItem(SHENG_YANG_YUAN_SHI.get(), new Item.Properties()));

    /**
     * The single shang_jie_cang_bai_shi stone uses the same vanilla Block and chain as the eight
     * stones above. There is no matching tai_yan variant for it.
     */
    public static final RegistryObject<Block> SHANG_JIE_CANG_BAI_SHI =
            BLOCKS.register("shang_jie_cang_bai_shi",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(1.5f, 6f).m_60999_()
                            .m_60918_(SoundType.f_56742_)));

    public static final RegistryObject<Item> SHANG_JIE_CANG_BAI_SHI_ITEM =
            ITEMS.register("shang_jie_cang_bai_shi",
                    () -> new BlockItem(SHANG_JIE_CANG_BAI_SHI.get(), new Item.Properties()));

    /**
     * All five cao blocks share one chain: m_60978_(0.0F), m_60910_, m_60918_ with
     * SoundType.f_56740_, m_278166_ with PushReaction.DESTROY, then m_60977_. PushReaction.DESTROY
     * makes a piston that pushes this block break it instead of moving it. Each cao has its own
     * class, so any difference between them lives in that class.
     */
    public static final RegistryObject<Block> BICUI_CAO =
            BLOCKS.register("bicui_cao",
                    () -> new BicuiCaoBlock(
                            BlockBehaviour.Properties.m_284310_().m_60978_(0.0F).m_60910_()
                                    .m_60918_(SoundType.f_56740_).m_278166_(PushReaction.DESTROY).m_60977_()));

    public static final RegistryObject<Item> BICUI_CAO_ITEM =
            ITEMS.register("bicui_cao",
                    () -> new BlockItem(BICUI_CAO.get(), new Item.Properties()));

    /**
     * The xue_se grass repeats the bicui_cao chain unchanged, including PushReaction.DESTROY.
     */
    public static final RegistryObject<Block> XUE_SE_CAO =
            BLOCKS.register("xue_se_cao",
                    () -> new XueSeCaoBlock(
                            BlockBehaviour.Properties.m_284310_().m_60978_(0.0F).m_60910_()
                                    .m_60918_(SoundType.f_56740_).m_278166_(PushReaction.DESTROY).m_60977_()));

    public static final RegistryObject<Item> XUE_SE_CAO_ITEM =
            ITEMS.register("xue_se_cao",
                    () -> new BlockItem(XUE_SE_CAO.get(), new Item.Properties()));

    /**
     * The sheng_yang grass follows the same pattern, so a piston breaks it too.
     */
    public static final RegistryObject<Block> SHENG_YANG_CAO =
            BLOCKS.register("sheng_yang_cao",
                    () -> new ShengYangCaoBlock(
                            BlockBehaviour.Properties.m_284310_().m_60978_(0.0F).m_60910_()
                                    .m_60918_(SoundType.f_56740_).m_278166_(PushReaction.DESTROY).m_60977_()));

    public static final RegistryObject<Item> SHENG_YANG_CAO_ITEM =
            ITEMS.register("sheng_yang_cao",
                    () -> new BlockItem(SHENG_YANG_CAO.get(), new Item.Properties()));

    /**
     * The zi_ting grass is identical in properties to the other cao blocks.
     */
    public static final RegistryObject<Block> ZI_TING_CAO =
            BLOCKS.register("zi_ting_cao",
                    () -> new ZiTingCaoBlock(
                            BlockBehaviour.Properties.m_284310_().m_60978_(0.0F).m_60910_()
                                    .m_60918_(SoundType.f_56740_).m_278166_(PushReaction.DESTROY).m_60977_()));

    public static final RegistryObject<Item> ZI_TING_CAO_ITEM =
            ITEMS.register("zi_ting_cao",
                    () -> new BlockItem(ZI_TING_CAO.get(), new Item.Properties()));

    /**
     * Cang bai grass is the fifth cao. Like the others, its only distinct behaviour can come from
     * CangBaiCaoBlock.
     */
    public static final RegistryObject<Block> CANG_BAI_CAO =
            BLOCKS.register("cang_bai_cao",
                    () -> new CangBaiCaoBlock(
                            BlockBehaviour.Properties.m_284310_().m_60978_(0.0F).m_60910_()
                                    .m_60918_(SoundType.f_56740_).m_278166_(PushReaction.DESTROY).m_60977_()));

    /**
     * The same BlockItem pattern as the others, only wrapped over more lines.
     */
    public static final RegistryObject<Item> CANG_BAI_CAO_ITEM =
            ITEMS.register("cang_bai_cao",
                    () -> new BlockItem(
                            CANG_BAI_CAO.get(), new Item.Properties()));

    /**
     * The only log with a dedicated class. The xue_se, sheng_yang and zi_ting logs use vanilla
     * RotatedPillarBlock directly, with the same m_60978_(2) and SoundType.f_56736_.
     * RotatedPillarBlock stores an axis in its state so the log can lie along any axis. Whether
     * the bicui log does the same depends on BicuiLogBlock.
     */
    public static final RegistryObject<Block> BICUI_LOG =
            BLOCKS.register("bicui_log",
                    () -> new BicuiLogBlock(
                            BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Item> BICUI_LOG_ITEM =
            ITEMS.register("bicui_log",
                    () -> new BlockItem(BICUI_LOG.get(), new Item.Properties()));

    /**
     * Bicui planks have their own class; the other three woods use plain Block. All four pass
     * m_60913_(2, 3) and SoundType.f_56736_. BICUI_STAIRS reads this field for its base state, so
     * removing it breaks the stairs.
     */
    public static final RegistryObject<Block> BICUI_PLANKS =
            BLOCKS.register("bicui_planks",
                    () -> new BicuiPlanksBlock(
                            BlockBehaviour.Properties.m_284310_().m_60913_(2f, 3f)
                                    .m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Item> BICUI_PLANKS_ITEM =
            ITEMS.register("bicui_planks",
                    () -> new BlockItem(BICUI_PLANKS.get(), new Item.Properties()));

    /**
     * The leaves chain is m_60978_(0.2F), m_60977_, m_60955_, then SoundType.f_56740_. The same
     * chain appears for all four leaves, each with its own class.
     */
    public static final RegistryObject<Block> BICUI_LEAVES =
            BLOCKS.register("bicui_leaves",
                    () -> new BicuiLeavesBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.2F).m_60977_()
                            .m_60955_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Item> BICUI_LEAVES_ITEM =
            ITEMS.register("bicui_leaves",
                    () -> new BlockItem(BICUI_LEAVES.get(), new Item.Properties()));

    /**
     * new BicuiTreeGrower() runs inside the supplier, so the grower is created when the sapling
     * block is built during registration. Each sapling block owns its own grower instance. The
     * properties match the cao chain except that they omit m_278166_, so pistons treat saplings by
     * the default rule rather than DESTROY.
     */
    public static final RegistryObject<Block> BICUI_SAPLING =
            BLOCKS.register("bicui_sapling",
                    () -> new BicuiSaplingBlock(new BicuiTreeGrower(),
                            BlockBehaviour.Properties.m_284310_().m_60978_(0.0F).m_60910_()
                                    .m_60977_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Item> BICUI_SAPLING_ITEM =
            ITEMS.register("bicui_sapling",
                    () -> new BlockItem(BICUI_SAPLING.get(), new Item.Properties()));

    /**
     * A vanilla RotatedPillarBlock with no custom class. Any behaviour BicuiLogBlock adds is
     * absent here.
     */
    public static final RegistryObject<Block> XUE_SE_LOG =
            BLOCKS.register("xue_se_log",
                    () -> new RotatedPillarBlock(
                            BlockBehaviour.Properties.m_284310_().m_60978_(2F)
                                    .m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Item> XUE_SE_LOG_ITEM =
            ITEMS.register("xue_se_log",
                    () -> new BlockItem(XUE_SE_LOG.get(), new Item.Properties()));

    /**
     * Plain Block planks. XUE_SE_STAIRS takes its base state from this field.
     */
    public static final RegistryObject<Block> XUE_SE_PLANKS =
            BLOCKS.register("xue_se_planks",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2f, 3f)
                            .m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Item> XUE_SE_PLANKS_ITEM =
            ITEMS.register("xue_se_planks",
                    () -> new BlockItem(XUE_SE_PLANKS.get(), new Item.Properties()));

    /**
     * The leaves chain matches BICUI_LEAVES, applied through XueSeLeavesBlock.
     */
    public static final RegistryObject<Block> XUE_SE_LEAVES =
            BLOCKS.register("xue_se_leaves",
                    () -> new XueSeLeavesBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.2F).m_60977_()
                            .m_60955_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Item> XUE_SE_LEAVES_ITEM =
            ITEMS.register("xue_se_leaves",
                    () -> new BlockItem(XUE_SE_LEAVES.get(), new Item.Properties()));

    /**
     * XueSeTreeGrower is created per sapling block in the same way as the bicui grower.
     */
    public static final RegistryObject<Block> XUE_SE_SAPLING =
            BLOCKS.register("xue_se_sapling",
                    () -> new XueSeSaplingBlock(new XueSeTreeGrower(),
                            BlockBehaviour.Properties.m_284310_().m_60978_(0.0F).m_60910_()
                                    .m_60977_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Item> XUE_SE_SAPLING_ITEM =
            ITEMS.register("xue_se_sapling",
                    () -> new BlockItem(XUE_SE_SAPLING.get(), new Item.Properties()));

    /**
     * The sheng_yang log repeats the xue_se log's vanilla RotatedPillarBlock setup.
     */
    public static final RegistryObject<Block> SHENG_YANG_LOG =
            BLOCKS.register("sheng_yang_log",
                    () -> new RotatedPillarBlock(
                            BlockBehaviour.Properties.m_284310_().m_60978_(2F)
                                    .m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Item> SHENG_YANG_LOG_ITEM =
            ITEMS.register("sheng_yang_log",
                    () -> new BlockItem(SHENG_YANG_LOG.get(), new Item.Properties()));

    /**
     * SHENG_YANG_STAIRS reads this block for its base state.
     */
    public static final RegistryObject<Block> SHENG_YANG_PLANKS =
            BLOCKS.register("sheng_yang_planks",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2f, 3f)
                            .m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Item> SHENG_YANG_PLANKS_ITEM =
            ITEMS.register("sheng_yang_planks",
                    () -> new BlockItem(SHENG_YANG_PLANKS.get(), new Item.Properties()));

    /**
     * Sheng yang leaves share the common leaves chain through their own class.
     */
    public static final RegistryObject<Block> SHENG_YANG_LEAVES =
            BLOCKS.register("sheng_yang_leaves",
                    () -> new ShengYangLeavesBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.2F).m_60977_()
                            .m_60955_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Item> SHENG_YANG_LEAVES_ITEM =
            ITEMS.register("sheng_yang_leaves",
                    () -> new BlockItem(SHENG_YANG_LEAVES.get(), new Item.Properties()));

    /**
     * ShengYangTreeGrower pairs with this sapling. Swapping growers between saplings changes which
     * tree each one grows into.
     */
    public static final RegistryObject<Block> SHENG_YANG_SAPLING =
            BLOCKS.register("sheng_yang_sapling",
                    () -> new ShengYangSaplingBlock(new ShengYangTreeGrower(),
                            BlockBehaviour.Properties.m_284310_().m_60978_(0.0F).m_60910_()
                                    .m_60977_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Item> SHENG_YANG_SAPLING_ITEM =
            ITEMS.register("sheng_yang_sapling",
                    () -> new BlockItem(SHENG_YANG_SAPLING.get(), new Item.Properties()));

    /**
     * The zi_ting log is the third vanilla RotatedPillarBlock log.
     */
    public static final RegistryObject<Block> ZI_TING_LOG =
            BLOCKS.register("zi_ting_log",
                    () -> new RotatedPillarBlock(
                            BlockBehaviour.Properties.m_284310_().m_60978_(2F)
                                    .m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Item> ZI_TING_LOG_ITEM =
            ITEMS.register("zi_ting_log",
                    () -> new BlockItem(ZI_TING_LOG.get(), new Item.Properties()));

    /**
     * ZI_TING_STAIRS reads this block for its base state.
     */
    public static final RegistryObject<Block> ZI_TING_PLANKS =
            BLOCKS.register("zi_ting_planks",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(2f, 3f)
                            .m_60918_(SoundType.f_56736_)));

    public static final RegistryObject<Item> ZI_TING_PLANKS_ITEM =
            ITEMS.register("zi_ting_planks",
                    () -> new BlockItem(ZI_TING_PLANKS.get(), new Item.Properties()));

    /**
     * Zi ting leaves complete the four leaves, all sharing one chain.
     */
    public static final RegistryObject<Block> ZI_TING_LEAVES =
            BLOCKS.register("zi_ting_leaves",
                    () -> new ZiTingLeavesBlock(BlockBehaviour.Properties.m_284310_().m_60978_(0.2F).m_60977_()
                            .m_60955_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Item> ZI_TING_LEAVES_ITEM =
            ITEMS.register("zi_ting_leaves",
                    () -> new BlockItem(ZI_TING_LEAVES.get(), new Item.Properties()));

    /**
     * ZiTingTreeGrower is built inside this supplier, one instance per registration.
     */
    public static final RegistryObject<Block> ZI_TING_SAPLING =
            BLOCKS.register("zi_ting_sapling",
                    () -> new ZiTingSaplingBlock(new ZiTingTreeGrower(),
                            BlockBehaviour.Properties.m_284310_().m_60978_(0.0F).m_60910_()
                                    .m_60977_().m_60918_(SoundType.f_56740_)));

    public static final RegistryObject<Item> ZI_TING_SAPLING_ITEM =
            ITEMS.register("zi_ting_sapling",
                    () -> new BlockItem(ZI_TING_SAPLING.get(), new Item.Properties()));

    /**
     * Only the bicui wood has a door; the other three woods have trapdoors only. The vanilla
     * DoorBlock takes the property chain plus a BlockSetType, and every door and trapdoor here
     * passes BlockSetType.f_271198_. That set supplies their open and close sounds and whether a
     * hand can open them.
     */
    public static final RegistryObject<Block> BICUI_DOOR =
            BLOCKS.register("bicui_door",
                    () -> new DoorBlock(BlockBehaviour.Properties.m_284310_().m_60978_(3.0F).m_60918_(SoundType.f_56736_)
                            .m_60955_().m_60999_(), BlockSetType.f_271198_));

    /**
     * Uses DoubleHighBlockItem, the item class vanilla uses for two-block-tall blocks such as
     * doors, instead of the plain BlockItem used everywhere else.
     */
    public static final RegistryObject<Item> BICUI_DOOR_ITEM =
            ITEMS.register("bicui_door",
                    () -> new DoubleHighBlockItem(BICUI_DOOR.get(), new Item.Properties()));

    /**
     * The trapdoors copy the door's chain exactly: m_60978_(3.0F), SoundType.f_56736_, m_60955_
     * and m_60999_.
     */
    public static final RegistryObject<Block> BICUI_TRAPDOOR =
            BLOCKS.register("bicui_trapdoor",
                    () -> new TrapDoorBlock(BlockBehaviour.Properties.m_284310_().m_60978_(3.0F).m_60918_(SoundType.f_56736_)
                            .m_60955_().m_60999_(), BlockSetType.f_271198_));

    public static final RegistryObject<Item> BICUI_TRAPDOOR_ITEM =
            ITEMS.register("bicui_trapdoor",
                    () -> new BlockItem(BICUI_TRAPDOOR.get(), new Item.Properties()));

    /**
     * The xue_se trapdoor uses the shared BlockSetType.f_271198_, so it sounds and opens like the
     * other trapdoors.
     */
    public static final RegistryObject<Block> XUE_SE_TRAPDOOR =
            BLOCKS.register("xue_se_trapdoor",
                    () -> new TrapDoorBlock(BlockBehaviour.Properties.m_284310_().m_60978_(3.0F).m_60918_(SoundType.f_56736_)
                            .m_60955_().m_60999_(), BlockSetType.f_271198_));

    public static final RegistryObject<Item> XUE_SE_TRAPDOOR_ITEM =
            ITEMS.register("xue_se_trapdoor",
                    () -> new BlockItem(XUE_SE_TRAPDOOR.get(), new Item.Properties()));

    /**
     * The zi_ting trapdoor is identical to the other three apart from its path.
     */
    public static final RegistryObject<Block> ZI_TING_TRAPDOOR =
            BLOCKS.register("zi_ting_trapdoor",
                    () -> new TrapDoorBlock(BlockBehaviour.Properties.m_284310_().m_60978_(3.0F).m_60918_(SoundType.f_56736_)
                            .m_60955_().m_60999_(), BlockSetType.f_271198_));

    public static final RegistryObject<Item> ZI_TING_TRAPDOOR_ITEM =
            ITEMS.register("zi_ting_trapdoor",
                    () -> new BlockItem(ZI_TING_TRAPDOOR.get(), new Item.Properties()));

    /**
     * The sheng_yang trapdoor is the last of four.
     */
    public static final RegistryObject<Block> SHENG_YANG_TRAPDOOR =
            BLOCKS.register("sheng_yang_trapdoor",
                    () -> new TrapDoorBlock(BlockBehaviour.Properties.m_284310_().m_60978_(3.0F).m_60918_(SoundType.f_56736_)
                            .m_60955_().m_60999_(), BlockSetType.f_271198_));

    public static final RegistryObject<Item> SHENG_YANG_TRAPDOOR_ITEM =
            ITEMS.register("sheng_yang_trapdoor",
                    () -> new BlockItem(SHENG_YANG_TRAPDOOR.get(), new Item.Properties()));

    /**
     * The wooden slabs are vanilla SlabBlock with m_60913_(2, 3), SoundType.f_56736_ and m_60999_.
     * The m_60999_ call appears on the wooden slabs, stairs, fences and gates, but not on the
     * planks chains.
     */
    public static final RegistryObject<Block> BICUI_SLAB =
            BLOCKS.register("bicui_slab",
                    () -> new SlabBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)
                            .m_60999_()));

    public static final RegistryObject<Item> BICUI_SLAB_ITEM =
            ITEMS.register("bicui_slab",
                    () -> new BlockItem(BICUI_SLAB.get(), new Item.Properties()));

    /**
     * Zi ting slab, with the same chain as the bicui slab.
     */
    public static final RegistryObject<Block> ZI_TING_SLAB =
            BLOCKS.register("zi_ting_slab",
                    () -> new SlabBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)
                            .m_60999_()));

    public static final RegistryObject<Item> ZI_TING_SLAB_ITEM =
            ITEMS.register("zi_ting_slab",
                    () -> new BlockItem(ZI_TING_SLAB.get(), new Item.Properties()));

    /**
     * Xue se slab, with the same chain.
     */
    public static final RegistryObject<Block> XUE_SE_SLAB =
            BLOCKS.register("xue_se_slab",
                    () -> new SlabBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)
                            .m_60999_()));

    public static final RegistryObject<Item> XUE_SE_SLAB_ITEM =
            ITEMS.register("xue_se_slab",
                    () -> new BlockItem(XUE_SE_SLAB.get(), new Item.Properties()));

    /**
     * Sheng yang slab, the fourth wooden slab.
     */
    public static final RegistryObject<Block> SHENG_YANG_SLAB =
            BLOCKS.register("sheng_yang_slab",
                    () -> new SlabBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)
                            .m_60999_()));

    public static final RegistryObject<Item> SHENG_YANG_SLAB_ITEM =
            ITEMS.register("sheng_yang_slab",
                    () -> new BlockItem(SHENG_YANG_SLAB.get(), new Item.Properties()));

    /**
     * StairBlock receives a Supplier of the base block state, not a state. The planks block is
     * therefore looked up from inside the stair's own construction rather than when this field is
     * assigned. BICUI_PLANKS was added to the register earlier, and DeferredRegister builds
     * entries in insertion order, so the planks exist when asked. m_49966_ is then called on that
     * block to produce the state.
     */
    public static final RegistryObject<Block> BICUI_STAIRS =
            BLOCKS.register("bicui_stairs",
                    () -> new StairBlock(() -> BICUI_PLANKS.get().m_49966_(),
                            BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)
                                    .m_60999_()));

    public static final RegistryObject<Item> BICUI_STAIRS_ITEM =
            ITEMS.register("bicui_stairs",
                    () -> new BlockItem(BICUI_STAIRS.get(), new Item.Properties()));

    /**
     * Takes ZI_TING_PLANKS as its base. Declaring a stair above its planks would change the build
     * order, and the planks would not yet exist when the stair asked for them.
     */
    public static final RegistryObject<Block> ZI_TING_STAIRS =
            BLOCKS.register("zi_ting_stairs",
                    () -> new StairBlock(() -> ZI_TING_PLANKS.get().m_49966_(),
                            BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)
                                    .m_60999_()));

    public static final RegistryObject<Item> ZI_TING_STAIRS_ITEM =
            ITEMS.register("zi_ting_stairs",
                    () -> new BlockItem(ZI_TING_STAIRS.get(), new Item.Properties()));

    /**
     * Takes XUE_SE_PLANKS as its base, the plain Block planks of that wood.
     */
    public static final RegistryObject<Block> XUE_SE_STAIRS =
            BLOCKS.register("xue_se_stairs",
                    () -> new StairBlock(() -> XUE_SE_PLANKS.get().m_49966_(),
                            BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)
                                    .m_60999_()));

    public static final RegistryObject<Item> XUE_SE_STAIRS_ITEM =
            ITEMS.register("xue_se_stairs",
                    () -> new BlockItem(XUE_SE_STAIRS.get(), new Item.Properties()));

    /**
     * Takes SHENG_YANG_PLANKS as its base.
     */
    public static final RegistryObject<Block> SHENG_YANG_STAIRS =
            BLOCKS.register("sheng_yang_stairs",
                    () -> new StairBlock(() -> SHENG_YANG_PLANKS.get().m_49966_(),
                            BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)
                                    .m_60999_()));

    public static final RegistryObject<Item> SHENG_YANG_STAIRS_ITEM =
            ITEMS.register("sheng_yang_stairs",
                    () -> new BlockItem(SHENG_YANG_STAIRS.get(), new Item.Properties()));

    /**
     * Each wooden fence has its own class, unlike the vanilla gates below. All four pass
     * m_60913_(2, 3), SoundType.f_56736_ and m_60999_.
     */
    public static final RegistryObject<Block> BICUI_FENCE =
            BLOCKS.register("bicui_fence",
                    () -> new BicuiFenceBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)
                            .m_60918_(SoundType.f_56736_).m_60999_()));

    public static final RegistryObject<Item> BICUI_FENCE_ITEM =
            ITEMS.register("bicui_fence",
                    () -> new BlockItem(BICUI_FENCE.get(), new Item.Properties()));

    /**
     * The zi_ting fence uses the shared fence chain through ZiTingFenceBlock.
     */
    public static final RegistryObject<Block> ZI_TING_FENCE =
            BLOCKS.register("zi_ting_fence",
                    () -> new ZiTingFenceBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)
                            .m_60918_(SoundType.f_56736_).m_60999_()));

    public static final RegistryObject<Item> ZI_TING_FENCE_ITEM =
            ITEMS.register("zi_ting_fence",
                    () -> new BlockItem(ZI_TING_FENCE.get(), new Item.Properties()));

    /**
     * The xue_se fence uses the shared fence chain through XueSeFenceBlock.
     */
    public static final RegistryObject<Block> XUE_SE_FENCE =
            BLOCKS.register("xue_se_fence",
                    () -> new XueSeFenceBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)
                            .m_60918_(SoundType.f_56736_).m_60999_()));

    public static final RegistryObject<Item> XUE_SE_FENCE_ITEM =
            ITEMS.register("xue_se_fence",
                    () -> new BlockItem(XUE_SE_FENCE.get(), new Item.Properties()));

    /**
     * The sheng_yang fence is the last of the four class-backed fences.
     */
    public static final RegistryObject<Block> SHENG_YANG_FENCE =
            BLOCKS.register("sheng_yang_fence",
                    () -> new ShengYangFenceBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)
                            .m_60918_(SoundType.f_56736_).m_60999_()));

    public static final RegistryObject<Item> SHENG_YANG_FENCE_ITEM =
            ITEMS.register("sheng_yang_fence",
                    () -> new BlockItem(SHENG_YANG_FENCE.get(), new Item.Properties()));

    /**
     * A vanilla FenceGateBlock. All four gates pass WoodType.f_61830_, which supplies their open
     * and close sounds, so the gates share one sound set whatever wood they are named after.
     */
    public static final RegistryObject<Block> BICUI_FENCE_GATE =
            BLOCKS.register("bicui_fence_gate",
                    () -> new FenceGateBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)
                            .m_60918_(SoundType.f_56736_).m_60999_(), WoodType.f_61830_));

    public static final RegistryObject<Item> BICUI_FENCE_GATE_ITEM =
            ITEMS.register("bicui_fence_gate",
                    () -> new BlockItem(BICUI_FENCE_GATE.get(), new Item.Properties()));

    /**
     * The zi_ting gate shares WoodType.f_61830_ with the other three.
     */
    public static final RegistryObject<Block> ZI_TING_FENCE_GATE =
            BLOCKS.register("zi_ting_fence_gate",
                    () -> new FenceGateBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)
                            .m_60918_(SoundType.f_56736_).m_60999_(), WoodType.f_61830_));

    public static final RegistryObject<Item> ZI_TING_FENCE_GATE_ITEM =
            ITEMS.register("zi_ting_fence_gate",
                    () -> new BlockItem(ZI_TING_FENCE_GATE.get(), new Item.Properties()));

    /**
     * The xue_se gate is identical apart from its path.
     */
    public static final RegistryObject<Block> XUE_SE_FENCE_GATE =
            BLOCKS.register("xue_se_fence_gate",
                    () -> new FenceGateBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)
                            .m_60918_(SoundType.f_56736_).m_60999_(), WoodType.f_61830_));

    public static final RegistryObject<Item> XUE_SE_FENCE_GATE_ITEM =
            ITEMS.register("xue_se_fence_gate",
                    () -> new BlockItem(XUE_SE_FENCE_GATE.get(), new Item.Properties()));

    /**
     * The sheng_yang gate is the fourth gate.
     */
    public static final RegistryObject<Block> SHENG_YANG_FENCE_GATE =
            BLOCKS.register("sheng_yang_fence_gate",
                    () -> new FenceGateBlock(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 3.0F)
                            .m_60918_(SoundType.f_56736_).m_60999_(), WoodType.f_61830_));

    public static final RegistryObject<Item> SHENG_YANG_FENCE_GATE_ITEM =
            ITEMS.register("sheng_yang_fence_gate",
                    () -> new BlockItem(SHENG_YANG_FENCE_GATE.get(), new Item.Properties()));

    /**
     * The stone slabs reuse the stone family's m_60913_(1.5, 6) and SoundType.f_56742_, with
     * m_60999_.
     */
    public static final RegistryObject<Block> BICUI_STONE_SLAB =
            BLOCKS.register("bicui_stone_slab",
                    () -> new SlabBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> BICUI_STONE_SLAB_ITEM =
            ITEMS.register("bicui_stone_slab",
                    () -> new BlockItem(BICUI_STONE_SLAB.get(), new Item.Properties()));

    /**
     * Zi ting stone slab. ZI_TING_STONE_STAIRS reads this block.
     */
    public static final RegistryObject<Block> ZI_TING_STONE_SLAB =
            BLOCKS.register("zi_ting_stone_slab",
                    () -> new SlabBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> ZI_TING_STONE_SLAB_ITEM =
            ITEMS.register("zi_ting_stone_slab",
                    () -> new BlockItem(ZI_TING_STONE_SLAB.get(), new Item.Properties()));

    /**
     * Xue se stone slab. XUE_SE_STONE_STAIRS reads this block.
     */
    public static final RegistryObject<Block> XUE_SE_STONE_SLAB =
            BLOCKS.register("xue_se_stone_slab",
                    () -> new SlabBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> XUE_SE_STONE_SLAB_ITEM =
            ITEMS.register("xue_se_stone_slab",
                    () -> new BlockItem(XUE_SE_STONE_SLAB.get(), new Item.Properties()));

    /**
     * Sheng yang stone slab. SHENG_YANG_STONE_STAIRS reads this block.
     */
    public static final RegistryObject<Block> SHENG_YANG_STONE_SLAB =
            BLOCKS.register("sheng_yang_stone_slab",
                    () -> new SlabBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> SHENG_YANG_STONE_SLAB_ITEM =
            ITEMS.register("sheng_yang_stone_slab",
                    () -> new BlockItem(SHENG_YANG_STONE_SLAB.get(), new Item.Properties()));

    /**
     * The base-state supplier reads BICUI_STONE_SLAB, the slab block, not any of the full stone
     * blocks above. The slab was added to the register earlier, so its get returns a built block
     * by the time the stair asks.
     */
    public static final RegistryObject<Block> BICUI_STONE_STAIRS =
            BLOCKS.register("bicui_stone_stairs",
                    () -> new StairBlock(() -> BICUI_STONE_SLAB.get().m_49966_(),
                            BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                                    .m_60999_()));

    public static final RegistryObject<Item> BICUI_STONE_STAIRS_ITEM =
            ITEMS.register("bicui_stone_stairs",
                    () -> new BlockItem(BICUI_STONE_STAIRS.get(), new Item.Properties()));

    /**
     * Takes ZI_TING_STONE_SLAB as its base, in the same way.
     */
    public static final RegistryObject<Block> ZI_TING_STONE_STAIRS =
            BLOCKS.register("zi_ting_stone_stairs",
                    () -> new StairBlock(() -> ZI_TING_STONE_SLAB.get().m_49966_(),
                            BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                                    .m_60999_()));

    public static final RegistryObject<Item> ZI_TING_STONE_STAIRS_ITEM =
            ITEMS.register("zi_ting_stone_stairs",
                    () -> new BlockItem(ZI_TING_STONE_STAIRS.get(), new Item.Properties()));

    /**
     * Takes XUE_SE_STONE_SLAB as its base.
     */
    public static final RegistryObject<Block> XUE_SE_STONE_STAIRS =
            BLOCKS.register("xue_se_stone_stairs",
                    () -> new StairBlock(() -> XUE_SE_STONE_SLAB.get().m_49966_(),
                            BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                                    .m_60999_()));

    public static final RegistryObject<Item> XUE_SE_STONE_STAIRS_ITEM =
            ITEMS.register("xue_se_stone_stairs",
                    () -> new BlockItem(XUE_SE_STONE_STAIRS.get(), new Item.Properties()));

    /**
     * Takes SHENG_YANG_STONE_SLAB as its base.
     */
    public static final RegistryObject<Block> SHENG_YANG_STONE_STAIRS =
            BLOCKS.register("sheng_yang_stone_stairs",
                    () -> new StairBlock(() -> SHENG_YANG_STONE_SLAB.get().m_49966_(),
                            BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                                    .m_60999_()));

    public static final RegistryObject<Item> SHENG_YANG_STONE_STAIRS_ITEM =
            ITEMS.register("sheng_yang_stone_stairs",
                    () -> new BlockItem(SHENG_YANG_STONE_STAIRS.get(), new Item.Properties()));

    /**
     * Registered under a stone_fence path but built as a vanilla WallBlock. The class decides the
     * shape, so it connects and shows posts like a wall, not a fence. Asset files still follow the
     * stone_fence path.
     */
    public static final RegistryObject<Block> BICUI_STONE_FENCE =
            BLOCKS.register("bicui_stone_fence",
                    () -> new WallBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> BICUI_STONE_FENCE_ITEM =
            ITEMS.register("bicui_stone_fence",
                    () -> new BlockItem(BICUI_STONE_FENCE.get(), new Item.Properties()));

    /**
     * Zi ting stone fence, another WallBlock with the stone chain.
     */
    public static final RegistryObject<Block> ZI_TING_STONE_FENCE =
            BLOCKS.register("zi_ting_stone_fence",
                    () -> new WallBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> ZI_TING_STONE_FENCE_ITEM =
            ITEMS.register("zi_ting_stone_fence",
                    () -> new BlockItem(ZI_TING_STONE_FENCE.get(), new Item.Properties()));

    /**
     * Xue se stone fence, another WallBlock.
     */
    public static final RegistryObject<Block> XUE_SE_STONE_FENCE =
            BLOCKS.register("xue_se_stone_fence",
                    () -> new WallBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> XUE_SE_STONE_FENCE_ITEM =
            ITEMS.register("xue_se_stone_fence",
                    () -> new BlockItem(XUE_SE_STONE_FENCE.get(), new Item.Properties()));

    /**
     * Sheng yang stone fence, the fourth WallBlock.
     */
    public static final RegistryObject<Block> SHENG_YANG_STONE_FENCE =
            BLOCKS.register("sheng_yang_stone_fence",
                    () -> new WallBlock(BlockBehaviour.Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> SHENG_YANG_STONE_FENCE_ITEM =
            ITEMS.register("sheng_yang_stone_fence",
                    () -> new BlockItem(SHENG_YANG_STONE_FENCE.get(), new Item.Properties()));

    /**
     * A CangBaiFurnaceBlock with m_60913_(3.5, 6), SoundType.f_56742_ and m_60999_. The first
     * float differs from the 1.5 of the stone family.
     */
    public static final RegistryObject<Block> CANG_BAI_FURNACE =
            BLOCKS.register("cang_bai_furnace",
                    () -> new CangBaiFurnaceBlock(BlockBehaviour.Properties.m_284310_().m_60913_(3.5F, 6.0F).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> CANG_BAI_FURNACE_ITEM =
            ITEMS.register("cang_bai_furnace",
                    () -> new BlockItem(CANG_BAI_FURNACE.get(), new Item.Properties()));

    /**
     * All five ores share m_60913_(3, 3), SoundType.f_56742_ and m_60999_ on a plain Block.
     * Nothing here sets what they drop; drops for plain blocks come from loot tables keyed by
     * path.
     */
    public static final RegistryObject<Block> BLOOD_IRON_ORE =
            BLOCKS.register("blood_iron_ore",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3f, 3f).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> BLOOD_IRON_ORE_ITEM =
            ITEMS.register("blood_iron_ore",
                    () -> new BlockItem(BLOOD_IRON_ORE.get(), new Item.Properties()));

    /**
     * Bicui jing ore, identical to the blood iron ore apart from its path.
     */
    public static final RegistryObject<Block> BICUI_JING_ORE =
            BLOCKS.register("bicui_jing_ore",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3f, 3f).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> BICUI_JING_ORE_ITEM =
            ITEMS.register("bicui_jing_ore",
                    () -> new BlockItem(BICUI_JING_ORE.get(), new Item.Properties()));

    /**
     * Sheng yang gold ore, with the same chain.
     */
    public static final RegistryObject<Block> SHENG_YANG_GOLD_ORE =
            BLOCKS.register("sheng_yang_gold_ore",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3f, 3f).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> SHENG_YANG_GOLD_ORE_ITEM =
            ITEMS.register("sheng_yang_gold_ore",
                    () -> new BlockItem(SHENG_YANG_GOLD_ORE.get(), new Item.Properties()));

    /**
     * Zi ting diamond ore, with the same chain.
     */
    public static final RegistryObject<Block> ZI_TING_DIAMOND_ORE =
            BLOCKS.register("zi_ting_diamond_ore",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3f, 3f).m_60918_(SoundType.f_56742_)
                            .m_60999_()));

    public static final RegistryObject<Item> ZI_TING_DIAMOND_ORE_ITEM =
            ITEMS.register("zi_ting_diamond_ore",
                    () -> new BlockItem(ZI_TING_DIAMOND_ORE.get(), new Item.Properties()));

    /**
     * The only ore with an extra m_60953_ call, which receives a function from block state to int.
     */
    public static final RegistryObject<Block> CANG_BAI_ORE =
            BLOCKS.register("cang_bai_ore",
                    () -> new Block(BlockBehaviour.Properties.m_284310_().m_60913_(3f, 3f).m_60918_(SoundType.f_56742_)
                            .m_60999_().m_60953_((state) -> {
                                // Ignores the state and returns 7 for every state, so no change to
                                // the block's state alters this value.
                                return 7;
                            })));

    public static final RegistryObject<Item> CANG_BAI_ORE_ITEM =
            ITEMS.register("cang_bai_ore",
                    () -> new BlockItem(CANG_BAI_ORE.get(), new Item.Properties()));

    /**
     * The lists hold Suppliers, not Items, so neither vanilla Items constants nor ModItems
     * registry entries are read until a caller invokes get. List.of makes each list unmodifiable
     * and rejects null elements, so changing the entries means editing these declarations.
     */
    public static final List<Supplier<Item>> ACTIVATION_ITEMS = List.of(
            () -> Items.f_42686_,
            () -> Items.f_42104_,
            () -> Items.f_42437_
    );

    /**
     * Four vanilla suppliers. List.of keeps them in this order, so any caller that matches by
     * index sees exactly this sequence.
     */
    public static final List<Supplier<Item>> FIREWORK_RITUAL_ITEMS = List.of(
            () -> Items.f_42129_,
            () -> Items.f_42516_,
            () -> Items.f_42403_,
            () -> Items.f_42749_
    );

    /**
     * Mixes bound method references to ModItems fields with vanilla constants. For
     * ModItems.DIVINE_FRAGMENT::get the field is read, and null-checked, when this list is
     * created, which loads ModItems at that moment. Get itself runs later, and a RegistryObject's
     * get throws if called before the item registry has been filled.
     */
    public static final List<Supplier<Item>> RETROSPECTIVE_RITUAL_ITEMS = List.of(
            ModItems.DIVINE_FRAGMENT::get,
            ModItems.RETROSPECTIVE_GOLDEN_STONE::get,
            () -> Items.f_42415_,
            () -> Items.f_42616_
    );

    /**
     * Shares DIVINE_FRAGMENT with the retrospective list, and the vanilla constants f_42686_ and
     * f_42104_ with ACTIVATION_ITEMS, so the same item appears in more than one list.
     */
    public static final List<Supplier<Item>> REVELATION_RITUAL_ITEMS = List.of(
            ModItems.DIVINE_FRAGMENT::get,
            ModItems.EXTINCTION_DIVINE_LIGHT::get,
            () -> Items.f_42686_,
            () -> Items.f_42104_
    );

    /**
     * CanjieFeishengShiBlock is built with its no-argument constructor and gets a normal item
     * below.
     */
    public static final RegistryObject<Block> CANJIE_FEISHENG_SHI =
            BLOCKS.register("canjie_feisheng_shi",
                    CanjieFeishengShiBlock::new);

    public static final RegistryObject<Item> CANJIE_FEISHENG_SHI_ITEM =
            ITEMS.register("canjie_feisheng_shi",
                    () -> new BlockItem(CANJIE_FEISHENG_SHI.get(), new Item.Properties()));

    /**
     * CanjieFeishengHexinBlock follows the same pattern as the shi block.
     */
    public static final RegistryObject<Block> CANJIE_FEISHENG_HEXIN =
            BLOCKS.register("canjie_feisheng_hexin",
                    CanjieFeishengHexinBlock::new);

    public static final RegistryObject<Item> CANJIE_FEISHENG_HEXIN_ITEM =
            ITEMS.register("canjie_feisheng_hexin",
                    () -> new BlockItem(CANJIE_FEISHENG_HEXIN.get(), new Item.Properties()));

    /**
     * The canjie portal block is registered with an item, so unlike the spawners it can be held
     * and placed.
     */
    public static final RegistryObject<Block> CANJIE_PORTAL =
            BLOCKS.register("canjie_portal",
                    CanjiePortalBlock::new);

    public static final RegistryObject<Item> CANJIE_PORTAL_ITEM =
            ITEMS.register("canjie_portal",
                    () -> new BlockItem(CANJIE_PORTAL.get(), new Item.Properties()));

    /**
     * Each LockBlock gets two item suppliers as bound method references. ModItems.BICUI_LOCK and
     * ModItems.BICUI_SHENYIN are dereferenced when this block supplier runs, but their get calls
     * are left to the block. Blocks are built before items are registered, so a get call made
     * inside the LockBlock constructor would throw.
     */
    public static final RegistryObject<Block> BICUI_LOCK_BLOCK =
            BLOCKS.register("bicui_lock_block",
                    () -> new LockBlock(ModItems.BICUI_LOCK::get, ModItems.BICUI_SHENYIN::get));

    public static final RegistryObject<Item> BICUI_LOCK_BLOCK_ITEM =
            ITEMS.register("bicui_lock_block",
                    () -> new BlockItem(BICUI_LOCK_BLOCK.get(), new Item.Properties()));

    /**
     * Registers through ModBlocks.BLOCKS instead of the bare BLOCKS name. Inside this class both
     * refer to the same static register, so the entry lands in the same place.
     */
    public static final RegistryObject<Block> BICUI_NIAN_ZHU =
            ModBlocks.BLOCKS.register("bicui_nian_zhu",
                    BicuiNianZhuBlock::new);

    public static final RegistryObject<Item> BICUI_NIAN_ZHU_ITEM =
            ModBlocks.ITEMS.register("bicui_nian_zhu",
                    () -> new BlockItem(BICUI_NIAN_ZHU.get(), new Item.Properties()));

    /**
     * Zi ting nian zhu. Its path spells ziting as one word, unlike the zi_ting paths used earlier,
     * so assets must follow this exact spelling.
     */
    public static final RegistryObject<Block> ZITING_NIAN_ZHU =
            ModBlocks.BLOCKS.register("ziting_nian_zhu",
                    ZitingNianZhuBlock::new);

    public static final RegistryObject<Item> ZITING_NIAN_ZHU_ITEM =
            ModBlocks.ITEMS.register("ziting_nian_zhu",
                    () -> new BlockItem(ZITING_NIAN_ZHU.get(), new Item.Properties()));

    /**
     * Xuese nian zhu. Again one word, unlike the xue_se paths above.
     */
    public static final RegistryObject<Block> XUESE_NIAN_ZHU =
            ModBlocks.BLOCKS.register("xuese_nian_zhu",
                    XueseNianZhuBlock::new);

    public static final RegistryObject<Item> XUESE_NIAN_ZHU_ITEM =
            ModBlocks.ITEMS.register("xuese_nian_zhu",
                    () -> new BlockItem(XUESE_NIAN_ZHU.get(), new Item.Properties()));

    /**
     * Shengyang nian zhu, with the same one-word spelling.
     */
    public static final RegistryObject<Block> SHENGYANG_NIAN_ZHU =
            ModBlocks.BLOCKS.register("shengyang_nian_zhu",
                    ShengyangNianZhuBlock::new);

    public static final RegistryObject<Item> SHENGYANG_NIAN_ZHU_ITEM =
            ModBlocks.ITEMS.register("shengyang_nian_zhu",
                    () -> new BlockItem(SHENGYANG_NIAN_ZHU.get(), new Item.Properties()));

    /**
     * Pairs ZITING_LOCK with ZITING_SHENYIN. Both are looked up lazily through their suppliers.
     */
    public static final RegistryObject<Block> ZITING_LOCK_BLOCK =
            BLOCKS.register("ziting_lock_block",
                    () -> new LockBlock(ModItems.ZITING_LOCK::get, ModItems.ZITING_SHENYIN::get));

    public static final RegistryObject<Item> ZITING_LOCK_BLOCK_ITEM =
            ITEMS.register("ziting_lock_block",
                    () -> new BlockItem(ZITING_LOCK_BLOCK.get(), new Item.Properties()));

    /**
     * This lock's second supplier is XUE_SHENYIN, not a XUESE-prefixed field, so renaming ModItems
     * fields must keep this pairing in step.
     */
    public static final RegistryObject<Block> XUESE_LOCK_BLOCK =
            BLOCKS.register("xuese_lock_block",
                    () -> new LockBlock(ModItems.XUESE_LOCK::get, ModItems.XUE_SHENYIN::get));

    public static final RegistryObject<Item> XUESE_LOCK_BLOCK_ITEM =
            ITEMS.register("xuese_lock_block",
                    () -> new BlockItem(XUESE_LOCK_BLOCK.get(), new Item.Properties()));

    /**
     * Pairs SHENGYANG_LOCK with TAIYANG_SHENYIN. The second name does not follow the lock's
     * prefix, so match by field, not by pattern.
     */
    public static final RegistryObject<Block> SHENGYANG_LOCK_BLOCK =
            BLOCKS.register("shengyang_lock_block",
                    () -> new LockBlock(ModItems.SHENGYANG_LOCK::get, ModItems.TAIYANG_SHENYIN::get));

    public static final RegistryObject<Item> SHENGYANG_LOCK_BLOCK_ITEM =
            ITEMS.register("shengyang_lock_block",
                    () -> new BlockItem(SHENGYANG_LOCK_BLOCK.get(), new Item.Properties()));

    /**
     * Pairs CANGBAI_LOCK with CANGBAI_SHENYIN. This is the fifth and last LockBlock.
     */
    public static final RegistryObject<Block> CANGBAI_LOCK_BLOCK =
            BLOCKS.register("cangbai_lock_block",
                    () -> new LockBlock(ModItems.CANGBAI_LOCK::get, ModItems.CANGBAI_SHENYIN::get));

    /**
     * The final item entry. Every LockBlock has a BlockItem under the same path, so all five locks
     * can be placed from an inventory.
     */
    public static final RegistryObject<Item> CANGBAI_LOCK_BLOCK_ITEM =
            ITEMS.register("cangbai_lock_block",
                    () -> new BlockItem(CANGBAI_LOCK_BLOCK.get(), new Item.Properties()));

}
