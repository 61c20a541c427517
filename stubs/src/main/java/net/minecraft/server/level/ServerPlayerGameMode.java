// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayerGameMode (no registry serves the host).
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;

public class ServerPlayerGameMode {
    protected final ServerPlayer f_9245_;
    private GameType gameModeForPlayer = GameType.SURVIVAL;
    private GameType previousGameModeForPlayer;
    public ServerPlayerGameMode(ServerPlayer player) { this.f_9245_ = player; }
    public GameType m_9290_() { return gameModeForPlayer; }
    public GameType m_9293_() { return previousGameModeForPlayer; }
    public boolean m_143473_(GameType type) {
        if (type == gameModeForPlayer) return false;
        previousGameModeForPlayer = gameModeForPlayer;
        gameModeForPlayer = type;
        var a = f_9245_.m_150110_();
        a.f_35936_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        a.f_35937_ = type == GameType.CREATIVE;
        a.f_35934_ = type == GameType.CREATIVE || type == GameType.SPECTATOR;
        a.f_35938_ = type == GameType.SURVIVAL || type == GameType.CREATIVE;
        a.f_35935_ = type == GameType.SPECTATOR || (a.f_35936_ && a.f_35935_);
        f_9245_.m_6885_();
        return true;
    }
    public boolean m_9294_() { return gameModeForPlayer == GameType.SURVIVAL || gameModeForPlayer == GameType.ADVENTURE; }
    public boolean m_9295_() { return gameModeForPlayer == GameType.CREATIVE; }

    /** A right click on a block (the player's use-item-on packet): RightClickBlock; unless cancelled or denying the block, the block state's use (skipped for a sneaking player with items); if that does not consume, the held stack's useOn. */
    public InteractionResult m_7179_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        if (gameModeForPlayer == GameType.SPECTATOR) return InteractionResult.PASS;
        PlayerInteractEvent.RightClickBlock event = ForgeHooks.onRightClickBlock(player, hand, pos, hit);
        if (event.isCanceled()) return event.getCancellationResult();
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        boolean bypass = player.m_36341_() && holding;
        if (event.getUseBlock() == Event.Result.ALLOW || event.getUseBlock() != Event.Result.DENY && !bypass) {
            InteractionResult used = state.m_60664_(level, player, hand, hit);
            if (used.m_19077_()) return used;
        }
        if (event.getUseItem() == Event.Result.DENY || stack.m_41619_() || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        UseOnContext context = new UseOnContext(level, player, hand, stack, hit);
        if (m_9295_()) {
            int count = stack.m_41613_();
            InteractionResult result = stack.m_41661_(context);
            stack.m_41764_(count);
            return result;
        }
        return stack.m_41661_(context);
    }

    /** A right click in the air (the use-item packet): not for spectators or an item on cooldown; RightClickItem (a cancelled one gives its result); then the item's use, whose returned stack goes into the hand. */
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR || player.m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        InteractionResult cancelled = ForgeHooks.onItemRightClick(player, hand);
        if (cancelled != null) return cancelled;
        int count = stack.m_41613_();
        InteractionResultHolder<ItemStack> holder = stack.m_41682_(level, player, hand);
        ItemStack result = holder.m_19095_();
        if (result != stack) player.m_21008_(hand, result);
        if (m_9295_() && !result.m_41619_()) result.m_41764_(count);
        if (result.m_41619_()) player.m_21008_(hand, ItemStack.f_41583_);
        return holder.m_19089_();
    }

    private BlockPos destroyPos;
    private float destroyProgress;

    /** The attack key goes down on a block: LeftClickBlock (cancel stops it); creative breaks at once, otherwise mining goes on each tick (this one included) by the block's destroy progress until it reaches 1. */
    public void startDestroy(BlockPos pos, Direction face) {
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.LeftClickBlock(f_9245_, pos, face)) || gameModeForPlayer == GameType.SPECTATOR) return;
        if (m_9295_()) {
            m_9280_(pos);
            return;
        }
        destroyPos = pos;
        destroyProgress = 0;
        m_7712_();
    }

    /** One tick of the player's mining (from the player's tick). */
    public void m_7712_() {
        if (destroyPos == null) return;
        BlockState state = f_9245_.m_9236_().m_8055_(destroyPos);
        if (state.m_60795_()) {
            destroyPos = null;
            return;
        }
        destroyProgress += state.m_60625_(f_9245_, f_9245_.m_9236_(), destroyPos);
        if (destroyProgress >= 1.0F) {
            BlockPos pos = destroyPos;
            destroyPos = null;
            m_9280_(pos);
        }
    }

    /** The player breaks the block: BreakEvent (cancelled: nothing); the block is removed; in survival the held tool's mineBlock and the block's drops when the player may harvest it (Player#m_36298_) (no block here gives experience). */
    public boolean m_9280_(BlockPos pos) {
        Level level = f_9245_.m_9236_();
        BlockState state = level.m_8055_(pos);
        int exp = ForgeHooks.onBlockBreakEvent(level, gameModeForPlayer, f_9245_, pos);
        if (exp == -1 || state.m_60795_()) return false;
        BlockEntity blockEntity = level.m_7702_(pos);
        boolean removed = level.m_7471_(pos, false);
        if (m_9295_()) return removed;
        ItemStack tool = f_9245_.m_21205_();
        ItemStack used = tool.m_41777_();
        boolean canHarvest = f_9245_.m_36298_(state);
        tool.m_41686_(level, state, pos, f_9245_);
        if (removed && canHarvest) {
            state.m_60734_().m_6240_(level, f_9245_, pos, state, blockEntity, used);
        }
        return true;
    }
}
