// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.block.model.ItemOverrides (no registry serves the host): no overrides, the model stays as is.
package net.minecraft.client.renderer.block.model;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class ItemOverrides {
    public static final ItemOverrides f_111734_ = new ItemOverrides();
    public BakedModel m_173464_(BakedModel model, ItemStack stack, ClientLevel level, LivingEntity entity, int seed) { return model; }
}
