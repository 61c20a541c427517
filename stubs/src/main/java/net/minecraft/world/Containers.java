// Stand-in for Minecraft 1.20.1 net.minecraft.world.Containers (no registry serves the host).
package net.minecraft.world;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Containers {
    public static void m_19010_(Level level, BlockPos pos, List<ItemStack> stacks) {
        for (ItemStack s : stacks) m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, s);
    }
    public static void m_19002_(Level level, BlockPos pos, Container c) {
        for (int i = 0; i < c.m_6643_(); i++) m_18992_(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, c.m_8020_(i));
    }
    /**
     * Spawns one item entity holding a copy of the whole stack at the exact point. Minecraft
     * splits the stack into randomly sized pieces with random offsets and motion.
     */
    public static void m_18992_(Level level, double x, double y, double z, ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return;
        level.m_7967_(new ItemEntity(level, x, y, z, stack.m_41777_()));
        stack.m_41764_(0);
    }
}
