/*
 * Records, for each player UUID, the set of distinct food item registry names eaten while holding
 * the sigil item. When the set reaches 28 entries it grants a reward item. onEatFood is the only
 * method that adds to the set, and eating without the sigil or eating a food already in the set
 * changes nothing. Losing the sigil does not clear earlier progress. Only a reward or resetCount
 * does.
 */
package com.privitro.apocalypse_ends.manager;

import com.privitro.apocalypse_ends.items.ModItems;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 蚕食忆痕追踪器 - 跟踪玩家食用过的不同食物数量
 * 
 * 【设计理念】
 * 玩家需要食用过28种不同的食物才能获得蚕食忆痕
 * 只有持有本源印记（手持、盔甲、背包或饰品栏）时食用才计数
 */
public class CanShiTracker {
    
    private static final CanShiTracker INSTANCE = new CanShiTracker();
    
    /**
     * Keys are registry name strings, so stacks of the same item with different data count as one
     * food.
     */
    private final Map<UUID, Set<String>> eatenFoods = new ConcurrentHashMap<>();
    private static final int REQUIRED_FOODS = 28; // 28种不同食物
    
    private CanShiTracker() {
    }
    
    public static CanShiTracker getInstance() {
        return INSTANCE;
    }
    
    /**
     * Uses the same search order and Curios exception handling as the survival tracker. Here a
     * failed lookup only means this meal is not counted.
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
    
    public void onEatFood(ServerPlayer player, ItemStack food) {
        if (!hasSigilEquipped(player)) {
            return;
        }
        
        // Empty stacks are ignored. This test runs after the sigil check, and in both cases the
        // stored progress is left alone.
        if (food.m_41619_()) {
            return;
        }
        
        // Example: eating two stacks of one item gives the same key, so only the first one grows
        // the set.
        String foodKey = ForgeRegistries.ITEMS.getKey(food.m_41720_()).toString();
        
        UUID uuid = player.m_20148_();
        // A player's set is created on their first counted meal. The outer map is concurrent, but
        // each player's set is a plain HashSet.
        Set<String> eaten = eatenFoods.computeIfAbsent(uuid, k -> new HashSet<>());
        
        // Duplicates return before the log line, so the console prints only when the count grows.
        if (eaten.contains(foodKey)) {
            return;
        }
        
        eaten.add(foodKey);
        
        int current = eaten.size();
        System.out.println("[蚕食忆痕] " + player.m_7755_().getString() + " 已食用 " + current + "/28 种不同的食物");
        
        // Each new food grows the set by exactly one, so the reward fires on the 28th distinct
        // food.
        if (current >= REQUIRED_FOODS) {
            giveReward(player);
            // Dropping the whole set after the reward means all foods count again from zero,
            // including ones already eaten.
            eatenFoods.remove(uuid);
        }
    }
    
    private void giveReward(ServerPlayer player) {
        ItemStack reward = new ItemStack(ModItems.CANSHI_YINHEN.get());
        
        // When the inventory call reports that the stack was not added, the same stack is passed
        // to m_36176_ instead.
        if (!player.m_150109_().m_36054_(reward)) {
            player.m_36176_(reward, false);
        }
        
        player.m_213846_(Component.m_237113_("§6[天启终末] §a你食用了28种不同的食物，获得蚕食忆痕！"));
        
        player.m_5661_(
            Component.m_237113_("§6✦ 获得蚕食忆痕 ✦"),
            false
        );
    }
    
    /**
     * Players with no counted meal, including right after a reward, read as 0.
     */
    public int getEatenCount(Player player) {
        Set<String> eaten = eatenFoods.get(player.m_20148_());
        return eaten != null ? eaten.size() : 0;
    }
    
    public void resetCount(Player player) {
        eatenFoods.remove(player.m_20148_());
    }
}
