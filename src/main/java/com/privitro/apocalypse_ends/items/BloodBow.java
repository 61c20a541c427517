/*
 * Tags arrows fired from this bow, then handles what happens when they land. The static handler
 * runs on a ProjectileImpactEvent on the server and acts only on arrows that carry the tag set in
 * customArrow. When such an arrow hits a living entity, the handler deals bonus damage credited to
 * the arrow and its shooter, heals the shooter by a share of that damage when it lands, and
 * applies wither.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.entities.BloodApostleEntity;
import com.privitro.apocalypse_ends.entities.BloodBlazeEntity;
import com.privitro.apocalypse_ends.entities.BloodZombieEntity;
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
 * 血弓：箭矢命中时额外造成 10+目标最大生命2% 的伤害并施加凋零，射手吸取其中25%为生命
 */
public class BloodBow extends BowItem {
    public static final float BASE_DAMAGE = 10.0F;
    public static final float PERCENT_DAMAGE = 0.02F;
    public static final float LIFESTEAL = 0.25F;

    public BloodBow(Item.Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow customArrow(AbstractArrow arrow) {
        // This key must match the one read in onArrowImpact. Arrows without it make the handler
        // return early.
        arrow.getPersistentData().m_128379_("blood_bow_arrow", true);
        return super.customArrow(arrow);
    }

    public static class BloodBowArrowHandler {
        public static void onArrowImpact(ProjectileImpactEvent event) {
            if (!((Object) event.getProjectile() instanceof AbstractArrow arrow)) return;
            if (!arrow.getPersistentData().m_128471_("blood_bow_arrow")) return;
            if (!(arrow.m_19749_() instanceof LivingEntity shooter)) return;
            Level level = arrow.m_9236_();
            if (level.f_46443_) return;
            HitResult hitResult = event.getRayTraceResult();
            if (!(hitResult instanceof EntityHitResult entityHit) || !(entityHit.m_82443_() instanceof LivingEntity hitEntity)) return;
            // 血使徒的箭不伤害血系同族
            if (shooter instanceof BloodApostleEntity
                    && (hitEntity instanceof BloodApostleEntity || hitEntity instanceof BloodBlazeEntity || hitEntity instanceof BloodZombieEntity)) {
                // Cancelling the event calls off the hit for these same-family targets, so the
                // bonus damage and wither below are skipped.
                event.setCanceled(true);
                return;
            }
            // Example: a target with 40 max health takes 10 + 40 × 0.02 = 10.8, and the shooter
            // heals 2.7 if hurt succeeds.
            float damage = BASE_DAMAGE + hitEntity.m_21233_() * PERCENT_DAMAGE;
            if (hitEntity.m_6469_(hitEntity.m_269291_().m_269418_(arrow, shooter), damage)) {
                shooter.m_5634_(damage * LIFESTEAL);
                // Clearing the invulnerability ticks keeps the next damage the target takes from
                // being cut down by the window this bonus hit just opened.
                hitEntity.f_19802_ = 0;
            }
            // Wither II lasts 60 ticks and is applied even when the bonus damage was refused.
            hitEntity.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 1));
        }
    }
}
