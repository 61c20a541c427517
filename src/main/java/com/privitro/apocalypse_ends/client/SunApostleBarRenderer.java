package com.privitro.apocalypse_ends.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * 太阳神使血条：真实生命（黄）与护盾（覆盖层）按总上限分段绘制，受击时抖动。
 */
public final class SunApostleBarRenderer {
    private static final int BAR_WIDTH = 182;

    private SunApostleBarRenderer() {
    }

    public static void draw(SunApostleEntity sunApostle, GuiGraphics guiGraphics, int pX, int pY) {
        int pX2 = pX + 9;
        int pY2 = pY + 4;
        float totalMax = sunApostle.getMaxTrueHealth() + sunApostle.getMaxShieldHealth();
        float shieldHealth = sunApostle.getShieldHealth();
        int trueWidth = totalMax <= 0 ? 0 : (int) (sunApostle.getTrueHealth() / totalMax * BAR_WIDTH);
        int shieldWidth = totalMax <= 0 ? 0 : (int) (shieldHealth / totalMax * BAR_WIDTH);
        int ticks = Minecraft.m_91087_().f_91074_ == null ? 0 : Minecraft.m_91087_().f_91074_.f_19797_;
        int offset = ticks % (BAR_WIDTH - 18);

        if (trueWidth > 0) {
            RenderSystem.setShaderTexture(0, BossBarEvent.TEXTURE_SUN_FILL_TRUE);
            guiGraphics.m_280163_(BossBarEvent.TEXTURE_SUN_FILL_TRUE, pX2, pY2, offset, 0, trueWidth, 8, BAR_WIDTH, 8);
            // 护盾存在时覆盖在真实生命之上
            if (shieldHealth > 0) {
                RenderSystem.setShaderTexture(0, BossBarEvent.TEXTURE_SUN_FILL_SHIELD);
                guiGraphics.m_280163_(BossBarEvent.TEXTURE_SUN_FILL_SHIELD, pX2, pY2, offset, 0, trueWidth, 8, BAR_WIDTH, 8);
            }
        }

        if (sunApostle.f_20916_ >= 5) {
            int shake = sunApostle.m_217043_().m_188503_(sunApostle.f_20916_);
            int damage = sunApostle.m_217043_().m_188503_(sunApostle.f_20916_);
            RenderSystem.setShaderTexture(0, BossBarEvent.TEXTURE_SUN_HURT);
            guiGraphics.m_280163_(BossBarEvent.TEXTURE_SUN_HURT, pX2 + shake, pY2 + damage, 0, 0,
                    shieldWidth > 0 ? shieldWidth : trueWidth, 8, 256, 256);
        }

        RenderSystem.setShaderTexture(0, BossBarEvent.TEXTURE_SUN_FRAME);
        guiGraphics.m_280163_(BossBarEvent.TEXTURE_SUN_FRAME, pX, pY, 0.0F, 0.0F, 200, 16, 256, 256);
    }
}
