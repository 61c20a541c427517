// Stand-in for Forge 1.20.1 net.minecraftforge.event.level.BlockEvent (no registry serves the host).
package net.minecraftforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    private final LevelAccessor level; private final BlockPos pos; private final BlockState state;
    public BlockEvent(LevelAccessor level, BlockPos pos, BlockState state) { this.level = level; this.pos = pos; this.state = state; }
    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }
    public BlockState getState() { return state; }
    @Cancelable
    public static class BreakEvent extends BlockEvent {
        private final Player player; private int exp;
        /**
         * Experience stays 0 here until setExpToDrop is called, unlike Forge, whose constructor
         * works it out from the block and the player's tool.
         */
        public BreakEvent(Level level, BlockPos pos, BlockState state, Player player) { super(level, pos, state); this.player = player; }
        public Player getPlayer() { return player; }
        public int getExpToDrop() { return isCanceled() ? 0 : exp; }
        public void setExpToDrop(int e) { exp = e; }
    }
}
