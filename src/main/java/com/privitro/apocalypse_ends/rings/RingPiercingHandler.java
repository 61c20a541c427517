/*
 * Handles right-clicking a block on the server to pierce a ring. The block must have the registry
 * id apocalypse_ends:zuankongj, the main hand must hold one of seven chisel items and the off-hand
 * a ring; only the main-hand event continues. BenMoRingHoleManager.tryPierce does the work, its
 * result is mapped to a chat message for the player, and the event is then cancelled with a
 * SUCCESS result.
 */
package com.privitro.apocalypse_ends.rings;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/**
 * 本模块只实现：右键钻孔机 + 主手凿 + 副手戒指 => 尝试为戒指打孔。
 * 所有打孔逻辑委托给 BenMoRingHoleManager。
 */
public final class RingPiercingHandler {
	private RingPiercingHandler() {}

	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();
		if (player == null) return;
		Level level = event.getLevel();
		// Client-side events stop here, so piercing and its messages run once, on the server.
		if (!(level instanceof ServerLevel serverLevel)) return;

		// 目标方块必须是钻孔机
		BlockPos pos = event.getPos();
		BlockState state = level.m_8055_(pos);
		// The block's registry key is turned into a namespace:path string and compared exactly.
		String blockId = state.m_60734_().m_204297_().m_205785_().m_135782_().toString();
		if (!blockId.equals("apocalypse_ends:zuankongj")) return;

	// 副手必须持有戒指；主手持有凿以触发
	event.getHand();
	ItemStack main = player.m_21205_();
	ItemStack off = player.m_21206_();
	// 检查主手是否为凿
	boolean mainIsZao = 
			main.m_41720_() == ModItems.WOOD_ZAO.get() ||
			main.m_41720_() == ModItems.STONE_ZAO.get() ||
			main.m_41720_() == ModItems.GOLD_ZAO.get() ||
			main.m_41720_() == ModItems.IRON_ZAO.get() ||
			main.m_41720_() == ModItems.DIAMOND_ZAO.get() ||
			main.m_41720_() == ModItems.BLACK_ZAO.get() ||
			main.m_41720_() == ModItems.HOLY_ZAO.get();
	// Only the seven listed chisel items count; any other main-hand item leaves the event
	// untouched.
	if (!mainIsZao) return;
	if (!BenMoRingHoleManager.isRing(off)) return;

	// 要求在主手触发（避免重复触发：副手不处理）
	if (event.getHand() == InteractionHand.OFF_HAND) return; // 关闭副手触发

	// 执行打孔逻辑（服务端）
		BenMoRingHoleManager.PierceResult result = BenMoRingHoleManager.tryPierce(serverLevel, player, main, off);
		// 反馈消息：成功/失败/锁定（仅发送给触发者）
		if (player instanceof ServerPlayer sp) {
			// SUCCESS, FAIL_LOCKED_BY_PROBABILITY and the two LOCKED results each send a message;
			// any other result sends nothing.
			switch (result) {
				case SUCCESS -> RingPiercingDebugNotifier.ok(sp);
				case FAIL_LOCKED_BY_PROBABILITY -> RingPiercingDebugNotifier.fail(sp);
				case LOCKED_MAXED, LOCKED_PIERCEFAILED -> RingPiercingDebugNotifier.locked(sp);
				default -> {}
			}
		} else {
			// For a player that is not a ServerPlayer, the matching ServerPlayer is looked up by
			// UUID in the server's player list; if none is found, no message is sent.
			ServerPlayer sp = serverLevel.m_7654_().m_6846_().m_11259_(player.m_20148_());
			if (sp != null) {
				switch (result) {
					case SUCCESS -> RingPiercingDebugNotifier.ok(sp);
					case FAIL_LOCKED_BY_PROBABILITY -> RingPiercingDebugNotifier.fail(sp);
					case LOCKED_MAXED, LOCKED_PIERCEFAILED -> RingPiercingDebugNotifier.locked(sp);
					default -> {}
				}
			}
		}

		// 取消方块的默认交互
		event.setCancellationResult(net.minecraft.world.InteractionResult.SUCCESS);
		// Cancellation happens for every pierce result, so the block's own right-click behavior
		// never runs once a chisel and ring reach this point.
		event.setCanceled(true);
	}

}
