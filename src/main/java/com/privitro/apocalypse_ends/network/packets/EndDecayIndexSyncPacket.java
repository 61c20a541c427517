/*
 * Carries a snapshot of end-decay values from server to client: the decay index, precursor, decay
 * and epilogue states with their durations, the epilogue text, heresy and two counters. The buffer
 * constructor reads fields in exactly the order toBytes writes them, and handle hands the whole
 * set to EndDecayClientDataManager.updateAllData in one queued call.
 */
package com.privitro.apocalypse_ends.network.packets;

import com.privitro.apocalypse_ends.client.EndDecayClientDataManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: 同步末日衰变相关数据到客户端
 */
public class EndDecayIndexSyncPacket {
    private final double decayIndex;
    private final boolean decayPrecursor;
    private final long precursorDuration;
    
    private final long decayDuration;
    private final boolean isEpilogueActive;
    private final long epilogueDuration;
    private final String decayEpilogue;
    
    private final double heresy;
    
    private final int apocalypseCounter;
    private final int decayEventCount;

    public EndDecayIndexSyncPacket(double decayIndex, boolean decayPrecursor, 
                                  long precursorDuration, long decayDuration, 
                                  boolean isEpilogueActive, long epilogueDuration, 
                                  String decayEpilogue, double heresy, int apocalypseCounter, int decayEventCount) {
        this.decayIndex = decayIndex;
        this.decayPrecursor = decayPrecursor;
        this.precursorDuration = precursorDuration;
        this.decayDuration = decayDuration;
        this.isEpilogueActive = isEpilogueActive;
        this.epilogueDuration = epilogueDuration;
        // A null epilogue text becomes empty so toBytes always has a string to write.
        this.decayEpilogue = decayEpilogue != null ? decayEpilogue : "";
        this.heresy = heresy;
        this.apocalypseCounter = apocalypseCounter;
        this.decayEventCount = decayEventCount;
    }

    public void toBytes(FriendlyByteBuf buffer) {
        buffer.writeDouble(decayIndex);
        buffer.writeBoolean(decayPrecursor);
        buffer.writeLong(precursorDuration);
        
        buffer.writeLong(decayDuration);
        buffer.writeBoolean(isEpilogueActive);
        buffer.writeLong(epilogueDuration);
        // The 256 limit here and the one in the reading constructor must stay equal, since both
        // sides use it for the same field.
        buffer.m_130072_(decayEpilogue, 256);
        
        buffer.writeDouble(heresy);
        
        buffer.writeInt(apocalypseCounter);
        buffer.writeInt(decayEventCount);
    }

    /**
     * Field order must match toBytes exactly; a new field has to be added at the same position in
     * both.
     */
    public EndDecayIndexSyncPacket(FriendlyByteBuf buffer) {
        this.decayIndex = buffer.readDouble();
        this.decayPrecursor = buffer.readBoolean();
        this.precursorDuration = buffer.readLong();
        
        this.decayDuration = buffer.readLong();
        this.isEpilogueActive = buffer.readBoolean();
        this.epilogueDuration = buffer.readLong();
        this.decayEpilogue = buffer.m_130136_(256);
        
        this.heresy = buffer.readDouble();
        
        this.apocalypseCounter = buffer.readInt();
        this.decayEventCount = buffer.readInt();
    }

    public void handle(Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // All values go to the client data manager in a single call on the queued work, not one by
        // one.
        context.enqueueWork(() -> {
            EndDecayClientDataManager.updateAllData(
                decayIndex, decayPrecursor, precursorDuration,
                decayDuration, isEpilogueActive, epilogueDuration, decayEpilogue,
                heresy, apocalypseCounter, decayEventCount
            );
        });
        // Marked handled at once; the update runs when the queued work executes.
        context.setPacketHandled(true);
    }
}
