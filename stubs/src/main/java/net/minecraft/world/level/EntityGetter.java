// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.EntityGetter (no registry serves the host).
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter);
    <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter);
    List<? extends Player> m_6907_();
    default List<Entity> m_45933_(Entity except, AABB box) { return m_6249_(except, box, e -> !e.m_5833_()); }
    default <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter) { return m_142425_(EntityTypeTest.m_156916_(cls), box, filter); }
    default <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box) { return m_6443_(cls, box, e -> !e.m_5833_()); }
    default Player m_46003_(UUID id) { for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p; return null; }
    default Player m_45930_(Entity e, double dist) {
        Player best = null; double bd = dist < 0 ? Double.MAX_VALUE : dist * dist;
        // Dead players are skipped here too; Minecraft's version filters out only spectators.
        for (Player p : m_6907_()) { if (p.m_5833_() || !p.m_6084_()) continue; double d = p.m_20182_().m_82557_(e.m_20182_()); if (d < bd) { bd = d; best = p; } }
        return best;
    }
    default <T extends LivingEntity> List<T> m_45971_(Class<T> cls, TargetingConditions cond, LivingEntity self, AABB box) {
        List<T> out = new ArrayList<>();
        for (T t : m_6443_(cls, box, e -> true)) if (cond.m_26885_(self, t)) out.add(t);
        return out;
    }
    default <T extends LivingEntity> T m_45963_(Class<T> cls, TargetingConditions cond, LivingEntity self, double x, double y, double z, AABB box) {
        T best = null; double bd = Double.MAX_VALUE;
        for (T t : m_6443_(cls, box, e -> true)) { if (!cond.m_26885_(self, t)) continue; double d = t.m_20275_(x, y, z); if (d < bd) { bd = d; best = t; } }
        return best;
    }
}
