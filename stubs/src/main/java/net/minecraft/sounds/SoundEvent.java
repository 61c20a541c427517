// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundEvent (no registry serves the host).
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location; private final float range; private final boolean fixedRange;
    private SoundEvent(ResourceLocation location, float range, boolean fixedRange) { this.location = location; this.range = range; this.fixedRange = fixedRange; }
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16f, false); }
    public static SoundEvent m_262856_(ResourceLocation location, float range) { return new SoundEvent(location, range, true); }
    public ResourceLocation m_11660_() { return location; }
    public float m_215668_(float volume) { return fixedRange ? range : volume > 1f ? 16f * volume : 16f; }
    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
