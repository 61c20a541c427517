/*
 * Runs a timed sphere owned by an ApostleEntity, whose type picks one of four behaviours. It heals
 * the owner and its EndSkeletonEntity allies, damages everything else, or grants those allies
 * armour and attack bonuses; DEPLOYMENT does nothing but supply radius, opacity and rotation
 * values for rendering. The type is kept in the sphereType field, which the tick logic reads, and
 * in a synced data slot, which getSphereType reads. All timing comes from the tick counter
 * f_19797_: effect spheres live 70 ticks and deployment spheres 51. On expiry a PILLAR sphere
 * strips its modifiers from the owner and from every tracked entity still within 64 blocks.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * 始末球法术实体
 * 三种形态：
 * 1. 眩惑球 - 为使徒及其末影族回血
 * 2. 毁命球 - 对使徒及其末影族以外的生物造成伤害
 * 3. 御天境 - 为使徒和末影族提供增益（护甲和攻击伤害提升）
 * 4. 展开/拉回阶段 - 显示蓝色透明圆圈和充能球的展开过程
 */
public class OriginEndSphereEntity extends Entity {
    
    public enum SphereType {
        HEALING,    // 眩惑球
        DAMAGE,     // 毁命球
        PILLAR,     // 御天境
        DEPLOYMENT  // 展开/拉回阶段
    }
    
    // 效果球的时间配置
    private static final int EXPANSION_TIME = 6;             // 展开6tick
    private static final int HOLD_TIME = 60;                 // 保持60tick
    private static final int SHRINK_TIME = 4;                // 收缩4tick
    
    // 展开/拉回配置
    private static final int DEPLOY_RING_EXPAND = 10;        // 圆圈展开10tick
    private static final int DEPLOY_SPHERE_EXPAND = 16;      // 充能球展开16tick（圆圈展开后）
    private static final int DEPLOY_HOLD_TIME = 20;          // 保持20tick
    private static final int DEPLOY_SHRINK_TIME = 5;         // 拉回5tick
    /**
     * 10 + 16 + 20 + 5 = 51 ticks for a deployment sphere, against 6 + 60 + 4 = 70 for an effect
     * sphere.
     */
    private static final int DEPLOYMENT_TOTAL_TIME = DEPLOY_RING_EXPAND + DEPLOY_SPHERE_EXPAND + DEPLOY_HOLD_TIME + DEPLOY_SHRINK_TIME;
    
    // 检测范围和效果
    private static final float MAX_RADIUS = 4.0f;            // 效果球最大半径 (直径8m)
    private static final float DEPLOY_MAX_RING_RADIUS = 4.0f; // 内圈圆圈半径 (直径8m)
    private static final float DEPLOY_MAX_SPHERE_RADIUS = 1.6f; // 外圈充能球半径 (直径3.2m)
    private static final float HEAL_AMOUNT_PER_TICK = 0.04f; // 每tick回复0.04血
    private static final float DAMAGE_PER_TICK = 0.12f;      // 每tick伤害0.12
    private static final float DEPLOY_ROTATION_SPEED = 0.314f; // 每tick的旋转角度（弧度）
    
    /**
     * Synced integer holding the SphereType ordinal, so enum order is part of both the network and
     * the save format; reordering the constants changes what existing data means.
     */
    private static final EntityDataAccessor<Integer> SPHERE_TYPE_ID = SynchedEntityData.m_135353_(OriginEndSphereEntity.class, EntityDataSerializers.f_135028_);
    
    private SphereType sphereType;
    private ApostleEntity owner;
    private UUID ownerUUID;
    /**
     * UUIDs of entities that received a PILLAR modifier; the set is not saved, so after a reload
     * the expiry cleanup reaches only the owner.
     */
    private Set<UUID> affectedEntities = new HashSet<>();
    
    // 御天境的属性修饰符UUID
    private static final UUID PILLAR_ARMOR_MODIFIER_ID = UUID.fromString("12345678-1234-1234-1234-123456789abc");
    /**
     * Both modifier UUIDs are fixed and shared by every PILLAR sphere: an entity never stacks two
     * boosts, and one sphere's expiry also removes a boost that another sphere added.
     */
    private static final UUID PILLAR_DAMAGE_MODIFIER_ID = UUID.fromString("87654321-4321-4321-4321-cba987654321");
    
    public OriginEndSphereEntity(EntityType<OriginEndSphereEntity> entityType, Level level) {
        super(entityType, level);
        this.f_19794_ = true;
        this.m_20242_(true);
    }
    
