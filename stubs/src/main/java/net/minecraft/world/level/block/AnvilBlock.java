// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.AnvilBlock (no registry serves the host): right-clicking opens an anvil menu.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class AnvilBlock extends Block {
    public AnvilBlock(Properties p) { super(p); }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // The menu gets no level or position, and no interaction statistic is awarded, unlike the
        // game's anvil.
        player.m_5893_(new SimpleMenuProvider((id, inventory, p) -> new AnvilMenu(id, inventory), Component.m_237115_("container.repair")));
        return InteractionResult.CONSUME;
    }
}
