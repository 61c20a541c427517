/*
 * Draws the sun apostle boss bar by handing BossBarEvent.drawSunApostleBar a fill offset that
 * advances with the local player's tick count.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.entities.SunApostleEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * 太阳神使血条：真实生命与护盾按总上限分段绘制（BossBarEvent 的太阳神使血条），填充纹理随玩家刻滚动。
 */
public final class SunApostleBarRenderer {
    private static final int BAR_WIDTH = 182;

    private SunApostleBarRenderer() {
    }

    public static void draw(SunApostleEntity sunApostle, GuiGraphics guiGraphics, int pX, int pY) {
        int ticks = Minecraft.m_91087_().f_91074_ == null ? 0 : Minecraft.m_91087_().f_91074_.f_19797_;
        // The offset wraps at BAR_WIDTH - 18 = 164, so tick 200 gives 36. With no player it stays
        // 0.
        BossBarEvent.drawSunApostleBar(guiGraphics, pX, pY, pX + 9, pY + 4, 0, ticks % (BAR_WIDTH - 18), sunApostle, 0.0F);
    }
}
