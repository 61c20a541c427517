/*
 * Runs the boss's combat turn by turn. The entry check lets the goal run while the target is
 * alive, and forces the one-time ultimate at 10% health. The start method then picks one skill by
 * a fixed priority, and every tick plays that skill's windup and then its single effect. Each
 * effect sets currentSkill back to NONE, which ends the goal until the next check. The skill
 * choice, windup counters and cooldowns all live in fields of this goal. So they last across runs,
 * but are counted down only while the goal is ticking.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.MisfortuneZoneEntity;
import com.privitro.apocalypse_ends.entities.Pilgrim;
import com.privitro.apocalypse_ends.entities.PilgrimLordEntity;
import com.privitro.apocalypse_ends.entities.projectiles.DisasterPrayerProjectile;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * One instance serves one boss. The cooldown fields are not reset when the goal stops, so a skill
 * used in one run stays on cooldown in the next.
 */
public class PilgrimLordSkillGoal extends Goal {
    private static final Logger LOGGER = LogManager.getLogger();
    private PilgrimLordEntity owner;
    private final PilgrimLordEntity pilgrimLord;

    /**
     * NONE means nothing is being cast. Any other value keeps the goal running through m_8045_ and
     * selects the branch in the per-tick switch.
     */
    private SkillType currentSkill = SkillType.NONE;
    /**
     * This windup counter is shared by basic attack, summon and ultimate. Teleport and zone set it
     * but act on their first tick without reading it.
     */
    private int skillTicks = 0;
    private int skillCooldown = 0;
    private int basicAttackCooldown = 0; // 普攻冷却
    private int closeDistanceTicks = 0; // 贴脸计时器
    private int summonCooldown = 0; // 召唤冷却
    private MisfortuneZoneEntity activeZone = null; // 当前活跃的领域
    private int zoneCooldown = 0; // 领域冷却
    private int rayChargeTime = 0; // 黑光射线充能时间
    private Vec3 rayTargetPos = null; // 黑光射线目标位置
    private int meteorCountdown = 0; // 陨星计时
    private Vec3 meteorTargetPos = null; // 陨星目标位置
    private boolean ultimateActivated = false; // 最终技能是否已激活
    private int teleportCooldown = 0; // 传送冷却

    public PilgrimLordSkillGoal(PilgrimLordEntity pilgrimLord) {
        this.pilgrimLord = pilgrimLord;
        // Claiming MOVE and LOOK keeps other goals that need those flags from running while a
        // skill is in progress.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The target may be null or dead. Both cases return false at the bottom, so none of the
        // checks below run without a living target.
        LivingEntity target = this.pilgrimLord.m_5448_();
        if (target != null && target.m_6084_()) {
            // 调试信息
            if (!this.pilgrimLord.m_9236_().f_46443_) {
                LOGGER.debug("PilgrimLord DEBUG: SkillGoal canUse=true, dist=" + this.pilgrimLord.m_20270_(target) + ", basicCooldown=" + basicAttackCooldown);
            }
            // 检查最终技能激活条件：生命值≤10%
            if (!ultimateActivated && this.pilgrimLord.m_21223_() <= this.pilgrimLord.m_21233_() * 0.10) {
                ultimateActivated = true;
                currentSkill = SkillType.ULTIMATE;
                skillTicks = 100; // 5秒激活时间
                return true;
            }

            // 如果正在释放技能，继续释放
            if (currentSkill != SkillType.NONE) {
                return true;
            }

            // 检查普攻冷却
            if (basicAttackCooldown > 0) {
                return false;
            }

            return true; // 允许进入移动和技能选择
        }
        return false;
    }

