// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.LevelData (no registry serves the host).
package net.minecraft.world.level.storage;

public class LevelData {
    public long gameTime, dayTime;
    public boolean raining, thundering;
    public int rainTime, thunderTime, clearWeatherTime, spawnX, spawnZ;
    public long m_6793_() { return gameTime; }
}
