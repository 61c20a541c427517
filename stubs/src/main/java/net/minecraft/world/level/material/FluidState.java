// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.FluidState (no registry serves the host).
package net.minecraft.world.level.material;

import java.util.Set;
import net.minecraft.tags.TagKey;

public class FluidState {
    public static final FluidState EMPTY = new FluidState(Set.of());
    private final Set<TagKey<?>> tags;
    public FluidState(Set<TagKey<?>> tags) { this.tags = tags; }
    public boolean m_205070_(TagKey<?> tag) { return tags.contains(tag); }
}
