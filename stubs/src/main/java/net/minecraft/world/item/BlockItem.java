// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BlockItem (no registry serves the host).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Item.Properties p) { super(p); this.block = block; if (block != null) f_41373_.put(block, this); }
    public Block m_40614_() { return block; }

    /** Placing the block: on the clicked face's neighbour (or in the clicked air), in the state the block picks for placement, where it survives; one item used up outside creative. */
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        BlockPlaceContext place = new BlockPlaceContext(context);
        Level level = context.m_43725_();
        BlockPos pos = place.m_8083_();
        BlockState state = level.m_8055_(pos).m_60795_() ? block.m_5573_(place) : null;
        if (state == null || !state.m_60710_(level, pos)) return InteractionResult.FAIL;
        if (!level.f_46443_) level.m_7731_(pos, state, 11);
        Player player = context.m_43723_();
        if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
