// Stand-in for Minecraft 1.20.1 net.minecraft.advancements.Advancement (no registry serves the host).
package net.minecraft.advancements;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;
    /**
     * A plain set; Minecraft's also keeps requirement groups.
     */
    private final Set<String> criteria;
    public Advancement(ResourceLocation id, Set<String> criteria) { this.id = id; this.criteria = Set.copyOf(criteria); }
    public ResourceLocation m_138327_() { return id; }
    public Set<String> criteria() { return criteria; }
    public String toString() { return "SimpleAdvancement{id=" + id + "}"; }
}
