/*
 * Structure type that takes a position from the generation context and, if the surface there is
 * high enough, returns a generation stub whose builder adds no pieces, so a start is recorded
 * without placing blocks. CODEC rebuilds it from the standard structure settings, and m_213658_
 * ties it to the registered PILGRIM_CATHEDRAL type.
 */
package com.privitro.apocalypse_ends.worldgen.structure;

import com.mojang.serialization.Codec;
import com.privitro.apocalypse_ends.worldgen.structure.registry.ModStructureTypes;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

/**
 * 朝圣教堂结构
 * 简化版本 - 作为地面上的突出地标
 */
public class PilgrimCathedralStructure extends Structure {
    public static final ResourceLocation LOCATION = new ResourceLocation("apocalypse_ends", "pilgrim_cathedral");
    public static final Codec<PilgrimCathedralStructure> CODEC = Structure.m_226607_(PilgrimCathedralStructure::new);
    
    public PilgrimCathedralStructure(Structure.StructureSettings settings) {
        super(settings);
    }
    
    @Override
    public Optional<Structure.GenerationStub> m_214086_(Structure.GenerationContext context) {
        BlockPos blockPos = context.f_226628_().m_151394_(0);
        
        // The height is read from the WORLD_SURFACE_WG heightmap at the position's x and z. The
        // stub below keeps that x and z and replaces y with this height.
        int height = context.f_226622_().m_223221_(
            blockPos.m_123341_(),
            blockPos.m_123343_(),
            Heightmap.Types.WORLD_SURFACE_WG,
            context.f_226629_(),
            context.f_226624_()
        );
        
        // Requires the surface to be more than 10 above m_141937_(). For example, with a value of
        // 0, a height of 10 returns empty while 11 yields a stub.
        if (height > context.f_226629_().m_141937_() + 10) {
            BlockPos pos = new BlockPos(blockPos.m_123341_(), height, blockPos.m_123343_());
            return Optional.of(new Structure.GenerationStub(pos, (builder) -> {
                // 简化版本 - 不生成实际建筑,保留为地标
            }));
        }
        
        return Optional.empty();
    }
    
    @Override
    public StructureType<?> m_213658_() {
        return ModStructureTypes.PILGRIM_CATHEDRAL.get();
    }
}
