// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.item.ClampedItemPropertyFunction (no registry serves the host): an item model property whose value is clamped to 0..1.
package net.minecraft.client.renderer.item;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

@FunctionalInterface
public interface ClampedItemPropertyFunction {
    float m_142187_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed);
    default float m_141951_(ItemStack stack, ClientLevel level, LivingEntity entity, int seed) { return Math.max(0.0F, Math.min(1.0F, m_142187_(stack, level, entity, seed))); }
}
