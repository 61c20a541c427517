/*
 * Holds the deferred register for block entity types under the apocalypse_ends namespace and its
 * single entry: the furnace type, built from CangBaiFurnaceBlockEntity's constructor and valid on
 * the CANG_BAI_FURNACE block. register has to be given the mod event bus so the entry is created
 * during registration.
 */
package com.privitro.apocalypse_ends.blocks.entity;

import com.privitro.apocalypse_ends.ModBlocks;

import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * BlockEntity 类型注册（苍白熔炉）
 */
public class ModBlockEntities {

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "apocalypse_ends");

    public static final RegistryObject<BlockEntityType<CangBaiFurnaceBlockEntity>> CANG_BAI_FURNACE =
            BLOCK_ENTITIES.register("cang_bai_furnace", () ->
                    BlockEntityType.Builder.m_155273_(CangBaiFurnaceBlockEntity::new,
                            ModBlocks.CANG_BAI_FURNACE.get()).m_58966_(null));

    public static void register(IEventBus eventBus) {
        BLOCK_ENTITIES.register(eventBus);
    }
}
