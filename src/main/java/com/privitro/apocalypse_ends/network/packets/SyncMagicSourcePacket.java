/*
 * A server-to-client message with a ring UUID and two ints for the ring's magic and its maximum;
 * the client passes all three to ClientPacketHandler.syncMagic. The UUID is taken with
 * getOrCreateRingUUID on the sending side, so the client identifies the ring by UUID, not by slot.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.network.ClientPacketHandler;
import com.privitro.apocalypse_ends.rings.RingSlotData;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: 同步戒环的魔法源余量与上限
 */
public class SyncMagicSourcePacket {

    private final String ringUUID;
    private final int magic;
    private final int maxMagic;

    public SyncMagicSourcePacket(ItemStack ring, int magic, int maxMagic) {
        // The public constructor derives the UUID from the stack; the private one lets decode
        // rebuild the message from wire values.
        this(RingSlotData.getOrCreateRingUUID(ring), magic, maxMagic);
    }

    private SyncMagicSourcePacket(String ringUUID, int magic, int maxMagic) {
        this.ringUUID = ringUUID;
        this.magic = magic;
        this.maxMagic = maxMagic;
    }

    /**
     * A string and then two ints, read back in the same order; the magic value is not checked
     * against the maximum here.
     */
    public static void encode(SyncMagicSourcePacket msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.ringUUID);
        buf.writeInt(msg.magic);
        buf.writeInt(msg.maxMagic);
    }

    public static SyncMagicSourcePacket decode(FriendlyByteBuf buf) {
        return new SyncMagicSourcePacket(buf.m_130277_(), buf.readInt(), buf.readInt());
    }

    public static void handle(SyncMagicSourcePacket msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> ClientPacketHandler.syncMagic(msg.ringUUID, msg.magic, msg.maxMagic));
        ctx.setPacketHandled(true);
    }
}
