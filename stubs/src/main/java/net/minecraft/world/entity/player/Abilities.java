// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Abilities (no registry serves the host).
package net.minecraft.world.entity.player;

import net.minecraft.nbt.CompoundTag;

public class Abilities {
    public boolean f_35934_, f_35935_, f_35936_, f_35937_, f_35938_ = true;
    private float flyingSpeed = 0.05F, walkingSpeed = 0.1F;
    public float m_35942_() { return flyingSpeed; }
    public void m_35943_(float v) { this.flyingSpeed = v; }
    public float m_35947_() { return walkingSpeed; }
    public void m_35948_(float v) { this.walkingSpeed = v; }
    public void m_35945_(CompoundTag tag) {
        CompoundTag t = new CompoundTag();
        t.m_128379_("invulnerable", f_35934_); t.m_128379_("flying", f_35935_); t.m_128379_("mayfly", f_35936_);
        t.m_128379_("instabuild", f_35937_); t.m_128379_("mayBuild", f_35938_);
        t.m_128350_("flySpeed", flyingSpeed); t.m_128350_("walkSpeed", walkingSpeed);
        tag.m_128365_("abilities", t);
    }
    public void m_35950_(CompoundTag tag) {
        if (!tag.m_128441_("abilities")) return;
        CompoundTag t = tag.m_128469_("abilities");
        f_35934_ = t.m_128471_("invulnerable"); f_35935_ = t.m_128471_("flying"); f_35936_ = t.m_128471_("mayfly");
        // Minecraft leaves mayBuild unchanged when the key is absent; this stub resets it to true.
        f_35937_ = t.m_128471_("instabuild"); f_35938_ = !t.m_128441_("mayBuild") || t.m_128471_("mayBuild");
        if (t.m_128441_("flySpeed")) { flyingSpeed = t.m_128457_("flySpeed"); walkingSpeed = t.m_128457_("walkSpeed"); }
    }
}
