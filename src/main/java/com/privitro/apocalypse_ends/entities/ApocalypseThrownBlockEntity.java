/*
 * Defines a projectile that applies its own gravity of 0.05 per tick and moves itself by its
 * velocity on both sides. On the server it shatters in three cases: a living non-owner touches its
 * slightly grown box, its position is no longer an empty block, or 200 ticks pass. Shattering
 * damages every living non-owner within 2 blocks, spawns a particle, plays a sound and discards
 * the entity.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 天启投掷方块：被抛出的巨石，受重力下落，撞上生物或落地时砸碎并伤害周围2格内的敌人。
 */
public class ApocalypseThrownBlockEntity extends Projectile {
    /**
     * The damage dealt to each entity caught in the shatter; it can be set before spawning and is
     * saved to the tag.
     */
    private float damage = 10.0F;

    public ApocalypseThrownBlockEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8097_() {}

    public void setDamage(float damage) { this.damage = damage; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Gravity is added before the move, so even the first tick already drops the block by
        // 0.05.
        Vec3 v = this.m_20184_().m_82520_(0, -0.05, 0);
        this.m_20256_(v);
        this.m_146884_(this.m_20182_().m_82549_(v));
        // Movement runs on client and server alike so both follow the arc; only the server checks
        // for hits.
        if (this.m_9236_().f_46443_) return;
        Entity owner = this.m_19749_();
        // The touch test grows the box by 0.3. The owner and dead entities are excluded, so the
        // thrower is not hit at launch.
        boolean hitEntity = !this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(0.3), e -> e != owner && e.m_6084_()).isEmpty();
        // The 200-tick limit makes a block that never lands or hits anything still shatter.
        if (hitEntity || !this.m_9236_().m_46859_(BlockPos.m_274446_(this.m_20182_())) || this.f_19797_ > 200) this.shatter();
    }

    private void shatter() {
        Entity owner = this.m_19749_();
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(2.0), e -> e != owner && e.m_6084_()))
            e.m_6469_(owner != null ? this.m_269291_().m_269104_(this, owner) : this.m_269291_().m_269425_(), this.damage);
        if (this.m_9236_() instanceof ServerLevel level)
            level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_(), this.m_20189_(), 1, 0, 0, 0, 0);
        this.m_5496_(SoundEvents.f_11913_, 1.0F, 0.8F);
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128350_("Damage", this.damage);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without a Damage key reads as 0.0.
        this.damage = tag.m_128457_("Damage");
    }
}
