/*
 * Extends MeleeAttackGoal for a HolyWardenEntity, passing speed 1.0 and true to super, and follows
 * each landed hit with a random bonus effect. m_6739_ strikes only when distance is within the
 * m_6639_ value and m_25564_ returns true. It then calls m_25563_, m_7327_ on the target and
 * performSpecialAttack, in that order. The bonus effects draw from a RandomSource owned by this
 * goal and emit particles through spawnParticle.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.HolyWardenEntity;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class HolyWardenMeleeAttackGoal extends MeleeAttackGoal {
    private final HolyWardenEntity warden;
    private final RandomSource random = RandomSource.m_216327_();

    public HolyWardenMeleeAttackGoal(HolyWardenEntity warden) {
        super(warden, 1.0, true);
        this.warden = warden;
    }

    @Override
    public void m_6739_(LivingEntity target, double distance) {
        float attackReach = (float) this.m_6639_(target);
        if (distance <= attackReach && this.m_25564_()) {
            this.m_25563_();
            warden.m_7327_(target);
            performSpecialAttack(target);
        }
    }

    /**
     * Rolls for one of four extra effects, each with a 20% chance; otherwise nothing extra happens.
     */
    private void performSpecialAttack(LivingEntity target) {
        Level level = warden.m_9236_();
        // Bands are 0.2 wide and checked in order. For example, a roll of 0.45 fails the 0.2 and
        // 0.4 tests and launches the target, while any roll at or above 0.8 adds nothing.
        float roll = random.m_188501_();

        if (roll < 0.2f) {
            // 1: Teleport behind target
            target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0));
            // Subtracts twice the target's m_20154_ vector from its position. If the target is at
            // (10, 64, 10) and m_20154_ is (0, 0, 1), the warden moves to x 10, z 8, keeping its
            // own y.
            Vec3 behind = target.m_20182_().m_82546_(target.m_20154_().m_82490_(2.0));
            warden.m_6021_(behind.f_82479_, warden.m_20186_(), behind.f_82481_);
            spawnParticle(warden.m_9236_(), ParticleTypes.f_123760_, target.m_20185_(), target.m_20186_() + 1, target.m_20189_(), 0, 0, 0);
        } else if (roll < 0.4f) {
            // 2: Explosion radius
            level.m_254849_(warden, target.m_20185_(), target.m_20186_() + 1, target.m_20189_(), 3.0f, Level.ExplosionInteraction.MOB);
        } else if (roll < 0.6f) {
            // 3: Launch target into air
            Vec3 vel = target.m_20184_();
            // Keeps the target's horizontal motion and replaces only the vertical part with 1.0.
            // f_19864_ is set straight after.
            target.m_20334_(vel.f_82479_, 1.0, vel.f_82481_);
            target.f_19864_ = true;
            spawnParticle(target.m_9236_(), ParticleTypes.f_123796_, target.m_20185_(), target.m_20186_() + 1, target.m_20189_(), 0, 0.5, 0);
        } else if (roll < 0.8f) {
            // 4: Chaos distortion stat debuff
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 15));
            spawnParticle(target.m_9236_(), new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50259_.m_49966_()), target.m_20185_(), target.m_20186_(), target.m_20189_(), 0, 0, 0);
            spawnParticle(target.m_9236_(), new BlockParticleOption(ParticleTypes.f_123814_, Blocks.f_50259_.m_49966_()), target.m_20185_(), target.m_20186_() + 1, target.m_20189_(), 0, 0.1, 0);
        }
    }

    private static void spawnParticle(Level level, ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        // On a ServerLevel, the count is 0 and 1.0 is passed as the last argument. Any other level
        // gets m_7106_ with the same coordinates and deltas.
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(particle, x, y, z, 0, dx, dy, dz, 1.0);
        } else {
            level.m_7106_(particle, x, y, z, dx, dy, dz);
        }
    }

    @Override
    public double m_6639_(LivingEntity target) {
        return super.m_6639_(target);
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
    }
}
