/*
 * Monster whose attack runs entirely in m_8119_ on the server rather than in a goal. While it has
 * a qualifying target, it counts beamCharge up, and every 40th consecutive qualifying tick it
 * deals 8 damage and draws a particle line to the target. Losing any condition resets the charge
 * to 0. Each tick it also passes the lock state to m_21561_ and scales its m_20184_ motion by 0.8.
 * The charge is saved with the entity.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;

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
 * 天启守卫：漂浮的小型守卫者，锁定目标后蓄能2秒发射天启光束（无视距离，需视线），锁定时处于激进状态供渲染加速发光。
 */
public class ApocalypseGuardianEntity extends Monster {
    /**
     * Consecutive locked ticks; saved, so a reload does not lose progress toward the next hit.
     */
    private int beamCharge;

    public ApocalypseGuardianEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 40D).m_22268_(Attributes.f_22279_, 0.25D).m_22268_(Attributes.f_22281_, 6D).m_22268_(Attributes.f_22284_, 4D).m_22268_(Attributes.f_22277_, 24D);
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
        if (this.m_9236_().f_46443_) return;
        LivingEntity target = this.m_5448_();
        // A lock needs all four conditions: a target, alive, accepted by m_148306_, and a squared
        // distance under 400 (20 blocks).
        boolean locked = target != null && target.m_6084_() && this.m_21574_().m_148306_(target) && this.m_20280_(target) < 20 * 20;
        this.m_21561_(locked);
        // Motion is multiplied by 0.8 every server tick, even without a target. For example, 1.0
        // falls to about 0.33 in five ticks.
        this.m_20256_(this.m_20184_().m_82490_(0.8));
        // Any break in the lock, even a single tick, throws away the charge built so far.
        if (!locked) { this.beamCharge = 0; return; }
        this.m_21563_().m_24960_(target, 30.0F, 30.0F);
        // Paths closer only when beyond 6 blocks (36 squared), so between 6 and 20 blocks it
        // charges without moving toward the target.
        if (this.m_20280_(target) > 36) this.m_21573_().m_5624_(target, 1.0D);
        // Preincrement: damage lands on the 40th consecutive locked tick, and then the charge
        // restarts at 0.
        if (++this.beamCharge < 40) return;
        this.beamCharge = 0;
        // 8 damage through m_269104_, with this entity passed as both arguments.
        target.m_6469_(this.m_269291_().m_269104_(this, this), 8.0F);
        if (this.m_9236_() instanceof ServerLevel level) {
            // Ten particles at steps of 0.1 along the eye-to-eye line, i = 0 to 9, so the last one
            // sits one step short of the target's eye.
            net.minecraft.world.phys.Vec3 from = this.m_146892_(), step = target.m_146892_().m_82546_(from).m_82490_(0.1);
            for (int i = 0; i < 10; i++) level.m_8767_(ParticleTypes.f_123760_, from.f_82479_ + step.f_82479_ * i, from.f_82480_ + step.f_82480_ * i, from.f_82481_ + step.f_82481_ * i, 1, 0, 0, 0, 0);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("BeamCharge", this.beamCharge);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.beamCharge = tag.m_128451_("BeamCharge");
    }
}
