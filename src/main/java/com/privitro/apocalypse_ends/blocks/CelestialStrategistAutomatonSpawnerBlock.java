/*
 * Spawner block whose spawn hook creates a celestial strategist automaton at the block's centre
 * and adds it to the level; when the hook runs is decided by the parent class.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;

public class CelestialStrategistAutomatonSpawnerBlock extends CustomSpawnerBlock {
    
    public CelestialStrategistAutomatonSpawnerBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50085_)
               .m_284180_(MapColor.f_283906_)
               .m_60913_(5.0F, 1200.0F)
               .m_60955_());
    }
    
    @Override
    protected Entity spawnEntity(ServerLevel level, BlockPos pos) {
        // Creation may yield null; then nothing is added and null goes back to the caller.
        Entity entity = ModEntities.CELESTIAL_STRATEGIST_AUTOMATON.get().m_20615_(level);
        if (entity != null) {
            // Placed at the block's centre (+0.5 on each axis), inside the spawner's own space.
            entity.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5);
            level.m_7967_(entity);
        }
        return entity;
    }
}
