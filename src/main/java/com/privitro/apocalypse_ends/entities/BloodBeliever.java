/*
 * A blood-faction Believer that adds a spell goal and, on the server only, casts one of two spells
 * at a target. The drain spell deals 6 damage and heals the caster by the health the target
 * actually lost, drawing a particle line between them. The curse spell applies two timed effects
 * and a particle burst. Both spells end with the same sound.
 */
package com.privitro.apocalypse_ends.entities;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 血色信徒 - Blood faction Believer.
 * 法术：血之汲取（造成伤害并回复等量生命）与血咒（凋零与虚弱）。
 */
public class BloodBeliever extends AbstractBelieverEntity {

    public BloodBeliever(EntityType<? extends BloodBeliever> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8099_() {
        super.m_8099_();
        // The BelieverSpellGoal (argument 80) is added at priority 1 after the parent's goals are
        // registered, so the spell behaviour sits on top of the inherited ones.
        this.f_21345_.m_25352_(1, new BelieverSpellGoal(80));
    }

    @Override
    public String getTexturePath() {
        return "textures/entity/shangjie/xintu/xuesexintu.png";
    }

    @Override
    protected void castBelieverSpell(int spell, LivingEntity target) {
        // Spells do work only on a ServerLevel. Elsewhere this returns before any damage, effect,
        // particle or sound.
        if (!(this.m_9236_() instanceof ServerLevel level)) return;
        if (spell == 0) {
            // 血之汲取：6 点伤害，回复造成的伤害
            float before = target.m_21223_();
            target.m_6469_(this.m_269291_().m_269425_(), 6.0F);
            // The heal uses the real health drop, not the fixed 6, so anything that reduces the
            // hit also reduces the heal. For example, 20 health before and 16 after heals 4.
            // Math.max stops a negative heal if the target somehow ends with more health.
            this.m_5634_(Math.max(0.0F, before - target.m_21223_()));
            Vec3 from = target.m_20182_().m_82520_(0, 1, 0);
            Vec3 to = this.m_20182_().m_82520_(0, 1, 0);
            // Eleven bursts, for i = 0 to 10, sit at fractions i/10 along the line from one block
            // above the target to one block above the caster, so both endpoints are included.
            for (int i = 0; i <= 10; i++) {
                Vec3 p = from.m_82549_(to.m_82546_(from).m_82490_(i / 10.0));
                level.m_8767_(ParticleTypes.f_123797_, p.f_82479_, p.f_82480_, p.f_82481_, 2, 0.05, 0.05, 0.05, 0);
            }
        } else {
            // 血咒：凋零 II 8 秒、虚弱 10 秒
            target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 160, 1));
            target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 200, 0));
            level.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20186_() + 1.0, target.m_20189_(), 25, 0.4, 0.8, 0.4, 0.05);
        }
        // Reached by both branches, so every server-side cast plays this sound.
        this.m_5496_(SoundEvents.f_11862_, 1.0F, 0.8F);
    }
}
