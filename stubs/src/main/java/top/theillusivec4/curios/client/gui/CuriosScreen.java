// Stand-in for Curios (1.20.1) top.theillusivec4.curios.client.gui.CuriosScreen (key G): the player's inventory (176x166, hotbar at y 142, main rows from y 84) with the curio slots in a column left of it (x -22, from y 8, in slot-type order); a click takes a slot's stack onto the cursor or puts the cursor's there, on the server player as the screen's menu does.
package top.theillusivec4.curios.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.client.gui.screens.Screen;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;
import top.theillusivec4.curios.common.capability.CurioInventory;

public class CuriosScreen extends Screen {
    private final ServerPlayer player;
    private ItemStack carried = ItemStack.f_41583_;

    public CuriosScreen(ServerPlayer player) {
        super(Component.m_237113_("Curios"));
        this.player = player;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        int left = (f_96543_ - 176) / 2, top = (f_96544_ - 166) / 2;
        int col = (int) Math.floor((mouseX - left - 8) / 18), row = (int) Math.floor((mouseY - top - 84) / 18);
        if (mouseX >= left - 22 && mouseX < left - 4) {
            int index = (int) Math.floor((mouseY - top - 8) / 18);
            List<Object[]> slots = new ArrayList<>();
            CurioInventory.of(player).getCurios().values().forEach(h -> { for (int i = 0; i < h.getSlots(); i++) slots.add(new Object[]{h.getStacks(), i}); });
            if (index < 0 || index >= slots.size()) return false;
            IDynamicStackHandler stacks = (IDynamicStackHandler) slots.get(index)[0];
            int slot = (int) slots.get(index)[1];
            ItemStack taken = stacks.getStackInSlot(slot);
            stacks.setStackInSlot(slot, carried);
            carried = taken;
            return true;
        }
        boolean hotbar = mouseY >= top + 142 && mouseY < top + 160;
        if (col < 0 || col > 8 || !hotbar && (row < 0 || row > 2)) return false;
        int slot = hotbar ? col : 9 + row * 9 + col;
        ItemStack taken = player.m_150109_().m_8020_(slot);
        player.m_150109_().m_6836_(slot, carried);
        carried = taken;
        return true;
    }

    @Override
    public void m_7379_() {
        if (!carried.m_41619_() && !player.m_150109_().m_36054_(carried)) player.m_36176_(carried, false);
        carried = ItemStack.f_41583_;
        super.m_7379_();
    }
}
