/*
 * Tints and shortens the fog while apostle sky or end rain effects are active. Weather state is
 * read from ApostleRainHandler, EndRainWeatherHandler and EndDecayClientDataManager on every fog
 * event. Colour and distance are decided by separate handlers with different conditions.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.world.ApostleRainHandler;
import com.privitro.apocalypse_ends.world.EndRainWeatherHandler;

import net.minecraftforge.client.event.ViewportEvent;

/**
 * 天象雾：使徒天象时雾色偏暗金并拉近，终焉之雨时雾色偏紫。
 */
public final class SkyFogRenderer {
    private SkyFogRenderer() {
    }

    public static void onComputeFogColor(ViewportEvent.ComputeFogColor event) {
        // Apostle sky wins over end rain here. The dark-gold pull is 0.7 during apostle rain and
        // 0.45 otherwise.
        if (ApostleRainHandler.hasApostleSkyActive()) {
            blend(event, 0.45F, 0.36F, 0.12F, ApostleRainHandler.isApostleRainActive() ? 0.7F : 0.45F);
        } else if (EndRainWeatherHandler.isEndRainActive() || EndDecayClientDataManager.getDecayIndex() > 0) {
            blend(event, 0.22F, 0.07F, 0.30F, 0.5F);
        }
    }

    public static void onRenderFog(ViewportEvent.RenderFog event) {
        // Rain is tested first, so when rain and apostle sky overlap the far plane is halved
        // rather than scaled by 0.75.
        if (ApostleRainHandler.isApostleRainActive() || EndRainWeatherHandler.isEndRainActive()) {
            event.scaleFarPlaneDistance(0.5F);
            event.setCanceled(true); // Forge 只在事件被取消时采用改过的雾距
        } else if (ApostleRainHandler.hasApostleSkyActive()) {
            event.scaleFarPlaneDistance(0.75F);
            event.setCanceled(true);
        }
    }

    /**
     * Moves each channel by the fraction amount toward its target. For example, red 0.8 toward
     * 0.45 at amount 0.5 gives 0.8 + (0.45 - 0.8) * 0.5 = 0.625.
     */
    private static void blend(ViewportEvent.ComputeFogColor event, float r, float g, float b, float amount) {
        event.setRed(event.getRed() + (r - event.getRed()) * amount);
        event.setGreen(event.getGreen() + (g - event.getGreen()) * amount);
        event.setBlue(event.getBlue() + (b - event.getBlue()) * amount);
    }
}
