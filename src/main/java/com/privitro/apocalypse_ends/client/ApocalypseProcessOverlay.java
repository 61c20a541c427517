/*
 * Draws a HUD element while the local player wears an ApocalypseProcessBell curio. The bell's item
 * icon sits centred above the experience bar and is shaken by an offset that depends on the decay
 * state. Two lines of status text appear at the left. Every displayed value is read from
 * EndDecayClientDataManager through the static getters here. onRenderGuiOverlay is the entry
 * point: it checks for the bell, computes the position and shake, draws the icon, then calls
 * renderInfoText, which draws only while some decay state is active.
 */
package com.privitro.apocalypse_ends.client;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.items.ApocalypseProcessBell;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * 末日进程HUD覆盖层处理器
 * <p>
 * 负责处理在游戏屏幕上显示末日进程相关UI元素的逻辑，包括：
 * <ul>
 *   <li>渲染带有动态晃动效果的末日进程铃铛图标</li>
 *   <li>显示末日催化度等级信息（天启值、异端、腐蚀信息等）</li>
 *   <li>管理图标和文本的渲染位置与样式</li>
 * </ul>
 * 该类通过监听游戏渲染事件来实现HUD信息的动态显示
 * </p>
 */
public class ApocalypseProcessOverlay {

    // 天启计数器
    private static int apocalypseCounter = 0;

    // 设置天启计数器值的方法
    public static void setApocalypseCounter(int value) {
        apocalypseCounter = value;
    }

    // 获取末日异端值（从客户端同步数据获取）
    public static double getEndDecayHeresy() {
        return EndDecayClientDataManager.getHeresy();
    }

    // 检查是否处于末罪前兆状态
    public static boolean isEndDecayPrecursor() {
        return EndDecayClientDataManager.isDecayPrecursor();
    }

    // 获取末罪指数
    public static double getEndDecayIndex() {
        return EndDecayClientDataManager.getDecayIndex();
    }

    // 获取末罪尾声信息
    public static String getEndDecayEpilogue() {
        return EndDecayClientDataManager.getDecayEpilogue();
    }

    // 获取末罪持续时长
    public static long getEndDecayDuration() {
        return EndDecayClientDataManager.getDecayDuration();
    }

    // 获取末罪事件次数
    public static int getDecayEventCount() {
        return EndDecayClientDataManager.getDecayEventCount();
    }

    // 获取天启值
    public static int getApocalypseCounter() {
        return EndDecayClientDataManager.getApocalypseCounter();
    }


    // 是否处于末罪尾声状态
    private static boolean isEpilogueActive() {
        return EndDecayClientDataManager.isEpilogueActive();
    }

    // 获取当前腐蚀阶段
    private static String getCurrentErosionPhase() {
        return EndDecayClientDataManager.getCurrentPhase();
    }

    // 图标尺寸常量
    private static final int ICON_SIZE = 16;

    // 图标位置常量 - 在经验条上方留出一些空间
    private static final int ICON_OFFSET_Y = 20;

    // 层级1: 前兆 - 低频率、小幅度震动 (仅前兆阶段)
    private static final double PRECURSOR_AMPLITUDE = 2.0;
    /**
     * Frequencies multiply the gameTime value read in the offset methods, so 0.05 gives one sine
     * cycle every 2π/0.05 ≈ 126 units; amplitudes are pixels added to the icon position before
     * rounding.
     */
    private static final double PRECURSOR_FREQUENCY = 0.05;
    
    // 层级2: 末罪 - 高频率、大幅度震动 (主世界侵蚀阶段)
    private static final double DECAY_AMPLITUDE = 4.0;
    private static final double DECAY_FREQUENCY = 0.3;
    
    // 层级3: 尾声 - 中等频率、中等幅度 (后日谈阶段)
    private static final double EPILOGUE_AMPLITUDE = 1.5;
    private static final double EPILOGUE_FREQUENCY = 0.15;

    /**
     * 计算图标的X轴偏移 (三层次侵蚀震动效果)
     */
    private static double calculateIconOffsetX() {
        // Returns 0 while the player field f_91074_ or f_91073_ is null, so there is no shake
        // before both exist.
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return 0;
        }

        long gameTime = mc.f_91073_.m_46467_();
        double decayIndex = EndDecayClientDataManager.getDecayIndex();
        boolean isPrecursor = EndDecayClientDataManager.isDecayPrecursor();
        boolean isEpilogue = EndDecayClientDataManager.isEpilogueActive();
        long decayDuration = EndDecayClientDataManager.getDecayDuration();

        // === 层级1: 前兆状态 (decayIndex == 0 && isPrecursor) ===
        if (isPrecursor && decayIndex == 0) {
            return Math.sin(gameTime * PRECURSOR_FREQUENCY) * PRECURSOR_AMPLITUDE;
        }
        