    @Override
    public void m_8056_() {
        LivingEntity target = this.pilgrimLord.m_5448_();
        if (target == null) return;
        // The ultimate is chosen in the entry check with its own 100-tick timer, so the start
        // method must not replace it with a new pick.
        if (currentSkill == SkillType.ULTIMATE) return;

        double distance = this.pilgrimLord.m_20270_(target);

        // 检查传送：贴脸时向后传送
        if (distance < 3.0 && teleportCooldown <= 0) {
            currentSkill = SkillType.TELEPORT_BACK;
            skillTicks = 1;
            teleportCooldown = 60; // 3秒冷却
            return;
        }

        // 检查召唤条件：50%生命值以下且冷却好
        if (summonCooldown <= 0 && this.pilgrimLord.m_21223_() <= this.pilgrimLord.m_21233_() * 0.5) {
            currentSkill = SkillType.SUMMON;
            skillTicks = 20;
            // 血量越低，召唤冷却越短
            int lowHpSummonCd = (this.pilgrimLord.m_21223_() <= this.pilgrimLord.m_21233_() * 0.5f) ? 120 : 200;
            this.summonCooldown = lowHpSummonCd;
            return;
        }

        // 检查召唤冷却（普通状态）
        if (summonCooldown <= 0) {
            currentSkill = SkillType.SUMMON;
            skillTicks = 20;
            this.summonCooldown = 200;
            return;
        }

        // 检查领域：与目标距离5-10格内
        if (distance > 5.0 && distance < 10.0 && zoneCooldown <= 0 && (activeZone == null || !activeZone.m_6084_())) {
            currentSkill = SkillType.ZONE;
            skillTicks = 1;
            zoneCooldown = 800; // 40秒冷却
            return;
        }

        // 随机选择技能
        if (rayChargeTime <= 0 && this.pilgrimLord.f_19796_.m_188501_() < 0.3) {
            currentSkill = SkillType.DARK_RAY;
            rayChargeTime = 16; // 0.8秒充能
            // The target's position is captured now. The shot later flies toward this stored point
            // even if the target has moved.
            rayTargetPos = target.m_20182_();
            return;
        }

        if (meteorCountdown <= 0 && this.pilgrimLord.f_19796_.m_188501_() < 0.2) {
            currentSkill = SkillType.METEOR;
            meteorCountdown = 40; // 2秒计时
            meteorTargetPos = target.m_20182_();
            return;
        }

        // 如果以上技能都不符合条件，使用普攻（发射弹幕）
        currentSkill = SkillType.BASIC_ATTACK;
        this.skillTicks = 10; // 0.5秒释放时间
        // This cooldown counts down during the 10-tick windup, so it is already zero when the
        // projectile fires. It mostly blocks the entry check only when the goal is stopped early.
        this.basicAttackCooldown = 6; // 0.3秒冷却
        if (!this.pilgrimLord.m_9236_().f_46443_) {
            LOGGER.debug("PilgrimLord DEBUG: Starting basic attack with casting, ticks=" + skillTicks);
        }
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.pilgrimLord.m_5448_();
        // Losing the target mid-cast cancels the skill through the stop method, which clears
        // currentSkill and skillTicks.
        if (target == null) {
            this.m_8041_();
            return;
        }

        // 面向目标
        this.pilgrimLord.m_21563_().m_24960_(target, 30.0F, 30.0F);

        // 执行当前技能
        switch (currentSkill) {
            case BASIC_ATTACK -> performBasicAttack(target);
            case SUMMON -> performSummon();
            case ZONE -> performZone();
            case DARK_RAY -> performDarkRay(target);
            case METEOR -> performMeteor(target);
            case TELEPORT_BACK -> performTeleport();
            case ULTIMATE -> performUltimate();
        }

        // 减少计时器
        if (skillTicks > 0) skillTicks--;
        if (rayChargeTime > 0) rayChargeTime--;
        if (meteorCountdown > 0) meteorCountdown--;
        if (teleportCooldown > 0) teleportCooldown--;
        if (skillCooldown > 0) skillCooldown--;
        if (summonCooldown > 0) summonCooldown--;
        if (zoneCooldown > 0) zoneCooldown--;
        if (basicAttackCooldown > 0) basicAttackCooldown--;

        // 阶段2加速
        if (this.pilgrimLord.m_21223_() <= this.pilgrimLord.m_21233_() * 0.2) {
            if (skillCooldown > 0) skillCooldown = Math.max(1, skillCooldown / 2);
        }
    }

