// Stand-in for Forge 1.20.1 net.minecraftforge.client.gui.overlay.ForgeGui (no registry serves the host).
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;

public class ForgeGui {
    private final Minecraft minecraft;
    public ForgeGui(Minecraft minecraft) { this.minecraft = minecraft; }
    public Minecraft getMinecraft() { return minecraft; }
}
