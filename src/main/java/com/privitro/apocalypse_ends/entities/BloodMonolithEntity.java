/*
 * Implements a hovering summon that protects its owner. It pulls enemies off the owner, links
 * particle beams to up to four nearby enemies, drains those enemies every 10 ticks to heal the
 * owner, and fires a homing blood orb every 100 ticks. On the server, m_8119_ drives all of this.
 * It retargets attackers with attractHostileMobs and refreshes linkedTargets with
 * updateLinkedTargets, then uses the beamTick, damageTick and shootCooldown counters to schedule
 * damage, orbs and particles. The damage, orb and beam methods all read linkedTargets, so it must
 * be refreshed before them in each update. The monolith removes itself when the owner is gone, and
 * m_8107_ teleports it back when the owner is more than 30 blocks away.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.projectiles.BloodOrbEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * 血液魔碑 Blood Monolith
 * 跟随主人的持久召唤物
 * 
 * 血液魔碑会攻击以其主人或魔碑为目标的生物
 */
public class BloodMonolithEntity extends AbstractMonolith {
    // 激光攻击冷却
    private int beamTick = 0;
    /**
     * Drops by one on every update, on both sides. When it reaches zero or below, a shot is
     * attempted and the value is reset to 100. It starts at 0, so the first server update with a
     * live owner tries to fire at once. It is saved under ShootCooldown, so the remaining wait
     * survives a reload.
     */
    private int shootCooldown = 0;
    /**
     * Rises on every update but is reset only inside the server branch that has a live owner. If
     * the owner is briefly missing it can climb past 10, and damage then lands on the next
     * eligible update. It is not saved.
     */
    private int damageTick = 0;

    // 配置参数
    private int maxBeams = 5;

    // 激光目标列表
    private List<LivingEntity> linkedTargets = new ArrayList<>();

    /**
     * The hover flag m_20242_(true) is set here and set again on every update in m_8119_, so the
     * monolith hovers from its first frame. The emerge state starts at 0f.
     */
    public BloodMonolithEntity(EntityType<? extends AbstractMonolith> type, Level level) {
        super(type, level);
        this.f_19811_ = true;
        this.m_21530_();
        this.setEmerging(0f);
        this.m_20242_(true);
    }

    /**
     * Static builder, so the attribute set can be supplied without an instance. It starts from the
     * Mob.m_21552_ defaults and overrides five values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22276_, 80.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22284_, 15.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    /**
     * The box is 1.4 wide (±0.7 around the centre) and 3 tall from the base. teleportToOwner
     * shifts this same box to test candidate spots, so resizing it changes where teleports can
     * land.
     */
    @Override
    public AABB m_20191_() {
        return new AABB(
                this.m_20185_() - 0.7, this.m_20186_(), this.m_20189_() - 0.7,
                this.m_20185_() + 0.7, this.m_20186_() + 3, this.m_20189_() + 0.7);
    }

    /**
     * Beams start 3 blocks above the base, which is the top of the 3-tall box.
     */
    public Vec3 getBeamStartPos() {
        return new Vec3(this.m_20185_(), this.m_20186_() + 3, this.m_20189_());
    }

    /**
     * Aims at the target's vertical middle: feet Y plus half of m_20206_. For example, Y=64 with
     * m_20206_ of 2.0 gives 65.0. A null target returns null, and the beam callers skip null.
     */
    public Vec3 getBeamTargetPos(LivingEntity target) {
        if (target == null)
            return null;
        return new Vec3(
                target.m_20185_(),
                target.m_20186_() + target.m_20206_() * 0.5,
                target.m_20189_());
    }

