/*
 * Counts onPlant calls per player UUID, but only while the origin sigil is found on the player;
 * every 200 counted calls grant a stack of two SHENGMING_ZHONG items. onPlant runs
 * hasSigilEquipped first, increments the map entry and logs on every 50th count. At the threshold
 * it calls giveReward and puts 0 back. The map belongs to the singleton, is held only in memory,
 * and is shared with getPlantCount and resetCount.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.items.ModItems;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * 生命之种计数器 - 追踪种植次数
 * 要求：佩戴烬灭神光·起源徽记 + 种植200次作物
 * 得 2 个生命之种
 */
public class ShengMingZhongTracker {

    /**
     * Private constructor plus this field give one shared instance for all callers.
     */
    private static final ShengMingZhongTracker INSTANCE = new ShengMingZhongTracker();
    private final Map<UUID, Integer> plantCounts = new ConcurrentHashMap<>();

    /**
     * Threshold; together with REWARD_COUNT it yields 2 items per 200 counted plantings.
     */
    private static final int REQUIRED_PLANTS = 200;
    private static final int REWARD_COUNT = 2;

    private ShengMingZhongTracker() {}

    public static ShengMingZhongTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Uses the same search order as QunShouTracker's check: hands, armor, inventory, then Curios.
     * It returns at the first stack whose m_41619_ call is false and whose item is the sigil.
     */
    private boolean hasSigilEquipped(Player player) {
        ItemStack mainHand = player.m_21205_();
        if (!mainHand.m_41619_() && mainHand.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
            return true;
        }
        ItemStack offHand = player.m_21206_();
        if (!offHand.m_41619_() && offHand.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
            return true;
        }
        for (ItemStack armor : player.m_6168_()) {
            if (!armor.m_41619_() && armor.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
                return true;
            }
        }
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
                return true;
            }
        }
        // An exception from the Curios lookup is swallowed by the empty catch, and a null or
        // absent inventory is skipped, so each of these cases falls through to false.
        try {
            var optInv = CuriosApi.getCuriosInventory(player);
            if (optInv != null) {
                var invOpt = optInv.resolve();
                if (invOpt.isPresent()) {
                    var inv = invOpt.get();
                    for (var handler : inv.getCurios().values()) {
                        for (int i = 0; i < handler.getSlots(); i++) {
                            ItemStack stack = handler.getStacks().getStackInSlot(i);
                            if (!stack.m_41619_() && stack.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {}
        return false;
    }

    /**
     * 种植作物时调用
     */
    public void onPlant(ServerPlayer player) {
        // A planting without the sigil is logged and dropped; it does not count later even if the
        // sigil is equipped afterwards.
        if (!hasSigilEquipped(player)) {
            System.out.println("[生命之种] " + player.m_7755_().getString() + " 未佩戴烬灭神光·起源徽记，不计数");
            return;
        }

        UUID uuid = player.m_20148_();
        int current = plantCounts.getOrDefault(uuid, 0) + 1;
        plantCounts.put(uuid, current);

        int remaining = Math.max(0, REQUIRED_PLANTS - current);
        // Logs at 50, 100, 150 and 200; at 150, for example, the line shows 50 remaining.
        if (current % 50 == 0 || current >= REQUIRED_PLANTS) {
            System.out.println("[生命之种] " + player.m_7755_().getString() 
                + " 种植: " + current + "/" + REQUIRED_PLANTS + " (还需 " + remaining + " 次)");
        }

        // Resetting to 0 right after the reward means the 201st counted planting stores 1, so each
        // pair of items needs a fresh 200.
        if (current >= REQUIRED_PLANTS) {
            giveReward(player);
            plantCounts.put(uuid, 0);
        }
    }

    /**
     * The stack carries REWARD_COUNT items; if the inventory's m_36054_ call returns false, the
     * stack is handed to m_36176_ instead, and both messages then state the threshold and the
     * count.
     */
    private void giveReward(ServerPlayer player) {
        ItemStack reward = new ItemStack(ModItems.SHENGMING_ZHONG.get(), REWARD_COUNT);
        if (!player.m_150109_().m_36054_(reward)) {
            player.m_36176_(reward, false);
        }
        player.m_213846_(Component.m_237113_("§6[天启终末] §a你种植了" + REQUIRED_PLANTS + "个作物，获得生命之种 x" + REWARD_COUNT + "！"));
        player.m_5661_(Component.m_237113_("§6✦ 获得生命之种 x" + REWARD_COUNT + " ✦"), false);
    }

    /**
     * Returns 0 for unknown players and straight after a reward or reset.
     */
    public int getPlantCount(Player player) {
        return plantCounts.getOrDefault(player.m_20148_(), 0);
    }

    public void resetCount(Player player) {
        plantCounts.remove(player.m_20148_());
    }
}
