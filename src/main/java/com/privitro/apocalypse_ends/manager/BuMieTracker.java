/*
 * Counts, for each player UUID, how many tickPlayer calls in a row found the player alive and
 * holding the sigil item in any place hasSigilEquipped searches. When the count reaches 15 game
 * days it hands out a reward item. Any call that finds the sigil absent or the player dead clears
 * the count. A granted reward sets the count back to zero, so a new cycle starts. One shared
 * instance holds the map in memory only, and the getters read it without changing it.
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

/**
 * 不灭忆痕追踪器 - 跟踪玩家持续存活天数
 * 
 * 【设计理念】
 * 玩家需要持续15个游戏日（15 * 24000 = 360000 tick）未死亡
 * 期间需持有本源印记（手持、盔甲、背包或饰品栏），否则计数清零
 */
public class BuMieTracker {
    
    private static final BuMieTracker INSTANCE = new BuMieTracker();
    
    /**
     * A missing entry and zero both mean no progress, since reads use getOrDefault with 0.
     */
    private final Map<UUID, Integer> survivedTicks = new ConcurrentHashMap<>();
    private static final int REQUIRED_TICKS = 15 * 24000; // 15个游戏日
    
    private BuMieTracker() {
    }
    
    public static BuMieTracker getInstance() {
        return INSTANCE;
    }
    
    /**
     * Searches main hand, off hand, armour, each inventory slot and then each Curios slot, and
     * returns on the first match. The Curios part is wrapped so that any exception counts as not
     * equipped, which makes tickPlayer clear progress.
     */
    private boolean hasSigilEquipped(Player player) {
        // 依次检查主手、副手、盔甲、背包和饰品栏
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
        try {
            LazyOptional<ICuriosItemHandler> optInv = CuriosApi.getCuriosInventory(player);
            if (optInv != null) {
                // An empty Optional from resolve also counts as not equipped.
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
                    return false;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
    
    public void tickPlayer(ServerPlayer player) {
        // The sigil check comes before the death check, so losing the sigil resets progress even
        // for a living player.
        if (!hasSigilEquipped(player)) {
            survivedTicks.remove(player.m_20148_());
            return;
        }
        
        if (player.m_21224_() || !player.m_6084_()) {
            survivedTicks.remove(player.m_20148_());
            return;
        }
        
        UUID uuid = player.m_20148_();
        // Each qualifying call adds exactly one, so reaching REQUIRED_TICKS takes 360000 such
        // calls in a row.
        int current = survivedTicks.getOrDefault(uuid, 0) + 1;
        survivedTicks.put(uuid, current);
        
        // 每300秒（6000 tick）显示一次进度
        if (current % 6000 == 0 || current >= REQUIRED_TICKS) {
            int days = current / 24000;
            int remaining = (REQUIRED_TICKS - current) / 24000;
            System.out.println("[不灭忆痕] " + player.m_7755_().getString() + " 已存活 " + days + "/15 游戏日 (还需 " + remaining + " 天)");
        }
        
        if (current >= REQUIRED_TICKS) {
            giveReward(player);
            // The entry is set to 0 rather than removed, so the next qualifying call continues at
            // 1.
            survivedTicks.put(uuid, 0);
        }
    }
    
    private void giveReward(ServerPlayer player) {
        ItemStack reward = new ItemStack(ModItems.BUMIE_YINHEN.get());
        
        // When the inventory call reports that the stack was not added, the same stack is passed
        // to m_36176_ instead.
        if (!player.m_150109_().m_36054_(reward)) {
            player.m_36176_(reward, false);
        }
        
        player.m_213846_(Component.m_237113_("§6[天启终末] §a你持续存活了15个游戏日，获得不灭忆痕！"));
        
        player.m_5661_(
            Component.m_237113_("§6✦ 获得不灭忆痕 ✦"),
            false
        );
    }
    
    public int getSurvivedTicks(Player player) {
        return survivedTicks.getOrDefault(player.m_20148_(), 0);
    }
    
    public double getSurvivedDays(Player player) {
        // Fractional days, so 36000 ticks gives 1.5.
        return getSurvivedTicks(player) / 24000.0;
    }
    
    /**
     * Clears progress without granting anything.
     */
    public void resetCount(Player player) {
        survivedTicks.remove(player.m_20148_());
    }
    
    public void onPlayerLogout(Player player) {
    }
}
