/*
 * Casts the apostle's pink bubble spell once the apostle has set it as pending and its spell ticks
 * have run out. The cast lasts 40 ticks, with hand particles in the first 20. On the last tick it
 * damages and knocks back the other living entities in a box around the apostle and draws a
 * particle ring. Spell type and pending spell are cleared after the cast and also when the target
 * is lost. This makes the start check fail until the pending spell is set again.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.ApostleEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class PinkBubbleSpellGoal extends Goal {
   private final ApostleEntity apostle;
   private int castTime;

   public PinkBubbleSpellGoal(ApostleEntity apostle) {
      this.apostle = apostle;
   }

   public boolean m_8036_() {
      LivingEntity target = this.apostle.m_5448_();
      return target != null && target.m_6084_() && this.apostle.getSpellTicks() <= 0 && this.apostle.getPendingSpell() == ApostleEntity.SpellType.PINK_BUBBLE;
   }

   public void m_8056_() {
      this.castTime = 40;
      this.apostle.setSpellType(ApostleEntity.SpellType.PINK_BUBBLE);
      // The same 40 goes to the apostle's spell ticks, which the start check needs to be 0 or
      // below.
      this.apostle.setSpellTicks(this.castTime);
      this.apostle.setCasting(true);
   }

   public void m_8037_() {
      LivingEntity target = this.apostle.m_5448_();
      if (target != null && target.m_6084_()) {
         if (this.castTime > 0) {
            --this.castTime;
            // After the decrement castTime runs from 39 to 0. Values 39 down to 20 give 20 ticks
            // of particles, and the last 20 ticks are quiet.
            if (this.castTime >= 20) {
               Vec3 handPos = this.apostle.getLeftHandParticlePosition();

               for(int i = 0; i < 3; ++i) {
                  double offsetX = (this.apostle.m_217043_().m_188500_() - 0.5) * 0.2;
                  double offsetY = this.apostle.m_217043_().m_188500_() * 0.2;
                  double offsetZ = (this.apostle.m_217043_().m_188500_() - 0.5) * 0.2;
                  if (this.apostle.m_9236_() instanceof ServerLevel serverLevel) {
                     serverLevel.m_8767_(ParticleTypes.f_123795_, handPos.f_82479_ + offsetX, handPos.f_82480_ + offsetY, handPos.f_82481_ + offsetZ, 0, 0.0, 0.1, 0.0, 1.0D);
                  }
               }
            }

            // Fires once, on the tick castTime reaches 0. m_8045_ then returns false.
            if (this.castTime == 0) {
               this.castSpell();
            }
         }

      } else {
         // Losing the target zeroes castTime, so the goal ends without casting.
         this.castTime = 0;
         this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
         this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
      }
   }

   private void castSpell() {
      LivingEntity target = this.apostle.m_5448_();
      if (target != null) {
         Vec3 center = this.apostle.m_20182_();
         double radius = 8.0;
         // The box reaches 8 blocks each way horizontally but only 2 up and down. Its corners lie
         // about 11.3 blocks from the center.
         AABB area = new AABB(center.f_82479_ - radius, center.f_82480_ - 2.0, center.f_82481_ - radius, center.f_82479_ + radius, center.f_82480_ + 2.0, center.f_82481_ + radius);
         // Leaves out the apostle only. Its target and any other living entity passing m_6084_ are
         // hit alike.
         List<LivingEntity> entities = this.apostle.m_9236_().m_6443_(LivingEntity.class, area, (entity) -> entity != this.apostle && entity.m_6084_());

         for(LivingEntity entity : entities) {
            entity.m_6469_(this.apostle.m_269291_().m_269425_(), 15.0F);
            Vec3 direction = entity.m_20182_().m_82546_(center).m_82541_();
            double distance = entity.m_20182_().m_82554_(center);
            // Closer entities are pushed harder
            double knockbackStrength = Math.max(0.5, 3.0 - distance * 0.3);
            // Example: at 2 blocks the strength is 3.0 - 0.6 = 2.4. From about 8.33 blocks out,
            // the 0.5 floor applies. A lift of 0.5 is always added.
            Vec3 knockback = direction.m_82490_(knockbackStrength).m_82520_(0.0, 0.5, 0.0);
            entity.m_20256_(knockback);
            entity.f_19864_ = true;
         }

         for(int i = 0; i < 36; ++i) {
            // 36 points 10 degrees apart trace a full circle of radius 8 at the apostle's height.
            double angle = (double)(i * 10) * Math.PI / 180.0D;
            double x = center.f_82479_ + Math.cos(angle) * radius;
            double z = center.f_82481_ + Math.sin(angle) * radius;
            if (this.apostle.m_9236_() instanceof ServerLevel serverLevel) {
               serverLevel.m_8767_(ParticleTypes.f_123813_, x, center.f_82480_, z, 1, 0.0, 0.0, 0.0, 0.0);
            }
         }
      }

      // Runs even when no target remains, so the pending spell is cleared after every cast
      // attempt.
      this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
      this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
   }

   public boolean m_8045_() {
      return this.castTime > 0;
   }
}
