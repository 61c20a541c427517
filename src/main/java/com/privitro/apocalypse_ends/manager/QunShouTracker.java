/*
 * Counts, per player UUID, how many times onBreed is called while the player carries the origin
 * sigil somewhere on them, and turns every 50 counted calls into one reward item. onBreed first
 * runs hasSigilEquipped, and only when that finds the sigil does the count go up. When the count
 * reaches the threshold, onBreed calls giveReward and puts the count back to 0. Counts live only
 * in this singleton's in-memory map, so getBreedCount and resetCount read and clear the same state
 * that onBreed writes.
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
 * 群狩计数器 - 追踪繁育数
 * 佩戴烬灭神光·起源徽记时繁育50只生物获得1枚群狩忆痕
 */
public class QunShouTracker {

    /**
     * Single shared instance; with the private constructor, every caller reaches the same map
     * through getInstance.
     */
    private static final QunShouTracker INSTANCE = new QunShouTracker();
    /**
     * Keyed by player UUID; a missing key reads as 0 everywhere it is looked up.
     */
    private final Map<UUID, Integer> breedCounts = new ConcurrentHashMap<>();

    /**
     * Threshold for one reward, also used as the number shown in the log line and in the chat
     * message.
     */
    private static final int REQUIRED_BREEDS = 50;

    private QunShouTracker() {}

    public static QunShouTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Searches hands, armor, the main inventory and then Curios slots in that order, returning
     * true at the first stack whose m_41619_ call is false and whose item is the sigil; later
     * sources are skipped once one matches.
     */
    private boolean hasSigilEquipped(Player player) {
        // Check main hand
        ItemStack mainHand = player.m_21205_();
        if (!mainHand.m_41619_() && mainHand.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
            return true;
        }
        // Check off hand
        ItemStack offHand = player.m_21206_();
        if (!offHand.m_41619_() && offHand.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
            return true;
        }
        // Check armor slots
        for (ItemStack armor : player.m_6168_()) {
            if (!armor.m_41619_() && armor.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
                return true;
            }
        }
        // Check inventory slots
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.EMBER_EXTINGUISHING_DIVINE_LIGHT_SIGIL_OF_ORIGIN.get()) {
                return true;
            }
        }
        // Check Curios slots
        try {
            // An exception here, a null result or an absent inventory all leave the result false
            // rather than interrupting the breed handling.
            var optInv = CuriosApi.getCuriosInventory(player);
            if (optInv != null) {
                var invOpt = optInv.resolve();
                if (invOpt.isPresent()) {
                    var inv = invOpt.get();
                    // Every Curios slot group is scanned by index up to its own slot count.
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
        } catch (Exception e) {
            // Any Curios failure counts as not equipped
        }
        return false;
    }

    /**
     * 当动物繁育时调用
     */
    public void onBreed(ServerPlayer player) {
        // Without the sigil the call is only logged, so breeds done without it never count toward
        // the 50.
        if (!hasSigilEquipped(player)) {
            System.out.println("[群狩忆痕] " + player.m_7755_().getString() + " 未佩戴烬灭神光·起源徽记，不计数");
            return;
        }

        UUID uuid = player.m_20148_();
        // Example: a player at 9 reaches 10 here, which triggers the progress log below with 40
        // remaining.
        int current = breedCounts.getOrDefault(uuid, 0) + 1;
        breedCounts.put(uuid, current);

        int remaining = Math.max(0, REQUIRED_BREEDS - current);
        // Logs only on multiples of 10 and at the threshold, so at most five lines are printed per
        // reward cycle.
        if (current % 10 == 0 || current >= REQUIRED_BREEDS) {
            System.out.println("[群狩忆痕] " + player.m_7755_().getString() 
                + " 繁育: " + current + "/" + REQUIRED_BREEDS + " (还需 " + remaining + " 只)");
        }

        // The count is put back to 0 right after the reward, so it never passes 50 through this
        // method; the 50th breed gives the reward and the 51st stores 1.
        if (current >= REQUIRED_BREEDS) {
            giveReward(player);
            breedCounts.put(uuid, 0);
        }
    }

    /**
     * When the m_36054_ call on the inventory returns false, the stack goes to m_36176_ instead;
     * both messages then quote REQUIRED_BREEDS.
     */
    private void giveReward(ServerPlayer player) {
        ItemStack reward = new ItemStack(ModItems.QUNSHOU_YINHEN.get());
        if (!player.m_150109_().m_36054_(reward)) {
            player.m_36176_(reward, false);
        }
        player.m_213846_(Component.m_237113_("§6[天启终末] §a你繁育了" + REQUIRED_BREEDS + "只生物，获得群狩忆痕！"));
        player.m_5661_(Component.m_237113_("§6✦ 获得群狩忆痕 ✦"), false);
    }

    /**
     * Returns 0 both for a player never seen and for one just rewarded or reset.
     */
    public int getBreedCount(Player player) {
        return breedCounts.getOrDefault(player.m_20148_(), 0);
    }

    /**
     * Removes the entry entirely, so the next counted breed starts again from 1.
     */
    public void resetCount(Player player) {
        breedCounts.remove(player.m_20148_());
    }
}
