/*
 * A server-to-client message carrying a boss event UUID, an entity id and a remove flag. On
 * arrival it queues ClientPacketHandler.bossBar with the entity id and the flag.
 */
package com.privitro.apocalypse_ends.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.network.NetworkEvent;

/**
 * S2C: 通知客户端为 Boss 实体添加/移除自定义血条
 */
public class SUpdateBossBar {

    private final UUID bossEventId;
    private final int entityId;
    private final boolean remove;

    public SUpdateBossBar(UUID bossEventId, LivingEntity entity, boolean remove) {
        // Convenience form for the server side: the entity is reduced to the int from m_19879_
        // before anything is sent.
        this(bossEventId, entity.m_19879_(), remove);
    }

    public SUpdateBossBar(UUID bossEventId, int entityId, boolean remove) {
        this.bossEventId = bossEventId;
        this.entityId = entityId;
        this.remove = remove;
    }

    /**
     * Field order is UUID, int, boolean; decode reads them back in the same order, so both methods
     * must change together.
     */
    public static void encode(SUpdateBossBar msg, FriendlyByteBuf buf) {
        buf.m_130077_(msg.bossEventId);
        buf.writeInt(msg.entityId);
        buf.writeBoolean(msg.remove);
    }

    public static SUpdateBossBar decode(FriendlyByteBuf buf) {
        return new SUpdateBossBar(buf.m_130259_(), buf.readInt(), buf.readBoolean());
    }

    public static void handle(SUpdateBossBar msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        // enqueueWork moves the client call from the network thread onto the main thread.
        ctx.enqueueWork(() -> ClientPacketHandler.bossBar(msg.entityId, msg.remove));
        ctx.setPacketHandled(true);
    }
}
