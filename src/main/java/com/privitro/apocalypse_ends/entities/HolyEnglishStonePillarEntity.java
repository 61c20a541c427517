/*
 * Runs a stationary pillar monster whose velocity is cleared after every parent update. On the
 * server, when its age is a multiple of 20, it heals by 2 each live entity within 8 blocks that
 * counts it as allied or is a HolyStonePillarEntity. Every 60 calls that have a live target, it
 * fires a HolyLightProjectile with 6 damage from 2.5 blocks up toward the target. The target comes
 * from the registered target goals.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.projectiles.HolyLightProjectile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * 圣英石柱：不能移动的石柱，每3秒向附近的玩家射出神圣之光，并每秒为周围8格内的友方恢复生命。
 */
public class HolyEnglishStonePillarEntity extends Monster {
    /**
     * Counts down only while a live target exists, and is saved, so a reload keeps the wait that
     * is left.
     */
    private int attackCooldown = 60;

    public HolyEnglishStonePillarEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 60D).m_22268_(Attributes.f_22279_, 0.0D).m_22268_(Attributes.f_22284_, 10D).m_22268_(Attributes.f_22277_, 24D).m_22268_(Attributes.f_22278_, 1.0D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs before the client check, so both sides clear the velocity after each parent update.
        this.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        if (this.m_9236_().f_46443_) return;
        // Other pillars of the HolyStonePillarEntity type are healed even when m_7307_ does not
        // count them as allied; the pillar never heals itself.
        if (this.f_19797_ % 20 == 0)
            for (LivingEntity ally : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(8.0), e -> e != this && e.m_6084_() && (e.m_7307_(this) || e instanceof HolyStonePillarEntity)))
                ally.m_5634_(2.0F);
        LivingEntity target = this.m_5448_();
        // With the initial 60, the first shot fires on the 60th call with a live target, and the
        // cooldown is then reset to 60.
        if (target == null || !target.m_6084_() || --this.attackCooldown > 0) return;
        this.attackCooldown = 60;
        HolyLightProjectile light = new HolyLightProjectile(ModEntities.HOLY_LIGHT_PROJECTILE.get(), this.m_9236_());
        light.m_5602_(this);
        light.setDamage(6.0F);
        light.m_6034_(this.m_20185_(), this.m_20186_() + 2.5, this.m_20189_());
        // Aims from the projectile's spawn point at m_146892_ of the target, at a speed of 1.2.
        light.m_20256_(target.m_146892_().m_82546_(light.m_20182_()).m_82541_().m_82490_(1.2));
        this.m_9236_().m_7967_(light);
    }
    @Override
    public boolean m_6094_() { return false; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("AttackCooldown", this.attackCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.attackCooldown = tag.m_128451_("AttackCooldown");
    }
}
