// Stand-in for Minecraft 1.20.1 net.minecraft.client.Options (no registry serves the host).
package net.minecraft.client;

public class Options {
}
