/*
 * Extends HolyLightProjectile so that an entity hit also splashes half damage onto other living
 * entities near the one struck, then shows particles, lets the parent handle the direct hit and
 * removes the projectile.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.entities.BrokenWillEntity;
import com.privitro.apocalypse_ends.entities.projectiles.HolyLightProjectile;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * 散射神圣之光：命中时光芒散开，波及周围2.5格内的其他敌人（一半伤害）。
 */
public class ScatterHolyLightProjectile extends HolyLightProjectile {
    public ScatterHolyLightProjectile(EntityType<? extends Projectile> entityType, Level level) {
        super(entityType, level);
    }

    public ScatterHolyLightProjectile(Level level, BrokenWillEntity owner, Vec3 direction, float damage) {
        super(level, owner, direction, damage);
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        Entity owner = this.m_19749_();
        Entity hit = result.m_82443_();
        // Searches the struck entity's box grown by 2.5, skipping the struck entity and any that
        // fail m_5603_; with damage 10 each one takes 5.
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, hit.m_20191_().m_82400_(2.5), e -> e != hit && this.m_5603_(e)))
            e.m_6469_(this.m_269291_().m_269104_(this, owner), this.damage * 0.5F);
        if (this.m_9236_() instanceof ServerLevel level)
            level.m_8767_(ParticleTypes.f_123810_, hit.m_20185_(), hit.m_20186_() + 1, hit.m_20189_(), 20, 1.2, 0.6, 1.2, 0.05);
        // The splash is applied before super handles the direct hit.
        super.m_5790_(result);
        // Called after super in every case.
        this.m_146870_();
    }
}
