// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.sounds.AbstractTickableSoundInstance (no registry serves the host): a sound ticked until it stops itself.
package net.minecraft.client.resources.sounds;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractTickableSoundInstance extends AbstractSoundInstance {
    private boolean stopped;
    protected AbstractTickableSoundInstance(SoundEvent sound, SoundSource source, RandomSource random) { super(sound, source, random); }
    public abstract void m_7788_();
    public boolean m_7801_() { return stopped; }
    protected final void m_119609_() { stopped = true; f_119578_ = false; }
}
