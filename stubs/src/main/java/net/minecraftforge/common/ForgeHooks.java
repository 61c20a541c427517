// Stand-in for Forge 1.20.1 net.minecraftforge.common.ForgeHooks (no registry serves the host).
package net.minecraftforge.common;

import net.minecraft.world.entity.LivingEntity;

public class ForgeHooks {
    public static void onLivingBreathe(LivingEntity entity, int consumeAirAmount, int refillAirAmount) {
        int air = entity.m_20146_();
        if (air < entity.m_6062_()) entity.m_20301_(Math.min(air + Math.max(refillAirAmount, 0), entity.m_6062_()));
    }
}
