// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.Music (no registry serves the host).
package net.minecraft.sounds;

import net.minecraft.core.Holder;

public class Music {
    private final Holder<SoundEvent> event; private final int minDelay, maxDelay; private final boolean replaceCurrentMusic;
    public Music(Holder<SoundEvent> event, int minDelay, int maxDelay, boolean replaceCurrentMusic) { this.event = event; this.minDelay = minDelay; this.maxDelay = maxDelay; this.replaceCurrentMusic = replaceCurrentMusic; }
    public Holder<SoundEvent> m_263193_() { return event; }
    public int m_11636_() { return minDelay; }
    public int m_11639_() { return maxDelay; }
    public boolean m_11642_() { return replaceCurrentMusic; }
}
