/*
 * Block that crafts on right-click. The held stack is wrapped in a one-slot container and matched
 * against the JING_DUAN recipe type. On a match, the recipe's getCount() items are taken from the
 * held stack (not in creative), and a copy of the assembled result goes to the player's inventory
 * or is dropped at their feet.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.recipes.JingDuanRecipe;
import com.privitro.apocalypse_ends.recipes.ModRecipes;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * 晶锻台：手持材料右键，按晶锻配方消耗材料并产出成品
 */
public class JingDuanTableBlock extends Block {

    public JingDuanTableBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        // An empty hand passes before the side check, leaving the click to other handlers on both
        // sides.
        if (held.m_41619_()) return InteractionResult.PASS;
        // The client answers SUCCESS without crafting; only the server looks up the recipe.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        SimpleContainer container = new SimpleContainer(held);
        Optional<JingDuanRecipe> recipe = level.m_7465_().m_44015_(ModRecipes.JING_DUAN.get(), container, level);
        if (recipe.isEmpty()) {
            player.m_5661_(Component.m_237113_("§c该物品无法晶锻"), true);
            return InteractionResult.CONSUME;
        }
        ItemStack result = recipe.get().m_5874_(container, level.m_9598_());
        // For example, a recipe with count 4 removes 4 from a held stack of 16, leaving 12.
        if (!player.m_150110_().f_35937_) held.m_41774_(recipe.get().getCount());
        // Gives a copy, so result stays readable for the message below.
        ItemStack give = result.m_41777_();
        // Dropped at the player when the inventory cannot take it.
        if (!player.m_150109_().m_36054_(give)) player.m_36176_(give, false);
        player.m_5661_(Component.m_237113_("§b晶锻成功：" + result.m_41786_().getString()), true);
        return InteractionResult.CONSUME;
    }
}