    public OriginEndSphereEntity(EntityType<OriginEndSphereEntity> entityType, Level level, SphereType type) {
    this(entityType, level);
        setSphereType(type);
    }
    
    public void setOwner(ApostleEntity owner) {
        this.owner = owner;
        // Keeps the UUID alongside the reference so that saving can write it and restoreOwner can
        // find the owner again.
        this.ownerUUID = owner != null ? owner.m_20148_() : null;
    }
    
    public void setSphereType(SphereType type) {
        this.sphereType = type;
        if (type != null) {
            // A null type leaves the synced slot unchanged, so getSphereType keeps reporting the
            // previous value or the DEPLOYMENT default.
            this.f_19804_.m_135381_(SPHERE_TYPE_ID, type.ordinal());
        }
    }
    
    public ApostleEntity getOwner() {
        return this.owner;
    }
    
    /**
     * 在实体重新加载后恢复 owner 引用
     */
    public void restoreOwner() {
        // Searches only when a UUID is known, no owner is linked and m_5776_ is false. It looks
        // only at ApostleEntity instances in a box reaching 64 blocks from the current position,
        // so an owner farther away stays unlinked.
        if (this.ownerUUID != null && this.owner == null && this.m_9236_() != null && !this.m_9236_().m_5776_()) {
            // 通过 UUID 在附近搜索 owner
            List<ApostleEntity> nearbyApostles = this.m_9236_().m_45976_(ApostleEntity.class, 
                new net.minecraft.world.phys.AABB(this.m_20182_(), this.m_20182_()).m_82400_(64.0D)
            );
            for (ApostleEntity apostle : nearbyApostles) {
                if (apostle.m_20148_().equals(this.ownerUUID)) {
                    this.owner = apostle;
                    break;
                }
            }
        }
    }
    
