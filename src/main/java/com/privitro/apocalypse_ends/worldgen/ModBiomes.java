/*
 * Registers one biome, pilgrimage_pure_land, through a deferred register in the apocalypse_ends
 * namespace. Its supplier builds spawn settings holding twenty-four monster entries, plus a
 * special-effects block and a shared generation settings instance, and combines them in a Biome
 * builder. register must be called with the mod event bus for the entry to be created, and
 * PILGRIMAGE_PURE_LAND cannot be resolved before that happens.
 */
package com.privitro.apocalypse_ends.worldgen;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModBiomes {
    /**
     * Deferred so the biome is built by its supplier when the registry fires, not when the class
     * loads.
     */
    public static final DeferredRegister<Biome> BIOMES = DeferredRegister.create(Registries.f_256952_, "apocalypse_ends");

    /**
     * The supplier runs only when the deferred register fires, which is also when the entity
     * registry objects read in addBaseMonsters are resolved.
     */
    public static final RegistryObject<Biome> PILGRIMAGE_PURE_LAND = BIOMES.register("pilgrimage_pure_land",
            ModBiomes::createPilgrimagePureLand);

    private static Biome createPilgrimagePureLand() {
        MobSpawnSettings.Builder spawnBuilder = new MobSpawnSettings.Builder();
        // The float here is 0.0F, where PilgrimageBiomes passes 0.2F to the same builder call.
        spawnBuilder.m_48368_(0.0F);

        // 基础怪物加入
        addBaseMonsters(spawnBuilder);

        // These settings are finished by m_48018_ inside the Biome chain below. The grass modifier
        // is the same DARK_FOREST constant that PilgrimageBiomes uses.
        BiomeSpecialEffects.Builder effectsBuilder = new BiomeSpecialEffects.Builder()
                .m_48034_(0x3F76E4)
                .m_48037_(0x050533)
                .m_48019_(0xC0D8FF)
                .m_48040_(0x79A6FF)
                .m_48031_(BiomeSpecialEffects.GrassColorModifier.DARK_FOREST)
                .m_48027_(AmbientMoodSettings.f_47387_)
                .m_48021_(Musics.m_263184_(SoundEvents.f_283788_));

        // A shared static settings instance is used instead of a builder, so no code here adds
        // features or carvers.
        BiomeGenerationSettings genSettings = BiomeGenerationSettings.f_47777_;

        // Of the two floats, 0.7F differs from PilgrimageBiomes (0.6F there) and 0.8F matches it.
        // Every spawn entry must already be in spawnBuilder when its result is taken in this
        // chain.
        return new Biome.BiomeBuilder()
                .m_264558_(true)
                .m_47609_(0.7F)
                .m_47611_(0.8F)
                .m_47603_(effectsBuilder.m_48018_())
                .m_47605_(spawnBuilder.m_48381_())
                .m_47601_(genSettings)
                .m_47592_();
    }

    /**
     * Adds twenty-four MONSTER entries, each SpawnerData holding an entity type, a weight, and a
     * minimum and maximum group size. The weights sum to 1550, so a weight 100 entry such as
     * END_SKELETON gets about 6.5 percent of monster picks. APOCALYPSE_SPLITTER, at weight 30,
     * gets about 1.9 percent and always spawns alone, since its group size is 1 to 1.
     */
    private static void addBaseMonsters(MobSpawnSettings.Builder spawnBuilder) {
        // Each get() reads a registry object from ModEntities, so entity types must already be
        // registered when the biome supplier runs.
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.APOCALYPSE_DISCIPLE.get(), 100, 1, 4));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.APOCALYPSE_WITCH.get(), 50, 1, 2));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.ADVANCED_WITCH.get(), 40, 1, 2));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.APOCALYPSE_SPLITTER.get(), 30, 1, 1));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.APOCALYPSE_GUARDIAN.get(), 35, 1, 2));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.SOUL_REAPER.get(), 80, 1, 3));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.SOUL_REAVER.get(), 60, 1, 2));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.PILGRIM.get(), 70, 1, 3));
        // PILGRIM and PILGRIM_ENTITY are separate entries with the same weight of 70 and the same
        // group size, so together they hold 140 of the 1550 total.
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.PILGRIM_ENTITY.get(), 70, 1, 3));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.PILGRIM_NECROMANCER.get(), 50, 1, 2));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.PILGRIM_SNOW_GOLEM.get(), 45, 1, 2));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.PILGRIM_FANATIC.get(), 40, 1, 2));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.HOLY_SPIRIT.get(), 35, 1, 3));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.ASCENDED_PHANTOM.get(), 45, 1, 2));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.ASCENDED_GHAST.get(), 40, 1, 2));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.END_SPIDER.get(), 100, 1, 4));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.END_CRAWLER.get(), 80, 1, 3));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.END_SKELETON.get(), 100, 1, 4));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.END_DECAY_CORPSE.get(), 100, 1, 4));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.FIRE_MANIPULATOR.get(), 80, 1, 3));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.DESERT_SCOUT.get(), 60, 1, 3));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.TIAN_LING.get(), 80, 1, 3));
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.TIAN_XUN_BING.get(), 80, 1, 3));
        // Any entry added after this one raises the 1550 total and shrinks every other entry's
        // share.
        spawnBuilder.m_48376_(MobCategory.MONSTER,
                new MobSpawnSettings.SpawnerData(com.privitro.apocalypse_ends.ModEntities.SACRED_ABYSS_MACHINE_GUN.get(), 80, 1, 3));
    }

    /**
     * Attaches the deferred register to the given bus. Call it during mod setup, before the
     * registry events fire, so that the biome supplier runs.
     */
    public static void register(IEventBus bus) {
        BIOMES.register(bus);
    }
}
