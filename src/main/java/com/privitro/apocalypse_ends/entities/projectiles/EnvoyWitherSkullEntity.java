/*
 * Wither skull variant that is removed once it reaches 150 ticks. It deals a fixed 12 damage to
 * living targets and vanishes without effect when it strikes a block. Entity hits skip the owner,
 * anything whose IOwned true owner is the owner, and obelisks. The client skips the inherited tick
 * and only emits a particle trail.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.api.entities.IOwned;
import com.privitro.apocalypse_ends.entities.SilentRitemasterNetherEnvoyEntity;
import com.privitro.apocalypse_ends.entities.WitherObeliskEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class EnvoyWitherSkullEntity extends WitherSkull {
    public EnvoyWitherSkullEntity(EntityType<? extends WitherSkull> entityType, Level level) {
        super(entityType, level);
        this.m_20242_(true);
    }

    public EnvoyWitherSkullEntity(Level level, SilentRitemasterNetherEnvoyEntity owner, double x, double y, double z) {
        super(level, owner, x, y, z);
        this.m_20242_(true);
        this.m_37629_(true);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
    }

    /**
     * Only the server runs the inherited tick; both sides discard the skull once f_19797_ reaches
     * 150.
     */
    @Override
    public void m_8119_() {
        if (!m_9236_().f_46443_) {
            super.m_8119_();
            if (this.f_19797_ >= 150) {
                this.m_146870_();
            }
        } else {
            this.m_9236_().m_7106_(
                    ParticleTypes.f_123762_,
                    this.m_20185_(),
                    this.m_20186_(),
                    this.m_20189_(),
                    0.0, 0.0, 0.0);
            if (this.f_19797_ >= 150) {
                this.m_146870_();
            }
        }
    }

    @Override
    public void m_5790_(EntityHitResult hitResult) {
        Entity target = hitResult.m_82443_();
        LivingEntity living = (target instanceof LivingEntity) ? (LivingEntity) target : null;

        // Non-living hits get the inherited handling and then remove the skull.
        if (living == null) {
            super.m_5790_(hitResult);
            this.m_146870_();
            return;
        }

        Entity owner = this.m_19749_();
        // The friendly-fire checks run only when an owner is set, so an ownerless skull damages
        // every living entity it hits.
        if (owner != null) {
            if (living == owner) {
                this.m_146870_();
                return;
            }
            if (living instanceof IOwned owned) {
                LivingEntity trueOwner = owned.getTrueOwner();
                if (trueOwner != null && trueOwner == owner) {
                    this.m_146870_();
                    return;
                }
            }
            // 命中凋灵方尖碑时直接移除，不额外造成伤害
            if (living instanceof WitherObeliskEntity) {
                this.m_146870_();
                return;
            }
        }

        // The inherited hit handling runs first, then a separate 12-point hit whose source is
        // built from this skull and its owner, then removal.
        super.m_5790_(hitResult);
        living.m_6469_(this.m_9236_().m_269111_().m_269383_(this, owner), 12.0f);
        this.m_146870_();
    }

    @Override
    protected void m_6532_(HitResult hitResult) {
        HitResult.Type type = hitResult.m_6662_();
        // Dispatches by type without calling the inherited handler; any other type is ignored and
        // the skull keeps flying.
        if (type == HitResult.Type.ENTITY) {
            this.m_5790_((EntityHitResult) hitResult);
        } else if (type == HitResult.Type.BLOCK) {
            this.m_8060_((BlockHitResult) hitResult);
        }
    }

    @Override
    public void m_8060_(BlockHitResult hitResult) {
        // On the client nothing happens; removal is left to the server.
        if (!m_9236_().f_46443_) {
            // 命中方块时直接移除
            this.m_146870_();
        }
    }

    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
    }
}