    @Override
    public void m_8119_() {
        super.m_8119_();
        
        // 如果是展开/拉回阶段，不需要执行伤害逻辑
        boolean isDeploymentPhase = this.sphereType == SphereType.DEPLOYMENT;
        // The field, not the synced slot, picks the branch, so an instance whose field was never
        // set is treated as a 70-tick effect sphere that matches none of the type branches.
        int totalTime = isDeploymentPhase ? DEPLOYMENT_TOTAL_TIME : (EXPANSION_TIME + HOLD_TIME + SHRINK_TIME);
        
        // Expiry is checked before any effect, so the last active tick is 69 for effect spheres
        // and 50 for deployment spheres.
        if (this.f_19797_ >= totalTime) {
            // 只在御天境结束时移除属性修饰符
            if (this.sphereType == SphereType.PILLAR && this.owner != null) {
                AttributeInstance armorAttribute = this.owner.m_21051_(Attributes.f_22284_);
                AttributeInstance damageAttribute = this.owner.m_21051_(Attributes.f_22281_);
                
                if (armorAttribute != null) {
                    armorAttribute.m_22120_(PILLAR_ARMOR_MODIFIER_ID);
                }
                if (damageAttribute != null) {
                    damageAttribute.m_22120_(PILLAR_DAMAGE_MODIFIER_ID);
                }
            }
            // Tracked entities are found by scanning living entities in a 64-block box and
            // matching UUIDs; any tracked entity outside that box keeps its modifiers.
            if (this.sphereType == SphereType.PILLAR && !this.affectedEntities.isEmpty()) {
                List<LivingEntity> nearbyEntities = this.m_9236_().m_45976_(LivingEntity.class,
                    new AABB(this.m_20182_(), this.m_20182_()).m_82400_(64.0D)
                );
                for (LivingEntity tracked : nearbyEntities) {
                    if (!this.affectedEntities.contains(tracked.m_20148_())) {
                        continue;
                    }
                    AttributeInstance trackedArmor = tracked.m_21051_(Attributes.f_22284_);
                    AttributeInstance trackedDamage = tracked.m_21051_(Attributes.f_22281_);
                    if (trackedArmor != null) {
                        trackedArmor.m_22120_(PILLAR_ARMOR_MODIFIER_ID);
                    }
                    if (trackedDamage != null) {
                        trackedDamage.m_22120_(PILLAR_DAMAGE_MODIFIER_ID);
                    }
                }
                this.affectedEntities.clear();
            }
            this.m_146870_();
            return;
        }
        
        // 获取当前半径
        float currentRadius = this.getCurrentRadius();
        
        // 非展开/拉回阶段执行效果范围检测
        if (!isDeploymentPhase) {
            // A cube of side 2r gathers candidates, and the squared-distance test below trims them
            // to a sphere: at r = 4 an entity offset by (3, 3, 0) is inside the cube but, at 18 >
            // 16, is left out.
            AABB aabb = AABB.m_165882_(this.m_20182_(), currentRadius * 2, currentRadius * 2, currentRadius * 2);
            List<Entity> entities = this.m_9236_().m_6249_(null, aabb, (entity) -> entity instanceof LivingEntity);
            
            for (Entity entity : entities) {
                LivingEntity livingEntity = (LivingEntity) entity;
                
                if (entity.m_20280_(this) <= currentRadius * currentRadius) {
                    if (this.sphereType == SphereType.HEALING) {
                        // When no owner is linked, owner is null here, so an EndSkeletonEntity
                        // whose getOwner() returns null also passes this test; the PILLAR branch
                        // behaves the same way.
                        if (livingEntity == this.owner || (livingEntity instanceof EndSkeletonEntity && ((EndSkeletonEntity) livingEntity).getOwner() == this.owner)) {
                            // Applied on every tick the entity is inside, 0.04 each time, which
                            // adds up to 0.8 per second over 20 ticks.
                            livingEntity.m_5634_(HEAL_AMOUNT_PER_TICK);
                        }
                    } else if (this.sphereType == SphereType.DAMAGE) {
                        // 玩家总会受到伤害
                        if (livingEntity instanceof Player || (livingEntity != this.owner && !(livingEntity instanceof EndSkeletonEntity && ((EndSkeletonEntity) livingEntity).getOwner() == this.owner))) {
                            // Called every tick with 0.12, which would total 2.4 per second of
                            // continuous contact; how much of it lands depends on the target's own
                            // damage handling.
                            livingEntity.m_6469_(this.m_269291_().m_269264_(), DAMAGE_PER_TICK);
                        }
                    } else if (this.sphereType == SphereType.PILLAR) {
                        if (livingEntity == this.owner || (livingEntity instanceof EndSkeletonEntity && ((EndSkeletonEntity) livingEntity).getOwner() == this.owner)) {
                            AttributeInstance armorAttribute = livingEntity.m_21051_(Attributes.f_22284_);
                            AttributeInstance damageAttribute = livingEntity.m_21051_(Attributes.f_22281_);
                            
                            // Each modifier is added only when its UUID is absent, so further
                            // ticks inside add nothing; the bonuses stay until expiry even if the
                            // entity leaves the radius.
                            if (armorAttribute != null && armorAttribute.m_22111_(PILLAR_ARMOR_MODIFIER_ID) == null) {
                                armorAttribute.m_22118_(new AttributeModifier(PILLAR_ARMOR_MODIFIER_ID, "Pillar Armor Boost", 15.0, AttributeModifier.Operation.ADDITION));
                                affectedEntities.add(livingEntity.m_20148_());
                            }
                            if (damageAttribute != null && damageAttribute.m_22111_(PILLAR_DAMAGE_MODIFIER_ID) == null) {
                                damageAttribute.m_22118_(new AttributeModifier(PILLAR_DAMAGE_MODIFIER_ID, "Pillar Damage Boost", 10.0, AttributeModifier.Operation.ADDITION));
                                affectedEntities.add(livingEntity.m_20148_());
                            }
                        }
                    }
                }
            }
        }
    }
    
    public float getCurrentRadius() {
        if (this.sphereType == SphereType.DEPLOYMENT) {
            return this.getRingRadius();
        }
        
        int tick = this.f_19797_;
        // Grows linearly from 0 toward 4 over ticks 0–5 (tick 3 gives 2.0), holds 4 for ticks
        // 6–65, then drops linearly: tick 66 gives 4.0 and tick 69 gives 4 × (1 − 3/4) = 1.0.
        if (tick < EXPANSION_TIME) {
            return (float) tick / EXPANSION_TIME * MAX_RADIUS;
        } else if (tick < EXPANSION_TIME + HOLD_TIME) {
            return MAX_RADIUS;
        } else {
            int shrinkTime = tick - (EXPANSION_TIME + HOLD_TIME);
            return MAX_RADIUS * (1 - (float)shrinkTime / SHRINK_TIME);
        }
    }
    
