// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.Structure (no registry serves the host).
package net.minecraft.world.level.levelgen.structure;

import java.util.Optional;
import java.util.function.Consumer;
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
    public record StructureSettings(HolderSet<Biome> f_226688_, GenerationStep.Decoration f_226690_) {}
    public record GenerationContext(ChunkGenerator f_226622_, RandomState f_226624_, ChunkPos f_226628_, LevelHeightAccessor f_226629_) {}
    public record GenerationStub(BlockPos f_226675_, Consumer<StructurePiecesBuilder> generator) {}
}
