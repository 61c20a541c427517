/*
 * Structure processor that swaps each template block whose state matches a configured
 * replace_block for the state already in the world at that spot. The game calls m_7382_, which
 * forwards to process. m_6953_ links the class to its registered processor type, and the codecs
 * store only the replace_block field.
 */
package com.privitro.apocalypse_ends.worldgen.structure;

import com.privitro.apocalypse_ends.worldgen.structure.registry.ModStructureProcessors;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

import org.jetbrains.annotations.Nullable;

public class PilgrimageTopBlockProcessor extends StructureProcessor {
    private final BlockState replaceBlock;
    
    /**
     * Encodes only the block state under replace_block, and xmap maps it to the constructor and
     * back through the field.
     */
    public static final MapCodec<PilgrimageTopBlockProcessor> MAP_CODEC = BlockState.f_61039_
        .fieldOf("replace_block")
        .xmap(PilgrimageTopBlockProcessor::new, p -> p.replaceBlock);
    
    public PilgrimageTopBlockProcessor(BlockState replaceBlock) { this.replaceBlock = replaceBlock; }
    
    /**
     * Must stay after MAP_CODEC, since it reads that field during static initialisation.
     */
    public static final Codec<PilgrimageTopBlockProcessor> CODEC = MAP_CODEC.codec();
    
    // Replaces marker blocks with whatever block is already present in the world at that position
    @Nullable
    public StructureTemplate.StructureBlockInfo process(
        LevelReader worldView,
        BlockPos pos,
        BlockPos p,
        StructureTemplate.StructureBlockInfo original,
        StructureTemplate.StructureBlockInfo current,
        StructurePlaceSettings settings
    ) {
        // BlockState equality compares the full state, so a marker with different property values
        // is passed through unchanged.
        if (!current.f_74676_().equals(this.replaceBlock)) {
            return current;
        }
        
        // Reads the world at the position carried by current, so the result is whatever block was
        // already there when this template is processed.
        BlockState groundBlock = worldView.m_8055_(current.f_74675_());
        
        // The null third argument drops any block entity data the marker carried, so the copied
        // ground block gets none.
        return new StructureTemplate.StructureBlockInfo(
            current.f_74675_(),
            groundBlock,
            null
        );
    }
    
    @Nullable
    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(
        LevelReader worldView,
        BlockPos pos,
        BlockPos p,
        StructureTemplate.StructureBlockInfo original,
        StructureTemplate.StructureBlockInfo current,
        StructurePlaceSettings settings
    ) {
        return process(worldView, pos, p, original, current, settings);
    }
    
    @Override
    public StructureProcessorType<?> m_6953_() {
        return ModStructureProcessors.PILGRIMAGE_TOP_BLOCK_PROCESSOR.get();
    }
}
