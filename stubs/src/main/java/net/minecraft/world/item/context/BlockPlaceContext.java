// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.context.BlockPlaceContext (no registry serves the host).
package net.minecraft.world.item.context;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext extends UseOnContext {
    public BlockPlaceContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) { super(level, player, hand, stack, hit); }
    public BlockPlaceContext(UseOnContext ctx) { this(ctx.m_43725_(), ctx.m_43723_(), ctx.m_43724_(), ctx.m_43722_(), ctx.m_43718_()); }
    /** Where the block goes: the clicked block if it is air, else its neighbour on the clicked face. */
    @Override
    public net.minecraft.core.BlockPos m_8083_() { net.minecraft.core.BlockPos hit = super.m_8083_(); return m_43725_().m_8055_(hit).m_60795_() ? hit : hit.m_121945_(m_43719_()); }
}
