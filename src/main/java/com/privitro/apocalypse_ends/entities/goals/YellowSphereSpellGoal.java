/*
 * Runs a three-shot ranged cast for the caster. A start check first waits out a cooldown, then
 * asks for a living target strictly between 4 and 24 blocks away. The run lasts up to 40 ticks:
 * the caster faces the target, and from tick 20 it fires a sphere every 8 ticks. The stop hook
 * then sets the cooldown again. The MOVE and LOOK flags are set once in the constructor.
 */
package com.privitro.apocalypse_ends.entities.goals;

import java.util.EnumSet;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.TianLingEntity;
import com.privitro.apocalypse_ends.entities.projectiles.YellowSphereProjectile;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 天灵·黄色光球术：中远距离时停步吟唱1秒，随后向目标连发三枚追踪黄色光球；冷却5秒。
 */
public class YellowSphereSpellGoal extends Goal {
    private final TianLingEntity caster;
    private int ticks;
    /**
     * Counted down by one on each start check, not in the stop or tick methods; it begins at 60
     * and is reset to 100 whenever a run ends.
     */
    private int cooldown = 60;

    public YellowSphereSpellGoal(TianLingEntity caster) {
        this.caster = caster;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // While the cooldown is positive, this check spends itself on the countdown and refuses,
        // so the target test below runs only once it reaches zero.
        if (this.cooldown > 0) { this.cooldown--; return false; }
        LivingEntity target = this.caster.m_5448_();
        if (target == null || !target.m_6084_()) return false;
        double distSq = this.caster.m_20280_(target);
        // Both sides are compared squared (16 and 576), so a target at exactly 4 or exactly 24
        // blocks does not qualify.
        return distSq > 4 * 4 && distSq < 24 * 24;
    }

    @Override
    public boolean m_8045_() { return this.ticks < 40 && this.caster.m_5448_() != null; }

    @Override
    public void m_8056_() {
        // Resetting here makes every run start its 20-tick wind-up from zero, whatever count the
        // previous run ended on.
        this.ticks = 0;
        this.caster.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.caster.m_5448_();
        if (target == null) return;
        this.caster.m_21563_().m_24960_(target, 30.0F, 30.0F);
        this.ticks++;
        // Shots fall on ticks 20, 28 and 36; the next slot, 44, is never reached because the run
        // stops continuing once ticks hit 40.
        if (this.ticks >= 20 && (this.ticks - 20) % 8 == 0) {
            YellowSphereProjectile sphere = new YellowSphereProjectile(ModEntities.YELLOW_SPHERE_PROJECTILE.get(), this.caster.m_9236_());
            sphere.m_5602_(this.caster);
            sphere.m_6034_(this.caster.m_20185_(), this.caster.m_20188_() + 0.5, this.caster.m_20189_());
            // Aims from the sphere's spawn point, 0.5 above the caster's m_20188_ height, at the
            // middle of the target's height; the unit direction is then scaled to a speed of 0.7.
            Vec3 dir = target.m_20182_().m_82520_(0, target.m_20206_() * 0.5, 0).m_82546_(sphere.m_20182_()).m_82541_();
            sphere.m_20256_(dir.m_82490_(0.7));
            this.caster.m_9236_().m_7967_(sphere);
            this.caster.m_5496_(SoundEvents.f_11862_, 1.0F, 1.4F);
        }
    }

    @Override
    public void m_8041_() { this.cooldown = 100; }
}
