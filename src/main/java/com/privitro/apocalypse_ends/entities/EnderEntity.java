/*
 * A large melee mob that adds a stun goal and a teleport goal on top of plain chasing and
 * fighting. The entity keeps references to both goals so its server tick can count their cooldowns
 * down once per tick. This happens whether or not those goals are currently running. Retaliation
 * outranks hunting the nearest player when picking targets.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.goals.EnderStunGoal;
import com.privitro.apocalypse_ends.entities.goals.EnderTeleportGoal;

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
 * 终末者：高大的末影生物，会瞬移到目标身后，并能震慑周围的敌人（EnderTeleportGoal/EnderStunGoal，冷却由本体每tick递减）。
 */
public class EnderEntity extends Monster {
    /**
     * Kept so the tick can reach this goal's cooldown; null until the goals are registered.
     */
    private EnderTeleportGoal teleportGoal;
    private EnderStunGoal stunGoal;

    public EnderEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 80D).m_22268_(Attributes.f_22279_, 0.3D).m_22268_(Attributes.f_22281_, 10D).m_22268_(Attributes.f_22284_, 6D).m_22268_(Attributes.f_22277_, 48D).m_22268_(Attributes.f_22278_, 0.5D);
    }

    @Override
    public void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.teleportGoal = new EnderTeleportGoal(this);
        this.stunGoal = new EnderStunGoal(this);
        // Lower numbers win, so stun is considered before teleport, and both before melee.
        this.f_21345_.m_25352_(2, this.stunGoal);
        this.f_21345_.m_25352_(3, this.teleportGoal);
        this.f_21345_.m_25352_(4, new MeleeAttackGoal(this, 1.0D, true));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }
    @Override
    public void m_8119_() {
        super.m_8119_();
        // Cooldowns only advance on the server.
        if (this.m_9236_().f_46443_) return;
        // The null checks cover any tick before the goals are registered.
        if (this.teleportGoal != null) this.teleportGoal.decrementCooldown();
        if (this.stunGoal != null) this.stunGoal.decrementCooldown();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Cooldowns live in the goal objects and are not written here.
        super.m_7380_(tag);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }
}
