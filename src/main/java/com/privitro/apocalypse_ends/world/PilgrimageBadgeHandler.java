/*
 * Gives each player one origin sigil and issues it again after a death that drops inventory.
 * Progress is tracked with two boolean flags in the player's persistent data. At login, the
 * obtained flag is checked first and then the player's items, before a new badge is handed out.
 * Death sets the pending flag, clone copies both flags onto the new player object, and respawn
 * consumes the pending flag, so these events must fire in that order for a reissue to happen.
 */
package com.privitro.apocalypse_ends.world;

import com.privitro.apocalypse_ends.badges.BadgeData;
import com.privitro.apocalypse_ends.badges.curse.CurseManager;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.items.badge.EmberExtinguishingDivineLightSigilOfOrigin;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

/**
 * 起源徽记发放处理器
 * 
 * 核心逻辑：
 * 1. 玩家首次进入时，若没有起源徽记则发放
 * 2. 死亡（无保留物品）时标记，重生时补发
 */
public class PilgrimageBadgeHandler {

    /**
     * Set once the player has been given a badge or found holding one. Login skips issuing while
     * it is set, and death only marks a reissue when it is set.
     */
    private static final String HAS_OBTAINED_BADGE = "PilgrimageBadgeObtained";
    /**
     * Set at death and carried across the clone. It is cleared on respawn, when a badge is found
     * on the player, or when the badge is reissued.
     */
    private static final String PENDING_REISSUE = "PilgrimageBadgePendingReissue";

    /**
     * A null player counts as already served, so callers issue nothing for it.
     */
    private static boolean hasObtainedBadge(Player player) {
        if (player == null) return true;
        CompoundTag data = player.getPersistentData();
        return data.m_128471_(HAS_OBTAINED_BADGE);
    }

    private static void markObtainedBadge(Player player) {
        if (player == null) return;
        CompoundTag data = player.getPersistentData();
        data.m_128379_(HAS_OBTAINED_BADGE, true);
    }

    private static boolean isPendingReissue(Player player) {
        if (player == null) return false;
        CompoundTag data = player.getPersistentData();
        return data.m_128471_(PENDING_REISSUE);
    }

    private static void markPendingReissue(Player player) {
        if (player == null) return;
        CompoundTag data = player.getPersistentData();
        data.m_128379_(PENDING_REISSUE, true);
    }

    private static void clearPendingReissue(Player player) {
        if (player == null) return;
        CompoundTag data = player.getPersistentData();
        data.m_128473_(PENDING_REISSUE);
    }

