/*
 * Runs a furnace that smelts items using the game's ordinary smelting recipes. The static tick
 * method reads the input and looks up a recipe with this block entity as the container. It burns
 * new fuel when the furnace is out and a smelt is possible, advances or rewinds cooking progress,
 * and switches the block's LIT property when the lit state flips. The four counters are exposed by
 * index through dataAccess, and the Container methods give index-based access to the three slots.
 * saveItems and loadItems convert the slot list to and from NBT and are also used by other block
 * entities.
 */
package com.privitro.apocalypse_ends.blocks.entity;

import com.privitro.apocalypse_ends.blocks.CangBaiFurnaceBlock;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ForgeHooks;

/**
 * 苍白熔炉方块实体：槽 0 原料、槽 1 燃料、槽 2 产物，按原版熔炼配方烧炼
 */
public class CangBaiFurnaceBlockEntity extends BlockEntity implements Container {

    /**
     * These indices match the three positions of the item list; tick and m_7013_ rely on them.
     */
    public static final int SLOT_INPUT = 0, SLOT_FUEL = 1, SLOT_RESULT = 2;

    private final NonNullList<ItemStack> items = NonNullList.m_122780_(3, ItemStack.f_41583_);
    /**
     * litTime counts remaining burn ticks down to 0 and litDuration keeps the full burn time of
     * the last fuel; cookingProgress counts up towards cookingTotalTime.
     */
    private int litTime, litDuration, cookingProgress, cookingTotalTime;

