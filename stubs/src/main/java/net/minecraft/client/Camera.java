// Stand-in for Minecraft 1.20.1 net.minecraft.client.Camera (no registry serves the host); minimal, created for Forge's client events.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = Vec3.f_82478_;
    public Vec3 m_90583_() { return position; }
}
