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
}
