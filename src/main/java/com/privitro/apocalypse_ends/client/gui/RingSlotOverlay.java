/*
 * Shows the summed magic source of the player's rings as a text readout and a thin bar to the left
 * of the experience bar, with the number easing toward changes. Each frame the overlay lambda
 * clears the cache while the player is dead, rebuilds it on the first frame after respawn, and
 * honours a pending refresh request. Otherwise it re-reads the totals every two ticks through
 * updateCache before renderSourceAndSpell draws. forceUpdateCache and updateCache sum the rings
 * the same way, but only forceUpdateCache snaps displayCurrent to the new total. All state is
 * static, and forceRefresh() only sets a flag that is consumed on the next drawn frame.
 */
package com.privitro.apocalypse_ends.client.gui;

import com.privitro.apocalypse_ends.rings.BenMoRingHoleManager;
import com.privitro.apocalypse_ends.rings.MagicSourceData;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

public class RingSlotOverlay {
    private static int cachedCurrent = 0;
    private static int cachedMax = 0;
    /**
     * The animated value actually shown; -1 means it has not been seeded yet.
     */
    private static float displayCurrent = -1;
    private static int lastUpdateTick = -1;
    private static boolean hasData = false;
    /**
     * Alive state seen on the previous frame, used to detect the dead-to-alive transition.
     */
    private static boolean lastPlayerAlive = true;
    private static boolean forceRefresh = false;

    public static final IGuiOverlay HUD_RING_SLOTS = (gui, guiGraphics, partialTick, screenWidth, screenHeight) -> {
        Minecraft mc = Minecraft.m_91087_();
        Player player = mc.f_91074_;
        
        if (player == null) {
            return;
        }
        
        if (mc.f_91080_ != null) {
            return;
        }

        boolean isAlive = player.m_6084_();
        
        // While dead, the cache is cleared and a refresh is queued, so nothing stale is drawn
        // after respawn.
        if (!isAlive) {
            resetCache();
            lastPlayerAlive = false;
            forceRefresh = true;
            return;
        }

        // First frame after respawn: rebuild the cache and skip drawing
        if (!lastPlayerAlive && isAlive) {
            resetCache();
            lastPlayerAlive = true;
            // The flag is set and then cleared around the rebuild, so the request queued at death
            // is consumed here and does not run again on the next frame.
            forceRefresh = true;
            forceUpdateCache(player);
            displayCurrent = cachedCurrent;
            // Recording the tick keeps the periodic update from running again on the very next
            // frame.
            lastUpdateTick = player.f_19797_;
            forceRefresh = false;
            return;
        }

        // A pending request rebuilds the totals at once and snaps the shown value, skipping the
        // easing.
        if (forceRefresh) {
            forceUpdateCache(player);
            displayCurrent = cachedCurrent;
            forceRefresh = false;
        }

        // Re-reads every 2 ticks, for example at ticks 10, 12 and 14.
        if (lastUpdateTick == -1 || player.f_19797_ - lastUpdateTick >= 2) {
            lastUpdateTick = player.f_19797_;
            updateCache(player);
        }

        renderSourceAndSpell(guiGraphics, screenWidth, screenHeight, player, mc);
    };

    private static void resetCache() {
        cachedCurrent = 0;
        cachedMax = 0;
        displayCurrent = -1;
        hasData = false;
        lastUpdateTick = -1;
    }

    /**
     * Like updateCache, but it always snaps displayCurrent to the new total, so the next draw
     * shows the exact value.
     */
    private static void forceUpdateCache(Player player) {
        if (player == null || !player.m_6084_()) {
            hasData = false;
            cachedCurrent = 0;
            cachedMax = 0;
            return;
        }
        
        int totalCurrent = 0;
        int totalMax = 0;

        try {
            List<ItemStack> rings = RingSlotData.getAllRings(player);
            for (ItemStack ring : rings) {
                if (!ring.m_41619_() && BenMoRingHoleManager.isRing(ring)) {
                    int current = MagicSourceData.getMagicSource(ring);
                    int max = MagicSourceData.getMaxMagicSource(ring);
                    totalCurrent += current;
                    totalMax += max;
                }
            }
        } catch (Exception e) {
        }

        // Zero total capacity hides the overlay and zeroes the shown value.
        if (totalMax == 0) {
            hasData = false;
            cachedCurrent = 0;
            cachedMax = 0;
            displayCurrent = 0;
            return;
        }

        cachedCurrent = totalCurrent;
        cachedMax = totalMax;
        hasData = true;
        displayCurrent = totalCurrent;
    }

