/*
 * Gives a player who has this badge slotted a pool of lives kept in persistent data. While lives
 * remain, a lethal hit is cancelled and one life is spent on an in-place revive. Below the cap,
 * one life returns after LIFE_REGEN_TICKS ticks. A keep-inventory flag is also written for the
 * origin badge's drop handler to read. All state sits in three persistent-data keys, and the lives
 * entry is created at MAX_LIVES the first time it is read. tickPlayer, onLivingHurt and
 * applyKeepInventory are the entry points for outside event code; the other static methods change
 * the count or the player directly.
 */
package com.privitro.apocalypse_ends.items.badge;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * 不灭徽记 - 逆反残留之咒的附属徽记
 */
public class BumieBadgeItem extends Item implements SubBadgeItem {

    /**
     * Zero-based: one less than the level 11 shown in the tooltip.
     */
    public static final int CURSE_INDEX = 10;
    public static final int MAX_LIVES = 3;
    /**
     * Ticks needed to regain one life; the counter advances only while lives are below MAX_LIVES.
     */
    public static final int LIFE_REGEN_TICKS = 24000;
    public static final String LIVES_TAG = "BumieLives";
    public static final String REGEN_TAG = "BumieRegenTicks";
    /**
     * Rewritten by applyKeepInventory. The origin badge's onLivingDrops reads the same key spelled
     * out as a literal, so the two spellings must stay equal.
     */
    public static final String KEEP_INVENTORY_TAG = "BumieKeepInventory";

    public BumieBadgeItem(Properties properties) {
        super(properties);
    }

    @Override
    public String getSubBadgeName() {
        return "不灭徽记";
    }

    @Override
    public String getSubBadgeDescription() {
        return "以不灭逆反残留之咒";
    }

    @Override
    public ItemStack m_7968_() {
        ItemStack stack = super.m_7968_();
        stack.m_41784_().m_128379_("IsSubBadge", true);
        return stack;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        SubBadgeItem.appendTooltip(this, tooltip, "第 11 重 · 忆痕·残留", "无瑕的灵魂",
                "拥有§a3§7条命，致命伤害时原地复活",
                "每过§e一整天§7恢复一条命",
                "死亡时§a保留物品栏");
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    public static boolean shouldApply(ServerPlayer player) {
        return SubBadgeItem.isSlotted(player, BumieBadgeItem.class);
    }

    public static int getRemainingLives(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Reading also creates the entry: a player with none gets MAX_LIVES stored and returned,
        // so a new player starts at 3.
        if (!data.m_128441_(LIVES_TAG)) data.m_128405_(LIVES_TAG, MAX_LIVES);
        return data.m_128451_(LIVES_TAG);
    }

    /**
     * 被动：每过一整天恢复一条命
     */
    public static void tickPlayer(ServerPlayer player) {
        // Ticks count only while lives are short; at full lives the counter is zeroed, so the next
        // loss starts from 0. Example at 2 lives: the 24000th call wraps the counter to 0 and
        // stores 3 lives.
        if (!shouldApply(player)) return;
        CompoundTag data = player.getPersistentData();
        int lives = getRemainingLives(player);
        if (lives >= MAX_LIVES) {
            data.m_128405_(REGEN_TAG, 0);
            return;
        }
        int ticks = data.m_128451_(REGEN_TAG) + 1;
        if (ticks >= LIFE_REGEN_TICKS) {
            ticks = 0;
            data.m_128405_(LIVES_TAG, lives + 1);
            player.m_213846_(Component.m_237113_("§6[不灭徽记] 灵魂重聚，剩余命数: " + (lives + 1)));
        }
        data.m_128405_(REGEN_TAG, ticks);
    }

    /**
     * 标记死亡时是否保留物品栏（由起源徽记的掉落事件读取）
     */
    public static void applyKeepInventory(Player player) {
        if (player == null || player.m_9236_().f_46443_) return;
        // Rewritten on every server-side call, so the flag becomes false as soon as the badge is
        // no longer slotted. Client-side players are skipped and keep their last value.
        player.getPersistentData().m_128379_(KEEP_INVENTORY_TAG, player instanceof ServerPlayer sp && shouldApply(sp));
    }

    /**
     * 消耗一条命原地复活
     */
    public static boolean tryRevive(ServerPlayer player) {
        // Does not check shouldApply; onLivingHurt does that. At 0 lives nothing changes.
        // Otherwise the count drops before healing, e.g. 3 lives become 2 and a player with 20 max
        // health is set to 10.
        int lives = getRemainingLives(player);
        if (lives <= 0) return false;
        player.getPersistentData().m_128405_(LIVES_TAG, lives - 1);
        player.m_21153_(player.m_21233_() * 0.5F);
        player.m_21219_();
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 200, 1));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 3));
        player.f_19802_ = 60;
        player.m_213846_(Component.m_237113_("§6§l[不灭徽记] 灵魂不灭，原地复活！剩余命数: " + (lives - 1)));
        return true;
    }

    /**
     * 复活失败时的兜底：强制救回玩家
     */
    public static void manuallyRevivePlayer(ServerPlayer player) {
        // Spends no life and does not check lives or the badge. Health becomes the larger of 1 and
        // 30% of max, e.g. 20 max gives 6 and 2 max gives 1.
        player.f_20890_ = false;
        player.f_20919_ = 0;
        player.m_21153_(Math.max(1.0F, player.m_21233_() * 0.3F));
        player.f_19802_ = 60;
        player.m_213846_(Component.m_237113_("§6[不灭徽记] 灵魂被强行拉回"));
    }

    /**
     * 真正死亡后重置命数
     */
    public static void resetAfterTrueDeath(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Restores the full pool and clears the regen counter together, so regeneration restarts
        // from zero after the next loss.
        data.m_128405_(LIVES_TAG, MAX_LIVES);
        data.m_128405_(REGEN_TAG, 0);
    }

    /**
     * 致命伤害时优先消耗命数复活
     */
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.m_7500_() || player.m_5833_()) return;
        // A hit is lethal when it reaches current health plus m_6103_. With 6 + 4 = 10, a 10-point
        // hit is intercepted and a 9-point hit passes through unchanged.
        if (event.getAmount() < player.m_21223_() + player.m_6103_()) return;
        // shouldApply runs first, so players without the badge never get a lives entry created by
        // getRemainingLives.
        if (!shouldApply(player) || getRemainingLives(player) <= 0) return;
        // The event is cancelled and its amount zeroed before reviving. tryRevive's result is not
        // needed because lives above 0 were just confirmed.
        event.setCanceled(true);
        event.setAmount(0.0F);
        tryRevive(player);
    }
}
