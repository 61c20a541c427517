// Stand-in for Minecraft 1.20.1 net.minecraft.world.phys.shapes.VoxelShape (no registry serves the host).
package net.minecraft.world.phys.shapes;

import java.util.List;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;
    public VoxelShape(List<AABB> boxes) { this.boxes = List.copyOf(boxes); }
    public List<AABB> m_83299_() { return boxes; }
}
