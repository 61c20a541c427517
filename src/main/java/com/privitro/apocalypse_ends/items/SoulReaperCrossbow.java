/*
 * Crossbow that needs no loading. Each use looks for the first SOUL_REAPER_ARROW stack in the
 * player's f_35974_ list and fires a SoulReaperArrow along the look vector. It then plays a sound
 * and starts a 20-tick cooldown. Without ammo it fails unless f_35937_ is set, and with that flag
 * nothing is consumed. Otherwise each shot spends one arrow and one point of the crossbow's
 * durability.
 */
package com.privitro.apocalypse_ends.items;

import com.privitro.apocalypse_ends.entities.SoulReaperArrow;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * 噬魂弩：无需上弦，右键直接射出噬魂之箭（消耗背包中的噬魂之箭，创造模式不消耗），冷却1秒
 */
public class SoulReaperCrossbow extends CrossbowItem {

    /**
     * One second at 20 ticks per second, applied after every shot.
     */
    public static final int COOLDOWN_TICKS = 20;
    /**
     * Launch speed passed to m_6686_, paired with an inaccuracy of 0.5.
     */
    public static final float VELOCITY = 3.15F;

    public SoulReaperCrossbow(Properties properties) {
        super(properties);
    }

    /**
     * Scans f_35974_ in order and returns the matching stack itself, so shrinking it changes the
     * inventory; returns the empty stack when nothing matches.
     */
    private static ItemStack findAmmo(Player player) {
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (!stack.m_41619_() && stack.m_41720_() == ModItems.SOUL_REAPER_ARROW.get()) return stack;
        }
        return ItemStack.f_41583_;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        boolean creative = player.m_150110_().f_35937_;
        ItemStack ammo = findAmmo(player);
        // Fails early on both sides when no arrow is found and creative is false. With creative
        // true an empty ammo stack is fine, because it is never shrunk.
        if (ammo.m_41619_() && !creative) return InteractionResultHolder.m_19100_(stack);
        if (!level.f_46443_) {
            SoulReaperArrow arrow = new SoulReaperArrow(level, player);
            Vec3 look = player.m_20154_();
            arrow.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, VELOCITY, 0.5F);
            level.m_7967_(arrow);
            if (!creative) {
                ammo.m_41774_(1);
                stack.m_41622_(1, player, p -> {});
            }
            // The cooldown is keyed by this Item instance, so every stack of this crossbow waits
            // out the same 20 ticks.
            player.m_36335_().m_41524_(this, COOLDOWN_TICKS);
        }
        // The sound plays on both sides, after the shot is handled.
        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12382_, SoundSource.PLAYERS, 1.0F, 1.0F);
        return InteractionResultHolder.m_19090_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237113_("§7无需上弦，右键直接射出 §e噬魂之箭"));
        tooltip.add(Component.m_237113_("§7需要背包中有噬魂之箭"));
    }
}
