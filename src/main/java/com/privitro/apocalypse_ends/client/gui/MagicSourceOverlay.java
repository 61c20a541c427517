/*
 * Draws a vertical meter at the right edge of the HUD showing the summed current and maximum magic
 * source of the player's rings. The overlay lambda refreshes static cached totals through
 * updateCache at most every UPDATE_INTERVAL player ticks, then passes them to renderBar. renderBar
 * draws a frame, the fill, bevel edges, a numeric readout and a label. The cache fields are
 * static, so every frame draws the same totals until the next refresh.
 */
package com.privitro.apocalypse_ends.client.gui;

import com.privitro.apocalypse_ends.rings.BenMoRingHoleManager;
import com.privitro.apocalypse_ends.rings.MagicSourceData;
import com.privitro.apocalypse_ends.rings.RingSlotData;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class MagicSourceOverlay {
    private static final int BAR_WIDTH = 6;
    private static final int BAR_HEIGHT = 100;
    private static final int MARGIN_RIGHT = 10;
    /**
     * Refresh period in player ticks: with 5, a refresh at tick 100 means the next one happens at
     * tick 105.
     */
    private static final int UPDATE_INTERVAL = 5;

    private static int cachedCurrent = 0;
    private static int cachedMax = 0;
    /**
     * -1 means the cache was never filled, which forces a refresh on the first frame.
     */
    private static int lastUpdateTick = -1;
    private static boolean hasData = false;

    public static final IGuiOverlay HUD_MAGIC_SOURCE = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        
        if (player == null) return;

        // Refreshes on the first frame, when the tick counter has gone backwards (so a smaller
        // count still triggers), or once the interval has passed; with lastUpdateTick 100, tick
        // 103 reuses the cache and tick 105 refreshes it.
        if (lastUpdateTick == -1 || player.f_19797_ < lastUpdateTick || player.f_19797_ - lastUpdateTick >= UPDATE_INTERVAL) {
            lastUpdateTick = player.f_19797_;
            updateCache(player);
        }

        // With no counted rings or zero total capacity nothing is drawn.
        if (!hasData || cachedMax <= 0) return;

        renderBar(guiGraphics, screenWidth, screenHeight, cachedCurrent, cachedMax);
    };

    /**
     * Sums current and maximum over entries passing both checks; an exception while reading is
     * swallowed, and whatever was summed before it becomes the cache.
     */
    private static void updateCache(Player player) {
        int totalCurrent = 0;
        int totalMax = 0;
        int ringCount = 0;

        try {
            List<ItemStack> rings = RingSlotData.getAllRings(player);
            for (ItemStack ring : rings) {
                if (!ring.m_41619_() && BenMoRingHoleManager.isRing(ring)) {
                    int current = MagicSourceData.getMagicSource(ring);
                    int max = MagicSourceData.getMaxMagicSource(ring);
                    totalCurrent += current;
                    totalMax += max;
                    ringCount++;
                }
            }
        } catch (Exception e) {
        }

        cachedCurrent = totalCurrent;
        cachedMax = totalMax;
        // Shown only if at least one ring was counted and the summed maximum is positive.
        hasData = ringCount > 0 && totalMax > 0;
    }

    private static void renderBar(GuiGraphics guiGraphics, int screenWidth, int screenHeight, 
                                   int current, int max) {
        if (max <= 0) return;

        // Right-aligned with a margin and vertically centred: on a 320x240 screen x is 304 and y
        // is 70.
        int x = screenWidth - BAR_WIDTH - MARGIN_RIGHT;
        int y = (screenHeight - BAR_HEIGHT) / 2;

        float ratio = (float) current / max;
        // Clamped so that a current above the maximum cannot draw the fill past the top of the
        // bar.
        ratio = Math.min(1.0f, ratio);
        // For example 45/100 gives ratio 0.45, a 45-pixel fill, and the middle colour band.
        int filledHeight = (int) (ratio * BAR_HEIGHT);

        int color;
        // Three colour bands: at least 0.6, at least 0.3, and below 0.3.
        if (ratio >= 0.6f) {
            color = 0xFFFFD700;
        } else if (ratio >= 0.3f) {
            color = 0xFFFFA500;
        } else {
            color = 0xFFFF4444;
        }

        // Blending is on for the translucent rectangles below and switched off again at the end.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        // A one-pixel dark border is drawn first, then the inner background is drawn over it.
        guiGraphics.m_280509_(x - 1, y - 1, x + BAR_WIDTH + 1, y + BAR_HEIGHT + 1, 0xCC000000);
        guiGraphics.m_280509_(x, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0xCC222222);

        // Fill grows upward from the bottom of the bar
        if (filledHeight > 0) {
            int fillY = y + BAR_HEIGHT - filledHeight;
            guiGraphics.m_280509_(x, fillY, x + BAR_WIDTH, y + BAR_HEIGHT, color);
        }

        // Light top and left edges with dark bottom and right edges give the bar a bevelled look.
        guiGraphics.m_280509_(x, y, x + BAR_WIDTH, y + 1, 0x44FFFFFF);
        guiGraphics.m_280509_(x, y + BAR_HEIGHT - 1, x + BAR_WIDTH, y + BAR_HEIGHT, 0x44000000);
        guiGraphics.m_280509_(x, y, x + 1, y + BAR_HEIGHT, 0x44FFFFFF);
        guiGraphics.m_280509_(x + BAR_WIDTH - 1, y, x + BAR_WIDTH, y + BAR_HEIGHT, 0x44000000);

        String text = current + "/" + max;
        Minecraft mc = Minecraft.m_91087_();
        int textWidth = mc.f_91062_.m_92895_(text);
        // The readout ends 4 pixels left of the bar and sits 2 pixels below it, on its own dark
        // backing.
        int textX = x - textWidth - 4;
        int textY = y + BAR_HEIGHT + 2;

        guiGraphics.m_280509_(textX - 2, textY - 1, textX + textWidth + 2, textY + mc.f_91062_.f_92710_ + 1, 0xCC000000);
        guiGraphics.m_280488_(mc.f_91062_, text, textX, textY, 0xFFFFD700);

        // The label is drawn 12 pixels above the bar, starting 2 pixels to its left.
        String label = "§6魔力";
        guiGraphics.m_280488_(mc.f_91062_, label, x - 2, y - 12, 0xFFFFD700);

        RenderSystem.disableBlend();
    }
}
