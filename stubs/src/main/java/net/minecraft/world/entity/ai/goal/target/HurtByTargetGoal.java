// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal (no registry serves the host).
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.phys.AABB;

public class HurtByTargetGoal extends TargetGoal {
    private static final TargetingConditions HURT_BY = TargetingConditions.m_148352_().m_148355_().m_26893_();
    private final Class<?>[] toIgnoreDamage;
    private Class<?>[] toIgnoreAlert;
    private boolean alertSameType;
    private int timestamp;
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }
    @Override public boolean m_8036_() {
        LivingEntity attacker = this.f_26135_.m_21188_();
        // Minecraft also refuses a player attacker while the universalAnger game rule is on.
        if (attacker == null || this.f_26135_.m_21213_() == this.timestamp) return false;
        for (Class<?> c : this.toIgnoreDamage) if (c.isAssignableFrom(attacker.getClass())) return false;
        return this.m_26150_(attacker, HURT_BY);
    }
    public HurtByTargetGoal m_26044_(Class<?>... toIgnoreAlert) { this.alertSameType = true; this.toIgnoreAlert = toIgnoreAlert; return this; }
    @Override public void m_8056_() {
        LivingEntity attacker = this.f_26135_.m_21188_();
        this.f_26135_.m_6710_(attacker);
        this.f_26137_ = attacker;
        this.timestamp = this.f_26135_.m_21213_();
        this.f_26138_ = 300;
        if (this.alertSameType && attacker != null) this.m_26047_();
        super.m_8056_();
    }
    protected void m_26047_() {
        double d = this.m_7623_();
        AABB box = this.f_26135_.m_20191_().m_82377_(d, 10.0, d);
        // Minecraft searches a unit box at the mob's position and also skips mobs allied to the
        // attacker or tamed by a different owner.
        for (Mob other : this.f_26135_.m_9236_().m_6443_(this.f_26135_.getClass(), box, e -> true)) {
            if (other == this.f_26135_ || other.m_5448_() != null) continue;
            boolean ignored = false;
            for (Class<?> c : this.toIgnoreAlert) if (c == other.getClass()) ignored = true;
            if (!ignored) other.m_6710_(this.f_26135_.m_21188_());
        }
    }
}
