/*
 * Draws the shade entity with everything ApostleRenderer does, including its illusion layer, glow
 * overlay and column, changing only the texture that m_5478_ returns.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.entities.ApostleEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

/**
 * 使徒阴影渲染器
 * 使用与 ApostleRenderer 相同的模型
 */
public class ApostleShadeRenderer extends ApostleRenderer {

    private static final ResourceLocation TEXTURE = new ResourceLocation("apocalypse_ends", "textures/entity/apostle_shade.png");

    public ApostleShadeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public ResourceLocation m_5478_(ApostleEntity entity) {
        return TEXTURE;
    }
}
