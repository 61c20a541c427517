/*
 * Declares the shared base for a gravity-free monster type whose health, mode and tick sit behind
 * abstract accessors that subclasses implement, backed by three synced accessors declared here. It
 * also keeps its own invulnerability and death timers as plain fields. Its one concrete helper
 * snaps the entity to hover over the nearest solid block below.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 本末起源的基础：独立的血量（编码后存于同步数据）、降临计时（SS tick，负数为降临倒计时）与模式（普通 / HQ）。
 */
public abstract class BenMoOriginEntityBase extends Monster {
    public enum SSMode { NORMAL, HQ }

    /**
     * This class does not give these accessors starting values in a data-setup override, so a
     * subclass has to do that before reading them.
     */
    public static final EntityDataAccessor<String> DATA_SS_HEALTH_ID = SynchedEntityData.m_135353_(BenMoOriginEntityBase.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<String> DATA_SS_TYPE_ID = SynchedEntityData.m_135353_(BenMoOriginEntityBase.class, EntityDataSerializers.f_135030_);
    public static final EntityDataAccessor<Integer> DATA_SS_TICK_ID = SynchedEntityData.m_135353_(BenMoOriginEntityBase.class, EntityDataSerializers.f_135028_);

    // 自身的受击无敌时间（不依赖原版 invulnerableTime）
    protected int iInvulnerableTime = 0;
    // 自身的死亡动画计时（不依赖原版 deathTime）
    protected int iDeathTime = 0;

    protected BenMoOriginEntityBase(EntityType<? extends BenMoOriginEntityBase> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 1000.0D)
                .m_22268_(Attributes.f_22284_, 30.0D)
                .m_22268_(Attributes.f_22281_, 50.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22277_, 64.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    public abstract void bmSetHealth(float health, Object caller);

    public abstract float bmgethealth();

    public abstract float ssGetAttR(boolean render);

    public abstract SSMode ssGetMode();

    public abstract void ssSetMode(SSMode mode);

    public abstract int ssGetTick();

    public abstract void ssTick(boolean modeCheck);

    // 保持悬浮在地面上方一格：向下最多查找 16 格地面，低于目标高度时抬升，高于时缓慢下降
    public void benmoKeepOneBlockAboveGround() {
        Level level = this.m_9236_();
        BlockPos feet = BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        // Scans 17 positions, the feet block and the 16 below it. The first non-air block sets the
        // hover height; if none is found, nothing changes.
        for (int i = 0; i <= 16; i++) {
            BlockPos below = feet.m_6625_(i);
            // Stops at the level's minimum height, so the scan never reads below the world.
            if (below.m_123342_() < level.m_141937_()) return;
            if (!level.m_8055_(below).m_60795_()) {
                // Two above the solid block's y puts the feet one block over its top face.
                // Example: ground at y 63 gives a target of 65.
                double targetY = below.m_123342_() + 2.0D;
                Vec3 v = this.m_20184_();
                if (this.m_20186_() < targetY) {
                    this.m_6034_(this.m_20185_(), targetY, this.m_20189_());
                    // Only downward velocity is cancelled, so a rise already under way survives
                    // the snap.
                    if (v.f_82480_ < 0) this.m_20334_(v.f_82479_, 0.0D, v.f_82481_);
                } else if (this.m_20186_() > targetY + 0.05D && v.f_82480_ <= 0) {
                    // 高于目标高度时缓慢下降
                    this.m_6034_(this.m_20185_(), Math.max(targetY, this.m_20186_() - 0.2D), this.m_20189_());
                }
                this.f_19789_ = 0.0F;
                return;
            }
        }
    }
}
