/*
 * Keeps a stationary pillar that, on the server side, counts down a fixed lifespan and a shot
 * timer and fires volleys of SunFireball at a chosen target. m_8119_ drives everything: it pins
 * velocity to zero and only draws particles on the client, then on the server checks for owner
 * loss or expiry, waits out emergence and the cooldown, picks a target and calls shootAt.
 * hadOwner, set through setTrueOwner and saved with the timers, is what makes losing an owner
 * fatal; a pillar that never had one only expires by lifespan. isAlly filters incoming damage so
 * the owner and the sun family cannot hurt it.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.SunFireball;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 太阳柱：从地下升起，定时向主人的目标（无主时向最近的玩家）发射太阳火球；主人消失或寿命（30秒）到则静默消失。
 */
public class SunPillarEntity extends AbstractMonolith {
    /**
     * Counts down once per server-side m_8119_ call after emergence; the first volley comes on the
     * 40th such call, since the pre-decrement reaches 0 only then.
     */
    protected int attackCooldown = 40;
    /**
     * Counted down on every server-side call, emergence included, so the pillar disappears on the
     * 600th call unless its owner is lost first.
     */
    protected int lifeTicks = 600;
    /**
     * Stays false for pillars that never received a non-null owner, which exempts them from the
     * owner-loss check.
     */
    protected boolean hadOwner = false;

    public SunPillarEntity(EntityType<? extends AbstractMonolith> type, Level level) {
        super(type, level);
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22277_, 32.0D).m_22268_(Attributes.f_22278_, 1.0D).m_22268_(Attributes.f_22284_, 6.0D);
    }

    @Override
    public void setTrueOwner(LivingEntity owner) {
        super.setTrueOwner(owner);
        // Passing null clears the flag again, so the pillar then only expires by lifespan.
        this.hadOwner = owner != null;
    }

    // 发射间隔与火球伤害，子类调整
    protected int getAttackInterval() { return 40; }
    protected float getFireballDamage() { return 8.0F; }
    /**
     * Values above one turn each shot into a spread volley; see shootAt.
     */
    protected int getFireballCount() { return 1; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20256_(Vec3.f_82478_);
        if (this.m_9236_().f_46443_) {
            // The client side only draws a particle on every fourth value of f_19797_ and returns,
            // so none of the timers below run there.
            if (this.f_19797_ % 4 == 0) this.m_9236_().m_7106_(ParticleTypes.f_123744_, this.m_20185_() + (this.f_19796_.m_188500_() - 0.5), this.m_20186_() + this.f_19796_.m_188500_() * this.m_20206_(), this.m_20189_() + (this.f_19796_.m_188500_() - 0.5), 0, 0.05, 0);
            return;
        }
        LivingEntity owner = this.getTrueOwner();
        // The || short-circuits, so lifeTicks is not decremented on the call where the owner is
        // found missing; either way silentDie ends the pillar.
        if ((this.hadOwner && (owner == null || !owner.m_6084_())) || --this.lifeTicks <= 0) {
            this.silentDie();
            return;
        }
        // While emerging the cooldown is not decremented, so the countdown begins only once the
        // pillar is fully out.
        if (this.isEmerging() || --this.attackCooldown > 0) return;
        // Reset before target selection, so a call that finds no valid target still waits a full
        // interval before trying again.
        this.attackCooldown = this.getAttackInterval();
        // 无主时独立攻击最近的玩家；主人非生物AI（玩家法术召唤）时攻击自身目标或主人最近攻击的生物
        LivingEntity target = owner instanceof Mob mob ? mob.m_5448_() : owner == null ? this.m_9236_().m_45930_(this, 24.0D)
                : this.m_5448_() != null && this.m_5448_().m_6084_() ? this.m_5448_() : owner.m_21214_();
        // The squared-distance comparison against 32 * 32 = 1024 limits shots to targets within 32
        // blocks.
        if (target == null || !target.m_6084_() || this.m_20280_(target) > 32 * 32) return;
        this.shootAt(target);
    }

    protected void shootAt(LivingEntity target) {
        for (int i = 0; i < this.getFireballCount(); i++) {
            // The random offset is multiplied by the loop index, so the first fireball (i = 0) is
            // aimed exactly and each later one gets a wider random spread in x and z; the third
            // fireball's offset is scaled twice as much as the second's.
            double dx = target.m_20185_() - this.m_20185_() + this.f_19796_.m_188583_() * i;
            // Vertical aim is measured from the pillar's top, matching the spawn height given to
            // the fireball.
            double dy = target.m_20188_() - (this.m_20186_() + this.m_20206_());
            double dz = target.m_20189_() - this.m_20189_() + this.f_19796_.m_188583_() * i;
            SunFireball fireball = new SunFireball(this.m_9236_(), this, dx, dy, dz);
            fireball.m_6034_(this.m_20185_(), this.m_20186_() + this.m_20206_(), this.m_20189_());
            fireball.setBaseDamage(this.getFireballDamage());
            this.m_9236_().m_7967_(fireball);
        }
        // One sound per volley, however many fireballs were fired.
        this.m_5496_(SoundEvents.f_11705_, 1.0F, 1.0F);
    }

    public boolean isAlly(Entity entity) {
        LivingEntity owner = this.getTrueOwner();
        // && binds tighter than ||, so the null check only guards the self/owner test; every
        // sun-family entity, including any other SunPillarEntity, is an ally, and null never is.
        return entity != null && (entity == this || entity == owner) || entity instanceof SunApostleEntity || entity instanceof SunBlazeEntity
                || entity instanceof SunGhastEntity || entity instanceof SunPillarEntity || entity instanceof RedSunPillarEntity
                || entity instanceof FlameSunPillarEntity;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Damage is refused outright while emerging or when the source's entity is an ally; a null
        // source entity reaches isAlly, which returns false for it.
        if (this.isEmerging() || this.isAlly(source.m_7639_())) return false;
        return super.m_6469_(source, amount);
    }

    @Override
    public void m_6667_(DamageSource cause) {
        super.m_6667_(cause);
        // Only a ServerLevel sends the 30-particle burst.
        if (this.m_9236_() instanceof ServerLevel level)
            level.m_8767_(ParticleTypes.f_123744_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 30, 0.5, 1.0, 0.5, 0.1);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("LifeTicks", this.lifeTicks);
        tag.m_128405_("AttackCooldown", this.attackCooldown);
        // Saving hadOwner keeps the owner-loss rule in force after the pillar is reloaded.
        tag.m_128379_("HadOwner", this.hadOwner);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Guarded so that a tag without LifeTicks keeps the default 600.
        if (tag.m_128441_("LifeTicks")) this.lifeTicks = tag.m_128451_("LifeTicks");
        this.attackCooldown = tag.m_128451_("AttackCooldown");
        this.hadOwner = tag.m_128471_("HadOwner");
    }
}
