/*
 * Deals a single burst of damage in a 3-block cube around a fixed point on the first server tick,
 * then discards itself once its age counter reaches 20. The owner reference is set only by the
 * positioned constructor and is never saved. A zone loaded from disk or built by the type-only
 * constructor therefore has no owner, deals no damage and simply expires. age also restarts at
 * zero after loading.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.api.entities.IOwned;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * 无形的"爆炸"区域：仅执行一次伤害判定与后续移除。
 * <p>
 * 行为：
 * <ul>
 *   <li>生成后的第一个服务端 tick 对区域内的实体造成一次伤害，20 tick 后移除</li>
 *   <li>跳过拥有者及其仆从，对其余实体各进行两次 ForceDamageUtil.forceHurt 调用</li>
 * </ul>
 */
public class OblivionExplosionZoneEntity extends Entity {
    private LivingEntity owner;
    private int age = 0;
    private final int durationTicks;
    private boolean damaged = false;
    private final float halfSize;
    
    public OblivionExplosionZoneEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.durationTicks = 20;
        this.halfSize = 1.5f; // 默认边长 3.0
    }

    public OblivionExplosionZoneEntity(Level level, LivingEntity owner, double x, double y, double z) {
        super(ModEntities.OBLIVION_EXPLOSION_ZONE.get(), level);
        this.owner = owner;
        this.durationTicks = 20;
        this.halfSize = 1.5f;
        this.m_6034_(x, y, z);
        this.f_19794_ = true; // 不进行物理碰撞
        this.m_6842_(true);
    }

    @Override
    public void m_8097_() {
        // 不需要同步数据
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // age increases on both sides, but only the server compares it with durationTicks.
        this.age++;
        
        if (this.m_9236_().f_46443_) {
            return;
        }
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            // The damaged flag limits the damage to one run on the first server tick, however long
            // the zone lingers afterwards.
            if (!damaged) {
                damaged = true;
                applyInstantDamage(serverLevel);
            }
            
            // 在持续时间后移除实体
            if (age >= durationTicks) {
                this.m_146870_();
            }
        }
    }

    private void applyInstantDamage(ServerLevel serverLevel) {
        // No owner, or an owner that fails m_6084_, cancels the whole burst, so damage depends on
        // the owner still being alive when the first tick runs.
        if (this.owner == null || !this.owner.m_6084_()) {
            return;
        }

                float hs = halfSize;
                // A cube with equal half extents on all three axes, 3 blocks per side, centred on
                // the zone position.
                AABB box = new AABB(
                    this.m_20185_() - hs, this.m_20186_() - hs, this.m_20189_() - hs,
                    this.m_20185_() + hs, this.m_20186_() + hs, this.m_20189_() + hs
                );
                List<LivingEntity> entities = serverLevel.m_45976_(LivingEntity.class, box);
                DamageSource physical = serverLevel.m_269111_().m_269264_();
                
                for (LivingEntity e : entities) {
                    if (!e.m_6084_() || e == this.owner) continue;
                    if (isOwnerServant(e)) continue;

                    // 按目标最大生命值的百分比造成两次伤害
                    float strongBloodDamage = e.m_21233_() * 0.050f;
                    // Two separate hits of 5% of maximum health each, 10% in total; a target with
                    // 200 max health takes 10 and then another 10.
                    ForceDamageUtil.forceHurt(e, physical, strongBloodDamage, true);
                    float percentDamage = e.m_21233_() * 0.050f;
                    ForceDamageUtil.forceHurt(e, physical, percentDamage, true);
                }
            }
    

    private boolean isOwnerServant(LivingEntity e) {
        try {
            // An IOwned target returns its answer here without reaching the tamable check, and any
            // throwable from either check is swallowed, so that target counts as not a servant.
            if (e instanceof IOwned owned) {
                return owned.getTrueOwner() == this.owner;
            }
        } catch (Throwable ignored) {}
        
        try {
            if (e instanceof TamableAnimal tamable) {
                // Only a tamed animal whose owner is the very same instance as this zone's owner
                // counts.
                return tamable.m_21824_() && tamable.m_269323_() == this.owner;
            }
        } catch (Throwable ignored) {}
        
        return false;
    }

    @Override
    public void m_7378_(CompoundTag pCompound) {
    // duration and halfSize are final fields and shall remain defaults here.
    }

    @Override
    public void m_7380_(CompoundTag pCompound) {
    // no-op: values are defaults defined in constructors
    }

    @Override
    public boolean m_6087_() {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }
}
