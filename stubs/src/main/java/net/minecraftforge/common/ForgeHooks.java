// Stand-in for Forge 1.20.1 net.minecraftforge.common.ForgeHooks (no registry serves the host).
package net.minecraftforge.common;

import net.minecraft.world.entity.LivingEntity;

public class ForgeHooks {
    /** Furnace fuels in ticks of burning, by item id, as the game's furnace counts them. */
    private static final java.util.Map<String, Integer> FUEL = java.util.Map.of("minecraft:coal_block", 16000, "minecraft:blaze_rod", 2400, "minecraft:lava_bucket", 20000,
            "minecraft:coal", 1600, "minecraft:charcoal", 1600, "minecraft:oak_log", 300, "minecraft:oak_planks", 300, "minecraft:wooden_sword", 200, "minecraft:oak_sapling", 100);
    public static int getBurnTime(net.minecraft.world.item.ItemStack stack, net.minecraft.world.item.crafting.RecipeType<?> type) {
        return stack.m_41619_() ? 0 : FUEL.getOrDefault(String.valueOf(net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_())), 0);
    }
    public static void onLivingBreathe(LivingEntity entity, int consumeAirAmount, int refillAirAmount) {
        int air = entity.m_20146_();
        if (air < entity.m_6062_()) entity.m_20301_(Math.min(air + Math.max(refillAirAmount, 0), entity.m_6062_()));
    }
}
