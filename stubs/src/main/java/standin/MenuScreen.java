// Stand-in host glue (plays the part of the game's container screens): the open menu of the local player as a 176x166 panel (a merchant's 276x166, its offers listed down the left, 20 high from y 18) in the middle of the screen, its slots at their places; a click on an offer chooses it, a shift-click on a slot moves its stack (the menu's quickMoveStack, as the click packet does on the server).
package standin;

import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MerchantMenu;
import net.minecraft.world.inventory.Slot;

final class MenuScreen extends Screen {
    private final ServerPlayer player;
    private final AbstractContainerMenu menu;

    MenuScreen(ServerPlayer player) {
        super(Component.m_237113_("container"));
        this.player = player;
        this.menu = player.f_36096_;
    }

    /** The offer or the slot (its 16x16 square) under the point, counted from the panel's top left corner. */
    @Override
    public boolean m_6375_(double x, double y, int button) {
        double px = x - (f_96543_ - (menu instanceof MerchantMenu ? 276 : 176)) / 2, py = y - (f_96544_ - 166) / 2;
        if (menu instanceof MerchantMenu merchant && px >= 5 && px < 93 && py >= 18 && py < 18 + 20 * merchant.m_40075_().size()) {
            merchant.selectOffer((int) (py - 18) / 20);
            return true;
        }
        for (Slot slot : menu.f_38839_) {
            if (px >= slot.f_40220_ && px < slot.f_40220_ + 16 && py >= slot.f_40221_ && py < slot.f_40221_ + 16) {
                if (m_96638_()) menu.m_7648_(player, slot.f_40219_);
                return true;
            }
        }
        return super.m_6375_(x, y, button);
    }

    /** The server closed the menu: the screen goes too. */
    @Override
    public void m_86600_() {
        if (player.f_36096_ != menu) m_7379_();
    }

    /** Escape: the menu closes on the server too (its inputs go back). */
    @Override
    public void m_7379_() {
        super.m_7379_();
        if (player.f_36096_ == menu) {
            menu.m_6877_(player);
            player.m_6915_();
        }
    }
}
