/*
 * Runs forceReinitialize for server players on login, respawn and dimension change.
 * forceReinitialize calls getCurios on the player's Curios inventory when one is present and
 * discards the result; a player without one is skipped. verifySlots is separate and strict. It
 * requires the inventory and every slot id in REQUIRED, and throws IllegalStateException on the
 * first one that is absent or has zero slots.
 */
package com.privitro.apocalypse_ends.curios;

import java.util.Map;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 玩家登录、重生、换维度时重建 Curios 栏位，并校验本模组需要的栏位存在。
 */
public final class CuriosSlotInitializer {
    /**
     * Checked in this order, so the first missing id is the one reported.
     */
    private static final String[] REQUIRED = {"badge", "skillbook", "end"};

    private CuriosSlotInitializer() {
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Player instances that are not ServerPlayer are ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            forceReinitialize(player);
        }
    }

    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            forceReinitialize(player);
        }
    }

    public static void onPlayerChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            forceReinitialize(player);
        }
    }

    /** 重新读取栏位表，使玩家的 Curios 物品栏包含所有已注册的栏位类型。 */
    public static void forceReinitialize(ServerPlayer player) {
        // Any effect comes from the getCurios call itself; the map it returns is not used.
        CuriosApi.getCuriosInventory(player).ifPresent(ICuriosItemHandler::getCurios);
    }

    public static void verifySlots(ServerPlayer player) {
        ICuriosItemHandler inventory = CuriosApi.getCuriosInventory(player).resolve()
                .orElseThrow(() -> new IllegalStateException("Curios inventory missing for " + player.m_20148_()));
        Map<String, ICurioStacksHandler> curios = inventory.getCurios();
        for (String slot : REQUIRED) {
            ICurioStacksHandler handler = curios.get(slot);
            // A handler that exists but has zero slots counts as missing.
            if (handler == null || handler.getSlots() < 1) {
                throw new IllegalStateException("Curios slot '" + slot + "' missing for player " + player.m_20148_());
            }
        }
    }
}
