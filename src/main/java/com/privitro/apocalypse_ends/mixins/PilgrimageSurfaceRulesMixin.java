/*
 * Targets NoiseBasedChunkGenerator with an empty body that adds or changes nothing.
 */
package com.privitro.apocalypse_ends.mixins;

import net.minecraft.world.level.levelgen.NoiseBasedChunkGenerator;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(NoiseBasedChunkGenerator.class)
public abstract class PilgrimageSurfaceRulesMixin {

}
