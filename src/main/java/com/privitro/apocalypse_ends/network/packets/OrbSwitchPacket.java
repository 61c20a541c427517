/*
 * Moves the selection of the player's first worn ring to its next orb slot and shows the newly
 * selected orb on the action bar. handle refuses when no ring is worn or the ring has no slots. It
 * then calls RingSlotData.nextSlot and RingSlotData.checkTimeStopExpiry before reading the
 * selection, so the message names the slot just chosen.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.rings.RingSlotData;
import com.privitro.apocalypse_ends.spells.OrbData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * C2S: 切换戒环中选中的法球槽位
 */
public class OrbSwitchPacket {
    
    private final int direction;

    public OrbSwitchPacket(int direction) {
        this.direction = direction;
    }

    public static void encode(OrbSwitchPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.direction);
    }

    public static OrbSwitchPacket decode(FriendlyByteBuf buf) {
        return new OrbSwitchPacket(buf.readInt());
    }

    public static void handle(OrbSwitchPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }

            // 1. 检查戒环
            ItemStack ring = RingSlotData.getFirstRing(player);
            if (ring.m_41619_()) {
                player.m_5661_(Component.m_237113_("§c请佩戴戒环！"), true);
                return;
            }

            // 2. 检查槽位数量
            int maxSlots = RingSlotData.getMaxSlots(ring);
            // A zero or negative slot count stops here, before nextSlot is reached.
            if (maxSlots <= 0) {
                player.m_5661_(Component.m_237113_("§c这个戒环没有槽位！"), true);
                return;
            }

            // 3. 切换到下一个槽位
            RingSlotData.nextSlot(ring);
            RingSlotData.checkTimeStopExpiry(player);

            // 4. 显示新选中法球的名称
            ItemStack orb = RingSlotData.getSelectedOrb(ring);
            // An empty selection shows 空; otherwise the spell ID is shown, or the name from
            // orb.m_41786_() when that ID is empty.
            String orbName = orb.m_41619_() ? "空" : 
                OrbData.getSpellId(orb).isEmpty() ? 
                orb.m_41786_().getString() : 
                OrbData.getSpellId(orb);

            // Sent with the action-bar flag set to true, like the error messages above.
            player.m_5661_(Component.m_237113_("§e✦ 切换到: " + orbName), true);
        });
        context.setPacketHandled(true);
    }
}
