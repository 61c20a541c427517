// Stand-in for Forge 1.20.1 net.minecraftforge.client.event.RenderTooltipEvent (no registry serves the host).
package net.minecraftforge.client.event;

import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class RenderTooltipEvent extends Event {
    /**
     * Unlike Forge, the event holds no Font, so Pre has no getFont or setFont, and the components
     * are an untyped list rather than a list of ClientTooltipComponent.
     */
    protected final ItemStack itemStack; protected final GuiGraphics graphics; protected int x, y; protected final List<?> components;
    public RenderTooltipEvent(ItemStack itemStack, GuiGraphics graphics, int x, int y, List<?> components) { this.itemStack = itemStack; this.graphics = graphics; this.x = x; this.y = y; this.components = components; }
    public ItemStack getItemStack() { return itemStack; }
    public GuiGraphics getGraphics() { return graphics; }
    public int getX() { return x; }
    public int getY() { return y; }
    public List<?> getComponents() { return components; }
    @Cancelable
    public static class Pre extends RenderTooltipEvent {
        private final int screenWidth, screenHeight;
        public Pre(ItemStack stack, GuiGraphics graphics, int x, int y, int screenWidth, int screenHeight, List<?> components) { super(stack, graphics, x, y, components); this.screenWidth = screenWidth; this.screenHeight = screenHeight; }
        public int getScreenWidth() { return screenWidth; }
        public int getScreenHeight() { return screenHeight; }
        public void setX(int x) { this.x = x; }
        public void setY(int y) { this.y = y; }
    }
}
