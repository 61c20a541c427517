// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.Screen (no registry serves the host): a titled screen with widgets, init on open, clicks to the widget under the point and Escape closing it.
package net.minecraft.client.gui.screens;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * Escape closes as in Minecraft, but other keys return false here, with no Tab or arrow focus
 * moves. Clicks reach the first widget that takes them without setting focus or dragging, and the
 * background draw is empty where Minecraft fills the screen.
 */
public abstract class Screen {
    protected final Component f_96539_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    public int f_96543_, f_96544_;
    private final List<AbstractWidget> widgets = new ArrayList<>();
    protected Screen(Component title) { this.f_96539_ = title; }
    public List<AbstractWidget> widgets() { return widgets; }
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft; f_96547_ = minecraft.f_91062_; f_96543_ = width; f_96544_ = height;
        m_169413_();
        if (!MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Pre(this))) m_7856_();
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
    }
    protected void m_7856_() {}
    public void m_232761_() { m_169413_(); m_7856_(); }
    public void m_7861_() {}
    protected <T extends AbstractWidget> T m_142416_(T widget) { widgets.add(widget); return widget; }
    protected void m_169413_() { widgets.clear(); }
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget w : new ArrayList<>(widgets)) if (w.f_93624_) w.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
    public void m_280273_(GuiGraphics graphics) {}
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget w : new ArrayList<>(widgets)) if (w.m_6375_(mouseX, mouseY, button)) return true;
        return false;
    }
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode == InputConstants.KEY_ESCAPE && m_6913_()) { m_7379_(); return true; }
        return false;
    }
    public boolean m_6913_() { return true; }
    public void m_7379_() { if (f_96541_ != null) f_96541_.m_91152_(null); }
    public boolean m_7043_() { return true; }
    public void m_86600_() {}
    public static boolean m_96638_() { return InputConstants.isDown(340) || InputConstants.isDown(344); }
    public static boolean m_96637_() { return InputConstants.isDown(341) || InputConstants.isDown(345); }
}
