// Stand-in for Minecraft net.minecraft.client.KeyMapping: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client;

public class KeyMapping {
}
