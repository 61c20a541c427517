package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.CalleRixMod;
import com.privitro.apocalypse_ends.items.ApocalypseAmulet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class AmuletActivateImmunityPacket {

    public static AmuletActivateImmunityPacket decode(FriendlyByteBuf buf) {
        return new AmuletActivateImmunityPacket();
    }

    public void encode(FriendlyByteBuf buf) {

    }

    public void handle(IPayloadContext supplier) {
        supplier.enqueueWork(() -> {
            Player player = supplier.player();
            if (player instanceof ServerPlayer sp) {
                if (!ApocalypseAmulet.hasApocalypseAmuletEquipped(sp)) return;
                if (ApocalypseAmulet.isDamageImmune(sp)) return;
                int endTime = sp.tickCount + 60 * 5;
                CompoundTag data = sp.getPersistentData();
                data.putInt("apocalypse_ends_amulet_immunity_end", endTime);
                CalleRixMod.LOGGER.debug("Server activated amulet immunity for: " + sp.getName().getString() + " until tick " + endTime);
            }
        });
    }
}
