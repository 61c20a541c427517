// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.Structure (no registry serves the host).
package net.minecraft.world.level.levelgen.structure;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder;

public abstract class Structure {
    protected final StructureSettings f_226555_;
    protected Structure(StructureSettings settings) { f_226555_ = settings; }
    public abstract Optional<GenerationStub> m_214086_(GenerationContext context);
    public abstract StructureType<?> m_213658_();
    public static <S extends Structure> Codec<S> m_226607_(Function<StructureSettings, S> factory) {
        // Only biomes and step are read, while Minecraft's structure settings also read
        // spawn_overrides and terrain_adaptation.
        return RecordCodecBuilder.create(i -> i.group(
            Biome.f_47432_.fieldOf("biomes").forGetter((S s) -> s.f_226555_.f_226688_()),
            Codec.STRING.xmap(n -> GenerationStep.Decoration.valueOf(n.toUpperCase(Locale.ROOT)), (GenerationStep.Decoration d) -> d.name().toLowerCase(Locale.ROOT)).fieldOf("step").forGetter((S s) -> s.f_226555_.f_226690_())
        ).apply(i, (biomes, step) -> factory.apply(new StructureSettings(biomes, step))));
    }
    public record StructureSettings(HolderSet<Biome> f_226688_, GenerationStep.Decoration f_226690_) {}
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, ChunkPos f_226628_, LevelHeightAccessor f_226629_) {}
    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> generator) {}
}
