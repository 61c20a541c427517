/*
 * Casts a summoning spell for an ApostleEntity once its pending spell is SUMMON_MINIONS, its spell
 * ticks have run out and it has a live target. m_8056_ starts a 20-tick cast, marks the apostle as
 * casting and halts its navigation. Each m_8037_ tick faces the target, counts down, and on the
 * server side emits particles every third tick. When the count reaches zero, castSpell picks one
 * of three minion groups at random. Each minion is placed by findSafeSpawnPos around the target,
 * and afterwards both the spell type and the pending spell are reset to NONE. m_8045_ keeps the
 * goal running only while castTime is positive.
 */
package com.privitro.apocalypse_ends.entities.goals;

import com.privitro.apocalypse_ends.ModEntities;
import com.privitro.apocalypse_ends.ModSounds;
import com.privitro.apocalypse_ends.entities.ApostleEntity;
import com.privitro.apocalypse_ends.entities.FireManipulatorEntity;
import com.privitro.apocalypse_ends.entities.HolySpiritEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class SummonMinionsSpellGoal extends Goal {
    private final ApostleEntity apostle;
    private int castTime;
    /**
     * Also copied into the apostle's spell ticks in m_8056_, so the entity-side counter and this
     * goal's counter start from the same value.
     */
    private static final int CAST_TICKS = 20; // 20 ticks cast time
    
    public SummonMinionsSpellGoal(ApostleEntity apostle) {
        this.apostle = apostle;
        this.castTime = 0;
        // MOVE and LOOK are claimed, so other goals that use these flags cannot run at the same
        // time as the cast.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    
    @Override
    public boolean m_8036_() {
        // All three conditions must hold; because castSpell resets the pending spell to NONE, the
        // goal cannot start again until something sets SUMMON_MINIONS once more.
        LivingEntity target = apostle.m_5448_();
        return target != null && target.m_6084_() && 
               apostle.getSpellTicks() <= 0 && 
               apostle.getPendingSpell() == ApostleEntity.SpellType.SUMMON_MINIONS;
    }
    
    @Override
    public void m_8056_() {
        castTime = CAST_TICKS;
        apostle.setSpellType(ApostleEntity.SpellType.SUMMON_MINIONS);
        apostle.setSpellTicks(castTime);
        apostle.setCasting(true);
        apostle.f_21344_.m_26573_(); // Stop movement
    }
    
    @Override
    public void m_8037_() {
        LivingEntity target = apostle.m_5448_();
        // Zeroing castTime makes m_8045_ return false and skips castSpell, so an aborted cast
        // leaves the pending spell at SUMMON_MINIONS.
        if (target == null || !target.m_6084_()) {
            castTime = 0;
            return;
        }
        
        // Look at target
        apostle.m_21563_().m_24960_(target, 30.0f, 30.0f);
        
        if (castTime > 0) {
            castTime--;
            
            // Particle effects during casting
            if (!apostle.m_9236_().f_46443_ && castTime % 3 == 0) {
                // The 0.5 offset is along world X whatever the apostle is facing, and each
                // particle is jittered by up to 0.15 sideways and 0.3 upward.
                Vec3 handPos = apostle.m_20182_().m_82520_(0.5, 1.8, 0);
                for (int i = 0; i < 5; i++) {
                    double offsetX = (apostle.m_217043_().m_188500_() - 0.5) * 0.3;
                    double offsetY = apostle.m_217043_().m_188500_() * 0.3;
                    double offsetZ = (apostle.m_217043_().m_188500_() - 0.5) * 0.3;
                    
                    ((ServerLevel) apostle.m_9236_()).m_8767_(ParticleTypes.f_123745_,
                        handPos.f_82479_ + offsetX,
                        handPos.f_82480_ + offsetY,
                        handPos.f_82481_ + offsetZ,
                        0, 0.0, 0.08, 0.0, 1.0);
                }
            }
            
            // This runs on the same tick as the last particle burst (castTime 0), which is the
            // 20th tick after m_8056_.
            if (castTime <= 0) {
                castSpell();
            }
        }
    }
    
    private void castSpell() {
        LivingEntity target = apostle.m_5448_();
        // The target is read again here rather than passed in, since m_8037_ has already checked
        // it on this tick.
        if (target == null) return;
        
        // A fresh RandomSource is seeded from m_188505_ of the apostle's own random, and that one
        // source drives both the group choice and every spawn position below.
        RandomSource random = RandomSource.m_216335_(apostle.m_217043_().m_188505_());
        int choice = random.m_188503_(3); // 0, 1, or 2 for three monster types
        
        Vec3 targetPos = target.m_20182_();
        ServerLevel level = (ServerLevel) apostle.m_9236_();
        
        // Summon effect at the target's position
        level.m_8767_(ParticleTypes.f_123760_, targetPos.f_82479_, targetPos.f_82480_ + 1, targetPos.f_82481_,
            20, 1.0, 1.0, 1.0, 0.1);
        level.m_6263_(null, targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_,
            ModSounds.SUMMON.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
        
        switch (choice) {
            case 0: // Diamond Skeletons
                spawnDiamondSkeletons(level, targetPos, random);
                break;
            case 1: // Fire Manipulators
                spawnFireManipulators(level, targetPos, random);
                break;
            case 2: // Holy Spirit
                spawnHolySpirit(level, targetPos, random);
                break;
        }
        
        // Both values are cleared even when some or all of the spawns were skipped for lack of a
        // position.
        apostle.setSpellType(ApostleEntity.SpellType.NONE);
        apostle.setPendingSpell(ApostleEntity.SpellType.NONE);
    }
    
    private void spawnDiamondSkeletons(ServerLevel level, Vec3 centerPos, RandomSource random) {
        // Spawn 4 skeletons with diamond equipment at different locations around the target
        for (int i = 0; i < 4; i++) {
            // Each of the 4 skeletons gets its own independent position attempt, so between 0 and
            // 4 actually appear.
            Vec3 spawnPos = findSafeSpawnPos(level, centerPos, random, 6.0);
            if (spawnPos == null) {
                System.out.println("[ApostleSummon] Failed to find safe spawn pos for skeleton " + i);
                continue;
            }
            
            // 直接创建Skeleton而不是CustomSkeleton
            Skeleton skeleton = EntityType.f_20524_.m_20615_(level);
            
            if (skeleton != null) {
                skeleton.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42472_));
                skeleton.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42473_));
                skeleton.m_8061_(EquipmentSlot.LEGS, new ItemStack(Items.f_42474_));
                skeleton.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42475_));
                
                skeleton.m_6518_(level, level.m_6436_(BlockPos.m_274446_(spawnPos)),
                    MobSpawnType.MOB_SUMMONED, null, null);
                // The main-hand item is assigned after m_6518_, so it replaces whatever m_6518_
                // puts in that slot; the armour is set before the call.
                skeleton.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42388_));
                skeleton.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
                // Minions take the apostle's current m_5448_ result, read at spawn time, and
                // m_21530_ is called before each one is added to the level.
                skeleton.m_6710_(apostle.m_5448_());
                skeleton.m_21530_();
                level.m_7967_(skeleton);
            } else {
                System.out.println("[ApostleSummon] Failed to create Skeleton entity");
            }
        }
    }
    
    private void spawnFireManipulators(ServerLevel level, Vec3 centerPos, RandomSource random) {
        // Spawn 2 fire manipulators at different locations around the target
        for (int i = 0; i < 2; i++) {
            Vec3 spawnPos = findSafeSpawnPos(level, centerPos, random, 6.0);
            // Unlike the skeleton loop, a failed position here is skipped without logging, so 0 to
            // 2 manipulators appear.
            if (spawnPos == null) continue;
            
            FireManipulatorEntity manipulator = ModEntities.FIRE_MANIPULATOR.get().m_20615_(level);
            if (manipulator != null) {
                manipulator.m_6518_(level, level.m_6436_(BlockPos.m_274446_(spawnPos)),
                    MobSpawnType.MOB_SUMMONED, null, null);
                manipulator.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
                manipulator.m_6710_(apostle.m_5448_());
                manipulator.m_21530_();
                level.m_7967_(manipulator);
            }
        }
    }
    
    private void spawnHolySpirit(ServerLevel level, Vec3 centerPos, RandomSource random) {
        // Spawn one Holy Spirit near the target
        Vec3 spawnPos = findSafeSpawnPos(level, centerPos, random, 6.0);
        // Only one attempt is made, so this group can produce no minion at all.
        if (spawnPos == null) return;
        
        HolySpiritEntity spirit = ModEntities.HOLY_SPIRIT.get().m_20615_(level);
        if (spirit != null) {
            spirit.m_6518_(level, level.m_6436_(BlockPos.m_274446_(spawnPos)),
                MobSpawnType.MOB_SUMMONED, null, null);
            spirit.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
            spirit.m_6710_(apostle.m_5448_());
            spirit.m_21530_();
            level.m_7967_(spirit);
        }
    }
    
    /**
     * Find a spawn position around the target.
     * Picks a random point 3 to 3 + maxRadius blocks away and looks for
     * two stacked air blocks in a vertical column near the target's height.
     * 
     * @return Spawn position, or null if none found
     */
    private Vec3 findSafeSpawnPos(ServerLevel level, Vec3 center, RandomSource random, double maxRadius) {
        // Random angle and distance from target
        double angle = random.m_188500_() * 2.0 * Math.PI;
        // With the maxRadius of 6.0 used by every caller, the distance from the target falls
        // between 3 and 9 blocks.
        double radius = 3.0 + random.m_188500_() * maxRadius;
        
        double testX = center.f_82479_ + Math.cos(angle) * radius;
        double testZ = center.f_82481_ + Math.sin(angle) * radius;
        
        // The Y start is truncated to an int before adding 10; X and Z of this start position are
        // not used by the loops, which build their own coordinates in checkPos.
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos((int)testX, (int)center.f_82480_ + 10, (int)testZ);
        BlockPos.MutableBlockPos checkPos = new BlockPos.MutableBlockPos();
        
        // Scan downward from 10 blocks above the target
        for (int y = pos.m_123342_(); y > center.f_82480_ - 5; y--) {
            checkPos.m_122169_(testX, y, testZ);
            
            BlockState here = level.m_8055_(checkPos);
            BlockState above = level.m_8055_(checkPos.m_7494_());
            BlockState below = level.m_8055_(checkPos.m_7495_());
            
            // Two blocks of air for the entity, standing on a non-air block
            if (here.m_60795_() && above.m_60795_() && !below.m_60795_()) {
                return new Vec3(testX, y + 0.5, testZ);
            }
        }
        
        // Alternative: check upward if the downward scan failed
        for (int y = (int)center.f_82480_ + 5; y < center.f_82480_ + 15; y++) {
            checkPos.m_122178_((int)testX, y, (int)testZ);
            
            BlockState here = level.m_8055_(checkPos);
            BlockState above = level.m_8055_(checkPos.m_7494_());
            
            if (here.m_60795_() && above.m_60795_()) {
                return new Vec3(testX, y + 0.5, testZ);
            }
        }
        
        // Nothing found: spawn will be skipped for this monster
        return null;
    }
    
    @Override
    public boolean m_8045_() {
        // This is the only condition for continuing; target loss is handled by m_8037_ zeroing
        // castTime, so the goal stops on the following check.
        return castTime > 0;
    }
}
