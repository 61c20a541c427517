/*
 * Defines a projectile that looks like a normal snowball but adds a flat 15 points of damage to
 * any living entity it hits. The base snowball hit handling runs first. The damage is credited to
 * the shooter when the owner is a living entity; otherwise an ownerless damage source is used.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class PilgrimSnowballEntity extends Snowball {

    public PilgrimSnowballEntity(EntityType<? extends Snowball> entityType, Level level) {
        super(entityType, level);
    }

    public PilgrimSnowballEntity(Level level, LivingEntity shooter) {
        super(level, shooter);
    }

    public PilgrimSnowballEntity(Level level, double x, double y, double z) {
        super(level, x, y, z);
    }

    @Override
    public Item m_7881_() {
        return Items.f_42452_; // Visually a snowball
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        // The inherited hit handling runs first, so the extra 15 damage comes on top of whatever
        // the base snowball does.
        super.m_5790_(result);
        if (result.m_82443_() instanceof LivingEntity livingEntity) {
            // Apply damage 15
            Entity owner = this.m_19749_();
            // A missing or non-living owner becomes null here, which sends the code to the
            // fallback source below.
            LivingEntity shooter = owner instanceof LivingEntity ? (LivingEntity) owner : null;
            
            DamageSource source;
            if (shooter != null) {
                source = this.m_269291_().m_269390_(this, shooter);
            } else {
                source = this.m_269291_().m_269264_();
            }

            livingEntity.m_6469_(source, 15.0F);
        }
    }
}
