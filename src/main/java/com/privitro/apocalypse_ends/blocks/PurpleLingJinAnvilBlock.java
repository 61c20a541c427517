/*
 * Block side of the anvil, with all work done on the server. A right-click with the hammer asks
 * PurpleLingJinAnvilBlockEntity.forge for a result and reports it in the action bar. Any other
 * held item puts one unit into the block entity's next free slot, and an empty hand takes back the
 * most recently filled slot. When the block is replaced by a different block, the stored items
 * drop into the world.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.blocks.entity.PurpleLingJinAnvilBlockEntity;
import com.privitro.apocalypse_ends.items.ModItems;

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
 * 紫灵金砧：右键放入底材与附加材料，手持紫灵金锤右键锻打，空手右键取出
 */
public class PurpleLingJinAnvilBlock extends BaseEntityBlock {

    public PurpleLingJinAnvilBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Clients only report success; slot changes happen on the server, whose block entity holds
        // and saves the items.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // Passes when the position holds no block entity, or one of another type.
        if (!(level.m_7702_(pos) instanceof PurpleLingJinAnvilBlockEntity anvil)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        if (held.m_41720_() == ModItems.PURPLE_LING_JIN_HAMMER.get()) {
            ItemStack result = anvil.forge(level);
            // An empty result means no recipe matched and forge left both slots as they were, so
            // the hammer takes no damage.
            if (result.m_41619_()) {
                player.m_5661_(Component.m_237113_("§c材料不符合任何紫灵金砧配方"), true);
            } else {
                // A successful forge costs one point of hammer durability; the callback reports
                // the break for the hand that held it.
                held.m_41622_(1, player, p -> p.m_21190_(hand));
                level.m_5594_(null, pos, SoundEvents.f_11671_, SoundSource.BLOCKS, 1.0F, 1.0F);
                player.m_5661_(Component.m_237113_("§d锻造成功：" + result.m_41786_().getString()), true);
            }
        } else if (!held.m_41619_()) {
            // insert splits one unit off the stack it is given, so creative players pass a copy
            // and their held count stays the same.
            ItemStack source = player.m_150110_().f_35937_ ? held.m_41777_() : held;
            // insert returns false only when both slots are occupied.
            if (!anvil.insert(source)) player.m_5661_(Component.m_237113_("§c紫灵金砧已满！"), true);
        } else {
            ItemStack taken = anvil.takeLast();
            // The taken stack goes to the inventory, or is dropped at the player when the
            // inventory cannot hold it.
            if (!taken.m_41619_() && !player.m_150109_().m_36054_(taken)) player.m_36176_(taken, false);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // Contents drop only when the block type itself changes, so a state change of the same
        // block keeps them.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof PurpleLingJinAnvilBlockEntity anvil) {
            Containers.m_19010_(level, pos, anvil.getItems());
        }
        super.m_6810_(state, level, pos, newState, isMoving);
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new PurpleLingJinAnvilBlockEntity(pos, state); }
}