        // === 层级2 & 3: 末罪主世界侵蚀阶段 或 后日谈尾声阶段 ===
        if (decayIndex > 0 && !isEpilogue) {
            // 主世界侵蚀阶段 (层级2)
            double baseVibration = Math.sin(gameTime * DECAY_FREQUENCY) * DECAY_AMPLITUDE;
            
            // 添加次频叠加
            double secondaryVibration = Math.sin(gameTime * DECAY_FREQUENCY * 1.3) * (DECAY_AMPLITUDE * 0.3);

            // Two sines at frequencies 0.3 and 0.39, with amplitudes 4 and 1.2, reach at most 5.2
            // pixels, and their differing periods make the shake irregular.
            return baseVibration + secondaryVibration;
            
        } else if (isEpilogue) {
            // 后日谈尾声阶段 (层级3)
            
            double baseVibration = Math.sin(gameTime * EPILOGUE_FREQUENCY) * EPILOGUE_AMPLITUDE;

            // 按持续时长缩放，至少保持20%的强度
            double durationFactor = Math.max(0.2, Math.min(1.0, decayDuration / 1200.0));

            return baseVibration * durationFactor;
        }
        
        return 0;
    }

    /**
     * 计算图标的Y轴偏移 (侵蚀与尾声状态的细微上下移动)
     */
    private static double calculateIconOffsetY() {
        Minecraft mc = Minecraft.m_91087_();

        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            return 0;
        }
        long gameTime = mc.f_91073_.m_46467_();
        double decayIndex = EndDecayClientDataManager.getDecayIndex();
        boolean isEpilogue = EndDecayClientDataManager.isEpilogueActive();
        long decayDuration = EndDecayClientDataManager.getDecayDuration();

        // === 主世界侵蚀阶段的Y轴补充震动 ===
        if (decayIndex > 0 && !isEpilogue) {
            // 提供一个较轻的Y轴震动
            return Math.sin(gameTime * DECAY_FREQUENCY * 0.7) * (DECAY_AMPLITUDE * 0.2);
        }
        // === 后日谈尾声阶段的细微Y轴运动 ===
        else if (isEpilogue) {
            // Y 轴只有 X 轴 20% 的幅度
            double yAxisIntensity = EPILOGUE_AMPLITUDE * 0.2;
            double baseVibration = Math.sin(gameTime * EPILOGUE_FREQUENCY * 0.7) * yAxisIntensity;
            
            // 按持续时长缩放，至少保持20%的强度
            double durationFactor = Math.max(0.2, Math.min(1.0, decayDuration / 1200.0));
            
            return baseVibration * durationFactor;
        }
        
        return 0;
    }

    /**
     * 检查玩家是否装备有末日进程铃铛
     */
    private static boolean hasApocalypseProcessBellEquipped(LocalPlayer player) {
        // False when the player has no curios inventory; true when any curio slot holds a stack
        // whose m_41720_() is an ApocalypseProcessBell.
        return CuriosApi.getCuriosInventory(player)
                .map(inv -> inv.findFirstCurio(stack -> stack.m_41720_() instanceof ApocalypseProcessBell).isPresent())
                .orElse(false);
    }

    /**
     * 获取装备的末日进程铃铛物品堆栈
     */
    private static ItemStack getEquippedBellStack(LocalPlayer player) {
        // Returns the first matching curio's stack, or ItemStack.f_41583_ when there is no curios
        // inventory or no matching slot.
        return CuriosApi.getCuriosInventory(player)
                .map(inv -> inv.findFirstCurio(stack -> stack.m_41720_() instanceof ApocalypseProcessBell))
                .map(slot -> slot.map(slotResult -> slotResult.stack()).orElse(ItemStack.f_41583_))
                .orElse(ItemStack.f_41583_);
    }

    /**
     * 渲染游戏覆盖层事件处理器 - 在屏幕上渲染装备的末日进程铃铛
     */
    public static void onRenderGuiOverlay(RenderGuiOverlayEvent.Post event) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null) {
            return;
        }

        LocalPlayer player = mc.f_91074_;
        if (player == null) {
            return;
        }

        // 检查玩家是否装备了末日进程铃铛
        boolean bellEquipped;
        // Curios lookups are wrapped so that a failure skips this frame's drawing instead of
        // propagating out of the render event.
        try {
            bellEquipped = hasApocalypseProcessBellEquipped(player);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("Error checking apocalypse process bell equipment: {}", e.getMessage());
            return; // 发生错误时直接返回，不渲染任何内容
        }

        ItemStack bellStack;
        try {
            bellStack = bellEquipped ? getEquippedBellStack(player) : ItemStack.f_41583_;
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("Error getting equipped bell stack: {}", e.getMessage());
            bellStack = ItemStack.f_41583_;
        }

        // Draws only when both lookups agree: a bell was found and the fetched stack does not
        // report m_41619_().
        if (bellEquipped && !bellStack.m_41619_()) {
            GuiGraphics guiGraphics = event.getGuiGraphics();
            if (guiGraphics == null) {
                return;
            }

            // 获取屏幕尺寸
            int screenWidth = mc.m_91268_().m_85445_();

            // 计算图标的位置 - 在经验条上方居中
            int screenHeight = mc.m_91268_().m_85446_();
            // With a 320×240 size from m_91268_(), iconX = 160 − 8 = 152 and iconY = 211 − 20 − 16
            // = 175.
            int expBarY = screenHeight - 29; // 经验条的大致y坐标
            int iconX = (screenWidth / 2) - (ICON_SIZE / 2); // 居中
            int iconY = expBarY - ICON_OFFSET_Y - ICON_SIZE; // 经验条上方

            // 计算晃动偏移
            double offsetX, offsetY;
            try {
                offsetX = calculateIconOffsetX();
                offsetY = calculateIconOffsetY();
            } catch (Exception e) {
                CalleRixMod.LOGGER.error("Error calculating icon offset: {}", e.getMessage());
                // 发生错误时使用默认值
                offsetX = 0;
                offsetY = 0;
            }

            // 应用晃动效果
            int finalIconX = iconX + (int) Math.round(offsetX);
            int finalIconY = iconY + (int) Math.round(offsetY);

            // 渲染物品图标
            try {
                guiGraphics.m_280480_(bellStack, finalIconX, finalIconY);
            } catch (Exception e) {
                CalleRixMod.LOGGER.error("Error rendering apocalypse process bell: {}", e.getMessage());
            }

            // 渲染信息文本
            renderInfoText(guiGraphics, mc, iconY);

        }
    }

    /**
     * 渲染信息文本
     */
    private static void renderInfoText(GuiGraphics guiGraphics, Minecraft mc, int iconY) {
        // 获取各项数据
        double decayIndex = getEndDecayIndex();
        boolean isPrecursor = isEndDecayPrecursor();
        String epilogue = getEndDecayEpilogue();
        boolean isEpilogue = isEpilogueActive();
        double decayHeresy = getEndDecayHeresy();
        int apocalypseCounter = getApocalypseCounter();
        int decayEventCount = getDecayEventCount();


        // 只有当天启值大于0或有末罪腐蚀时才显示信息
        if (apocalypseCounter > 0 || decayIndex > 0 || isPrecursor || isEpilogue) {
            // 第一行：天启 + 前兆 + 末罪事件 + 尾声
            StringBuilder line1 = new StringBuilder();
            // The counter is shown capped at 100, so 130 prints 100%; each § code sets the colour
            // or style of the characters after it.
            line1.append("§c天启 ").append(String.format("%d%%", Math.min(apocalypseCounter, 100)));

            // 前兆状态
            if (isPrecursor) {
                line1.append(" §e⚠前兆 ");
            }

            // 末罪事件状态（主世界侵蚀）
            if (decayIndex > 0) {
                line1.append(" §4⚡侵蚀");
            }
            // 尾声状态显示
            else if (isEpilogue && !epilogue.isEmpty()) {
                line1.append(" §5§o").append(epilogue);
            }

            // 第二行：异端 + 侵蚀次数 + 下一个教主信息
            StringBuilder line2 = new StringBuilder();
            line2.append(String.format("§7异端: §6%.1f", decayHeresy));

            // 显示末罪事件次数
            line2.append(String.format("§7 侵蚀次数: §c%d", decayEventCount));

            // 计算下一个教主还需要多少次事件 (每10次为一个周期)
            int remainder = decayEventCount % 10;
            int eventsUntilNextLord = remainder == 0 ? 10 : 10 - remainder;
            int lordTypeIndex = decayEventCount / 10; // 0-based index based on how many lords have been summoned

            // 显示下一个教主信息
            line2.append(String.format(" §7下一个教主: §e%d/%d §7(#%d) ",
                    eventsUntilNextLord, 10, lordTypeIndex + 1));

            // 渲染两行文本
            renderTextWithBg(guiGraphics, mc, line1.toString(), 10, iconY);
            renderTextWithBg(guiGraphics, mc, line2.toString(), 10, iconY + 12);
        }
    }

    /**
     * 渲染带背景的文本
     */
    private static void renderTextWithBg(GuiGraphics guiGraphics, Minecraft mc, String text, int x, int y) {
        try {
            Component messageComponent = Component.m_237113_(text);

            // 绘制半透明背景
            guiGraphics.m_280509_(x - 2, y - 2, x + mc.f_91062_.m_92895_(messageComponent.getString()) + 2, y + 10, 0x80000000);
            guiGraphics.m_280614_(mc.f_91062_, messageComponent, x, y, 0xFFD700, true);
        } catch (Exception e) {
            CalleRixMod.LOGGER.error("Error rendering text: {}", e.getMessage());
        }
    }

}