    /**
     * Periodic re-read; it seeds displayCurrent only when unset, so later changes are eased in by
     * renderSourceAndSpell.
     */
    private static void updateCache(Player player) {
        if (player == null || !player.m_6084_()) {
            hasData = false;
            cachedCurrent = 0;
            cachedMax = 0;
            return;
        }
        
        int totalCurrent = 0;
        int totalMax = 0;

        try {
            List<ItemStack> rings = RingSlotData.getAllRings(player);
            for (ItemStack ring : rings) {
                if (!ring.m_41619_() && BenMoRingHoleManager.isRing(ring)) {
                    int current = MagicSourceData.getMagicSource(ring);
                    int max = MagicSourceData.getMaxMagicSource(ring);
                    totalCurrent += current;
                    totalMax += max;
                }
            }
        } catch (Exception e) {
        }

        if (totalMax == 0) {
            hasData = false;
            cachedCurrent = 0;
            cachedMax = 0;
            displayCurrent = 0;
            return;
        }

        cachedCurrent = totalCurrent;
        cachedMax = totalMax;
        hasData = true;
        
        // Only the first fill after a reset sets the shown value directly.
        if (displayCurrent < 0) {
            displayCurrent = totalCurrent;
        }
    }

    private static void renderSourceAndSpell(GuiGraphics guiGraphics, int screenWidth, int screenHeight, 
                                              Player player, Minecraft mc) {
        if (!hasData || cachedMax <= 0) return;
        
        if (player == null || !player.m_6084_()) return;

        // Ease the shown value toward the cached one; large jumps snap immediately
        if (displayCurrent != cachedCurrent) {
            // Each frame moves 30% of the remaining gap: from 10 toward 30 it shows 16, then 20.2,
            // and so on until within 0.5, where it snaps. A gap over 50, such as 0 to 100, snaps
            // at once.
            float diff = cachedCurrent - displayCurrent;
            if (Math.abs(diff) > 50) {
                displayCurrent = cachedCurrent;
            } else {
                displayCurrent += diff * 0.3f;
                if (Math.abs(displayCurrent - cachedCurrent) < 0.5f) {
                    displayCurrent = cachedCurrent;
                }
            }
        }

        // The shown value is truncated, so the text and the bar use the same whole number.
        int current = (int) displayCurrent;
        int max = cachedMax;

        // 91 pixels left of centre and 32 pixels above the bottom, which places the text beside
        // the left end of the experience bar.
        int expBarX = screenWidth / 2 - 91;
        int expBarY = screenHeight - 32;

        String text = "✦ " + current + "/" + max;
        int color = 0xFFFFD700;

        int textWidth = mc.f_91062_.m_92895_(text);
        // The text ends 10 pixels left of expBarX and sits 8 pixels above expBarY.
        int x = expBarX - textWidth - 10;
        int y = expBarY - 8;

        guiGraphics.m_280509_(x - 2, y - 1, x + textWidth + 2, y + mc.f_91062_.f_92710_ + 1, 0x88000000);

        guiGraphics.m_280056_(mc.f_91062_, text, x, y, color, false);

        float ratio = (float) current / max;
        ratio = Math.min(1.0f, ratio);
        
        int barWidth = 45;
        int barHeight = 3;
        // A 45x3 bar, ending at the same 10-pixel gap, placed one pixel below the text.
        int barX = expBarX - barWidth - 10;
        int barY = y + mc.f_91062_.f_92710_ + 1;

        guiGraphics.m_280509_(barX, barY, barX + barWidth, barY + barHeight, 0x88000000);

        int barColor;
        // Four colour bands, with lower bounds of 0.8, 0.5 and 0.2.
        if (ratio >= 0.8f) {
            barColor = 0xFF00FFAA;
        } else if (ratio >= 0.5f) {
            barColor = 0xFFFFFF00;
        } else if (ratio >= 0.2f) {
            barColor = 0xFFFF8800;
        } else {
            barColor = 0xFFFF0000;
        }

        // For example a ratio of 0.5 fills 22 of the 45 pixels.
        int filled = (int)(barWidth * ratio);
        if (filled > 0) {
            guiGraphics.m_280509_(barX, barY, barX + filled, barY + barHeight, barColor);
        }
    }

    /**
     * Other code calls this after ring data changes; the rebuild happens on the next frame that
     * reaches the flag check.
     */
    public static void forceRefresh() {
        forceRefresh = true;
    }
}
