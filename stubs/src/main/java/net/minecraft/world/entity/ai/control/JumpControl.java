// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.control.JumpControl (no registry serves the host).
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

// A requested jump is handed to the mob (jumping) on its next AI step; the mob jumps if it stands on the ground.
public class JumpControl {
    protected final Mob f_24897_;
    protected boolean f_24898_;
    public JumpControl(Mob mob) { this.f_24897_ = mob; }
    public void m_24901_() { this.f_24898_ = true; }
    public void m_8124_() { this.f_24897_.m_6862_(this.f_24898_); this.f_24898_ = false; }
}
