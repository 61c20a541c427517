/*
 * Builds a pure-land Biome from feature and carver lookups supplied by the caller, unlike
 * ModBiomes, which registers its own version with a shared generation settings instance. Four
 * vanilla default feature groups and one fluid-spring placement are added to a generation builder.
 * The spawn, effects and generation results are then combined in one Biome builder chain.
 */
package com.privitro.apocalypse_ends.worldgen;

import net.minecraft.core.HolderGetter;
import net.minecraft.data.worldgen.BiomeDefaultFeatures;
import net.minecraft.data.worldgen.placement.MiscOverworldPlacements;
import net.minecraft.sounds.Musics;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.biome.AmbientAdditionsSettings;
import net.minecraft.world.level.biome.AmbientMoodSettings;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeGenerationSettings;
import net.minecraft.world.level.biome.BiomeSpecialEffects;
import net.minecraft.world.level.biome.MobSpawnSettings;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.carver.ConfiguredWorldCarver;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

import org.jetbrains.annotations.NotNull;

public class PilgrimageBiomes {
    @NotNull
    public static Biome createPilgrimagePureLand(HolderGetter<PlacedFeature> featureGetter,
                                                 HolderGetter<ConfiguredWorldCarver<?>> carverGetter) {
        MobSpawnSettings.Builder spawnBuilder = new MobSpawnSettings.Builder();
        // No spawn entries are added here, only the float 0.2F, so this biome's monster list stays
        // empty, unlike the one built in ModBiomes.
        spawnBuilder.m_48368_(0.2F);

        // Mood and additions settings are created inline with their own values, rather than taken
        // from the shared mood preset that ModBiomes uses.
        BiomeSpecialEffects.Builder effect = new BiomeSpecialEffects.Builder()
                .m_48034_(0x99DBFF)
                .m_48037_(0x99DBFF)
                .m_48019_(0xF0F8FF)
                .m_48040_(0xCFE3FF)
                .m_48031_(BiomeSpecialEffects.GrassColorModifier.DARK_FOREST)
                .m_48043_(0xCCE8FF)
                .m_48027_(new AmbientMoodSettings(SoundEvents.f_12325_, 6000, 8, 1.0D))
                .m_48025_(new AmbientAdditionsSettings(SoundEvents.f_12219_, 0.008D))
                .m_48021_(Musics.f_11651_);

        // The getters are handed to the builder so that the placement keys added below can be
        // looked up.
        BiomeGenerationSettings.Builder gen = new BiomeGenerationSettings.Builder(featureGetter, carverGetter);
        BiomeDefaultFeatures.m_194720_(gen);
        BiomeDefaultFeatures.m_126708_(gen);
        BiomeDefaultFeatures.m_126814_(gen);
        BiomeDefaultFeatures.m_126822_(gen);

        // Adds one more placement under FLUID_SPRINGS on top of whatever the four default groups
        // contributed.
        gen.m_255155_(GenerationStep.Decoration.FLUID_SPRINGS, MiscOverworldPlacements.f_195276_);

        // Always returns a newly built Biome, which matches the @NotNull on the method.
        return new Biome.BiomeBuilder()
                .m_264558_(true)
                .m_47609_(0.6F)
                .m_47611_(0.8F)
                .m_47603_(effect.m_48018_())
                .m_47605_(spawnBuilder.m_48381_())
                .m_47601_(gen.m_255380_())
                .m_47592_();
    }
}
