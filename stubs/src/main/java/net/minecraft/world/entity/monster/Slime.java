// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.Slime (no registry serves the host).
package net.minecraft.world.entity.monster;

import java.util.EnumSet;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class Slime extends Mob implements Enemy {
    private int size = 1;
    public Slime(EntityType<? extends Slime> type, Level level) { super(type, level); }
    /** Targets a player within 4 blocks of its height (and iron golems) and keeps hopping, at its target when it has one. */
    @Override protected void m_8099_() {
        this.f_21345_.m_25352_(2, new HopGoal());
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, e -> Math.abs(e.m_20186_() - this.m_20186_()) <= 4.0));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }
    /** On the ground it hops every 10 to 30 ticks (a third of that with a target) the way it faces (turned to its target, else now and then a random way); a slime bigger than tiny hurts a target it touches. */
    private class HopGoal extends Goal {
        private int jumpDelay;
        HopGoal() { this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK)); }
        @Override public boolean m_8036_() { return true; }
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8037_() {
            Slime s = Slime.this;
            LivingEntity t = s.m_5448_();
            if (t != null) s.m_21391_(t, 10.0F, 10.0F);
            else if (s.f_19796_.m_188503_(60) == 0) s.m_146922_(s.f_19796_.m_188501_() * 360.0F);
            if (s.m_20096_() && --this.jumpDelay <= 0) {
                this.jumpDelay = 10 + s.f_19796_.m_188503_(20);
                if (t != null) this.jumpDelay /= 3;
                double yaw = Math.toRadians(s.m_146908_()), speed = s.m_21133_(Attributes.f_22279_);
                s.m_20334_(-Math.sin(yaw) * speed, 0.42, Math.cos(yaw) * speed);
            }
            double reach = 0.6 * s.m_33632_();
            if (t != null && !s.m_33633_() && s.m_20280_(t) < reach * reach && s.m_21574_().m_148306_(t)) s.m_7327_(t);
        }
    }
    @SuppressWarnings("unchecked") @Override public EntityType<? extends Slime> m_6095_() { return (EntityType<? extends Slime>) super.m_6095_(); }
    public int m_33632_() { return this.size; }
    public boolean m_33633_() { return this.size <= 1; }
    public void m_7839_(int size, boolean resetHealth) {
        this.size = Math.max(1, Math.min(127, size));
        AttributeInstance hp = this.m_21051_(Attributes.f_22276_);
        if (hp != null) hp.m_22100_(this.size * this.size);
        AttributeInstance dmg = this.m_21051_(Attributes.f_22281_);
        if (dmg != null) dmg.m_22100_(this.size);
        if (resetHealth) this.m_21153_(this.m_21233_());
        this.f_21364_ = this.size;
        this.m_6210_();
    }
    /** A slime bigger than tiny that is removed while dead splits into 2 to 4 slimes of half its size. */
    @Override public void m_142687_(Entity.RemovalReason reason) {
        int i = this.size;
        if (!this.m_9236_().f_46443_ && i > 1 && this.m_21224_()) {
            float f = i / 4.0F;
            int k = 2 + this.f_19796_.m_188503_(3);
            for (int l = 0; l < k; ++l) {
                Slime slime = this.m_6095_().m_20615_(this.m_9236_());
                if (slime == null) continue;
                slime.m_7839_(i / 2, true);
                slime.m_7678_(this.m_20185_() + ((l % 2) - 0.5F) * f, this.m_20186_() + 0.5, this.m_20189_() + ((l / 2) - 0.5F) * f, this.f_19796_.m_188501_() * 360.0F, 0.0F);
                this.m_9236_().m_7967_(slime);
            }
        }
        super.m_142687_(reason);
    }
    /** A slime's box grows with its size: the type's box times 0.255 per size step. */
    @Override public EntityDimensions m_6972_(Pose pose) { return super.m_6972_(pose).m_20388_(0.255F * Math.max(1, this.size)); }
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("Size", this.size - 1); }
    @Override public void m_7378_(CompoundTag tag) { super.m_7378_(tag); this.m_7839_(tag.m_128451_("Size") + 1, false); }
}
