/*
 * Adds a BelieverSpellGoal with argument 90 and implements castBelieverSpell for two cases. Spell
 * 0 calls m_20254_(6) on the target and deals 5 damage directly, and any other value spawns a
 * SunFireball aimed at it. Both branches play the same sound, and nothing happens outside a
 * ServerLevel.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.entities.projectiles.SunFireball;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * 圣阳信徒 - Sun faction Believer.
 * 法术：烈阳灼烧（点燃并造成魔法伤害）与太阳火球。
 */
public class SunBeliever extends AbstractBelieverEntity {

    public SunBeliever(EntityType<? extends SunBeliever> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8099_() {
        super.m_8099_();
        // Registered after super.m_8099_(), so it is added on top of whatever goals the parent
        // sets up.
        this.f_21345_.m_25352_(1, new BelieverSpellGoal(90));
    }

    @Override
    public String getTexturePath() {
        return "textures/entity/shangjie/xintu/shengyangxintu.png";
    }

    @Override
    protected void castBelieverSpell(int spell, LivingEntity target) {
        // The early return also skips the sound, so the call does nothing when the level is not a
        // ServerLevel.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        // Every value other than 0 takes the fireball branch, including negative ones.
        if (spell == 0) {
            // 烈阳灼烧：点燃 6 秒并造成 5 点魔法伤害
            target.m_20254_(6);
            target.m_6469_(this.m_269291_().m_269425_(), 5.0F);
            level.m_8767_(ParticleTypes.f_123744_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 30, 0.4, 0.8, 0.4, 0.02);
        } else {
            // 太阳火球
            double dx = target.m_20185_() - this.m_20185_();
            // The same m_20227_(0.5D) height is used for both entities, so dy is measured between
            // matching points on each.
            double dy = target.m_20227_(0.5D) - this.m_20227_(0.5D);
            double dz = target.m_20189_() - this.m_20189_();
            SunFireball fireball = new SunFireball(level, this, dx, dy, dz);
            // The spawn point is 0.5 above the height dy was measured from, so the shot starts
            // slightly above the line it aims along.
            fireball.m_6034_(this.m_20185_(), this.m_20227_(0.5D) + 0.5D, this.m_20189_());
            level.m_7967_(fireball);
        }
        this.m_5496_(SoundEvents.f_11705_, 1.0F, 1.0F);
    }
}
