// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.biome.AmbientAdditionsSettings (no registry serves the host).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;

public class AmbientAdditionsSettings {
    public final Holder<SoundEvent> sound;
    public final double tickChance;
    public AmbientAdditionsSettings(Holder<SoundEvent> sound, double chance) { this.sound = sound; tickChance = chance; }
}
