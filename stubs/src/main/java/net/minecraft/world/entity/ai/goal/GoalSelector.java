// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.GoalSelector (no registry serves the host).
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    private final EnumSet<Goal.Flag> disabledFlags = EnumSet.noneOf(Goal.Flag.class);
    public GoalSelector() {}
    /**
     * The profiler is ignored, so no profiling sections are recorded as they are in Minecraft.
     */
    public GoalSelector(Supplier<?> profiler) {}
    public void m_25352_(int priority, Goal goal) { this.availableGoals.add(new WrappedGoal(priority, goal)); }
    public void m_262460_(Predicate<Goal> filter) {
        for (WrappedGoal w : new ArrayList<>(this.availableGoals)) if (filter.test(w.m_26015_())) { w.m_8041_(); this.availableGoals.remove(w); }
        this.lockedFlags.values().removeIf(w -> !this.availableGoals.contains(w));
    }
    public void m_25363_(Goal goal) {
        if (goal == null) return;
        this.m_262460_(g -> g == goal);
    }
    private boolean blocked(WrappedGoal w) {
        for (Goal.Flag f : w.m_7684_()) if (this.disabledFlags.contains(f)) return true;
        return false;
    }
    public void m_25373_() {
        List<WrappedGoal> goals = new ArrayList<>(this.availableGoals);
        for (WrappedGoal w : goals) if (w.m_7620_() && (this.blocked(w) || !w.m_8045_())) w.m_8041_();
        this.lockedFlags.values().removeIf(w -> !w.m_7620_());
        // Goals start here in priority order; Minecraft walks them in insertion order and lets a
        // lower number win through the flag-replacement check.
        goals.sort(Comparator.comparingInt(WrappedGoal::m_26012_));
        for (WrappedGoal w : goals) {
            if (w.m_7620_() || this.blocked(w) || !this.availableGoals.contains(w)) continue;
            boolean free = true;
            for (Goal.Flag f : w.m_7684_()) {
                WrappedGoal holder = this.lockedFlags.get(f);
                if (holder != null && holder != w && holder.m_7620_() && !holder.m_26002_(w)) { free = false; break; }
            }
            if (!free || !w.m_8036_()) continue;
            for (Goal.Flag f : w.m_7684_()) {
                WrappedGoal holder = this.lockedFlags.get(f);
                if (holder != null && holder != w) holder.m_8041_();
                this.lockedFlags.put(f, w);
            }
            w.m_8056_();
        }
        this.lockedFlags.values().removeIf(w -> !w.m_7620_());
        this.m_186081_(true);
    }
    public void m_186081_(boolean all) {
        for (WrappedGoal w : new ArrayList<>(this.availableGoals)) if (w.m_7620_() && (all || w.m_183429_())) w.m_8037_();
    }
    public Set<WrappedGoal> m_148105_() { return this.availableGoals; }
    public Stream<WrappedGoal> m_25386_() { return new ArrayList<>(this.availableGoals).stream().filter(WrappedGoal::m_7620_); }
    public void m_25355_(Goal.Flag flag) { this.disabledFlags.remove(flag); }
    public void m_25374_(Goal.Flag flag) { this.disabledFlags.add(flag); }
    public void m_25360_(Goal.Flag flag, boolean enabled) { if (enabled) this.m_25355_(flag); else this.m_25374_(flag); }
}
