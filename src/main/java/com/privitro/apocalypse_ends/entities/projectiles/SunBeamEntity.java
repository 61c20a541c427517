/*
 * Delayed area strike. For warningTicks ticks the client draws a ground disc of particles within
 * radius, a rising column and periodic flashes high above, reading warning time and radius from
 * synced data so the visuals follow the server's setters. When the wait ends, the server hits the
 * filtered living entities in a tall square column around the beam. Each takes baseDamage plus
 * percentDamage of its m_21233_ value and gets an effect and an upward push, and then the entity
 * removes itself. Nothing is saved.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class SunBeamEntity extends Entity {
    /**
     * Synced so client particle code sees the values set through setWarningTicks and setRadius.
     * m_8097_ registers them as 20 and 1.0, matching the field defaults.
     */
    private static final EntityDataAccessor<Integer> DATA_WARNING_TICKS = SynchedEntityData.m_135353_(SunBeamEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Float> DATA_RADIUS = SynchedEntityData.m_135353_(SunBeamEntity.class, EntityDataSerializers.f_135029_);
    /**
     * Kept on the server only, never synced. The owner is excluded from the strike; when null, no
     * one is excluded on that basis.
     */
    private LivingEntity owner;
    private int warningTicks = 20; // 警告时间（1秒）
    private int tickCounter = 0;
    /**
     * Makes the strike one-shot.
     */
    private boolean hasExecuted = false;
    private float radius = 1.0f;
    private float baseDamage = 50.0f;
    /**
     * Fraction of each victim's m_21233_ value added to baseDamage.
     */
    private float percentDamage = 0.05f;

    public SunBeamEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    /**
     * Updates both the local field, which the server reads, and the synced copy, which clients
     * read every tick.
     */
    public void setWarningTicks(int ticks) {
        this.warningTicks = ticks;
        this.f_19804_.m_135381_(DATA_WARNING_TICKS, ticks);
    }

    /**
     * Same pattern as setWarningTicks: the server reads the field, clients read the synced copy.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        this.f_19804_.m_135381_(DATA_RADIUS, radius);
    }

    /**
     * Not synced; read only by executeSunStrike on the server.
     */
    public void setBaseDamage(float damage) {
        this.baseDamage = damage;
    }

    public void setPercentDamage(float percent) {
        this.percentDamage = percent;
    }

    @Override
    public void m_8097_() {
        // 同步警告时间和范围
        this.f_19804_.m_135372_(DATA_WARNING_TICKS, 20);
        this.f_19804_.m_135372_(DATA_RADIUS, 1.0f);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        tickCounter++;

        // The client copies the synced values into its fields every tick before drawing.
        if (f_19853_.f_46443_) {
            warningTicks = this.f_19804_.m_135370_(DATA_WARNING_TICKS);
            radius = this.f_19804_.m_135370_(DATA_RADIUS);
            // 客户端粒子效果
            // 地面警告范围
            for (int i = 0; i < 20; i++) {
                double angle = f_19796_.m_188500_() * 2 * Math.PI;
                // The random distance is scaled by radius, so ground particles fill the whole
                // disc, densest near the centre.
                double distance = f_19796_.m_188500_() * radius;
                f_19853_.m_7106_(ParticleTypes.f_175827_,
                    m_20185_() + Math.cos(angle) * distance,
                    m_20186_() + 0.1,
                    m_20189_() + Math.sin(angle) * distance,
                    0, 0.03, 0);
            }

            // 上升的太阳光柱粒子
            for (int i = 0; i < 5; i++) {
                f_19853_.m_7106_(ParticleTypes.f_123810_,
                    m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.3,
                    m_20186_() + f_19796_.m_188500_() * 3,
                    m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.3,
                    (f_19796_.m_188500_() - 0.5) * 0.02,
                    0.1,
                    (f_19796_.m_188500_() - 0.5) * 0.02);
            }

            // 闪烁效果
            if (tickCounter % 2 == 0) {
                // Every second tick, a single particle 100 blocks above the beam, at the top of
                // the damage column.
                f_19853_.m_7106_(ParticleTypes.f_123747_,
                    m_20185_(), m_20186_() + 100, m_20189_(),
                    0, 0, 0);
            }
        }

        // 警告时间过后执行攻击
        if (tickCounter >= warningTicks && !hasExecuted) {
            // tickCounter is incremented before this test, so with the default of 20 the strike
            // fires on the 20th tick, and a warning of 0 or 1 fires on the first tick. The test
            // also runs on the client, which removes its copy without dealing damage.
            hasExecuted = true;
            executeSunStrike();
            this.m_146870_(); // 攻击后移除实体
        }
    }

    private void executeSunStrike() {
        // The strike only runs on a ServerLevel. The box is 2 × radius square and reaches from 1
        // below to 100 above, so radius 3 gives a 6 by 6 by 101 column.
        if (f_19853_ instanceof ServerLevel serverLevel) {
            // 范围伤害
            AABB box = new AABB(
                m_20185_() - radius, m_20186_() - 1, m_20189_() - radius,
                m_20185_() + radius, m_20186_() + 100, m_20189_() + radius);

            // The filter drops entities failing m_6084_, anything with this entity's id, the
            // owner, and allies as judged by isAlly.
            List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class, box,
                e -> {
                    if (!e.m_6084_())
                        return false;
                    if (e.m_19879_() == m_19879_())
                        return false;
                    if (owner != null && e.m_19879_() == owner.m_19879_())
                        return false;
                    return !isAlly(e);
                });

            for (LivingEntity entity : entities) {
                // Example: baseDamage 50, percentDamage 0.05 and an m_21233_ value of 200 give 50
                // + 10 = 60 damage.
                float totalDamage = baseDamage + (entity.m_21233_() * percentDamage);
                entity.m_6469_(m_269291_().m_269425_(), totalDamage);
                // The effect lasts 100 ticks at amplifier 0; m_20334_ is then called with an
                // upward 0.5.
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 100, 0));
                entity.m_20334_(0, 0.5, 0);
            }

            // 爆炸粒子效果
            for (int i = 0; i < 200; i++) {
                // 200 particles spread through the column, at a random height scaled by 100 and a
                // random distance scaled by radius.
                double height = f_19796_.m_188500_() * 100;
                double angle = f_19796_.m_188500_() * 2 * Math.PI;
                double radiusOffset = f_19796_.m_188500_() * radius;
                double x = m_20185_() + Math.cos(angle) * radiusOffset;
                double z = m_20189_() + Math.sin(angle) * radiusOffset;

                serverLevel.m_8767_(ParticleTypes.f_123810_,
                    x, m_20186_() + height, z,
                    0, 0, 0, 0, 0.1);
            }

            // Three bursts at the centre, half a block up.
            serverLevel.m_8767_(ParticleTypes.f_123812_,
                m_20185_(), m_20186_() + 0.5, m_20189_(), 0,
                1.0, 1.0, 1.0, 1.0);
            serverLevel.m_8767_(ParticleTypes.f_123747_,
                m_20185_(), m_20186_() + 0.5, m_20189_(), 0,
                1.0, 1.0, 1.0, 1.0);
            serverLevel.m_8767_(ParticleTypes.f_123812_,
                m_20185_(), m_20186_() + 0.5, m_20189_(), 0,
                1.0, 1.0, 1.0, 1.0);

            // 播放音效
            m_5496_(SoundEvents.f_11913_, 2.0F, 0.5F);
            // Second of two sounds, both at pitch 0.5.
            m_5496_(SoundEvents.f_12090_, 1.0F, 0.5F);
        }
    }

    /**
     * Only the owner counts as an ally; with no owner, nothing does.
     */
    private boolean isAlly(Entity entity) {
        if (owner == null)
            return false;
        return entity == owner;
    }

    /**
     * Neither hook writes or reads anything, so a reloaded beam starts again from the field
     * defaults with no owner.
     */
    @Override
    public void m_7378_(CompoundTag tag) {
        // 简单实体不需要保存
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // 简单实体不需要保存
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }
}