    /**
     * The windup lasts while skillTicks is positive, which is 10 ticks from the start method.
     * Particles are spawned every third game tick within a one-block radius around mid-body
     * height.
     */
    private void performBasicAttack(LivingEntity target) {
        // 前摇阶段
        if (skillTicks > 0) {
            // 显示法术粒子
            if (this.pilgrimLord.m_9236_() instanceof ServerLevel serverLevel && this.pilgrimLord.f_19797_ % 3 == 0) {
                for (int i = 0; i < 5; i++) {
                    double angle = this.pilgrimLord.f_19796_.m_188500_() * 2 * Math.PI;
                    double radius = this.pilgrimLord.f_19796_.m_188500_() * 1.0;
                    double x = this.pilgrimLord.m_20185_() + Math.cos(angle) * radius;
                    double z = this.pilgrimLord.m_20189_() + Math.sin(angle) * radius;
                    double y = this.pilgrimLord.m_20186_() + this.pilgrimLord.m_20206_() * 0.5;
                    serverLevel.m_8767_(ParticleTypes.f_123771_, x, y, z, 0, 0, 0.05, 0, 1.0);
                }
            }
            return;
        }

        // 命中阶段：发射弹幕
        if (!this.pilgrimLord.m_9236_().f_46443_) {
            LOGGER.debug("PilgrimLord DEBUG: Firing basic attack projectile on " + target.m_7755_().getString());
        }
        if (this.pilgrimLord.m_9236_() instanceof ServerLevel serverLevel) {
            // 创建朝向目标的弹幕
            Vec3 direction = target.m_20182_().m_82546_(this.pilgrimLord.m_20182_()).m_82541_();
            DisasterPrayerProjectile projectile = new DisasterPrayerProjectile(
                this.pilgrimLord.m_9236_(),
                this.pilgrimLord,
                direction,
                25.0F // 弹幕伤害
            );
            this.pilgrimLord.m_9236_().m_7967_(projectile);
            
            // 音效和粒子效果
            for (int i = 0; i < 12; i++) {
                double angle = this.pilgrimLord.f_19796_.m_188500_() * 2 * Math.PI;
                double radius = this.pilgrimLord.f_19796_.m_188500_() * 0.5;
                double px = this.pilgrimLord.m_20185_() + Math.cos(angle) * radius;
                double pz = this.pilgrimLord.m_20189_() + Math.sin(angle) * radius;
                double py = this.pilgrimLord.m_20188_() - 0.2;
                
                serverLevel.m_8767_(ParticleTypes.f_123771_, 
                    px, py, pz, 
                    1, 0, 0, 0, 0.1);
            }
            
            serverLevel.m_6263_(null, this.pilgrimLord.m_20185_(), this.pilgrimLord.m_20186_(), this.pilgrimLord.m_20189_(), 
                SoundEvents.f_11862_, this.pilgrimLord.m_5720_(), 1.0F, 1.0F);
        }
        
        // Clearing the skill right after firing makes m_8045_ false, so the goal stops and a new
        // pick happens on the next start.
        currentSkill = SkillType.NONE;
    }

