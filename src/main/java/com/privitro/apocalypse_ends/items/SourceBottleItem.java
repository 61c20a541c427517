/*
 * Bottle that moves magic source between itself and a RingItem held in the off hand, 25 magic per
 * fill level, up to 4 levels stored as an int tag. A main-hand use draws 25 from the ring into one
 * level. When m_6144_ is true it instead pours one level back into the ring as 25 magic. The ring
 * is initialized first, and the transfer happens only where f_46443_ is false.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.rings.MagicSourceData;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 源瓶：最多装4格源力（fill_level 模型属性 = 格数/4）
 * 右键：从副手戒指抽取25点魔法源装入1格；潜行右键：倒出1格为副手戒指恢复25点魔法源
 */
public class SourceBottleItem extends Item {

    public static final String FILL_TAG = "FillAmount";
    public static final int MAX_FILL = 4;
    public static final int MAGIC_PER_FILL = 25;

    public SourceBottleItem(Properties properties) {
        super(properties);
    }

    /**
     * Clamps to 0..4 so out-of-range tag values read as in range; a missing tag reads as 0.
     */
    public static int getFillAmount(ItemStack stack) {
        if (stack.m_41783_() == null) return 0;
        return Math.max(0, Math.min(MAX_FILL, stack.m_41783_().m_128451_(FILL_TAG)));
    }

    public static void setFillAmount(ItemStack stack, int amount) {
        // Writes are clamped too: setting 6 stores 4, and setting -1 stores 0.
        stack.m_41784_().m_128405_(FILL_TAG, Math.max(0, Math.min(MAX_FILL, amount)));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bottle = player.m_21120_(hand);
        ItemStack ring = player.m_21206_();
        // Returns pass unless the bottle is in the main hand and the off-hand stack is a RingItem.
        if (hand != InteractionHand.MAIN_HAND || !(ring.m_41720_() instanceof RingItem)) return InteractionResultHolder.m_19098_(bottle);
        // When f_46443_ is true it reports success without touching either stack.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(bottle);
        // Initialization runs before any magic is read or changed, so a fresh ring has its tags
        // set.
        RingItem.initializeRingIfNeeded(ring);
        int fill = getFillAmount(bottle);
        if (player.m_6144_()) {
            // An empty bottle fails; otherwise 25 goes to the ring and one level is removed.
            if (fill <= 0) return InteractionResultHolder.m_19100_(bottle);
            MagicSourceData.addMagic(ring, MAGIC_PER_FILL);
            setFillAmount(bottle, fill - 1);
            player.m_5661_(Component.m_237113_("§b源瓶倒出1格，戒指魔法源 +" + MAGIC_PER_FILL), true);
        } else {
            // The full check comes before consumeMagic, so a full bottle never drains the ring.
            // Example: at fill 2, a successful consume raises the fill to 3 and the message shows
            // 3/4.
            if (fill >= MAX_FILL || !MagicSourceData.consumeMagic(ring, MAGIC_PER_FILL)) return InteractionResultHolder.m_19100_(bottle);
            setFillAmount(bottle, fill + 1);
            player.m_5661_(Component.m_237113_("§b源瓶装入1格源力（" + (fill + 1) + "/" + MAX_FILL + "）"), true);
        }
        return InteractionResultHolder.m_19090_(bottle);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§b源力: §f" + getFillAmount(stack) + " / " + MAX_FILL));
        tooltip.add(Component.m_237113_("§7副手持戒指时右键抽取魔法源，潜行右键倒回"));
    }
}
