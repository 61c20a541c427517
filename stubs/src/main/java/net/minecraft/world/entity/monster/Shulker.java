// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Shulker (no registry serves the host).
package net.minecraft.world.entity.monster;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.AbstractGolem;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.level.Level;

public class Shulker extends AbstractGolem implements Enemy {
    /**
     * Minecraft keeps the attach face in synced entity data and saves it as AttachFace; this class
     * never saves it.
     */
    private Direction attachFace = Direction.DOWN;
    public Shulker(EntityType<? extends Shulker> type, Level level) { super(type, level); }
    /** Targets a player (and whoever hurt it) and shoots homing bullets at it. */
    @Override protected void m_8099_() {
        // Minecraft's Shulker also has a peek goal and a team defence target goal, neither present
        // here.
        this.f_21345_.m_25352_(1, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new ShootBulletGoal());
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, this.getClass()));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    /** A target within 20 blocks gets a shulker bullet after a second, then every 1 to 5.5 seconds; one farther away is dropped. */
    private class ShootBulletGoal extends Goal {
        private int attackTime;
        @Override public boolean m_8036_() { LivingEntity t = Shulker.this.m_5448_(); return t != null && t.m_6084_() && Shulker.this.f_19853_.m_46791_() != Difficulty.PEACEFUL; }
        @Override public void m_8056_() { this.attackTime = 20; }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8037_() {
            Shulker s = Shulker.this;
            LivingEntity t = s.m_5448_();
            if (t == null) return;
            if (s.m_20280_(t) >= 400.0) { s.m_6710_(null); return; }
            if (--this.attackTime > 0) return;
            this.attackTime = 20 + s.f_19796_.m_188503_(10) * 10;
            // Minecraft also plays a shoot sound here.
            s.f_19853_.m_7967_(new ShulkerBullet(s.f_19853_, s, t, s.m_33461_().m_122434_()));
        }
    }
    public static AttributeSupplier.Builder m_33477_() { return Mob.m_21552_().m_22268_(Attributes.f_22276_, 30.0); }
    public Direction m_33461_() { return this.attachFace; }
    public void m_149788_(Direction face) { this.attachFace = face; }
}