    private void performSummon() {
        // 前摇阶段
        if (skillTicks > 0) {
            // 显示召唤前摇粒子
            if (this.pilgrimLord.m_9236_() instanceof ServerLevel serverLevel && this.pilgrimLord.f_19797_ % 5 == 0) {
                for (int i = 0; i < 3; i++) {
                    double angle = this.pilgrimLord.f_19796_.m_188500_() * 2 * Math.PI;
                    double radius = this.pilgrimLord.f_19796_.m_188500_() * 1.0;
                    double x = this.pilgrimLord.m_20185_() + Math.cos(angle) * radius;
                    double z = this.pilgrimLord.m_20189_() + Math.sin(angle) * radius;
                    double y = this.pilgrimLord.m_20186_() + this.pilgrimLord.m_20206_() * 0.5;
                    serverLevel.m_8767_(ParticleTypes.f_123771_, x, y, z, 0, 0, 0.05, 0, 1.0);
                }
            }
            return;
        }

        // 命中阶段：召唤朝圣者
        // 生命值≤50%时召唤3个朝圣者，否则2个
        boolean isLowHealth = this.pilgrimLord.m_21223_() <= this.pilgrimLord.m_21233_() * 0.5;
        int summonCount = isLowHealth ? 3 : 2;
        float speedBonus = isLowHealth ? 1.1f : 1.0f; // 加速10%如果生命值≤50%

        if (this.pilgrimLord.m_9236_() instanceof ServerLevel serverLevel) {
            for (int i = 0; i < summonCount; i++) {
                Pilgrim pilgrim = ModEntities.PILGRIM.get().m_20615_(this.pilgrimLord.m_9236_());
                if (pilgrim != null) {
                    double angle = this.pilgrimLord.f_19796_.m_188500_() * 2 * Math.PI;
                    // Each pilgrim lands on a random bearing 2 to 4 blocks from the boss, at the
                    // boss's own Y. No ground check is done.
                    double distance = 2.0 + this.pilgrimLord.f_19796_.m_188500_() * 2.0;
                    double x = this.pilgrimLord.m_20185_() + Math.cos(angle) * distance;
                    double z = this.pilgrimLord.m_20189_() + Math.sin(angle) * distance;
                    double y = this.pilgrimLord.m_20186_(); // 直接使用BOSS当前高度

                    pilgrim.m_7678_(x, y, z, this.pilgrimLord.f_19796_.m_188501_() * 360.0F, 0.0F);
                    pilgrim.m_6710_(this.pilgrimLord.m_5448_());
                    pilgrim.m_21051_(Attributes.f_22279_).m_22100_(0.5 * speedBonus);

                    // The pilgrim is added to the level first, then linked to the boss as owner
                    // and registered in the boss's servant list.
                    serverLevel.m_7967_(pilgrim);
                    // 设置主人并登记为仆从
                    pilgrim.setTrueOwner(this.pilgrimLord);
                    this.pilgrimLord.addServant(pilgrim);
                }
            }
            serverLevel.m_6263_(null, this.pilgrimLord.m_20185_(), this.pilgrimLord.m_20186_(), this.pilgrimLord.m_20189_(),
                    SoundEvents.f_11862_, this.pilgrimLord.m_5720_(), 1.5F, 0.8F);
        }

        currentSkill = SkillType.NONE;
    }

    /**
     * The zone has no windup. It spawns on the first tick, and the reference is kept so the start
     * method can refuse a second zone while this one is alive.
     */
    private void performZone() {
        // 生成领域效果实体
        if (this.pilgrimLord.m_9236_() instanceof ServerLevel serverLevel) {
            // 在服务端创建并添加领域
            activeZone = new MisfortuneZoneEntity(this.pilgrimLord.m_9236_(), this.pilgrimLord);
            serverLevel.m_7967_(activeZone);

            // 播放音效
            serverLevel.m_6263_(null, this.pilgrimLord.m_20185_(), this.pilgrimLord.m_20186_(), this.pilgrimLord.m_20189_(),
                    SoundEvents.f_11862_, this.pilgrimLord.m_5720_(), 1.5F, 0.5F);
        }
        currentSkill = SkillType.NONE;
    }

