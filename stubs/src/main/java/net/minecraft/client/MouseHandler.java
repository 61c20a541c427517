// Stand-in for Minecraft 1.20.1 net.minecraft.client.MouseHandler (no registry serves the host): named by the mod only; no mouse input.
package net.minecraft.client;

public class MouseHandler {
}
