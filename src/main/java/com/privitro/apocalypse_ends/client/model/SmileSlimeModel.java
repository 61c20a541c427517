/*
 * Renders every smile slime with one geometry and animation file, but picks the texture per entity
 * from getTexturePath. Because of that, different slimes can look different while sharing
 * animations.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.AbstractSmileSlime;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class SmileSlimeModel extends GeoModel<AbstractSmileSlime> {
    private static final ResourceLocation MODEL_RESOURCE = new ResourceLocation("apocalypse_ends",
            "geo/smile.geo.json");
    private static final ResourceLocation ANIMATION_RESOURCE = new ResourceLocation("apocalypse_ends",
            "animations/smile.animation.json");

    @Override
    public ResourceLocation getModelResource(AbstractSmileSlime animatable) {
        return MODEL_RESOURCE;
    }

    @Override
    public ResourceLocation getTextureResource(AbstractSmileSlime animatable) {
        // Builds a new location on each call under the apocalypse_ends namespace; the entity's
        // path must be a valid resource path, or constructing the ResourceLocation throws.
        return new ResourceLocation("apocalypse_ends", animatable.getTexturePath());
    }

    @Override
    public ResourceLocation getAnimationResource(AbstractSmileSlime animatable) {
        return ANIMATION_RESOURCE;
    }

    @Override
    public RenderType getRenderType(AbstractSmileSlime animatable, ResourceLocation texture) {
        // 使用透明纹理渲染类型
        return RenderType.m_110473_(texture);
    }
}
