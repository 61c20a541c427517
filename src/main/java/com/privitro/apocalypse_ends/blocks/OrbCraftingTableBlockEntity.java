/*
 * Block entity with nine one-item slots, slot 0 the center and slots 1 to 8 the outer ring, that
 * runs the ritual each server tick. While idle, tick looks for a recipe that needs a blank source
 * crystal in the center, checking built-in RITUAL_RECIPES before ORB_CRAFTING data recipes. Once a
 * recipe is found, tick rechecks the match every tick, emits particles every 5 steps of progress,
 * and when progress reaches getCraftTime() clears every slot and puts the result in the center.
 * Slots are saved through CangBaiFurnaceBlockEntity's helpers; the current recipe and progress are
 * not saved.
 */
package com.privitro.apocalypse_ends.blocks;

import com.privitro.apocalypse_ends.blocks.entity.CangBaiFurnaceBlockEntity;
import com.privitro.apocalypse_ends.items.ModItems;
import com.privitro.apocalypse_ends.recipes.IRecipe;
import com.privitro.apocalypse_ends.recipes.ModRecipes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * 晶聚漩涡（法晶合成台）方块实体：槽 0 中心空白源晶，槽 1-8 外围材料。
 * 材料匹配仪式配方后持续 getCraftTime() tick，完成时全部材料化为法晶放在中心。
 */
public class OrbCraftingTableBlockEntity extends BlockEntity {

    /**
     * Fixed at nine slots, holding empty stacks rather than null.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
    /**
     * Null means idle; isCrafting is derived from this field.
     */
    private IRecipe currentRecipe = null;
    private int progress = 0;

    public OrbCraftingTableBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntityTypes.ORB_CRAFTING_TABLE.get(), pos, state);
    }

    public NonNullList<ItemStack> getItems() { return items; }

    public boolean isCrafting() { return currentRecipe != null; }

    public int getProgress() { return progress; }

    /** 放入一个物品：空白源晶放中心，其余放第一个空的外围格 */
    public boolean insert(ItemStack stack) {
        if (stack.m_41619_() || isCrafting()) return false;
        int slot = -1;
        // A blank source crystal goes to the center only if it is empty; otherwise it falls
        // through to the outer slots like any other item.
        if (stack.m_41720_() == ModItems.BLANK_SOURCE_CRYSTAL.get() && items.get(0).m_41619_()) slot = 0;
        // The loop stops at the first empty outer slot because slot is no longer negative.
        for (int i = 1; i < 9 && slot < 0; i++) if (items.get(i).m_41619_()) slot = i;
        if (slot < 0) return false;
        // The table keeps a one-item copy; shrinking the source stack is left to the caller.
        ItemStack one = stack.m_41777_();
        one.m_41764_(1);
        items.set(slot, one);
        m_6596_();
        return true;
    }

    /** 取出一个物品：先外围最后一格，再中心（成品在中心） */
    public ItemStack takeLast() {
        if (isCrafting()) return ItemStack.f_41583_;
        // Scans from the end, so the outer items come out newest-slot first and the center comes
        // out last. For example, with slots 0, 1 and 3 filled, calls return 3, then 1, then 0.
        for (int i = 8; i >= 0; i--) {
            if (!items.get(i).m_41619_()) {
                ItemStack stack = items.get(i);
                items.set(i, ItemStack.f_41583_);
                m_6596_();
                return stack;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * Builds a new array on each call, but it holds the same stack objects as items.
     */
    private ItemStack[] outer() {
        ItemStack[] outer = new ItemStack[8];
        for (int i = 0; i < 8; i++) outer[i] = items.get(i + 1);
        return outer;
    }

    /** 按顺序查找匹配的仪式配方（内置仪式配方，然后数据包配方） */
    public IRecipe findRecipe(Level level) {
        ItemStack center = items.get(0);
        // Without a blank source crystal in the center, no recipe is looked up.
        if (center.m_41619_() || center.m_41720_() != ModItems.BLANK_SOURCE_CRYSTAL.get()) return null;
        ItemStack[] outer = outer();
        for (IRecipe recipe : ModRecipes.RITUAL_RECIPES) if (recipe.matches(center, outer, level)) return recipe;
        for (IRecipe recipe : level.m_7465_().m_44013_(ModRecipes.ORB_CRAFTING.get())) if (recipe.matches(center, outer, level)) return recipe;
        return null;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, OrbCraftingTableBlockEntity be) {
        if (level.f_46443_) return;
        // Finding a recipe uses up this tick, so progress starts counting on the next one.
        if (be.currentRecipe == null) {
            be.currentRecipe = be.findRecipe(level);
            be.progress = 0;
            return;
        }
        // Any slot change that breaks the match aborts the ritual and resets progress.
        if (!be.currentRecipe.matches(be.items.get(0), be.outer(), level)) {
            be.currentRecipe = null;
            be.progress = 0;
            return;
        }
        // Checked before the increment, so particles appear at progress 0, 5, 10 and so on.
        if (level instanceof ServerLevel serverLevel && be.progress % 5 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.2, pos.m_123343_() + 0.5, 6, 0.4, 0.3, 0.4, 0.05);
        }
        // With a craft time of 100, progress climbs from 1 to 100 over the following ticks and the
        // craft runs on the tick that reaches 100.
        if (++be.progress >= be.currentRecipe.getCraftTime()) {
            // The result is built from the current slots before they are cleared.
            ItemStack result = be.currentRecipe.craft(be.items.get(0), be.outer(), level);
            // Every slot is emptied, the center included, and only then does the result go into
            // the center.
            be.items.replaceAll(s -> ItemStack.f_41583_);
            be.items.set(0, result);
            be.currentRecipe = null;
            be.progress = 0;
            be.m_6596_();
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", CangBaiFurnaceBlockEntity.saveItems(items));
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Tag type 10 selects compound entries from the list.
        CangBaiFurnaceBlockEntity.loadItems(tag.m_128437_("Items", 10), items);
    }
}
