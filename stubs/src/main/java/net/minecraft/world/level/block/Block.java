// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Block (no registry serves the host).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block extends BlockBehaviour implements ItemLike {
    protected StateDefinition<Block, BlockState> f_49792_;
    private BlockState defaultState;
    public Block(BlockBehaviour.Properties p) {
        super(p);
        StateDefinition.Builder<Block, BlockState> b = new StateDefinition.Builder<>(this);
        m_7926_(b);
        f_49792_ = b.m_61101_(BlockState::new);
        m_49959_(f_49792_.m_61090_());
    }
    public static VoxelShape m_49796_(double x1, double y1, double z1, double x2, double y2, double z2) { return Shapes.m_83048_(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16); }
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {}
    protected final void m_49959_(BlockState state) { defaultState = state; }
    public final BlockState m_49966_() { return defaultState; }
    public StateDefinition<Block, BlockState> m_49965_() { return f_49792_; }
    public BlockState m_5573_(BlockPlaceContext ctx) { return m_49966_(); }
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {}
    public void m_141947_(Level level, BlockPos pos, BlockState state, Entity entity) {}
    /** After a player broke it: the drops, made with the tool used. */
    public void m_6240_(Level level, net.minecraft.world.entity.player.Player player, BlockPos pos, BlockState state, net.minecraft.world.level.block.entity.BlockEntity blockEntity, net.minecraft.world.item.ItemStack tool) {
        // This only drops items, with no mined-block statistic or food exhaustion for the player,
        // unlike the game.
        m_49881_(state, level, pos, blockEntity, player, tool);
    }
    /** The block's drops as item entities at its place. No loot tables here: a block drops its own item unless it has no loot or no item. */
    public static void m_49881_(BlockState state, Level level, BlockPos pos, net.minecraft.world.level.block.entity.BlockEntity blockEntity, Entity entity, net.minecraft.world.item.ItemStack tool) {
        if (level.f_46443_ || state.m_60734_().f_60439_.noLoot()) return;
        net.minecraft.world.item.ItemStack drop = new net.minecraft.world.item.ItemStack(state.m_60734_().m_5456_());
        if (drop.m_41619_()) return;
        // The item spawns at the exact block centre with no random offset, and the block-drop game
        // rule is not checked; the game applies both when popping resources.
        net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(level, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, drop);
        item.m_32010_(10);
        level.m_7967_(item);
    }
    public boolean isAirBlock() { return false; }
    public boolean isRandomlyTicking(BlockState state) { return f_60446_; }
    public Item m_5456_() { return Item.m_41439_(this); }
    /**
     * Returns null for a block that is not in the registry, while the game's block owns its holder
     * from construction.
     */
    public Holder.Reference<Block> m_204297_() { return BuiltInRegistries.f_256975_.m_7854_(this).flatMap(BuiltInRegistries.f_256975_::m_203636_).orElse(null); }
    @Override public String toString() { Object id = BuiltInRegistries.f_256975_.m_7981_(this); return "Block{" + (id == null ? getClass().getSimpleName() : id) + "}"; }
}
