/*
 * Counts kills for each player while the player holds an origin badge, and grants a FENYONG_YINJI
 * item every 500 kills. A process-wide singleton keeps the counts in a concurrent map keyed by
 * player UUID. Each count is mirrored into the player's persistent NBT under FenyongKillCount, so
 * the map can be reseeded from that tag. onPlayerKill is the only method that advances the count;
 * resetCount clears both the map entry and the tag.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.badge.SubBadgeItem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 焚涌印记追踪器 - 持有本源印记时累计击杀生物，达到 500 次获得焚涌印记
 */
public class FenyongKillTracker {
    private static final FenyongKillTracker INSTANCE = new FenyongKillTracker();
    public static final int REQUIRED_KILLS = 500;
    private static final String KILLS_TAG = "FenyongKillCount";
    /**
     * In-memory counts, filled lazily from NBT on a player's first kill after the entry is
     * missing.
     */
    private final Map<UUID, Integer> kills = new ConcurrentHashMap<>();

    private FenyongKillTracker() {
    }

    public static FenyongKillTracker getInstance() {
        return INSTANCE;
    }

    public void onPlayerKill(ServerPlayer player) {
        // Kills made without an origin badge are ignored entirely and do not touch either the map
        // or the tag.
        if (player == null || SubBadgeItem.findOriginBadge(player).m_41619_()) return;
        UUID uuid = player.m_20148_();
        // For example, a tag value of 250 with no map entry seeds 250, so this kill makes 251.
        int current = kills.computeIfAbsent(uuid, k -> player.getPersistentData().m_128451_(KILLS_TAG)) + 1;
        // Progress messages appear at 100, 200, 300 and 400. At 500 the reward branch runs
        // instead.
        if (current % 100 == 0 && current < REQUIRED_KILLS) {
            player.m_5661_(Component.m_237113_("§6[焚涌印记] §e击杀进度: " + current + "/" + REQUIRED_KILLS), true);
        }
        if (current >= REQUIRED_KILLS) {
            ItemStack reward = new ItemStack(ModItems.FENYONG_YINJI.get());
            // The reward is dropped at the player when it cannot be added to the inventory.
            if (!player.m_150109_().m_36054_(reward)) player.m_36176_(reward, false);
            player.m_213846_(Component.m_237113_("§6[天启终末] §a你已击杀 " + REQUIRED_KILLS + " 个生物，获得焚涌印记！"));
            // The count restarts at 0 after each reward, so the next reward comes after another
            // 500 kills.
            current = 0;
        }
        kills.put(uuid, current);
        // Writes the tag on every kill, keeping the map and NBT equal.
        player.getPersistentData().m_128405_(KILLS_TAG, current);
    }

    public int getKills(Player player) {
        // The default reads the NBT tag even when the map has an entry. The tag value is returned
        // only for players with no map entry.
        return kills.getOrDefault(player.m_20148_(), player.getPersistentData().m_128451_(KILLS_TAG));
    }

    public void resetCount(Player player) {
        kills.remove(player.m_20148_());
        player.getPersistentData().m_128473_(KILLS_TAG);
    }
}
