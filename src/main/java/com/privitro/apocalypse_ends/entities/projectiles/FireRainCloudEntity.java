package com.privitro.apocalypse_ends.entities.projectiles;

import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 火雨云：飘在空中，持续向下方倾泻火雨，点燃并灼伤云下的敌人。
 */
public class FireRainCloudEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(FireRainCloudEntity.class, EntityDataSerializers.f_135029_);
    private UUID ownerUUID;
    private LivingEntity owner;
    private LivingEntity target;
    private int duration = 160;

    public FireRainCloudEntity(EntityType<?> type, Level level) {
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
    public int getDuration() { return this.duration; }
    public void setRadius(float radius) { this.f_19804_.m_135381_(DATA_RADIUS, radius); }
    public float getRadius() { return this.f_19804_.m_135370_(DATA_RADIUS); }

    protected boolean isEnemy(LivingEntity e) {
        LivingEntity owner = this.getOwner();
        if (!e.m_6084_() || e == owner || (e instanceof Player p && (p.m_7500_() || p.m_5833_()))) return false;
        return owner == null || !e.m_7307_(owner);
    }

    protected DamageSource damageSource() {
        LivingEntity owner = this.getOwner();
        return owner != null ? this.m_269291_().m_269104_(this, owner) : this.m_269291_().m_269425_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        float r = this.getRadius();
        if (this.m_9236_().f_46443_) {
            if (this.f_19797_ % 2 == 0) {
                double a = this.f_19796_.m_188500_() * Math.PI * 2;
                this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_() + Math.cos(a) * r, this.m_20186_() + 0.2, this.m_20189_() + Math.sin(a) * r, 0, 0.05, 0);
            }
            return;
        }
        if (this.f_19797_ >= this.getDuration()) {
            this.m_146870_();
            return;
        }
        if (this.target != null && this.target.m_6084_()) {
            Vec3 to = this.target.m_20182_().m_82520_(0, 8, 0).m_82546_(this.m_20182_());
            this.m_146884_(this.m_20182_().m_82549_(to.m_82490_(0.05)));
        }
        if (this.f_19797_ >= 0 && (this.f_19797_ - 0) % 10 == 0) {
            AABB area = new AABB(this.m_20185_() - r, this.m_20186_() - 12, this.m_20189_() - r, this.m_20185_() + r, this.m_20186_() + 1, this.m_20189_() + r);
            int hits = 0;
            for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, area, this::isEnemy)) {
                if (e.m_20275_(this.m_20185_(), e.m_20186_(), this.m_20189_()) > r * r) continue;
                e.m_20254_(3);
                e.m_6469_(this.damageSource(), 3.0F);
                hits++;
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128405_("Duration", this.getDuration());
        tag.m_128350_("Radius", this.getRadius());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        this.f_19797_ = tag.m_128451_("Age");
        if (tag.m_128441_("Duration")) this.setDuration(tag.m_128451_("Duration"));
        if (tag.m_128441_("Radius")) this.setRadius(tag.m_128457_("Radius"));
    }
}
