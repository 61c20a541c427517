// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.Button (no registry serves the host): a widget that runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    protected final OnPress f_93717_;
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress) { super(x, y, width, height, message); this.f_93717_ = onPress; }
    public static Builder m_253074_(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public void m_5691_() { f_93717_.m_93750_(this); }
    @Override public void m_5716_(double x, double y) { m_5691_(); }
    @FunctionalInterface public interface OnPress { void m_93750_(Button button); }
    public static class Builder {
        private final Component message; private final OnPress onPress; private int x, y, width = 150, height = 20;
        public Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder m_252987_(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button m_253136_() { return new Button(x, y, width, height, message, onPress); }
    }
}
