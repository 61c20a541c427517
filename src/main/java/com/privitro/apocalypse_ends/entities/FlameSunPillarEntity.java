/*
 * Adds a burning aura to the sun pillar and sets a 50-tick attack interval. When its age is a
 * multiple of 20 on the server, it sets fire to and deals 4 damage to each live non-ally within 4
 * blocks of its box, then draws the radius as a ring of particles.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * 焰日柱：发射火球之外，每秒灼烧周围4格内的敌人。
 */
public class FlameSunPillarEntity extends SunPillarEntity {
    private static final double FLAME_RADIUS = 4.0;

    public FlameSunPillarEntity(EntityType<? extends AbstractMonolith> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return SunPillarEntity.createAttributes().m_22268_(Attributes.f_22276_, 60.0D);
    }

    @Override
    protected int getAttackInterval() { return 50; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Skipped on the client, when m_213877_ holds, while emerging, and at any age not
        // divisible by 20.
        if (!(this.m_9236_() instanceof ServerLevel level) || this.m_213877_() || this.isEmerging() || this.f_19797_ % 20 != 0) return;
        for (LivingEntity e : level.m_6443_(LivingEntity.class, this.m_20191_().m_82400_(FLAME_RADIUS), e -> e.m_6084_() && !this.isAlly(e))) {
            e.m_20254_(4);
            e.m_6469_(this.m_269291_().m_269333_(this), 4.0F);
        }
        // Sixteen points spaced pi/8 apart make one full circle of radius FLAME_RADIUS, 0.2 above
        // the feet.
        for (int i = 0; i < 16; i++) {
            double a = i * Math.PI / 8;
            level.m_8767_(ParticleTypes.f_123744_, this.m_20185_() + Math.cos(a) * FLAME_RADIUS, this.m_20186_() + 0.2, this.m_20189_() + Math.sin(a) * FLAME_RADIUS, 1, 0, 0.05, 0, 0.01);
        }
    }
}
