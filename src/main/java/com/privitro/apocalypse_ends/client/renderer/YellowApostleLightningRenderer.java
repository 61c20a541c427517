/*
 * Lightning renderer that only passes 1.0, 0.9 and 0.1 to BaseApostleLightningRenderer and
 * inherits all other behaviour.
 */
package com.privitro.apocalypse_ends.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

public class YellowApostleLightningRenderer extends BaseApostleLightningRenderer {

    public YellowApostleLightningRenderer(EntityRendererProvider.Context context) {
        super(context, 1.0f, 0.9f, 0.1f);
    }
}
