// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.BlockItem (no registry serves the host).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockItem extends Item {
    private final Block block;
    public BlockItem(Block block, Item.Properties p) { super(p); this.block = block; if (block != null) f_41373_.put(block, this); }
    public Block m_40614_() { return block; }

    /** Right-click on a block: the block's placement state goes next to the clicked block on the clicked face (when that place is free or replaceable); one item is used, none in creative. */
    @Override
    public InteractionResult m_6225_(UseOnContext ctx) {
        Level level = ctx.m_43725_();
        BlockPos pos = ctx.m_8083_().m_121945_(ctx.m_43719_());
        BlockState state = block == null || !level.m_8055_(pos).m_247087_() ? null : block.m_5573_(new BlockPlaceContext(ctx));
        if (state == null || !level.m_7731_(pos, state, 11)) return InteractionResult.FAIL;
        if (ctx.m_43723_() == null || !ctx.m_43723_().m_150110_().f_35937_) ctx.m_43722_().m_41774_(1);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
