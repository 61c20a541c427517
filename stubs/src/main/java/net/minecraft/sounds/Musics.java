// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.Musics (no registry serves the host).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Musics {
    public static final Music f_11651_ = new Music(BuiltInRegistries.f_256894_.m_263177_(SoundEvent.m_262824_(new ResourceLocation("music.end"))), 6000, 24000, true);
    public static Music m_263184_(Holder<SoundEvent> event) { return new Music(event, 12000, 24000, false); }
}
