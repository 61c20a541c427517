/*
 * A ranged illager that holds a SOUL_REAPER_CROSSBOW and acts through a goal list led by
 * SoulReaperRapidShootGoal and through three integer counters. Every second accepted hit raises
 * f_22279_ to 0.35 × 1.25 for 60 calls of m_8119_, and m_8119_ then puts it back to 0.35. The
 * rapid-fire cooldown is set to 200 by enterRapidFireMode, counted down in m_8119_ and reported as
 * ready by canEnterRapidFireMode once it reaches zero. Loading from a tag resets the speed to 0.35
 * because none of the counters are saved.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.SoulReaperRapidShootGoal;
import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.AbstractIllager;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SoulReaperEntity extends AbstractIllager {

    /**
     * Counts only damage calls that super accepted and wraps back to 0 on reaching 2.
     */
    private int hitCounter = 0; // 受击计数器
    /**
     * Number of m_8119_ calls the boosted speed has left; 0 means no boost is active.
     */
    private int speedBoostTimer = 0; // 速度加成计时器
    /**
     * Never drops below 0, because it is only decremented while positive.
     */
    private int rapidFireCooldown = 0; // 速射模式CD

    public SoulReaperEntity(EntityType<? extends AbstractIllager> type, Level level) {
        super(type, level);
        this.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(ModItems.SOUL_REAPER_CROSSBOW.get()));
    }

    @Override
    public void m_8099_() {
        super.m_8099_();
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new SoulReaperRapidShootGoal(this, 1.0, 20, 40, 15.0F));
        this.f_21345_.m_25352_(3, new AvoidEntityGoal<>(this, Player.class, 8.0F, 0.8, 1.0));
        this.f_21345_.m_25352_(4, new RandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(5, new LookAtPlayerGoal(this, Player.class, 15.0F));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Counts down once per call, whether or not a boost is running.
        if (this.rapidFireCooldown > 0) {
            this.rapidFireCooldown--;
        }
        
        // 速度加成持续时间管理
        if (this.speedBoostTimer > 0) {
            this.speedBoostTimer--;
            // The reset fires only on the call that takes the timer from 1 to 0, so a timer of 60
            // keeps the boost for 60 calls.
            if (this.speedBoostTimer == 0) {
                // 恢复基础移动速度
                this.m_21051_(Attributes.f_22279_).m_22100_(0.35);
            }
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // 计时器不保存，载入时恢复基础移动速度
        this.m_21051_(Attributes.f_22279_).m_22100_(0.35);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Only damage that super reports as applied counts toward the boost.
        boolean result = super.m_6469_(source, amount);
        if (result) {
            this.hitCounter++;
            // Example: the first accepted hit makes hitCounter 1, and the second makes it 2. That
            // resets it to 0, sets the timer to 60 and the speed to 0.4375. Another pair of hits
            // during a boost restarts the timer at 60 and does not stack, since the speed is
            // always computed from the fixed 0.35.
            if (this.hitCounter >= 2) {
                this.hitCounter = 0;
                // 移速增加25%（持续3秒）
                this.speedBoostTimer = 60;
                double baseSpeed = 0.35;
                double boostedSpeed = baseSpeed * 1.25;
                this.m_21051_(Attributes.f_22279_).m_22100_(boostedSpeed);
            }
        }
        return result;
    }

    /**
     * True at spawn and whenever the cooldown has counted down to 0.
     */
    public boolean canEnterRapidFireMode() {
        return this.rapidFireCooldown <= 0;
    }

    /**
     * Calling this while a cooldown is running restarts it at 200.
     */
    public void enterRapidFireMode() {
        this.rapidFireCooldown = 200; // 10秒CD
    }

    public AbstractArrow getArrow(ItemStack arrowStack, float damageMultiplier) {
        // May return null; in that case nothing is configured and null goes back to the caller.
        // damageMultiplier is passed as-is to m_36781_.
        AbstractArrow arrow = EntityType.f_20548_.m_20615_(this.m_9236_());
        if (arrow != null) {
            arrow.m_5602_(this);
            arrow.m_36781_(damageMultiplier); // 设置基础伤害
        }
        return arrow;
    }

    @Override
    public void m_7895_(int wave, boolean unused) {
        // Do nothing
    }

    @Override
    public SoundEvent m_7930_() {
        return SoundEvents.f_12308_;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // The 0.35 given for f_22279_ here is the same base that m_8119_, m_7378_ and m_6469_
        // hard-code, so changing it means changing all four places.
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 48.0)
                .m_22268_(Attributes.f_22279_, 0.35)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22277_, 35.0)
                .m_22268_(Attributes.f_22284_, 8.0);
    }

    @Override
    public AbstractIllager.IllagerArmPose m_6768_() {
        return AbstractIllager.IllagerArmPose.ATTACKING;
    }
}
