// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.targeting.TargetingConditions (no registry serves the host).
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    public static final TargetingConditions f_26872_ = m_148352_();
    private final boolean combat;
    private double range = -1.0;
    private boolean checkLineOfSight = true;
    private boolean testInvisible = true;
    private Predicate<LivingEntity> selector;
    private TargetingConditions(boolean combat) { this.combat = combat; }
    public static TargetingConditions m_148352_() { return new TargetingConditions(true); }
    public static TargetingConditions m_148353_() { return new TargetingConditions(false); }
    public TargetingConditions m_148354_() {
        TargetingConditions c = new TargetingConditions(this.combat);
        c.range = this.range; c.checkLineOfSight = this.checkLineOfSight; c.testInvisible = this.testInvisible; c.selector = this.selector;
        return c;
    }
    public TargetingConditions m_26883_(double range) { this.range = range; return this; }
    public TargetingConditions m_148355_() { this.checkLineOfSight = false; return this; }
    public TargetingConditions m_26893_() { this.testInvisible = false; return this; }
    public TargetingConditions m_26888_(Predicate<LivingEntity> selector) { this.selector = selector; return this; }
    /**
     * Invisibility always cuts the range to 7% here, with no floor. The game scales the range by
     * the target's visibility and keeps it at 2 blocks or more, and with no attacker it still
     * refuses combat targets on Peaceful.
     */
    public boolean m_26885_(LivingEntity attacker, LivingEntity target) {
        if (target == null || attacker == target || !target.m_6084_() || target.m_5833_()) return false;
        if (this.selector != null && !this.selector.test(target)) return false;
        if (attacker == null) return true;
        if (this.combat && (!attacker.m_6779_(target) || attacker.m_7307_(target))) return false;
        if (this.range > 0.0) {
            double r = this.testInvisible && target.m_20145_() ? this.range * 0.07 : this.range;
            if (attacker.m_20280_(target) > r * r) return false;
        }
        if (this.checkLineOfSight && attacker instanceof Mob mob && !mob.m_21574_().m_148306_(target)) return false;
        return true;
    }
}
