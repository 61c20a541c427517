/*
 * Registers the pilgrim_cathedral structure type in the apocalypse_ends namespace through a Forge
 * deferred register, so structure data can refer to it and be decoded with the cathedral's codec.
 * register must receive the mod event bus during initialization for the entry to be added.
 */
package com.privitro.apocalypse_ends.worldgen.structure.registry;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.worldgen.structure.PilgrimCathedralStructure;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModStructureTypes {
    public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES =
            DeferredRegister.create(Registries.f_256938_, "apocalypse_ends");

    /**
     * The outer lambda is the deferred supplier; the inner one implements StructureType by
     * returning PilgrimCathedralStructure.CODEC.
     */
    public static final RegistryObject<StructureType<PilgrimCathedralStructure>> PILGRIM_CATHEDRAL =
            STRUCTURE_TYPES.register("pilgrim_cathedral", () -> () -> PilgrimCathedralStructure.CODEC);

    public static void register(IEventBus bus) {
        STRUCTURE_TYPES.register(bus);
        CalleRixMod.LOGGER.info("Registered StructureTypes");
    }
}
