/*
 * Curio trinket with an activated ability. tryCast takes a ServerPlayer and first uses hasEquipped
 * to check that a PureBarrierTrinket is worn in a Curios slot. It then enforces a 45-second
 * cooldown, stored as an absolute game-time tick in the player's persistent data. After that it
 * removes five mob effects, calls m_20095_, raises the value read by m_6103_ to at least
 * BARRIER_AMOUNT, and gives sound and action-bar feedback. The remaining overrides allow equipping
 * and set the rarity and the tooltip.
 */
package com.privitro.apocalypse_ends.items;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 纯净屏障：按键发动，净化负面状态并获得20点伤害吸收屏障
 */
public class PureBarrierTrinket extends Item implements ICurioItem {

    /**
     * Persistent-data key holding the game tick at which the cooldown ends; since it is absolute,
     * it is compared directly with m_46467_.
     */
    public static final String NBT_COOLDOWN_END = "apocalypse_ends_pure_barrier_cooldown_end";
    /**
     * 900 ticks: 20 ticks per second times 45 seconds.
     */
    public static final int COOLDOWN_TICKS = 20 * 45;
    public static final float BARRIER_AMOUNT = 20.0F;

    public PureBarrierTrinket(Properties properties) {
        super(properties.m_41487_(1));
    }

    /**
     * Returns true when any equipped curio's item is a PureBarrierTrinket, and false for a null
     * player or whenever the Curios lookup throws, so callers never see an exception from here.
     */
    public static boolean hasEquipped(Player player) {
        if (player == null) return false;
        try {
            return CuriosApi.getCuriosInventory(player).resolve()
                    .map(inv -> inv.findFirstCurio(stack -> stack.m_41720_() instanceof PureBarrierTrinket).isPresent())
                    .orElse(false);
        } catch (Throwable t) {
            return false;
        }
    }

    public static void tryCast(ServerPlayer player) {
        if (player == null || !hasEquipped(player)) return;
        // A missing key reads as 0, so a player who has never cast passes the cooldown check.
        long end = player.getPersistentData().m_128454_(NBT_COOLDOWN_END);
        long now = player.m_9236_().m_46467_();
        if (now < end) {
            // Rounds the remaining ticks up to whole seconds: 21 ticks gives (21 + 19) / 20 = 2,
            // and 1 tick gives 1, so the message never shows 0 while still cooling down.
            long remainSeconds = (end - now + 19L) / 20L;
            player.m_5661_(Component.m_237113_("§c纯净屏障 冷却中：" + remainSeconds + " 秒"), true);
            return;
        }
        // The end tick is written before anything else happens, and the next line registers the
        // same COOLDOWN_TICKS against the registered trinket item, so both records start together.
        player.getPersistentData().m_128356_(NBT_COOLDOWN_END, now + COOLDOWN_TICKS);
        player.m_36335_().m_41524_(ModItems.PURE_BARRIER_TRINKET.get(), COOLDOWN_TICKS);
        player.m_21195_(MobEffects.f_19614_);
        player.m_21195_(MobEffects.f_19615_);
        player.m_21195_(MobEffects.f_19613_);
        player.m_21195_(MobEffects.f_19597_);
        player.m_21195_(MobEffects.f_19610_);
        player.m_20095_();
        // Math.max never lowers an existing value: with 30 present it stays 30, while 5 becomes
        // 20.
        player.m_7911_(Math.max(player.m_6103_(), BARRIER_AMOUNT));
        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1.0F, 1.5F);
        player.m_5661_(Component.m_237113_("§b已展开 纯净屏障"), true);
    }

    /**
     * Both equip checks accept every slot context, for direct equipping and from use alike.
     */
    @Override
    public boolean canEquip(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, ItemStack stack) {
        return true;
    }

    @Override
    public Rarity m_41460_(ItemStack stack) {
        return Rarity.EPIC;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("item.apocalypse_ends.pure_btrans_trinket.desc").m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237113_("§7净化中毒、凋零、虚弱、缓慢、失明与燃烧"));
        tooltip.add(Component.m_237113_("§7获得 §e20 §7点伤害吸收，冷却 §e45 §7秒"));
    }
}
