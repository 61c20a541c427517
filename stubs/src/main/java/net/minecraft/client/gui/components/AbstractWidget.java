// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.AbstractWidget (no registry serves the host): bounds, message, active/visible and left clicks inside the bounds.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    protected int f_93620_, f_93621_, f_93618_, f_93619_;
    protected Component message;
    public boolean f_93623_ = true, f_93624_ = true;
    protected AbstractWidget(int x, int y, int width, int height, Component message) { f_93620_ = x; f_93621_ = y; f_93618_ = width; f_93619_ = height; this.message = message; }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {}
    public boolean m_5953_(double x, double y) { return f_93623_ && f_93624_ && x >= f_93620_ && y >= f_93621_ && x < f_93620_ + f_93618_ && y < f_93621_ + f_93619_; }
    /**
     * Plays no click sound; Minecraft's widget plays one before onClick.
     */
    public boolean m_6375_(double x, double y, int button) {
        if (button != 0 || !m_5953_(x, y)) return false;
        m_5716_(x, y);
        return true;
    }
    public void m_5716_(double x, double y) {}
}
