// Stand-in for Minecraft net.minecraft.client.gui.screens.DeathScreen: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.gui.screens;

public class DeathScreen {
}
