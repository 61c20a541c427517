/*
 * A Monster that calls m_20242_(true), holds an optional owner, hovers above its target and fires
 * three SunFireball shots every 60 calls of m_8119_. The owner is kept both as a UUID and as a
 * reference that getOwner() fills lazily from a ServerLevel. The ghast removes itself once a
 * resolved owner fails m_6084_(), and damage caused by that owner is refused. The UUID and the
 * cooldown are saved, and the reference is rebuilt after loading.
 */
package com.privitro.apocalypse_ends.entities;

import java.util.UUID;

import com.privitro.apocalypse_ends.entities.projectiles.SunFireball;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 日之恶魂：漂浮在目标上方8格，每3秒喷出一轮扇形太阳火球；主人死亡后随之消散。
 */
public class SunGhastEntity extends Monster {
    /**
     * Persisted owner id that outlives the cached reference across saving.
     */
    private UUID ownerUUID;
    /**
     * Cached owner, filled from ownerUUID inside getOwner().
     */
    private LivingEntity owner;
    private int attackCooldown = 60;

    public SunGhastEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.m_20242_(true);
        this.f_21364_ = 30;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 60.0D).m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 64.0D).m_22268_(Attributes.f_22280_, 0.4D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public void setOwner(LivingEntity owner) {
        this.owner = owner;
        // A null owner clears both fields, which disables the removal check in m_8119_ and the
        // damage refusal in m_6469_.
        this.ownerUUID = owner == null ? null : owner.m_20148_();
    }

    public LivingEntity getOwner() {
        // Looks up the UUID only while the reference is empty. If the lookup yields nothing or a
        // non-living entity, null is returned and the lookup repeats on the next call.
        if (this.owner == null && this.ownerUUID != null && this.m_9236_() instanceof ServerLevel level
                && level.m_8791_(this.ownerUUID) instanceof LivingEntity living) this.owner = living;
        return this.owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // An owner that cannot be resolved does not remove the ghast, only one that is found and
        // fails m_6084_().
        if (this.ownerUUID != null && this.getOwner() != null && !this.owner.m_6084_()) {
            this.m_146870_();
            return;
        }
        LivingEntity target = this.m_5448_();
        if (target == null || !target.m_6084_()) {
            // Without a target the velocity is scaled by 0.8 each call, so 1.0 decays to 0.8,
            // 0.64, 0.512.
            this.m_20256_(this.m_20184_().m_82490_(0.8D));
            return;
        }
        // hover is the offset from this entity to the point 8 above the target's position.
        Vec3 hover = target.m_20182_().m_82520_(0, 8, 0).m_82546_(this.m_20182_());
        // Above the m_82556_() threshold of 4, velocity is replaced by the normalised offset times
        // 0.25. At or below it, the current velocity is scaled by 0.6, so the ghast slows near the
        // hover point.
        this.m_20256_(hover.m_82556_() > 4 ? hover.m_82541_().m_82490_(0.25D) : this.m_20184_().m_82490_(0.6D));
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (--this.attackCooldown > 0) return;
        // Reset before firing, so the next volley comes 60 calls later.
        this.attackCooldown = 60;
        // dir is the raw offset to the target's position, passed as the fireball's direction
        // components.
        Vec3 dir = target.m_20182_().m_82546_(this.m_20182_());
        // i * 0.25F gives m_82524_ arguments of -0.25, 0 and 0.25 for the three shots, all from
        // the same spawn point.
        for (int i = -1; i <= 1; i++) {
            Vec3 d = dir.m_82524_(i * 0.25F);
            SunFireball fireball = new SunFireball(this.m_9236_(), this, d.f_82479_, d.f_82480_, d.f_82481_);
            fireball.m_6034_(this.m_20185_(), this.m_20227_(0.5D), this.m_20189_());
            this.m_9236_().m_7967_(fireball);
        }
        this.m_5496_(SoundEvents.f_11705_, 2.0F, 0.8F);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // A source with no m_7639_() entity is never refused here, even when getOwner() is null.
        if (source.m_7639_() != null && source.m_7639_() == this.getOwner()) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // The UUID is written only when present, and loading checks for the key, so an ownerless
        // ghast stays ownerless.
        if (this.ownerUUID != null) tag.m_128362_("Owner", this.ownerUUID);
        tag.m_128405_("AttackCooldown", this.attackCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) this.ownerUUID = tag.m_128342_("Owner");
        // A missing AttackCooldown reads as 0, so the first call with a target fires immediately.
        this.attackCooldown = tag.m_128451_("AttackCooldown");
    }
}
