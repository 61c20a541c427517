// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.CombatTracker (no registry serves the host).
package net.minecraft.world.damagesource;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public class CombatTracker {
    private final List<DamageSource> sources = new ArrayList<>();
    private final List<Float> amounts = new ArrayList<>();
    private final LivingEntity mob;
    private int lastDamageTime;
    public CombatTracker(LivingEntity mob) { this.mob = mob; }
    public void m_289194_(DamageSource src, float amount) { m_19296_(); sources.add(src); amounts.add(amount); lastDamageTime = mob.f_19797_; }
    public void m_19296_() { if (mob.f_19797_ - lastDamageTime > (mob.m_6084_() ? 100 : 300)) { sources.clear(); amounts.clear(); } }
    public DamageSource lastSource() { return sources.isEmpty() ? null : sources.get(sources.size() - 1); }
    /**
     * Builds plain English text, whereas Minecraft returns translatable death messages keyed by
     * the damage type.
     */
    public Component m_19293_() {
        DamageSource s = lastSource();
        String name = mob.m_5446_().getString();
        if (s == null) return Component.m_237113_(name + " died");
        return Component.m_237113_(s.m_7639_() != null ? name + " was slain by " + s.m_7639_().m_5446_().getString() : name + " died (" + s.m_19385_() + ")");
    }
}
