/*
 * Lets the brute summon piglins on a cooldown of 160. The cooldown counts down in the start check,
 * and in the tick method while not summoning. Once it reaches zero and a live target exists, a
 * 60-tick wind-up begins and calls m_146926_ with -90. At the end of the wind-up, two or three
 * piglins spawn around the mob, each given the mob's target, and a sound plays. The cooldown then
 * goes back to 160.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PilgrimPiglinBruteEntity;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.piglin.Piglin;
import net.minecraft.world.phys.Vec3;

public class PilgrimPiglinBruteSummonGoal extends Goal {
   private final PilgrimPiglinBruteEntity mob;
   /**
    * Starting at 160 means no summon happens before the cooldown has been counted down from 160 to
    * 0.
    */
   private int summonCooldown = 160;
   private boolean isSummoning = false;
   private int summonTimer = 0;

   public PilgrimPiglinBruteSummonGoal(PilgrimPiglinBruteEntity mob) {
      this.mob = mob;
   }

   public boolean m_8036_() {
      if (this.summonCooldown > 0) {
         --this.summonCooldown;
         return false;
      }
      // Past the early return the cooldown is already 0 or below, so only the target test decides.
      return this.summonCooldown <= 0 && this.mob.m_5448_() != null && this.mob.m_5448_().m_6084_();
   }

   public void m_8056_() {
      this.isSummoning = true;
      this.summonTimer = 60;
      this.mob.m_146926_(-90.0F);
      this.mob.m_5618_(this.mob.m_146908_());
   }

   public void m_8041_() {
      this.isSummoning = false;
      this.summonTimer = 0;
      this.mob.m_146926_(0.0F);
   }

   public boolean m_183429_() {
      return true;
   }

   public void m_8037_() {
      if (this.isSummoning) {
         --this.summonTimer;
         if (this.summonTimer <= 0) {
            this.performSummon();
            this.summonCooldown = 160;
            this.isSummoning = false;
         }
      } else {
         --this.summonCooldown;
      }

   }

   private void performSummon() {
      RandomSource random = this.mob.m_217043_();
      // A bound of 2 adds 0 or 1, giving 2 or 3 piglins.
      int numToSummon = random.m_188503_(2) + 2;

      for(int i = 0; i < numToSummon; ++i) {
         Piglin piglin = new Piglin(EntityType.f_20511_, this.mob.m_9236_());
         // Each piglin lands within 2 blocks on X and Z at the mob's height. Example: draws 0.75
         // and 0.1 give offsets of +1.0 and -1.6.
         Vec3 spawnPos = this.mob.m_20182_().m_82520_((random.m_188500_() - 0.5) * 4.0, 0.0, (random.m_188500_() - 0.5) * 4.0);
         piglin.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
         piglin.m_6710_(this.mob.m_5448_());
         this.mob.m_9236_().m_7967_(piglin);
      }

      this.mob.m_5496_(SoundEvents.f_12302_, 1.0F, 1.0F);
   }
}