    /**
     * 获取内圈圆圈的当前半径
     */
    public float getRingRadius() {
        int tick = this.f_19797_;
        // The ring grows 0.4 per tick up to tick 9 (tick 5 gives 2.0); from tick 10 it is 4 times
        // the opacity, for example 2.4 at tick 40 where opacity is 0.6, and 0 from tick 46 on.
        if (tick < DEPLOY_RING_EXPAND) {
            // 展开阶段
            return (float) tick / DEPLOY_RING_EXPAND * DEPLOY_MAX_RING_RADIUS;
        } else {
            // 保持和拉回阶段 - 随getDeploymentOpacity缩放
            return DEPLOY_MAX_RING_RADIUS * this.getDeploymentOpacity();
        }
    }
    
    /**
     * 获取充能球的当前半径（在圆圈展开后开始展开）
     */
    public float getSphereRadius() {
        int tick = this.f_19797_;
        // The charge sphere starts at tick 10 and grows to 1.6 over 16 ticks (tick 18 gives 0.8),
        // then follows the opacity just like the ring.
        if (tick < DEPLOY_RING_EXPAND) {
            // 充能球还未开始展开
            return 0.0f;
        } else if (tick < DEPLOY_RING_EXPAND + DEPLOY_SPHERE_EXPAND) {
            // 充能球展开阶段
            float sphereProgress = (float)(tick - DEPLOY_RING_EXPAND) / (float)DEPLOY_SPHERE_EXPAND;
            return sphereProgress * DEPLOY_MAX_SPHERE_RADIUS;
        } else {
            // 充能球保持和拉回阶段
            return DEPLOY_MAX_SPHERE_RADIUS * this.getDeploymentOpacity();
        }
    }
    
    /**
     * 获取展开/拉回阶段的透明度（基于tick）
     */
    public float getDeploymentOpacity() {
        int tick = this.f_19797_;
        int expandTotal = DEPLOY_RING_EXPAND + DEPLOY_SPHERE_EXPAND;
        
        // Opacity is 1 through tick 36, falls by 0.1 per tick from tick 37 (0.9) to tick 45 (0.1),
        // then drops straight to 0 for the shrink ticks 46 to 50.
        if (tick < expandTotal) {
            // 展开阶段 - 完全不透明
            return 1.0f;
        } else if (tick < expandTotal + DEPLOY_HOLD_TIME) {
            // 保持阶段 - 前10tick不透明，之后10tick内淡出
            float fadeStart = expandTotal + 10.0f;
            if (tick > fadeStart) {
                return 1.0f - (tick - fadeStart) / 10.0f;
            }
            return 1.0f;
        } else {
            // 拉回阶段：保持阶段末已淡出至透明，不再跳回不透明
            return 0.0f;
        }
    }
    
    /**
     * 获取内圈圆圈的旋转角度（用于渲染）
     */
    public float getRotationAngle() {
        // 0.314 rad per tick is close to 2π/20, so the ring turns about once every 20 ticks,
        // roughly one second.
        return this.f_19797_ * DEPLOY_ROTATION_SPEED;
    }
    
    public SphereType getSphereType() {
        int typeId = this.f_19804_.m_135370_(SPHERE_TYPE_ID);
        SphereType[] types = SphereType.values();
        // Out-of-range ids fall back to DEPLOYMENT, the same value that m_8097_ stores as the
        // default.
        return typeId >= 0 && typeId < types.length ? types[typeId] : SphereType.DEPLOYMENT;
    }
    
    @Override
    public void m_8097_() {
        this.f_19804_.m_135372_(SPHERE_TYPE_ID, SphereType.DEPLOYMENT.ordinal());
    }
    
    @Override
    public void m_7378_(CompoundTag tag) {
        // The stored ordinal indexes values() directly, so it must lie within the enum's range;
        // the synced slot is then updated to match.
        this.sphereType = SphereType.values()[tag.m_128451_("SphereType")];
        this.f_19804_.m_135381_(SPHERE_TYPE_ID, this.sphereType.ordinal());
        // 恢复 owner UUID
        if (tag.m_128403_("OwnerUUID")) {
            // The owner lookup happens only here at load time, against whatever apostles are
            // already within 64 blocks; if none matches, owner stays null and the tick logic never
            // retries.
            this.ownerUUID = tag.m_128342_("OwnerUUID");
            // 通过 UUID 重新获取 owner
            this.restoreOwner();
        }
    }
    
    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128405_("SphereType", this.sphereType.ordinal());
        // Writing the synced slot here keeps it equal to the field; sphereType must be non-null at
        // save time because its ordinal is read.
        this.f_19804_.m_135381_(SPHERE_TYPE_ID, this.sphereType.ordinal()); // 也需要同步数据
        // 保存 owner UUID
        if (this.ownerUUID != null) {
            tag.m_128362_("OwnerUUID", this.ownerUUID);
        }
    }
}
