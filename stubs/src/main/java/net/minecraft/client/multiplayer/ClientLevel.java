// Stand-in for Minecraft net.minecraft.client.multiplayer.ClientLevel: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
