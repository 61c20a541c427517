// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRendererProvider (no registry serves the host).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.gui.Font;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context context);
    class Context {
        private final EntityRenderDispatcher dispatcher;
        private final ItemRenderer itemRenderer;
        private final ItemInHandRenderer itemInHandRenderer;
        private final ModelManager modelManager;
        private final EntityModelSet modelSet;
        private final Font font;
        /**
         * Takes a ModelManager directly and holds no block render dispatcher or resource manager,
         * unlike the game's Context, which gets its model manager through the block render
         * dispatcher.
         */
        public Context(EntityRenderDispatcher dispatcher, ItemRenderer itemRenderer, ItemInHandRenderer itemInHandRenderer, ModelManager modelManager, EntityModelSet modelSet, Font font) {
            this.dispatcher = dispatcher; this.itemRenderer = itemRenderer; this.itemInHandRenderer = itemInHandRenderer; this.modelManager = modelManager; this.modelSet = modelSet; this.font = font;
        }
        public EntityRenderDispatcher m_174022_() { return dispatcher; }
        public ItemRenderer m_174025_() { return itemRenderer; }
        public ItemInHandRenderer m_234598_() { return itemInHandRenderer; }
        public ModelManager m_266367_() { return modelManager; }
        public EntityModelSet m_174027_() { return modelSet; }
        public ModelPart m_174023_(ModelLayerLocation layer) { return modelSet.m_171103_(layer); }
        public Font m_174028_() { return font; }
    }
}
