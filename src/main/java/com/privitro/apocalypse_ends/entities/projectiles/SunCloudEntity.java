package com.privitro.apocalypse_ends.entities.projectiles;

import java.util.UUID;

import com.privitro.apocalypse_ends.entities.SunApostleEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 日云：跟随目标飘在其上方，每半秒向下方半径内的敌人降下烈日灼烧。
 */
public class SunCloudEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(SunCloudEntity.class, EntityDataSerializers.f_135029_);
    private UUID ownerUUID;
    private LivingEntity owner;
    private LivingEntity target;
    private int duration = 200;

    public SunCloudEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_RADIUS, 3.0F);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public LivingEntity getOwner() {
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(this.ownerUUID) instanceof LivingEntity living) this.owner = living;
        return this.owner;
    }

    public void setTarget(LivingEntity target) { this.target = target; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setRadius(float radius) { this.f_19804_.m_135381_(DATA_RADIUS, radius); }
    public float getRadius() { return this.f_19804_.m_135370_(DATA_RADIUS); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        float r = this.getRadius();
        if (this.m_9236_().f_46443_) {
            for (int i = 0; i < 3; i++)
                this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2 * r, this.m_20186_(), this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2 * r, 0, -0.3, 0);
            return;
        }
        if (this.f_19797_ >= this.duration) {
            this.m_146870_();
            return;
        }
        if (this.target != null && this.target.m_6084_()) {
            Vec3 to = this.target.m_20182_().m_82520_(0, 6, 0).m_82546_(this.m_20182_());
            this.m_146884_(this.m_20182_().m_82549_(to.m_82490_(0.1D)));
        }
        if (this.f_19797_ % 10 == 0) {
            LivingEntity owner = this.getOwner();
            AABB area = new AABB(this.m_20185_() - r, this.m_20186_() - 10, this.m_20189_() - r, this.m_20185_() + r, this.m_20186_() + 1, this.m_20189_() + r);
            for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, area, e -> e.m_6084_() && e != owner
                    && !(owner instanceof SunApostleEntity apostle && apostle.isAlly(e)))) {
                e.m_20254_(3);
                e.m_6469_(owner != null ? this.m_269291_().m_269104_(this, owner) : this.m_269291_().m_269425_(), 3.0F + e.m_21233_() * 0.01F);
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        tag.m_128405_("Duration", this.duration);
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128350_("Radius", this.getRadius());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        this.duration = tag.m_128451_("Duration");
        this.f_19797_ = tag.m_128451_("Age");
        this.setRadius(tag.m_128457_("Radius"));
    }
}
