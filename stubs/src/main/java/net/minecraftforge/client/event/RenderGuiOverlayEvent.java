// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.RenderGuiOverlayEvent (no registry serves the host).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class RenderGuiOverlayEvent extends Event {
    private final GuiGraphics guiGraphics; private final float partialTick; private final NamedGuiOverlay overlay;
    public RenderGuiOverlayEvent(GuiGraphics guiGraphics, float partialTick, NamedGuiOverlay overlay) { this.guiGraphics = guiGraphics; this.partialTick = partialTick; this.overlay = overlay; }
    public GuiGraphics getGuiGraphics() { return guiGraphics; }
    public float getPartialTick() { return partialTick; }
    public NamedGuiOverlay getOverlay() { return overlay; }
    @Cancelable
    public static class Pre extends RenderGuiOverlayEvent { public Pre(GuiGraphics g, float t, NamedGuiOverlay o) { super(g, t, o); } }
    public static class Post extends RenderGuiOverlayEvent { public Post(GuiGraphics g, float t, NamedGuiOverlay o) { super(g, t, o); } }
}
