// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.ModelEvent (no registry serves the host).
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.model.geometry.IGeometryLoader;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class ModelEvent extends Event {
    public static class RegisterGeometryLoaders extends ModelEvent {
        private final Map<ResourceLocation, IGeometryLoader<?>> loaders = new LinkedHashMap<>();
        /**
         * A repeated name silently replaces the earlier loader; Forge throws on a duplicate key.
         */
        public void register(String name, IGeometryLoader<?> loader) { loaders.put(new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), name), loader); }
        public Map<ResourceLocation, IGeometryLoader<?>> getLoaders() { return loaders; }
    }
    public static class RegisterAdditional extends ModelEvent {
        private final java.util.Set<ResourceLocation> models = new java.util.LinkedHashSet<>();
        public void register(ResourceLocation model) { models.add(model); }
        public java.util.Set<ResourceLocation> getModels() { return models; }
    }
}
