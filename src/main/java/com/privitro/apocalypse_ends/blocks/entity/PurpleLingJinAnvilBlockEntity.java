/*
 * Stores two slots, a base material in slot 0 and an extra material in slot 1, filled one unit at
 * a time by insert and emptied last slot first by takeLast. forge wraps both slots in a temporary
 * container and matches it against the mod's anvil recipe type. On a match it puts the result in
 * slot 0 and clears slot 1. Saving and loading reuse CangBaiFurnaceBlockEntity's slot list helpers
 * under the tag name Items.
 */
package com.privitro.apocalypse_ends.blocks.entity;

import com.privitro.apocalypse_ends.blocks.ModBlockEntityTypes;
import com.privitro.apocalypse_ends.recipes.ModRecipes;
import com.privitro.apocalypse_ends.recipes.PurpleLingJinAnvilRecipe;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 紫灵金砧方块实体：槽 0 底材、槽 1 附加材料，用紫灵金锤锻打
 */
public class PurpleLingJinAnvilBlockEntity extends BlockEntity {

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);

    public PurpleLingJinAnvilBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.PURPLE_LING_JIN_ANVIL.get(), pos, state);
    }

    public NonNullList<ItemStack> getItems() { return items; }

    /** 放入一个物品到第一个空槽 */
    public boolean insert(ItemStack stack) {
        // Fills slot 0 before slot 1 and takes exactly one unit from the given stack; when both
        // slots are occupied it returns false and leaves the stack alone.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack.m_41620_(1));
                m_6596_();
                return true;
            }
        }
        return false;
    }

    /** 取出最后放入的物品 */
    public ItemStack takeLast() {
        // Scans from the highest slot down, so the extra material comes out before the base.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (!items.get(i).m_41619_()) {
                ItemStack stack = items.get(i);
                items.set(i, ItemStack.f_41583_);
                m_6596_();
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /** 锻打：匹配配方则消耗两格材料，产物放在底材槽 */
    public ItemStack forge(Level level) {
        SimpleContainer container = new SimpleContainer(items.get(0), items.get(1));
        Optional<PurpleLingJinAnvilRecipe> recipe = level.m_7465_().m_44015_(ModRecipes.PURPLE_LING_JIN_ANVIL.get(), container, level);
        // No match returns an empty stack and leaves both slots as they were.
        if (recipe.isEmpty()) return ItemStack.f_41583_;
        ItemStack result = recipe.get().m_5874_(container, level.m_9598_());
        // The result overwrites slot 0 and slot 1 is cleared; with the single units that insert
        // places, this uses up one of each material.
        items.set(0, result);
        items.set(1, ItemStack.f_41583_);
        m_6596_();
        return result;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", CangBaiFurnaceBlockEntity.saveItems(items));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        CangBaiFurnaceBlockEntity.loadItems(tag.m_128437_("Items", 10), items);
    }
}
