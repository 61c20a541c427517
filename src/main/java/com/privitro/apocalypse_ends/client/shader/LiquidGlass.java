/*
 * Draws a translucent white rounded rectangle one pixel row at a time. cornerInset narrows the
 * rows near the top and bottom so the corners look round. Each row gets a gray gradient from top
 * to bottom, an extra fading highlight over the top quarter, and one-pixel bright side edges. The
 * top and bottom edge lines are drawn last, over the rows.
 */
package com.privitro.apocalypse_ends.client.shader;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

/**
 * Liquid Glass 背景：白色半透明圆角矩形，顶部带渐隐高光、底部略暗，边缘一圈细亮边
 */
public final class LiquidGlass {
    private LiquidGlass() {
    }

    public static void drawGlass(GuiGraphics graphics, int x, int y, int width, int height, float radius, float alpha) {
        if (width <= 0 || height <= 0) return;
        // The radius is capped at half the shorter side: width 40, height 10 and radius 8 give r =
        // 5.
        int r = Math.min((int) radius, Math.min(width, height) / 2);
        float a = Mth.m_14036_(alpha, 0.0F, 1.0F);
        for (int row = 0; row < height; row++) {
            int inset = cornerInset(row, height, r);
            // 竖直方向：顶部更亮、底部更暗的玻璃质感
            float t = row / (float) Math.max(1, height - 1);
            int shade = (int) Mth.m_14179_(t, 255.0F, 225.0F);
            int base = argb(a * 0.55F, shade, shade, shade);
            graphics.m_280509_(x + inset, y + row, x + width - inset, y + row + 1, base);
            // 顶部 1/4 的高光带
            if (t < 0.25F) {
                // The highlight alpha falls linearly from 0.35a at t = 0 to nothing at t = 0.25.
                graphics.m_280509_(x + inset, y + row, x + width - inset, y + row + 1, argb(a * 0.35F * (1.0F - t * 4.0F), 255, 255, 255));
            }
            // 左右亮边
            graphics.m_280509_(x + inset, y + row, x + inset + 1, y + row + 1, argb(a * 0.8F, 255, 255, 255));
            graphics.m_280509_(x + width - inset - 1, y + row, x + width - inset, y + row + 1, argb(a * 0.8F, 255, 255, 255));
        }
        // The same inset serves the bottom line, because cornerInset is symmetric: row height-1
        // also gets fromEdge = r.
        int topInset = cornerInset(0, height, r);
        graphics.m_280509_(x + topInset, y, x + width - topInset, y + 1, argb(a, 255, 255, 255));
        graphics.m_280509_(x + topInset, y + height - 1, x + width - topInset, y + height, argb(a * 0.6F, 255, 255, 255));
    }

    // 圆角处该行需要向内收的像素数
    private static int cornerInset(int row, int height, int r) {
        if (r <= 0) return 0;
        // fromEdge is r on the outermost row, falls to 1 on the last corner row, and is 0 in the
        // middle band.
        int fromEdge = row < r ? r - row : (row >= height - r ? row - (height - r - 1) : 0);
        if (fromEdge <= 0) return 0;
        double dy = fromEdge - 0.5D;
        // With r = 4 on row 0: dy = 3.5, sqrt(16 - 12.25) ≈ 1.94, and ceil(2.06) = 3. On row 3: dy
        // = 0.5 gives an inset of 1.
        return (int) Math.ceil(r - Math.sqrt(Math.max(0.0D, (double) r * r - dy * dy)));
    }

    private static int argb(float alpha, int red, int green, int blue) {
        // Only alpha is clamped. The color channels must already be in 0..255, because they are
        // shifted in without a mask.
        int a = Mth.m_14045_((int) (alpha * 255.0F), 0, 255);
        return a << 24 | red << 16 | green << 8 | blue;
    }
}
