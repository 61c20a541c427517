// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.RecipeManager (no registry serves the host).
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RecipeManager {
    private static final Logger LOGGER = LogManager.getLogger();
    private final Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();
    public void add(Recipe<?> recipe) { byName.put(recipe.m_6423_(), recipe); }
    /** The data packs' recipes (data/<namespace>/recipes), each read by the serializer its "type" names; one that fails to parse is logged and left out. */
    public void load(Map<ResourceLocation, JsonElement> jsons) {
        byName.clear();
        for (Map.Entry<ResourceLocation, JsonElement> e : jsons.entrySet()) {
            try {
                JsonObject json = e.getValue().getAsJsonObject();
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_7745_(type);
                if (serializer == null) throw new IllegalArgumentException("Invalid or unsupported recipe type '" + type + "'");
                add(serializer.m_6729_(e.getKey(), json));
            } catch (RuntimeException ex) {
                LOGGER.error("Parsing error loading recipe {}", e.getKey(), ex);
            }
        }
        LOGGER.info("Loaded {} recipes", byName.size());
    }
    /** The recipes the server sent (the client's copy). */
    public void m_44024_(Iterable<Recipe<?>> recipes) { byName.clear(); recipes.forEach(this::add); }
    /**
     * Minecraft returns a new set of all recipes; this stub returns a read-only live view in load
     * order.
     */
    public Collection<Recipe<?>> m_44051_() { return Collections.unmodifiableCollection(byName.values()); }
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : byName.values()) if (r.m_6671_() == type) out.add((T) r);
        return out;
    }
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T r : m_44013_(type)) if (r.m_5818_(container, level)) return Optional.of(r);
        return Optional.empty();
    }
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) { return Optional.ofNullable(byName.get(id)); }
}
