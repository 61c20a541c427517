/*
 * Biome modifier, read from data through MAP_CODEC, that adds a configured list of mob spawn
 * entries to each biome in one holder set that is not also in a second. modify acts only in the
 * ADD phase and hands each SpawnData's category and spawner entry to the biome's spawn settings
 * builder. SpawnData pairs the two so that a single list can feed several categories.
 */
package com.privitro.apocalypse_ends.worldgen.modifier;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraftforge.common.world.BiomeModifier;
import net.minecraftforge.common.world.MobSpawnSettingsBuilder;
import net.minecraftforge.common.world.ModifiableBiomeInfo;

import org.jetbrains.annotations.NotNull;

public record PilgrimageAddSpawnsBiomeModifier(
    HolderSet<Biome> biomes,
    HolderSet<Biome> excludedBiomes,
    List<SpawnData> spawners
) implements BiomeModifier {

    /**
     * fieldOf makes all three keys required, so a file without excludedBiomes fails to decode
     * rather than excluding nothing.
     */
    public static final MapCodec<PilgrimageAddSpawnsBiomeModifier> MAP_CODEC = RecordCodecBuilder.mapCodec(instance ->
        instance.group(
            Biome.f_47432_.fieldOf("biomes").forGetter(PilgrimageAddSpawnsBiomeModifier::biomes),
            Biome.f_47432_.fieldOf("excludedBiomes").forGetter(PilgrimageAddSpawnsBiomeModifier::excludedBiomes),
            SpawnData.CODEC.listOf().fieldOf("spawners").forGetter(PilgrimageAddSpawnsBiomeModifier::spawners)
        ).apply(instance, PilgrimageAddSpawnsBiomeModifier::new));

    /**
     * Must stay after MAP_CODEC, because static fields initialise in order and MAP_CODEC would
     * still be null here if the two were swapped.
     */
    public static final Codec<PilgrimageAddSpawnsBiomeModifier> CODEC = MAP_CODEC.codec();

    @Override
    public void modify(@NotNull Holder<Biome> biome, Phase phase, @NotNull ModifiableBiomeInfo.BiomeInfo.Builder builder) {
        if (phase != Phase.ADD) {
            return;
        }

        // Inclusion is checked before exclusion, so a biome listed in both sets is skipped.
        if (!this.biomes.m_203333_(biome)) {
            return;
        }

        if (this.excludedBiomes.m_203333_(biome)) {
            return;
        }

        MobSpawnSettingsBuilder spawnBuilder = builder.getMobSpawnSettings();
        
        // Entries are added in list order with no check for duplicates. An empty spawners list
        // leaves the biome unchanged.
        for (SpawnData data : this.spawners) {
            spawnBuilder.m_48376_(data.category, data.toSpawnerData());
        }
    }

    @Override
    public @NotNull Codec<? extends BiomeModifier> codec() {
        return CODEC;
    }

    public record SpawnData(
        MobCategory category,
        MobSpawnSettings.SpawnerData data
    ) {
        /**
         * Each entry is an object with category and spawn keys. toSpawnerData returns the decoded
         * spawn value as it is.
         */
        public static final com.mojang.serialization.Codec<SpawnData> CODEC = RecordCodecBuilder.create(instance ->
            instance.group(
                MobCategory.f_21584_.fieldOf("category").forGetter(SpawnData::category),
                MobSpawnSettings.SpawnerData.f_48403_.fieldOf("spawn").forGetter(SpawnData::data)
            ).apply(instance, SpawnData::new));

        public MobSpawnSettings.SpawnerData toSpawnerData() {
            return data;
        }
    }
}
