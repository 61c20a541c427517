// Stand-in for Minecraft net.minecraft.client.player.AbstractClientPlayer: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.player;

public class AbstractClientPlayer {
}
