/*
 * Defines a melee mob built on AbstractIllager that gets a PILGRIM_AXE in its main hand when
 * constructed and fights with standard goals. It targets whoever hurt it, or else the nearest
 * Player, and chases it with MeleeAttackGoal. A combat flag mirrors whether it currently has a
 * target and is refreshed on every m_8119_ call. The other overrides return a fixed name, arm pose
 * and sounds.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * 朝圣者/门徒 (Pilgrim/Disciple)
 * HP：50
 * 攻击：8 (近战普通攻击)
 * 术式：无
 */
public class PilgrimEntity extends AbstractIllager {
    
    /**
     * Recomputed on every m_8119_ call, so a value written through setInCombat lasts only until
     * the next call.
     */
    private boolean isInCombatState = false;
    
    public PilgrimEntity(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
        // 设置手持物品为圣者之斧
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.PILGRIM_AXE.get()));
        // Goals are added here in the constructor, after the axe is in place.
        this.m_8099_();
    }
    
    @Override
    public void m_8099_() {
        // 攻击系统 - 近战普通攻击
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        
        // 行动系统
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Goals go in by priority: floating first, then the melee chase at speed factor 1.0, then
        // wandering and looking at Players within 8.0.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(2, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    
    @Override
    public void m_8119_() {
        super.m_8119_();
        // 设置战斗状态
        isInCombatState = this.m_5448_() != null;
    }

    
    @Override
    public Component m_7755_() {
        return Component.m_237113_("朝圣门徒");
    }
    
    public static AttributeSupplier.Builder createAttributes() {
        // Built on Monster.m_33035_ rather than Owned's base set, adding or overriding five
        // attribute values.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 50.0D)
                .m_22268_(Attributes.f_22284_, 10.0D)
                .m_22268_(Attributes.f_22279_, 0.35D)
                .m_22268_(Attributes.f_22277_, 35.0D)
                .m_22268_(Attributes.f_22281_, 8.0D);
    }
    
    public boolean isInCombat() {
        return isInCombatState;
    }
    
    public void setInCombat(boolean inCombat) {
        this.isInCombatState = inCombat;
    }
    
    /**
     * Both checks are constant false, so callers never see either state as active.
     */
    public boolean isPraying() {
        return false; // 不使用祈祷功能
    }
    
    public boolean hasHolyPower() {
        return false; // 不使用神力功能
    }
    
    public void m_7895_(int wave, boolean isCaptain) {

    }
    
    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        // Always CROSSED, even in combat, since the pose ignores the target and the combat flag.
        return AbstractIllager.IllagerArmPose.CROSSED;
    }
    
    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12577_;
    }
    
    @Override
    public SoundEvent m_7515_() {
        return SoundEvents.f_12576_;
    }
    
    @Override
    public SoundEvent m_7975_(DamageSource source) {
        return SoundEvents.f_12579_;
    }
    
    @Override
    public SoundEvent m_5592_() {
        return SoundEvents.f_12578_;
    }
}
