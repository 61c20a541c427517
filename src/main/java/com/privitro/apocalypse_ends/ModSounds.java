/*
 * Registers the mod's sound events in a deferred register for the mod namespace. Each event is
 * built from a location whose path equals its registry name. That location is the key the client
 * looks up in the mod's sounds.json, so renaming an entry there means renaming it here too. No
 * helper attaches SOUND_EVENTS to an event bus here, so that must happen before any handle is
 * read.
 */
package com.privitro.apocalypse_ends;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class ModSounds {
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, ApoocalypseEndsModCompat.MOD_ID);

    public static final RegistryObject<SoundEvent> SUMMON = SOUND_EVENTS.register("summon",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "summon")));
    public static final RegistryObject<SoundEvent> NEW_HURT = SOUND_EVENTS.register("new_hurt",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "new_hurt")));
    public static final RegistryObject<SoundEvent> DEATH1 = SOUND_EVENTS.register("death1",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "death1")));
    public static final RegistryObject<SoundEvent> ORIGIN_DESCENSION_DIVINE_JUDGMENT = SOUND_EVENTS.register("origin_descension_divine_judgment",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "origin_descension_divine_judgment")));


    /**
     * Paths may contain a slash. These four sit under a gow/ folder, and each field's suffix
     * copies the path segment after it.
     */
    public static final RegistryObject<SoundEvent> PO_JIE_WAN_GE_00002b66 = SOUND_EVENTS.register("gow/00002b66",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "gow/00002b66")));

    public static final RegistryObject<SoundEvent> PO_JIE_WAN_GE_00002ac0 = SOUND_EVENTS.register("gow/00002ac0",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "gow/00002ac0")));

    public static final RegistryObject<SoundEvent> PO_JIE_WAN_GE_00002b5a = SOUND_EVENTS.register("gow/00002b5a",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "gow/00002b5a")));

    public static final RegistryObject<SoundEvent> PO_JIE_WAN_GE_00002b8b = SOUND_EVENTS.register("gow/00002b8b",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "gow/00002b8b")));

    /**
     * This one has no gow/ prefix, so its key is apocalypse_ends:po_jie_wan_ge_zone_spawn even
     * though the field shares the PO_JIE_WAN_GE prefix.
     */
    public static final RegistryObject<SoundEvent> PO_JIE_WAN_GE_ZONE_SPAWN = SOUND_EVENTS.register("po_jie_wan_ge_zone_spawn",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "po_jie_wan_ge_zone_spawn")));

    public static final RegistryObject<SoundEvent> SHOUYING = SOUND_EVENTS.register("shouying",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "shouying")));

    public static final RegistryObject<SoundEvent> FALLEN_HURT = SOUND_EVENTS.register("fallen_hurt",
            () -> SoundEvent.m_262824_(new ResourceLocation(ApoocalypseEndsModCompat.MOD_ID, "fallen_hurt")));

}
