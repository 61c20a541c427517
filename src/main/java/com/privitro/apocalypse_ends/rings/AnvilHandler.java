/*
 * Turns an anvil combination of a wood or stone ring in the left slot and any item in the right
 * slot into a ring with that item embedded. onAnvilUpdate filters the inputs and copies both
 * stacks. It passes the copies to RingHoleData.embedItem, and only if that succeeds does it write
 * the ring attributes and set the output, a level cost of 5 and a material cost of 1. If any check
 * fails, the event is left untouched, so the anvil shows no result.
 */
package com.privitro.apocalypse_ends.rings;

import com.privitro.apocalypse_ends.items.RingItem;

import java.util.UUID;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AnvilUpdateEvent;

/**
 * 铁砧事件处理类
 * 处理木戒/石戒与物品的铁砧附魔操作
 */
public class AnvilHandler {

    // 戒指属性UUID
    private static final UUID RING_ATTRIBUTE_BASE = UUID.fromString("a1b2c3d4-e5f6-7890-abcd-ef1234567890");

    /**
     * 铁砧事件监听
     * 拦截木戒/石戒与物品的铁砧操作，执行RingHoleData.embedItem()
     */
    public static void onAnvilUpdate(AnvilUpdateEvent event) {
        ItemStack left = event.getLeft();
        ItemStack right = event.getRight();

        // 基本校验：两个物品都不能为空
        if (left.m_41619_() || right.m_41619_()) {
            return;
        }

        // 校验：只处理木戒或石戒
        if (!isWoodOrStoneRing(left)) {
            return;
        }

        // 校验：戒指有剩余空位
        int freeHoles = RingHoleData.getFreeHoleCount(left);
        // A ring with no free hole could not take anything, so the event is left alone before any
        // stack is copied.
        if (freeHoles <= 0) {
            return;
        }

        // 创建输出物品（复制，保持原戒指不变）
        ItemStack result = left.m_41777_();

        // 尝试塞入右侧物品
        boolean success = RingHoleData.embedItem(result, right.m_41777_());

        // Both stacks were copied before embedItem ran, so a failed embed leaves the real slot
        // items as they were and nothing needs undoing.
        if (success) {
            // 嵌入成功：更新NBT属性
            RingHoleData.saveRingAttributes(null, result, RING_ATTRIBUTE_BASE);
            // Attributes are written onto the copied result, with a null first argument and the
            // class-wide UUID constant, before that copy becomes the anvil output.
            event.setOutput(result);
            // 铁砧消耗设置
            event.setCost(5); // 消耗5级经验
            // A material cost of 1 takes a single item from the right-hand stack, so a stack of 16
            // keeps 15.
            event.setMaterialCost(1); // 消耗1个材料
        }
        // 嵌入失败：不设置输出，铁砧显示空槽
    }

    /**
     * 判断物品是否为木戒或石戒（通过注册名精确匹配）
     */
    private static boolean isWoodOrStoneRing(ItemStack stack) {
        if (!(stack.m_41720_() instanceof RingItem)) {
            return false;
        }
        // The instanceof test alone admits any RingItem; the registry path narrows it to exactly
        // wood_ring or stone_ring, and the namespace is not compared.
        net.minecraft.resources.ResourceLocation registryName =
                BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        if (registryName == null) {
            return false;
        }
        String path = registryName.m_135815_();
        return path.equals("wood_ring") || path.equals("stone_ring");
    }
}
