/*
 * Gives rings a periodic chance to regain magic on the server. A static counter is advanced at the
 * end of each server tick and, every 20th tick, reset while every online player is processed. For
 * each player, rings in all Curios slots and then in the main inventory list get
 * MagicSourceData.tryRegen, and a client sync is sent only when the stored magic value actually
 * changed.
 */
package com.privitro.apocalypse_ends.rings;

import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 戒指魔力值自动恢复处理器
 * 定期为饰品栏和背包中的戒指尝试恢复魔力值
 */
public class RingMagicRegenHandler {
    
    /** 魔力恢复检查间隔（tick）: 每20tick（1秒）检查一次 */
    private static final int REGEN_CHECK_INTERVAL = 20;
    
    /** 服务器tick计数器 */
    private static int tickCounter = 0;
    
    /**
     * The counter is static though this method is an instance method, so every registered instance
     * advances the same count.
     */
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // 只在结束阶段执行
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        
        // Counts 1..20; on the tick where it reaches 20 it resets to 0 and work runs, i.e. ticks
        // 20, 40, 60 and so on.
        tickCounter++;
        
        // 每REGEN_CHECK_INTERVAL tick执行一次
        if (tickCounter < REGEN_CHECK_INTERVAL) {
            return;
        }
        
        tickCounter = 0;
        
        // 获取MinecraftServer实例
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) {
            return;
        }
        
        // 遍历所有在线玩家
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            regenAllRings(player);
        }
    }
    
    /**
     * 为玩家饰品栏和背包中的所有戒指尝试恢复魔力
     * @param player 玩家
     */
    private void regenAllRings(ServerPlayer player) {
        if (player == null) {
            return;
        }
        
        try {
            LazyOptional<ICuriosItemHandler> lazyOptional = CuriosApi.getCuriosInventory(player);
            // If the player has no Curios inventory this returns early, so the inventory loop
            // below is skipped for that player as well.
            if (lazyOptional == null || !lazyOptional.isPresent()) {
                return;
            }
            
            Optional<ICuriosItemHandler> optional = lazyOptional.resolve();
            if (optional == null || optional.isEmpty()) {
                return;
            }

            ICuriosItemHandler curios = optional.get();

            // 1. 处理饰品栏中的戒指
            for (ICurioStacksHandler handler : curios.getCurios().values()) {
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack stack = handler.getStacks().getStackInSlot(i);
                    if (!stack.m_41619_() && BenMoRingHoleManager.isRing(stack)) {
                        // Magic is read before and after tryRegen so a sync packet is sent only on
                        // change, not every second for every ring.
                        int oldMagic = MagicSourceData.getMagicSource(stack);
                        MagicSourceData.tryRegen(stack);
                        int newMagic = MagicSourceData.getMagicSource(stack);

                        if (oldMagic != newMagic) {
                            MagicSourceData.syncMagicToClient(stack, player);
                        }
                    }
                }
            }
            
            // 2. 处理背包中的戒指
            for (ItemStack stack : player.m_150109_().f_35974_) {
                if (!stack.m_41619_() && BenMoRingHoleManager.isRing(stack)) {
                    int oldMagic = MagicSourceData.getMagicSource(stack);
                    MagicSourceData.tryRegen(stack);
                    int newMagic = MagicSourceData.getMagicSource(stack);

                    if (oldMagic != newMagic) {
                        MagicSourceData.syncMagicToClient(stack, player);
                    }
                }
            }
            
        } catch (Exception e) {
            // 静默失败，不影响游戏
        }
    }
}
