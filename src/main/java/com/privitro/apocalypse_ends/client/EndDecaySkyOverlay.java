/*
 * Draws a purple tint over the whole screen after the vanilla vignette overlay, with opacity
 * rising with the client-side decay index.
 */
package com.privitro.apocalypse_ends.client;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;

/**
 * 终焉侵蚀天幕：侵蚀期间整屏蒙上紫色，浓度随侵蚀指数增加；前兆与尾语阶段为淡色。
 */
public final class EndDecaySkyOverlay {
    private static final ResourceLocation VIGNETTE = new ResourceLocation("minecraft", "vignette");

    private EndDecaySkyOverlay() {
    }

    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        if (!VIGNETTE.equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        double index = EndDecayClientDataManager.getDecayIndex();
        int alpha;
        if (index > 0) {
            // Alpha is 24 plus 0.6 per index point, capped at index 100: index 50 gives 24+30=54,
            // and index 250 gives 24+60=84.
            alpha = 0x18 + (int) (Math.min(100.0, index) * 0.6);
        } else if (EndDecayClientDataManager.isDecayPrecursor() || EndDecayClientDataManager.isEpilogueActive()) {
            alpha = 0x10;
        } else {
            return;
        }
        // Alpha goes into the top byte of an ARGB colour over the fixed purple RGB, filled across
        // the scaled window size.
        event.getGuiGraphics().m_280509_(0, 0, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_(), alpha << 24 | 0x2A0B3D);
    }
}
