/*
 * Monster that throws potions through AdvancedWitchThrowPotionGoal, which is created with this
 * entity. getPotionForTarget, isAlly and drinkBeneficialPotion are public helpers for choosing
 * potions and buffing itself. getPotionForTarget picks by name from the potion registry, checking
 * in turn ally health, distance, existing effects and a 25% roll. One drinkCooldown is shared by
 * drinkBeneficialPotion and the self-heal in m_8119_, so either action blocks the other until the
 * counter reaches zero. The cooldown is saved under "DrinkCooldown".
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.AdvancedWitchThrowPotionGoal;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;

/**
 * 高阶女巫：按目标状态挑选药水投掷（对友军投增益并自饮），血量过低时饮用治疗药水回血。
 */
public class AdvancedWitchEntity extends Monster {
    /**
     * Ticks before either drinking action may happen again: 200 after drinkBeneficialPotion, 300
     * after the self-heal.
     */
    protected int drinkCooldown = 0;

    public AdvancedWitchEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0D).m_22268_(Attributes.f_22279_, 0.25D)
                .m_22268_(Attributes.f_22277_, 32.0D).m_22268_(Attributes.f_22284_, 2.0D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(1, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new AdvancedWitchThrowPotionGoal(this));
        this.f_21345_.m_25352_(3, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.f_21345_.m_25352_(4, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(4, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, AdvancedWitchEntity.class));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    protected static Potion potion(String name) {
        // A bare name such as "poison" gets ResourceLocation's default namespace.
        Potion potion = BuiltInRegistries.f_256980_.m_7745_(new ResourceLocation(name));
        // A null lookup result is replaced with Potions.f_43598_, so callers never receive null.
        return potion != null ? potion : Potions.f_43598_;
    }

    // 根据目标状态挑选药水：友军→再生，远→缓慢，未虚弱→虚弱，血多→剧毒，否则→伤害
    public Potion getPotionForTarget(LivingEntity target) {
        // Allies below half of their m_21233_ value get healing and others get regeneration. For
        // example, an ally at 15 of 40 gets healing.
        if (this.isAlly(target)) return potion(target.m_21223_() < target.m_21233_() * 0.5F ? "healing" : "regeneration");
        // Checks run in order and the first match wins, so a target 8 or more blocks away without
        // f_19597_ gets slowness before the weakness roll is ever made.
        if (this.m_20270_(target) >= 8.0F && !target.m_21023_(MobEffects.f_19597_)) return potion("slowness");
        // The 25% roll happens only when the target lacks f_19613_.
        if (!target.m_21023_(MobEffects.f_19613_) && this.f_19796_.m_188501_() < 0.25F) return potion("weakness");
        // Needs an m_21223_ value of at least 8 and no f_19614_; a target below 8 falls through to
        // harming.
        if (target.m_21223_() >= 8.0F && !target.m_21023_(MobEffects.f_19614_)) return potion("poison");
        return potion("harming");
    }

    public boolean isAlly(LivingEntity entity) {
        // True for itself, for any AdvancedWitchEntity, or for any entity whose own m_7307_ counts
        // this witch as allied. A null argument returns false.
        return entity == this || entity instanceof AdvancedWitchEntity || (entity != null && entity.m_7307_(this));
    }

    public void drinkBeneficialPotion() {
        // Does nothing while the shared cooldown runs, so it cannot be chained with the self-heal.
        if (this.drinkCooldown > 0) return;
        // Both effects last 200 ticks, at amplifiers 1 and 0, and the cooldown is also 200, so
        // they cannot be reapplied before they expire.
        this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));
        this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 200, 0));
        this.m_5496_(SoundEvents.f_11736_, 1.0F, 1.0F);
        this.drinkCooldown = 200;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.m_9236_().f_46443_) return;
        // Only one of the countdown and the heal happens per tick, so the heal check first runs on
        // the tick after the counter reaches 0.
        if (this.drinkCooldown > 0) this.drinkCooldown--;
        else if (this.m_21223_() < this.m_21233_() * 0.4F) {
            this.m_5634_(this.m_21233_() * 0.25F);
            this.m_5496_(SoundEvents.f_11736_, 1.0F, 1.0F);
            this.drinkCooldown = 300;
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("DrinkCooldown", this.drinkCooldown);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.drinkCooldown = tag.m_128451_("DrinkCooldown");
    }
}
