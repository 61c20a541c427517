// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor (no registry serves the host).
package net.minecraft.world.level.levelgen.structure.templatesystem;

public abstract class StructureProcessor {
    public StructureTemplate.StructureBlockInfo m_7382_(net.minecraft.world.level.LevelReader level, net.minecraft.core.BlockPos offset, net.minecraft.core.BlockPos pos, StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current, StructurePlaceSettings settings) { return current; }
    protected abstract StructureProcessorType<?> m_6953_();
}
