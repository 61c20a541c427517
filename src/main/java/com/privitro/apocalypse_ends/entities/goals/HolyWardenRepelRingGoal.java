/*
 * Runs a repel-and-ring attack for a HolyWardenEntity whenever the m_5448_ entity is non-null. On
 * start it records that entity, sets ringTimer to TOTAL_DURATION and pushes nearby living entities
 * away from the warden once. Each tick after that decrements the timer and, every RING_INTERVAL
 * ticks, spawns a SonicMagicRingEntity with the recorded entity as its target, at the warden's x,
 * m_20188_ and z. The goal ends when the timer runs out or the recorded entity fails m_6084_, and
 * m_8041_ zeroes the timer and clears the target.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.HolyWardenEntity;
import com.privitro.apocalypse_ends.entities.SonicMagicRingEntity;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HolyWardenRepelRingGoal extends Goal {
    private final HolyWardenEntity warden;
    private LivingEntity target;
    private int ringTimer = 0;
    private static final int RING_INTERVAL = 8;
    private static final int TOTAL_DURATION = 240;
    private static final double REPEL_RADIUS = 3.5;

    public HolyWardenRepelRingGoal(HolyWardenEntity warden) {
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
        ringTimer = TOTAL_DURATION;

        // Stop all movement
        warden.m_21573_().m_26573_();

        // Immediate repel of nearby entities
        repelEntities();
    }

    private void repelEntities() {
        if (warden.m_9236_() == null) return;

        // The area is an AABB built around the warden's block position using REPEL_RADIUS, so it
        // is a box rather than a sphere.
        AABB repelBox = new AABB(warden.m_20183_())
                .m_82400_(REPEL_RADIUS);

        List<Entity> nearby = warden.m_9236_().m_6443_(
                Entity.class,
                repelBox,
                entity -> entity != warden && entity instanceof LivingEntity
        );

        for (Entity entity : nearby) {
            // The push points from the warden toward each entity and is scaled by 1.5. It is added
            // to the entity's current motion rather than replacing it.
            Vec3 dir = entity.m_20182_().m_82546_(warden.m_20182_()).m_82541_();
            Vec3 knockback = dir.m_82490_(1.5);
            entity.m_20256_(entity.m_20184_().m_82549_(knockback));
            entity.f_19864_ = true;
        }
    }

    @Override
    public void m_8037_() {
        if (warden.m_9236_() == null || target == null || !target.m_6084_()) {
            m_8041_();
            return;
        }

        // The timer runs from 239 down to 0, so rings appear at every multiple of 8 from 232 to 0,
        // which is 30 rings. The last one spawns on the tick the timer reaches 0.
        if (ringTimer > 0) {
            ringTimer--;

            // Summon ring projectiles at intervals
            if (ringTimer % RING_INTERVAL == 0) {
                SonicMagicRingEntity ring = new SonicMagicRingEntity(warden.m_9236_(), warden, target);
                ring.m_6034_(warden.m_20185_(), warden.m_20188_(), warden.m_20189_());
                warden.m_9236_().m_7967_(ring);
            }
        } else {
            // Reached only when the timer was already 0 at the start of the tick.
            m_8041_();
        }
    }

    @Override
    public boolean m_8045_() {
        return ringTimer > 0 && target != null && target.m_6084_();
    }

    @Override
    public void m_8041_() {
        ringTimer = 0;
        target = null;
    }
}