    /**
     * Scans the two inventory lists and both hand stacks for any non-empty stack whose item is the
     * sigil class. Any non-empty stack returned by CurseManager.getCurseBadge also counts as a
     * badge, so a badge held there blocks issuing as well.
     */
    private static boolean hasBadge(Player player) {
        if (player == null) return false;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                return true;
            }
        }
        for (ItemStack stack : player.m_150109_().f_35975_) {
            if (!stack.m_41619_() && stack.m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
                return true;
            }
        }
        if (!player.m_21205_().m_41619_() && 
            player.m_21205_().m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
            return true;
        }
        if (!player.m_21206_().m_41619_() && 
            player.m_21206_().m_41720_() instanceof EmberExtinguishingDivineLightSigilOfOrigin) {
            return true;
        }
        
        ItemStack existing = CurseManager.getCurseBadge(player);
        if (!existing.m_41619_()) {
            return true;
        }
        return false;
    }

    /**
     * Shared by first issue and reissue. isReissue only changes the chat text, the curse warning,
     * and whether the pending flag is cleared. Both paths end with the obtained flag set, even
     * when the badge was already present, so later logins skip issuing.
     */
    private static void giveBadgeToPlayer(ServerPlayer player, boolean isReissue) {
        if (player == null) return;

        // 双重保险：先检查玩家是否已有徽记
        if (hasBadge(player)) {
            System.out.println("[起源徽记] 玩家 " + player.m_7755_().getString() + " 已有起源徽记，跳过" + (isReissue ? "补发" : "首次发放"));
            // 如果已经有徽记但没标记，补上标记
            markObtainedBadge(player);
            if (isReissue) {
                clearPendingReissue(player);
            }
            return;
        }

        // The new stack is initialised by BadgeData and then gets BadgeCurseActive written as
        // false in its tag, so it starts with that flag off.
        ItemStack badge = new ItemStack(ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get());
        BadgeData.initBadge(badge);
        badge.m_41784_().m_128379_("BadgeCurseActive", false);

        // When adding to the inventory reports failure, the stack is dropped for the player rather
        // than discarded, and the obtained flag below is still set.
        if (!player.m_150109_().m_36054_(badge)) {
            player.m_36176_(badge, false);
            player.m_213846_(Component.m_237113_("§6[烬灭神光] §c你的背包已满，起源徽记已掉落在地上！"));
        } else {
            if (isReissue) {
                player.m_213846_(Component.m_237113_("§6[烬灭神光] §a起源徽记已重新放入你的背包！"));
            } else {
                player.m_213846_(Component.m_237113_("§6[烬灭神光] §a起源徽记已放入你的背包！"));
            }
        }

        markObtainedBadge(player);
        if (isReissue) {
            clearPendingReissue(player);
        }

        // The curse warning accompanies only a first issue, not a reissue.
        if (!isReissue) {
            player.m_213846_(Component.m_237113_("§4§l⚠ 警告：十二忆痕之咒将随之降临！"));
        }

        String action = isReissue ? "补发" : "首次获得";
        System.out.println("[起源徽记] 玩家 " + player.m_7755_().getString() + " " + action + "起源徽记");
    }

    /**
     * A null player or level returns true, which makes death and respawn handling skip any
     * reissue.
     */
    private static boolean isKeepInventoryEnabled(Player player) {
        if (player == null) return true;
        Level level = player.m_9236_();
        if (level == null) return true;
        return level.m_46469_().m_46207_(GameRules.f_46133_);
    }

    /**
     * The flag check comes first, so a player who was already given the badge and later lost it
     * gets nothing at login. A player who already carries one is only flagged.
     */
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player == null) return;
        if (player.m_9236_().m_5776_()) return;

        if (player instanceof ServerPlayer serverPlayer) {
            if (hasObtainedBadge(serverPlayer)) {
                return;
            }

            if (hasBadge(serverPlayer)) {
                markObtainedBadge(serverPlayer);
                return;
            }

            giveBadgeToPlayer(serverPlayer, false);
        }
    }

    /**
     * Marks a reissue only for a server player who already received the badge, died with the rule
     * off, and isn't already pending. A second death before respawn leaves the flag as it is.
     */
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            if (player.m_9236_().m_5776_()) return;

            if (isKeepInventoryEnabled(player)) {
                return;
            }

            if (!hasObtainedBadge(player)) {
                return;
            }

            if (isPendingReissue(player)) {
                return;
            }

            markPendingReissue(player);
            System.out.println("[起源徽记] 玩家 " + player.m_7755_().getString() + " 死亡，标记 PENDING_REISSUE");
        }
    }

    /**
     * Rechecks the game rule at respawn, so a rule turned on between death and respawn cancels the
     * reissue by clearing the flag. The message at the end is sent after the one giveBadgeToPlayer
     * already sends.
     */
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        Player player = event.getEntity();
        if (player == null) return;
        if (player.m_9236_().m_5776_()) return;

        if (player instanceof ServerPlayer serverPlayer) {
            if (!isPendingReissue(player)) {
                return;
            }

            if (hasBadge(player)) {
                clearPendingReissue(player);
                return;
            }

            if (isKeepInventoryEnabled(player)) {
                clearPendingReissue(player);
                return;
            }

            giveBadgeToPlayer(serverPlayer, true);
            player.m_213846_(Component.m_237113_("§6[烬灭神光] §a你的起源徽记已补发！"));
        }
    }

    /**
     * Copies each flag only when it is set on the old player, so a false value never overwrites
     * the new data. The pending flag is then removed from the old data so the reissue is tracked
     * on the new player alone.
     */
    public static void onPlayerClone(PlayerEvent.Clone event) {
        Player newPlayer = event.getEntity();
        Player oldPlayer = event.getOriginal();
        if (newPlayer == null || oldPlayer == null) return;

        CompoundTag oldData = oldPlayer.getPersistentData();
        CompoundTag newData = newPlayer.getPersistentData();
        
        if (oldData.m_128471_(HAS_OBTAINED_BADGE)) {
            newData.m_128379_(HAS_OBTAINED_BADGE, true);
        }
        if (oldData.m_128471_(PENDING_REISSUE)) {
            newData.m_128379_(PENDING_REISSUE, true);
            System.out.println("[起源徽记] Clone：迁移 PENDING_REISSUE 标记到新玩家");
        }
        
        oldData.m_128473_(PENDING_REISSUE);
    }

    /**
     * Only logs; the pending flag is left in persistent data untouched.
     */
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        Player player = event.getEntity();
        if (player == null) return;

        if (isPendingReissue(player)) {
            System.out.println("[起源徽记] 玩家 " + player.m_7755_().getString() + " 登出时仍在等待补发");
        }
    }

    /**
     * Clears both flags, so the next login issues a badge again unless the player still carries
     * one.
     */
    public static void resetBadgeObtained(Player player) {
        if (player == null) return;
        CompoundTag data = player.getPersistentData();
        data.m_128473_(HAS_OBTAINED_BADGE);
        data.m_128473_(PENDING_REISSUE);
    }
}
