/*
 * A bow-wielding skeleton that can serve an owner: it drops its owner as a target and refuses
 * damage the owner causes. The owner is held both as a live reference and as a UUID. Only the UUID
 * is saved, and getOwner re-resolves the entity from the server level when needed. Once health
 * drops under half of max, it sets a synched transformed flag for good and raises its movement
 * speed. From then on its arrows deal half again as much damage, while the custom shoot and
 * teleport goals drive combat.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.UUID;

import com.privitro.apocalypse_ends.entities.goals.EndSkeletonRapidShootGoal;
import com.privitro.apocalypse_ends.entities.goals.EndSkeletonTeleportGoal;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractSkeleton;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * 终末骷髅：手持弓的三连射骷髅，会瞬移到目标附近；血量低于一半时“转化”（不再瞬移，移速与箭伤提升）。
 * 可隶属于某个主人（亡灵术士、破碎意志等），不攻击主人。
 */
public class EndSkeletonEntity extends AbstractSkeleton {
    /**
     * Synched so clients see the transformed state; set once by the tick and otherwise only by
     * loading.
     */
    private static final EntityDataAccessor<Boolean> DATA_TRANSFORMED = SynchedEntityData.m_135353_(EndSkeletonEntity.class, EntityDataSerializers.f_135035_);
    /**
     * Persisted form of the owner, which survives saving unlike the cached reference below.
     */
    private UUID ownerUUID;
    /**
     * Cached owner; it stays null after loading until getOwner finds it by UUID.
     */
    private LivingEntity owner;

    public EndSkeletonEntity(EntityType<? extends AbstractSkeleton> type, Level level) {
        super(type, level);
        // Equips a bow in the main hand at construction, so every instance starts armed.
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42411_));
        this.f_21364_ = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 30.0D).m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22281_, 4.0D).m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    public void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_TRANSFORMED, false);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Teleport outranks the rapid-shoot goal, and both outrank strolling.
        this.f_21345_.m_25352_(2, new EndSkeletonTeleportGoal(this));
        this.f_21345_.m_25352_(3, new EndSkeletonRapidShootGoal(this, 1.0D, 20, 40, 16.0F));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        // Passing null clears both the cache and the UUID, leaving the skeleton with no owner.
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public LivingEntity getOwner() {
        // The lookup runs only on the server and only while the cache is empty. A found living
        // entity is cached; otherwise null is returned and the lookup is tried again on the next
        // call.
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(this.ownerUUID) instanceof LivingEntity living) this.owner = living;
        return this.owner;
    }

    public boolean isTransformed() { return this.f_19804_.m_135370_(DATA_TRANSFORMED); }

    // 供 EndSkeletonRapidShootGoal 调用：转化后箭伤提高
    public AbstractArrow m_7932_(ItemStack arrowStack, float power) {
        // The arrow is built the usual way and then boosted: once transformed, its base damage is
        // multiplied by 1.5, so 2.0 becomes 3.0.
        AbstractArrow arrow = ProjectileUtil.m_37300_(this, arrowStack, power);
        if (this.isTransformed()) arrow.m_36781_(arrow.m_36789_() * 1.5D);
        return arrow;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Transforming and the owner check run on the server only.
        if (this.m_9236_().f_46443_) return;
        // With the default 30 max health, this fires once health falls below 15; the flag check
        // keeps it to a single time.
        if (!this.isTransformed() && this.m_21223_() < this.m_21233_() * 0.5F) {
            this.f_19804_.m_135381_(DATA_TRANSFORMED, true);
            // Raises the base movement speed from the initial 0.25 to 0.32.
            this.m_21051_(Attributes.f_22279_).m_22100_(0.32D);
        }
        LivingEntity owner = this.getOwner();
        // Each tick, drops the owner as target, whichever goal chose it.
        if (owner != null && this.m_5448_() == owner) this.m_6710_(null);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage whose causing entity is the owner is refused by returning false before the parent
        // runs.
        if (source.m_7639_() != null && source.m_7639_() == this.getOwner()) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Written only when an owner exists, so unowned skeletons load with a null UUID.
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        tag.m_128379_("Transformed", this.isTransformed());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        // A missing key reads as false, which leaves the skeleton untransformed.
        this.f_19804_.m_135381_(DATA_TRANSFORMED, tag.m_128471_("Transformed"));
    }
}
