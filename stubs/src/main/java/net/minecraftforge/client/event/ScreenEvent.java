// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.ScreenEvent (no registry serves the host).
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;
    public ScreenEvent(Screen screen) { this.screen = screen; }
    public Screen getScreen() { return screen; }
    public static class Render extends ScreenEvent {
        private final GuiGraphics guiGraphics; private final int mouseX, mouseY; private final float partialTick;
        public Render(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) { super(screen); this.guiGraphics = guiGraphics; this.mouseX = mouseX; this.mouseY = mouseY; this.partialTick = partialTick; }
        public GuiGraphics getGuiGraphics() { return guiGraphics; }
        public int getMouseX() { return mouseX; }
        public int getMouseY() { return mouseY; }
        public float getPartialTick() { return partialTick; }
        @Cancelable
        public static class Pre extends Render { public Pre(Screen s, GuiGraphics g, int x, int y, float t) { super(s, g, x, y, t); } }
        public static class Post extends Render { public Post(Screen s, GuiGraphics g, int x, int y, float t) { super(s, g, x, y, t); } }
    }
    public static class Init extends ScreenEvent {
        public Init(Screen screen) { super(screen); }
        @Cancelable public static class Pre extends Init { public Pre(Screen s) { super(s); } }
        public static class Post extends Init { public Post(Screen s) { super(s); } }
    }
    /**
     * Forge's Opening also gives the current screen and lets a listener swap in another screen
     * through setNewScreen, but this stub carries only the screen being opened.
     */
    @Cancelable
    public static class Opening extends ScreenEvent { public Opening(Screen s) { super(s); } }
}
