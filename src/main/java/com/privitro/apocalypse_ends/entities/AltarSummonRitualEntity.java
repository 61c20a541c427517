package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;

/**
 * 祭坛召唤仪式：在祭坛上进行5秒的仪式（粒子汇聚），结束时召唤朝圣领主并消失。
 */
public class AltarSummonRitualEntity extends Entity {
    private static final EntityDataAccessor<Integer> DATA_RITUAL_TICKS = SynchedEntityData.m_135353_(AltarSummonRitualEntity.class, EntityDataSerializers.f_135028_);
    public static final int RITUAL_DURATION = 100;

    public AltarSummonRitualEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(DATA_RITUAL_TICKS, 0);
    }

    public int getRitualTicks() { return this.f_19804_.m_135370_(DATA_RITUAL_TICKS); }

    // 仪式进度 0→1
    public float getRitualProgress() { return Math.min(1.0F, this.getRitualTicks() / (float) RITUAL_DURATION); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        int ticks = this.getRitualTicks();
        if (this.m_9236_().f_46443_) {
            double a = ticks * 0.3, r = 3.0 * (1.0 - this.getRitualProgress());
            this.m_9236_().m_7106_(ParticleTypes.f_123760_, this.m_20185_() + Math.cos(a) * r, this.m_20186_() + 0.5 + ticks * 0.02, this.m_20189_() + Math.sin(a) * r, 0, 0.02, 0);
            return;
        }
        this.f_19804_.m_135381_(DATA_RITUAL_TICKS, ++ticks);
        if (ticks % 20 == 0) this.m_5496_(SoundEvents.f_11862_, 1.0F, 0.5F + ticks / 200.0F);
        if (ticks < RITUAL_DURATION) return;
        if (this.m_9236_() instanceof ServerLevel level) {
            Mob boss = ModEntities.PILGRIM_LORD.get().m_20615_(level);
            if (boss != null) {
                boss.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.f_19796_.m_188501_() * 360.0F, 0.0F);
                boss.m_6518_(level, level.m_6436_(this.m_20183_()), MobSpawnType.EVENT, null, null);
                boss.m_21530_();
                level.m_7967_(boss);
            }
            level.m_8767_(ParticleTypes.f_123812_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 3, 0.5, 0.5, 0.5, 0);
        }
        this.m_146870_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("RitualTicks", this.getRitualTicks());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.f_19804_.m_135381_(DATA_RITUAL_TICKS, tag.m_128451_("RitualTicks"));
    }
}
