// Stand-in for Forge 1.20.1 net.minecraftforge.common.ForgeHooks (no registry serves the host).
package net.minecraftforge.common;

import net.minecraft.world.entity.LivingEntity;

public class ForgeHooks {
    private static final java.util.Map<net.minecraft.world.item.Item, Integer> FUEL = java.util.Map.of(
            net.minecraft.world.item.Items.f_42200_, 16000, net.minecraft.world.item.Items.f_42585_, 2400, net.minecraft.world.item.Items.f_42448_, 20000);
    public static int getBurnTime(net.minecraft.world.item.ItemStack stack, net.minecraft.world.item.crafting.RecipeType<?> type) {
        return stack.m_41619_() ? 0 : FUEL.getOrDefault(stack.m_41720_(), 0);
    }
    public static void onLivingBreathe(LivingEntity entity, int consumeAirAmount, int refillAirAmount) {
        int air = entity.m_20146_();
        if (air < entity.m_6062_()) entity.m_20301_(Math.min(air + Math.max(refillAirAmount, 0), entity.m_6062_()));
    }
}
