// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate (no registry serves the host).
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class StructureTemplate {
    public final List<StructureBlockInfo> blocks = new ArrayList<>();
    public Vec3i size = new Vec3i(0, 0, 0);
    public Vec3i m_163801_() { return size; }
    public List<StructureBlockInfo> m_74603_(BlockPos offset, StructurePlaceSettings settings, Block block) {
        List<StructureBlockInfo> out = new ArrayList<>();
        // The settings are ignored, so positions only shift by the offset, while Minecraft also
        // applies the settings' mirror and rotation.
        for (StructureBlockInfo i : blocks) if (i.f_74676_().m_60713_(block)) out.add(new StructureBlockInfo(i.f_74675_().m_7918_(offset.m_123341_(), offset.m_123342_(), offset.m_123343_()), i.f_74676_(), i.f_74677_()));
        return out;
    }
    public record StructureBlockInfo(BlockPos f_74675_, BlockState f_74676_, CompoundTag f_74677_) {}
}
