/*
 * Registers the mod's block entity types through one Forge DeferredRegister under the
 * apocalypse_ends namespace. Each type is built lazily from its supplier, only once
 * register(eventBus) has attached the register to a bus. Each supplier pairs a block entity
 * constructor with the block or blocks it may belong to. The nian_zhu type is shared by four
 * blocks, which is why NianZhuBlockEntity chooses its behaviour from the block at its position
 * rather than from its type.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.blocks.entity.PurpleLingJinAnvilBlockEntity;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * BlockEntity 类型注册
 */
public class ModBlockEntityTypes {

    /**
     * The RegistryObject fields below hold values only after this register has fired, so they must
     * not be read with get() before then.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "apocalypse_ends");

    public static final RegistryObject<BlockEntityType<BenMoAnvilBlockEntity>> BENMO_ANVIL =
            BLOCK_ENTITIES.register("benmo_anvil", () ->
                    BlockEntityType.Builder.m_155273_(BenMoAnvilBlockEntity::new,
                            ModBlocks.BENMO_ANVIL.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<OrbCraftingTableBlockEntity>> ORB_CRAFTING_TABLE =
            BLOCK_ENTITIES.register("orb_crafting_table", () ->
                    BlockEntityType.Builder.m_155273_(OrbCraftingTableBlockEntity::new,
                            ModBlocks.ORB_CRAFTING_TABLE.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<PurpleLingJinAnvilBlockEntity>> PURPLE_LING_JIN_ANVIL =
            BLOCK_ENTITIES.register("purple_ling_jin_anvil", () ->
                    BlockEntityType.Builder.m_155273_(PurpleLingJinAnvilBlockEntity::new,
                            ModBlocks.PURPLE_LING_JIN_ANVIL.get()).m_58966_(null));

    /**
     * One type covers all four blocks, so the ticker in NianZhuBlockBase compares against this
     * single type for each of them.
     */
    public static final RegistryObject<BlockEntityType<NianZhuBlockEntity>> NIAN_ZHU =
            BLOCK_ENTITIES.register("nian_zhu", () ->
                    BlockEntityType.Builder.m_155273_(NianZhuBlockEntity::new,
                            ModBlocks.BICUI_NIAN_ZHU.get(),
                            ModBlocks.ZITING_NIAN_ZHU.get(),
                            ModBlocks.XUESE_NIAN_ZHU.get(),
                            ModBlocks.SHENGYANG_NIAN_ZHU.get()).m_58966_(null));

    /**
     * Must be called once with an event bus; without it, none of the suppliers above ever run.
     */
    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
