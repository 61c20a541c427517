// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.RegisterGuiOverlaysEvent (no registry serves the host).
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    private final List<NamedGuiOverlay> overlays;
    public RegisterGuiOverlaysEvent(List<NamedGuiOverlay> overlays) { this.overlays = overlays; }
    public RegisterGuiOverlaysEvent() { this(new ArrayList<>()); }
    public List<NamedGuiOverlay> getOverlays() { return overlays; }
    /**
     * There is no duplicate-id check here; Forge rejects an overlay id that is registered twice.
     */
    private void add(int at, String id, IGuiOverlay overlay) { overlays.add(at, new NamedGuiOverlay(new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id), overlay)); }
    public void registerAboveAll(String id, IGuiOverlay overlay) { add(overlays.size(), id, overlay); }
    public void registerBelowAll(String id, IGuiOverlay overlay) { add(0, id, overlay); }
    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) { add(index(other) + 1, id, overlay); }
    public void registerBelow(ResourceLocation other, String id, IGuiOverlay overlay) { add(Math.max(0, index(other)), id, overlay); }
    private int index(ResourceLocation other) { for (int i = 0; i < overlays.size(); i++) if (overlays.get(i).id().equals(other)) return i; return overlays.size() - 1; }
}
