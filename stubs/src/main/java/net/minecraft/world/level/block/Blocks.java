// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks (no registry serves the host).
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class Blocks {
    public static final Block f_50016_ = reg("air", new AirBlock(Properties.m_284310_().m_60910_()));
    public static final Block f_50069_ = reg("stone", new Block(Properties.m_284310_().m_60913_(1.5F, 6.0F).m_60999_()));
    public static final Block f_50440_ = reg("grass_block", new Block(Properties.m_284310_().m_60978_(0.6F).m_60977_().m_60918_(SoundType.f_56740_)));
    public static final Block f_50493_ = reg("dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50546_ = reg("coarse_dirt", new Block(Properties.m_284310_().m_60978_(0.5F)));
    public static final Block f_50599_ = reg("podzol", new Block(Properties.m_284310_().m_60978_(0.5F)));
    /**
     * This is a plain block here, not the game's liquid block bound to the lava fluid.
     */
    public static final Block f_49991_ = reg("lava", new Block(Properties.m_284310_().m_60910_().m_60978_(100.0F)));
    public static final Block f_49995_ = ore("gold_ore"), f_49996_ = ore("iron_ore"), f_49997_ = ore("coal_ore"), f_49998_ = ore("nether_gold_ore"),
        f_50059_ = ore("lapis_ore"), f_50089_ = ore("diamond_ore"), f_50173_ = ore("redstone_ore"), f_50264_ = ore("emerald_ore"), f_50331_ = ore("nether_quartz_ore"),
        f_152467_ = ore("deepslate_gold_ore"), f_152468_ = ore("deepslate_iron_ore"), f_152469_ = ore("deepslate_coal_ore"), f_152472_ = ore("deepslate_lapis_ore"),
        f_152473_ = ore("deepslate_redstone_ore"), f_152474_ = ore("deepslate_diamond_ore"), f_152479_ = ore("deepslate_emerald_ore");
    public static final Block f_50722_ = reg("ancient_debris", new Block(Properties.m_284310_().m_60913_(30.0F, 1200.0F).m_60999_()));
    public static final Block f_49999_ = reg("oak_log", new RotatedPillarBlock(Properties.m_284310_().m_60978_(2.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50705_ = reg("oak_planks", new Block(Properties.m_284310_().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_)));
    /**
     * This grower returns no feature key for any random value, unlike the game's oak grower.
     */
    public static final Block f_50746_ = reg("oak_sapling", new SaplingBlock(new net.minecraft.world.level.block.grower.AbstractTreeGrower() {
        protected net.minecraft.resources.ResourceKey<net.minecraft.world.level.levelgen.feature.ConfiguredFeature<?, ?>> m_213888_(net.minecraft.util.RandomSource r, boolean b) { return null; }
    }, Properties.m_284310_().m_60910_().m_60977_().m_60918_(SoundType.f_56740_)));
    /**
     * Fire, and the spawner below, are plain blocks here rather than the game's own block classes.
     */
    public static final Block f_50083_ = reg("fire", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50085_ = reg("spawner", new Block(Properties.m_284310_().m_60978_(5.0F).m_60999_().m_60955_()));
    public static final Block f_50259_ = reg("end_stone", new Block(Properties.m_284310_().m_60913_(3.0F, 9.0F).m_60999_()));
    public static final Block f_50322_ = reg("anvil", new AnvilBlock(Properties.m_284310_().m_60913_(5.0F, 1200.0F).m_60999_()));
    /** The block items of stone (what a pickaxe mines from it), the game's ores, log and planks that its smelting recipes and fuels name, by id only: no mod file names them; and the anvil's, to place one. */
    static {
        for (Block b : new Block[]{f_50069_, f_49996_, f_152468_, f_49995_, f_152467_, f_49997_, f_50089_, f_50264_, f_49999_, f_50705_, f_50322_}) {
            Registry.m_122961_(BuiltInRegistries.f_257033_, BuiltInRegistries.f_256975_.m_7981_(b).m_135815_(), new net.minecraft.world.item.BlockItem(b, new net.minecraft.world.item.Item.Properties()));
        }
    }
    // The vanilla members of minecraft:mineable/pickaxe (those of the data pack's tag that the stand-in registers), bound as the server's tag load would.
    static {
        for (Block b : new Block[]{f_50069_, f_49995_, f_49996_, f_49997_, f_49998_, f_50059_, f_50089_, f_50173_, f_50264_, f_50331_, f_152467_, f_152468_,
            f_152469_, f_152472_, f_152473_, f_152474_, f_152479_, f_50722_, f_50085_, f_50259_}) b.m_204297_().bindTag(net.minecraft.tags.BlockTags.f_144282_);
    }
    /**
     * Every ore, deepslate ones included, is a plain block with strength 3 and resistance 3, where
     * the game uses other classes for its ores and gives deepslate ores strength 4.5.
     */
    private static Block ore(String id) { return reg(id, new Block(Properties.m_284310_().m_60913_(3.0F, 3.0F).m_60999_())); }
    private static Block reg(String id, Block b) { return Registry.m_122961_(BuiltInRegistries.f_256975_, id, b); }
}
