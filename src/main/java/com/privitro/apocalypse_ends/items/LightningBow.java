/*
 * Tags arrows from this bow and, on the server, handles their impacts. A living entity that is hit
 * takes 6 bonus damage credited to the arrow and shooter. Any tagged impact, on a block or an
 * entity, also has a chance to spawn a lightning bolt at the hit location. The static handler
 * ignores arrows without the tag set in customArrow.
 */
package com.privitro.apocalypse_ends.items;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

/**
 * 雷弓：箭矢命中实体额外造成6点伤害；命中时30%概率在落点召唤落雷
 */
public class LightningBow extends BowItem {
    public static final float BONUS_DAMAGE = 6.0F;
    public static final float LIGHTNING_CHANCE = 0.3F;

    public LightningBow(Item.Properties properties) {
        super(properties);
    }

    @Override
    public AbstractArrow customArrow(AbstractArrow arrow) {
        arrow.getPersistentData().m_128379_("lightning_bow_arrow", true);
        return super.customArrow(arrow);
    }

    public static class LightningBowArrowHandler {
        public static void onArrowImpact(ProjectileImpactEvent event) {
            if (!((Object) event.getProjectile() instanceof AbstractArrow arrow)) return;
            if (!arrow.getPersistentData().m_128471_("lightning_bow_arrow")) return;
            if (!(arrow.m_19749_() instanceof LivingEntity shooter)) return;
            Level level = arrow.m_9236_();
            if (level.f_46443_) return;
            HitResult hitResult = event.getRayTraceResult();
            if (hitResult instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity hitEntity) {
                if (hitEntity.m_6469_(hitEntity.m_269291_().m_269418_(arrow, shooter), BONUS_DAMAGE)) {
                    hitEntity.f_19802_ = 0;
                }
            }
            // nextFloat is in [0, 1), so values below 0.3 continue, about 30% of impacts. Unlike
            // the damage block above, this step also runs for block hits.
            if (level.f_46441_.m_188501_() >= LIGHTNING_CHANCE) return;
            Vec3 pos = hitResult.m_82450_();
            LightningBolt bolt = EntityType.f_20465_.m_20615_(level);
            // create can return null, and in that case no bolt is spawned.
            if (bolt == null) return;
            bolt.m_6027_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
            // Only a player shooter is recorded as the bolt's cause; other shooters leave it
            // unset.
            if (shooter instanceof ServerPlayer sp) bolt.m_20879_(sp);
            level.m_7967_(bolt);
        }
    }
}
