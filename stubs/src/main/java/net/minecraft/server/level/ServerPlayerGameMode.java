// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayerGameMode (no registry serves the host).
package net.minecraft.server.level;

import net.minecraft.world.level.GameType;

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
}
