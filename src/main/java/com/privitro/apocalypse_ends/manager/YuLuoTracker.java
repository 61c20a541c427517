/*
 * Counts a player's falls from at least Y=200 to at most Y=-40 while they carry the sigil item,
 * and gives a reward item on every third qualifying fall. onPlayerFall checks the item, then the
 * heights, then counts, and resets the count to 0 when the reward is given. recordStartPosition,
 * getStartY and clearStartPosition keep a separate per-player start height that onPlayerFall
 * itself never reads; callers supply fromY.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.items.ModItems;

import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public class YuLuoTracker {

    private static final YuLuoTracker INSTANCE = new YuLuoTracker();

    // 追踪每个玩家的高空落地次数
    private final Map<UUID, Integer> fallCounts = new ConcurrentHashMap<>();
    /**
     * Start heights of at least START_Y, recorded only while the item is carried.
     */
    private final Map<UUID, Double> startY = new ConcurrentHashMap<>();

    /**
     * A fall qualifies when fromY >= START_Y and toY <= END_Y; REQUIRED_FALLS of them earn one
     * reward.
     */
    private static final int REQUIRED_FALLS = 3;
    private static final double START_Y = 200.0;
    private static final double END_Y = -40.0;

    private YuLuoTracker() {}

    public static YuLuoTracker getInstance() {
        return INSTANCE;
    }

    /**
     * 检查玩家是否佩戴烬灭神光·起源徽记
     * 检测范围：主手、副手、护甲栏、背包、饰品栏
     */
    private boolean hasSigilEquipped(Player player) {
        // 检查主手 / 副手
        ItemStack mainHand = player.m_21205_();
        // Each check needs a non-empty stack whose item is the sigil itself, and the first match
        // returns true at once.
        if (!mainHand.m_41619_() && mainHand.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
            return true;
        }
        ItemStack offHand = player.m_21206_();
        if (!offHand.m_41619_() && offHand.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
            return true;
        }

        // 检查护甲槽（头盔、胸甲、护腿、靴子）
        for (ItemStack armor : player.m_6168_()) {
            if (!armor.m_41619_() && armor.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
                return true;
            }
        }

        // 检查背包物品
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
                return true;
            }
        }

        // A null or empty handler, or any exception thrown here, makes the result false rather
        // than failing the caller.
        try {
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            if (optInv != null) {
                Optional<ICuriosItemHandler> invOpt = optInv.resolve();
                if (invOpt.isPresent()) {
                    ICuriosItemHandler inv = invOpt.get();
                    for (ICurioStacksHandler handler : inv.getCurios().values()) {
                        for (int i = 0; i < handler.getSlots(); i++) {
                            ItemStack stack = handler.getStacks().getStackInSlot(i);
                            if (!stack.m_41619_() && stack.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Curios 未加载或出错，忽略
        }
        return false;
    }

    /**
     * 记录一次高空落地
     */
    public void onPlayerFall(ServerPlayer player, double fromY, double toY) {
        // 必须佩戴烬灭神光·起源徽记才生效
        if (!hasSigilEquipped(player)) {
            System.out.println("[羽落忆痕] " + player.m_7755_().getString() + " 未佩戴烬灭神光·起源徽记，不计数");
            return;
        }

        // Both bounds are inclusive: a fall from 200 to -40 counts, while 199.9 to -50 and 250 to
        // -39 do not.
        if (fromY < START_Y || toY > END_Y) {
            System.out.println("[羽落忆痕] 起始高度 " + fromY + " 或结束高度 " + toY + " 不符合条件");
            return;
        }

        UUID uuid = player.m_20148_();
        // Missing entries start at 0, so the first qualifying fall stores 1.
        int current = fallCounts.getOrDefault(uuid, 0) + 1;
        fallCounts.put(uuid, current);

        // Clamped so the log never shows a negative remainder.
        int remaining = Math.max(0, REQUIRED_FALLS - current);
        System.out.println("[羽落忆痕] " + player.m_7755_().getString() +
            " 完成高空落地: " + current + "/" + REQUIRED_FALLS + " (还需 " + remaining + " 次)");

        // For example, the third qualifying fall makes current 3, the reward is given and the
        // count starts over, so the sixth fall earns the next one.
        if (current >= REQUIRED_FALLS) {
            giveReward(player);
            fallCounts.put(uuid, 0); // 重置计数
        }
    }

    /**
     * 记录玩家开始下落的起始高度
     */
    public void recordStartPosition(ServerPlayer player) {
        // Without the item nothing is recorded, matching the check in onPlayerFall.
        if (!hasSigilEquipped(player)) {
            return;
        }
        // Below START_Y nothing is stored, and any earlier record is kept.
        double y = player.m_20186_();
        if (y >= START_Y) {
            startY.put(player.m_20148_(), y); // 只记录 Y 坐标
            System.out.println("[羽落忆痕] 玩家 " + player.m_7755_().getString() + " 到达 Y=" + y + "，开始记录下落");
        }
    }

    /**
     * 获取起始 Y 坐标
     */
    public double getStartY(ServerPlayer player) {
        // Returns 0.0 when no start height was recorded or it was cleared.
        return startY.getOrDefault(player.m_20148_(), 0.0);
    }

    /**
     * 清除起始位置记录
     */
    public void clearStartPosition(ServerPlayer player) {
        startY.remove(player.m_20148_());
    }

    /**
     * 发放奖励：羽落忆痕
     */
    private void giveReward(ServerPlayer player) {
        ItemStack reward = new ItemStack(ModItems.YULUO_YINHEN.get());
        if (!player.m_150109_().m_36054_(reward)) {
            player.m_36176_(reward, false); // 背包满则掉落
        }

        // 发送成就提示
        player.m_213846_(Component.m_237113_("§6[天启终末] §a你完成了3次从Y=200到Y=-40的高空落地，获得羽落忆痕！"));
        player.m_5661_(Component.m_237113_("§6✦ 获得羽落忆痕 ✦"), false);
    }

    /**
     * 获取当前落地次数
     */
    public int getFallCount(Player player) {
        // Returns 0 for players with no qualifying fall since the last reward or reset.
        return fallCounts.getOrDefault(player.m_20148_(), 0);
    }

    /**
     * 重置计数
     */
    public void resetCount(Player player) {
        // Clears both the count and the start height, so getFallCount then returns 0.
        fallCounts.remove(player.m_20148_());
        startY.remove(player.m_20148_());
    }
}
