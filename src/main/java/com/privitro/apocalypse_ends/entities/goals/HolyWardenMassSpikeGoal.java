/*
 * Triggers a one-shot burst of ground spikes for a HolyWardenEntity whenever the m_5448_ entity is
 * non-null. On start it records that entity, sets a 20-tick timer and spawns 15
 * SonicGroundSpikeZoneEntity instances at random points around the warden, all at its current
 * height. Each later tick counts the timer down. m_8045_ keeps the goal only while the timer is
 * non-negative and the recorded entity passes m_6084_, and m_8041_ clears both fields.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.HolyWardenEntity;
import com.privitro.apocalypse_ends.entities.SonicGroundSpikeZoneEntity;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

public class HolyWardenMassSpikeGoal extends Goal {
    private final HolyWardenEntity warden;
    private LivingEntity target;
    private int tickTimer = 0;
    private static final int TOTAL_TICKS = 20;

    public HolyWardenMassSpikeGoal(HolyWardenEntity warden) {
        this.warden = warden;
    }

    @Override
    public boolean m_8036_() {
        return warden.m_5448_() != null;
    }

    @Override
    public void m_8056_() {
        if (warden.m_9236_() == null) return;

        target = warden.m_5448_();
        tickTimer = TOTAL_TICKS;

        // Stop all movement
        warden.m_21573_().m_26573_();

        // Spawn spikes at random spots around the warden
        for (int i = 0; i < 15; i++) {
            double angle = warden.m_9236_().m_213780_().m_188500_() * 2 * Math.PI;
            // The distance is a random fraction of 20.0, and dx and dz below split it along the
            // angle. For example, angle 0 and a fraction of 0.5 put a spike 10 blocks along +x.
            double r = warden.m_9236_().m_213780_().m_188500_() * 20.0;
            double dx = Math.cos(angle) * r;
            double dz = Math.sin(angle) * r;

            Vec3 spikePos = warden.m_20182_().m_82520_(dx, 0, dz);
            SonicGroundSpikeZoneEntity spike = new SonicGroundSpikeZoneEntity(warden.m_9236_(), warden);
            spike.m_6034_(spikePos.f_82479_, spikePos.f_82480_, spikePos.f_82481_);
            warden.m_9236_().m_7967_(spike);
        }
    }

    @Override
    public void m_8037_() {
        if (warden.m_9236_() == null || target == null || !target.m_6084_()) {
            m_8041_();
            return;
        }

        tickTimer--;
        // From 20, the timer reaches -1 on the 21st tick. m_8041_ then sets it back to 0, which
        // alone would still satisfy m_8045_, but clearing target makes m_8045_ false.
        if (tickTimer < 0) {
            m_8041_();
        }
    }

    @Override
    public boolean m_8045_() {
        return tickTimer >= 0 && target != null && target.m_6084_();
    }

    @Override
    public void m_8041_() {
        tickTimer = 0;
        target = null;
    }
}
