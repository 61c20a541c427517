// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.ChunkGenerator (no registry serves the host).
package net.minecraft.world.level.chunk;

import com.mojang.datafixers.util.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;

public class ChunkGenerator {
    protected final BiomeSource f_62137_;
    public ChunkGenerator() { this(null); }
    public ChunkGenerator(BiomeSource biomes) { f_62137_ = biomes; }
    /**
     * Every column gets the same fixed height and all arguments are ignored, while in Minecraft
     * each generator works out the height for each column.
     */
    public int m_223221_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) { return Level.GROUND_Y - 1; }
    public Pair<BlockPos, Holder<Structure>> m_223037_(ServerLevel level, HolderSet<Structure> structures, BlockPos pos, int radius, boolean skipKnown) { return null; }
}
