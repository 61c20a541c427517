/*
 * Tool that mines blocks in BlockTags.f_144282_ at its configured speed and all other blocks at
 * 1.0. m_8096_ reports those same tagged blocks. Breaking a block with non-zero m_60800_ costs one
 * durability, but only when f_46443_ is false.
 */
package com.privitro.apocalypse_ends.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 凿：可当镐挖掘石质方块；主手持凿、副手持戒指时用于给戒指穿孔（成功率见 BenMoRingHoleManager）
 */
public class ZaoPickaxeItem extends Item {

    /**
     * Speed returned for tagged blocks, also shown in the tooltip.
     */
    private final float miningSpeed;

    public ZaoPickaxeItem(float miningSpeed, Item.Properties properties) {
        super(properties);
        this.miningSpeed = miningSpeed;
    }

    @Override
    public float m_8102_(ItemStack stack, BlockState state) {
        return state.m_204336_(BlockTags.f_144282_) ? miningSpeed : 1.0F;
    }

    /** 石质方块（可用镐挖掘）凿下有掉落 */
    @Override
    public boolean m_8096_(BlockState state) {
        return state.m_204336_(BlockTags.f_144282_);
    }

    /** 每挖掘一个方块消耗一点耐久 */
    @Override
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        // Blocks whose m_60800_ is 0 cost no durability; the callback reports the break for the
        // MAINHAND slot.
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F) stack.m_41622_(1, miner, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7挖掘速度: §f" + miningSpeed));
        tooltip.add(Component.m_237113_("§7主手持凿、副手持戒指可为戒指穿孔"));
    }
}
