/*
 * Steers a caster through a fight with its current target by distance bands and starts its skills.
 * Each tick it turns the owner's look toward the target. While a skill is casting it hands the
 * tick to the owner and does nothing else. Otherwise it counts the skill cooldown down and then
 * either starts a skill or moves: it approaches beyond 13 blocks, retreats under 9 and circles
 * between. The clockwise flag, one path refresh counter and the last accepted skill carry state
 * from tick to tick for the movement helpers and the skill picker.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PilgrimNecromancerEntity;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public final class PilgrimNecromancerCombatGoal extends Goal {
   /**
    * Distances are in blocks. Under 7 is the pressured retreat that can force a SPELL. From 7 to 9
    * is a plain retreat, 9 to 13 is the orbit band, and above 18 no skill is tried.
    */
   private static final double RETREAT_DISTANCE = 7.0D;
   private static final double PREFERRED_MIN_DISTANCE = 9.0D;
   private static final double PREFERRED_MAX_DISTANCE = 13.0D;
   private static final double MAX_CAST_DISTANCE = 18.0D;
   private static final double HARD_LEASH_DISTANCE = 24.0D;
   private final PilgrimNecromancerEntity owner;
   /**
    * Chosen at random on start and flipped on a collision while retreating or a refused orbit
    * path. It sets which side the sideways offset points to.
    */
   private boolean clockwise;
   /**
    * Shared by approach, retreat and orbit, so switching between them keeps the remaining count.
    * Each helper reloads it with its own period (6, 5 or 9) when it runs out.
    */
   private int pathRefreshTicks;
   /**
    * Counts consecutive ticks under 7 blocks. It is reset once the target is 7 or more blocks
    * away, and on start and stop.
    */
   private int closePressureTicks;
   /**
    * Only updated when the owner accepts a skill, so a refused skill does not count for the
    * no-repeat rule.
    */
   private PilgrimNecromancerEntity.Skill lastSkill = PilgrimNecromancerEntity.Skill.NONE;

   public PilgrimNecromancerCombatGoal(PilgrimNecromancerEntity owner) {
      this.owner = owner;
      // Claims both move and look control for as long as the goal runs.
      this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
   }

   public boolean m_8036_() {
      LivingEntity target = this.owner.m_5448_();
      return !this.owner.m_21224_() && target != null && target.m_6084_();
   }

   public boolean m_8045_() {
      return this.m_8036_();
   }

   public void m_8056_() {
      this.clockwise = this.owner.m_217043_().m_188499_();
      this.pathRefreshTicks = 0;
      this.closePressureTicks = 0;
      // Gives at least 12 ticks before the first skill without shortening a longer cooldown
      // already set.
      this.owner.setSkillCooldown(Math.max(this.owner.getSkillCooldown(), 12));
   }

   public void m_8041_() {
      this.owner.m_21573_().m_26573_();
      this.owner.cancelCurrentAction();
      this.pathRefreshTicks = 0;
      this.closePressureTicks = 0;
   }

   public void m_8037_() {
      LivingEntity target = this.owner.m_5448_();
      if (target != null && target.m_6084_() && !this.owner.m_21224_()) {
         this.owner.m_21563_().m_24960_(target, 45.0F, 35.0F);
         // While casting, the cooldown is not ticked and no movement is issued; the owner advances
         // the skill itself.
         if (this.owner.isCasting()) {
            this.owner.tickActiveSkill(target);
            return;
         }

         this.owner.tickSkillCooldown();
         double distance = (double)this.owner.m_20270_(target);
         boolean hasLineOfSight = this.owner.m_21574_().m_148306_(target);
         if (distance < RETREAT_DISTANCE) {
            ++this.closePressureTicks;
            // After 18 close ticks it tries to force a SPELL. If the owner refuses, the tick falls
            // through to the retreat and the counter keeps climbing, so the try repeats every
            // tick.
            if (this.closePressureTicks >= 18 && this.owner.getSkillCooldown() <= 0 && hasLineOfSight && this.beginSkill(PilgrimNecromancerEntity.Skill.SPELL)) {
               return;
            }

            this.retreatFrom(target);
            return;
         }

         this.closePressureTicks = 0;
         // If the chosen skill is refused, the tick goes on into movement, so the owner still
         // repositions.
         if (this.owner.getSkillCooldown() <= 0 && distance <= MAX_CAST_DISTANCE && hasLineOfSight) {
            PilgrimNecromancerEntity.Skill selected = this.selectSkill(distance);
            if (this.beginSkill(selected)) {
               return;
            }
         }

         // Example: at 20 blocks it approaches at 0.95, and at 30 blocks at 1.15.
         if (distance > HARD_LEASH_DISTANCE) {
            this.approachTarget(target, 1.15D);
         } else if (distance > PREFERRED_MAX_DISTANCE) {
            this.approachTarget(target, 0.95D);
         } else if (distance < PREFERRED_MIN_DISTANCE) {
            this.retreatFrom(target);
         } else {
            this.orbitTarget(target);
         }

      }
   }

   private boolean beginSkill(PilgrimNecromancerEntity.Skill skill) {
      if (skill != PilgrimNecromancerEntity.Skill.NONE && this.owner.beginSkill(skill)) {
         this.lastSkill = skill;
         return true;
      } else {
         return false;
      }
   }

   /**
    * The roll is in [0,1). Example at 10 blocks (the middle band): roll 0.5 falls between 0.45 and
    * 0.72 and gives SPELL. In the band below 8.5, only distances from 7 upward reach this method.
    */
   private PilgrimNecromancerEntity.Skill selectSkill(double distance) {
      float roll = this.owner.m_217043_().m_188501_();
      PilgrimNecromancerEntity.Skill selected;
      if (distance < 8.5D) {
         selected = roll < 0.58F ? PilgrimNecromancerEntity.Skill.SPELL : (roll < 0.88F ? PilgrimNecromancerEntity.Skill.ATTACK : PilgrimNecromancerEntity.Skill.SUMMON);
      } else if (distance > 12.0D) {
         selected = roll < 0.58F ? PilgrimNecromancerEntity.Skill.ATTACK : (roll < 0.82F ? PilgrimNecromancerEntity.Skill.SUMMON : PilgrimNecromancerEntity.Skill.SPELL);
      } else {
         selected = roll < 0.45F ? PilgrimNecromancerEntity.Skill.ATTACK : (roll < 0.72F ? PilgrimNecromancerEntity.Skill.SPELL : PilgrimNecromancerEntity.Skill.SUMMON);
      }

      // Avoid repeating the same skill twice in a row
      if (selected == this.lastSkill) {
         // The rotation ATTACK to SPELL to SUMMON to ATTACK always gives a different skill. For
         // example, a rolled SPELL right after an accepted SPELL becomes SUMMON.
         selected = switch (selected) {
            case ATTACK -> PilgrimNecromancerEntity.Skill.SPELL;
            case SPELL -> PilgrimNecromancerEntity.Skill.SUMMON;
            case SUMMON -> PilgrimNecromancerEntity.Skill.ATTACK;
            default -> PilgrimNecromancerEntity.Skill.ATTACK;
         };
      }

      return selected;
   }

   private void approachTarget(LivingEntity target, double speed) {
      // Because of the pre-decrement, the first call after the counter is zeroed paths at once,
      // and after that every 6 calls.
      if (--this.pathRefreshTicks <= 0) {
         this.pathRefreshTicks = 6;
         this.owner.m_21573_().m_5624_(target, speed);
      }

   }

   private void retreatFrom(LivingEntity target) {
      // The flattened direction from target to owner. It comes back as the zero constant when both
      // stand on the same vertical column, and then no move is made.
      Vec3 away = horizontalDirection(target.m_20182_(), this.owner.m_20182_());
      if (away == Vec3.f_82478_) {
         return;
      }

      // Swapping x and z and negating one gives a horizontal perpendicular. The clockwise flag
      // picks which side.
      Vec3 side = (new Vec3(-away.f_82481_, 0.0D, away.f_82479_)).m_82490_(this.clockwise ? 1.0D : -1.0D);
      // Example: facing straight away along +X, the point lies 7 blocks farther out on X and 2.5
      // blocks to one side on Z.
      Vec3 destination = this.owner.m_20182_().m_82549_(away.m_82490_(7.0D)).m_82549_(side.m_82490_(2.5D));
      if (--this.pathRefreshTicks <= 0) {
         this.pathRefreshTicks = 5;
         boolean accepted = this.owner.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1.12D);
         // With no accepted path, it pushes velocity directly: 0.24 away and 0.08 sideways,
         // keeping the current vertical component.
         if (!accepted) {
            Vec3 movement = this.owner.m_20184_();
            Vec3 fallback = away.m_82490_(0.24D).m_82549_(side.m_82490_(0.08D));
            this.owner.m_20334_(fallback.f_82479_, movement.f_82480_, fallback.f_82481_);
            this.owner.f_19864_ = true;
         }
      }

      // Checked on every call, not only on refresh. When f_19862_ is set, the side flips and the
      // zeroed counter forces a new path on the next call.
      if (this.owner.f_19862_) {
         this.clockwise = !this.clockwise;
         this.pathRefreshTicks = 0;
      }

   }

   private void orbitTarget(LivingEntity target) {
      Vec3 radial = horizontalDirection(target.m_20182_(), this.owner.m_20182_());
      if (radial == Vec3.f_82478_) {
         return;
      }

      Vec3 tangent = (new Vec3(-radial.f_82481_, 0.0D, radial.f_82479_)).m_82490_(this.clockwise ? 1.0D : -1.0D);
      // Aims at a point 11 blocks from the target on the owner's side, shifted 3.5 along the
      // tangent. Each refresh therefore moves the goal point around the target.
      Vec3 destination = target.m_20182_().m_82549_(radial.m_82490_(11.0D)).m_82549_(tangent.m_82490_(3.5D));
      if (--this.pathRefreshTicks <= 0) {
         this.pathRefreshTicks = 9;
         boolean accepted = this.owner.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 0.78D);
         // A refused path flips the side and zeroes the counter, so the other direction is tried
         // on the next orbit call.
         if (!accepted) {
            this.clockwise = !this.clockwise;
            this.pathRefreshTicks = 0;
         }
      }

   }

   private static Vec3 horizontalDirection(Vec3 from, Vec3 to) {
      Vec3 delta = to.m_82546_(from);
      Vec3 horizontal = new Vec3(delta.f_82479_, 0.0D, delta.f_82481_);
      // A squared length under 1e-8 (about 1e-4 blocks) counts as none. Returning the shared zero
      // constant lets callers test for it with ==.
      if (horizontal.m_82556_() < 1.0E-8D) {
         return Vec3.f_82478_;
      } else {
         return horizontal.m_82541_();
      }
   }
}
