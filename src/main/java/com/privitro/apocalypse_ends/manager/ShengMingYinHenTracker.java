/*
 * Counts each onPlantTree call per player UUID, with no item requirement. Every 100 calls,
 * giveReward grants one SHENGMING_YINHEN item and the count is put back to 0. Progress is logged
 * on every 25th call, and counts exist only in this singleton's in-memory map.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.items.ModItems;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public class ShengMingYinHenTracker {

    private static final ShengMingYinHenTracker INSTANCE = new ShengMingYinHenTracker();
    /**
     * Keyed by player UUID; an absent key reads as 0 in both onPlantTree and getTreePlantCount.
     */
    private final Map<UUID, Integer> treePlantCounts = new ConcurrentHashMap<>();

    private static final int REQUIRED_TREES = 100;
    private static final int REWARD_COUNT = 1;

    private ShengMingYinHenTracker() {}

    public static ShengMingYinHenTracker getInstance() {
        return INSTANCE;
    }

    public void onPlantTree(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        int current = treePlantCounts.getOrDefault(uuid, 0) + 1;
        treePlantCounts.put(uuid, current);

        int remaining = Math.max(0, REQUIRED_TREES - current);
        // Logs at 25, 50, 75 and 100, the last also being the reward point; at 75, for example, it
        // reports 25 remaining.
        if (current % 25 == 0 || current >= REQUIRED_TREES) {
            System.out.println("[生命忆痕] " + player.m_7755_().getString()
                + " 种树: " + current + "/" + REQUIRED_TREES + " (还需 " + remaining + " 棵)");
        }

        // Resetting to 0 right after the reward keeps the count within 0 to 100, so each reward
        // needs another full 100 calls.
        if (current >= REQUIRED_TREES) {
            giveReward(player);
            treePlantCounts.put(uuid, 0);
        }
    }

    private void giveReward(ServerPlayer player) {
        ItemStack reward = new ItemStack(ModItems.SHENGMING_YINHEN.get(), REWARD_COUNT);
        if (!player.m_150109_().m_36054_(reward)) {
            player.m_36176_(reward, false);
        }
        player.m_213846_(Component.m_237113_("§6[天启终末] §a你种植了" + REQUIRED_TREES + "棵树，获得生命忆痕 x" + REWARD_COUNT + "！"));
        player.m_5661_(Component.m_237113_("§6✦ 获得生命忆痕 x" + REWARD_COUNT + " ✦"), false);
    }

    public int getTreePlantCount(ServerPlayer player) {
        return treePlantCounts.getOrDefault(player.m_20148_(), 0);
    }

    /**
     * Removes the entry, which then reads back as 0, just as after the post-reward reset.
     */
    public void resetCount(ServerPlayer player) {
        treePlantCounts.remove(player.m_20148_());
    }
}
