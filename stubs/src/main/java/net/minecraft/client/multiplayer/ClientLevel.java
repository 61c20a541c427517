// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel (no registry serves the host): the client's level (isClientSide), holding and ticking its entities; particles and sounds are dropped.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final RegistryAccess registryAccess;
    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) { super(dimension, true); this.registryAccess = registryAccess; }
    @Override public RegistryAccess m_9598_() { return registryAccess; }
    public void tick() {
        levelData.gameTime++;
        levelData.dayTime++;
        for (Entity e : allEntities()) {
            if (!e.m_213877_()) { e.f_19797_++; e.m_8119_(); }
            if (e.m_213877_()) removeEntity(e);
        }
    }
    public void setTime(long gameTime, long dayTime, boolean raining, boolean thundering) { levelData.gameTime = gameTime; levelData.dayTime = dayTime; levelData.raining = raining; levelData.thundering = thundering; }
}
