package com.privitro.apocalypse_ends.blocks;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * 腐化蛛网：像蛛网一样困住实体，并使生物中毒
 */
public class CorruptedSpiderWebBlock extends Block {
    public CorruptedSpiderWebBlock() {
        // No collision, strength 4, and the correct tool is needed for drops.
        super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60978_(4.0F).m_60999_());
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Cuts movement to 25% horizontally and 5% vertically while inside the block.
        entity.m_7601_(state, new Vec3(0.25D, 0.05F, 0.25D));
        // Reapplied only when poison is absent, so standing inside does not keep resetting the
        // duration.
        if (!level.f_46443_ && entity instanceof LivingEntity living && !living.m_21023_(MobEffects.f_19614_)) {
            living.m_7292_(new MobEffectInstance(MobEffects.f_19614_, 60, 0));
        }
    }
}
