/*
 * Tags arrows from this bow so that onProjectileImpact can act only on them. On the server, a
 * tagged arrow that hits a living entity deals extra damage scaled to the target's current health,
 * then applies weakness and wither.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/**
 * 骨蚀弓：箭矢命中时侵蚀目标，额外造成 目标当前生命5% 的伤害，并施加虚弱与凋零
 */
public class BoneErodeBow extends BowItem {
    public static final float ERODE_PERCENT = 0.05F;

    public BoneErodeBow(Item.Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow customArrow(AbstractArrow arrow) {
        arrow.getPersistentData().m_128379_("bone_erode_arrow", true);
        return super.customArrow(arrow);
    }

    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!((Object) event.getProjectile() instanceof AbstractArrow arrow)) return;
        if (!arrow.getPersistentData().m_128471_("bone_erode_arrow")) return;
        if (!(arrow.m_19749_() instanceof LivingEntity shooter)) return;
        Level level = arrow.m_9236_();
        if (level.f_46443_) return;
        HitResult hitResult = event.getRayTraceResult();
        if (!(hitResult instanceof EntityHitResult entityHit) || !(entityHit.m_82443_() instanceof LivingEntity hitEntity)) return;
        // Example: at 30 health the damage is max(1, 1.5) = 1.5. At 10 health it would be 0.5, so
        // the floor raises it to 1.
        float erode = Math.max(1.0F, hitEntity.m_21223_() * ERODE_PERCENT);
        if (hitEntity.m_6469_(hitEntity.m_269291_().m_269418_(arrow, shooter), erode)) {
            // Resetting invulnerability keeps the next incoming damage from being reduced by this
            // hit's cooldown.
            hitEntity.f_19802_ = 0;
        }
        // Weakness II for 100 ticks and wither II for 80 ticks apply whether or not the damage
        // went through.
        hitEntity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 1));
        hitEntity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 80, 1));
    }
}
