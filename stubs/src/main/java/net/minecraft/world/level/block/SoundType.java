// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.SoundType (no registry serves the host).
package net.minecraft.world.level.block;

/**
 * Unlike Minecraft, carries a name instead of sound events.
 */
public class SoundType {
    public static final SoundType f_56736_ = new SoundType("wood", 1, 1), f_56740_ = new SoundType("grass", 1, 1), f_56742_ = new SoundType("stone", 1, 1), f_56744_ = new SoundType("glass", 1, 1);
    public final String name;
    public final float f_56727_, f_56728_;
    public SoundType(String name, float volume, float pitch) { this.name = name; f_56727_ = volume; f_56728_ = pitch; }
    @Override public String toString() { return "SoundType{" + name + "}"; }
}