    private void performDarkRay(LivingEntity target) {
        // 充能阶段
        if (rayChargeTime > 0) {
            // The warning trail aims at the target's current position on every tick. The damage
            // later follows the direction to rayTargetPos, which was stored when the skill was
            // chosen.
            if (this.pilgrimLord.m_9236_() instanceof ServerLevel serverLevel) {
                // 虚化轨迹预警粒子
                Vec3 direction = target.m_20182_().m_82546_(this.pilgrimLord.m_20182_()).m_82541_();
                for (int i = 0; i < 3; i++) {
                    double progress = this.pilgrimLord.f_19796_.m_188500_();
                    // Three random points are scattered along the first 10 blocks of the line from
                    // the boss toward the target.
                    double x = this.pilgrimLord.m_20185_() + direction.f_82479_ * progress * 10;
                    double y = this.pilgrimLord.m_20188_() + direction.f_82480_ * progress * 10;
                    double z = this.pilgrimLord.m_20189_() + direction.f_82481_ * progress * 10;
                    serverLevel.m_8767_(ParticleTypes.f_123771_, x, y, z, 1, 0, 0, 0, 0);
                }
            }
            return;
        }

        // 射击阶段：对路径上所有玩家造成伤害
        if (this.pilgrimLord.m_9236_() instanceof ServerLevel serverLevel) {
            // 沿射线查找目标
            Vec3 direction = rayTargetPos.m_82546_(this.pilgrimLord.m_20182_()).m_82541_();
            double rayLength = 15.0;
            // The ray starts at eye height: the foot position is raised by the gap between eye Y
            // and foot Y. The direction itself is still computed from the feet.
            Vec3 rayStart = this.pilgrimLord.m_20182_().m_82520_(0, this.pilgrimLord.m_20188_() - this.pilgrimLord.m_20186_(), 0);

            // 沿射线每0.5格查看玩家
            for (double i = 0; i < rayLength; i += 0.5) {
                Vec3 checkPos = rayStart.m_82549_(direction.m_82490_(i));

                List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class,
                        new AABB(checkPos.f_82479_ - 0.5, checkPos.f_82480_ - 0.5, checkPos.f_82481_ - 0.5,
                                checkPos.f_82479_ + 0.5, checkPos.f_82480_ + 0.5, checkPos.f_82481_ + 0.5),
                        entity -> entity instanceof Player && !((Player) entity).m_7500_());

                for (LivingEntity entity : entities) {
                    entity.m_6469_(this.pilgrimLord.m_269291_().m_269425_(), 40.0F);
                    // 施加5级状态效果
                    entity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 60, 4, false, true));
                }
            }

            // 音效
            serverLevel.m_6263_(null, this.pilgrimLord.m_20185_(), this.pilgrimLord.m_20186_(), this.pilgrimLord.m_20189_(),
                    SoundEvents.f_11862_, this.pilgrimLord.m_5720_(), 2.0F, 0.3F);
        }

        currentSkill = SkillType.NONE;
        // The stored aim point is cleared so a later cast cannot reuse a stale position.
        rayTargetPos = null;
    }

    private void performMeteor(LivingEntity target) {
        // 预警阶段
        if (meteorCountdown > 0) {
            // Starting from 40, the ring shows at countdowns 40, 35, …, 5, which is eight times.
            // It is drawn at a 3-block radius around the point stored at selection.
            if (this.pilgrimLord.m_9236_() instanceof ServerLevel serverLevel && meteorCountdown % 5 == 0 && meteorTargetPos != null) {
                // 显示警告环形（8个粒子）
                for (int i = 0; i < 8; i++) {
                    double angle = (i / 8.0) * 2 * Math.PI;
                    double x = meteorTargetPos.f_82479_ + Math.cos(angle) * 3.0;
                    double z = meteorTargetPos.f_82481_ + Math.sin(angle) * 3.0;
                    serverLevel.m_8767_(ParticleTypes.f_123756_, x, meteorTargetPos.f_82480_ + 0.1, z, 1, 0, 0, 0, 0);
                }
            }
            return;
        }

        // 落石阶段
        if (this.pilgrimLord.m_9236_() instanceof ServerLevel serverLevel && meteorTargetPos != null) {
            // 对警告环内玩家造成伤害
            double damageRadius = 3.0;
            // The hit area is a square box: 6 blocks wide, from 1 below to 3 above the point. Its
            // corners reach past the circular warning ring, which has radius 3.
            List<LivingEntity> entities = serverLevel.m_6443_(LivingEntity.class,
                    new AABB(meteorTargetPos.f_82479_ - damageRadius, meteorTargetPos.f_82480_ - 1, meteorTargetPos.f_82481_ - damageRadius,
                            meteorTargetPos.f_82479_ + damageRadius, meteorTargetPos.f_82480_ + 3, meteorTargetPos.f_82481_ + damageRadius),
                    entity -> entity instanceof Player && !((Player) entity).m_7500_());

            for (LivingEntity entity : entities) {
                entity.m_6469_(this.pilgrimLord.m_269291_().m_269036_(this.pilgrimLord, null), 50.0F);
            }

            // 爆炸声效
            serverLevel.m_6263_(null, meteorTargetPos.f_82479_, meteorTargetPos.f_82480_, meteorTargetPos.f_82481_,
                    SoundEvents.f_11913_, this.pilgrimLord.m_5720_(), 2.0F, 0.5F);

            // 爆炸粒子效果
            for (int i = 0; i < 20; i++) {
                double x = meteorTargetPos.f_82479_ + (this.pilgrimLord.f_19796_.m_188500_() - 0.5) * 4;
                double z = meteorTargetPos.f_82481_ + (this.pilgrimLord.f_19796_.m_188500_() - 0.5) * 4;
                serverLevel.m_8767_(ParticleTypes.f_123756_, x, meteorTargetPos.f_82480_ + 0.1, z,
                        1, 0, 0.1, 0, 0.1);
            }
        }

        currentSkill = SkillType.NONE;
        meteorTargetPos = null;
    }

    private void performTeleport() {
        // 远离目标传送
        if (this.pilgrimLord.m_5448_() != null) {
            // The away vector is normalised in 3D, but only its X and Z parts are used. So the
            // horizontal jump is shorter than 5 blocks when the target stands higher or lower.
            Vec3 awayDir = this.pilgrimLord.m_20182_().m_82546_(this.pilgrimLord.m_5448_().m_20182_()).m_82541_();
            double distance = 5.0; // 传送距离

            double newX = this.pilgrimLord.m_20185_() + awayDir.f_82479_ * distance;
            double newZ = this.pilgrimLord.m_20189_() + awayDir.f_82481_ * distance;
            double newY = this.pilgrimLord.m_20186_();

            // 查找安全位置
            for (int i = 0; i < 10; i++) {
                BlockPos pos = new BlockPos((int) Math.floor(newX), (int) Math.floor(newY), (int) Math.floor(newZ));
                if (this.pilgrimLord.m_9236_().m_8055_(pos).m_60795_() &&
                        this.pilgrimLord.m_9236_().m_8055_(pos.m_7494_()).m_60795_()) {
                    this.pilgrimLord.m_6021_(newX, newY, newZ);
                    break;
                }
                newY += 1.0;
            }
        }

        currentSkill = SkillType.NONE;
    }

    /**
     * The ultimate runs for the 100-tick (5 second) activation window set in the entry check.
     * After that it simply ends, and normal skill picks resume.
     */
    private void performUltimate() {
        // 激活阶段 - 100ticks (5秒)
        if (skillTicks > 0) {
            // 显示激活粒子
            if (this.pilgrimLord.m_9236_() instanceof ServerLevel serverLevel && this.pilgrimLord.f_19797_ % 3 == 0) {
                for (int i = 0; i < 5; i++) {
                    double x = this.pilgrimLord.m_20185_() + (this.pilgrimLord.f_19796_.m_188500_() - 0.5) * 2;
                    double y = this.pilgrimLord.m_20186_() + this.pilgrimLord.f_19796_.m_188500_() * 2;
                    double z = this.pilgrimLord.m_20189_() + (this.pilgrimLord.f_19796_.m_188500_() - 0.5) * 2;
                    serverLevel.m_8767_(ParticleTypes.f_123746_, x, y, z, 0, 0, 0.1, 0, 1.0);
                }
            }

            // This is rewritten every activation tick and then decremented in the same tick. So
            // when the activation ends, the basic attack cooldown is left at 3.
            this.basicAttackCooldown = 4; // 加快攻速

            return;
        }

        // 结束阶段
        currentSkill = SkillType.NONE;
    }

    @Override
    public void m_8041_() {
        // Both fields are cleared so that a cancelled skill does not resume on the next run. Its
        // phase counters, such as rayChargeTime and meteorCountdown, are left as they are.
        currentSkill = SkillType.NONE;
        skillTicks = 0;
    }

    @Override
    public boolean m_8045_() {
        return currentSkill != SkillType.NONE;
    }

    /**
     * This reports the same state as the continue check: true from the moment a skill is chosen
     * until its effect has fired or it is cancelled.
     */
    public boolean isCasting() {
        return currentSkill != SkillType.NONE;
    }

    /**
     * The per-tick switch dispatches on these values. NONE has no case, so a tick that starts with
     * NONE performs no skill and only advances the timers.
     */
    private enum SkillType {
        NONE, BASIC_ATTACK, SUMMON, ZONE, DARK_RAY, METEOR, TELEPORT_BACK, ULTIMATE
    }
}
