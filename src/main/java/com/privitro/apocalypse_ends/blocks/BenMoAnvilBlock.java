/*
 * Block whose right-click works with one ring stored in BenMoAnvilBlockEntity. An empty hand takes
 * the ring back. A ring is placed when the anvil is empty. Any other held item, with a ring
 * present, is embedded through RingHoleData.embedItem. All changes happen on the server. When the
 * block is replaced by a different block, the stored ring is dropped as an item.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.rings.BenMoRingHoleManager;
import com.privitro.apocalypse_ends.rings.RingHoleData;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 本魔铁砧：手持戒指右键放上砧，再手持物品右键嵌入戒指孔位，空手右键取回戒指
 */
public class BenMoAnvilBlock extends BaseEntityBlock {

    public BenMoAnvilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client answers SUCCESS without changing anything; the server decides the outcome.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof BenMoAnvilBlockEntity anvil)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        ItemStack ring = anvil.getRing();
        if (held.m_41619_()) {
            if (!ring.m_41619_()) {
                // If the inventory cannot take the ring, it is dropped at the player instead.
                if (!player.m_150109_().m_36054_(ring)) player.m_36176_(ring, false);
                anvil.setRing(ItemStack.f_41583_);
            }
        } else if (ring.m_41619_()) {
            // With no ring on the anvil, only a ring is accepted.
            if (!BenMoRingHoleManager.isRing(held)) {
                player.m_5661_(Component.m_237113_("§c请先放上一枚戒指！"), true);
                return InteractionResult.CONSUME;
            }
            // Splitting takes one item out of the held stack, including in creative mode.
            anvil.setRing(held.m_41620_(1));
        } else {
            // A one-item copy is embedded, so the held stack loses an item only after a successful
            // embed, and never in creative.
            ItemStack one = held.m_41777_();
            one.m_41764_(1);
            if (RingHoleData.embedItem(ring, one)) {
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
                // Setting the ring again marks the block entity changed after embedding.
                anvil.setRing(ring);
                level.m_5594_(null, pos, SoundEvents.f_11671_, SoundSource.BLOCKS, 1.0F, 1.0F);
                player.m_5661_(Component.m_237113_("§a嵌入成功：" + one.m_41786_().getString()), true);
            } else {
                player.m_5661_(Component.m_237113_("§c嵌入失败：戒指没有空余孔位或无法嵌入该物品"), true);
            }
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skipped on state-only changes to this same block, so the ring drops only when the block
        // really changes.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof BenMoAnvilBlockEntity anvil && !anvil.getRing().m_41619_()) {
            Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), anvil.getRing());
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new BenMoAnvilBlockEntity(pos, state); }
}
