/*
 * Block for the orb crafting table. On the server, right-click adds one held item to
 * OrbCraftingTableBlockEntity or, with an empty hand, takes back the last filled slot; both are
 * refused with a message while a ritual is running. Replacing it with a different block spills all
 * nine slots. A server-only ticker forwards to OrbCraftingTableBlockEntity.tick, which runs the
 * ritual.
 */
package com.privitro.apocalypse_ends.blocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 晶聚漩涡（法晶合成台）：右键放入材料，空手右键取出；材料齐全后自动进行仪式
 */
public class OrbCraftingTableBlock extends BaseEntityBlock {

    public OrbCraftingTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        if (!(level.m_7702_(pos) instanceof OrbCraftingTableBlockEntity table)) return InteractionResult.PASS;
        // Blocks both inserting and taking while a recipe is active.
        if (table.isCrafting()) {
            player.m_5661_(Component.m_237113_("§d晶聚漩涡运转中..."), true);
            return InteractionResult.CONSUME;
        }
        ItemStack held = player.m_21120_(hand);
        if (!held.m_41619_()) {
            // insert stores its own one-item copy, so the held stack is shrunk by one here, except
            // in creative.
            if (table.insert(held)) {
                if (!player.m_150110_().f_35937_) held.m_41774_(1);
            } else {
                // Here insert fails only when all eight outer slots are full and, for a blank
                // source crystal, the center is full too.
                player.m_5661_(Component.m_237113_("§c晶聚漩涡已满！"), true);
            }
        } else {
            ItemStack taken = table.takeLast();
            // An empty result means the table had nothing; otherwise the item goes to the
            // inventory or is dropped.
            if (!taken.m_41619_() && !player.m_150109_().m_36054_(taken)) player.m_36176_(taken, false);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Skipped on state-only changes to this same block.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof OrbCraftingTableBlockEntity table) {
            Containers.m_19010_(level, pos, table.getItems());
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new OrbCraftingTableBlockEntity(pos, state); }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // No ticker on the client, so rituals advance only on the server.
        if (level.f_46443_) return null;
        // Returns a ticker only when the given type is the orb crafting table's block entity type.
        return m_152132_(type, ModBlockEntityTypes.ORB_CRAFTING_TABLE.get(),
                (blockLevel, blockPos, blockState, blockEntity) -> OrbCraftingTableBlockEntity.tick(blockLevel, blockPos, blockState, blockEntity));
    }
}
