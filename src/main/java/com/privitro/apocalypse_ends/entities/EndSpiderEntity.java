/*
 * A fast melee mob whose successful bites add two status effects to living targets. Like the other
 * plain mobs here, it keeps no state of its own. Its goal set chases players and answers
 * attackers, and the save and load overrides only defer to the parent.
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
 * 终末蜘蛛：迅捷的大型蜘蛛，撕咬附带中毒与缓慢。
 */
public class EndSpiderEntity extends Monster {

    public EndSpiderEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 30D).m_22268_(Attributes.f_22279_, 0.32D).m_22268_(Attributes.f_22281_, 5D).m_22268_(Attributes.f_22277_, 32D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // True keeps the chase going even when the target is out of sight.
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    @Override
    public boolean m_7327_(net.minecraft.world.entity.Entity target) {
        // Effects ride on the parent's hit result, so a failed attack adds nothing.
        boolean hit = super.m_7327_(target);
        if (hit && target instanceof LivingEntity living) {
            // 100 ticks, or 5 seconds, at amplifier 1, the second level.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
            // 60 ticks at the first level.
            living.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0));
        }
        return hit;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // There is nothing of its own to store.
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }
}
