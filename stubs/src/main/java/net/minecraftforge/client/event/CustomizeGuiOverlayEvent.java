// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.CustomizeGuiOverlayEvent (no registry serves the host).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.BossEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class CustomizeGuiOverlayEvent extends Event {
    private final GuiGraphics guiGraphics; private final float partialTick;
    /**
     * Takes no window, unlike Forge, whose constructor also takes the game Window and offers
     * getWindow.
     */
    public CustomizeGuiOverlayEvent(GuiGraphics guiGraphics, float partialTick) { this.guiGraphics = guiGraphics; this.partialTick = partialTick; }
    public GuiGraphics getGuiGraphics() { return guiGraphics; }
    public float getPartialTick() { return partialTick; }
    @Cancelable
    public static class BossEventProgress extends CustomizeGuiOverlayEvent {
        private final BossEvent bossEvent; private final int x, y; private int increment;
        public BossEventProgress(GuiGraphics g, float partialTick, BossEvent bossEvent, int x, int y, int increment) { super(g, partialTick); this.bossEvent = bossEvent; this.x = x; this.y = y; this.increment = increment; }
        public BossEvent getBossEvent() { return bossEvent; }
        public int getX() { return x; }
        public int getY() { return y; }
        public int getIncrement() { return increment; }
        public void setIncrement(int i) { increment = i; }
    }
}
