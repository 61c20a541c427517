/*
 * Spawns a stationary Mob that works as a growing sphere of harm around an owner, keeping its
 * radius, phase and timer in synced entity data so both sides see them. On the server branch of
 * m_8119_, the phase value picks tickExpanding, tickSustaining or tickShrinking, which take the
 * radius from 0 up to maxRadius, hold it, bring it back to 0 and then remove the entity. After
 * that step, damageEntitiesInAura hits every qualifying LivingEntity within the current radius.
 * The other branch only draws edge particles from the synced radius. Once per aura, a player
 * killed by it gives a SunApostleEntity owner 20 true health and restores that owner if it is
 * dead.
 */
package com.privitro.apocalypse_ends.entities.projectiles;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class SunDeathAuraEntity extends Mob {

    // 同步数据
    private static final EntityDataAccessor<Float> DATA_CURRENT_RADIUS =
        SynchedEntityData.m_135353_(SunDeathAuraEntity.class, EntityDataSerializers.f_135029_);
    private static final EntityDataAccessor<Integer> DATA_PHASE =
        SynchedEntityData.m_135353_(SunDeathAuraEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_TIMER =
        SynchedEntityData.m_135353_(SunDeathAuraEntity.class, EntityDataSerializers.f_135028_);

    // 状态阶段常量
    private static final int PHASE_EXPANDING = 0;   // 扩张阶段
    private static final int PHASE_SUSTAINING = 1;  // 维持阶段
    private static final int PHASE_SHRINKING = 2;   // 消退阶段

    // 配置参数
    private float maxRadius = 19.0F;  // 最大半径
    /**
     * Radius change per server call of m_8119_: going from 0 to maxRadius 19 takes about 190 calls
     * at 0.1, and coming back down from 19 at shrinkSpeed 0.05 takes about 380 calls.
     */
    private float expandSpeed = 0.1F;  // 扩张速度（每tick）
    private float shrinkSpeed = 0.05F;  // 消退速度（每tick）
    /**
     * Compared in tickSustaining against the local, just-incremented timer value.
     */
    private int maxSustainTime = 600;  // 最大维持时间（30秒）

    /**
     * This field is not synced and m_7380_ does not write it, so it is null on the client, after
     * the registration constructor, and after a reload until setOwner is called; every use either
     * tests it for null or goes through instanceof.
     */
    private LivingEntity owner;
    /**
     * Set only after a SunApostleEntity owner has been healed, and m_7380_ and m_7378_ carry it
     * across saves.
     */
    private boolean revived = false;  // 是否已复活（防止重复触发）

    // 注册属性
    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the builder returned by Mob.m_21552_ and overrides three attributes with
        // 1.0, 0.0 and 1.0.
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 1.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
    }

    /**
     * 注册用构造函数
     */
    public SunDeathAuraEntity(EntityType<? extends Mob> entityType, Level level) {
        // The owner stays null here, so the owner and ally filters exclude no one and
        // handlePlayerDeath returns at once until setOwner is called.
        super(entityType, level);
        this.f_19794_ = true;
        // 无重力
        this.m_20242_(true);
    }

    /**
     * 逻辑构造函数
     */
    public SunDeathAuraEntity(Level level, LivingEntity owner) {
        super(ModEntities.SUN_DEATH_AURA.get(), level);
        this.owner = owner;
        // Centres the aura on the owner's x and z, raised by half of m_20206_ above m_20186_; for
        // an owner whose m_20206_ is 3.0, that is 1.5 above its base.
        this.m_6034_(owner.m_20185_(), owner.m_20186_() + owner.m_20206_() * 0.5D, owner.m_20189_());
        this.f_19794_ = true;
        this.m_20242_(true);
        // These calls repeat the defaults from m_8097_, so a new aura always starts expanding from
        // radius 0 with a zero timer.
        this.setCurrentRadius(0.0F);  // 初始半径为0
        this.setPhase(PHASE_EXPANDING);
        this.setTimer(0);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CURRENT_RADIUS, 0.0F);
        this.f_19804_.m_135372_(DATA_PHASE, PHASE_EXPANDING);
        this.f_19804_.m_135372_(DATA_TIMER, 0);
    }

    public float getCurrentRadius() {
        return this.f_19804_.m_135370_(DATA_CURRENT_RADIUS);
    }

    public void setCurrentRadius(float radius) {
        this.f_19804_.m_135381_(DATA_CURRENT_RADIUS, radius);
    }

    public int getPhase() {
        return this.f_19804_.m_135370_(DATA_PHASE);
    }

    public void setPhase(int phase) {
        this.f_19804_.m_135381_(DATA_PHASE, phase);
    }

    public int getTimer() {
        return this.f_19804_.m_135370_(DATA_TIMER);
    }

    public void setTimer(int timer) {
        this.f_19804_.m_135381_(DATA_TIMER, timer);
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
    }

    public LivingEntity getTrueOwner() {
        return this.owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();

        // When f_46443_ is true, only the cosmetic particles run; every change to radius, phase
        // and timer, and all damage, happens in the else branch and reaches the other side through
        // the synced data.
        if (this.f_19853_.f_46443_) {
            // 客户端：播放粒子效果
            spawnParticles();
        } else {
            // 服务器端：逻辑处理
            int currentPhase = getPhase();

            // A phase outside 0 to 2, such as one read from an edited save, matches no case, so
            // the radius stays fixed while damage still runs below.
            switch (currentPhase) {
                case PHASE_EXPANDING -> tickExpanding();
                case PHASE_SUSTAINING -> tickSustaining();
                case PHASE_SHRINKING -> tickShrinking();
            }

            // 伤害和效果
            damageEntitiesInAura();
        }
    }

    /**
     * 扩张阶段：逐渐增大范围
     */
    private void tickExpanding() {
        float currentRadius = getCurrentRadius();
        float newRadius = currentRadius + expandSpeed;

        // The clamp makes the radius land exactly on maxRadius, so the >= check below succeeds;
        // for example, 18.95 plus 0.1 becomes 19.0, not 19.05.
        setCurrentRadius(Math.min(newRadius, maxRadius));

        // 发送扩张粒子
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            spawnRingParticles(serverLevel, getCurrentRadius());
        }

        // 检查是否达到最大半径
        if (getCurrentRadius() >= maxRadius) {
            setPhase(PHASE_SUSTAINING);
            setTimer(0);
        }
    }

    /**
     * 维持阶段：保持最大半径并持续伤害
     */
    private void tickSustaining() {
        // The checks timer % 2, timer % 5 and timer >= maxSustainTime all use this local value,
        // even after the synced timer is reset below.
        int timer = getTimer() + 1;
        setTimer(timer);

        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            // 每2tick生成一次环形粒子
            if (timer % 2 == 0) {
                spawnRingParticles(serverLevel, getCurrentRadius());
            }
            // 每5tick生成内部粒子
            if (timer % 5 == 0) {
                spawnInnerParticles(serverLevel);
            }
        }

        // 重置计时器：如果范围内有生物
        if (hasLivingEntitiesInside()) {
            setTimer(0);
        }

        // 检查是否应该进入消退阶段
        if (timer >= maxSustainTime) {
            setPhase(PHASE_SHRINKING);
            setTimer(0);
        }

        // 如果范围内没有生物，直接进入消退
        if (!hasLivingEntitiesInside()) {
            setPhase(PHASE_SHRINKING);
            setTimer(0);
        }
    }

    /**
     * 消退阶段：逐渐减小范围
     */
    private void tickShrinking() {
        float currentRadius = getCurrentRadius();
        float newRadius = currentRadius - shrinkSpeed;

        // Clamped at 0 so the <= 0 check below is met exactly instead of leaving a tiny negative
        // radius.
        setCurrentRadius(Math.max(0.0F, newRadius));

        // 发送消退粒子
        if (this.f_19853_ instanceof ServerLevel serverLevel && getCurrentRadius() > 0.5F) {
            spawnRingParticles(serverLevel, getCurrentRadius());
        }

        // 完全消退后销毁实体
        if (getCurrentRadius() <= 0.0F) {
            this.m_146870_();
        }
    }

    /**
     * 检查范围内是否有生物
     */
    private boolean hasLivingEntitiesInside() {
        float radius = getCurrentRadius();
        // Below a radius of 0.5 the aura counts as empty, and tickSustaining would then start
        // shrinking.
        if (radius < 0.5F) return false;

        // The cube is only a broad query; the squared-distance test in the filter trims it to a
        // sphere, so an entity near a cube corner, at radius times the square root of 3, is
        // rejected.
        AABB box = new AABB(
            this.m_20185_() - radius, this.m_20186_() - radius, this.m_20189_() - radius,
            this.m_20185_() + radius, this.m_20186_() + radius, this.m_20189_() + radius
        );

        var entities = this.f_19853_.m_6443_(LivingEntity.class, box, e -> {
            if (!e.m_6084_()) return false;
            if (e == owner) return false;
            // Allies of a SunApostleEntity owner never count, so they neither keep the sustain
            // phase going nor take damage below.
            if (owner instanceof SunApostleEntity apostle && apostle.isAlly(e)) return false;
            if (e.m_20280_(this) > radius * radius) return false;
            return true;
        });

        return !entities.isEmpty();
    }

    /**
     * 伤害范围内的实体
     */
    private void damageEntitiesInAura() {
        float radius = getCurrentRadius();
        if (radius < 0.5F) return;

        AABB box = new AABB(
            this.m_20185_() - radius, this.m_20186_() - radius, this.m_20189_() - radius,
            this.m_20185_() + radius, this.m_20186_() + radius, this.m_20189_() + radius
        );

        // 伤害系数：每tick 2%最大生命值（至少1点）
        float damagePercent = 0.02F;

        // Uses the same filter as hasLivingEntitiesInside, plus it skips players for whom m_7500_
        // or m_5833_ is true; such players still keep the sustain phase alive but take no damage.
        var entities = this.f_19853_.m_6443_(LivingEntity.class, box, e -> {
            if (!e.m_6084_()) return false;
            if (e == owner) return false;
            if (owner instanceof SunApostleEntity apostle && apostle.isAlly(e)) return false;
            // 不伤害玩家的创造/观察模式
            if (e instanceof Player p && (p.m_7500_() || p.m_5833_())) return false;
            if (e.m_20280_(this) > radius * radius) return false;
            return true;
        });

        for (var entity : entities) {
            float maxHealth = entity.m_21233_();
            // Damage is 2% of m_21233_ with a floor of 1: a target with 20 gives 0.4, which is
            // raised to 1, and a target with 300 gives 6.
            float damage = Math.max(1.0F, maxHealth * damagePercent);

            // 造成伤害
            entity.m_6469_(this.m_269291_().m_269425_(), damage);

            // 检查玩家是否死亡
            if (entity instanceof Player player) {
                // The filter only admitted targets for which m_6084_ was true, so this fires only
                // when this aura's hit just made m_6084_ false.
                if (!player.m_7500_() && !player.m_5833_() && !player.m_6084_()) {
                    handlePlayerDeath(player);
                }
            }
        }
    }

    /**
     * 处理玩家死亡（神使复活）
     */
    private void handlePlayerDeath(Player player) {
        // A null owner returns before the instanceof check, and revived is set only for a
        // SunApostleEntity owner, so any other owner leaves it false.
        if (revived) return;
        if (owner == null) return;

        // 神使恢复20点真实生命值
        if (owner instanceof SunApostleEntity apostle) {
            float newTrueHealth = apostle.getTrueHealth() + 20.0F;
            // Capped at 360: a true health of 350 becomes 360, and 100 becomes 120.
            apostle.setTrueHealth(Math.min(360.0F, newTrueHealth));  // 不超过最大值

            // 如果神使已死亡，恢复血量
            if (!apostle.m_6084_()) {
                // 将真实血量与护盾血量设置回来
                apostle.m_21153_(apostle.getTrueHealth() + apostle.getShieldHealth());
                // 设为不会被清除
                apostle.m_21530_();
            }

            revived = true;  // 标记已复活，防止重复触发
        }
    }

    /**
     * 发送环形粒子效果
     */
    private void spawnRingParticles(ServerLevel serverLevel, float radius) {
        // The count scales with the radius and is capped at 60: radius 19 gives 57 edge particles,
        // radius 25 gives 60, and radius 0.2 gives 0.
        int count = Math.min(60, (int)(radius * 3));

        // 边缘粒子
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double x = this.m_20185_() + radius * Math.cos(angle);
            double z = this.m_20189_() + radius * Math.sin(angle);
            // Each particle sits on the horizontal circle at a random angle, jittered by up to 0.5
            // above or below the centre height.
            double y = this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 1.0;

            serverLevel.m_8767_(ParticleTypes.f_123810_,
                    x, y, z,
                    0, 0, 0, 0, 0.05);
        }

        // 偶尔额外发送粒子
        if (this.f_19796_.m_188501_() < 0.3f) {
            for (int i = 0; i < count / 3; i++) {
                double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
                double x = this.m_20185_() + radius * Math.cos(angle);
                double z = this.m_20189_() + radius * Math.sin(angle);
                double y = this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 2.0;

                serverLevel.m_8767_(ParticleTypes.f_175827_,
                        x, y, z,
                        0, 0, 0, 0, 0.1);
            }
        }
    }

    /**
     * 内部粒子效果
     */
    private void spawnInnerParticles(ServerLevel serverLevel) {
        float radius = getCurrentRadius();
        // Unlike the ring, this count has no cap: radius 19 gives 38 particles, each at a random
        // distance from the centre.
        int count = (int)(radius * 2);

        // 在内部随机位置生成粒子
        for (int i = 0; i < count; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double r = this.f_19796_.m_188500_() * radius;
            double x = this.m_20185_() + r * Math.cos(angle);
            double z = this.m_20189_() + r * Math.sin(angle);
            double y = this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 2.0;

            serverLevel.m_8767_(ParticleTypes.f_123744_,
                    x, y, z,
                    0, 0, 0, 0, 0.02);
        }
    }

    /**
     * 客户端粒子效果（持续显示）
     */
    private void spawnParticles() {
        float radius = getCurrentRadius();
        if (radius < 0.5F) return;

        // 在边缘生成少量粒子
        for (int i = 0; i < 5; i++) {
            double angle = this.f_19796_.m_188500_() * 2 * Math.PI;
            double x = this.m_20185_() + radius * Math.cos(angle);
            double z = this.m_20189_() + radius * Math.sin(angle);
            double y = this.m_20186_() + (this.f_19796_.m_188500_() - 0.5) * 1.0;

            this.f_19853_.m_7106_(ParticleTypes.f_123810_,
                    x, y, z,
                    (this.f_19796_.m_188500_() - 0.5) * 0.02,
                    0.02,
                    (this.f_19796_.m_188500_() - 0.5) * 0.02);
        }
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_6087_() {
        return false;  // 完全不可被选中，不阻挡鼠标
    }

    // 保存数据
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        // m_7378_ reads back these same five keys in the same order of meaning.
        compound.m_128350_("CurrentRadius", getCurrentRadius());
        compound.m_128405_("Phase", getPhase());
        compound.m_128405_("Timer", getTimer());
        compound.m_128350_("MaxRadius", maxRadius);
        compound.m_128379_("Revived", revived);
    }

    // 读取数据
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        setCurrentRadius(compound.m_128457_("CurrentRadius"));
        setPhase(compound.m_128451_("Phase"));
        setTimer(compound.m_128451_("Timer"));
        maxRadius = compound.m_128457_("MaxRadius");
        revived = compound.m_128471_("Revived");
    }
}