    /**
     * Adds one target goal at priority 2 on top of the goals from super. The predicate accepts
     * only mobs whose current target is the owner or any blood monolith. It first rejects the
     * monolith itself, allies, and players for whom m_7500_ is true.
     */
    @Override
    public void m_8099_() {
        super.m_8099_();

        // 攻击以主人为目标的生物
        // 也包括以血液魔碑为目标的生物
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<LivingEntity>(
                this, LivingEntity.class, 10, false, true,
                (entity) -> {
                    // 不攻击自己和友军
                    if (entity == this)
                        return false;
                    if (isAlly(entity)) {
                        return false;
                    }
                    // 不攻击创造模式玩家
                    if (entity instanceof Player player && player.m_7500_()) {
                        return false;
                    }
                    // 攻击以主人为目标的生物
                    if (entity instanceof Mob mob && mob.m_5448_() == this.getTrueOwner()) {
                        return true;
                    }
                    // 攻击以血液魔碑为目标的生物
                    if (entity instanceof Mob mob && mob.m_5448_() instanceof BloodMonolithEntity)
                        return true;
                    return false;
                }));
    }

    @Override
    public void m_8119_() {
        // The velocity is zeroed on every update, so knockback or drift is cancelled before it can
        // move the monolith.
        super.m_8119_();
        // 保持悬浮静止
        this.m_20242_(true);
        this.m_20334_(0, 0, 0);

        beamTick++;
        damageTick++;
        shootCooldown--;

        LivingEntity owner = this.getTrueOwner();

        if (!this.f_19853_.f_46443_ && this.m_6084_()) {
            // The steps below must run in this order. Retargeting and updateLinkedTargets run
            // first, so the damage, orb and particle steps in the same update see the freshly
            // pruned linkedTargets.
            if (owner != null && owner.m_6084_()) {
                // 吸引攻击主人或魔碑的敌对生物攻击自己
                attractHostileMobs(owner);

                // 激光目标链接控制
                updateLinkedTargets(owner);

                // 每10 tick造成伤害
                if (damageTick >= 10) {
                    damageTick = 0;
                    applyDamageAndLifesteal(owner);
                }

                // 追踪血液弹
                if (shootCooldown <= 0) {
                    shootBloodOrb(owner);
                    // The cooldown resets even when shootBloodOrb returns early because nothing is
                    // linked, so the next attempt comes 100 updates later.
                    shootCooldown = 100; // 100 tick cooldown
                }

                // 每2 tick生成激光粒子
                if (beamTick % 2 == 0) {
                    spawnBeamParticles(owner);
                }

                // 光效
                if (beamTick % 5 == 0 && this.f_19853_ instanceof ServerLevel serverLevel) {
                    // Ambient particles appear on every 5th update. They are spread ±0.4
                    // horizontally and 0 to 3 vertically, which covers the 3-tall box.
                    serverLevel.m_8767_(
                            ParticleTypes.f_123784_,
                            this.m_20185_() + (f_19796_.m_188500_() - 0.5) * 0.8,
                            this.m_20186_() + f_19796_.m_188500_() * 3,
                            this.m_20189_() + (f_19796_.m_188500_() - 0.5) * 0.8,
                            2, 0, 0.05, 0, 0.05);
                }
            } else {
                // 主人死亡或不存在，静默消失
                if (owner == null || owner.m_21224_()) {
                    // An owner that is present, fails m_6084_ and has m_21224_ false leaves the
                    // monolith in place. It goes away only when the owner is null or m_21224_ is
                    // true.
                    this.silentDie();
                }
            }
        }

        // 客户端也生成激光粒子
        if (this.f_19853_.f_46443_ && beamTick % 2 == 0 && owner != null && owner.m_6084_()) {
            // The client side draws its own beams with fewer, wider-spread particles and uses the
            // same every-2nd-update rhythm as the server.
            spawnClientBeamParticles(owner);
        }
    }

    /**
     * 吸引24格内的敌对生物攻击自己
     * 包括以主人或血液魔碑为目标的生物
     */
    private void attractHostileMobs(LivingEntity owner) {
        // The search box is 48×16×48 around the monolith, which is smaller than the 60×20×60 beam
        // search box. Only mobs already aiming at the owner or at a monolith are switched, so
        // other mobs are left alone.
        if (this.f_19853_.f_46443_)
            return;

        // 搜索范围内的所有敌对生物
        AABB searchArea = new AABB(
                this.m_20185_() - 24.0, this.m_20186_() - 8.0, this.m_20189_() - 24.0,
                this.m_20185_() + 24.0, this.m_20186_() + 8.0, this.m_20189_() + 24.0);

        List<Mob> attackingMobs = this.f_19853_.m_6443_(
                Mob.class,
                searchArea,
                (mob) -> {
                    // 排除自己和友军
                    if (mob == this)
                        return false;
                    if (isAlly(mob)) {
                        return false;
                    }
                    // 以主人或血液魔碑为目标的生物
                    if (mob.m_5448_() == owner && owner.m_6084_())
                        return true;
                    if (mob.m_5448_() instanceof BloodMonolithEntity)
                        return true;
                    return false;
                });

        // 让这些生物改为攻击自己
        for (Mob mob : attackingMobs) {
            // Retargeting each match onto this monolith draws aggro away from the owner. Mobs that
            // were aiming at a different monolith are also moved onto this one.
            mob.m_6710_(this);
        }
    }

    /**
     * 更新激光目标链接
     * - 以主人为目标的生物优先连接
     * - 其他目标最多占用2条激光
     * - 不包含友军和创造模式玩家
     */
    private void updateLinkedTargets(LivingEntity owner) {
        // 移除死亡目标
        linkedTargets.removeIf(target -> !target.m_6084_());

        // 搜索范围内的目标
        AABB searchArea = new AABB(
                this.m_20185_() - 30.0, this.m_20186_() - 10.0, this.m_20189_() - 30.0,
                this.m_20185_() + 30.0, this.m_20186_() + 10.0, this.m_20189_() + 30.0);

        // The candidates span ±30 horizontally and ±10 vertically around the monolith. The loop
        // below takes them in the order m_6443_ returns them.
        List<LivingEntity> potentialTargets = this.f_19853_.m_6443_(
                LivingEntity.class,
                searchArea,
                (entity) -> {
                    // 不包含自己、主人、友军和创造模式玩家
                    if (entity == this)
                        return false;
                    if (entity == owner)
                        return false;
                    if (isAlly(entity)) {
                        return false;
                    }
                    if (entity instanceof Player player && player.m_7500_()) {
                        return false;
                    }
                    return entity.m_6084_();
                });

        // 移除超出范围的链接目标
        linkedTargets.removeIf(target -> target.m_20280_(this) > 900.0);

        // One of the maxBeams (5) beams is reserved for the owner, so at most 4 enemies are
        // linked.
        int maxEnemyBeams = maxBeams - 1; // 减去连接主人的激光

        // 遍历所有可能的目标
        for (LivingEntity target : potentialTargets) {
            // Links persist across updates until a target fails m_6084_ or goes beyond the 900
            // squared-distance limit, so slots do not rotate while existing targets stay valid.
            if (linkedTargets.size() >= maxEnemyBeams)
                break;

            // A mob aiming at the owner is added whenever fewer than 4 are linked, but any other
            // target is added only while fewer than 2 are linked. Example: with 1 link held, a
            // bystander takes slot 2, and after that only owner-targeting mobs can take slots 3
            // and 4. Bystanders linked earlier keep their slots.
            if (!linkedTargets.contains(target)) {
                // 以主人为目标的生物优先连接
                if (target instanceof Mob mob && mob.m_5448_() == owner) {
                    linkedTargets.add(target);
                }
                // 如果还有空位,添加其他目标
                else if (linkedTargets.size() < 2) {
                    linkedTargets.add(target);
                }
            }
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        if (this.isEmerging())
            return;

        LivingEntity owner = this.getTrueOwner();

        if (!this.f_19853_.f_46443_ && owner != null && owner.m_6084_()) {
            double distance = this.m_20280_(owner);
            // 900 is 30 squared, matching the comment's 30 blocks. The leash check is skipped
            // entirely while the monolith is emerging.
            if (distance > 900.0) { // 30 blocks
                // 传送到主人附近
                teleportToOwner(owner);
            }
        }
    }

    /**
     * 传送到主人附近
     * 在主人3-7格范围内的地面上生成
     */
    private void teleportToOwner(LivingEntity owner) {
        if (this.f_19853_.f_46443_)
            return;

        BlockPos bestPos = null;
        int attempts = 0;
        int maxAttempts = 20;

        // Makes up to 20 random tries on a ring 3 to 7 blocks from the owner, starting at the
        // owner's height. If every try fails, the monolith stays where it is and m_8107_ retries
        // on its next call.
        while (attempts < maxAttempts) {
            double angle = f_19796_.m_188500_() * 2.0 * Math.PI;
            double distance = 3.0 + f_19796_.m_188500_() * 4.0;

            double targetX = owner.m_20185_() + Math.cos(angle) * distance;
            double targetZ = owner.m_20189_() + Math.sin(angle) * distance;
            double targetY = owner.m_20186_();

            BlockPos checkPos = BlockPos.m_274561_(targetX, targetY, targetZ);

            // 向下查找最近的方块
            while (checkPos.m_123342_() > f_19853_.m_141937_() && f_19853_.m_46859_(checkPos)) {
                checkPos = checkPos.m_7495_();
            }
            checkPos = checkPos.m_7494_(); // 上方一格是生成位置

            // 检查是否合适
            if (f_19853_.m_45772_(this.m_20191_().m_82386_(
                    checkPos.m_123341_() + 0.5 - this.m_20185_(),
                    checkPos.m_123342_() - this.m_20186_(),
                    checkPos.m_123343_() + 0.5 - this.m_20189_()))) {
                bestPos = checkPos;
                break;
            }

            attempts++;
        }

        if (bestPos != null) {
            // The half-block offsets centre the monolith on the chosen block, matching the box
            // that was tested.
            this.m_6021_(bestPos.m_123341_() + 0.5, bestPos.m_123342_(), bestPos.m_123343_() + 0.5);

            // 生成传送效果
            if (f_19853_ instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123760_,
                        this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                        30, 0.5, 0.5, 0.5, 0.1);
                serverLevel.m_8767_(ParticleTypes.f_123784_,
                        this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                        20, 0.5, 0.5, 0.5, 0.05);
            }

            this.m_5496_(SoundEvents.f_11852_, 1.0f, 1.0f);
        }
    }

    /**
     * 对连接的目标造成伤害并吸血
     */
    private void applyDamageAndLifesteal(LivingEntity owner) {
        if (this.f_19853_.f_46443_)
            return;

        // Damage is 1% of each target's m_21233_. For example, a target with 20 max health takes
        // 0.2 and one with 300 takes 3.0, once every 10 updates.
        float totalDamage = 0;

        // 对所有连接的生物造成伤害
        for (LivingEntity target : linkedTargets) {
            if (target.m_6084_()) {
                // 1% 最大生命值伤害
                float damage = target.m_21233_() * 0.01f;
                target.m_6469_(this.m_269291_().m_269425_(), damage);

                // 凋零效果 (3秒)
                target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0, false, true));

                // Sums the requested amount, not what the target actually lost, because the return
                // value of m_6469_ is ignored.
                totalDamage += damage;

                // 伤害粒子
                if (f_19853_ instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(ParticleTypes.f_123798_,
                            target.m_20185_(), target.m_20186_() + target.m_20206_() * 0.5, target.m_20189_(),
                            3, 0.2, 0.2, 0.2, 0.05);
                }
            }
        }

        // 对主人治疗
        if (totalDamage > 0 && owner.m_6084_() && owner.m_21223_() < owner.m_21233_()) {
            // Heals the owner by the sum, but only while below m_21233_. For example, four targets
            // with 20, 20, 100 and 300 max health heal 0.2+0.2+1+3 = 4.4.
            owner.m_5634_(totalDamage);
        }
    }

    /**
     * 发射血液弹追踪最近的目标
     */
    private void shootBloodOrb(LivingEntity owner) {
        if (linkedTargets.isEmpty())
            return;

        // 选择最近的目标
        LivingEntity target = null;
        double minDist = Double.MAX_VALUE;
        // Picks the nearest linked target by m_20280_. On a tie the earlier list entry wins,
        // because only a strictly smaller distance replaces it.
        for (LivingEntity candidate : linkedTargets) {
            double dist = this.m_20280_(candidate);
            if (dist < minDist) {
                minDist = dist;
                target = candidate;
            }
        }

        if (target == null || !target.m_6084_())
            return;

        // 生成血液弹
        if (f_19853_ instanceof ServerLevel serverLevel) {
            BloodOrbEntity orb = new BloodOrbEntity(ModEntities.BLOOD_ORB.get(), f_19853_);
            orb.m_6034_(this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_());
            // The owner, not this monolith, is passed to setOwner. The orb spawns 1.5 blocks above
            // the base.
            orb.setOwner(owner);
            orb.setTarget(target);
            orb.setDamage(20.0f); // 10 hearts = 20 HP

            f_19853_.m_7967_(orb);

            // 发射音效
            this.m_5496_(SoundEvents.f_11932_, 1.0f, 0.8f);

            // 发射粒子
            serverLevel.m_8767_(ParticleTypes.f_123784_,
                    this.m_20185_(), this.m_20186_() + 1.5, this.m_20189_(),
                    10, 0.2, 0.2, 0.2, 0.05);
        }
    }

    /**
     * 生成激光粒子效果
     */
    private void spawnBeamParticles(LivingEntity owner) {
        if (f_19853_ instanceof ServerLevel serverLevel) {
            Vec3 start = getBeamStartPos();

            // 到主人的激光
            Vec3 endOwner = getBeamTargetPos(owner);
            if (endOwner != null) {
                spawnBeamBetween(serverLevel, start, endOwner, true);
            }

            // 到其他目标的激光
            for (LivingEntity target : linkedTargets) {
                Vec3 endTarget = getBeamTargetPos(target);
                if (endTarget != null) {
                    spawnBeamBetween(serverLevel, start, endTarget, false);
                }
            }
        }
    }

    /**
     * Places particles at i/count along start→end, so the last of the 15 owner-beam particles sits
     * at 14/15 and none lands exactly on the end point. Enemy beams use 8 particles with twice the
     * spread.
     */
    private void spawnBeamBetween(ServerLevel serverLevel, Vec3 start, Vec3 end, boolean isOwner) {
        // 沿线生成粒子
        int particleCount = isOwner ? 15 : 8;
        double spread = isOwner ? 0.15 : 0.3;

        for (int i = 0; i < particleCount; i++) {
            float progress = i / (float) particleCount;
            Vec3 pos = start.m_165921_(end, progress);

            // 添加一些随机偏移
            double offsetX = (f_19796_.m_188500_() - 0.5) * spread;
            double offsetY = (f_19796_.m_188500_() - 0.5) * spread;
            double offsetZ = (f_19796_.m_188500_() - 0.5) * spread;

            serverLevel.m_8767_(
                    ParticleTypes.f_123784_,
                    pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ,
                    0, 0, 0, 0, 0.1);
        }

        // 主激光(到主人)上的随机闪光
        if (beamTick % 4 == 0 && isOwner) {
            float progress = f_19796_.m_188501_();
            Vec3 pos = start.m_165921_(end, progress);
            serverLevel.m_8767_(
                    ParticleTypes.f_175827_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    0, 0.1, 0.1, 0.1, 0.1);
        }
    }

    /**
     * 客户端激光粒子
     */
    private void spawnClientBeamParticles(LivingEntity owner) {
        Vec3 start = getBeamStartPos();

        // 主激光
        Vec3 endOwner = getBeamTargetPos(owner);
        if (endOwner != null) {
            spawnClientBeamBetween(start, endOwner, true);
        }

        // 其他激光
        for (LivingEntity target : linkedTargets) {
            Vec3 endTarget = getBeamTargetPos(target);
            if (endTarget != null) {
                spawnClientBeamBetween(start, endTarget, false);
            }
        }
    }

    /**
     * Unlike the server version, this draws on the local level with m_7106_, using 10/5 particles
     * and a spread of 0.2/0.4.
     */
    private void spawnClientBeamBetween(Vec3 start, Vec3 end, boolean isOwner) {
        int count = isOwner ? 10 : 5;
        double spread = isOwner ? 0.2 : 0.4;

        for (int i = 0; i < count; i++) {
            float progress = i / (float) count;
            Vec3 pos = start.m_165921_(end, progress);

            double offsetX = (f_19796_.m_188500_() - 0.5) * spread;
            double offsetY = (f_19796_.m_188500_() - 0.5) * spread;
            double offsetZ = (f_19796_.m_188500_() - 0.5) * spread;

            this.f_19853_.m_7106_(
                    ParticleTypes.f_123784_,
                    pos.f_82479_ + offsetX, pos.f_82480_ + offsetY, pos.f_82481_ + offsetZ,
                    0, 0, 0);
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Two damage types are refused outright, and every hit is refused while the monolith is
        // emerging. Everything else goes to super.
        if (source.m_276093_(DamageTypes.f_268565_) || source.m_276093_(DamageTypes.f_268468_))
            return false;
        if (this.isEmerging())
            return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource cause) {
        // The sounds and a 50-particle burst play before super.m_6667_ runs.
        this.m_5496_(SoundEvents.f_12377_.get(), 5.0f, 0.5f);

        this.m_5496_(SoundEvents.f_12601_, 5.0f, (this.f_19796_.m_188501_() - this.f_19796_.m_188501_()) * 0.2F + 1.0F);

        // 死亡爆炸
        if (this.f_19853_ instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123784_,
                    this.m_20185_(), this.m_20186_() + 0.5, this.m_20189_(),
                    50, 0.5, 1, 0.5, 0.05);
        }
        super.m_6667_(cause);
    }

    /**
     * Only shootCooldown is persisted. After a reload, beamTick, damageTick and linkedTargets
     * restart at zero or empty, and the links are rebuilt on the next server update.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("ShootCooldown", shootCooldown);
    }

    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        shootCooldown = compound.m_128451_("ShootCooldown");
    }

    /**
     * Allies are the owner plus every entity of the four listed blood types, whoever owns them. A
     * monolith or blood zombie summoned by someone else still counts as an ally.
     */
    public boolean isAlly(Entity entity) {
        LivingEntity owner = this.getTrueOwner();
        if (owner != null && entity == owner) {
            return true;
        }
        if (entity instanceof BloodMonolithEntity) {
            return true;
        }
        if (entity instanceof BloodApostleEntity) {
            return true;
        }
        if (entity instanceof BloodZombieEntity) {
            return true;
        }
        if (entity instanceof BloodBlazeEntity) {
            return true;
        }
        return false;
    }

    @Override
    public boolean m_5789_() {
        return true;
    }
}
