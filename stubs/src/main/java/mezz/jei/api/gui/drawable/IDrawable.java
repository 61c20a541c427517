// Stand-in for JEI (1.20.1) mezz.jei.api.gui.drawable.IDrawable (no registry serves the host).
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawable {
    int getWidth();

    int getHeight();

    default void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
    }
}
