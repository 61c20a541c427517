// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.material.MapColor (no registry serves the host).
package net.minecraft.world.level.material;

public class MapColor {
    public static final MapColor f_283808_ = new MapColor(0, 0), f_283906_ = new MapColor(11, 0x7F7F7F), f_283947_ = new MapColor(29, 0x191919);
    public final int f_283805_, f_283871_;
    public MapColor(int id, int color) { f_283805_ = id; f_283871_ = color; }
}
