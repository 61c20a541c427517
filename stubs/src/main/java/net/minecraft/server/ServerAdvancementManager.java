// Stand-in for Minecraft 1.20.1 net.minecraft.server.ServerAdvancementManager (no registry serves the host).
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
    public Collection<Advancement> m_136028_() { return advancements.values(); }
    public void add(Advancement advancement) { advancements.put(advancement.m_138327_(), advancement); }
}
