// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundAddEntityPacket (no registry serves the host).
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ClientboundAddEntityPacket implements Packet<ClientGamePacketListener> {
    /**
     * Carries only id, UUID and position; Minecraft's packet also sends type, rotations, data and
     * velocity.
     */
    private final int id; private final UUID uuid; private final double x, y, z;
    public ClientboundAddEntityPacket(Entity e) { id = e.m_19879_(); uuid = e.m_20148_(); x = e.m_20185_(); y = e.m_20186_(); z = e.m_20189_(); }
    public int m_131496_() { return id; }
    public UUID m_131499_() { return uuid; }
    public double m_131500_() { return x; }
    public double m_131501_() { return y; }
    public double m_131502_() { return z; }
    @Override public void m_5779_(FriendlyByteBuf buf) { buf.m_130130_(id); buf.m_130077_(uuid); buf.writeDouble(x); buf.writeDouble(y); buf.writeDouble(z); }
}
