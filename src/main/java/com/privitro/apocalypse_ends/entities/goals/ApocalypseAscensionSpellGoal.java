/*
 * Runs a two-phase-only spell for an ApostleEntity: it may start only when the apostle's m_5448_()
 * entity is alive, isSecondPhase() holds, the apostle's spell ticks are used up and the pending
 * spell is APOCALYPSE_ASCENSION. m_8056_ arms a 40-step cast and mirrors it onto the apostle's
 * spell type, spell ticks and casting flag. Each m_8037_ call counts the cast down, and at zero
 * places an ApocalypseAscensionZone on the target with a particle ring, then clears the apostle's
 * spell type and pending spell. The pending-spell field is shared with ArrowRainSpellGoal, so its
 * value decides which spell goal may start.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.ModParticles;
import com.privitro.apocalypse_ends.entities.ApocalypseAscensionZone;
import com.privitro.apocalypse_ends.entities.ApostleEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.Vec3;

/**
 * 2段Ta专属术式 - 启示飞升的AI目标
 * 仅在第二阶段释放
 */
public class ApocalypseAscensionSpellGoal extends Goal {
    private final ApostleEntity apostle;
    private int castTime;
    /**
     * Guards against spawning a second zone in one cast; it is reset both when a cast starts and
     * when the goal stops.
     */
    private boolean zoneSpawned = false;

    public ApocalypseAscensionSpellGoal(ApostleEntity apostle) {
        this.apostle = apostle;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity target = this.apostle.m_5448_();
        // All five checks must pass; since only the goal whose SpellType matches getPendingSpell()
        // can start, something outside this goal has to set the pending spell first.
        return target != null &&
               target.m_6084_() &&
               this.apostle.isSecondPhase() &&
               this.apostle.getSpellTicks() <= 0 &&
               this.apostle.getPendingSpell() == ApostleEntity.SpellType.APOCALYPSE_ASCENSION;
    }

    @Override
    public void m_8056_() {
        // When f_46443_ is set, nothing is armed: castTime and the apostle's spell state keep
        // whatever values they already had.
        if (this.apostle.m_9236_().f_46443_) {
            return; // 客户端不执行
        }

        // 开始释放术式
        this.castTime = 40; // 2秒施法时间
        this.apostle.setSpellType(ApostleEntity.SpellType.APOCALYPSE_ASCENSION);
        // While the apostle's spell ticks stay above zero, neither this goal nor
        // ArrowRainSpellGoal passes its start check.
        this.apostle.setSpellTicks(this.castTime);
        this.apostle.setCasting(true);
        this.zoneSpawned = false;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = this.apostle.m_5448_();
        // Losing the target zeroes castTime so m_8045_ turns false, and clears the spell state
        // without ever spawning a zone.
        if (target == null || !target.m_6084_()) {
            this.castTime = 0;
            this.m_8041_();
            return;
        }

        // 更新施法时间
        if (this.castTime > 0) {
            this.castTime--;

            // Starting from 40, the 40th call brings castTime to 0 and the zone is spawned on that
            // same call.
            if (this.castTime == 0 && !this.zoneSpawned) {
                // 施法结束时生成区域
                spawnAscensionZone(target);
                this.zoneSpawned = true;
            }

            // 施法完成后，重置状态
            if (this.castTime == 0) {
                // Clearing the pending spell makes m_8036_ fail until a new pending spell is
                // chosen elsewhere.
                this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
                this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
            }
        }
    }

    /**
     * 生成启示飞升区域实体
     */
    private void spawnAscensionZone(LivingEntity target) {
        if (target != null) {
            // The zone is placed at the target's position when the cast finishes, not where it
            // stood when casting began.
            Vec3 zonePos = new Vec3(target.m_20185_(), target.m_20186_(), target.m_20189_());
            ApocalypseAscensionZone zone = new ApocalypseAscensionZone(this.apostle.m_9236_(), zonePos, this.apostle);
            this.apostle.m_9236_().m_7967_(zone);

            // 添加初始技能生效粒子效果
            spawnInitialParticles(zonePos);
        }
    }

    /**
     * 添加技能生效初始粒子效果
     */
    private void spawnInitialParticles(Vec3 centerPos) {
        if (this.apostle.m_9236_() instanceof ServerLevel serverLevel) {
            // The ring has radius 3 around the zone centre.
            float radius = 3.0F;

            // 创建能量环效果
            for (int i = 0; i < 24; i++) {
                // 24 points are spaced 15 degrees apart; for example i = 6 gives angle π/2, so the
                // point sits at x offset 0 and z offset +3.
                float angle = (float) (2 * Math.PI * i / 24);
                double x = centerPos.f_82479_ + radius * Math.cos(angle);
                double z = centerPos.f_82481_ + radius * Math.sin(angle);
                double y = centerPos.f_82480_ + 0.1;

                // 能量粒子
                serverLevel.m_8767_(ParticleTypes.f_123810_,
                    x, y, z, 1,
                    0.0, 0.02, 0.0, 0.1);

                // 对应的黄巫粒子
                serverLevel.m_8767_(ModParticles.YELLOW_WITCH.get(),
                    x, y + 0.1, z, 1,
                    0.0, 0.01, 0.0, 0.05);
            }

            // 中心能量爆发效果
            for (int i = 0; i < 12; i++) {
                // 12 extra yellow particles fall at random angles, at distances up to 2.4 (radius
                // × 0.8) and 0.2 to 0.5 above the centre.
                float angle = (float) (Math.random() * 2 * Math.PI);
                float r = (float) (Math.random() * radius * 0.8);
                double x = centerPos.f_82479_ + r * Math.cos(angle);
                double z = centerPos.f_82481_ + r * Math.sin(angle);
                double y = centerPos.f_82480_ + 0.2 + Math.random() * 0.3;

                serverLevel.m_8767_(ModParticles.YELLOW_WITCH.get(),
                    x, y, z, 1,
                    0.0, 0.01, 0.0, 0.05);
            }
        }
    }

    @Override
    public void m_8041_() {
        // 清理施法状态
        this.apostle.setSpellType(ApostleEntity.SpellType.NONE);
        // Also called directly from m_8037_ when the target is lost.
        this.apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
        this.zoneSpawned = false;
    }

    @Override
    public boolean m_8045_() {
        // Depends only on the countdown, so the goal ends once the zone is spawned or the target
        // is lost.
        return this.castTime > 0;
    }
}
