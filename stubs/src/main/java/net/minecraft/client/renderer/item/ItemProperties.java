// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.item.ItemProperties (no registry serves the host): item model property functions kept per item and name.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();
    public static ClampedItemPropertyFunction register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) { PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function); return function; }
    public static ClampedItemPropertyFunction m_117829_(Item item, ResourceLocation name) { Map<ResourceLocation, ClampedItemPropertyFunction> m = PROPERTIES.get(item); return m == null ? null : m.get(name); }
}
