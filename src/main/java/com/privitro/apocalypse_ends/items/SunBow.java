/*
 * Implements a bow with no durability wear that flags each arrow it builds, and a static handler
 * that reacts when those arrows hit. An entity hit deals flat damage plus a share of the target's
 * max health, makes two further calls on the target, and rolls separately for a sunstrike and for
 * an extra hit. A block hit only rolls for a sunstrike. A sunstrike runs only on the server, finds
 * the ground under the impact and spawns a SunBeamEntity there with this class's constants, a
 * sound and a particle ring.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.entities.SunApostleEntity;
import com.privitro.apocalypse_ends.entities.SunBlazeEntity;
import com.privitro.apocalypse_ends.entities.SunPillarEntity;
import com.privitro.apocalypse_ends.entities.projectiles.SunBeamEntity;
import com.privitro.apocalypse_ends.utils.BMUtil;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;

public class SunBow extends BowItem {
    /**
     * Chances are compared against Random.nextFloat(), so 0.2 is a 20 percent roll; percent values
     * are fractions of the hit entity's max health.
     */
    public static final float BASE_DAMAGE = 30.0F;
    public static final float PERCENT_DAMAGE = 0.02F;
    public static final float SUNSTRIKE_CHANCE = 0.2F;
    public static final float SUNSTRIKE_BASE_DAMAGE = 50.0F;
    public static final float SUNSTRIKE_PERCENT_DAMAGE = 0.05F;
    public static final float BLOOD_CHANGE_CHANCE = 0.2F;

    public SunBow(Item.Properties properties) {
        super(properties);
    }

    @Override
    public boolean isDamageable(ItemStack stack) {
        return false;
    }

    @Override
    public AbstractArrow customArrow(AbstractArrow arrow) {
        // onArrowImpact recognises this bow's arrows only by this flag, so it must be set on every
        // arrow the bow builds.
        arrow.getPersistentData().m_128379_("sun_bow_arrow", true);
        return super.customArrow(arrow);
    }

    public static class SunBowArrowHandler {
    public static void onArrowImpact(ProjectileImpactEvent event)
    {
        if ((Object)event.getProjectile() instanceof AbstractArrow arrow)
        {
            if (!arrow.getPersistentData().m_128471_("sun_bow_arrow")) return;
            // The damage sources and the sunstrike owner need a living shooter, so ownerless
            // arrows do nothing.
            if (arrow.m_19749_() instanceof LivingEntity shooter)
            {
                HitResult hitResult = event.getRayTraceResult();
                Vec3 impactPos = arrow.m_20182_();
                Level level = arrow.m_9236_();
            
                Random random = new Random();

                if ((Object) hitResult instanceof EntityHitResult entityHit && entityHit.m_82443_() instanceof LivingEntity hitEntity)
                {
                    // Arrows also flagged sun_apostle_arrow pass through these three entity types:
                    // the impact is cancelled before any damage or roll happens.
                    if (arrow.getPersistentData().m_128471_("sun_apostle_arrow") &&
                        (hitEntity instanceof SunApostleEntity || hitEntity instanceof SunBlazeEntity || hitEntity instanceof SunPillarEntity))
                    {
                        event.setCanceled(true);
                        return;
                    }

                    // A 500 max-health target takes 30 + 500 * 0.02 = 40, through a source built
                    // from the arrow and the shooter.
                    float totalDamage = BASE_DAMAGE + (hitEntity.m_21233_() * PERCENT_DAMAGE);
                    hitEntity.m_6469_(hitEntity.m_269291_().m_269418_(arrow, shooter), totalDamage);

                    hitEntity.m_7311_(Integer.MAX_VALUE);
                    hitEntity.m_20254_(107374182);

                    // Rolled separately from the extra hit, so both can happen on one impact with
                    // a 0.2 * 0.2 = 4 percent chance; this strike centres on the target, not on
                    // the arrow.
                    if (random.nextFloat() < SUNSTRIKE_CHANCE)
                    {
                        triggerSunStrike(level, hitEntity.m_20182_(), shooter);
                    }

                    if (random.nextFloat() < BLOOD_CHANGE_CHANCE)
                    {
                        DamageSource damageSource;
                        // Player shooters get a player-built source; other living shooters get one
                        // built from themselves.
                        if (shooter instanceof Player player)
                        {
                            damageSource = player.m_269291_().m_269075_(player);
                        }
                        else
                        {
                            damageSource = shooter.m_269291_().m_269333_(shooter);
                        }
                        // No flat base here: a 500 max-health target loses 10 more through
                        // BMUtil.forceHurt.
                        float change = hitEntity.m_21233_() * PERCENT_DAMAGE;
                        BMUtil.forceHurt(hitEntity, damageSource, change, false);
                    }
                }

                // Block hits get only the sunstrike roll, placed at the hit location.
                if (hitResult instanceof BlockHitResult blockHit)
                {
                    if (random.nextFloat() < SUNSTRIKE_CHANCE)
                    {
                        triggerSunStrike(level, blockHit.m_82450_(), shooter);
                    }
                }
            }
        }
    } 
        /**
         * The early return on f_46443_ keeps the ServerLevel cast below from running on the client
         * level.
         */
        private static void triggerSunStrike(Level level, Vec3 position, LivingEntity shooter)
        {
            if (level.f_46443_) return;

            ServerLevel serverLevel = (ServerLevel) level;
        
            // Walk down through air to find the ground below the impact point
            BlockPos pos = BlockPos.m_274561_(position.f_82479_, position.f_82480_, position.f_82481_);
            // The walk also stops at the level's minimum height, so a column of air ends there; a
            // non-air start block skips the loop entirely.
            while (pos.m_123342_() > level.m_141937_() && level.m_46859_(pos))
            {
                pos = pos.m_7495_();
            }
            // Step back up onto the ground: an impact at y 70 over ground at y 64 ends at y 65.
            pos = pos.m_7494_();

            // Centred on the block's x and z, at its bottom y.
            Vec3 strikePos = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);

            SunBeamEntity sunBeam = new SunBeamEntity(ModEntities.SUN_BEAM.get(), level);
            sunBeam.m_6034_(strikePos.f_82479_, strikePos.f_82480_, strikePos.f_82481_);
            sunBeam.setOwner(shooter);
            // The beam gets a 20-tick warning, a 1-block radius and the sunstrike damage
            // constants.
            sunBeam.setWarningTicks(20);
            sunBeam.setRadius(1.0F);
            sunBeam.setBaseDamage(SUNSTRIKE_BASE_DAMAGE);
            sunBeam.setPercentDamage(SUNSTRIKE_PERCENT_DAMAGE);

            level.m_7967_(sunBeam);

            level.m_6263_(null, strikePos.f_82479_, strikePos.f_82480_, strikePos.f_82481_, 
            SoundEvents.f_11699_, SoundSource.PLAYERS, 1.0F, 0.5F);

            // 50 particles at random angles, 1 to 2 blocks out, 0.1 above the strike.
            for (int i = 0; i < 50; i++)
            {
                double angle = level.f_46441_.m_188500_() * 2.0 * Math.PI;
                double radius = 1.0 + level.f_46441_.m_188500_();
                double x = strikePos.f_82479_ + Math.cos(angle) * radius;
                double z = strikePos.f_82481_ + Math.sin(angle) * radius;
            
                serverLevel.m_8767_(ParticleTypes.f_123810_, x, strikePos.f_82480_ + 0.1, z, 0, 0.0, 0.05, 0.0, 0.1);
            }
        }
    }

    /**
     * Any enchantment other than these five returns false.
     */
    public boolean supportsEnchantment(ItemStack stack, Enchantment enchantment)
    {
        return enchantment == Enchantments.f_44988_ ||
            enchantment == Enchantments.f_44989_ ||
            enchantment == Enchantments.f_44952_ ||
            enchantment == Enchantments.f_44986_ ||
            enchantment == Enchantments.f_44962_;
    }
}
