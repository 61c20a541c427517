/*
 * Turns the altar into a ritual trigger. Right-clicking it while holding any item listed in
 * ModBlocks.ACTIVATION_ITEMS spawns an AltarSummonRitualEntity on top of the block on the server
 * and uses up one held item. Any other held item is passed on untouched.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.ModBlocks;
import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.AltarSummonRitualEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 朝圣祭坛（结构装饰方块）
 * 手持激活物品（ModBlocks.ACTIVATION_ITEMS）右键：消耗一个，在祭坛上开启召唤仪式，仪式结束召唤朝圣领主
 */
public class PilgrimAltarBlock extends Block {
    public PilgrimAltarBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(5.0F, 1200.0F).m_60999_().m_60955_().m_60918_(SoundType.f_56742_));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // The item is checked before the side test, so a non-activation item returns PASS on both
        // client and server and the hand's own use can still run.
        if (ModBlocks.ACTIVATION_ITEMS.stream().noneMatch(item -> held.m_41720_() == item.get())) return InteractionResult.PASS;
        // The client only reports success so the hand swings; the ritual is spawned and the item
        // used exactly once, on the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        AltarSummonRitualEntity ritual = ModEntities.SUMMON_UTIL_ENTITY.get().m_20615_(level);
        // The ritual is centred on the block's X and Z and stands on its top face, e.g. an altar
        // at (10, 64, -3) puts it at (10.5, 65.0, -2.5).
        ritual.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5);
        level.m_7967_(ritual);
        // Players with the instant-build ability keep the item; everyone else loses one.
        if (!player.m_150110_().f_35937_) held.m_41774_(1);
        return InteractionResult.CONSUME;
    }
}
