/*
 * A Monster that deals contact damage instead of using a melee goal. Its goals only float, stroll,
 * look and pick targets, and m_8119_ steers toward the target and then damages whatever touches
 * it. contactCooldown gates that damage so that a hit blocks further contact checks for the next
 * 10 calls. Saving adds nothing, so the cooldown restarts at 0 after loading.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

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
 * 尖刺环：缓慢滚向目标的带刺圆环，接触即造成伤害并短暂减速；不会主动近战。
 */
public class SpikedRingEntity extends Monster {
    /**
     * Calls left before contact damage can apply again, where 0 means ready.
     */
    private int contactCooldown;

    public SpikedRingEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 20D).m_22268_(Attributes.f_22279_, 0.2D).m_22268_(Attributes.f_22281_, 4D).m_22268_(Attributes.f_22277_, 16D).m_22268_(Attributes.f_22278_, 0.5D);
    }

    @Override
    public void m_8099_() {
        // No attack goal is added, so approaching the target depends entirely on the navigation
        // call in m_8119_.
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
        if (this.m_9236_().f_46443_) return;
        LivingEntity target = this.m_5448_();
        // Navigation is reissued with argument 1.0 on every call while the target passes
        // m_6084_().
        if (target != null && target.m_6084_()) this.m_21573_().m_5624_(target, 1.0D);
        // While the cooldown runs, the contact check is skipped and the counter drops by 1 per
        // call.
        if (this.contactCooldown > 0) { this.contactCooldown--; return; }
        // Any living entity touching the m_82400_(0.2) box counts, not only the target. Other
        // SpikedRingEntity instances and entities failing m_6084_() are left out.
        for (LivingEntity e : this.m_9236_().m_6443_(LivingEntity.class, this.m_20191_().m_82400_(0.2), e -> e != this && e.m_6084_() && !(e instanceof SpikedRingEntity))) {
            e.m_6469_(this.m_269291_().m_269333_(this), 4.0F);
            e.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 20, 1));
            // The cooldown is set inside the loop, so every entity found in the same check is hit
            // for 4 damage and a 20-tick f_19597_ effect before it takes hold.
            this.contactCooldown = 10;
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Neither override stores contactCooldown.
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }
}
