/*
 * Draws the worn ring's magic source bar right after the vanilla hotbar overlay finishes. All
 * drawing is handed to MagicSourceOverlay's HUD_MAGIC_SOURCE, along with the window's scaled width
 * and height.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.client.gui.MagicSourceOverlay;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;

/**
 * 魔法源条：在快捷栏绘制完成后，以 MagicSourceOverlay 绘制佩戴戒环的魔法源。
 */
public final class ManaBarOverlay {
    private static final ResourceLocation HOTBAR = new ResourceLocation("minecraft", "hotbar");

    private ManaBarOverlay() {
    }

    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        // The Post event fires once per overlay, so this id check stops the bar from being drawn
        // again after every other overlay in the frame.
        if (!HOTBAR.equals(event.getOverlay().id())) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        MagicSourceOverlay.HUD_MAGIC_SOURCE.render(null, event.getGuiGraphics(), event.getPartialTick(),
                mc.m_91268_().m_85445_(), mc.m_91268_().m_85446_());
    }
}
