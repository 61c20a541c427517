/*
 * Registers the mod's one structure processor type, pilgrimage_top_block_processor in the
 * apocalypse_ends namespace, through a Forge deferred register. The type's supplier returns the
 * processor's codec, so structure template data can name the processor and have it decoded.
 * register must be called with the mod event bus during initialization, after which the
 * RegistryObject field resolves to the registered type.
 */
package com.privitro.apocalypse_ends.worldgen.structure.registry;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.worldgen.structure.PilgrimageTopBlockProcessor;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * 注册自定义的结构处理器。
 */
public class ModStructureProcessors {
    /** DeferredRegister 容器 */
    public static final DeferredRegister<StructureProcessorType<?>> REGISTRAR = 
        DeferredRegister.create(Registries.f_256983_, "apocalypse_ends");

    /**
     * 注册我们的处理器类型。
     * 名字是 "pilgrimage_top_block_processor"，这样在序列化里就是 apocalypse_ends:pilgrimage_top_block_processor
     */
    public static final RegistryObject<StructureProcessorType<PilgrimageTopBlockProcessor>> PILGRIMAGE_TOP_BLOCK_PROCESSOR =
        REGISTRAR.register("pilgrimage_top_block_processor", () -> () -> PilgrimageTopBlockProcessor.MAP_CODEC.codec());

    /**
     * 在模组初始化时，把处理器类型注册进游戏。
     */
    public static void register(IEventBus bus) {
        REGISTRAR.register(bus); // 注册到事件总线
        CalleRixMod.LOGGER.info("Registered StructureProcessorType: pilgrimage_top_block_processor");
    }
}
