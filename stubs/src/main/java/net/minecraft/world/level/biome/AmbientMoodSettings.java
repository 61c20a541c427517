// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.AmbientMoodSettings (no registry serves the host).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public class AmbientMoodSettings {
    /**
     * The sound is null in this stub, while the game's constant carries the cave ambience sound.
     */
    public static final AmbientMoodSettings f_47387_ = new AmbientMoodSettings(null, 6000, 8, 2.0);
    public final Holder<SoundEvent> sound;
    public final int tickDelay, blockSearchExtent;
    public final double soundPositionOffset;
    public AmbientMoodSettings(Holder<SoundEvent> sound, int delay, int extent, double offset) { this.sound = sound; tickDelay = delay; blockSearchExtent = extent; soundPositionOffset = offset; }
}
