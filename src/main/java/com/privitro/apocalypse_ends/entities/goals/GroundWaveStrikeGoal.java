/*
 * Drives a ground wave: after a 10-call windup the wave point advances one block per call along
 * the flattened direction to the target, for WAVE_LENGTH steps, hitting each living non-ally near
 * it once. This class never lowers the cooldown itself; it changes only through setCooldown and is
 * set to 160 when the strike ends.
 */
package com.privitro.apocalypse_ends.entities.goals;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import com.privitro.apocalypse_ends.entities.SoulReaverEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 噬魂者·地波重击：砸地后沿目标方向推进一道地波（每tick前进1格，共12格），波经之处的敌人受伤并被掀起。
 */
public class GroundWaveStrikeGoal extends Goal {
    private static final int WAVE_LENGTH = 12;
    private final SoulReaverEntity mob;
    /**
     * Entities already hit in this strike; cleared on each start so every entity takes damage at
     * most once per wave.
     */
    private final Set<LivingEntity> hit = new HashSet<>();
    private int cooldown = 60;
    private int ticks;
    private Vec3 direction = Vec3.f_82478_;

    public GroundWaveStrikeGoal(SoulReaverEntity mob) {
        this.mob = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    public int getCooldown() { return this.cooldown; }
    public void setCooldown(int cooldown) { this.cooldown = cooldown; }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.mob.m_5448_();
        // Squared distance under 144, a 12-block range.
        return this.cooldown <= 0 && target != null && target.m_6084_() && this.mob.m_20280_(target) < 12 * 12;
    }

    /**
     * 10 windup calls plus 12 wave steps: 22 calls in all.
     */
    @Override
    public boolean m_8045_() { return this.ticks < 10 + WAVE_LENGTH; }

    @Override
    public void m_8056_() {
        this.ticks = 0;
        this.hit.clear();
        LivingEntity target = this.mob.m_5448_();
        // The target is not null-checked here because m_8036_ has just required it.
        Vec3 d = target.m_20182_().m_82546_(this.mob.m_20182_());
        // The vertical part is dropped before normalising so the wave runs level.
        this.direction = new Vec3(d.f_82479_, 0, d.f_82481_).m_82541_();
        this.mob.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        // Calls 1 to 10 give steps -9 to 0 and return; calls 11 to 22 give steps 1 to 12.
        int step = ++this.ticks - 10;
        if (step <= 0) return;
        // Measured from the mob's current position, so the wave follows it if it moves.
        Vec3 p = this.mob.m_20182_().m_82549_(this.direction.m_82490_(step));
        // Growing a zero-size box by 1.2, 1.5 and 1.2 gives a 2.4 by 3 by 2.4 hit zone around the
        // wave point.
        for (LivingEntity e : this.mob.m_9236_().m_6443_(LivingEntity.class, new AABB(p, p).m_82377_(1.2, 1.5, 1.2), e -> e != this.mob && e.m_6084_() && !e.m_7307_(this.mob))) {
            // add returns false for an entity already in the set, so it is skipped.
            if (!this.hit.add(e)) continue;
            e.m_6469_(this.mob.m_269291_().m_269333_(this.mob), 12.0F);
            e.m_20256_(e.m_20184_().m_82520_(0, 0.7, 0));
            e.f_19864_ = true;
        }
        if (this.mob.m_9236_() instanceof ServerLevel level)
            level.m_8767_(ParticleTypes.f_123746_, p.f_82479_, p.f_82480_ + 0.2, p.f_82481_, 6, 0.5, 0.1, 0.5, 0.05);
    }

    @Override
    public void m_8041_() { this.cooldown = 160; }
}
