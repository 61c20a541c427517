// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderDispatcher (no registry serves the host): renderers by entity type, made on first use from the registered providers with a context over Minecraft's item renderer, font and the layer definitions.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Camera;
import net.minecraft.client.Options;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
    private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
    public final TextureManager f_114362_;
    public Camera f_114358_ = new Camera();
    public Level f_114366_;
    public Options f_114360_;
    private final Quaternionf cameraOrientation = new Quaternionf();
    private boolean shouldRenderShadow = true, renderHitBoxes;
    private EntityRendererProvider.Context context;
    public EntityRenderDispatcher(TextureManager textures, Options options) { f_114362_ = textures; f_114360_ = options; }
    public void setContext(EntityRendererProvider.Context context) { this.context = context; renderers.clear(); }
    public <T extends Entity> void registerProvider(EntityType<? extends T> type, EntityRendererProvider<T> provider) { providers.put(type, provider); renderers.remove(type); }
    @SuppressWarnings({"rawtypes", "unchecked"}) public void registerAll(Map<EntityType<?>, ? extends EntityRendererProvider> all) { all.forEach((t, p) -> registerProvider((EntityType) t, p)); }
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        EntityType<?> type = entity.m_6095_();
        if (context == null) { net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.m_91087_(); context = new EntityRendererProvider.Context(this, mc.m_91291_(), new net.minecraft.client.renderer.ItemInHandRenderer(), new net.minecraft.client.resources.model.ModelManager(), new net.minecraft.client.model.geom.EntityModelSet(), mc.f_91062_); }
        // A type with no registered provider gives null, and computeIfAbsent stores nothing for
        // it, so a provider registered later is still found; vanilla instead reads a map filled on
        // resource reload and picks player renderers by skin model.
        return (EntityRenderer<? super T>) renderers.computeIfAbsent(type, t -> { EntityRendererProvider<?> p = providers.get(t); return p == null || context == null ? null : p.m_174009_(context); });
    }
    /**
     * Stays the identity rotation in this stub, unlike vanilla, where prepare copies the camera's
     * rotation into it.
     */
    public Quaternionf m_253208_() { return cameraOrientation; }
    public void m_114468_(boolean shadow) { shouldRenderShadow = shadow; }
    public void m_114473_(boolean hitBoxes) { renderHitBoxes = hitBoxes; }
    public boolean m_114377_() { return renderHitBoxes; }
}
