/*
 * Runs after the vignette overlay is drawn and fills the whole screen with a translucent colour
 * while ApostleRainHandler reports an active apostle sky, doubling the opacity when the rain is
 * active too.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.world.ApostleRainHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;

/**
 * 使徒天象：维度中有使徒时整屏蒙上一层暗金色，二阶段使徒（使徒之雨）时更浓。
 */
public final class ApostleSkyOverlay {
    private static final ResourceLocation VIGNETTE = new ResourceLocation("minecraft", "vignette");

    private ApostleSkyOverlay() {
    }

    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // Drawing only after the vignette pass means the fill is applied once per frame instead of
        // once per overlay.
        if (!VIGNETTE.equals(event.getOverlay().id()) || !ApostleRainHandler.hasApostleSkyActive()) return;
        Minecraft mc = Minecraft.m_91087_();
        // Nothing is drawn when there is no local player.
        if (mc.f_91074_ == null) return;
        // Alpha 0x50 is 80 of 255 and 0x28 is 40; shifting it left by 24 places it in the top byte
        // of the ARGB colour.
        int alpha = ApostleRainHandler.isApostleRainActive() ? 0x50 : 0x28;
        event.getGuiGraphics().m_280509_(0, 0, mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_(), alpha << 24 | 0x4A3A10);
    }
}
