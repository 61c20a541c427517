package com.privitro.apocalypse_ends.api;

import net.minecraft.world.entity.player.Player;

/**
 * 神明玩家（EOPL）的客户端与服务端实例。
 */
public class PlayerInstance extends EntityInstance<Player> {
}
