// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelReader (no registry serves the host).
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public interface LevelReader extends BlockGetter {
    boolean m_5776_();
    int m_6924_(Heightmap.Types type, int x, int z);
    RegistryAccess m_9598_();
    /**
     * The sea level is fixed at 63 in this stub, while the game's LevelReader leaves it to each
     * level to supply.
     */
    default int m_5736_() { return 63; }
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) { return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_()); }
    default boolean m_45527_(BlockPos pos) { return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_()); }
    default boolean m_45772_(AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++)
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++)
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++)
                    if (m_8055_(new BlockPos(x, y, z)).m_60734_().f_60443_) return false;
        return true;
    }
}
