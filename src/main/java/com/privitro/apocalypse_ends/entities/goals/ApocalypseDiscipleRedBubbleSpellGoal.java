/*
 * Runs a two-second summoning spell for an ApocalypseDiscipleEntity, gated like the purple bubble
 * goal but on shouldUseSummonSkill(). It shares the isSpellCasting flag with that goal. On the
 * 40th m_8037_ call it spawns puppets around the disciple, but only if canSummonMorePuppets()
 * allows. Each puppet is given the disciple's target, master and owner UUID, and its UUID is
 * recorded on the disciple. The disciple's puppet count is then raised and a 100 summon cooldown
 * is set.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.ApocalypseDiscipleEntity;
import com.privitro.apocalypse_ends.entities.ApocalypsePuppetEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * 天启门徒的红色气泡技能AI目标
 */
public class ApocalypseDiscipleRedBubbleSpellGoal extends Goal {
    private final ApocalypseDiscipleEntity disciple;
    /**
     * Counts up from 0; at 40 the summon fires and m_8045_ turns false.
     */
    private int castingTime;

    public ApocalypseDiscipleRedBubbleSpellGoal(ApocalypseDiscipleEntity disciple) {
        this.disciple = disciple;
    }

    @Override
    public boolean m_8036_() {
        return this.disciple.m_5448_() != null &&
               !this.disciple.isSpellCasting() &&
               this.disciple.shouldUseSummonSkill();
    }

    @Override
    public boolean m_8045_() {
        return this.castingTime < 40; // 2秒施法时间
    }

    @Override
    public void m_8056_() {
        this.disciple.setSpellCasting(true);
        this.castingTime = 0;

        // 进入攻击状态
        this.disciple.m_21561_(true);

        // 施法粒子
        for (int i = 0; i < 10; i++) {
            // Same ten-particle cue as the purple spell, with a different particle type.
            if (this.disciple.m_9236_() instanceof ServerLevel serverLevel) serverLevel.m_8767_(
                ParticleTypes.f_123744_,
                this.disciple.m_20185_() + this.disciple.m_217043_().m_188500_() - 0.5D,
                this.disciple.m_20186_() + 1.0D,
                this.disciple.m_20189_() + this.disciple.m_217043_().m_188500_() - 0.5D,
                1, 0, 0, 0, 0);
        }
    }

    @Override
    public void m_8037_() {
        this.castingTime++;

        // Fires on one call only. When canSummonMorePuppets() is false the method returns with no
        // spawn and no cooldown, yet the goal still ends because the counter has reached 40.
        if (this.castingTime == 40) {
            // 施法完成，召唤仆从
            if (!this.disciple.canSummonMorePuppets()) {
                // 不能召唤更多仆从，跳过此次召唤
                return;
            }

            // 计算可召唤的数量（不超过最大仆从数）
            int maxNewPuppets = ApocalypseDiscipleEntity.getMaxPuppets() - this.disciple.getCurrentPuppetCount();
            // The roll is capped by the remaining room: for example, with a maximum of 5 and 4
            // alive, maxNewPuppets is 1, so a roll of 2 still spawns one puppet.
            int numPuppets = Math.min(1 + this.disciple.m_217043_().m_188503_(2), maxNewPuppets); // 1-2个或剩余可召唤数量

            for (int i = 0; i < numPuppets; i++) {
                ApocalypsePuppetEntity puppet = new ApocalypsePuppetEntity(
                        ModEntities.APOCALYPSE_PUPPET.get(),
                        this.disciple.m_9236_());

                // Each axis offset is m_188500_() × 4 − 2, so a draw of 0.75 puts the puppet 1
                // block away on that axis, at the disciple's own height.
                puppet.m_6034_(
                        this.disciple.m_20185_() + this.disciple.m_217043_().m_188500_() * 4 - 2,
                        this.disciple.m_20186_(),
                        this.disciple.m_20189_() + this.disciple.m_217043_().m_188500_() * 4 - 2);

                // The puppet takes the disciple's target as it is at summon time.
                puppet.m_6710_(this.disciple.m_5448_()); // Set target
                puppet.setMaster(this.disciple); // Set master for AI
                // The link goes both ways: the puppet stores the disciple's UUID string, and the
                // disciple stores the puppet's UUID through addServantUUID.
                puppet.setOwnerUUID(this.disciple.m_20148_().toString());

                // 将仆从添加到世界
                this.disciple.m_9236_().m_7967_(puppet);

                // 记录仆从UUID
                this.disciple.addServantUUID(puppet.m_20148_().toString());
            }

            // Added once after the loop, by the number actually spawned.
            this.disciple.incrementPuppetCount(numPuppets);

            // 设置召唤技能冷却
            this.disciple.setSummonCooldown(100);
        }
    }

    @Override
    public void m_8041_() {
        // Resets the counter so the next cast again needs 40 calls.
        this.disciple.setSpellCasting(false);
        this.castingTime = 0;
    }
}
