/*
 * Gives wearers of BENMO_SHEN_HUAN a revive with a 12,000-tick cooldown, split across two server
 * callbacks. onLivingDeath cancels the death event for a ServerPlayer who passes the
 * m_7500_/m_5833_ checks, wears the item in any Curios slot and is past the stored cooldown end.
 * At the end of that player's tick, onServerTick finds m_21224_ true, stamps the new cooldown end,
 * revives at half of m_21233_(), adds an effect and sends a message. Both callbacks compare
 * against the same NBT_COOLDOWN_END key in persistent data.
 */
package com.privitro.apocalypse_ends.events;

import com.privitro.apocalypse_ends.items.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * 本魔神环：佩戴者倒下时原地重生（冷却10分钟）
 */
public class BenMoShenHuanReliveHandler {
    /**
     * Holds an absolute game time from m_46467_, not a remaining count, so each check is a direct
     * comparison with the current time.
     */
    public static final String NBT_COOLDOWN_END = "apocalypse_ends_benmo_shen_huan_relive_cooldown_end";
    /**
     * 20 ticks per second times 600 seconds gives 12,000 ticks.
     */
    public static final int COOLDOWN_TICKS = 20 * 600;

    public static void onServerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        if (!player.m_21224_() || player.m_7500_() || player.m_5833_()) return;
        if (!isWearing(player)) return;
        CompoundTag data = player.getPersistentData();
        long now = player.m_9236_().m_46467_();
        // Still cooling down, so the player is left in whatever state the tick found.
        if (now < data.m_128454_(NBT_COOLDOWN_END)) return;
        // The cooldown end is written before revive, so any later pass within the window returns
        // at the check above. For example, now 50,000 stores 62,000.
        data.m_128356_(NBT_COOLDOWN_END, now + COOLDOWN_TICKS);
        revive(player, player.m_21233_() * 0.5F);
        // 100 ticks is five seconds; amplifier 4 is level five of f_19606_.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100, 4));
        player.m_213846_(Component.m_237113_("§5[本魔神环] §d神环护主，你从死亡边缘归来！"));
    }

    /** 佩戴者倒下且不在冷却：取消这次死亡（神环与物品不掉落），由本刻末的 onServerTick 原地复活。 */
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_7500_() || player.m_5833_()) return;
        // Uses >= where onServerTick returns on <, so both treat now == end as ready and agree on
        // which deaths to cancel.
        if (isWearing(player) && player.m_9236_().m_46467_() >= player.getPersistentData().m_128454_(NBT_COOLDOWN_END)) event.setCanceled(true);
    }

    static boolean isWearing(ServerPlayer player) {
        // Scans every slot of every curio handler and stops at the first non-empty stack of the
        // item. An absent Curios inventory yields false.
        return CuriosApi.getCuriosInventory(player).resolve().map(inv -> {
            for (var handler : inv.getCurios().values())
                for (int i = 0; i < handler.getSlots(); i++) {
                    ItemStack s = handler.getStacks().getStackInSlot(i);
                    if (!s.m_41619_() && s.m_41720_() == ModItems.BENMO_SHEN_HUAN.get()) return true;
                }
            return false;
        }).orElse(false);
    }

    static void revive(ServerPlayer player, float health) {
        // Clears f_20890_ and f_20919_, then sets health. The floor of 1 means a m_21233_() of 1
        // still revives with 1 instead of 0.5.
        player.f_20890_ = false;
        player.f_20919_ = 0;
        player.m_21153_(Math.max(1.0F, health));
    }
}
