/*
 * Ring item that stores magic source up to a per-instance maximum and carries hole data for
 * embedding. initializeRingIfNeeded fills the magic source through MagicSourceData. If the hole
 * compound has no int count yet, it also writes the initial hole entries using
 * BenMoRingHoleManager. The tooltip reads those same tags, and using the ring passes the stack to
 * ClientPacketHandler.openRing when f_46443_ is true.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.network.ClientPacketHandler;
import com.privitro.apocalypse_ends.rings.BenMoRingHoleManager;
import com.privitro.apocalypse_ends.rings.MagicSourceData;
import com.privitro.apocalypse_ends.rings.RingHoleData;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 戒指：储存魔法源（上限由构造参数给出），可用凿子穿孔镶嵌法晶
 */
public class RingItem extends Item {

    /**
     * Capacity fixed at construction; it is also the value shown when the stack has no MagicSource
     * tag.
     */
    private final int maxMagicSource;

    public RingItem(Item.Properties properties, int maxMagicSource) {
        super(properties);
        this.maxMagicSource = maxMagicSource;
    }

    /**
     * 首次使用时初始化：魔法源充满，孔位为0（上限按戒指材质）
     */
    public static void initializeRingIfNeeded(ItemStack stack) {
        // Empty stacks and non-ring items are ignored; the pattern binding gives access to that
        // ring's own capacity.
        if (stack.m_41619_() || !(stack.m_41720_() instanceof RingItem ring)) return;
        MagicSourceData.initMagicSource(stack, ring.maxMagicSource);
        CompoundTag tag = stack.m_41784_();
        // Type id 3 is an int tag. If the hole compound already holds an int count, the holes were
        // set up before and are left untouched, so repeated calls do not reset them.
        if (tag.m_128469_(RingHoleData.TAG_RING_HOLES).m_128425_(RingHoleData.TAG_COUNT, 3)) return;
        int max = BenMoRingHoleManager.getRingMaxHoles(stack);
        // 木戒/石戒不可穿孔，孔位随戒指开满（同 BenMoRingHoleManager.initRingHoles），供铁砧镶嵌
        RingHoleData.setHoleEntries(stack, new ArrayList<>(), BenMoRingHoleManager.isAnvilEmbedRing(stack) ? max : 0, max);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        CompoundTag tag = stack.m_41783_();
        // Without a tag or MagicSource key the ring displays as full, for example 100 / 100 when
        // maxMagicSource is 100.
        int magic = tag != null && tag.m_128441_("MagicSource") ? tag.m_128451_("MagicSource") : maxMagicSource;
        tooltip.add(Component.m_237113_("§b魔法源: §f" + magic + " / " + maxMagicSource));
        int count = tag != null ? tag.m_128469_(RingHoleData.TAG_RING_HOLES).m_128451_(RingHoleData.TAG_COUNT) : 0;
        int max = BenMoRingHoleManager.getRingMaxHoles(stack);
        // A maximum of Integer.MAX_VALUE from getRingMaxHoles is displayed as ∞ instead of the raw
        // number.
        tooltip.add(Component.m_237113_("§7孔位: §f" + count + " / " + (max == Integer.MAX_VALUE ? "∞" : String.valueOf(max))));
    }

    /** 右键：客户端打开戒环槽位界面 */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only when f_46443_ is true does it open the ring screen and return success; otherwise it
        // returns pass and changes nothing.
        if (level.f_46443_) {
            ClientPacketHandler.openRing(stack);
            return InteractionResultHolder.m_19090_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }
}
