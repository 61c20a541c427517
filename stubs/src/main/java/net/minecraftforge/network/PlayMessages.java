// Stand-in for Forge 1.20.1 net.minecraftforge.network.PlayMessages (no registry serves the host).
package net.minecraftforge.network;

import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * SpawnEntity copies the entity's values into fields at construction and writes only those; unlike
 * Forge's packet, it writes no velocity or extra spawn data.
 */
public class PlayMessages {
    public static class SpawnEntity implements Packet<ClientGamePacketListener> {
        private final Entity entity; private final ResourceLocation typeId; private final int entityId; private final UUID uuid; private final double posX, posY, posZ; private final byte yRot, xRot, headYaw;
        public SpawnEntity(Entity e) { entity = e; typeId = EntityType.m_20613_(e.m_6095_()); entityId = e.m_19879_(); uuid = e.m_20148_(); posX = e.m_20185_(); posY = e.m_20186_(); posZ = e.m_20189_(); yRot = pack(e.m_146908_()); xRot = pack(e.m_146909_()); headYaw = pack(e.m_6080_()); }
        private static byte pack(float angle) { return (byte) Math.floor(angle * 256.0F / 360.0F); }
        public Entity getEntity() { return entity; }
        public ResourceLocation getTypeId() { return typeId; }
        public int getEntityId() { return entityId; }
        public UUID getUuid() { return uuid; }
        public double getPosX() { return posX; }
        public double getPosY() { return posY; }
        public double getPosZ() { return posZ; }
        public byte getYaw() { return yRot; }
        public byte getPitch() { return xRot; }
        public byte getHeadYaw() { return headYaw; }
        @Override public void m_5779_(FriendlyByteBuf buf) { buf.m_130085_(typeId); buf.m_130130_(entityId); buf.m_130077_(uuid); buf.writeDouble(posX); buf.writeDouble(posY); buf.writeDouble(posZ); buf.writeByte(yRot); buf.writeByte(xRot); buf.writeByte(headYaw); }
    }
}
