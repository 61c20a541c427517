// Stand-in for Minecraft 1.20.1 net.minecraft.network.PacketListener (no registry serves the host).
package net.minecraft.network;

public interface PacketListener {
}
