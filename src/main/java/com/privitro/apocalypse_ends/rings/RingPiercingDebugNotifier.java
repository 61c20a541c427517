/*
 * Sends short ring-piercing status messages to a player as chat text. notify attempts the send
 * and, if it throws, logs the message text instead; any failure of logging is also swallowed, so
 * notify never propagates an error. ok, fail and locked each wrap one fixed message.
 */
package com.privitro.apocalypse_ends.rings;

import com.privitro.apocalypse_ends.CalleRixMod;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * 调试信息发送器：将指定的提示消息直接发送给玩家（客户端聊天窗口）。
 */
public final class RingPiercingDebugNotifier {
	private RingPiercingDebugNotifier() {}

	/** 发送任意文本给玩家 */
	public static void notify(ServerPlayer player, Component message) {
		try {
			player.m_213846_(message);
		} catch (Throwable t) {
			// Server-side:直接用LOGGER打印
			try {
				CalleRixMod.LOGGER.info("[RingDebug] {}", message.getString());
			} catch (Throwable ignore) {}
		}
	}

	/** 发送打孔成功 */
	public static void ok(ServerPlayer player) {
		notify(player, Component.m_237113_("[Ring] 打孔成功"));
	}

	/** 发送打孔失败(概率失败) */
	public static void fail(ServerPlayer player) {
		notify(player, Component.m_237113_("[Ring] 打孔失败"));
	}

	/** 发送无法继续打孔（孔位已满或已锁定） */
	public static void locked(ServerPlayer player) {
		notify(player, Component.m_237113_("[Ring] 无法继续打孔（孔位已满或已锁定）"));
	}
}
