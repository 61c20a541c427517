// Stand-in for Minecraft 1.20.1 net.minecraft.network.protocol.game.ClientboundSetHealthPacket (no registry serves the host).
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/**
 * Handling does nothing here; Minecraft passes it to the listener's set-health handler.
 */
public class ClientboundSetHealthPacket implements Packet<ClientGamePacketListener> {
    private final float health, saturation; private final int food;
    public ClientboundSetHealthPacket(float health, int food, float saturation) { this.health = health; this.food = food; this.saturation = saturation; }
    public float m_133245_() { return health; }
    public int m_133248_() { return food; }
    public float m_133249_() { return saturation; }
    @Override public void m_5779_(FriendlyByteBuf buf) { buf.writeFloat(health); buf.m_130130_(food); buf.writeFloat(saturation); }
}
