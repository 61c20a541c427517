/*
 * Client renderer registration for ENTITY_303 and DERIVE_303. Both use a humanoid model baked from
 * ModelLayers.f_171162_ and a texture at textures/entity/<name>.png in the apocalypse_ends
 * namespace. registerEntityRenderers sets REGISTERED after both calls, and
 * selfGuardRenderersRegistered reports that flag.
 */
package com.privitro.apocalypse_ends.init;

import java.util.concurrent.atomic.AtomicBoolean;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.client.event.EntityRenderersEvent;

/**
 * 303 与衍生 303 的渲染器（人形）；本末·起源由 BenMoOriginV3Renderers 注册。
 */
public final class BMModEntityRenderers {
    /**
     * AtomicBoolean so the flag can be read from another thread; the code here only ever sets it
     * to true.
     */
    private static final AtomicBoolean REGISTERED = new AtomicBoolean(false);

    private BMModEntityRenderers() {
    }

    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(BMModEntities.ENTITY_303.get(), context -> new HumanoidRenderer<>(context, "entity_303"));
        event.registerEntityRenderer(BMModEntities.DERIVE_303.get(), context -> new HumanoidRenderer<>(context, "derive_303"));
        REGISTERED.set(true);
    }

    public static boolean selfGuardRenderersRegistered() {
        return REGISTERED.get();
    }

    /**
     * One renderer class serves both types, with the name choosing the texture: "entity_303" maps
     * to textures/entity/entity_303.png.
     */
    private static class HumanoidRenderer<T extends Mob> extends HumanoidMobRenderer<T, HumanoidModel<T>> {
        private final ResourceLocation texture;

        HumanoidRenderer(EntityRendererProvider.Context context, String name) {
            // 0.5F is the shadow radius passed to HumanoidMobRenderer.
            super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
            this.texture = new ResourceLocation("apocalypse_ends", "textures/entity/" + name + ".png");
        }

        @Override
        public ResourceLocation m_5478_(T entity) {
            // Returns the location built once in the constructor, the same for every entity of the
            // type.
            return texture;
        }
    }
}