    /**
     * Reads and writes the four counters by index 0 to 3 in field order; any other index reads 0
     * and ignores writes, and the reported count of 4 has to stay in step with the cases.
     */
    private final ContainerData dataAccess = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> litTime;
                case 1 -> litDuration;
                case 2 -> cookingProgress;
                case 3 -> cookingTotalTime;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> litTime = value;
                case 1 -> litDuration = value;
                case 2 -> cookingProgress = value;
                case 3 -> cookingTotalTime = value;
                default -> { }
            }
        }

        @Override
        public int m_6499_() { return 4; }
    };

    public CangBaiFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.CANG_BAI_FURNACE.get(), pos, state);
    }

    public NonNullList<ItemStack> getItems() { return items; }

    public ContainerData getDataAccess() { return dataAccess; }

    public static void tick(Level level, BlockPos pos, BlockState state, CangBaiFurnaceBlockEntity be) {
        // Lit state is taken before the decrement so a change can be detected at the end of the
        // tick.
        boolean wasLit = be.litTime > 0;
        boolean changed = false;
        // The burn counter drops first, so a burn ending this tick can be replaced by new fuel
        // below in the same tick; wasLit and the final state then agree and LIT does not flicker
        // off.
        if (be.litTime > 0) be.litTime--;

        ItemStack input = be.items.get(SLOT_INPUT);
        ItemStack fuel = be.items.get(SLOT_FUEL);
        // An empty input skips the recipe lookup and leaves no result.
        Optional<SmeltingRecipe> recipe = input.m_41619_() ? Optional.empty()
                : level.m_7465_().m_44015_(RecipeType.f_44108_, be, level);
        ItemStack result = recipe.map(r -> r.m_5874_(be, level.m_9598_())).orElse(ItemStack.f_41583_);
        // Smelting needs both a recipe result and room for it in the result slot, so a full or
        // mismatched output also stops new fuel from being burned.
        boolean canSmelt = !result.m_41619_() && be.canAccept(result);

        // New fuel is taken only when the last burn has run out and there is something to smelt.
        if (be.litTime <= 0 && canSmelt && !fuel.m_41619_()) {
            int burn = ForgeHooks.getBurnTime(fuel, RecipeType.f_44108_);
            if (burn > 0) {
                // Both counters start at the fuel's burn time, e.g. a fuel worth 300 ticks sets
                // both to 300; litTime then drops by one per tick while litDuration keeps 300.
                be.litTime = be.litDuration = burn;
                // The remainder is read before shrinking; if that leaves the fuel slot empty, the
                // remainder is put in its place.
                ItemStack remainder = fuel.getCraftingRemainingItem();
                fuel.m_41774_(1);
                if (fuel.m_41619_()) be.items.set(SLOT_FUEL, remainder);
                changed = true;
            }
        }
        if (be.litTime > 0 && canSmelt) {
            // The total is refreshed from the current recipe on every lit tick, so a changed input
            // picks up its own cooking time.
            be.cookingTotalTime = recipe.get().m_43753_();
            // Example: with a total of 200, progress reaches 200 on the 200th lit tick; it then
            // resets to 0, the result is added and one input item is used.
            if (++be.cookingProgress >= be.cookingTotalTime) {
                be.cookingProgress = 0;
                ItemStack out = be.items.get(SLOT_RESULT);
                // An empty output slot gets a copy of the result; an occupied one grows by the
                // result's count, which canAccept has already checked against the stack limit.
                if (out.m_41619_()) be.items.set(SLOT_RESULT, result.m_41777_());
                else out.m_41769_(result.m_41613_());
                input.m_41774_(1);
            }
            changed = true;
        } else if (be.cookingProgress > 0) {
            be.cookingProgress = Math.max(0, be.cookingProgress - 2);
            changed = true;
        }
        // The block state is only rewritten when the lit status flips, not on every tick.
        if (wasLit != be.litTime > 0) {
            level.m_7731_(pos, state.m_61124_(CangBaiFurnaceBlock.LIT, be.litTime > 0), 3);
            changed = true;
        }
        // Marks the block entity as changed only when a counter, slot or state was actually
        // modified this tick.
        if (changed) be.m_6596_();
    }

    /**
     * There is room when the output slot is empty, or when it holds the same item with the same
     * tags and the sum stays within its stack limit, e.g. 60 plus 1 within 64 passes, 64 plus 1
     * fails.
     */
    private boolean canAccept(ItemStack result) {
        ItemStack out = items.get(SLOT_RESULT);
        if (out.m_41619_()) return true;
        return ItemStack.m_150942_(out, result) && out.m_41613_() + result.m_41613_() <= out.m_41741_();
    }

    // ===== Container =====
    @Override
    public int m_6643_() { return items.size(); }

    /**
     * Counts as empty only when all three slots are empty.
     */
    @Override
    public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }

    @Override
    public ItemStack m_8020_(int slot) { return items.get(slot); }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        ItemStack stack = items.get(slot);
        // An empty slot or a count of 0 or less returns an empty stack without marking a change.
        if (stack.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack split = stack.m_41620_(count);
        m_6596_();
        return split;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        // Hands back the whole stack and leaves the slot empty.
        ItemStack stack = items.get(slot);
        items.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        ItemStack old = items.get(slot);
        // An empty new stack never counts as the same, so clearing the input slot also resets
        // cooking.
        boolean same = !stack.m_41619_() && ItemStack.m_150942_(stack, old);
        items.set(slot, stack);
        // Progress restarts only when the input item or its tags change; topping up the same item
        // keeps it.
        if (slot == SLOT_INPUT && !same) cookingProgress = 0;
        m_6596_();
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // The result slot accepts nothing placed from outside, the fuel slot only items with a
        // burn time above 0, and the input slot anything.
        if (slot == SLOT_RESULT) return false;
        if (slot == SLOT_FUEL) return ForgeHooks.getBurnTime(stack, RecipeType.f_44108_) > 0;
        return true;
    }

    @Override
    public boolean m_6542_(Player player) {
        // Usable only while this block entity is still the one at its position and the player's
        // squared distance to the block centre is at most 64, i.e. within 8 blocks.
        return this.f_58857_ != null && this.f_58857_.m_7702_(this.f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6211_() { items.replaceAll(s -> ItemStack.f_41583_); }

    // ===== 存档 =====
    @Override
    protected void m_183515_(CompoundTag tag) {
        // The tag names written here must match the ones read back when loading.
        super.m_183515_(tag);
        tag.m_128365_("Items", saveItems(items));
        tag.m_128405_("BurnTime", litTime);
        tag.m_128405_("BurnDuration", litDuration);
        tag.m_128405_("CookTime", cookingProgress);
        tag.m_128405_("CookTimeTotal", cookingTotalTime);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        loadItems(tag.m_128437_("Items", 10), items);
        litTime = tag.m_128451_("BurnTime");
        litDuration = tag.m_128451_("BurnDuration");
        cookingProgress = tag.m_128451_("CookTime");
        cookingTotalTime = tag.m_128451_("CookTimeTotal");
    }

    /** 物品列表存为带 Slot 的 ListTag（供本模组各方块实体共用） */
    public static ListTag saveItems(NonNullList<ItemStack> items) {
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            // Empty slots are skipped, so the list holds only occupied slots, each tagged with its
            // index.
            if (items.get(i).m_41619_()) continue;
            CompoundTag itemTag = new CompoundTag();
            // The index is stored as a byte and read back masked with 255, so indices 0 to 255
            // survive the round trip.
            itemTag.m_128344_("Slot", (byte) i);
            items.get(i).m_41739_(itemTag);
            list.add(itemTag);
        }
        return list;
    }

    public static void loadItems(ListTag list, NonNullList<ItemStack> items) {
        // Every slot is cleared first, so a slot missing from the list ends up empty rather than
        // keeping old contents.
        items.replaceAll(s -> ItemStack.f_41583_);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag itemTag = list.m_128728_(i);
            int slot = itemTag.m_128445_("Slot") & 255;
            // Entries whose slot index is not below the list size are dropped.
            if (slot < items.size()) items.set(slot, ItemStack.m_41712_(itemTag));
        }
    }
}
