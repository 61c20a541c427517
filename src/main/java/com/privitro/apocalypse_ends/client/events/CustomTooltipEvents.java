/*
 * Moves tooltips for items in the apocalypse_ends namespace upward so their estimated height fits
 * on screen, only while the config switch is on.
 */
package com.privitro.apocalypse_ends.client.events;

import com.privitro.apocalypse_ends.config.ApocalypseConfig;

import net.minecraftforge.client.event.RenderTooltipEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 本模组物品的提示框（行数较多）保持在屏幕之内；仅在配置 enableCustomTooltip 开启时生效。
 */
public final class CustomTooltipEvents {
    private static final int LINE_HEIGHT = 10;

    private CustomTooltipEvents() {
    }

    public static void onRenderTooltip(RenderTooltipEvent.Pre event) {
        if (!ApocalypseConfig.isCustomTooltipEnabled()) return;
        var key = ForgeRegistries.ITEMS.getKey(event.getItemStack().m_41720_());
        if (key == null || !"apocalypse_ends".equals(key.m_135827_())) return;
        // The height estimate is 10 per line plus 6, so 20 lines give 206. On a 180-high screen, y
        // becomes max(4, -26) = 4, so tall tooltips pin near the top edge.
        int height = event.getComponents().size() * LINE_HEIGHT + 6;
        if (event.getY() + height > event.getScreenHeight()) {
            event.setY(Math.max(4, event.getScreenHeight() - height));
        }
    }
}
