/*
 * Gives GeckoLib the holy stone pillar's geometry, texture and animation files, choosing between
 * two textures by testing the entity's name text for the substring "防御性". Geometry and animation
 * paths are the same for every pillar, and each call builds a new ResourceLocation.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.HolyStonePillarEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class HolyStonePillarModel extends GeoModel<HolyStonePillarEntity> {
    @Override
    public ResourceLocation getModelResource(HolyStonePillarEntity animatable) {
        return new ResourceLocation("apocalypse_ends", "geo/holy_stone_pillar.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HolyStonePillarEntity animatable) {
        // 根据实体名称选择纹理
        String name = animatable.m_7755_().getString();
        // Matching is a plain substring test, so any name containing the text gets
        // holy_stone_pillar.png and every other name gets holy_stone_pillar1.png.
        if (name.contains("防御性")) {
            // 防御性石柱
            return new ResourceLocation("apocalypse_ends", "textures/entity/holy_stone_pillar.png");
        } else {
            // 其他石柱
            return new ResourceLocation("apocalypse_ends", "textures/entity/holy_stone_pillar1.png");
        }
    }

    @Override
    public ResourceLocation getAnimationResource(HolyStonePillarEntity animatable) {
        return new ResourceLocation("apocalypse_ends", "animations/holy_stone_pillar.animation.json");
    }
}
