// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer (no registry serves the host).
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    private final PlayerAdvancements advancements;
    private boolean disconnected;
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.advancements = new PlayerAdvancements(this);
    }
    public ServerLevel m_284548_() { return (ServerLevel) this.m_9236_(); }
    @Override public MinecraftServer m_20194_() { return f_8924_; }
    public PlayerAdvancements m_8960_() { return advancements; }
    @Override public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }
    @Override public void m_6667_(net.minecraft.world.damagesource.DamageSource src) {
        boolean wasDead = this.f_20890_;
        super.m_6667_(src);
        // The death message only goes to standard output here; Minecraft sends it to players
        // through the player list when the showDeathMessages rule is on.
        if (!wasDead && this.f_20890_) System.out.println(this.m_21231_().m_19293_().getString());
    }
    /** The player's tick runs its game mode's (block mining) first. */
    @Override public void m_8119_() { this.f_8941_.m_7712_(); super.m_8119_(); }
    public boolean m_143403_(GameType type) { return f_8941_.m_143473_(type); }
    public void m_9231_() {}
    public boolean m_9232_() { return disconnected; }
    public void markDisconnected() { this.disconnected = true; }
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != this.m_9236_()) {
            net.minecraft.resources.ResourceKey<net.minecraft.world.level.Level> from = this.m_9236_().m_46472_();
            this.m_284548_().m_143261_(this, Entity.RemovalReason.CHANGED_DIMENSION);
            this.m_146912_();
            this.f_19853_ = level;
            this.m_7678_(x, y, z, yRot, xRot);
            level.m_8834_(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, from, level.m_46472_()));
        } else this.m_7678_(x, y, z, yRot, xRot);
    }
    /** A teleport (e.g. a command's) of a player to another level changes its dimension as teleportTo does; in the same level it just moves. */
    @Override public boolean m_264318_(ServerLevel level, double x, double y, double z, java.util.Set<net.minecraft.world.entity.RelativeMovement> rel, float yRot, float xRot) {
        // The relative-movement set is ignored here, so all coordinates and angles are taken as
        // absolute; Minecraft passes that set on to the client's teleport.
        this.m_8999_(level, x, y, z, net.minecraft.util.Mth.m_14177_(yRot), net.minecraft.util.Mth.m_14177_(xRot));
        this.m_5616_(this.m_146908_());
        return true;
    }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("playerGameType", f_8941_.m_9290_().ordinal()); }
    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("playerGameType")) f_8941_.m_143473_(GameType.values()[Math.max(0, Math.min(3, tag.m_128451_("playerGameType")))]);
    }
}
