// Stand-in for Minecraft 1.20.1 net.minecraft.advancements.AdvancementProgress (no registry serves the host).
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

public class AdvancementProgress {
    private final Set<String> criteria = new HashSet<>(), done = new HashSet<>();
    public void m_8198_(Advancement adv) { criteria.clear(); criteria.addAll(adv.criteria()); done.retainAll(criteria); }
    /**
     * Needs every criterion; Minecraft needs one criterion from each requirement group.
     */
    public boolean m_8193_() { return !criteria.isEmpty() && done.containsAll(criteria); }
    public boolean m_8206_() { return !done.isEmpty(); }
    public boolean m_8196_(String criterion) { return criteria.contains(criterion) && done.add(criterion); }
    public boolean m_8209_(String criterion) { return done.remove(criterion); }
    public Iterable<String> m_8219_() { return done; }
}
