// Stand-in for Minecraft 1.20.1 net.minecraft.client.sounds.SoundManager (no registry serves the host): keeps the sounds played and ticks the tickable ones until they stop; nothing is heard.
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.AbstractTickableSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;

public class SoundManager {
    private final List<SoundInstance> playing = new ArrayList<>();
    public void m_120367_(SoundInstance sound) { playing.add(sound); }
    /** One client tick: each tickable sound ticks; a stopped one is dropped. */
    public void m_120389_(boolean paused) {
        for (SoundInstance sound : List.copyOf(playing)) {
            if (sound instanceof AbstractTickableSoundInstance tickable) {
                if (!tickable.m_7801_()) tickable.m_7788_();
                if (tickable.m_7801_()) playing.remove(sound);
            }
        }
    }
}
