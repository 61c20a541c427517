/*
 * GeckoLib model for AbstractBiaoJiZheEntity. The geometry and animation files are fixed for every
 * entity, while the texture is chosen per entity from its colour name through the static
 * getTextureForVariant.
 */
package com.privitro.apocalypse_ends.client.model;

import com.privitro.apocalypse_ends.entities.AbstractBiaoJiZheEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public class BiaoJiZheModel extends GeoModel<AbstractBiaoJiZheEntity> {
    private static final ResourceLocation MODEL_RES = new ResourceLocation("apocalypse_ends", "geo/biaojizhe.geo.json");
    private static final ResourceLocation ANIM_RES = new ResourceLocation("apocalypse_ends", "animations/biaojizhe.animation.json");

    @Override
    public ResourceLocation getModelResource(AbstractBiaoJiZheEntity animatable) { return MODEL_RES; }

    @Override
    public ResourceLocation getTextureResource(AbstractBiaoJiZheEntity animatable) {
        return getTextureForVariant(animatable);
    }

    @Override
    public ResourceLocation getAnimationResource(AbstractBiaoJiZheEntity animatable) { return ANIM_RES; }

    /**
     * 根据实体颜色变体返回贴图路径
     * 颜色字符串：verdant, lightning, blood, sun, pale；其他值使用 verdant 的贴图
     */
    public static ResourceLocation getTextureForVariant(AbstractBiaoJiZheEntity entity) {
        // The switch does an exact, case-sensitive string match: "blood" selects xinghong.png,
        // while "Blood" or any unlisted name falls to the default, the same bicui.png as
        // "verdant". A null colour name throws NullPointerException, as any switch on a String
        // does.
        String path = switch (entity.getColorName()) {
            case "verdant" -> "textures/entity/shangjie/bicui.png";
            case "lightning" -> "textures/entity/shangjie/ziting.png";
            case "blood" -> "textures/entity/shangjie/xinghong.png";
            case "sun" -> "textures/entity/shangjie/shengyang.png";
            case "pale" -> "textures/entity/shangjie/cangbai.png";
            default -> "textures/entity/shangjie/bicui.png";
        };
        return new ResourceLocation("apocalypse_ends", path);
    }
}
