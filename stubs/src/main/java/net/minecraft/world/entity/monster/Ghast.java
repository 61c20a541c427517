// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Ghast (no registry serves the host).
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Ghast extends FlyingMob implements Enemy {
    private boolean charging;
    public Ghast(EntityType<? extends Ghast> type, Level level) { super(type, level); }
    public boolean m_32756_() { return charging; }
    public void m_32758_(boolean charging) { this.charging = charging; }
    /** Floats about at random, targets a player it sees within 4 blocks of its height and shoots fireballs at it. */
    @Override protected void m_8099_() {
        this.f_21345_.m_25352_(5, new RandomFloatAroundGoal());
        this.f_21345_.m_25352_(7, new ShootFireballGoal());
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, e -> Math.abs(e.m_20186_() - this.m_20186_()) <= 4.0));
    }
    /** Once it has reached (or is far from) where it was floating to, picks a new place up to 16 blocks away on each axis. */
    private class RandomFloatAroundGoal extends Goal {
        RandomFloatAroundGoal() { this.m_7021_(EnumSet.of(Goal.Flag.MOVE)); }
        @Override public boolean m_8036_() {
            MoveControl move = Ghast.this.m_21566_();
            if (!move.m_24995_()) return true;
            double dx = move.m_25000_() - Ghast.this.m_20185_(), dy = move.m_25001_() - Ghast.this.m_20186_(), dz = move.m_25002_() - Ghast.this.m_20189_();
            double d = dx * dx + dy * dy + dz * dz;
            return d < 1.0 || d > 3600.0;
        }
        @Override public boolean m_8045_() { return false; }
        @Override public void m_8056_() {
            RandomSource r = Ghast.this.m_217043_();
            Ghast.this.m_21566_().m_6849_(Ghast.this.m_20185_() + (r.m_188501_() * 2.0F - 1.0F) * 16.0F, Ghast.this.m_20186_() + (r.m_188501_() * 2.0F - 1.0F) * 16.0F,
                Ghast.this.m_20189_() + (r.m_188501_() * 2.0F - 1.0F) * 16.0F, 1.0);
        }
    }
    /** Faces a target in sight within 64 blocks and charges for a second (charging shows from half way), then shoots a fireball from 4 blocks ahead and waits two seconds. */
    private class ShootFireballGoal extends Goal {
        private int chargeTime;
        @Override public boolean m_8036_() { return Ghast.this.m_5448_() != null; }
        @Override public void m_8041_() { Ghast.this.m_32758_(false); }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8037_() {
            Ghast g = Ghast.this;
            LivingEntity t = g.m_5448_();
            if (t == null) return;
            if (t.m_20280_(g) < 64.0 * 64.0 && g.m_21574_().m_148306_(t)) {
                g.m_21391_(t, 10.0F, 10.0F);
                if (++this.chargeTime == 20) {
                    Vec3 view = g.m_20252_(1.0F);
                    double dx = t.m_20185_() - (g.m_20185_() + view.f_82479_ * 4.0), dy = t.m_20227_(0.5) - (0.5 + g.m_20227_(0.5)), dz = t.m_20189_() - (g.m_20189_() + view.f_82481_ * 4.0);
                    LargeFireball ball = new LargeFireball(g.m_9236_(), g, dx, dy, dz, 1);
                    ball.m_6034_(g.m_20185_() + view.f_82479_ * 4.0, g.m_20227_(0.5) + 0.5, g.m_20189_() + view.f_82481_ * 4.0);
                    g.m_9236_().m_7967_(ball);
                    this.chargeTime = -40;
                }
            } else if (this.chargeTime > 0) {
                this.chargeTime--;
            }
            g.m_32758_(this.chargeTime > 10);
        }
    }
}
