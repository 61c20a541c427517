/*
 * Stand-still skill lasting WOO_DURATION_TICKS. Each tick it holds the user in place and writes
 * its tick count to the synced DATA_WOO_SUMMON_TICKS. On tick 20, in a ServerLevel, it spawns 3 to
 * 5 mobs in a ring of radius 2, aims them at a target that passes m_6084_, pushes nearby
 * non-allied entities outward and sends a particle burst. start resets the counter and plays the
 * WOO action animation; end marks the skill finished and writes 0 back to the synced value. It
 * finishes when the count reaches the duration or the user's m_21224_ is true.
 */
package com.privitro.apocalypse_ends.entities.shouying.skills;

import com.privitro.apocalypse_ends.client.model.ShouYingModel;
import com.privitro.apocalypse_ends.entities.ShouYingEntity;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec3;

/**
 * 兽蝇·嗡鸣召唤（二阶段）：原地嗡鸣，动画中段在身边召唤一群蠹虫扑向目标，并震退贴身的敌人。
 */
public class ShouYingSkillWooSummon implements ShouYingSkill {
    /**
     * The count passes 20 only once per run, so the summon fires once.
     */
    private static final int SUMMON_TICK = 20;
    private int ticks;
    private boolean finished;

    @Override
    public void start(ShouYingEntity shouYing, LivingEntity target) {
        this.ticks = 0;
        this.finished = false;
        shouYing.playActionAnimation(ShouYingEntity.ActionAnimation.WOO, ShouYingEntity.WOO_DURATION_TICKS);
    }

    @Override
    public void tick(ShouYingEntity shouYing, LivingEntity target) {
        if (shouYing.m_21224_()) {
            this.finished = true;
            return;
        }
        this.ticks++;
        shouYing.m_21573_().m_26573_();
        shouYing.m_20256_(Vec3.f_82478_);
        // Publishes progress through synced data on every tick; end resets it to 0.
        shouYing.m_20088_().m_135381_(ShouYingEntity.DATA_WOO_SUMMON_TICKS, this.ticks);
        if (this.ticks == SUMMON_TICK && shouYing.m_9236_() instanceof ServerLevel level) {
            // m_188503_(3) yields 0, 1 or 2, so count is 3 to 5.
            int count = 3 + shouYing.m_217043_().m_188503_(3);
            for (int i = 0; i < count; i++) {
                Mob minion = EntityType.f_20523_.m_20615_(level);
                // A null from m_20615_ skips that slot, leaving a gap in the ring.
                if (minion == null) continue;
                // Angles are spread evenly; with 4 mobs they sit at 0, 90, 180 and 270 degrees, 2
                // blocks out at the user's height.
                double a = Math.PI * 2 * i / count;
                minion.m_7678_(shouYing.m_20185_() + Math.cos(a) * 2, shouYing.m_20186_(), shouYing.m_20189_() + Math.sin(a) * 2, 0, 0);
                // m_6518_ runs before the target is set and before m_7967_ adds the mob to the
                // level.
                minion.m_6518_(level, level.m_6436_(minion.m_20183_()), MobSpawnType.MOB_SUMMONED, null, null);
                if (target != null && target.m_6084_()) minion.m_6710_(target);
                level.m_7967_(minion);
            }
            // Only entities in the user's box inflated by 3 that pass m_6084_, are not the user
            // and are not allied by m_7307_ get pushed.
            for (LivingEntity e : level.m_6443_(LivingEntity.class, shouYing.m_20191_().m_82400_(3.0), e -> e != shouYing && e.m_6084_() && !e.m_7307_(shouYing))) {
                Vec3 push = e.m_20182_().m_82546_(shouYing.m_20182_()).m_82541_();
                // The push adds the x and z of the normalised offset plus 0.4 upward; the offset
                // includes y before normalising, so an entity well above or below gets less
                // sideways push.
                e.m_20256_(e.m_20184_().m_82520_(push.f_82479_, 0.4, push.f_82481_));
                e.f_19864_ = true;
            }
            level.m_8767_(ParticleTypes.f_123746_, shouYing.m_20185_(), shouYing.m_20186_() + 1, shouYing.m_20189_(), 30, 1.5, 1, 1.5, 0.05);
        }
        // Because the summon is on tick 20, a duration below 20 would finish before it and never
        // summon.
        if (this.ticks >= ShouYingEntity.WOO_DURATION_TICKS) this.finished = true;
    }

    @Override
    public void end(ShouYingEntity shouYing, LivingEntity target) {
        this.finished = true;
        shouYing.m_20088_().m_135381_(ShouYingEntity.DATA_WOO_SUMMON_TICKS, 0);
    }

    @Override
    public Object getAnimation() {
        return this.finished ? null : ShouYingModel.ANIMATION_WOO;
    }

    @Override
    public boolean isFinished() {
        return this.finished;
    }
}
