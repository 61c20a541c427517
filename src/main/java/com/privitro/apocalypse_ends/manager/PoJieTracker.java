/*
 * Rewards a player with POJIE_YINHEN after the player survives 72000 consecutive tickPlayer calls
 * while wearing an unsuppressed curse badge whose slots are all empty. tickPlayer is called once
 * per player tick. It resets progress to nothing whenever the player is dead or the condition
 * fails. Progress lives only in this singleton's concurrent map, so it is not written to the
 * player.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.ModItems;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * 破戒忆痕追踪器 - 佩戴未嵌入任何副徽记的起源徽记（十二重诅咒全开）连续存活 3 个游戏日，获得破戒忆痕
 */
public class PoJieTracker {
    private static final PoJieTracker INSTANCE = new PoJieTracker();
    /**
     * 3 × 24000 = 72000 ticks.
     */
    public static final int REQUIRED_TICKS = 3 * 24000;
    private final Map<UUID, Integer> ticks = new ConcurrentHashMap<>();

    private PoJieTracker() {
    }

    public static PoJieTracker getInstance() {
        return INSTANCE;
    }

    /**
     * False when there is no badge, when the badge is suppressed, or when any slot returned by
     * BadgeData.getSlots holds an item.
     */
    private static boolean allCursesActive(Player player) {
        ItemStack badge = CurseManager.getCurseBadge(player);
        if (badge.m_41619_() || CurseManager.isBadgeSuppressed(player)) return false;
        for (ItemStack s : BadgeData.getSlots(badge)) if (!s.m_41619_()) return false;
        return true;
    }

    public void tickPlayer(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        if (player.m_21224_() || !allCursesActive(player)) {
            // Removing the entry throws away all progress, so the 72000 ticks must be consecutive.
            ticks.remove(uuid);
            return;
        }
        int current = ticks.getOrDefault(uuid, 0) + 1;
        // After the reward, the counter restarts at 0 and another full 72000 ticks are needed for
        // the next one.
        if (current >= REQUIRED_TICKS) {
            ItemStack reward = new ItemStack(ModItems.POJIE_YINHEN.get());
            if (!player.m_150109_().m_36054_(reward)) player.m_36176_(reward, false);
            player.m_213846_(Component.m_237113_("§6[天启终末] §a你在十二重忆痕之咒下存活了3个游戏日，获得破戒忆痕！"));
            current = 0;
        }
        ticks.put(uuid, current);
    }

    public int getTicks(Player player) {
        // Reports 0 for players who have no active streak.
        return ticks.getOrDefault(player.m_20148_(), 0);
    }

    public void resetCount(Player player) {
        ticks.remove(player.m_20148_());
    }
}
