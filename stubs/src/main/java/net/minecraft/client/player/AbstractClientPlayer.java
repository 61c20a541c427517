// Stand-in for Minecraft 1.20.1 net.minecraft.client.player.AbstractClientPlayer (no registry serves the host): a player living in a ClientLevel.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
    public final ClientLevel f_108545_;
    protected AbstractClientPlayer(ClientLevel level, GameProfile profile) { super(level, net.minecraft.core.BlockPos.f_121853_, 0.0F, profile); this.f_108545_ = level; }
    /** The game mode the server gave this player (the client's player info). */
    public net.minecraft.world.level.GameType gameMode = net.minecraft.world.level.GameType.SURVIVAL;
    @Override public boolean m_5833_() { return gameMode == net.minecraft.world.level.GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return gameMode == net.minecraft.world.level.GameType.CREATIVE; }
}
