/*
 * Once every 20 ticks, at the end of each player's tick, copies the VoidSanctumHeartTrinket
 * cooldown end from persistent NBT onto the player's item cooldown for VOID_SANCTUM_HEART_TRINKET.
 * It adds the cooldown while time remains and clears it once the time has run out.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.VoidSanctumHeartTrinket;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.TickEvent;

/**
 * 虚心冷却同步：把 NBT 中的冷却结束时间同步为物品冷却（物品栏显示冷却遮罩）
 */
public class XuXinCooldownSyncHandler {

    public static void onServerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        // Runs only when f_19797_ is a multiple of 20, so the displayed cooldown can trail the NBT
        // by up to 19 ticks.
        if (player.f_19797_ % 20 != 0) return;
        Item item = ModItems.VOID_SANCTUM_HEART_TRINKET.get();
        long remain = player.getPersistentData().m_128454_(VoidSanctumHeartTrinket.NBT_COOLDOWN_END) - player.m_9236_().m_46467_();
        if (remain > 0) {
            // Set only when none is running, so an existing cooldown is not restarted every
            // second. For example, remain 1,150 sets a 1,150-tick cooldown.
            if (!player.m_36335_().m_41519_(item)) player.m_36335_().m_41524_(item, (int) remain);
        } else if (player.m_36335_().m_41519_(item)) {
            player.m_36335_().m_41527_(item);
        }
    }
}
