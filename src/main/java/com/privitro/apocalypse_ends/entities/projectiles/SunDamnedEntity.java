/*
 * Entity that tracks one target through a synced integer id and stays put for its first 20 ticks.
 * On the server it then steps 0.18 per tick toward the target. It explodes when within 1.5 of it,
 * when the target is missing or fails m_6084_, or when its age reaches 160. The explosion deals 10
 * and calls m_20254_ with 5 on living entities within 3 of its box, except the owner and, for a
 * SunApostleEntity owner, its allies. Clients only draw particles around the body. setTargetId
 * must be called after construction, or the first server tick finds no target and explodes.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 日之罪人：从地面爬出的燃烧身影，缓慢追向锁定的目标，贴身或时限到达时自爆。
 */
public class SunDamnedEntity extends Projectile {
    /**
     * Target id kept in synced entity data instead of a field; m_8097_ starts it at -1, which
     * matches no entity.
     */
    private static final EntityDataAccessor<Integer> DATA_TARGET = SynchedEntityData.m_135353_(SunDamnedEntity.class, EntityDataSerializers.f_135028_);
    /**
     * Age in ticks at which the entity explodes whether or not it reached the target.
     */
    private static final int LIFETIME = 160;

    public SunDamnedEntity(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public SunDamnedEntity(Level level, SunApostleEntity owner, Vec3 pos) {
        this(ModEntities.SUN_DAMNED.get(), level);
        this.m_5602_(owner);
        this.m_146884_(pos);
    }

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_TARGET, -1);
    }

    public void setOwner(LivingEntity owner) { this.m_5602_(owner); }
    public void setTargetId(int id) { this.f_19804_.m_135381_(DATA_TARGET, id); }

    public LivingEntity getTarget() {
        // Resolves the id afresh on every call, so a target that is no longer in the level yields
        // null and triggers the explosion on the next server tick.
        return this.m_9236_().m_6815_(this.f_19804_.m_135370_(DATA_TARGET)) instanceof LivingEntity living ? living : null;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            // Particles are scattered within 0.3 either side horizontally and 0 to 1.8 up,
            // drifting upward at 0.05.
            this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.6, this.m_20186_() + this.f_19796_.m_188500_() * 1.8, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.6, 0, 0.05, 0);
            return;
        }
        LivingEntity target = this.getTarget();
        // These checks run before the 20-tick wait, so a lost target or expired lifetime explodes
        // even during it.
        if (this.f_19797_ >= LIFETIME || target == null || !target.m_6084_()) {
            this.explode();
            return;
        }
        if (this.f_19797_ < 20) return; // 爬出地面
        Vec3 dir = target.m_20182_().m_82546_(this.m_20182_());
        // The 1.5 threshold compares the two position points, not bounding boxes.
        if (dir.m_82553_() < 1.5D) {
            this.explode();
            return;
        }
        // A fixed 0.18 step is added straight to the position rather than to velocity, and the yaw
        // is set from atan2 of negative x over z so the body faces along the step.
        Vec3 step = dir.m_82541_().m_82490_(0.18D);
        this.m_146884_(this.m_20182_().m_82549_(step));
        this.m_146922_((float) Math.toDegrees(Math.atan2(-step.f_82479_, step.f_82481_)));
    }

    private void explode() {
        Entity owner = this.m_19749_();
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(3.0D), e -> e.m_6084_() && e != owner
                && !(owner instanceof SunApostleEntity apostle && apostle.isAlly(e)))) {
            e.m_6469_(this.m_269291_().m_269104_(this, owner), 10.0F);
            e.m_20254_(5);
        }
        // One particle is sent, one block above the position, and only when the level is a
        // ServerLevel.
        if (this.m_9236_() instanceof ServerLevel level)
            level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 1, 0, 0, 0, 0);
        this.m_5496_(SoundEvents.f_11913_, 1.0F, 1.0F);
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Age is saved so a reloaded entity keeps its progress toward LIFETIME.
        tag.m_128405_("Age", this.f_19797_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_19797_ = tag.m_128451_("Age");
    }
}
