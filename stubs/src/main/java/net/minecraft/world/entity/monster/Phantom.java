// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Phantom (no registry serves the host).
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class Phantom extends FlyingMob implements Enemy {
    public Phantom(EntityType<? extends Phantom> type, Level level) { super(type, level); }
    /** Targets the nearest player below it (16 blocks around, 64 down and up) and swoops at it. */
    @Override protected void m_8099_() {
        this.f_21345_.m_25352_(1, new SweepAttackGoal());
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, false) {
            @Override protected AABB m_7255_(double range) { return Phantom.this.m_20191_().m_82377_(16.0, 64.0, 16.0); }
        });
    }
    /** Dives at the target and bites when their boxes meet, then climbs 10 blocks above it for two seconds before the next dive. */
    private class SweepAttackGoal extends Goal {
        private int climb;
        SweepAttackGoal() { this.m_7021_(EnumSet.of(Goal.Flag.MOVE)); }
        @Override public boolean m_8036_() { LivingEntity t = Phantom.this.m_5448_(); return t != null && t.m_6084_(); }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8037_() {
            LivingEntity t = Phantom.this.m_5448_();
            if (t == null) return;
            if (this.climb > 0) {
                this.climb--;
                Phantom.this.m_21566_().m_6849_(Phantom.this.m_20185_(), t.m_20186_() + 10.0, Phantom.this.m_20189_(), 1.0);
                return;
            }
            Phantom.this.m_21566_().m_6849_(t.m_20185_(), t.m_20227_(0.5), t.m_20189_(), 1.0);
            if (Phantom.this.m_20191_().m_82400_(0.2).m_82381_(t.m_20191_())) {
                Phantom.this.m_7327_(t);
                this.climb = 40;
            }
        }
    }
}
