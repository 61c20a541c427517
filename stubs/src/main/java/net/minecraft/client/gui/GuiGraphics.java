// Stand-in for Minecraft net.minecraft.client.gui.GuiGraphics: a plain host class so the mod compiles and runs without the real host.
package net.minecraft.client.gui;

public class GuiGraphics {
}
