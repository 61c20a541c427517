/*
 * Runs a non-living orb that follows its owner 3 blocks overhead. When its age is a multiple of 15
 * on the server, it deals 6 damage to a random enemy from its list and heals the owner by the
 * health actually lost and each living ally by half that. The victim's entity id goes into synced
 * data so the client can draw the beam, and the client side itself only spawns ambient particles.
 * The orb removes itself when age reaches duration, when beamsFired reaches maxBeams, or when a
 * set owner is missing or dead after age 5.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
import net.minecraft.world.phys.Vec3;

/**
 * 巨型血球：悬浮在血之使徒上方，定时向敌人射出吸血光束，把吸到的生命分给主人和友军；光束用尽或时间到即消散。
 */
public class GiantBloodOrbEntity extends Entity {
    /**
     * Entity id of the last victim, reset to -1 once the enemy list is empty; getBeamTarget looks
     * it up.
     */
    private static final EntityDataAccessor<Integer> DATA_BEAM_TARGET = SynchedEntityData.m_135353_(GiantBloodOrbEntity.class, EntityDataSerializers.f_135028_);
    /**
     * The UUID is what gets saved; the live reference below is rebuilt lazily by getOwner after
     * loading.
     */
    private UUID ownerUUID;
    private LivingEntity owner;
    /**
     * Both lists are copied in by their setters and are never saved.
     */
    private List<LivingEntity> allies = new ArrayList<>();
    private List<LivingEntity> enemies = new ArrayList<>();
    /**
     * Compared with the entity's age, which is saved too, so the lifetime survives a reload.
     */
    private int duration = 300;
    private int maxBeams = 20;
    private int beamsFired = 0;

    public GiantBloodOrbEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_BEAM_TARGET, -1);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    /**
     * On the server, finds the owner again from its UUID when the cached reference is null, for
     * example after loading from a tag.
     */
    public LivingEntity getOwner() {
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(this.ownerUUID) instanceof LivingEntity living) this.owner = living;
        return this.owner;
    }

    public void setAllies(List<LivingEntity> allies) { this.allies = new ArrayList<>(allies); }
    public void setEnemies(List<LivingEntity> enemies) { this.enemies = new ArrayList<>(enemies); }
    public void setDuration(int duration) { this.duration = duration; }
    public void setMaxBeams(int maxBeams) { this.maxBeams = maxBeams; }

    // 当前光束指向的实体（客户端渲染光束用）
    public Entity getBeamTarget() {
        return this.m_9236_().m_6815_(this.f_19804_.m_135370_(DATA_BEAM_TARGET));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) {
            this.m_9236_().m_7106_(ParticleTypes.f_123784_, this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 3, this.m_20186_() + this.f_19796_.m_188500_() * 3, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 3, 0, 0, 0);
            return;
        }
        LivingEntity owner = this.getOwner();
        // The grace of 5 gives getOwner time to find the owner after loading before the
        // missing-owner rule can remove the orb. An orb that never had an owner UUID is never
        // removed by this rule.
        if (this.f_19797_ >= this.duration || this.beamsFired >= this.maxBeams || (this.ownerUUID != null && this.f_19797_ > 5 && (owner == null || !owner.m_6084_()))) {
            this.m_146870_();
            return;
        }
        if (owner != null) this.m_6034_(owner.m_20185_(), owner.m_20186_() + 3.0, owner.m_20189_());
        if (this.f_19797_ % 15 != 0) return;
        // Null, dead and far enemies (over 40 blocks, 1600 squared) are dropped for good. With
        // none left the beam clears and the orb waits, still ageing toward its duration.
        this.enemies.removeIf(e -> e == null || !e.m_6084_() || e.m_20280_(this) > 40 * 40);
        if (this.enemies.isEmpty()) {
            this.f_19804_.m_135381_(DATA_BEAM_TARGET, -1);
            return;
        }
        LivingEntity victim = this.enemies.get(this.f_19796_.m_188503_(this.enemies.size()));
        float healthBefore = victim.m_21223_();
        victim.m_6469_(owner != null ? this.m_269291_().m_269104_(this, owner) : this.m_269291_().m_269425_(), 6.0F);
        // The heal is measured from the health change, so the victim's remaining health caps it: a
        // victim at 4 health yields at most 4, and a hit that does nothing yields 0.
        float drained = Math.max(0.0F, healthBefore - victim.m_21223_());
        // A beam counts toward maxBeams even when the hit did no damage.
        this.beamsFired++;
        this.f_19804_.m_135381_(DATA_BEAM_TARGET, victim.m_19879_());
        if (owner != null) owner.m_5634_(drained);
        for (LivingEntity ally : this.allies) if (ally != null && ally.m_6084_()) ally.m_5634_(drained * 0.5F);
        if (this.m_9236_() instanceof ServerLevel level) {
            // Ten particles, each one tenth of the way further, run from the orb toward the
            // victim's mid-height.
            Vec3 from = this.m_20182_(), step = victim.m_20182_().m_82520_(0, victim.m_20206_() * 0.5, 0).m_82546_(from).m_82490_(0.1);
            for (int i = 0; i < 10; i++) level.m_8767_(ParticleTypes.f_123784_, from.f_82479_ + step.f_82479_ * i, from.f_82480_ + step.f_82480_ * i, from.f_82481_ + step.f_82481_ * i, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Only the owner UUID, age, duration and beam counts are saved. The ally and enemy lists are
     * lost, so a loaded orb has no enemies and idles until it expires.
     */
    @Override
    public void m_7380_(CompoundTag tag) {
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        tag.m_128405_("Age", this.f_19797_);
        tag.m_128405_("Duration", this.duration);
        tag.m_128405_("MaxBeams", this.maxBeams);
        tag.m_128405_("BeamsFired", this.beamsFired);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        this.f_19797_ = tag.m_128451_("Age");
        this.duration = tag.m_128451_("Duration");
        this.maxBeams = tag.m_128451_("MaxBeams");
        this.beamsFired = tag.m_128451_("BeamsFired");
    }
}
