/*
 * Shows a logo image across most of the screen for three seconds, with a fade in and out, whenever
 * the count of OriginBeginningEndEntity found around the local player grows. Each overlay render
 * event counts those entities with a box query built from the player with 100.0. It compares that
 * count with the one saved by the previous call and restarts the timer on any increase. Static
 * fields carry the start time, the display flag and the last count between frames.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.entities.OriginBeginningEndEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;

/**
 * Boss生成时屏幕中央显示图片的客户端处理器
 * 当Boss生成时显示logo图片，并有淡入淡出动画效果
 */
public class BossSpawnOverlay {

    private static final ResourceLocation LOGO_TEXTURE = new ResourceLocation("apocalypse_ends", "textures/logo/logo.png");
    private static long bossSpawnTime = 0;
    private static final long DISPLAY_DURATION = 3000; // 3秒显示时间
    private static boolean isDisplaying = false;
    private static int lastBossCount = 0;

    /**
     * 触发Boss生成显示
     */
    public static void triggerBossSpawnDisplay() {
        // Uses wall-clock milliseconds, so the timing is independent of ticks; calling it while
        // the logo is showing restarts the full 3000 ms.
        bossSpawnTime = System.currentTimeMillis();
        isDisplaying = true;
    }

    /**
     * 在客户端游戏覆盖层渲染完成后处理Boss生成显示
     */
    public static void onRenderGameOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();

        // 检查是否有新的Boss生成
        Player player = mc.f_91074_;
        if (player != null) {
            int currentBossCount = player.m_9236_().m_45976_(
                OriginBeginningEndEntity.class,
                player.m_20191_().m_82400_(100.0)
            ).size();

            // 如果Boss数量增加，说明有新Boss生成
            if (currentBossCount > lastBossCount) {
                triggerBossSpawnDisplay();
            }

            lastBossCount = currentBossCount;
        }

        // 如果没有需要显示的内容，直接返回
        if (!isDisplaying) {
            return;
        }

        // 检查是否超过显示时间
        if (System.currentTimeMillis() - bossSpawnTime > DISPLAY_DURATION) {
            isDisplaying = false;
            return;
        }

        // 渲染Boss生成图片
        renderBossSpawnImage(event.getGuiGraphics());
    }

    /**
     * 渲染Boss生成时的图片
     */
    private static void renderBossSpawnImage(GuiGraphics guiGraphics) {
        Minecraft mc = Minecraft.m_91087_();
        int screenWidth = mc.m_91268_().m_85445_();
        int screenHeight = mc.m_91268_().m_85446_();

        // 计算动画进度 (0-1)
        long elapsedTime = System.currentTimeMillis() - bossSpawnTime;
        float progress = (float) elapsedTime / DISPLAY_DURATION;

        // 计算透明度动画 (淡入约0.5秒，保持约2秒，淡出约0.5秒)
        float alpha;
        // At 300 ms, progress 0.1 gives alpha 0.1/0.166 ≈ 0.6; at 2700 ms, progress 0.9 gives
        // 0.1/0.167 ≈ 0.6, and the clamp below covers rounding past the ends.
        if (progress < 0.166f) { // 前约0.5秒淡入
            alpha = progress / 0.166f;
        } else if (progress > 0.833f) { // 最后约0.5秒淡出
            alpha = (1.0f - progress) / 0.167f;
        } else { // 中间保持完全不透明
            alpha = 1.0f;
        }

        // 确保透明度在有效范围内
        alpha = Math.max(0.0f, Math.min(1.0f, alpha));

        // 计算图片尺寸：宽占屏幕的6/7，高占屏幕的3/4
        int logoWidth = (int)(screenWidth * 6.0f / 7.0f);
        int logoHeight = (int)(screenHeight * 3.0f / 4.0f);

        // 计算居中位置
        int x = (screenWidth - logoWidth) / 2;
        int y = (screenHeight - logoHeight) / 2;

        PoseStack poseStack = guiGraphics.m_280168_();
        poseStack.m_85836_();

        int alphaInt = (int)(alpha * 255) << 24; // Alpha为最高位字节

        // 绘制图片，再用半透明遮罩模拟渐入渐出效果
        guiGraphics.m_280163_(LOGO_TEXTURE, x, y, 0, 0, logoWidth, logoHeight, logoWidth, logoHeight);

        // 如果需要透明度效果，叠加一个半透明的遮罩
        if (alpha < 1.0f) {
            int overlayColor = ((int)((1.0f - alpha) * 255)) << 24; // 半透明黑色遮罩
            guiGraphics.m_280509_(x, y, x + logoWidth, y + logoHeight, overlayColor);
        }

        poseStack.m_85849_();
    }
}
