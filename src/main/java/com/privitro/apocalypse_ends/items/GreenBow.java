/*
 * Tags arrows shot from this bow, and the static handler acts only on arrows carrying that tag. On
 * the server, a tagged arrow that hits a living entity deals 8 bonus damage credited to the arrow
 * and shooter, then applies poison and slowness.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.entities.VerdantApostleEntity;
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
 * 翠弓：箭矢命中时额外造成8点伤害，施加中毒II与缓慢
 */
public class GreenBow extends BowItem {
    public static final float BONUS_DAMAGE = 8.0F;

    public GreenBow(Item.Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow customArrow(AbstractArrow arrow) {
        arrow.getPersistentData().m_128379_("green_bow_arrow", true);
        return super.customArrow(arrow);
    }

    public static class GreenBowArrowHandler {
        public static void onArrowImpact(ProjectileImpactEvent event) {
            if (!((Object) event.getProjectile() instanceof AbstractArrow arrow)) return;
            if (!arrow.getPersistentData().m_128471_("green_bow_arrow")) return;
            if (!(arrow.m_19749_() instanceof LivingEntity shooter)) return;
            Level level = arrow.m_9236_();
            if (level.f_46443_) return;
            HitResult hitResult = event.getRayTraceResult();
            if (!(hitResult instanceof EntityHitResult entityHit) || !(entityHit.m_82443_() instanceof LivingEntity hitEntity)) return;
            // 翠使徒的箭不伤害同类
            if (shooter instanceof VerdantApostleEntity && hitEntity instanceof VerdantApostleEntity) {
                // The event is cancelled for this pairing, and the bonus damage and effects are
                // skipped.
                event.setCanceled(true);
                return;
            }
            if (hitEntity.m_6469_(hitEntity.m_269291_().m_269418_(arrow, shooter), BONUS_DAMAGE)) {
                // Resetting invulnerability keeps the next incoming damage from being reduced by
                // the window this bonus hit opened.
                hitEntity.f_19802_ = 0;
            }
            hitEntity.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 100, 1));
            hitEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 0));
        }
    }
}
