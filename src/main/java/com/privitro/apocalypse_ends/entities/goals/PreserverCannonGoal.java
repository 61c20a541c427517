/*
 * Runs the preserver's cannon skill while the preserver reports active skill 1 and has a live
 * target. Movement is halted every tick. After a 10-tick wind-up it spawns a sonic ring entity at
 * the eyes, aimed at the target. It then charges for 40 ticks with particles and a sound, calls
 * m_6504_ on the target and ends the skill. prepTimer holds the phase: positive while counting
 * down, 0 on the firing tick, -1 while charging and -2 when done, which m_8045_ uses to stop the
 * goal.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.PreserverWitherEntity;
import com.privitro.apocalypse_ends.entities.SonicMagicRingEntity;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class PreserverCannonGoal extends Goal {
   private final PreserverWitherEntity preserver;
   private LivingEntity target;
   private int prepTimer = 10;
   private static final int MY_SKILL_ID = 1;
   private int shootTimer = 0;

   public PreserverCannonGoal(PreserverWitherEntity preserver) {
      this.preserver = preserver;
      this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
   }

   public boolean m_8036_() {
      // The start check also stores the target, and the start method reads it again.
      this.target = this.preserver.m_5448_();
      return this.target != null && this.target.m_6084_() && this.preserver.getActiveSkill() == 1;
   }

   public void m_8056_() {
      this.target = this.preserver.m_5448_();
      this.preserver.m_21573_().m_26573_();
      // Needed because stop leaves prepTimer at 0, which the tick method would take as firing at
      // once.
      this.prepTimer = 10;
   }

   public void m_8037_() {
      if (this.target != null && this.target.m_6084_()) {
         this.preserver.m_21563_().m_24960_(this.target, 30.0F, 30.0F);
         this.preserver.m_21573_().m_26573_();
         // Trace: starting at 10, the tenth tick brings it to 0 and fires the ring in that same
         // tick.
         if (this.prepTimer > 0) {
            --this.prepTimer;
         }

         if (this.prepTimer == 0) {
            if (this.preserver.m_9236_().m_213780_().m_188501_() < 0.5F) {
               Vec3 eyePos = this.preserver.m_146892_();
               ((ServerLevel)this.preserver.m_9236_()).m_8767_(ParticleTypes.f_123809_, eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_, 8, 0.3, 0.3, 0.3, 0.02);
            }

            Vec3 eyePos = this.preserver.m_146892_();
            SonicMagicRingEntity ring = new SonicMagicRingEntity(ModEntities.SONIC_MAGIC_RING.get(), this.preserver.m_9236_(), this.preserver, this.target);
            ring.m_6034_(eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_);
            this.preserver.m_9236_().m_7967_(ring);
            this.preserver.m_9236_().m_6263_(null, this.preserver.m_20185_(), this.preserver.m_20186_(), this.preserver.m_20189_(), SoundEvents.f_11867_, SoundSource.HOSTILE, 1.5F, 0.6F);
            ((ServerLevel)this.preserver.m_9236_()).m_8767_(ParticleTypes.f_235902_, eyePos.f_82479_, eyePos.f_82480_ + 0.5, eyePos.f_82481_, 15, 0.8, 0.8, 0.8, 0.1);
            // Setting -1 keeps the firing branch from running again. The charge starts in this
            // same tick, so its first pass drops shootTimer to 39.
            this.shootTimer = 40;
            this.prepTimer = -1;
         }

         // Charge phase: the pitch rises as the countdown runs out, then the shot fires
         if (this.shootTimer > 0) {
            --this.shootTimer;
            Vec3 eyePos = this.preserver.m_146892_();
            if (this.preserver.m_9236_().m_213780_().m_188501_() < 0.8F) {
               ((ServerLevel)this.preserver.m_9236_()).m_8767_(ParticleTypes.f_175830_, eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_, 12, 0.4, 0.4, 0.4, 0.05);
            }

            // The pitch is 0.5 plus shootTimer/40. With shootTimer falling from 39 to 0, it goes
            // from 1.475 down to 0.5.
            this.preserver.m_9236_().m_6263_(null, this.preserver.m_20185_(), this.preserver.m_20186_(), this.preserver.m_20189_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 2.0F, 0.5F + (float)this.shootTimer / 40.0F);
            if (this.shootTimer <= 0) {
               this.preserver.m_6504_(this.target, 2.5F);
               ((ServerLevel)this.preserver.m_9236_()).m_8767_(ParticleTypes.f_235902_, eyePos.f_82479_, eyePos.f_82480_ + 0.5, eyePos.f_82481_, 50, 2.0, 2.0, 2.0, 0.2);
               this.preserver.m_9236_().m_6263_(null, this.preserver.m_20185_(), this.preserver.m_20186_(), this.preserver.m_20189_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 3.0F, 0.8F);
               // Setting -2 makes m_8045_ false, so the goal stops after the shot. The stop method
               // ends the skill again.
               this.preserver.endActiveSkill();
               this.shootTimer = -1;
               this.prepTimer = -2;
            }
         }

      }
   }

   public boolean m_8045_() {
      // Keeps running at -1 and above. Only the -2 set after the shot, or a missing or dead
      // target, ends it.
      return this.prepTimer >= -1 && this.target != null && this.target.m_6084_();
   }

   /**
    * Ends the skill even when stopped early by a lost target. It leaves prepTimer at 0 for the
    * start method to reset.
    */
   public void m_8041_() {
      this.preserver.endActiveSkill();
      this.prepTimer = 0;
      this.target = null;
      this.preserver.f_21345_.m_25360_(Flag.MOVE, true);
   }
}
