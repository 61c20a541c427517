/*
 * Runs a one-second damage spell for an ApocalypseDiscipleEntity. It starts when the disciple has
 * an m_5448_() entity, is not already casting and shouldUseDamageSkill() agrees. Starting the
 * spell marks the disciple as casting, calls m_21561_(true) and shows ten particles near the
 * disciple. After 20 m_8037_ calls, it puts a particle ring on the target, deals 8 damage and
 * applies DECAY to nearby living entities, then sets a 60 damage cooldown. m_8041_ clears the
 * casting flag, which this goal shares with the red bubble goal.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.ModEffects;
import com.privitro.apocalypse_ends.entities.ApocalypseDiscipleEntity;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

/**
 * 天启门徒的紫色气泡技能AI目标
 */
public class ApocalypseDisciplePurpleBubbleSpellGoal extends Goal {
    private final ApocalypseDiscipleEntity disciple;
    /**
     * Counts up from 0; reaching 20 both triggers the burst and makes m_8045_ return false.
     */
    private int castingTime;

    public ApocalypseDisciplePurpleBubbleSpellGoal(ApocalypseDiscipleEntity disciple) {
        this.disciple = disciple;
    }

    @Override
    public boolean m_8036_() {
        // Both bubble goals test and set isSpellCasting, so only one of them can be casting at a
        // time.
        return this.disciple.m_5448_() != null &&
               !this.disciple.isSpellCasting() &&
               this.disciple.shouldUseDamageSkill();
    }

    @Override
    public boolean m_8045_() {
        return this.castingTime < 20; // 1秒施法时间
    }

    @Override
    public void m_8056_() {
        this.disciple.setSpellCasting(true);
        this.castingTime = 0;

        // 进入攻击状态
        this.disciple.m_21561_(true);

        // 施法粒子
        for (int i = 0; i < 10; i++) {
            // The instanceof check sits inside the loop; outside a ServerLevel no particles are
            // sent, but the cast still proceeds.
            if (this.disciple.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(
                    ParticleTypes.f_123771_,
                    this.disciple.m_20185_() + this.disciple.m_217043_().m_188500_() - 0.5D,
                    this.disciple.m_20186_() + 1.0D,
                    this.disciple.m_20189_() + this.disciple.m_217043_().m_188500_() - 0.5D,
                    1, 0, 0, 0, 0);
            }
        }
    }

    @Override
    public void m_8037_() {
        this.castingTime++;

        // The burst happens on exactly one call, because the counter never passes 20 while the
        // goal continues. If the target is null then, no damage is dealt and no cooldown is set.
        if (this.castingTime == 20) {
            // 施法完成，创建紫色气泡
            LivingEntity target = this.disciple.m_5448_();
            if (target != null) {
                // 创建紫色气泡效果
                for (int i = 0; i < 20; i++) {
                    // 20 points spaced 18 degrees apart on a 0.5 radius circle at the target's
                    // foot height.
                    double angle = i * Math.PI * 2 / 20;
                    double x = target.m_20185_() + Math.cos(angle) * 0.5;
                    double z = target.m_20189_() + Math.sin(angle) * 0.5;
                    if (this.disciple.m_9236_() instanceof ServerLevel serverLevel) {
                        serverLevel.m_8767_(
                            ParticleTypes.f_123771_,
                            x,
                            target.m_20186_(),
                            z,
                            1, 0, 0, 0, 0);
                    }
                }

                // 对范围内的生物造成伤害
                double radius = 2.5D;
                // A 5 × 3 × 5 box rising from the target's feet; for a target at (10, 64, 10) it
                // spans (7.5, 64, 7.5) to (12.5, 67, 12.5).
                AABB aabb = new AABB(
                    target.m_20185_() - radius,
                    target.m_20186_(),
                    target.m_20189_() - radius,
                    target.m_20185_() + radius,
                    target.m_20186_() + 3.0D,
                    target.m_20189_() + radius);

                List<LivingEntity> entities = this.disciple.m_9236_().m_45976_(LivingEntity.class, aabb);
                for (LivingEntity e : entities) {
                    // The caster is skipped, and so is any entity whose m_7307_ returns true for
                    // the disciple; the target itself is hit unless excluded this way.
                    if (e == this.disciple || e.m_7307_(this.disciple)) continue;
                    // Every entity left takes 8.0 damage from the disciple's damage source and
                    // gets DECAY at amplifier 0.
                    e.m_6469_(this.disciple.m_269291_().m_269425_(), 8.0F);
                    e.m_7292_(new MobEffectInstance(
                        ModEffects.DECAY.get(), 100, 0)); // 添加5秒衰弱效果
                }

                // 设置伤害技能冷却
                this.disciple.setDamageCooldown(60);
            }
        }
    }

    @Override
    public void m_8041_() {
        // Clearing the shared flag lets either bubble goal pass its start check again.
        this.disciple.setSpellCasting(false);
        this.castingTime = 0;
    }
}
