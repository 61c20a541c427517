/*
 * Makes the brute throw an enchanted axe projectile at its target every 20 ticks while that target
 * stays more than 7 blocks away. The start check and each tick compare squared distance with 49.
 * The target is captured once on start, so the goal keeps aiming at that entity even if the mob's
 * current target changes.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.PilgrimPiglinBruteEntity;
import com.privitro.apocalypse_ends.entities.ThrownPilgrimAxeEntity;
import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.phys.Vec3;

public class PilgrimPiglinBruteAxeThrowGoal extends Goal {
   private final PilgrimPiglinBruteEntity mob;
   private LivingEntity target;
   private int attackTime = -1;

   public PilgrimPiglinBruteAxeThrowGoal(PilgrimPiglinBruteEntity mob) {
      this.mob = mob;
   }

   public boolean m_8036_() {
      LivingEntity livingentity = this.mob.m_5448_();
      if (livingentity != null && livingentity.m_6084_()) {
         // Squared distance: only throw when the target is farther than 7 blocks
         double distance = this.mob.m_20280_(livingentity);
         return distance > 49.0D;
      } else {
         return false;
      }
   }

   public void m_8056_() {
      this.target = this.mob.m_5448_();
      // The first throw comes 20 ticks after the start.
      this.attackTime = 20;
   }

   public void m_8041_() {
      this.target = null;
      this.attackTime = -1;
   }

   public boolean m_183429_() {
      return true;
   }

   public void m_8037_() {
      if (this.target != null && this.target.m_6084_()) {
         double distance = this.mob.m_20280_(this.target);
         if (distance > 49.0D) {
            --this.attackTime;
            if (this.attackTime <= 0) {
               this.throwAxe();
               this.attackTime = 20;
            }

         } else {
            // Inside 7 blocks the timer is set to -1. The next tick beyond 7 blocks drops it to -2
            // and throws at once.
            this.attackTime = -1;
         }
      }
   }

   private void throwAxe() {
      if (this.target != null) {
         // Aims from feet position to feet position, so only the height difference tilts the
         // throw.
         Vec3 direction = this.target.m_20182_().m_82546_(this.mob.m_20182_()).m_82541_();
         ItemStack axe = new ItemStack(ModItems.PILGRIM_AXE.get());
         // A fresh stack is built for each throw and given the enchantment at level 5. Nothing is
         // taken from the mob.
         axe.m_41663_(Enchantments.f_44977_, 5);
         ThrownPilgrimAxeEntity thrownAxe = new ThrownPilgrimAxeEntity(this.mob.m_9236_(), this.mob, axe);
         // Placed 0.1 below the mob's eye height at its horizontal position, then launched along
         // the direction with the values 1.6 and 1.0.
         thrownAxe.m_6034_(this.mob.m_20185_(), this.mob.m_20188_() - 0.1D, this.mob.m_20189_());
         thrownAxe.m_6686_(direction.f_82479_, direction.f_82480_, direction.f_82481_, 1.6F, 1.0F);
         this.mob.m_9236_().m_7967_(thrownAxe);
      }
   }
}
