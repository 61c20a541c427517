// Stand-in for Minecraft 1.20.1 net.minecraft.server.ServerAdvancementManager (no registry serves the host).
package net.minecraft.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ServerAdvancementManager {
    private static final Logger LOGGER = LogManager.getLogger();
    /** The criterion triggers the stand-in knows: minecraft:impossible, which only a code award (PlayerAdvancements#award) completes. */
    private static final Set<String> TRIGGERS = Set.of("minecraft:impossible");
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
    public Collection<Advancement> m_136028_() { return advancements.values(); }
    /** The data packs' advancements (data/<namespace>/advancements): each with its named criteria, all of them required; one that fails to parse is logged and left out. */
    public void load(Map<ResourceLocation, JsonElement> jsons) {
        advancements.clear();
        for (Map.Entry<ResourceLocation, JsonElement> e : jsons.entrySet()) {
            try {
                JsonObject criteria = e.getValue().getAsJsonObject().getAsJsonObject("criteria");
                if (criteria == null || criteria.size() == 0) throw new IllegalArgumentException("Advancement criteria cannot be empty");
                for (Map.Entry<String, JsonElement> c : criteria.entrySet()) {
                    String trigger = new ResourceLocation(c.getValue().getAsJsonObject().get("trigger").getAsString()).toString();
                    if (!TRIGGERS.contains(trigger)) throw new IllegalArgumentException("Invalid criterion trigger: " + trigger);
                }
                advancements.put(e.getKey(), new Advancement(e.getKey(), criteria.keySet()));
            } catch (RuntimeException ex) {
                LOGGER.error("Parsing error loading custom advancement {}", e.getKey(), ex);
            }
        }
        LOGGER.info("Loaded {} advancements", advancements.size());
    }
}
