// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.DimensionSpecialEffects (no registry serves the host): a dimension's sky and fog settings with overridable fog hooks.
package net.minecraft.client.renderer;

import net.minecraft.world.phys.Vec3;

public abstract class DimensionSpecialEffects {
    private final float cloudLevel; private final boolean hasGround, forceBrightLightmap, constantAmbientLight; private final SkyType skyType;
    public DimensionSpecialEffects(float cloudLevel, boolean hasGround, SkyType skyType, boolean forceBrightLightmap, boolean constantAmbientLight) {
        this.cloudLevel = cloudLevel; this.hasGround = hasGround; this.skyType = skyType; this.forceBrightLightmap = forceBrightLightmap; this.constantAmbientLight = constantAmbientLight;
    }
    public abstract Vec3 m_5927_(Vec3 fogColor, float brightness);
    public abstract boolean m_5781_(int x, int y);
    public enum SkyType { NONE, NORMAL, END }
    /** The overworld's effects: the fog darkens toward night, a little less in blue. */
    public static class OverworldEffects extends DimensionSpecialEffects {
        public OverworldEffects() { super(192.0F, true, SkyType.NORMAL, false, false); }
        @Override public Vec3 m_5927_(Vec3 fogColor, float brightness) {
            double rg = brightness * 0.94F + 0.06F, b = brightness * 0.91F + 0.09F;
            return new Vec3(fogColor.f_82479_ * rg, fogColor.f_82480_ * rg, fogColor.f_82481_ * b);
        }
        @Override public boolean m_5781_(int x, int y) { return false; }
    }
}
