// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.EntityRenderersEvent (no registry serves the host).
package net.minecraftforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

@SuppressWarnings("rawtypes")
public class EntityRenderersEvent extends Event {
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider> entityRenderers = new LinkedHashMap<>();
        private final Map<BlockEntityType<?>, Object> blockEntityRenderers = new LinkedHashMap<>();
        /**
         * Only records the provider in this event's map; Forge hands it on to EntityRenderers for
         * registration.
         */
        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider provider) { entityRenderers.put(entityType, provider); }
        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, Object provider) { blockEntityRenderers.put(type, provider); }
        public Map<EntityType<?>, EntityRendererProvider> getEntityRenderers() { return entityRenderers; }
        public Map<BlockEntityType<?>, Object> getBlockEntityRenderers() { return blockEntityRenderers; }
    }
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new LinkedHashMap<>();
        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> supplier) { layers.put(layer, supplier); }
        public Map<ModelLayerLocation, Supplier<LayerDefinition>> getLayerDefinitions() { return layers; }
    }
    /**
     * This class has an empty body, so it offers none of the renderer and skin lookups that
     * Forge's AddLayers provides.
     */
    public static class AddLayers extends EntityRenderersEvent {}
}
