/*
 * A ShulkerBullet subclass that, after the parent's hit handling, applies extra effects and damage
 * to a living target it hits. The target gets a 600-tick effect, one effect chosen at random from
 * a fixed list of seven templates, and 20 damage whose source is built from this bullet and
 * m_19749_.
 */
package com.privitro.apocalypse_ends.entities;

import com.privitro.apocalypse_ends.ModEffects;

import java.util.List;
import java.util.Random;

import net.minecraft.core.Direction;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;

public class ApocalypseShadowBullet extends ShulkerBullet {
    // 负面效果列表
    private static final List<MobEffectInstance> NEGATIVE_EFFECTS = List.of(
            new MobEffectInstance(MobEffects.f_19614_, 200, 1), // 中毒10s
            new MobEffectInstance(MobEffects.f_19615_, 100, 1), // 凋零5s
            new MobEffectInstance(MobEffects.f_19610_, 100, 0), // 失明5s
            new MobEffectInstance(MobEffects.f_19597_, 100, 1), // 缓慢5s
            new MobEffectInstance(ModEffects.BLEED.get(), 100, 0), // 流血5s
            new MobEffectInstance(ModEffects.DECAY.get(), 100, 0), // 腐化血肉5s
            new MobEffectInstance(ModEffects.ANCIENT_CURSE.get(), 100, 0) // 远古古树诅咒5s
    );

    /**
     * Used when firing, with the shooter, target and axis passed to the parent.
     */
    public ApocalypseShadowBullet(Level level, LivingEntity owner, Entity target, Direction.Axis axis) {
        super(level, owner, target, axis);
    }

    public ApocalypseShadowBullet(EntityType<? extends ShulkerBullet> entityType, Level level) {
        super(entityType, level);
    }

    @Override
    public void m_5790_(EntityHitResult result) {
        // The parent's handling runs first, and hits on non-living entities end there.
        super.m_5790_(result);
        if (!(result.m_82443_() instanceof LivingEntity target)) {
            return;
        }

        // 施加漂浮30s
        target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 600, 0));

        // 随机施加一个负面效果
        Random random = new Random();
        // Uniform index from 0 to 6 across the seven templates.
        MobEffectInstance effect = NEGATIVE_EFFECTS.get(random.nextInt(NEGATIVE_EFFECTS.size()));
        // Copied so each target gets its own instance with the template's full duration and
        // amplifier.
        target.m_7292_(new MobEffectInstance(effect));

        // 追加20点法术伤害
        target.m_6469_(this.m_9236_().m_269111_().m_269104_(this, this.m_19749_()), 20.0f);
    }
}
