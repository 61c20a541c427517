/*
 * Replaces a qualifying death with a timed void window. onLivingDeath cancels the death. At the
 * end of that player tick, onServerTick sees m_21224_ true, the item equipped and the cooldown
 * passed, and stores active-until, cooldown-end, position and rotation in persistent NBT; it then
 * sets health to 20% of m_21233_() and adds an effect. On each later tick before active-until,
 * holdInVoid pins the player to the saved spot, and the last such tick restores full health.
 * isInVoid reports the same window.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.items.VoidSanctumHeartTrinket;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

/**
 * 虚心（虚圣之心）：佩戴者倒下时遁入虚境 5 秒（原地定身、不受伤），随后满血归来；冷却 60 秒
 */
public class XuXinReliveHandler {

    public static void onServerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        CompoundTag data = player.getPersistentData();
        long now = player.m_9236_().m_46467_();
        long activeUntil = data.m_128454_(VoidSanctumHeartTrinket.NBT_ACTIVE_UNTIL);
        // The void branch is checked first and returns, so no new trigger can start while a window
        // is running.
        if (now < activeUntil) {
            holdInVoid(player, data);
            // Marks the last tick of the window. With activeUntil 1,100, the tick at now 1,099
            // restores health, and at 1,100 the branch is no longer taken.
            if (now + 1 >= activeUntil) {
                player.m_21153_(player.m_21233_());
                player.m_213846_(Component.m_237113_("§5[虚心] §d你自虚境归来。"));
            }
            return;
        }
        // The trigger requires m_21224_ to be true and the m_7500_/m_5833_ checks to be false, the
        // same guards used by onLivingDeath.
        if (!player.m_21224_() || player.m_7500_() || player.m_5833_()) return;
        if (!VoidSanctumHeartTrinket.hasEquippedXuXin(player)) return;
        if (now < data.m_128454_(VoidSanctumHeartTrinket.NBT_COOLDOWN_END)) return;
        // Both times are measured from the same now, so the cooldown runs alongside the void
        // window rather than after it.
        data.m_128356_(VoidSanctumHeartTrinket.NBT_ACTIVE_UNTIL, now + VoidSanctumHeartTrinket.ACTIVE_TICKS);
        data.m_128356_(VoidSanctumHeartTrinket.NBT_COOLDOWN_END, now + VoidSanctumHeartTrinket.COOLDOWN_TICKS);
        // Position and rotation are saved so that holdInVoid can snap back to them on every tick
        // of the window.
        data.m_128347_(VoidSanctumHeartTrinket.NBT_PREV_POS_X, player.m_20185_());
        data.m_128347_(VoidSanctumHeartTrinket.NBT_PREV_POS_Y, player.m_20186_());
        data.m_128347_(VoidSanctumHeartTrinket.NBT_PREV_POS_Z, player.m_20189_());
        data.m_128350_(VoidSanctumHeartTrinket.NBT_PREV_YAW, player.m_146908_());
        data.m_128350_(VoidSanctumHeartTrinket.NBT_PREV_PITCH, player.m_146909_());
        player.f_20890_ = false;
        player.f_20919_ = 0;
        // Floor of 1: m_21233_() 20 gives 4, while m_21233_() 3 gives 0.6, which is raised to 1.
        player.m_21153_(Math.max(1.0F, player.m_21233_() * 0.2F));
        // Lasts ACTIVE_TICKS, matching the void window; the two false arguments are
        // MobEffectInstance's ambient and visible flags.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19609_, VoidSanctumHeartTrinket.ACTIVE_TICKS, 0, false, false));
        player.m_213846_(Component.m_237113_("§5[虚心] §d虚心护主，遁入虚境..."));
    }

    /** 佩戴者倒下且不在冷却：取消这次死亡（饰品与物品不掉落），由本刻末的 onServerTick 遁入虚境。 */
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_7500_() || player.m_5833_()) return;
        if (VoidSanctumHeartTrinket.hasEquippedXuXin(player)
                && player.m_9236_().m_46467_() >= player.getPersistentData().m_128454_(VoidSanctumHeartTrinket.NBT_COOLDOWN_END)) event.setCanceled(true);
    }

    public static boolean isInVoid(ServerPlayer player) {
        // True only while the stored active-until is later than the current game time.
        return player.m_9236_().m_46467_() < player.getPersistentData().m_128454_(VoidSanctumHeartTrinket.NBT_ACTIVE_UNTIL);
    }

    private static void holdInVoid(ServerPlayer player, CompoundTag data) {
        // Repeats the f_20890_ and f_20919_ reset on every tick and lifts health to 1 whenever it
        // falls below.
        player.f_20890_ = false;
        player.f_20919_ = 0;
        if (player.m_21223_() < 1.0F) player.m_21153_(1.0F);
        // Zeroes motion and f_19789_, then moves the player back to the saved coordinates, so any
        // movement since the last tick is undone.
        player.m_20334_(0.0, 0.0, 0.0);
        player.f_19789_ = 0.0F;
        player.m_6021_(data.m_128459_(VoidSanctumHeartTrinket.NBT_PREV_POS_X),
                data.m_128459_(VoidSanctumHeartTrinket.NBT_PREV_POS_Y),
                data.m_128459_(VoidSanctumHeartTrinket.NBT_PREV_POS_Z));
        // Rotation is restored as well, so the player faces the direction saved at trigger time.
        player.m_146922_(data.m_128457_(VoidSanctumHeartTrinket.NBT_PREV_YAW));
        player.m_146926_(data.m_128457_(VoidSanctumHeartTrinket.NBT_PREV_PITCH));
    }
}
