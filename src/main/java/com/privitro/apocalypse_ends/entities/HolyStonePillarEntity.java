/*
 * Defines a stationary summoned pillar monster that binds itself to an owning LivingEntity and
 * acts on that owner's behalf. Each call of m_8119_ advances two counters. On the server side it
 * resolves the owner by UUID and discards itself if no live owner remains. It moves itself back
 * beside a distant owner, draws a particle line to the owner and runs one of two behaviours chosen
 * from its custom name. The defensive pillar marks the owner through ForceDamageUtil and spawns
 * teamed minions; the aggressive pillar adds an attack modifier to the owner and calls lightning
 * on the target of an Apostle owner. The removal overrides undo these owner effects and tear down
 * the scoreboard team, and the owner UUID, counters, UUID lists and team name are kept in NBT.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.utils.ForceDamageUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HolyStonePillarEntity extends Monster implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Nothing in this file sets this flag; onAddedToWorld starts the spawn animation only while it
     * is false.
     */
    private boolean spawnAnimationPlayed = false;
    /**
     * Counts down once per call of predicate; while it is above zero the "spawn" clip plays
     * instead of "idle".
     */
    private int spawnAnimTicks = 0;
    /**
     * Written by setVariantAfterOwner and checked there only while empty, so the first choice
     * sticks; m_8119_ picks its behaviour from the custom name text, not from this field.
     */
    private String variant = ""; // "defensive" or "aggressive"
    /**
     * This live reference is not saved; after a load it stays null until m_8119_ resolves it again
     * from ownerUUID.
     */
    private LivingEntity owner;
    /**
     * Persisted under "OwnerUUID" and used to find the owner again once the cached reference is
     * null or no longer alive.
     */
    private UUID ownerUUID;
    /**
     * Incremented together with tickCounter on every call; only this counter drives the 800-call
     * expiry of skill summons.
     */
    private int lifetime = 0;
    /**
     * Drives the owner check delay and every periodic action (20, 100 and 160 call intervals)
     * through modulo tests.
     */
    private int tickCounter = 0;
    private int teleportCooldown = 0;

    // 常量定义
    private static final int OWNER_CHECK_DELAY = 40;
    /**
     * With this interval the owner distance is checked on calls 100, 200, 300 and so on.
     */
    private static final int TELEPORT_CHECK_INTERVAL = 100;
    /**
     * Loaded into spawnAnimTicks, so the spawn clip lasts 20 predicate calls.
     */
    private static final int SPAWN_ANIM_DURATION = 20;
    /**
     * Kept squared (900) so it can be compared with the squared distance from m_20280_ without a
     * square root.
     */
    private static final double TELEPORT_DISTANCE_THRESHOLD = 30.0 * 30.0;
    /**
     * Teleport radius bounds; the chosen radius is uniform in [3, 6), e.g. a random value of 0.5
     * gives 3 + 0.5 × 3 = 4.5.
     */
    private static final double TELEPORT_RADIUS_MIN = 3.0;
    private static final double TELEPORT_RADIUS_MAX = 6.0;

    // 标记是否是技能召唤
    private boolean isSkillSummon = false;

    /**
     * When true, m_8119_ discards the pillar once lifetime reaches 800 and first heals an Apostle
     * owner.
     */
    public void setSkillSummon(boolean isSkillSummon) {
        this.isSkillSummon = isSkillSummon;
    }

    /**
     * Used for minion type, spawn offsets and teleport offsets; the variant coin flip uses
     * m_217043_ instead.
     */
    private final RandomSource random = RandomSource.m_216327_(); // 用于防御性随从生成

    // 攻击性属性buff的实体UUID列表
    private List<UUID> buffedEntities = new ArrayList<>();

    // 用于防御性随从的队伍名称
    private String teamName;
    // 防御性随从的UUID列表，用于清理
    private List<UUID> minionUUIDs = new ArrayList<>();

    public HolyStonePillarEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_20225_(true);
    }

    /**
     * A coin flip sets both the custom name and variant; m_8119_ later matches the name text, so
     * renaming the entity changes its behaviour.
     */
    public void setVariantAfterOwner() {
        // 根据随机概率决定变体
        if (this.m_217043_().m_188499_()) { // 50% / 50%
            this.m_6593_(Component.m_237113_("防御性圣石柱"));
            this.variant = "defensive";
        } else {
            this.m_6593_(Component.m_237113_("攻击性圣石柱"));
            this.variant = "aggressive";
        }
    }

    /**
     * Base attribute values for this entity; the last entry, f_22281_, is the attribute the
     * aggressive pillar multiplies on its owner.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 80.0)
                .m_22268_(Attributes.f_22284_, 15.0)
                .m_22268_(Attributes.f_22278_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.0)
                .m_22268_(Attributes.f_22281_, 0.0);
    }

    /**
     * Needs a non-null owner, since its UUID is read straight away; the variant is rolled only on
     * the first call, while variant is still empty.
     */
    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        this.ownerUUID = owner.m_20148_();
        // 立即设置变体，不延迟到Tick
        if (this.variant.isEmpty()) {
            setVariantAfterOwner();
        }
    }

    public LivingEntity getOwner() {
        return owner;
    }

    @Override
    public void m_8119_() {
        // The superclass update runs first so the counters and owner logic below see this call's
        // state.
        super.m_8119_();
        lifetime++;
        tickCounter++;

        // The server-side work sits in this branch; the else branch only draws local particles
        // toward the owner.
        if (!this.m_9236_().f_46443_) {
            // 延迟后检查拥有者
            if (tickCounter >= OWNER_CHECK_DELAY) {
                // Resolution order: keep a live cached owner, else look the UUID up in the
                // ServerLevel, else search ApostleEntity instances within 100 blocks for one whose
                // UUID matches, taking the nearest.
                if (owner == null || !owner.m_6084_()) {
                    // 尝试通过ownerUUID获取
                    if (ownerUUID != null && !this.m_9236_().f_46443_) {
                        Entity ent = ((ServerLevel)this.m_9236_()).m_8791_(ownerUUID);
                        if (ent instanceof LivingEntity l) owner = l;
                    }
                    // 如果仍然失败，尝试从附近的ApostleEntity获取
                    if (owner == null || !owner.m_6084_()) {
                        AABB box = this.m_20191_().m_82400_(100.0);
                        List<ApostleEntity> apostles = this.m_9236_().m_6443_(ApostleEntity.class, box, ApocalypseDefendedEntity::m_6084_);
                        if (!apostles.isEmpty() && ownerUUID != null) {
                            owner = apostles.stream()
                                    .filter(a -> ownerUUID.equals(a.m_20148_()))
                                    .min(Comparator.comparingDouble(e -> e.m_20280_(this)))
                                    .orElse(null);
                            if (owner != null) {
                                ownerUUID = owner.m_20148_();
                            }
                        }
                    }
                }
                // 如果仍然无法确定拥有者，则清除属性并移除实体
                if (owner == null || !owner.m_6084_()) {
                    // 清理属性修改
                    if (owner != null) {
                        // Undoes both owner effects keyed by this pillar's UUID, the
                        // ForceDamageUtil mark and the attack modifier, before the pillar is
                        // dropped.
                        ForceDamageUtil.unsafeEntity(owner, this.m_20148_());
                        // 移除攻击性属性buff
                        AttributeInstance attackAttr = owner.m_21051_(Attributes.f_22281_);
                        if (attackAttr != null) {
                            attackAttr.m_22120_(this.m_20148_());
                        }
                    }
                    buffedEntities.clear();
                    // Returning right after the discard keeps the later steps from running with a
                    // dead or missing owner.
                    this.m_142687_(Entity.RemovalReason.DISCARDED);
                    return;
                }
            }

            // 定期检查是否需要传送
            if (tickCounter % TELEPORT_CHECK_INTERVAL == 0) {
                // Past 30 blocks the pillar tries to move back near the owner; teleportToOwner may
                // still do nothing if its landing spot fails the block checks.
                if (this.m_20280_(owner) > TELEPORT_DISTANCE_THRESHOLD) {
                    teleportToOwner();
                }
            }

            // 检查召唤时间（仅技能召唤）
            if (this.isSkillSummon && this.lifetime >= 800) {
                // Heals an Apostle owner by 0.3 of m_21233_, e.g. 200 gives 60, before the pillar
                // removes itself; other owner types get nothing.
                if (owner instanceof ApostleEntity apostle) {
                    apostle.m_5634_(apostle.m_21233_() * 0.3f); // 恢复30%生命
                }
                this.m_142687_(Entity.RemovalReason.DISCARDED);
                return;
            }

            // 连接粒子（每20tick一次）
            if (tickCounter % 20 == 0 && owner != null && owner.m_6084_()) {
                // Server particles are redrawn every 20 calls, while the client branch draws its
                // own line on every call.
                spawnConnectionParticles();
            }

            // 玩法逻辑
            if (this.m_7755_().getString().contains("防御性")) {
                // 防御性：保护拥有者，定期生成队伍化随从
                ForceDamageUtil.safeEntity(owner, this.m_20148_());

                // Every 160 calls a new wave of minions spawns; waves add up because nothing here
                // removes earlier minions.
                if (tickCounter % 160 == 0) {
                    spawnDefensiveMinions();
                }

            } else if (this.m_7755_().getString().contains("攻击性")) {
                // 攻击性：攻击力提升，对拥有者的目标召唤雷电
                AttributeInstance attackAttr = owner.m_21051_(Attributes.f_22281_);
                // The modifier's id is this pillar's UUID, so the null check adds it only once;
                // MULTIPLY_TOTAL 0.1 turns a final value of 20 into 22.
                if (attackAttr.m_22111_(this.m_20148_()) == null) {
                    // 添加10%攻击力提升
                    attackAttr.m_22118_(new AttributeModifier(this.m_20148_(), "Holy Pillar Attack Buff", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
                    // Guards against duplicate UUIDs, since the list is saved and reloaded as is.
                    if (!buffedEntities.contains(owner.m_20148_())) {
                        buffedEntities.add(owner.m_20148_());
                    }
                }

                // 每5秒（100tick）对攻击目标造成雷电
                if (tickCounter % 100 == 0) {
                    // 根据拥有者类型获取攻击目标
                    LivingEntity target = null;
                    // Only an Apostle owner supplies a target here; for any other owner the target
                    // stays null and no lightning is spawned.
                    if (owner instanceof ApostleEntity apostle) {
                        // 如果拥有者是ApostleEntity，尝试获取其攻击目标
                        target = apostle.m_5448_();
                    }
                    if (target != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                        LightningBolt lightning = EntityType.f_20465_.m_20615_(this.m_9236_());
                        if (lightning != null) {
                            // The bolt is placed at the target's position at the moment of this
                            // call, not where it moves afterwards.
                            lightning.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
                            serverLevel.m_7967_(lightning);
                        }
                    }
                }
            }
        } else {
            // 客户端：连接粒子
            if (owner != null && owner.m_6084_()) {
                // Both end points sit at half the entity height, so the line joins the two bodies'
                // middles.
                Vec3 pillarPos = this.m_20182_().m_82520_(0, this.m_20206_() / 2.0F, 0);
                Vec3 ownerPos = owner.m_20182_().m_82520_(0, owner.m_20206_() / 2.0F, 0);
                Vec3 direction = ownerPos.m_82546_(pillarPos);
                double distance = direction.m_82553_();
                // The zero-distance check keeps a zero vector from being normalized when the two
                // midpoints coincide.
                if (distance > 0) {
                    Vec3 normalized = direction.m_82541_();
                    for (int i = 0; i < 10; i++) {
                        // t runs 0, 1/9, ... 1, so the ten particles include both end points.
                        double t = i / 9.0;
                        Vec3 particlePos = pillarPos.m_82549_(normalized.m_82490_(distance * t));
                        this.m_9236_().m_7106_(
                                ParticleTypes.f_123810_,
                                particlePos.f_82479_, particlePos.f_82480_, particlePos.f_82481_,
                                0, 0, 0
                        );
                    }
                }
            }
        }
    }

    // 生成防御性随从（使用队伍管理）
    private void spawnDefensiveMinions() {
        if (this.m_9236_().m_5776_()) return;

        // 随机选择随从类型
        EntityType<?>[] types = {ModEntities.ASCENDED_PHANTOM.get(), ModEntities.PILGRIM_PIGLIN_BRUTE.get()};
        // A single coin flip picks one type for all three minions of this wave.
        EntityType<?> type = types[random.m_188499_() ? 0 : 1];

        // 创建队伍
        teamName = "pillar_" + this.m_20148_().toString();
        Scoreboard scoreboard = this.m_9236_().m_6188_();
        PlayerTeam team = scoreboard.m_83489_(teamName);
        if (team == null) {
            team = scoreboard.m_83492_(teamName);
            team.m_83355_(false); // 禁止队友伤害
        }
        // The pillar is put on the same team as its minions, which the existing comment marks as
        // having friendly fire off.
        scoreboard.m_6546_(this.m_20149_(), team);

        // Three attempts per wave; a creation that throws is skipped and a null result is ignored,
        // so a wave can hold fewer than three minions.
        for (int i = 0; i < 3; i++) {
            LivingEntity minion;
            try {
                minion = (LivingEntity) type.m_20615_(this.m_9236_());
            } catch (Exception e) {
                continue;
            }

            if (minion != null) {
                // 查找石柱附近的随机位置
                double angle = random.m_188500_() * 2 * Math.PI;
                double dist = 2.0 + random.m_188500_() * 3.0;
                double x = this.m_20185_() + Math.cos(angle) * dist;
                double z = this.m_20189_() + Math.sin(angle) * dist;
                double y = this.m_20186_(); // 假设平坦

                // 获取地面附近的安全位置
                BlockPos ground = BlockPos.m_274561_(x, y, z);
                // Walks down from the pillar's height for up to ten blocks and stops one block
                // above the first position where m_60795_ is false; if none is found the minion
                // ends ten blocks lower.
                for (int dy = 0; dy > -10; dy--) {
                    if (!this.m_9236_().m_8055_(ground).m_60795_()) {
                        ground = ground.m_7494_();
                        break;
                    }
                    ground = ground.m_7495_();
                }
                // X and Z keep their fractional values while Y is the integer block height found
                // by the search.
                minion.m_6034_(x, ground.m_123342_(), z);

                // 添加到队伍
                scoreboard.m_6546_(minion.m_20149_(), team);

                // 追踪UUID
                minionUUIDs.add(minion.m_20148_());

                // 设置目标
                LivingEntity ownerTarget = null;
                // Only a Mob owner has a target to copy; otherwise the minion picks targets on its
                // own.
                if (owner instanceof Mob ownerMob) {
                    ownerTarget = ownerMob.m_5448_();
                }
                if (ownerTarget != null && minion instanceof Mob mob) {
                    mob.m_6710_(ownerTarget);
                }
                // Added to the level last, after its position, team and target are set.
                this.m_9236_().m_7967_(minion);
            }
        }
    }

    // 清理队伍和随从
    private void cleanupTeam() {
        // Runs only on the server with a remembered team name; minions whose UUID no longer
        // resolves to a loaded LivingEntity stay on the team.
        if (teamName != null && !this.m_9236_().f_46443_ && this.m_9236_() instanceof ServerLevel serverLevel) {
            Scoreboard scoreboard = serverLevel.m_6188_();
            PlayerTeam team = scoreboard.m_83489_(teamName);
            if (team != null) {
                // 从队伍中移除自身
                scoreboard.m_6519_(this.m_20149_(), team);
                // 从队伍中移除召唤的随从
                for (UUID minionUUID : minionUUIDs) {
                    Entity minionEnt = serverLevel.m_8791_(minionUUID);
                    if (minionEnt instanceof LivingEntity minion) {
                        scoreboard.m_6519_(minion.m_20149_(), team);
                    }
                }
                // 如果队伍为空则移除
                if (team.m_6809_().isEmpty()) {
                    // The team is deleted only when no members remain.
                    scoreboard.m_83475_(team);
                }
            }
        }
        // Local tracking is reset even when the team could not be reached, so a second call does
        // nothing.
        minionUUIDs.clear();
        teamName = null;
    }

    /**
     * Owner effects and the team are undone before the superclass removal, so the owner does not
     * keep the modifier or ForceDamageUtil mark after the pillar is gone.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        LivingEntity owner = this.getOwner();
        if (owner != null) {
            ForceDamageUtil.unsafeEntity(owner, this.m_20148_());
            AttributeInstance attackAttr = owner.m_21051_(Attributes.f_22281_);
            if (attackAttr != null) {
                attackAttr.m_22120_(this.m_20148_());
            }
        }
        cleanupTeam();
        super.m_142687_(reason);
    }

    /**
     * On this path only the ForceDamageUtil mark is cleared and the team cleaned up; the attack
     * modifier is not removed here.
     */
    @Override
    public void m_146870_() {
        LivingEntity owner = this.getOwner();
        if (owner != null) {
            ForceDamageUtil.unsafeEntity(owner, this.m_20148_());
        }
        cleanupTeam();
        super.m_146870_();
    }

    /**
     * Picks one random point 3 to 6 blocks from the owner and moves there only if the block below
     * passes m_280296_ and the two blocks at and above the spot pass m_60795_; a failed check
     * skips this round until the next interval.
     */
    private void teleportToOwner() {
        if (this.m_9236_().f_46443_ || owner == null || !owner.m_6084_()) return;

        // 计算随机角度并检查落脚点
        double angle = random.m_188500_() * Math.PI * 2;
        double radius = TELEPORT_RADIUS_MIN + random.m_188500_() * (TELEPORT_RADIUS_MAX - TELEPORT_RADIUS_MIN);
        double dx = Math.cos(angle) * radius;
        double dz = Math.sin(angle) * radius;
        double targetX = owner.m_20185_() + dx;
        double targetZ = owner.m_20189_() + dz;
        // The height search starts at the owner's Y, so the pillar lands at or above the owner's
        // level.
        double targetY = findSafeSpawnY(targetX, owner.m_20186_(), targetZ);
        BlockPos targetPos = BlockPos.m_274561_(targetX, targetY, targetZ);
        if (this.m_9236_().m_8055_(targetPos.m_7495_()).m_280296_() &&
                this.m_9236_().m_8055_(targetPos).m_60795_() &&
                this.m_9236_().m_8055_(targetPos.m_7494_()).m_60795_()) {
            this.m_6021_(targetX, targetY, targetZ);
            // 在服务端生成传送粒子
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                // Sent from the server so nearby clients see the burst at the new position,
                // centred one block up.
                serverLevel.m_8767_(ParticleTypes.f_123760_, targetX, targetY + 1, targetZ, 20, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }

    /**
     * Scans upward at most ten blocks from the floored start and returns the first Y whose block
     * and the one above both pass m_60795_; e.g. a start of 64.7 checks from 64, and if none pass
     * the raw startY is returned unchanged.
     */
    private double findSafeSpawnY(double x, double startY, double z) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int)Math.floor(x), (int)Math.floor(startY), (int)Math.floor(z));
        for (int dy = 0; dy < 10; dy++) {
            if (this.m_9236_().m_8055_(pos).m_60795_() &&
                    this.m_9236_().m_8055_(pos.m_7494_()).m_60795_()) {
                return pos.m_123342_();
            }
            pos.m_122173_(Direction.UP);
        }
        return startY; // Fallback
    }

    /**
     * Fifteen evenly spaced points at t = i/14, so both midpoints get a particle; each is sent as
     * a single particle with no spread.
     */
    private void spawnConnectionParticles() {
        Vec3 pillarMid = this.m_20182_().m_82520_(0, this.m_20206_() / 2.0F, 0);
        if (owner != null && owner.m_6084_()) {
            Vec3 ownerMid = owner.m_20182_().m_82520_(0, owner.m_20206_() / 2.0F, 0);
            Vec3 dir = ownerMid.m_82546_(pillarMid).m_82541_();
            double dist = pillarMid.m_82554_(ownerMid);
            if (dist > 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
                for (int i = 0; i < 15; i++) {
                    double t = i / 14.0;
                    Vec3 pos = pillarMid.m_82549_(dir.m_82490_(dist * t));
                    serverLevel.m_8767_(
                            ParticleTypes.f_123810_,
                            pos.f_82479_, pos.f_82480_, pos.f_82481_,
                            1, 0, 0, 0, 0
                    );
                }
            }
        }
    }

    /**
     * Restores the saved state; the owner itself is not stored, so the live reference is rebuilt
     * from ownerUUID later in m_8119_.
     */
    @Override
    public void m_7378_(CompoundTag compound) {
        super.m_7378_(compound);
        this.lifetime = compound.m_128451_("Lifetime");
        this.tickCounter = compound.m_128451_("TickCounter");
        // 拥有者仅通过UUID保存
        if (compound.m_128403_("OwnerUUID")) {
            this.ownerUUID = compound.m_128342_("OwnerUUID");
            // Drops a cached owner that is no longer alive so the next owner check looks it up
            // again.
            if (owner != null && !owner.m_6084_()) owner = null;
        }
        this.isSkillSummon = compound.m_128471_("IsSkillSummon");
        if (compound.m_128441_("BuffedEntities")) {
            ListTag list = compound.m_128437_("BuffedEntities", 10);
            this.buffedEntities = list.stream()
                    .map(tag -> ((CompoundTag) tag).m_128342_("UUID"))
                    .collect(Collectors.toList());
        }
        if (compound.m_128441_("MinionUUIDs")) {
            ListTag list = compound.m_128437_("MinionUUIDs", 10);
            this.minionUUIDs = list.stream()
                    .map(tag -> ((CompoundTag) tag).m_128342_("UUID"))
                    .collect(Collectors.toList());
        }
        // Read unconditionally, while saving writes TeamName only when a team exists.
        this.teamName = compound.m_128461_("TeamName");
        // 不保存spawnAnimationPlayed/Ticks
    }

    /**
     * Empty UUID lists and an unset team name are left out, which is why loading checks for those
     * keys first.
     */
    @Override
    public void m_7380_(CompoundTag compound) {
        super.m_7380_(compound);
        compound.m_128405_("Lifetime", this.lifetime);
        compound.m_128405_("TickCounter", this.tickCounter);
        compound.m_128379_("IsSkillSummon", this.isSkillSummon);
        // 仅保存拥有者UUID
        if (ownerUUID != null) {
            compound.m_128362_("OwnerUUID", ownerUUID);
        }
        if (!buffedEntities.isEmpty()) {
            ListTag buffList = new ListTag();
            for (UUID uuid : buffedEntities) {
                CompoundTag tag = new CompoundTag();
                tag.m_128362_("UUID", uuid);
                buffList.add(tag);
            }
            compound.m_128365_("BuffedEntities", buffList);
        }
        if (!minionUUIDs.isEmpty()) {
            ListTag minionList = new ListTag();
            for (UUID uuid : minionUUIDs) {
                CompoundTag tag = new CompoundTag();
                tag.m_128362_("UUID", uuid);
                minionList.add(tag);
            }
            compound.m_128365_("MinionUUIDs", minionList);
        }
        if (teamName != null) {
            compound.m_128359_("TeamName", teamName);
        }
        // 不保存spawnAnimationPlayed/Ticks
    }

    /**
     * Whatever vector is passed in, the superclass receives Vec3.f_82478_, so this entity's own
     * movement input never moves it.
     */
    @Override
    public void m_7023_(Vec3 vec3) {
        super.m_7023_(Vec3.f_82478_);
    }

    /**
     * Damage of the listed types is refused outright, returning false without reaching the
     * superclass; any other damage is handled as usual.
     */
    @Override
    public boolean m_6469_(DamageSource damageSource, float amount) {
        // 免疫以下几类伤害
        if (damageSource.m_276093_(DamageTypes.f_268450_) ||
                damageSource.m_276093_(DamageTypes.f_268631_) ||
                damageSource.m_276093_(DamageTypes.f_268631_) ||
                damageSource.m_276093_(DamageTypes.f_268565_) ||
                damageSource.m_276093_(DamageTypes.f_268515_)) {
            return false;
        }
        return super.m_6469_(damageSource, amount);
    }

    /**
     * Keeps only the current vertical velocity, so knockback can never push the pillar sideways.
     */
    @Override
    public void m_147240_(double strength, double x, double z) {
        // 忽略水平击退，仅保留垂直速度
        this.m_20334_(0, this.m_20184_().f_82480_, 0);
    }

    /**
     * Always returns false, whatever the state.
     */
    public boolean m_5801_() {
        return false;
    }

    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        // m_21530_ is called on each add to the world, before the variant and animation setup.
        m_21530_();
        // Covers an owner set before the entity joined the world without a variant being rolled
        // yet.
        if (owner != null && variant.isEmpty()) {
            setVariantAfterOwner();
        }
        // 设置出生动画计时
        if (!spawnAnimationPlayed) {
            spawnAnimTicks = SPAWN_ANIM_DURATION;
        }
    }

    /**
     * Targets are filtered through m_6779_, and attacks use the melee goal even though movement
     * input is always zeroed.
     */
    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, false));
        this.f_21345_.m_25352_(5, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false, this::m_6779_));
        this.f_21346_.m_25352_(2, new HurtByTargetGoal(this, new Class[0]));
    }

    /**
     * Excludes the owner and every ApostleEntity, so the pillar never picks them as targets.
     */
    @Override
    public boolean m_6779_(LivingEntity entity) {
        return entity != owner && !(entity instanceof ApostleEntity) && entity.m_5789_();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A single controller with zero transition ticks, driven each frame by predicate.
        controllers.add(new AnimationController<>(this, "controller", 0, this::predicate));
    }

    /**
     * While spawnAnimTicks is positive it plays "spawn" once and counts down one per call, so
     * SPAWN_ANIM_DURATION of 20 gives 20 calls, after which "idle" loops.
     */
    private <E extends GeoEntity> PlayState predicate(software.bernie.geckolib.core.animation.AnimationState<E> event) {
        String anim = "idle";
        if (spawnAnimTicks > 0) {
            anim = "spawn";
        }
        event.getController().setAnimation(RawAnimation.begin().then(anim, anim.equals("idle") ? Animation.LoopType.LOOP : Animation.LoopType.PLAY_ONCE));
        if (spawnAnimTicks > 0) spawnAnimTicks--;
        return PlayState.CONTINUE;
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
}
