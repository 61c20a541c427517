/*
 * Makes sure ring items get their one-time setup by calling RingItem.initializeRingIfNeeded
 * whenever a ring is picked up, right-clicked, or present when a player logs in. Pickup and
 * right-click handle only the single stack involved. Login defers one task onto the server
 * executor that walks the inventory list, the off-hand, the armor list and every Curios slot,
 * initializing each RingItem stack it finds. Repeated calls are expected, since every path goes
 * through the "if needed" method.
 */
package com.privitro.apocalypse_ends.rings;

import com.privitro.apocalypse_ends.items.RingItem;

import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/**
 * 戒指首次初始化事件处理器
 */
public class RingInitHandler {

    /**
     * 玩家捡起物品：检查戒指初始化
     */
    public static void onEntityItemPickup(EntityItemPickupEvent event) {
        // Without a picking entity there is nothing to do.
        if (event.getEntity() == null) {
            return;
        }

        // 获取物品堆栈
        ItemStack stack = event.getItem().m_32055_();

        // 如果是戒指物品，检查初始化
        if (stack.m_41720_() instanceof RingItem) {
            RingItem.initializeRingIfNeeded(stack);
        }
    }

    /**
     * 玩家右键点击：确保戒指已初始化
     */
    public static void onPlayerInteract(PlayerInteractEvent.RightClickItem event) {
        // No side check here, so initialization runs on whichever side fires the right-click
        // event.
        ItemStack stack = event.getItemStack();

        // 如果是戒指物品，检查初始化
        if (stack.m_41720_() instanceof RingItem) {
            RingItem.initializeRingIfNeeded(stack);
        }
    }

    /**
     * 检查玩家背包中的所有戒指（进入游戏时）
     */
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        Player player = event.getEntity();
        if (player instanceof ServerPlayer serverPlayer) {
            // 在服务器线程上执行
            serverPlayer.m_20194_().execute(() -> {
                // 检查玩家背包中的所有戒指
                for (ItemStack stack : serverPlayer.m_150109_().f_35974_) {
                    if (stack.m_41720_() instanceof RingItem) {
                        RingItem.initializeRingIfNeeded(stack);
                    }
                }

                // 检查副手
                ItemStack offhandStack = serverPlayer.m_21206_();
                if (offhandStack.m_41720_() instanceof RingItem) {
                    RingItem.initializeRingIfNeeded(offhandStack);
                }

                // 检查护甲栏
                for (ItemStack stack : serverPlayer.m_150109_().f_35975_) {
                    if (stack.m_41720_() instanceof RingItem) {
                        RingItem.initializeRingIfNeeded(stack);
                    }
                }

                // 检查饰品槽(Curios)中的戒指
                try {
                    // Curios lookup is wrapped in try/catch; a failure here is swallowed after the
                    // vanilla slots above have already been processed.
                    LazyOptional<ICuriosItemHandler> optional = CuriosApi.getCuriosInventory(serverPlayer);
                    Optional<ICuriosItemHandler> invOpt = optional.resolve();
                    if (invOpt != null && invOpt.isPresent()) {
                        ICuriosItemHandler inv = invOpt.get();
                        for (ICurioStacksHandler handler : inv.getCurios().values()) {
                            // Slots are read by index from each slot type's stack handler,
                            // covering every Curios slot type the player has.
                            for (int i = 0; i < handler.getSlots(); i++) {
                                ItemStack stack = handler.getStacks().getStackInSlot(i);
                                if (stack.m_41720_() instanceof RingItem) {
                                    RingItem.initializeRingIfNeeded(stack);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            });
        }
    }
}
