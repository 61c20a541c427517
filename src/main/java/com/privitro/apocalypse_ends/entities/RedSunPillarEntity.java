/*
 * A SunPillarEntity subtype that keeps the parent's attribute builder, raises two of its values
 * and overrides three hooks. The hooks return 60, 12.0F and 3.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * 赤日柱：更高更硬，每次连发三枚高伤太阳火球。
 */
public class RedSunPillarEntity extends SunPillarEntity {
    public RedSunPillarEntity(EntityType<? extends AbstractMonolith> type, Level level) {
        super(type, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starting from SunPillarEntity.createAttributes() keeps every other parent attribute, and
        // the two chained calls set f_22276_ to 80 and f_22284_ to 10.
        return SunPillarEntity.createAttributes().m_22268_(Attributes.f_22276_, 80.0D).m_22268_(Attributes.f_22284_, 10.0D);
    }

    @Override
    protected int getAttackInterval() { return 60; }
    @Override
    protected float getFireballDamage() { return 12.0F; }
    @Override
    protected int getFireballCount() { return 3; }
}
