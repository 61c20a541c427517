/*
 * Request sent by a client, with no payload, that starts a timed damage immunity for a player
 * wearing the apocalypse amulet. On the server thread it checks that the amulet is equipped and
 * that immunity is not already active, then stores the ending tick in the player's persistent data
 * under a fixed key.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.items.ApocalypseAmulet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import java.util.function.Supplier;
import net.minecraftforge.network.NetworkEvent;

public class AmuletActivateImmunityPacket {

    /**
     * The packet carries no data, so nothing is read here and encode writes nothing.
     */
    public static AmuletActivateImmunityPacket decode(FriendlyByteBuf buf) {
        return new AmuletActivateImmunityPacket();
    }

    public void encode(FriendlyByteBuf buf) {

    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        supplier.get().enqueueWork(() -> {
            Player player = supplier.get().getSender();
            if (player instanceof ServerPlayer sp) {
                if (!ApocalypseAmulet.hasApocalypseAmuletEquipped(sp)) return;
                // Returning while immunity is active stops repeated requests from pushing the end
                // tick further out.
                if (ApocalypseAmulet.isDamageImmune(sp)) return;
                // Ends 300 ticks after the level's current time; a request at tick 1000 gives
                // 1300, about 15 seconds at 20 ticks per second.
                int endTime = (int) sp.m_9236_().m_46467_() + 60 * 5;
                CompoundTag data = sp.getPersistentData();
                data.m_128405_("apocalypse_ends_amulet_immunity_end", endTime);
                CalleRixMod.LOGGER.debug("Server activated amulet immunity for: " + sp.m_7755_().getString() + " until tick " + endTime);
            }
        });
    }
}
