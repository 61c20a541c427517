/*
 * Bow whose arrows carry a flag in persistent data, set in customArrow. A static
 * ProjectileImpactEvent handler checks for that flag and deals extra damage, plus two effects, to
 * the living entity hit. The flag is the only link between the bow and the handler, so arrows from
 * other sources are ignored.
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
 * 本魔长弓：箭矢命中时额外造成 15+目标最大生命3% 的伤害，并致盲、缓慢目标
 */
public class BenMoChangGong extends BowItem {
    public static final float BASE_DAMAGE = 15.0F;
    public static final float PERCENT_DAMAGE = 0.03F;

    public BenMoChangGong(Item.Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow customArrow(AbstractArrow arrow) {
        // The flag is set before super returns the arrow, so it is present when the arrow later
        // hits.
        arrow.getPersistentData().m_128379_("ben_mo_arrow", true);
        return super.customArrow(arrow);
    }

    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!((Object) event.getProjectile() instanceof AbstractArrow arrow)) return;
        if (!arrow.getPersistentData().m_128471_("ben_mo_arrow")) return;
        // Arrows with no living owner are skipped, because the damage source needs a shooter.
        if (!(arrow.m_19749_() instanceof LivingEntity shooter)) return;
        Level level = arrow.m_9236_();
        if (level.f_46443_) return;
        HitResult hitResult = event.getRayTraceResult();
        if (!(hitResult instanceof EntityHitResult entityHit) || !(entityHit.m_82443_() instanceof LivingEntity hitEntity)) return;
        if (hitEntity == shooter) return;
        // Extra damage is 15 plus 3% of the target's m_21233_(); a target at 200 takes 15 + 6 =
        // 21. f_19802_ is reset to 0 only when m_6469_ reports true.
        if (hitEntity.m_6469_(hitEntity.m_269291_().m_269418_(arrow, shooter), BASE_DAMAGE + hitEntity.m_21233_() * PERCENT_DAMAGE)) {
            hitEntity.f_19802_ = 0;
        }
        // Both effects apply even if the extra damage was refused: 40 ticks at level one and 60
        // ticks at level two.
        hitEntity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0));
        hitEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 1));
    }
}
