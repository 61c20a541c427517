// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.BiomeSpecialEffects (no registry serves the host).
package net.minecraft.world.level.biome;

import net.minecraft.sounds.Music;

public class BiomeSpecialEffects {
    public int fogColor, waterColor, waterFogColor, skyColor;
    public Integer foliageColor, grassColor;
    public GrassColorModifier grassColorModifier = GrassColorModifier.NONE;
    public AmbientMoodSettings mood;
    public AmbientAdditionsSettings additions;
    public Music music;
    public enum GrassColorModifier { NONE, DARK_FOREST, SWAMP }
    public static class Builder {
        private final BiomeSpecialEffects e = new BiomeSpecialEffects();
        public Builder m_48019_(int c) { e.fogColor = c; return this; }
        public Builder m_48034_(int c) { e.waterColor = c; return this; }
        public Builder m_48037_(int c) { e.waterFogColor = c; return this; }
        public Builder m_48040_(int c) { e.skyColor = c; return this; }
        public Builder m_48043_(int c) { e.foliageColor = c; return this; }
        public Builder m_48031_(GrassColorModifier m) { e.grassColorModifier = m; return this; }
        public Builder m_48027_(AmbientMoodSettings m) { e.mood = m; return this; }
        public Builder m_48025_(AmbientAdditionsSettings a) { e.additions = a; return this; }
        public Builder m_48021_(Music m) { e.music = m; return this; }
        /**
         * Returns its single instance with any unset colour left at 0, where the game throws
         * IllegalStateException for a missing fog, water, water fog or sky colour.
         */
        public BiomeSpecialEffects m_48018_() { return e; }
    }
}
