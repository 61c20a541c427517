/*
 * Hidden, gravity-free AreaEffectCloud that acts as a lingering breath hazard. Both constructors
 * apply the same settings, including a 200-tick duration and zero spread, and m_6210_ widens the
 * bounding box from m_19743_. For the first 10 server ticks nothing happens. After that, each
 * server tick draws a ring of 20 particles and hits every LivingEntity in the box that is not the
 * owner and that canHit accepts. Each target is hit twice per tick, and its hit-cooldown counters
 * are cleared between and after the hits.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * 龙息持续伤害区域实体
 */
public class PromotionBreathDamageZoneEntity extends AreaEffectCloud {
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // 需要保存的字段可以在这里添加
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // 需要读取的字段可以在这里添加
    }

    /**
     * The first 10 server ticks after spawning skip particles and damage. The value is not written
     * to the tag.
     */
    private int delayTicks = 10;
    private static final double DAMAGE_RADIUS = 3.0;
    private static final ResourceLocation NAME = new ResourceLocation("apocalypse_ends", "promotion_breath_zone");

    /**
     * Both constructors set the same five values, so a change to one must be copied to the other.
     */
    public PromotionBreathDamageZoneEntity(EntityType<? extends AreaEffectCloud> type, net.minecraft.world.level.Level level) {
        super(type, level);
        this.m_19738_(0.0F); // 不扩散
        this.m_19712_(6.0F);
        this.m_19734_(200); // 10秒
        this.m_6842_(true);
        this.m_20242_(true);
    }

    public PromotionBreathDamageZoneEntity(net.minecraft.world.level.Level level) {
        super(ModEntities.PROMOTION_BREATH_ZONE.get(), level);
        this.m_19738_(0.0F);
        this.m_19712_(6.0F);
        this.m_19734_(200);
        this.m_6842_(true);
        this.m_20242_(true);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            ServerLevel serverLevel = (ServerLevel) this.m_9236_();
            if (delayTicks > 0) {
                delayTicks--;
                return;
            }
            // 持续释放粒子
            double radius = this.m_19743_();
            // 20 particles at even angles around the ring, at 0.8 times m_19743_ plus up to 0.4.
            // With a value of 6 that gives 4.8 to 5.2.
            for (int i = 0; i < 20; i++) {
                double angle = (i / 20.0) * Math.PI * 2.0;
                double pr = radius * 0.8 + this.f_19796_.m_188500_() * 0.4;
                double px = this.m_20185_() + Mth.m_14089_((float)angle) * pr;
                double pz = this.m_20189_() + Mth.m_14031_((float)angle) * pr;
                double py = this.m_20186_() + this.f_19796_.m_188500_();
                serverLevel.m_8767_(ParticleTypes.f_123745_, px, py, pz, 1, 0, 0, 0, 0);
            }
            // 持续伤害
            AABB aabb = this.m_20191_().m_82400_(0.5);
            // The query box is the entity box grown by 0.5, which m_6210_ has already widened.
            List<LivingEntity> targets = this.m_9236_().m_6443_(LivingEntity.class, aabb, entity -> entity != this.m_19749_() && canHit(entity));
            for (LivingEntity target : targets) {
                // 1点普通伤害
                target.m_6469_(this.m_269291_().m_269333_(this.m_19749_()), 1.0F);
                target.f_19802_ = 0;
                // 0.5%最大生命伤害
                float percentDmg = target.m_21233_() * 0.005F;
                target.m_6469_(this.m_269291_().m_269425_(), percentDmg);
                // 清除受击无敌时间
                target.f_20916_ = 0;
                target.f_19802_ = 0;
            }
        }
    }

    /**
     * Immunity is tested only against the owner-based source used for the first hit.
     */
    private boolean canHit(LivingEntity entity) {
        // 过滤对该伤害无敌的实体
        DamageSource ds = this.m_269291_().m_269333_(this.m_19749_());
        return !entity.m_6673_(ds);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
    }

    @Override
    public void m_6210_() {
        super.m_6210_();
        // After the parent sizes the box, it grows it by half of m_19743_ on X and Z and by 0.5 on
        // Y. Example: 6 gives 3 blocks on each horizontal side.
        AABB newBox = this.m_20191_().m_82377_(this.m_19743_() * 0.5F, 0.5D, this.m_19743_() * 0.5F);
        this.m_20011_(newBox);
    }


}
