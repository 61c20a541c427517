/*
 * GeckoLib renderer for AbstractSmileSlime entities that draws with SmileSlimeModel and sets the
 * shadow size to 0.4.
 */
package com.privitro.apocalypse_ends.client.renderer;

import com.privitro.apocalypse_ends.client.model.SmileSlimeModel;
import com.privitro.apocalypse_ends.entities.AbstractSmileSlime;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SmileSlimeRenderer extends GeoEntityRenderer<AbstractSmileSlime> {

	public SmileSlimeRenderer(EntityRendererProvider.Context renderContext) {
		super(renderContext, new SmileSlimeModel());
		this.f_114477_ = 0.4f; // 设置阴影大小
	}
}
